package upload

import androidx.activity.result.ActivityResultLauncher

/** Launches the picker for a page's file input, for the given MIME types. */
class PickerLauncher(private val launcher: ActivityResultLauncher<Array<String>>) {
    fun launch(mimeTypes: Array<String>) = launcher.launch(mimeTypes)
}
