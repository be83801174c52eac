package splash

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** A screen that blocks the app; [blockType] says why ("block" when the route names no reason). */
@Composable
fun BlockTypeScreen(blockType: String) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(
            text = if (blockType == "block") "This app is not available." else "This app is not available ($blockType).",
            textAlign = TextAlign.Center
        )
    }
}
