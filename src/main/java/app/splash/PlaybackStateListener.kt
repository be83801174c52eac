/*
 * Media3 player listener for the splash video: it sets readyState once the player can play and, at
 * the end of playback in ONE_TIME mode, calls checkSplashVisibility with the page controller.
 */
package app.splash

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import app.continuation.PageController

class PlaybackStateListener(
    private val readyState: MutableState<Boolean>,
    private val mode: String,
    private val appState: PageController
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        try {
            if (playbackState == Player.STATE_READY) {
                readyState.value = true
            }
            if (playbackState == Player.STATE_ENDED) {
                // Only the exact string "ONE_TIME" runs the check; with any other mode the end of
                // playback changes nothing.
                if (mode == "ONE_TIME") {
                    checkSplashVisibility(pageController = appState)
                }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
