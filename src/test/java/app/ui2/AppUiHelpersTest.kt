package app.ui2

import android.webkit.WebBackForwardList
import android.webkit.WebView
import app.config.UrlPolicyContext
import com.evrodex.launchApp
import com.evrodex.page
import config.OpenModeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUiHelpersTest {
    @Test
    fun theStartPageLoadsWithTheConfiguredHeaders() {
        val page = launchApp("""{"version": 99, "websiteUrl": "https://ex.com/",
            "customHeaders": [{"name": "X App Id", "value": "Platform"}, {"name": "Token", "value": "t1"}]}""").page
        val view = shadowOf(page.webView!!)
        assertEquals("https://ex.com/", view.lastLoadedUrl)
        assertEquals(mapOf("X-App-Id" to "android", "Token" to "t1"), view.lastAdditionalHttpHeaders)
    }

    @Test
    fun aLoadSendsTheCurrentPageAsRefererOnlyPastTheFirstHistoryEntry() {
        val app = launchApp("""{"version": 99, "websiteUrl": "https://ex.com/"}""")
        val page = app.page
        val view = WebView(app.get())
        val shadow = shadowOf(view)
        fun load(url: String, headers: Map<String, String>, into: WebView = view) =
            AppUiHelpers.loadUrlWithHeaders(url, into, HashMap(headers), page)

        load("https://ex.com/1", mapOf("Token" to "t1"))
        assertEquals(mapOf("Token" to "t1"), shadow.lastAdditionalHttpHeaders)
        load("https://ex.com/2", emptyMap())
        assertEquals("https://ex.com/2", shadow.lastLoadedUrl)
        assertNull(shadow.lastAdditionalHttpHeaders)

        shadow.pushEntryToHistory("https://ex.com/1")
        shadow.pushEntryToHistory("https://ex.com/2")
        load("https://ex.com/3", emptyMap())
        assertEquals(mapOf("Referer" to "https://ex.com/2"), shadow.lastAdditionalHttpHeaders)
        // Custom headers go in after the Referer, so a custom Referer wins.
        load("https://ex.com/4", mapOf("Referer" to "r", "Token" to "t1"))
        assertEquals(mapOf("Referer" to "r", "Token" to "t1"), shadow.lastAdditionalHttpHeaders)

        // A native action link loads nothing.
        load("w2n://share?text=hi", mapOf("Token" to "t1"))
        assertEquals("https://ex.com/4", shadow.lastLoadedUrl)

        // When the history can't be read, the page still loads, without headers.
        val broken = object : WebView(app.get()) {
            override fun copyBackForwardList(): WebBackForwardList = throw IllegalStateException("destroyed")
        }
        load("https://ex.com/5", mapOf("Token" to "t1"), broken)
        assertEquals("https://ex.com/5", shadowOf(broken).lastLoadedUrl)
        assertNull(shadowOf(broken).lastAdditionalHttpHeaders)
    }

    @Test
    fun theFirstOpenModeRuleThatAppliesDecidesAndNoneMeansInApp() {
        val context = UrlPolicyContext(baseUrl = "https://ex.com")
        val rules = listOf(
            OpenModeRule("CUSTOM", "SINGLE_PAGE", "{{BASE_URL}}/a"),
            OpenModeRule("EXTERNAL", "MULTIPLE_PAGE", "https://ex.com/out/*"),
            OpenModeRule("INTERNAL", "CUSTOM", "https://ex.com/c*"),
            OpenModeRule("EXTERNAL", "OTHER", "*"),
        )
        fun mode(url: String, list: List<OpenModeRule> = rules) = AppUiHelpers.resolveOpenMode(url, list, context)
        assertNull(mode("https://ex.com/a"))
        assertEquals(true, mode("https://ex.com/out/x"))
        assertEquals(false, mode("https://ex.com/c1"))
        // An unknown scope never applies; with no rule applying the link stays in the app.
        assertEquals(false, mode("https://ex.com/z"))
        // An ALL_PAGES rule applies without its pattern and hides the rules after it.
        assertEquals(true, mode("https://ex.com/a", listOf(OpenModeRule("EXTERNAL", "ALL_PAGES", "")) + rules))
    }
}
