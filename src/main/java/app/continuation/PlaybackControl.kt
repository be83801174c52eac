package app.continuation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Asks the page's player to play ([playRequested]) or to stop. */
class PlaybackControl {
    val playRequested: MutableState<Boolean> = mutableStateOf(false)

    fun stop() {
        playRequested.value = false
    }
}
