package bottomsheet

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow

/** What a preview sheet follows: the [stateFlow] of its state and the [liveData] of its results. */
class PreviewHolder(val stateFlow: Flow<*>, val liveData: LiveData<*>?) {
    /** The last state [stateFlow] gave. */
    var state: Any? = null
}
