package screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.continuation.PageController
import config.ScreenConfig

/**
 * The content of a sheet screen loaded from [source]; [onClick] takes the screen's clicks and [shown]
 * tells whether it is shown. It has no drawing of its own, so it draws nothing.
 */
class ScreenContent(
    val source: String,
    val dataObject: PageController,
    val screenConfig: ScreenConfig,
    val onClick: (Any?) -> Unit,
    val shown: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
    }
}
