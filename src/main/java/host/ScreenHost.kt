package host

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.continuation.PageController
import app.ui.MainViewModel

/**
 * A screen drawn over the page: the page's [controller], the bottom bar's view model
 * ([navigationState], if the screen has a bar) and the screen's [content].
 */
class ScreenHost(
    val controller: PageController,
    val navigationState: MainViewModel?,
    val content: ComposableLambda
) {
    /** Draws [content] with an explicit composer, as a restart lambda does. */
    fun render(changed: Int, composer: Composer) {
        content.invoke(composer, changed)
    }
}
