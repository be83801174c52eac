package app.splash

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import app.continuation.PageController

/**
 * Coroutine: awaits [splashController]'s hide(), then sets [visibleState] to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun dismissSplash(
    splashController: SheetState,
    pageController: PageController,
    visibleState: MutableState<Boolean>
) {
    // Suspends until hide() returns; the sheet stays visible until then.
    splashController.hide()
    PageCollector.setState(visibleState, false)
}
