package app.webview

import androidx.lifecycle.MutableLiveData

/** The page's load progress (0 to 100), posted by the chrome client. */
class WebChromeState {
    val progress = MutableLiveData<Int>()
}
