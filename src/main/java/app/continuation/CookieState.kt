package app.continuation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Page UI state: whether a page is loading, and how the bars look. */
class CookieState(val isLoading: MutableState<Boolean>) {
    val appearance = Appearance()

    /** [customBarColors]: a page chose the bar colours, so they are not reset to the config's. */
    class Appearance {
        val customBarColors: MutableState<Boolean> = mutableStateOf(false)
    }
}
