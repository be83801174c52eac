/*
 * Suspend lambda that reads a boolean state once. If the state is true, it routes the controller
 * to the startup screen through SplashScreenKt.routeStartupScreen. Unlike DelayCheck, it neither
 * tests nor clears SplashScreenKt.showSplash and removes no observers.
 */
package app.splash;

import com.evrodex.common_method_util.CommonMethodsUtil;

import app.continuation.PageController;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VisibilityEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PageController controller;
    public final MutableState state;

    public VisibilityEffect(PageController pageController, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.controller = pageController;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create keeps the same controller and state for each new continuation.
        return new VisibilityEffect(this.controller, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VisibilityEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The state is read once at run time. A later change does not rerun this body unless the
        // lambda is started again.
        if (((Boolean) this.state.getValue()).booleanValue()) {
            if (CommonMethodsUtil.INSTANCE.getLivePreviewActivityVisibleState()) {
                this.controller.getClass();
            }
            SplashScreenKt.routeStartupScreen(this.controller);
        }
        return Unit.INSTANCE;
    }
}
