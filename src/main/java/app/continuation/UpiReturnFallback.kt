/*
 * Waits 8000 ms, then reloads the activity's WebView only if its URL still equals the one recorded
 * before the return. It stops early if the scope was cancelled, the activity is finishing or
 * destroyed, or there is no WebView.
 */
package app.continuation

import com.evrodex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Reloads the WebView if CashFree's post-UPI redirect has not already navigated it.
suspend fun upiReturnFallback(
    scope: CoroutineScope,
    activity: MainActivity,
    urlBeforeReturn: String?
) {
    delay(8000L)
    if (!scope.isActive) return
    if (activity.isFinishing || activity.isDestroyed) return
    val webView = activity.dataObject.webView
    if (webView == null) return
    val currentUrl = webView.url
    // A null urlBeforeReturn never leads to a reload.
    if (urlBeforeReturn != null && currentUrl == urlBeforeReturn) {
        android.util.Log.d("MainActivity", "UPI return fallback: URL unchanged after 8000ms, reloading")
        webView.reload()
    } else {
        android.util.Log.d("MainActivity", "UPI return: CashFree navigated to $currentUrl — no fallback needed")
    }
}
