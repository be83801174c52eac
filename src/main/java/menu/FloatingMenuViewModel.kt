package menu

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The floating action menu: whether it shows on the loaded page, and whether it is open. */
class FloatingMenuViewModel : ViewModel() {
    val visible = MutableStateFlow(false)
    val expanded = mutableStateOf(false)
}
