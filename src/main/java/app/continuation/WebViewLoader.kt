package app.continuation

import android.webkit.WebView

/** Loads pages into the page's WebViews; the config's `urlList` names the app's own pages. */
class WebViewLoader(private val controller: PageController) {
    /** The URL patterns of the app's own pages; none when the config lists none. */
    fun internalUrlPatterns(): List<String>? = controller.appConfig.urlList?.urls?.mapNotNull { it.url }

    fun loadUrl(view: WebView, url: String) {
        view.loadUrl(url)
    }
}
