package web

import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.continuation.PageController
import app.livepreview.BlockCheckCoroutine
import app.ui2.AppUiHelpers
import java.io.File
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The page's navigation policy: pages load in the WebView, links to files are fetched instead. */
class UrlNavigator(@JvmField val pageController: PageController) {
    /** A URL to load later; LambdaDispatcher kind 5 loads it once and sets [hasNavigated]. */
    var pendingUrl: String? = null
    var hasNavigated: Boolean = false

    fun loadUrl(url: String) {
        AppUiHelpers.loadUrlInWebView(pageController, url)
    }

    /**
     * True when [url] links to a file rather than a page (its extension names a MIME type other than
     * text or XHTML): it is not loaded in [view] but fetched by [handleUrl].
     */
    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
        if (mimeType == null || mimeType.startsWith("text/") || mimeType == "application/xhtml+xml") {
            return false
        }
        pageController.activity.lifecycleScope.launch(block = BlockCheckCoroutine(this, url))
        return true
    }

    /** Fetches [url] as a file with the WebView's cookies and user agent. */
    suspend fun handleUrl(url: String) {
        val userAgent = pageController.webView?.settings?.userAgentString
        resolve(url, CookieManager.getInstance().getCookie(url), true, userAgent)
    }

    /**
     * Fetches [url], sending [cookie] and [userAgent] when set, into a file of the activity's cache
     * directory and returns it; null when [url] is null or the fetch fails. With [notify] a
     * "File downloading" toast shows first.
     */
    suspend fun resolve(url: String?, cookie: String?, notify: Boolean, userAgent: String?): File? {
        if (url == null) return null
        val activity = pageController.activity
        if (notify) {
            withContext(Dispatchers.Main) {
                Toast.makeText(activity, "File downloading", Toast.LENGTH_SHORT).show()
            }
        }
        return withContext(Dispatchers.IO) {
            try {
                val connection = URL(url).openConnection()
                if (!cookie.isNullOrBlank()) connection.setRequestProperty("cookie", cookie)
                if (!userAgent.isNullOrBlank()) connection.setRequestProperty("User-Agent", userAgent)
                val bytes = connection.getInputStream().use { it.readBytes() }
                val name = URLUtil.guessFileName(url, connection.getHeaderField("Content-Disposition"), connection.contentType)
                File(activity.cacheDir, name).apply { writeBytes(bytes) }
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }
}
