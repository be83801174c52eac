package appstate

import kotlinx.coroutines.flow.MutableStateFlow

/** App-wide state: whether the app's task is active (cleared before a restart). */
object AppState {
    val isActive = MutableStateFlow(false)
}
