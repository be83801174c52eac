/*
 * Ties a SurfaceHolder's lifecycle to an optional ExoPlayer: playback starts once a surface
 * exists, changes rebind it, and destruction detaches it; with a null player every callback does
 * nothing.
 */
package app.splash

import android.view.SurfaceHolder
import androidx.media3.exoplayer.ExoPlayer

class PlayerSurfaceCallback(private val player: ExoPlayer?): SurfaceHolder.Callback{
    override fun surfaceCreated(holder: SurfaceHolder) {
        player?.setVideoSurfaceHolder(holder)
        player?.play()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        player?.setVideoSurfaceHolder(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.clearVideoSurfaceHolder(holder)
    }
}
