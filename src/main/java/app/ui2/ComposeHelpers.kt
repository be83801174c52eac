/*
 * Compose pieces of the rich bottom bar's dropdown, plus a Scaffold wrapper for Java callers.
 * composeContent keeps a remembered flag that it hands to both a ConfigLoadCoroutine and each
 * entry's ResetFlagAction. While the flag is true it shows the entries in a row. Each entry is
 * drawn by composeListItem, which draws composeBottomItem inside it. Every colour is a string
 * parsed by android.graphics.Color.parseColor, so each must be in a form that method accepts.
 */
package app.ui2

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import app.ui.ConfigLoadCoroutine
import app.ui.PointerHandler
import app.ui.ResetFlagAction
import coil.compose.rememberAsyncImagePainter
import com.evrodex.MainActivity
import config.BottomSubItem
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList
import androidx.compose.ui.graphics.Color as ComposeColor

/** The opened dropdown of the rich bottom bar, and its entries. */
object ComposeHelpers {

    /**
     * The dropdown's [items] in a row on [backgroundColor] (the bar colour). It stays open until an item is
     * tapped or [configChanges] emits; a tap hands the item's value to [onItemClick] (the bar's click), then
     * runs [onClick].
     */
    @JvmStatic
    @Composable
    fun composeContent(
        configChanges: LiveData<*>?,
        onClick: () -> Any?,
        items: ArrayList<*>,
        activity: MainActivity,
        onItemClick: (Any?, Any?) -> Any?,
        itemColor: String?,
        barColor: String?,
        showLabels: Boolean,
        backgroundColor: String?
    ) {
        // Starts true, so the dropdown is visible on first composition. It is typed Any? because
        // the helpers that share it take it untyped.
        val flag = remember { mutableStateOf<Any?>(true) }
        // Keyed on configChanges and activity: when either changes, the running watcher is
        // cancelled and a new one starts with the same flag. The cast lets the coroutine object be
        // called with this effect's scope as its receiver.
        LaunchedEffect(configChanges, activity) {
            @Suppress("UNCHECKED_CAST")
            (ConfigLoadCoroutine(configChanges, activity, flag, null) as suspend CoroutineScope.() -> Unit)(this)
        }
        // The flag is compared with true rather than cast, so any other value, such as false or
        // null, hides the whole row.
        if (flag.value == true) {
            LazyRow(
                modifier = Modifier.fillMaxWidth().background(ComposeColor(Color.parseColor(backgroundColor))),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // items is untyped, so each entry is cast to BottomSubItem. An entry of any other
                // type throws ClassCastException during composition.
                items(items.size) { index ->
                    val item = items[index] as BottomSubItem
                    // Remembered per onClick, so the same dismiss action is reused across
                    // recompositions until the bar passes a new click.
                    val onDismiss = remember(onClick) { ResetFlagAction(onClick, flag, 0) }
                    composeListItem(item, itemColor, barColor, backgroundColor, showLabels, onItemClick, onDismiss)
                }
            }
        }
    }

    /** One dropdown entry on [backgroundColor]; a tap hands its value to [onClick], then runs [onDismiss]. */
    @JvmStatic
    @Composable
    fun composeListItem(
        item: BottomSubItem,
        itemColor: String?,
        barColor: String?,
        backgroundColor: String?,
        showLabels: Boolean,
        onClick: (Any?, Any?) -> Any?,
        onDismiss: () -> Any?
    ) {
        // pointerInput is keyed on the item, so its gesture block restarts only when the entry
        // changes. The handler in use is the one built when that item was first composed.
        Box(
            modifier = Modifier
                .background(ComposeColor(Color.parseColor(backgroundColor)))
                .pointerInput(item, PointerHandler(item, onDismiss, onClick, 0)),
            contentAlignment = Alignment.Center
        ) {
            composeBottomItem(item, itemColor, barColor, showLabels)
        }
    }

    /** A dropdown entry's icon in [itemColor] on [barColor], its label under it when [showLabels]. */
    @JvmStatic
    @Composable
    fun composeBottomItem(model: BottomSubItem, itemColor: String?, barColor: String?, showLabels: Boolean) {
        // The column paints barColor over the box's backgroundColor, so where both cover the same
        // area the bar colour shows.
        Column(
            modifier = Modifier.background(ComposeColor(Color.parseColor(barColor))).padding(horizontal = 10.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Coil loads model.drawable asynchronously, so the icon stays blank until the image
            // arrives. The label doubles as the content description, and the tint recolours the
            // whole image in itemColor.
            Icon(
                painter = rememberAsyncImagePainter(model.drawable),
                contentDescription = model.label,
                modifier = Modifier.size(24.dp),
                tint = ComposeColor(Color.parseColor(itemColor))
            )
            if (showLabels) {
                // A null label shows as empty text, and a long label is cut to one line ending in
                // an ellipsis.
                Text(
                    text = model.label ?: "",
                    color = ComposeColor(Color.parseColor(itemColor)),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }

    /**
     * Material3's scaffold layout for Java callers (the layout itself is private to the library):
     * the public [Scaffold] on no colour of its own.
     */
    @JvmStatic
    @JvmName("scaffoldLayout")
    @Composable
    fun scaffoldLayout(
        fabPosition: FabPosition,
        topBar: @Composable () -> Unit,
        content: @Composable (PaddingValues) -> Unit,
        snackbar: @Composable () -> Unit,
        fab: @Composable () -> Unit,
        contentWindowInsets: WindowInsets,
        bottomBar: @Composable () -> Unit
    ) {
        // containerColor is transparent, so whatever lies behind the scaffold shows through. The
        // content colour is inherited from LocalContentColor rather than derived from a container
        // colour.
        Scaffold(
            topBar = topBar,
            bottomBar = bottomBar,
            snackbarHost = snackbar,
            floatingActionButton = fab,
            floatingActionButtonPosition = fabPosition,
            containerColor = ComposeColor.Transparent,
            contentColor = LocalContentColor.current,
            contentWindowInsets = contentWindowInsets,
            content = content
        )
    }
}
