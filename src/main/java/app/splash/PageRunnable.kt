package app.splash

import app.continuation.PageController

/** Work on the page run on the UI thread; mode 2 loads the current page again. */
class PageRunnable(private val controller: PageController, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            2 -> controller.webView?.loadUrl(controller.currentUrl ?: controller.baseUrl)
        }
    }
}
