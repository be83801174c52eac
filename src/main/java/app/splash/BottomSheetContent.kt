/*
 * Draws the body of the chooser bottom sheet: a title over one row of buttons, where the camera,
 * gallery and files buttons appear only while their MutableState flag is true and the remove
 * button is always there. Each shown button sits in a Box with weight(1f), so the row splits
 * evenly among however many are visible; with all four shown each takes a quarter of the width.
 * Every button ends by hiding the sheet through the passed scope, because SheetState.hide() is a
 * suspend call and cannot run inside onClick directly.
 */
package app.splash

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.continuation.PageController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.BottomSheetContent(
    isVisibleCamera: MutableState<Boolean>,
    scope: CoroutineScope,
    appState: PageController,
    activity: ComponentActivity,
    sheetState: SheetState,
    imageUri: MutableState<Uri?>,
    isVisibleGallery: MutableState<Boolean>,
    isVisibleFiles: MutableState<Boolean>
) {
    // The fixed 200dp height, less 16dp padding on each side, holds the 41dp title and the 70dp
    // button row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .padding(16.dp)
    ) {
        Text(
            "Choose an action",
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp)
                .height(41.dp),
            color = Color.Black,
            fontSize = 20.sp
        )

        // The Row has a fixed 70dp height and each Box fills it, so every button is centred
        // vertically in the same band.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
        ) {
            // Reading .value inside composition subscribes this function to the flag, so changing
            // it recomposes the row and adds or drops the button.
            if (isVisibleCamera.value) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // hide() suspends until the sheet animation finishes, which is why it is
                    // launched in scope rather than awaited.
                    IconButton(
                        onClick = { scope.launch { sheetState.hide() } },
                        modifier = Modifier.size(50.dp)
                    ) {
                        Text("Camera")
                    }
                }
            }
            if (isVisibleGallery.value) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // Opens the image or video picker the page's input asks for, then hides the sheet.
                    IconButton(
                        onClick = { FileChooserAction(appState, scope, appState.fileChooser.visible, appState.fileChooser.videoAllowed, appState.fileChooser.imageAllowed, sheetState).invoke() },
                        modifier = Modifier.size(63.dp)
                    ) {
                        Text("Gallery")
                    }
                }
            }
            // The two mutableStateOf(false) values are created fresh on each click and never
            // remembered; they only pass false for both the video and image flags into
            // FileChooserAction.
            if (isVisibleFiles.value) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // Opens the file picker (any type), then hides the sheet.
                    IconButton(
                        onClick = { FileChooserAction(appState, scope, appState.fileChooser.visible, mutableStateOf(false), mutableStateOf(false), sheetState).invoke() },
                        modifier = Modifier.size(63.dp)
                    ) {
                        Text("Files")
                    }
                }
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // The uri is set to null first, so it is already cleared when the launched hide()
                // starts closing the sheet.
                IconButton(
                    onClick = {
                        imageUri.value = null
                        scope.launch { sheetState.hide() }
                    },
                    modifier = Modifier.size(60.dp)
                ) {
                    Text("Remove")
                }
            }
        }
    }
}
