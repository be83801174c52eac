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
     * The dropdown's [items] in a row on [label] (the bar colour). It stays open until an item is
     * tapped or [state] emits; a tap hands the item's value to [content] (the bar's click), then
     * runs [onClick].
     */
    @JvmStatic
    @Composable
    fun composeContent(
        state: LiveData<*>?,
        onClick: () -> Any?,
        items: ArrayList<*>,
        activity: MainActivity,
        content: (Any?, Any?) -> Any?,
        title: String?,
        url: String?,
        enabled: Boolean,
        label: String?
    ) {
        val flag = remember { mutableStateOf<Any?>(true) }
        LaunchedEffect(state, activity) {
            @Suppress("UNCHECKED_CAST")
            (ConfigLoadCoroutine(state, activity, flag, null) as suspend CoroutineScope.() -> Unit)(this)
        }
        if (flag.value == true) {
            LazyRow(
                modifier = Modifier.fillMaxWidth().background(ComposeColor(Color.parseColor(label))),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                items(items.size) { index ->
                    val item = items[index] as BottomSubItem
                    val onDismiss = remember(onClick) { ResetFlagAction(onClick, flag, 0) }
                    composeListItem(item, title, url, label, enabled, content, onDismiss)
                }
            }
        }
    }

    /** One dropdown entry on [label]; a tap hands its value to [onClick], then runs [onDismiss]. */
    @JvmStatic
    @Composable
    fun composeListItem(
        item: BottomSubItem,
        title: String?,
        url: String?,
        label: String?,
        enabled: Boolean,
        onClick: (Any?, Any?) -> Any?,
        onDismiss: () -> Any?
    ) {
        Box(
            modifier = Modifier
                .background(ComposeColor(Color.parseColor(label)))
                .pointerInput(item, PointerHandler(item, onDismiss, onClick, 0)),
            contentAlignment = Alignment.Center
        ) {
            composeBottomItem(item, title, url, enabled)
        }
    }

    /** A dropdown entry's icon in [title] (the item colour) on [url] (the bar colour), its label under it when [enabled]. */
    @JvmStatic
    @Composable
    fun composeBottomItem(model: BottomSubItem, title: String?, url: String?, enabled: Boolean) {
        Column(
            modifier = Modifier.background(ComposeColor(Color.parseColor(url))).padding(horizontal = 10.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = rememberAsyncImagePainter(model.drawable),
                contentDescription = model.label,
                modifier = Modifier.size(24.dp),
                tint = ComposeColor(Color.parseColor(title))
            )
            if (enabled) {
                Text(
                    text = model.label ?: "",
                    color = ComposeColor(Color.parseColor(title)),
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
