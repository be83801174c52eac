/*
 * Drives screens of a launched app through the ScreenTest helpers: tap presses a button by its
 * text, shows waits for text, and routeOnceAt waits for a route. The tests cover the no-internet
 * screen's Retry, the download screen and its route argument, and the two sign-in routes, each
 * checking the route the NavController settles on.
 */
package app.screens

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import app.continuation.WebViewCallbacks
import app.dispatch.CallbackWrapper
import com.evrodex.goOnline
import com.evrodex.launchApp
import com.evrodex.page
import com.evrodex.route
import com.evrodex.runFor
import config.DownloadInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest : ScreenTest() {
    @Test
    fun retryOnTheNoInternetScreenLeadsToTheMainScreenOnceOnlineAndLoaded() {
        val app = launchApp(config())
        val page = app.page
        page.routeOnceAt("mainScreen")
        // The page has not loaded: page callback 12 sends the app to the no-internet screen.
        WebViewCallbacks(page, 12).invoke(null)
        assertEquals("noInternetScreen", page.routeOnceAt("noInternetScreen"))
        tap("Retry")
        runFor(300)
        // Offline, Retry keeps the no-internet screen.
        assertEquals("noInternetScreen", page.route)

        goOnline()
        tap("Retry")
        runFor(300)
        // Online but with the page not loaded, Retry still stays.
        assertEquals("noInternetScreen", page.route)
        // The page reloads and finishes.
        page.webViewState.value = object : WebView(app.get()) {
            // The replacement WebView reports progress 100, so the page counts as loaded.
            override fun getProgress() = 100
        }
        page.webChromeState!!.liveData.value = 100
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
    }

    @Test
    fun aDownloadShowsItsUrlAndOpensIt() {
        val app = launchApp(config())
        val page = app.page
        page.routeOnceAt("mainScreen")
        // '/', '%' and '+' come back as they were, the URL being one route segment.
        val url = "https://example.com/files/report%20one+two.pdf?v=1"
        CallbackWrapper(14, DownloadInfo(url), page).invoke(null)
        assertEquals("downloadScreen/{url}", page.routeOnceAt("downloadScreen/{url}"))
        // The URL comes back from the route argument unchanged, including "%20" and "+".
        assertEquals(url, page.navController!!.currentBackStackEntry!!.arguments!!.getString("url"))
        // The shown file name is decoded: "%20" becomes a space and "+" stays.
        assertTrue(shows("report one+two.pdf"))
        tap("Open")
        val intent = shadowOf(app.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(url), intent.data)
        tap("Close")
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
    }

    /** The web client sends sign-in pages to these routes (see AppWebViewClientTest). */
    @Test
    fun signInScreensOpenThePageOutsideOrSignInAndComeBackToThePage() {
        val app = launchApp(config())
        val page = app.page
        page.routeOnceAt("mainScreen")
        val login = "https://accounts.example.com/login?client_id=app"
        // The externalUrlsForLogin route reads pendingUrl, starts a view intent for it and returns
        // to mainScreen.
        page.pendingUrl = login
        page.navController!!.navigate("externalUrlsForLogin")
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
        assertEquals(Uri.parse(login), shadowOf(app.get()).nextStartedActivity.data)
        // The sign-in stand-in gives no credential: nothing is posted, the app is back on the page.
        page.navController!!.navigate("googleGsiLoginScreen")
        assertEquals("googleGsiLoginScreen", page.route)
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
    }
}
