package app.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.FloatingMenuItem
import app.webview2.LabelText

/** A page's floating menu: its [items] in a row; a tap on one hands it to [onAction]. */
@Composable
fun FloatingActionMenu(items: List<FloatingMenuItem>, onAction: (FloatingMenuItem) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        for (item in items) {
            Text(LabelText.resolveText(item.title), Modifier.clickable { onAction(item) }.padding(10.dp))
        }
    }
}
