/*
 * Holds a PageController's chrome-client data: the ad position and schedule, ad label and pattern
 * lists, a main-thread Handler, a NativeAction and an AdClient. It overrides no WebChromeClient
 * callbacks.
 */
package app.continuation

import android.os.Handler
import android.os.Looper
import android.webkit.WebChromeClient

class PageChromeClient(val dataObject: PageController) : WebChromeClient() {

    var adPosition: String? = null

    var scheduledAds: List<app.config.AdItem?>? = null

    val handler = Handler(Looper.getMainLooper())

    val adLabels = ArrayList<Any?>()
    val adPatterns = ArrayList<Any?>()
    val nativeAction = NativeAction()

    /** The ad network the scheduled ads are asked of. */
    @JvmField
    val client = ads.AdClient()
}
