package com.evrodex

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The app's start under Robolectric (`mvn -B test -Pstart`): launches MainActivity with the bundled
 * config, runs it for a while, prints each route it reaches and each URL the WebView loads, and saves
 * the window to target/app-window.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        val activity = launchApp().get()
        val page = activity.dataObject
        page.navController!!.addOnDestinationChangedListener { _, destination, _ ->
            println("route: ${destination.route}")
        }
        var lastUrl: String? = null
        repeat(60) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            val webView = page.webView ?: return@repeat
            val url = shadowOf(webView).lastLoadedUrl
            if (url != null && url != lastUrl) {
                lastUrl = url
                println("loaded: $url headers: ${shadowOf(webView).lastAdditionalHttpHeaders}")
            }
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/app-window.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window: ${out.absolutePath}")
    }
}
