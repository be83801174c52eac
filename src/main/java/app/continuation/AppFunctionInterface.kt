package app.continuation

import android.content.Context
import android.content.Intent
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.JavascriptInterface
import org.json.JSONObject

/**
 * The page's `AppInterfaceFunction` JavaScript interface: AppWebViewClient's scripts send `navigator.share` and
 * `window.print` here. The WebView calls it off the main thread, so each call hands its work to the main thread.
 */
class AppFunctionInterface(@JvmField val page: PageController) {
    /** `navigator.share(obj)`: the system share sheet with the object's text and URL, titled by its title. */
    @JavascriptInterface
    fun share(json: String) {
        val data = JSONObject(json)
        val title = data.optString("title")
        val text = listOf(data.optString("text"), data.optString("url")).filter { it.isNotEmpty() }.joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TITLE, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        page.activity.runOnUiThread { page.activity.startActivity(Intent.createChooser(intent, title)) }
    }

    /** `window.print()`: prints the current page, the job named after its title. */
    @JavascriptInterface
    fun createWebPagePrint() {
        page.activity.runOnUiThread {
            val webView = page.webView ?: return@runOnUiThread
            val jobName = webView.title ?: webView.url ?: "Page"
            val printManager = page.activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
            printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), PrintAttributes.Builder().build())
        }
    }
}
