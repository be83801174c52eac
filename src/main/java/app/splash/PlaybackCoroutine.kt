/*
 * Toggles the host's playback when the flag is set: a playing state stops it, otherwise a play
 * request is raised. With the flag clear, nothing happens.
 */
package app.splash

import androidx.compose.runtime.MutableState
import app.continuation.PageController
import kotlinx.coroutines.CoroutineScope

class PlaybackCoroutine(
    val host: PageController,
    val playingState: MutableState<*>,
    val flagRef: kotlin.jvm.internal.Ref.BooleanRef,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (flagRef.element) {
            if (playingState.value as Boolean) {
                host.playback.stop()
            } else {
                host.playback.playRequested.value = true
            }
        }
    }
}
