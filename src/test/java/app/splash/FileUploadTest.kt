/*
 * Checks the chrome client's file chooser with uploads on and off. With uploads on, a second input
 * while the first is still waiting answers the first with null. With uploads off,
 * onShowFileChooser returns false and no callback is kept. fileInput builds the params the page
 * would send for a given list of accept types.
 */
package app.splash

import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import com.evrodex.closeApps
import com.evrodex.launchApp
import com.evrodex.page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FileUploadTest {
    @After
    fun close() = closeApps()

    private fun app(upload: Boolean) =
        launchApp("""{"version":99,"websiteUrl":"https://example.com","nativeFeatures":{"fileUpload":{"enabled":$upload}}}""")

    @Test
    fun aNewInputAnswersTheWaitingOneWithNothingAndWithoutUploadsTheWebViewKeepsIt() {
        val page = app(true).page
        val answers = mutableListOf<Array<Uri>?>()
        val chrome = shadowOf(page.webView).webChromeClient
        // This callback is left waiting, so the next input must answer it.
        chrome.onShowFileChooser(page.webView, { answers.add(it) }, fileInput("*/*"))
        chrome.onShowFileChooser(page.webView, { }, fileInput("*/*"))
        // Only the first callback was answered, with null.
        assertEquals(listOf<Array<Uri>?>(null), answers)

        val off = app(false).page
        // Returning false leaves the input to the WebView, and the page keeps no callback.
        assertFalse(shadowOf(off.webView).webChromeClient.onShowFileChooser(off.webView, { }, fileInput("*/*")))
        assertNull(off.filePathCallback)
    }
}

/** A page's file input accepting [types]. */
fun fileInput(vararg types: String) = object : WebChromeClient.FileChooserParams() {
    // Fixed values: a single open file, no capture, no title or filename hint; only the accept
    // types vary.
    override fun getMode() = MODE_OPEN
    override fun getAcceptTypes() = arrayOf(*types)
    override fun isCaptureEnabled() = false
    override fun getTitle(): CharSequence? = null
    override fun getFilenameHint(): String? = null
    override fun createIntent() = Intent()
}
