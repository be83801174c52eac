/*
 * Builds the player's view as a FrameLayout holding a SurfaceView that fills it. The SurfaceView's
 * holder sends surface events to a PlayerSurfaceCallback for the player. PlayerDisposeEffect is a
 * disposable-effect body that releases the player when the effect is disposed, so the player must
 * not be used after that.
 */
package app.splash

import android.content.Context
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer

class PlayerSurfaceFactory(
    private val player: ExoPlayer,
) : (Context) -> FrameLayout {

    override fun invoke(context: Context): FrameLayout {
        val container = FrameLayout(context)
        val surfaceView = SurfaceView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            // The callback is added before the view is attached, so it already receives the first
            // surface creation.
            holder.addCallback(PlayerSurfaceCallback(player))
        }
        container.addView(surfaceView)
        return container
    }
}

class PlayerDisposeEffect(
    private val player: ExoPlayer,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return scope.onDispose { player.release() }
    }
}
