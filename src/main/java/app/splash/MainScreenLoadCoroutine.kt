/*
 * Suspends on the controller's loadingState deferred, first completing it with true when the
 * live-preview flag is set. On a true result, it starts the background task if there is no
 * savedState, or navigates to "mainScreen" otherwise. A false result does nothing.
 */
package app.splash

import androidx.lifecycle.Lifecycle
import app.continuation.PageController
import com.evrodex.MainActivity
import com.evrodex.common_method_util.CommonMethodsUtil

/**
 * Coroutine: waits for the loading state; when it is true, starts the background task
 * or navigates to the main screen.
 */
internal suspend fun loadMainScreen(
    controller: PageController,
    activity: MainActivity
) {
    if (CommonMethodsUtil.livePreviewActivityVisibleState) {
        if (!controller.loadingState.isCompleted) {
            controller.loadingState.complete(true)
        }
    }

    if (controller.loadingState.await()) {
        if (controller.savedState == null) {
            try {
                if (activity.lifecycle.currentState >= Lifecycle.State.STARTED) {
                    startBackgroundTask(controller)
                } else {
                    startBackgroundTask(controller)
                }
            } catch (e: Exception) {
                // Exceptions from startBackgroundTask are printed and swallowed, so the coroutine
                // still ends normally.
                e.printStackTrace()
            }
        } else {
            controller.navController?.navigate("mainScreen")
        }
    }
}
