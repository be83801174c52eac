package app.splash

import P.c1_2
import androidx.compose.runtime.MutableState
import app.continuation.PageController

/**
 * Coroutine: awaits [splashController]'s c(), then sets [showSplashFlow] to false.
 */
internal suspend fun hideSplash(
    splashController: c1_2,
    pageController: PageController,
    showSplashFlow: MutableState<Boolean>
) {
    // Suspends until c() returns; the splash stays visible until then.
    splashController.c()
    PageCollector.updateState(showSplashFlow, false)
}
