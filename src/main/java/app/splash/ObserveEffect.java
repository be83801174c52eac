/*
 * Suspend lambda that connects the controller's shareHelper source to a LivePreviewReceiver. The
 * callback is a PendingUrlCallback wrapping the two captured states. It returns at once without
 * suspending.
 */
package app.splash;

import app.continuation.PageController;

import app.livepreview.LivePreviewReceiver;

import app.livepreview.LivePreviewSource;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ObserveEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PageController controller;
    public final MutableState firstState;
    public final MutableState secondState;

    public ObserveEffect(PageController pageController, MutableState firstState, MutableState secondState, Continuation continuation) {
        super(2, continuation);
        this.controller = pageController;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ObserveEffect(this.controller, this.firstState, this.secondState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ObserveEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LivePreviewSource observable = this.controller.shareHelper;
        // With a null shareHelper, nothing is connected and both states keep their values.
        if (observable != null) {
            PendingUrlCallback wrapper = new PendingUrlCallback(this.firstState, this.secondState);
            // The new receiver is not stored in any field or variable here, so this effect keeps
            // no handle on the connection.
            new LivePreviewReceiver(observable, wrapper);
        }
        return Unit.INSTANCE;
    }
}
