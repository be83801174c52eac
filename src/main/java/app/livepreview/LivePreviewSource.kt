package app.livepreview

import android.content.Intent
import app.continuation.PageController
import app.ui2.AppUiHelpers

/** URLs shared to the app for the page (the intent's text or data). */
class LivePreviewSource(val dataObject: PageController) {
    var pendingIntent: Intent? = null
    var pendingUrl: String? = null

    fun parseResult(intent: Intent): String? = intent.getStringExtra(Intent.EXTRA_TEXT) ?: intent.dataString

    fun deliver(url: String?) {
        pendingUrl = url
        if (url != null) AppUiHelpers.loadUrlInWebView(dataObject, url)
    }
}
