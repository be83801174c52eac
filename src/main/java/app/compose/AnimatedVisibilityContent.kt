package app.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.model.PageStyle
import app.overlay.PageOverlay
import com.evrodex.MainActivity
import kotlin.jvm.internal.Ref

// Content shown inside AnimatedVisibility for the page overlay.
internal fun pageOverlayContent(
    page: PageStyle,
    activity: MainActivity,
    viewModel: PageViewModel,
    onDismiss: (PageViewModel) -> Unit,
    visibilityState: Ref.ObjectRef<MutableState<Float>>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val onClick = remember(viewModel, onDismiss) {
        { _: Any? -> onDismiss(viewModel) }
    }

    PageOverlay(
        page,
        activity,
        onClick,
        visibilityState.element.value
    )
}
