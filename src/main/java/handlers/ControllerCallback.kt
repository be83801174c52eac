package handlers

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.continuation.PageController

/** Activity results for the page; kind 3 hands picked files to the page's file input. */
class ControllerCallback(private val kind: Int, private val controller: PageController) : ActivityResultCallback<List<Uri>> {
    override fun onActivityResult(result: List<Uri>) {
        controller.filePathCallback?.onReceiveValue(result.toTypedArray())
        controller.filePathCallback = null
    }
}
