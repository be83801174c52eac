package app.urls

import android.net.Uri
import app.continuation.PageController

object UrlTools {
    /** Whether [url] is on the site's own host, the host of the configured `websiteUrl`. */
    @JvmStatic
    fun isSessionUrl(pc: PageController, url: String?): Boolean {
        val host = Uri.parse(url ?: return false).host ?: return false
        return host == Uri.parse(pc.appConfig.websiteUrl ?: return false).host
    }
}
