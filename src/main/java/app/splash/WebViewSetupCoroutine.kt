/*
 * Finds the WebView in the activity's layout, publishes it through the webView state, attaches two
 * JavaScript bridges, settings, clients and cookie rules, then marks it ready and either hands it
 * to a pending window request or loads currentUrl. Bridges and clients are in place before any
 * load starts, so the first page already sees them.
 */
package app.splash

import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import app.continuation.PageController
import app.webview.AppWebViewClient
import com.evrodex.R

suspend fun setupWebView(
    appState: PageController,
    activityViewContainer: MutableState<View>,
    webView: MutableState<WebView?>,
    context: Context,
    isLoadingError: MutableState<Boolean>,
    isWebViewReady: MutableState<Boolean>
) {
    // The cast throws if the view with that id is missing or is not a WebView.
    val view = activityViewContainer.value.findViewById<View>(R.id.appWebView) as WebView
    webView.value = view
    view.let {
        // jsInterface and appFunctionInterface must be non-null before this is called, since !!
        // throws otherwise; the second argument is the name page scripts use for each bridge.
        it.addJavascriptInterface(appState.jsInterface!!, "WebToNativeInterface")
        it.addJavascriptInterface(appState.appFunctionInterface!!, "AppInterfaceFunction")
        val settings: WebSettings = it.settings
        settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(false)
        }

        it.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        settings.userAgentString = "Mozilla/5.0 (Linux; Android 12) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.92 Mobile Safari/537.36"

        it.webViewClient = AppWebViewClient(appState, appState.mainActivity)
        it.webChromeClient = AppWebChromeClient(appState)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        CookieManager.getInstance().setAcceptThirdPartyCookies(it, true)
        // Ready is set before the page load starts, not when loading finishes.
        isWebViewReady.value = true

        // A pending message whose obj is a WebViewTransport gets this WebView, is delivered and
        // then cleared so it is used once; any other obj loads currentUrl and leaves the message
        // in place.
        appState.pendingMessage?.let { message ->
            val transport = message.obj as? WebView.WebViewTransport
            if (transport != null) {
                transport.setWebView(it)
                message.sendToTarget()
                appState.pendingMessage = null
            } else {
                it.loadUrl(appState.currentUrl.toString())
            }
        } ?: run {
            it.loadUrl(appState.currentUrl.toString())
        }
    }
}
