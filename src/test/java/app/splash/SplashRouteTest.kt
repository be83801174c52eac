package app.splash

import android.Manifest
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.Player
import com.airbnb.lottie.LottieAnimationView
import com.evrodex.closeApps
import com.evrodex.R
import com.evrodex.launchApp
import com.evrodex.page
import com.evrodex.route
import com.evrodex.runFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ways out of the splash. Each test ends with time passing, so no frame is left pending for the next. */
@RunWith(RobolectricTestRunner::class)
class SplashRouteTest {
    @After
    fun close() = closeApps()

    private fun config(splash: String, hide: String) =
        """{"version": 99, "websiteUrl": "https://example.com/", "splash": {$splash}, "settings": {"splashScreen": {$hide}}}"""

    private val image = """"type": "IMAGE", "backgroundColor": "#123456""""
    private val never = """"hideMode": "FIXED_DURATION", "durationSeconds": 60"""

    @Test
    fun fixedDurationAndJsTriggerLeaveTheSplashAfterTheDuration() {
        for (mode in listOf("FIXED_DURATION", "JS_TRIGGER")) {
            val app = launchApp(config(image, """"hideMode": "$mode", "durationSeconds": 1.5"""))
            runFor(300)
            assertEquals(mode, "splashScreen", app.page.route)
            @Suppress("DEPRECATION") assertEquals(0xFF123456.toInt(), app.get().window.statusBarColor)
            runFor(1600)
            assertEquals(mode, "mainScreen", app.page.route)
        }
    }

    @Test
    fun progressThresholdLeavesAtTheMinimumTimeOrAtOnceAfterIt() {
        // The page needs the network permission, which a device grants at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        val hide = """"hideMode": "PAGE_PROGRESS", "progressThreshold": 70, "durationSeconds": 2"""
        // Reached before the minimum time: the splash stays until the minimum has passed.
        var page = launchApp(config(image, hide)).page
        runFor(200)
        page.webView!!.webChromeClient!!.onProgressChanged(page.webView!!, 80)
        runFor(300)
        assertEquals("splashScreen", page.route)
        runFor(1900)
        assertEquals("mainScreen", page.route)
        // Reached after the minimum time: below the threshold it stays, at the threshold it leaves.
        page = launchApp(config(image, hide)).page
        runFor(2300)
        page.webView!!.webChromeClient!!.onProgressChanged(page.webView!!, 69)
        assertEquals("splashScreen", page.route)
        page.webView!!.webChromeClient!!.onProgressChanged(page.webView!!, 70)
        assertEquals("mainScreen", page.route)
        runFor(300)
    }

    @Test
    fun oneTimeLottieLeavesTheSplashWhenItHasPlayed() {
        // A stored splash file that is gone gives way to the bundled animation.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit().putString("ota_splash", "/gone.json").commit()
        val app = launchApp(config(""""type": "LOTTIE", "playbackMode": "ONE_TIME"""", never))
        runFor(500)
        assertEquals("splashScreen", app.page.route)
        // Robolectric keeps the drawable of a view in an AndroidView hidden; a device shows it,
        // which starts the layout's autoplay once the animation has loaded.
        val view = app.get().findViewById<LottieAnimationView>(R.id.animationView)!!
        repeat(50) { if (view.composition == null) runFor(100) }
        view.drawable.setVisible(true, false)
        runFor(2500)
        assertEquals("mainScreen", app.page.route)
    }

    @Test
    fun oneTimeVideoLeavesTheSplashAtItsEndALoopingOneDoesNot() {
        // Robolectric plays no video: the listener the video splash registers is driven directly.
        val page = launchApp(config(""""type": "VIDEO", "videoUrl": "splash.mp4", "playbackMode": "ONE_TIME"""", never)).page
        runFor(200)
        PlaybackStateListener(mutableStateOf(false), "DEFAULT", page).onPlaybackStateChanged(Player.STATE_ENDED)
        runFor(100)
        assertEquals("splashScreen", page.route)
        PlaybackStateListener(mutableStateOf(false), "ONE_TIME", page).onPlaybackStateChanged(Player.STATE_ENDED)
        runFor(300)
        assertEquals("mainScreen", page.route)
    }

    @Test
    fun plainConfigRoutesToTheMainScreenOnce() {
        val page = launchApp(config(image, never)).page
        runFor(200)
        routeStartupScreen(page)
        routeStartupScreen(page)
        assertEquals("mainScreen", page.route)
        assertEquals(1, page.navController!!.currentBackStack.value.count { it.destination.route == "mainScreen" })
        runFor(300)
    }
}
