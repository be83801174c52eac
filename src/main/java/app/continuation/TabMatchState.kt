package app.continuation

import androidx.compose.runtime.mutableStateOf

/** Whether the loaded page is one of the bottom navigation's tabs. */
class TabMatchState {
    val matched = mutableStateOf(false)

    fun setMatched(value: Boolean) {
        matched.value = value
    }
}
