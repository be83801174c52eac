/*
 * Suspend lambda that checks the controller's permission service once. If the permission is
 * granted, it hands PageRunnable in mode 2 to the main activity's UI thread. Otherwise it does
 * nothing.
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

public final class UiThreadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PageController controller;

    public UiThreadEffect(PageController pageController, Continuation continuation) {
        super(2, continuation);
        this.controller = pageController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create makes a new instance for the given continuation while keeping the same
        // controller.
        return new UiThreadEffect(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UiThreadEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (this.controller.getPermissionService().isGranted()) {
            // runOnUiThread runs the runnable at once when already on the UI thread and posts it
            // otherwise. This body can therefore finish before the runnable runs.
            this.controller.getMainActivity().runOnUiThread(new PageRunnable(this.controller, 2));
        }
        return Unit.INSTANCE;
    }
}
