package app.splash;

import app.continuation.PageController;

import app.livepreview.LivePreviewReceiver;

import app.livepreview.LivePreviewSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Effect that attaches a LivePreviewReceiver to the controller's share source, feeding updates
 * into two states.
 */
public final class ObserveEffect extends SuspendLambda implements Function2 {
    public final PageController controller;
    public final S.Y_2 firstState;
    public final S.Y_2 secondState;

    public ObserveEffect(PageController pageController, S.Y_2 firstState, S.Y_2 secondState, Continuation continuation) {
        this.controller = pageController;
        this.firstState = firstState;
        this.secondState = secondState;
        super(2, continuation);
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
        m8.h_2.i(obj);
        LivePreviewSource observable = this.controller.shareHelper;
        // If the controller has no share source, no receiver is created and neither state changes.
        if (observable != null) {
            C.a0_2 wrapper = new C.a0_2(12, this.firstState, this.secondState);
            // The receiver is built only for its constructor's side effects; no reference is kept
            // here.
            new LivePreviewReceiver(observable, wrapper);
        }
        return Unit.INSTANCE;
    }
}
