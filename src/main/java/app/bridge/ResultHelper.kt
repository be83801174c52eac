package app.bridge

import android.webkit.WebView
import app.continuation.PageController

object ResultHelper {
    /** After a page finishes: adds or removes the JS bridge for the page's URL (`jsBridge.allowedUrls`). */
    @JvmStatic
    fun attach(view: WebView, pc: PageController) {
        PageController.updateJsInterface(pc, view.url)
    }
}
