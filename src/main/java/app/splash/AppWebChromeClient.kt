package app.splash

import android.net.Uri
import android.os.Message
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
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
            appState.uiState.loaderVisible.value = true
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Without the upload feature no picker is registered: the WebView answers the input itself.
        if (appState.filePicker == null) return false
        // An input still waiting is answered with nothing before the new one takes its place.
        appState.filePathCallback?.onReceiveValue(null)
        appState.filePathCallback = filePathCallback
        // The chooser sheet offers the gallery for the media the input accepts.
        val types = fileChooserParams.acceptTypes.joinToString(",")
        appState.fileChooser.imageAllowed.value = types.contains("image/")
        appState.fileChooser.videoAllowed.value = types.contains("video/")
        appState.fileChooser.visible.value = true
        return true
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
