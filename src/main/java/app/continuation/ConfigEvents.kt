package app.continuation

import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData

/** The activity's configuration changes (orientation, night mode ...), posted by MainActivity. */
class ConfigEvents {
    val changes = MutableLiveData<Configuration>()
}
