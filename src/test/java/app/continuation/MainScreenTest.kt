/*
 * Robolectric tests of the main screen: the start load with its headers, the loader,
 * pull-to-refresh, back handling across page history and stacked WebViews, confirmation-mode back,
 * the JS bridge's URL allow list, and sharing and printing. Each test launches with a short fixed
 * splash and keeps the controller, so that closeApp can tear it down. Two shadows add print
 * support: one makes the WebView return a fixed adapter, and the other records each print call.
 */
package app.continuation

import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import com.evrodex.MainActivity
import com.evrodex.launchApp
import com.evrodex.page
import com.evrodex.route
import com.evrodex.runFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Null when a test launched nothing; the safe calls in closeApp then do nothing.
     */
    private var app: ActivityController<MainActivity>? = null

    /** The app's coroutines end with its activity, so none is left waiting on the next test's looper. */
    @After
    fun closeApp() {
        app?.pause()?.stop()?.destroy()
        runFor(100)
    }

    /**
     * The splash lasts 0.1 s so the main screen comes quickly. [extra] is inserted just before the
     * closing brace, so it must begin with a comma.
     */
    private fun config(extra: String = "") = """{"version": 99, "websiteUrl": "https://example.com/",
        "pullToRefreshEnabled": true,
        "settings": {"splashScreen": {"hideMode": "FIXED_DURATION", "durationSeconds": 0.1}}$extra}"""

    /** Starts the app with [extra] config fields and lets the splash pass. */
    private fun mainScreen(extra: String = ""): ActivityController<MainActivity> {
        val app = launchApp(config(extra)).also { this.app = it }
        var n = 0
        // Polls at most 30 times, 100 ms each (about 3 s), before the assertion below fails.
        while (app.page.route != "mainScreen" && n++ < 30) runFor(100)
        assertEquals("mainScreen", app.page.route)
        return app
    }

    /** A finger drawn down the whole layout; Robolectric draws nothing, so the spinner's animation end is called here. */
    private fun pull(layout: ViewGroup) {
        val t = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 10f, 0))
        // Moves down from y 30 to 450 in steps of 20, which makes 22 moves, all with one
        // timestamp.
        for (y in 30..450 step 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50f, y.toFloat(), 0))
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50f, 450f, 0))
        runFor(300)
        // The spinner is found by its simple class name. Its onAnimationEnd is then called by
        // reflection, with access forced.
        val spinner = (0 until layout.childCount).map { layout.getChildAt(it) }.first { it.javaClass.simpleName == "CircleImageView" }
        spinner.javaClass.getMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        runFor(300)
    }

    @Test
    fun theStartPageLoadsWithTheResolvedHeadersUnderTheLoaderUntilItFinishes() {
        // The expected headers show three rules: spaces in names become hyphens, the "platform"
        // value resolves to "android", and a blank name is dropped.
        val page = mainScreen(""", "customHeaders": [{"name": "X App Platform", "value": "platform"},
            {"name": "X Token", "value": "abc"}, {"name": " ", "value": "dropped"}]""").page
        val web = shadowOf(page.webView)
        assertEquals("https://example.com/", web.lastLoadedUrl)
        assertEquals(mapOf("X-App-Platform" to "android", "X-Token" to "abc"), web.lastAdditionalHttpHeaders)
        // The swipe layout is already in the window, and the loader shows before the first load
        // completes.
        assertTrue(page.swipeHandler.isAttachedToWindow)
        assertTrue(page.uiState.loaderVisible.value)
        // The next page: its progress shows the loader, its end hides it.
        web.performSuccessfulPageLoadClientCallbacks()
        page.webView!!.loadUrl("https://example.com/next")
        // After 200 ms the next page has finished and the loader is hidden; a progress report of
        // 30 then shows it again.
        runFor(200)
        assertFalse(page.uiState.loaderVisible.value)
        web.webChromeClient.onProgressChanged(page.webView, 30)
        assertTrue(page.uiState.loaderVisible.value)
    }

    @Test
    fun aPullAtTheTopOfThePageReloadsItAndTheIndicatorStopsWhenItFinishes() {
        val app = mainScreen()
        val page = app.page
        shadowOf(page.webView).performSuccessfulPageLoadClientCallbacks()
        // Scrolled down, the pull scrolls the page instead.
        page.webView!!.scrollY = 40
        pull(page.swipeHandler)
        // The activity's urlValue stays null because nothing reloaded. The same pull at scroll 0
        // sets it to the start URL.
        assertNull(app.get().urlValue.value)
        page.webView!!.scrollY = 0
        pull(page.swipeHandler)
        assertEquals("https://example.com/", app.get().urlValue.value)
        // Both the layout's spinner and the state holder's refreshing flow must be clear again
        // after the reload.
        assertFalse(page.swipeHandler.isRefreshing)
        assertFalse(page.stateHolder!!.refreshingFlow.value)
    }

    @Test
    fun backGoesBackInThePageThenPopsTheStackedWebViewThenExits() {
        val app = mainScreen()
        val page = app.page
        val first = page.webView!!
        val back = app.get().onBackPressedDispatcher
        // The page has history, so this press goes back once in the WebView.
        shadowOf(first).setCanGoBack(true)
        back.onBackPressed()
        assertEquals(1, shadowOf(first).goBackInvocations)
        shadowOf(first).setCanGoBack(false)
        // A second WebView is stacked. The next press pops it, which leaves the first as the
        // current WebView with the app still running.
        page.webViewContainer!!.addWebView(WebView(app.get()), false)
        back.onBackPressed()
        assertEquals(listOf(first), page.webViewContainer!!.webViews)
        assertSame(first, page.webView)
        assertFalse(app.get().isFinishing)
        // With no history and only one WebView left, back finishes the activity.
        back.onBackPressed()
        assertTrue(app.get().isFinishing)
    }

    @Test
    fun inConfirmationModeBackExitsOnlyOnASecondPressWithinTwoSeconds() {
        val app = mainScreen(""", "backPressConfig": {"mode": "CONFIRMATION", "message": "Press again"}""")
        val back = app.get().onBackPressedDispatcher
        val toasts = ShadowToast.shownToastCount()
        back.onBackPressed()
        assertEquals("Press again", ShadowToast.getTextOfLatestToast())
        // After 2.1 s the first press has expired, so this press only shows the message again,
        // making two toasts.
        runFor(2100)
        back.onBackPressed()
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        assertFalse(app.get().isFinishing)
        // This press comes right after the previous one, within two seconds, so it finishes the
        // activity.
        back.onBackPressed()
        assertTrue(app.get().isFinishing)
    }

    @Test
    fun theBridgeIsOfferedOnlyToPagesItsAllowedUrlsMatch() {
        val page = launchApp(config(""", "jsBridge": {"enabled": true, "allowedUrls": "https://example.com/app/*"}""")).also { app = it }.page
        val webView = page.webView!!
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        // Loads [url], lets 100 ms pass, and returns whatever is registered under
        // WebToNativeInterface, or null.
        fun bridgeAfterLoading(url: String): Any? {
            webView.loadUrl(url)
            runFor(100)
            return shadowOf(webView).getJavascriptInterface("WebToNativeInterface")
        }
        // A URL outside the pattern removes the bridge, a matching one adds back the same
        // instance, and leaving the pattern removes it again.
        assertNull(bridgeAfterLoading("https://example.com/other"))
        assertSame(page.jsInterface, bridgeAfterLoading("https://example.com/app/home"))
        assertNull(bridgeAfterLoading("https://example.com/other"))
    }

    @Test
    @Config(shadows = [PrintableWebView::class, RecordingPrintManager::class])
    fun thePageSharesThroughTheShareSheetAndPrintsThroughThePrintService() {
        val app = mainScreen()
        val page = app.page
        val bridge = shadowOf(page.webView).getJavascriptInterface("AppInterfaceFunction") as AppFunctionInterface
        // The chooser is titled with the share title. It wraps a text/plain ACTION_SEND whose
        // subject is the title and whose text is the text and URL joined by a newline.
        bridge.share("""{"title":"Offer","text":"Look at this","url":"https://example.com/p/1"}""")
        val chooser = shadowOf(app.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Offer", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("Offer", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Look at this\nhttps://example.com/p/1", send.getStringExtra(Intent.EXTRA_TEXT))
        bridge.createWebPagePrint()
        // The print service must receive the page title and the WebView's adapter, compared by
        // reference.
        assertEquals(listOf(page.webView!!.title to PrintableWebView.adapter), RecordingPrintManager.printed)
    }
}

/** The page's print adapter: Robolectric's WebView makes none. */
@Implements(WebView::class)
class PrintableWebView : ShadowWebView() {
    /**
     * Every name gets the same adapter, so the test can match it by identity.
     */
    @Implementation
    protected fun createPrintDocumentAdapter(name: String): PrintDocumentAdapter = adapter

    companion object {
        val adapter = object : PrintDocumentAdapter() {
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback?, extras: Bundle?) {}
            override fun onWrite(pages: Array<out PageRange>?, fd: ParcelFileDescriptor?, cancel: CancellationSignal?, callback: WriteResultCallback?) {}
        }
    }
}

/** Keeps the jobs handed to the print service, which Robolectric's PrintManager lacks. */
@Implements(PrintManager::class)
class RecordingPrintManager {
    @Implementation
    protected fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        // Records the job name and adapter, then returns no PrintJob.
        printed += name to adapter
        return null
    }

    companion object {
        val printed = mutableListOf<Pair<String, PrintDocumentAdapter>>()
    }
}
