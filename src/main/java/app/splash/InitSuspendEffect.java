/*
 * Suspend lambda that calls SplashScreenKt.checkSplashVisibility once with the captured
 * controller. It then completes without ever suspending.
 */
package app.splash;

import app.continuation.PageController;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InitSuspendEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PageController controller;

    public InitSuspendEffect(PageController pageController, Continuation continuation) {
        super(2, continuation);
        this.controller = pageController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InitSuspendEffect(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast. invoke builds an instance through create and runs its
        // body directly.
        return ((InitSuspendEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result passed in on resumption before any work is done.
        ResultKt.throwOnFailure(obj);
        SplashScreenKt.checkSplashVisibility(this.controller);
        return Unit.INSTANCE;
    }
}
