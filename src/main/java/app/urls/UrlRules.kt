package app.urls

import android.net.Uri
import app.continuation.PageController
import app.matching.UrlMatcher

/** Which URLs belong to the app's site. */
object UrlRules {
    /** A URL on the site's host, or one that the config's URL list allows. */
    fun isTrusted(page: PageController, url: String): Boolean {
        val config = page.appConfig
        val siteHost = config.websiteUrl?.let { Uri.parse(it).host }
        if (siteHost != null && Uri.parse(url).host == siteHost) return true
        return config.urlList?.urls.orEmpty().any { entry ->
            entry.url != null && UrlMatcher.matches(entry.url, url, config.urlPolicyContext)
        }
    }
}
