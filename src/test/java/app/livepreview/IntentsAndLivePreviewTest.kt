package app.livepreview

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evrodex.MainActivity
import com.evrodex.common_method_util.CommonMethodsUtil
import com.evrodex.launchApp
import com.evrodex.page
import com.evrodex.route
import com.evrodex.runFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IntentsAndLivePreviewTest {
    private val config = """{"version": 99, "websiteUrl": "https://ex.com/", "appScheme": "myapp",
        "integrations": {"appsFlyer": {"enabled": true}}}"""
    private val app = RuntimeEnvironment.getApplication()

    private fun intent(key: String, value: Any) = Intent(app, MainActivity::class.java).apply {
        if (value is Int) putExtra(key, value) else putExtra(key, value.toString())
    }

    /** Starts the app with [first] and hands it [next] as new intents; the URL the WebView loaded after each. */
    private fun loads(first: Intent, vararg next: Intent): List<String?> {
        val controller = launchApp(config, first)
        val view = shadowOf(controller.page.webView!!)
        return listOf(view.lastLoadedUrl) + next.map {
            controller.newIntent(it)
            ShadowLooper.idleMainLooper()
            view.lastLoadedUrl
        }
    }

    @Test
    fun urlKeyLoadsPagesInTheAppAndHandsChatAndFileLinksOn() {
        val controller = launchApp(config, intent("url", "https://ex.com/news"))
        val page = controller.page
        assertEquals("https://ex.com/news", shadowOf(page.webView!!).lastLoadedUrl)
        assertEquals("https://ex.com/news", page.baseUrl)
        // A chat app's link opens in that app.
        controller.newIntent(intent("url", "https://wa.me/123"))
        assertEquals("https://wa.me/123", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(page.skipLoad)
        // A link to a file is fetched, not loaded as a page.
        controller.newIntent(intent("url", "http://127.0.0.1:9/report.pdf"))
        runFor(300)
        assertEquals("File downloading", ShadowToast.getTextOfLatestToast())
        assertEquals("https://ex.com/news", shadowOf(page.webView!!).lastLoadedUrl)
    }

    @Test
    fun openUrlDeepLinksAndDataUrisLoadTheirUrlOrTheWebsite() {
        assertEquals(
            listOf("https://ex.com/a", "https://ex.com/a", "https://ex.com/", "https://ex.com/deep", "https://ex.com/", "https://ex.com/data", "https://ex.com/data"),
            loads(
                intent("openURL", "https://ex.com/a"),
                intent("openURL", "https://widget.connect.orufy.com/x"), // the support widget is not loaded
                intent("openURL", "not a url"),
                intent("deepLink", "myapp.https://ex.com/deep"),
                intent("deepLink", "myapp.nothing"),
                Intent(Intent.ACTION_VIEW, Uri.parse("myapp://https://ex.com/data")),
                Intent(Intent.ACTION_VIEW, Uri.parse("https://ex.onelink.me/abc")), // left to the attribution SDK
            )
        )
    }

    @Test
    fun closeAppFinishesTheAppAndNotificationTimeIsKept() {
        val controller = launchApp(config, intent("notificationTime", "1700000000").putExtra("closeApp", 0))
        assertFalse(controller.get().isFinishing)
        assertEquals("1700000000", app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("notificationTime", null))
        controller.newIntent(intent("closeApp", 1))
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun aPreviewStartReadsThePreviewObjectAndShowsItsScreensUntilItCloses() {
        val settings = """"adAppId": "ca-app-1", "settings": {"splashScreen": {"hideMode": "FIXED_DURATION", "durationSeconds": 0.1}}"""
        val main = launchApp("""{"version": 99, "websiteUrl": "https://ex.com/", "statusBarColor": "#111111", $settings}""").page
        val previewController = launchApp(
            """{"version": 99, "websiteUrl": "https://ex.com/", "statusBarColor": "#222222", $settings}""",
            Intent(app, MainActivity::class.java).putExtra("livePreview", true)
        )
        val preview = previewController.page
        assertTrue(CommonMethodsUtil.livePreviewActivityVisibleState)
        assertSame(preview, CommonMethodsUtil.getTempMainScreenObject())
        assertEquals("#222222", CommonMethodsUtil.statusBarColor)
        // The preview's screens have their own NavHost; the preview gets no ads and skips the app's start-up setup.
        assertSame(preview.navController, preview.livePreviewNavController)
        assertNull(main.livePreviewNavController)
        assertNotNull(main.adSession)
        assertNull(preview.adSession)
        runFor(600)
        assertEquals("mainScreen", preview.route)
        assertTrue(main.isApplicationDisabled.value)
        assertFalse(preview.isApplicationDisabled.value)
        previewController.pause().stop().destroy()
        assertFalse(CommonMethodsUtil.livePreviewActivityVisibleState)
        assertEquals("#111111", CommonMethodsUtil.statusBarColor)
    }
}
