package app.splash

import android.os.Message
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.continuation.PageController

class AppWebChromeClient(private val appState: PageController) : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        return false // no new window is created
    }

    override fun onCloseWindow(window: WebView) {
        super.onCloseWindow(window)
        appState.navController?.popBackStack()
        Log.d("close", "Close the current window")
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The splash follows the page's load progress (see previewRefresh).
        appState.webChromeState?.liveData?.value = newProgress
        // The loader shows while a page loads; the web client hides it when the page finishes or fails.
        if (newProgress < 100) {
            appState.cookieState.loaderVisible.value = true
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        if (consoleMessage.message().contains("Scripts may close only")) {
            val gg = appState.navController?.currentBackStackEntry?.destination?.route != "splashScreen"
            if (gg) {
                appState.navController?.popBackStack()
            }
        }
        return super.onConsoleMessage(consoleMessage)
    }
}
