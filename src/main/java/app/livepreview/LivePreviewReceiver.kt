/*
 * Receives broadcasts and either parses and delivers a url at once, or stores the intent on the
 * host and passes any pending url to onUrl.
 */
package app.livepreview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LivePreviewReceiver(
    private val host: LivePreviewSource,
    private val onUrl: (String) -> Unit,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val dataObject = host.dataObject
        // A null flag counts as off, so the intent is stored instead of delivered.
        if (dataObject.appConfig.directIntentHandling == true) {
            val url = host.parseResult(intent)
            host.deliver(url)
        } else {
            host.pendingIntent = intent
            host.pendingUrl?.let { onUrl(it) }
        }
    }
}
