package app.splash

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer

/**
 * Hosts the video surface; ratio is used as the width-to-height ratio in landscape.
 */
class ConstrainedPlayerContent(
    private val ratio: Float,
    private val player: ExoPlayer,
) {

    @Composable
    operator fun invoke() {
        BoxWithConstraints {
            // Wider than tall: fill the height and keep the ratio, centred
            val modifier = if (maxWidth > maxHeight) {
                Modifier
                    .fillMaxHeight()
                    .aspectRatio(ratio)
                    .align(Alignment.Center)
            } else {
                Modifier.fillMaxSize()
            }
            AndroidView(
                factory = remember(player) { PlayerSurfaceFactory(player) },
                modifier = modifier,
            )
        }
    }
}
