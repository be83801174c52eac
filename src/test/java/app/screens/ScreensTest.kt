package app.screens

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.continuation.WebViewCallbacks
import app.dispatch.CallbackWrapper
import com.evrodex.launchApp
import com.evrodex.page
import com.evrodex.route
import com.evrodex.runFor
import config.DownloadInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val config = """{"version": 99, "websiteUrl": "https://example.com/",
        "settings": {"splashScreen": {"hideMode": "FIXED_DURATION", "durationSeconds": 0.1}}}"""

    @Before
    fun setUp() = watchComposeRoots()

    /** Time passes at the end, so no Compose frame is left pending for the next test. */
    @After
    fun tearDown() = runFor(300)

    @Test
    fun retryOnTheNoInternetScreenLeadsToTheMainScreenOnceOnlineAndLoaded() {
        val app = launchApp(config)
        val page = app.page
        page.routeOnceAt("mainScreen")
        // The page has not loaded: page callback 12 sends the app to the no-internet screen.
        WebViewCallbacks(page, 12).invoke(null)
        assertEquals("noInternetScreen", page.routeOnceAt("noInternetScreen"))
        tap("Retry")
        runFor(300)
        assertEquals("noInternetScreen", page.route)

        val manager = app.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, online)
        tap("Retry")
        runFor(300)
        assertEquals("noInternetScreen", page.route)
        // The page reloads and finishes.
        page.webViewState.value = object : WebView(app.get()) {
            override fun getProgress() = 100
        }
        page.webChromeState!!.liveData.value = 100
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
    }

    @Test
    fun aDownloadShowsItsUrlAndOpensIt() {
        val app = launchApp(config)
        val page = app.page
        page.routeOnceAt("mainScreen")
        val url = "https://example.com/files/report one+two.pdf?v=1"
        CallbackWrapper(14, DownloadInfo(url), page).invoke(null)
        assertEquals("downloadScreen/{url}", page.routeOnceAt("downloadScreen/{url}"))
        assertEquals(url, page.navController!!.currentBackStackEntry!!.arguments!!.getString("url"))
        assertTrue(shows("report one+two.pdf"))
        tap("Open")
        val intent = shadowOf(app.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(url), intent.data)
        tap("Close")
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
    }

    @Test
    fun signInPagesLeaveTheWebViewAndComeBackToThePage() {
        val app = launchApp(config)
        val page = app.page
        page.routeOnceAt("mainScreen")
        // Granted on every device; Robolectric grants it only when asked.
        shadowOf(app.get().application).grantPermissions(Manifest.permission.INTERNET)
        val routes = mutableListOf<String?>()
        page.navController!!.addOnDestinationChangedListener { _, destination, _ -> routes += destination.route }
        fun open(url: String) = page.webClient.shouldOverrideUrlLoading(page.webView!!, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        val login = "https://accounts.google.com/o/oauth2/v2/auth?client_id=app"
        assertTrue(open(login))
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
        assertEquals(Uri.parse(login), shadowOf(app.get()).nextStartedActivity.data)
        assertTrue(open("https://accounts.google.com/gsi/select?redirect_uri=gis_transform"))
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
        assertEquals(listOf("mainScreen", "externalUrlsForLogin", "mainScreen", "googleGsiLoginScreen", "mainScreen"), routes)
    }
}
