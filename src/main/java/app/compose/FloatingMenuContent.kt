/*
 * Builds the Compose UI for a configured page and its floating action menu. pageScreenContent lays
 * out a top bar, the first section's items in a weighted list and a FloatingActionMenu, and sends
 * system back to the controller. FloatingMenu is a separate overlay. It keeps a page index in
 * remembered state, hands that index to LiveDataObserverStarter, and draws nothing while the view
 * model's visible flag is off or no configured page sits at that index. Otherwise it shows a
 * toggle button whose expanded flag reveals entries built by floatingMenuItemContent. Every style
 * colour passes through pageColor, so bad colour strings degrade to the default instead of
 * throwing.
 */
package app.compose

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.IconResolver
import app.menu.FloatingActionMenu
import androidx.activity.compose.BackHandler
import app.webview2.LabelText
import app.model.FloatingMenuItem
import app.model.PageContent
import app.model.PageStyle
import app.continuation.PageController
import app.page.PageTopBar
import app.page.SectionList
import androidx.compose.foundation.layout.systemBarsPadding as pageInsets
import coil.compose.rememberAsyncImagePainter
import com.evrodex.MainActivity
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.viewmodel.compose.viewModel
import app.continuation.LiveDataObserverStarter
import app.dispatch.CallbackWrapper
import app.ui.controller.AppStateHolder
import app.ui2.AppUiHelpers
import kotlinx.coroutines.CoroutineScope
import menu.FloatingMenuViewModel

// A page style's colour; a missing or malformed one is unspecified, so the default colour shows.
private fun pageColor(color: String?) =
    runCatching { ComposeColor(Color.parseColor(color)) }.getOrDefault(ComposeColor.Unspecified)

