package app.splash

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState as c1_2
import androidx.compose.runtime.MutableState
import app.continuation.PageController
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine: awaits [splashController]'s hide(), then sets [showSplashFlow] to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideSplash(
    splashController: c1_2,
    pageController: PageController,
    showSplashFlow: MutableState<Boolean>
) {
    // Suspends until hide() returns; the splash stays visible until then.
    splashController.hide()
    PageCollector.setState(showSplashFlow, false)
}

/** [hideSplash] as a coroutine body, for Java callers. */
@OptIn(ExperimentalMaterial3Api::class)
class SplashHideCoroutine(
    private val splashController: c1_2,
    private val pageController: PageController,
    private val showSplashFlow: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = hideSplash(splashController, pageController, showSplashFlow)
}
