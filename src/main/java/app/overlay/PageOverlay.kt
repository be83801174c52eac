package app.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.model.PageStyle
import com.evrodex.MainActivity

/** A scrim over the page, [alpha] opaque, behind an opened [page] menu; a tap on it calls [onClick]. */
@Composable
fun PageOverlay(page: PageStyle, activity: MainActivity, onClick: (Any?) -> Unit, alpha: Float) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = alpha))
            .clickable(remember { MutableInteractionSource() }, null) { onClick(page) }
    )
}
