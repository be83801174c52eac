package app.splash

import app.continuation.PageController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits [delayMillis], then leaves the splash for the startup route. */
class DelayedRouteTask(
    private val delayMillis: Long,
    private val controller: PageController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMillis)
        routeStartupScreen(controller)
    }
}
