package validation

import android.webkit.URLUtil
import app.continuation.PageController

/** Whether [url] is a well-formed URL that the page can be sent to. */
fun isValidUrl(page: PageController, url: String): Boolean = URLUtil.isValidUrl(url)
