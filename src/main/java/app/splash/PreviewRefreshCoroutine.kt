/*
 * Waits out the splash according to the configured hideMode, then calls routeStartupScreen.
 * FIXED_DURATION and JS_TRIGGER behave alike: when showSplash is set, they clear it and wait the
 * duration; otherwise they return without routing. Any other mode, when permission is granted,
 * registers a DelayCheck on the WebView progress LiveData and returns. Without permission, it
 * waits the duration.
 */
package app.splash

import app.continuation.ObserverAdapter
import app.continuation.PageController
import com.evrodex.common_method_util.CommonMethodsUtil
import kotlinx.coroutines.delay

internal suspend fun previewRefresh(controller: PageController) {

    val durationSeconds = controller.appConfig.settings?.splashScreen?.durationSeconds ?: 1.0

    // For example, 1.5 seconds gives 1500 ms. toLong truncates, so 0.0015 seconds gives 1 ms.
    val delayMillis: Long = (durationSeconds * 1000).toLong()

    if (CommonMethodsUtil.livePreviewActivityVisibleState) {
        showSplash = true
    }

    val mode = controller.appConfig.settings?.splashScreen?.hideMode

    when (mode) {

        "FIXED_DURATION" -> {

            if (showSplash) {
                showSplash = false
                delay(delayMillis)
            } else return
        }

        "JS_TRIGGER" -> {

            if (showSplash) {
                showSplash = false
                delay(delayMillis)
            } else return
        }

        // Any other mode: follow the page progress when possible, otherwise wait the fixed delay
        else -> {

            val progressThreshold = controller.appConfig.settings?.splashScreen?.progressThreshold ?: 70

            // Both inner cases return here, so routeStartupScreen is never called on this path.
            if (controller.permissionService.isGranted()) {
                if (showSplash) {
                    // DelayCheck measures the minimum display time from here.
                    lastShownTime = System.currentTimeMillis()
                    // If webChromeState or its liveData is null, no observer is registered.
                    controller.webChromeState?.liveData?.observe(
                        controller.mainActivity,
                        ObserverAdapter(DelayCheck(progressThreshold, delayMillis, controller), 0)
                    )
                }
                return
            } else {
                delay(delayMillis)
            }
        }
    }

    routeStartupScreen(controller)
}
