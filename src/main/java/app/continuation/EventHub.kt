package app.continuation

import android.content.Intent
import android.net.Uri

/** Where the page's events go; [externalLinks] opens URLs in other apps. */
class EventHub(private val page: PageController) {
    val externalLinks = ExternalLinks()

    inner class ExternalLinks {
        fun open(url: String) {
            page.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
