package app.splash

import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import com.evrodex.launchApp
import com.evrodex.page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FileUploadTest {
    private fun app(upload: Boolean) =
        launchApp("""{"version":99,"websiteUrl":"https://example.com","nativeFeatures":{"fileUpload":{"enabled":$upload}}}""")

    /** A page's file input accepting [types]. */
    private fun input(vararg types: String) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf(*types)
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent()
    }

    @Test
    fun aNewInputAnswersTheWaitingOneWithNothingAndWithoutUploadsTheWebViewKeepsIt() {
        val page = app(true).page
        val answers = mutableListOf<Array<Uri>?>()
        val chrome = shadowOf(page.webView).webChromeClient
        chrome.onShowFileChooser(page.webView, { answers.add(it) }, input("*/*"))
        chrome.onShowFileChooser(page.webView, { }, input("*/*"))
        assertEquals(listOf<Array<Uri>?>(null), answers)

        val off = app(false).page
        assertFalse(shadowOf(off.webView).webChromeClient.onShowFileChooser(off.webView, { }, input("*/*")))
        assertNull(off.filePathCallback)
    }
}
