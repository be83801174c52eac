package app.splash

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState as c1_2
import androidx.compose.runtime.MutableState
import app.continuation.PageController

/**
 * Coroutine: awaits [splashController]'s hide(), then sets [showSplashFlow] to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun dismissSplash(
    splashController: c1_2,
    pageController: PageController,
    showSplashFlow: MutableState<Boolean>
) {
    // Suspends until hide() returns; the splash stays visible until then.
    splashController.hide()
    PageCollector.setState(showSplashFlow, false)
}
