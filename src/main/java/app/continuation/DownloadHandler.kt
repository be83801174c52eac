package app.continuation

import android.os.Environment
import android.webkit.CookieManager
import android.webkit.DownloadListener
import androidx.lifecycle.lifecycleScope
import com.evrodex.MainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Downloads the files a page links to: each is fetched with the page's cookie and user agent (a
 * "File downloading" toast shows) and kept in the app's download folder.
 */
class DownloadHandler(private val controller: PageController, private val activity: MainActivity) : DownloadListener {

    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        activity.lifecycleScope.launch { download(url, userAgent) }
    }

    /**
     * Fetches [url] into the cache (under the name the server gives it) and moves it to the download
     * folder; null when the fetch fails.
     */
    suspend fun download(url: String, userAgent: String?): File? {
        val fetched = controller.navPolicy.resolve(url, CookieManager.getInstance().getCookie(url), true, userAgent) ?: return null
        return withContext(Dispatchers.IO) {
            // The cache and the download folder may be on different volumes: copied, then removed.
            val saved = fetched.copyTo(File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fetched.name), true)
            fetched.delete()
            saved
        }
    }
}
