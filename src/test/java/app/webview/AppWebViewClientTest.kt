/*
 * Drives the page's WebView client the way the WebView would. Most link tests hand URLs to
 * shouldOverrideUrlLoading and check whether the link was taken, what the view loaded, which
 * intent started and which screen the page moved to. Other tests cover the error page across the
 * start, error and finish callbacks, the HTTP auth dialog, and the URL pattern matcher. The App
 * helper wraps each launch, so every test reads the client, the view and started intents the same
 * way.
 */
package app.webview

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.webkit.HttpAuthHandler
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.widget.EditText
import android.widget.LinearLayout
import androidx.browser.customtabs.CustomTabsIntent
import app.config.UrlPolicyContext
import app.continuation.AdHolder
import app.matching.UrlMatcher
import com.evrodex.core_resources.app_config.AppConfigObject
import com.evrodex.closeApps
import com.evrodex.launchApp
import com.evrodex.page
import com.evrodex.route
import com.evrodex.runFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppWebViewClientTest {
    @After
    fun close() = closeApps()

    private val config = """{"version": 99, "websiteUrl": "https://ex.com/",
        "urlPolicyContext": {"baseUrl": "https://ex.com"},
        "redirectEntries": [{"sourceUrl": "https://ex.com/old", "targetUrl": "https://ex.com/new"},
            {"sourceUrl": "https://ex.com/old2", "targetUrl": "https://ex.com/new2"}],
        "externalLogin": {"urls": [{"url": "{{BASE_URL}}/login*"}]},
        "errorPageEnabled": true, "errorPageUrl": "https://ex.com/offline", "initialScript": "start()"}"""

    /**
     * A main-frame GET request made with a user gesture, with no headers and no redirect.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Starts the app; [open] hands a link to the WebView's own client, [started] takes the next intent fired. */
    private inner class App(json: String = config) {
        // An installed app holds the network permission; Robolectric grants it only when asked.
        init { shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET) }
        val controller = launchApp(json)
        val page = controller.page
        val view = page.webView!!
        val client = view.webViewClient
        /**
         * True means the client took the link itself; false leaves the WebView to load it.
         */
        fun open(url: String) = client.shouldOverrideUrlLoading(view, request(url))
        /**
         * Pops the next intent the activity started, or null if none has started since the last
         * call.
         */
        fun started(): Intent? = shadowOf(controller.get()).nextStartedActivity
        /**
         * Replaces the live config, so later links follow the new rules without relaunching.
         */
        fun useConfig(json: String) { page.appConfigState.value = AppConfigObject.parseAppConfigJson(json) }
    }

    @Test
    fun eachLinkRuleLoadsInTheWebViewOrFiresItsIntent() {
        val app = App()
        val shadowView = shadowOf(app.view)
        // Pages, data and the listed social sign-in hosts load in the WebView.
        assertFalse(app.open("https://ex.com/page"))
        assertFalse(app.open("data:text/plain,hi"))
        assertFalse(app.open("https://appleid.apple.com/auth"))
        assertFalse(app.open("blob:https://ex.com/1"))
        assertNull(app.started())
        // Each redirect entry loads its target instead.
        assertTrue(app.open("https://ex.com/old2"))
        assertEquals("https://ex.com/new2", shadowView.lastLoadedUrl)
        assertTrue(app.open("https://ex.com/old"))
        assertEquals("https://ex.com/new", shadowView.lastLoadedUrl)

        // Asserts that the link is taken and that an intent starts with the given action. For a
        // chooser, the data is checked on the wrapped intent; data defaults to the URL itself.
        fun fired(url: String, action: String, data: String = url): Intent {
            assertTrue(url, app.open(url))
            val intent = app.started()!!
            assertEquals(url, action, intent.action)
            val target = if (action == Intent.ACTION_CHOOSER) intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else intent
            assertEquals(url, data, target.dataString)
            return intent
        }
        fired("tel:123", Intent.ACTION_DIAL)
        fired("mailto:a@ex.com", Intent.ACTION_SENDTO)
        fired("sms:123", Intent.ACTION_CHOOSER)
        fired("gpay://upi/pay?pa=a@b", Intent.ACTION_VIEW)
        // A UPI link opens a chooser titled for payment and sets the UPI launch flag on AdHolder.
        assertEquals("Pay using UPI", fired("upi://pay?pa=a@b", Intent.ACTION_CHOOSER).getCharSequenceExtra(Intent.EXTRA_TITLE))
        assertTrue(AdHolder.upiLaunched)
        // The flag lives on AdHolder, not on this app, so it is reset here to keep it from
        // reaching later tests.
        AdHolder.upiLaunched = false
        // AdHolder's last URL equals the redirect target most recently loaded.
        assertEquals("https://ex.com/new", AdHolder.lastUrl)
        val tab = fired("https://ex.com/doc?loadIn=customTab", Intent.ACTION_VIEW)
        assertEquals("com.android.chrome", tab.`package`)
        // The custom tab is aimed at Chrome and carries a toolbar colour extra.
        assertEquals(-1, tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0))
        assertNull(fired("https://ex.com/doc?loadIn=defaultBrowser", Intent.ACTION_VIEW).`package`)
        assertEquals("com.example.scan", fired("intent://scan/#Intent;scheme=zxing;package=com.example.scan;end", Intent.ACTION_VIEW, "zxing://scan/").`package`)
        fired("market://details?id=x", Intent.ACTION_VIEW)
        // An intent link reaches only browsable activities, never the component it names.
        val named = fired("intent://scan/#Intent;scheme=zxing;component=com.evrodex/.MainActivity;end", Intent.ACTION_VIEW, "zxing://scan/")
        assertNull(named.component)
        assertTrue(named.hasCategory(Intent.CATEGORY_BROWSABLE))

        // Native actions, the blocked page and file links neither load nor fire an intent.
        assertTrue(app.open("w2n://share?text=hi"))
        assertTrue(app.open("about:blank#blocked"))
        // Mapping pdf to a MIME type lets the client treat the link as a file. The download notice
        // is a toast posted on the loop, which is why the test calls runFor.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        assertTrue(app.open("http://127.0.0.1:9/a.pdf"))
        runFor(200)
        assertEquals("File downloading", ShadowToast.getTextOfLatestToast())
        assertNull(app.started())
        // None of these links changed what the view last loaded.
        assertEquals("https://ex.com/new", shadowView.lastLoadedUrl)

        // With no app to take them: a payment link retries as a plain UPI link, an intent link opens its fallback.
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        // With activity checking on, Robolectric throws when no activity resolves an intent, so
        // only the intents registered below can start.
        shadowApp.checkActivities(true)
        val other = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "b"; name = "b.B" } }
        val packages = shadowOf(app.controller.get().packageManager)
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://ex.com/fb")), other)
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), other)
        // The zxing intent resolves nowhere, so its decoded fallback URL is opened as a plain view
        // intent.
        fired("intent://scan/#Intent;scheme=zxing;package=com.example.scan;S.browser_fallback_url=https%3A%2F%2Fex.com%2Ffb;end", Intent.ACTION_VIEW, "https://ex.com/fb")
        fired("phonepe://pay?pa=a@b", Intent.ACTION_CHOOSER, "upi://pay?pa=a@b")
        assertEquals("PhonePe is not installed. Trying other UPI apps…", ShadowToast.getTextOfLatestToast())
        // A phone link on a device with no dialer is taken, and nothing starts.
        assertTrue(app.open("tel:123"))
        assertNull(app.started())

        // Without the network permission every link is blocked.
        shadowApp.denyPermissions(Manifest.permission.INTERNET)
        assertTrue(app.open("https://ex.com/page"))
    }

    @Test
    fun signInLinksOpenTheirScreens() {
        val app = App()
        // A URL matching the external login pattern moves the page to its login screen and keeps
        // the URL as pending.
        assertTrue(app.open("https://ex.com/login/start"))
        assertEquals("externalUrlsForLogin", app.page.route)
        assertEquals("https://ex.com/login/start", app.page.pendingUrl)
        // A Google sign-in link whose redirect is gis_transform opens the Google sign-in screen.
        assertTrue(app.open("https://accounts.google.com/o?redirect_uri=gis_transform"))
        assertEquals("googleGsiLoginScreen", app.page.route)

        app.useConfig(config.replace("\"version\": 99,", "\"version\": 99, \"externalLoginAllowed\": true,"))
        // With external login allowed, the same link loads in the WebView.
        assertFalse(app.open("https://ex.com/login/start"))

        app.useConfig(config.replace("\"version\": 99,", """"version": 99, "signInState": {"config": {"options":
            {"popupEnabled": true, "authUrl": "https://ex.com/auth", "flowType": "POPUP_FLOW"}}},"""))
        // Starts from the main screen so the assertions can tell whether a sign-in link moved the
        // page.
        app.page.navController!!.navigate("mainScreen")
        // Under the popup flow the auth handler path loads in the WebView. A Google link without a
        // redirect is taken but moves nothing.
        assertFalse(app.open("https://ex.com/__/auth/handler?x=1"))
        assertTrue(app.open("https://accounts.google.com/o"))
        assertEquals("mainScreen", app.page.route)
        // A sign-in link that redirects elsewhere is taken and stays on the page.
        assertTrue(app.open("https://accounts.google.com/o?redirect_uri=https://ex.com/cb"))
        assertEquals("mainScreen", app.page.route)
        val popup = "https://accounts.google.com/o?redirect_uri=gis_transform&state=s"
        // With a gis_transform redirect the Google screen opens and keeps the full URL, state
        // included, as pending.
        assertTrue(app.open(popup))
        assertEquals("googleGsiLoginScreen", app.page.route)
        assertEquals(popup, app.page.pendingUrl)
    }

    @Test
    fun errorPageShowsOnAMainFrameErrorOrAChromeErrorPage() {
        val app = App()
        val state = app.page.uiState
        app.client.onPageStarted(app.view, "https://ex.com/a", null)
        // An error on the page being loaded shows the error view and hides the loader, and
        // finishing that same URL keeps the error.
        app.client.onReceivedError(app.view, request("https://ex.com/a"), null)
        assertTrue(state.errorVisible.value)
        assertFalse(state.loaderVisible.value)
        app.client.onPageFinished(app.view, "https://ex.com/a")
        assertTrue(state.errorVisible.value)

        app.client.onPageStarted(app.view, "https://ex.com/b", null)
        // A clean load of another page clears the error and runs the configured start script.
        app.client.onPageFinished(app.view, "https://ex.com/b")
        assertFalse(state.errorVisible.value)
        assertEquals("start()", shadowOf(app.view).lastEvaluatedJavascript)

        app.client.onPageStarted(app.view, "https://ex.com/c", null)
        // A finish on Chrome's error page URL shows the error view even without a received error.
        app.client.onPageFinished(app.view, "chrome-error://chromewebdata/")
        assertTrue(state.errorVisible.value)
    }

    @Test
    fun httpAuthDialogProceedsWithTheCredentialsOrCancels() {
        val app = App()
        val answers = ArrayList<String>()
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String, password: String) { answers.add("$username:$password") }
            override fun cancel() { answers.add("cancel") }
        }
        // One round per button: positive should pass the typed credentials to proceed, and
        // negative should cancel.
        for (button in listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE)) {
            app.client.onReceivedHttpAuthRequest(app.view, handler, "ex.com", "realm")
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Authentication Required", shadowOf(dialog).title)
            // The dialog's view is a layout holding the user name field first and the password
            // field second.
            val fields = shadowOf(dialog).view as LinearLayout
            (fields.getChildAt(0) as EditText).setText("ann")
            (fields.getChildAt(1) as EditText).setText("pw")
            dialog.getButton(button).performClick()
            // Running the main loop lets the click dismiss the dialog before it is checked.
            ShadowLooper.idleMainLooper()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("ann:pw", "cancel"), answers)
    }

    @Test
    fun urlPatternsMatchWithWildcardsAndContextPlaceholders() {
        val context = UrlPolicyContext(baseUrl = "https://ex.com", stage = "beta", envs = mapOf("REGION" to "eu"))
        assertTrue(UrlMatcher.matches("{{BASE_URL}}/*", "https://ex.com/a/b", context))
        // {{ENV.REGION}} is read from the context's envs map and {{stage}} from its stage.
        assertTrue(UrlMatcher.matches("https://{{ENV.REGION}}.ex.com/{{stage}}/*", "https://eu.ex.com/beta/x", context))
        assertFalse(UrlMatcher.matches("https://{{ENV.REGION}}.ex.com/*", "https://us.ex.com/x", context))
        // A dot in a pattern is a dot, and an unknown placeholder matches only itself.
        assertFalse(UrlMatcher.matches("https://ex.com/a.b", "https://ex.com/aXb", context))
        assertFalse(UrlMatcher.matches("{{API_URL}}/*", "https://ex.com/x", context))
    }
}
