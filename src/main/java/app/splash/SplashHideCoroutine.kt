package app.splash

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import app.continuation.PageController
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine: awaits [splashController]'s hide(), then sets [visibleState] to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideSplash(
    splashController: SheetState,
    pageController: PageController,
    visibleState: MutableState<Boolean>
) {
    // Suspends until hide() returns; the sheet stays visible until then.
    splashController.hide()
    PageCollector.setState(visibleState, false)
}

/** [hideSplash] as a coroutine body, for Java callers. */
@OptIn(ExperimentalMaterial3Api::class)
class SplashHideCoroutine(
    private val splashController: SheetState,
    private val pageController: PageController,
    private val visibleState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = hideSplash(splashController, pageController, visibleState)
}
