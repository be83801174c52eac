package app.webview

import androidx.lifecycle.MutableLiveData

/** The page's load progress (0 to 100), posted by the WebView's chrome client. */
class WebChromeState {
    @JvmField
    val liveData = MutableLiveData<Int>()
}
