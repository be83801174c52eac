package upload

import android.net.Uri
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import app.continuation.PageController
import app.splash.BottomSheetContent
import kotlinx.coroutines.flow.first

/** The page's open file input, waiting on the chooser sheet: whether it shows, and which media its accepted types name. */
class FileChooserState {
    val visible = mutableStateOf(false)
    val imageAllowed = mutableStateOf(false)
    val videoAllowed = mutableStateOf(false)

    /** Closes the sheet with no file picked: the page's input gets nothing. */
    fun close(page: PageController) {
        page.filePathCallback?.onReceiveValue(null)
        page.filePathCallback = null
        visible.value = false
    }
}

/**
 * The chooser sheet of a page's file input (shown by the chrome client's onShowFileChooser): Gallery
 * (when the input takes images or videos) and Files open the pickers; the picked files reach the
 * input through the registered result handler.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileChooserSheet(page: PageController) {
    val chooser = page.fileChooser
    if (!chooser.visible.value) return
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val mediaAllowed = remember { mutableStateOf(chooser.imageAllowed.value || chooser.videoAllowed.value) }
    // The sheet's "Remove" clears this: the input is then answered with nothing.
    val imageUri = remember { mutableStateOf<Uri?>(Uri.EMPTY) }
    ModalBottomSheet(onDismissRequest = { chooser.close(page) }, sheetState = sheetState) {
        BottomSheetContent(
            remember { mutableStateOf(false) }, scope, page, page.mainActivity, sheetState,
            imageUri, mediaAllowed, remember { mutableStateOf(true) }
        )
    }
    LaunchedEffect(imageUri.value) {
        if (imageUri.value == null) {
            snapshotFlow { sheetState.isVisible }.first { !it }
            chooser.close(page)
        }
    }
}
