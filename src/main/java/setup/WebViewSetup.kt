package setup

import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.continuation.PageController
import app.splash.AppWebChromeClient

/** Sets up the page's WebView the way the app's pages need it. */
object WebViewSetup {
    fun configure(view: WebView, controller: PageController, url: String) {
        view.settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(false)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        view.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        view.webChromeClient = AppWebChromeClient(controller)
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)
        controller.currentUrl = url
    }
}
