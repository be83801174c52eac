/*
 * Decides, for each integer it receives, whether to end the splash screen. Once the value reaches
 * threshold while the shared SplashScreenKt.showSplash flag is set, there are two outcomes. If the
 * splash has been visible for at least minDuration milliseconds, it routes to the startup screen
 * at once. Otherwise it schedules DelayedRouteTask for the remaining time. In both cases it
 * removes all of the activity's observers on the web chrome LiveData, so later values no longer
 * reach this check.
 */
package app.splash;

import com.evrodex.common_method_util.CommonMethodsUtil;

import app.continuation.PageController;

import app.webview.WebChromeState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class DelayCheck implements Function1 {
    public final int threshold;
    public final long minDuration;
    public final PageController controller;

    public DelayCheck(int threshold, long minDuration, PageController pageController) {
        this.threshold = threshold;
        this.minDuration = minDuration;
        this.controller = pageController;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Integer) obj).intValue();
        // Values below threshold, or a splash that is already hidden, change nothing and leave the
        // observers attached.
        if (((Integer) obj).intValue() >= this.threshold && SplashScreenKt.showSplash) {
            // Example: shown at 1000 ms, now 1800 ms, with minDuration 2000. elapsed is 800, so
            // the else branch launches a task that waits 1200 ms.
            long elapsed = System.currentTimeMillis() - SplashScreenKt.lastShownTime;
            long minDuration = this.minDuration;
            PageController pageController = this.controller;
            if (elapsed >= minDuration) {
                // showSplash is cleared before routing, so a later value fails the outer test and
                // routing happens once per showing.
                if (SplashScreenKt.showSplash) {
                    SplashScreenKt.showSplash = false;
                    if (CommonMethodsUtil.INSTANCE.getLivePreviewActivityVisibleState()) {
                        pageController.getClass();
                    }
                    SplashScreenKt.routeStartupScreen(pageController);
                    WebChromeState chromeState = pageController.webChromeState;
                    if (chromeState != null) {
                        LiveData data = chromeState.liveData;
                        if (data != null) {
                            data.removeObservers(pageController.activity);
                        }
                    }
                }
            } else {
                // Keep the splash until the minimum display time has passed
                CoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(pageController.activity);
                DelayedRouteTask task = new DelayedRouteTask(minDuration - elapsed, pageController);
                // The task runs in the activity's lifecycle scope, so it is cancelled when that
                // lifecycle is destroyed.
                BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                WebChromeState chromeState2 = pageController.webChromeState;
                if (chromeState2 != null) {
                    LiveData data2 = chromeState2.liveData;
                    if (data2 != null) {
                        data2.removeObservers(pageController.activity);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