// One entry of the floating action menu: a round icon and, if enabled, a label next to it.
internal fun floatingMenuItemContent(
    interactionSource: MutableInteractionSource,
    onAction: (FloatingMenuItem) -> Unit,
    item: FloatingMenuItem,
    page: PageStyle?,
    activity: MainActivity
): @Composable () -> Unit = {
    val onClick = remember(onAction, item) {
        { onAction(item) }
    }
    Row(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        ),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // pageColor takes a null or malformed string as unspecified, so a null page or bad
        // backgroundColor falls back here to the default colour.
        Box(
            modifier = Modifier
                .size(35.dp)
                .background(pageColor(page?.backgroundColor), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The icon is reloaded through IconResolver and rememberAsyncImagePainter on each composition
            // of this entry, and is tinted with the page's contentColor.
            Icon(
                painter = rememberAsyncImagePainter(IconResolver.resolve(activity, item.icon)),
                contentDescription = "floating action menu",
                modifier = Modifier.size(20.dp),
                tint = pageColor(page?.contentColor)
            )
        }
        // The comparison with true also covers a null page, which shows no label, so page can be
        // used without a safe call inside this block.
        if (page?.showLabel == true) {
            // The label may take the screen width minus room for the icon.
            Box(
                modifier = Modifier
                    .height(35.dp)
                    .wrapContentWidth()
                    .widthIn(max = (LocalConfiguration.current.screenWidthDp.toFloat() - 70).dp)
                    .background(pageColor(page.backgroundColor), RoundedCornerShape(10.dp))
            ) {
                // The title goes through LabelText.resolveText and is kept to one line, ending
                // with an ellipsis once it reaches the width cap above.
                Text(
                    text = LabelText.resolveText(item.title),
                    modifier = Modifier.padding(5.dp),
                    color = pageColor(page.contentColor),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

// Full page: top bar, first section's items, the floating menu and back handling.
internal fun pageScreenContent(
    backgroundColor: String,
    controller: PageController,
    content: PageContent,
    onAction: (FloatingMenuItem) -> Unit,
    backState: MutableState<Boolean>
): @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ComposeColor(Color.parseColor(backgroundColor)))
            .pageInsets(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The top bar gets the same raw colour string as the page background.
        PageTopBar(color = backgroundColor)
        // weight(1f) gives the list only the height left after the unweighted top bar and menu box
        // are measured, so a long list cannot push the menu off screen.
        Column(modifier = Modifier.fillMaxSize().weight(1f)) {
            // Only the first section is shown. Null sections, an empty section list or null items
            // all give an empty list, null entries are dropped, and spanCount may be passed as
            // null.
            SectionList(
                items = content.sections?.firstOrNull()?.items?.filterNotNull() ?: emptyList(),
                spanCount = content.sections?.firstOrNull()?.spanCount
            )
        }
        // Keeps the menu 20dp above the bottom inset.
        Box(modifier = Modifier.padding(bottom = 20.dp)) {
            val menuItems = content.menuItems
            // With no menu items the box stays empty and takes no space beyond its padding.
            if (menuItems != null) {
                FloatingActionMenu(items = menuItems, onAction = onAction)
            }
        }
    }
    val onBack = remember(controller) {
        { controller.onBack(backState) }
    }
    BackHandler(onBack = onBack)
}

/**
 * The floating action menu over the page, on the pages its rules match (CallbackWrapper 9): a round
 * button opens the matched page's entries; a tapped entry closes the menu and opens its URL (CallbackWrapper 25).
 */
@Composable
fun FloatingMenu(controller: PageController) {
    // Passing the activity as the ViewModelStoreOwner ties the view model to the activity, not to
    // this composable.
    val menu = viewModel<FloatingMenuViewModel>(controller.mainActivity)
    // Starts at -1. getOrNull(-1) is null, so nothing is drawn until the index is set to a valid
    // page.
    val pageIndex = remember { mutableIntStateOf(-1) }
    // Keyed on controller, so the effect is cancelled and restarted only when the controller
    // changes. The started block runs in the effect's coroutine scope and receives pageIndex, the
    // only writer of the index shown here.
    LaunchedEffect(controller) { (LiveDataObserverStarter(AppStateHolder(controller, menu), pageIndex, null) as suspend CoroutineScope.() -> Unit)(this) }
    // A null floatingMenu, null pages or an out-of-range index all give null.
    val page = controller.appConfig.floatingMenu?.pages?.getOrNull(pageIndex.intValue)
    // collectAsState subscribes to visible, so a change recomposes and re-runs this check.
    if (!menu.visible.collectAsState().value || page == null) return
    // One source is shared by every entry. The entries pass indication = null, so taps show no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The cast means the value passed to the lambda must be a String.
    val open = CallbackWrapper(25, menu, { url: Any? -> AppUiHelpers.loadUrlInWebView(controller, url as String) })
    // Entries without a url do nothing when tapped.
    val onAction = remember(menu, page) { { item: FloatingMenuItem -> if (item.url != null) open(item.url); Unit } }
    // Anchors the menu to the bottom-start corner, 7dp in from the start and 10dp up from the
    // bottom.
    Box(Modifier.fillMaxSize().padding(start = 7.dp, bottom = 10.dp), contentAlignment = Alignment.BottomStart) {
        // Entries are placed before the toggle, so they stack above it with 8dp gaps.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // floatingMenuItemContent returns a composable lambda, and the trailing () composes it
            // inline. A null items list shows no entries, and a null style falls back to default
            // colours through pageColor.
            if (menu.expanded.value) for (item in page.items.orEmpty()) floatingMenuItemContent(interactionSource, onAction, item, page.style, controller.activity)()
            // Tapping flips expanded, which recomposes the column to add or remove the entries.
            Box(
                Modifier.size(56.dp).background(pageColor(page.style?.backgroundColor), CircleShape)
                    .clickable { menu.expanded.value = !menu.expanded.value },
                contentAlignment = Alignment.Center
            ) {
                // The glyph tells the user whether a tap will close or open the entries, and its
                // colour follows the same style as the entries.
                Text(if (menu.expanded.value) "\u00D7" else "+", color = pageColor(page.style?.contentColor), fontSize = 28.sp)
            }
        }
    }
}
