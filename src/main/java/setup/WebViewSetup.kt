package setup

import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.continuation.PageController
import app.continuation.WebBridge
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
            userAgentString = "Mozilla/5.0 (Linux; Android 12) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.92 Mobile Safari/537.36"
        }
        // The JS bridge is offered from the start; PageController.updateJsInterface adds or removes
        // it per page by `jsBridge.allowedUrls`.
        controller.jsInterface = WebBridge(controller)
        view.addJavascriptInterface(controller.jsInterface!!, "WebToNativeInterface")
        view.addJavascriptInterface(controller.appFunctionInterface, "AppInterfaceFunction")
        view.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        view.webChromeClient = AppWebChromeClient(controller)
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)
        controller.currentUrl = url
    }
}
