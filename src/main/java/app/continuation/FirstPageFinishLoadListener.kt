package app.continuation

/** Tells once that the first page has finished loading without an error. */
class FirstPageFinishLoadListener(private val page: PageController) {
    var notified: Boolean = false
        private set

    fun isReady(): Boolean = page.webView?.progress == 100 && !page.uiState.errorVisible.value

    /** The main screen may now be shown. */
    fun notifyFinished() {
        notified = true
        page.loadingState.complete(true)
    }
}
