/*
 * Checks the file chooser sheet shown when the page asks for a file with file upload enabled.
 * onShowFileChooser is called on the shadow chrome client, the sheet's buttons are tapped, and
 * each answer given to the callback is collected. Remove answers null. Gallery starts an
 * ACTION_OPEN_DOCUMENT request limited to the input's accept types, and the picked URI reaches the
 * callback once the result is delivered.
 */
package app.splash

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evrodex.MainActivity
import com.evrodex.prepareStart
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FileChooserSheetTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            prepareStart("""{"version":99,"websiteUrl":"https://example.com","nativeFeatures":{"fileUpload":{"enabled":true}}}""")
        }
    }).around(compose)

    @Test
    fun removeAnswersTheInputWithNothingAndAnImagePickedFromTheGalleryReachesIt() {
        val page = compose.activity.dataObject
        val chrome = shadowOf(page.webView).webChromeClient
        val answers = mutableListOf<List<Uri>?>()
        compose.runOnIdle { page.navController!!.navigate("mainScreen") }
        // Converting the array to a list lets assertEquals compare contents; arrays compare by
        // identity.
        compose.runOnIdle { chrome.onShowFileChooser(page.webView, { answers.add(it?.toList()) }, fileInput("image/*")) }
        compose.onNodeWithText("Remove").performClick()
        compose.waitForIdle()
        // Exactly one answer was given, and it was null.
        assertEquals(listOf<List<Uri>?>(null), answers)

        compose.runOnIdle { chrome.onShowFileChooser(page.webView, { answers.add(it?.toList()) }, fileInput("image/*")) }
        compose.onNodeWithText("Gallery").performClick()
        compose.waitForIdle()
        val request = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        assertArrayEquals(arrayOf("image/*"), request.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        val photo = Uri.parse("content://media/photo.png")
        // The result for the recorded request goes back through the activity, which passes the URI
        // to the waiting callback.
        shadowOf(compose.activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(photo))
        // Answers accumulate across both inputs: null from Remove, then the photo.
        assertEquals(listOf(null, listOf(photo)), answers)
        compose.onNodeWithText("Gallery").assertDoesNotExist()
    }
}
