package navbar

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the navigation bar shows; set when a loaded page matches one of its pages. */
class NavigationBarViewModel : ViewModel() {
    val visible = MutableStateFlow(false)
}
