package app.splash;

import app.continuation.PageController;

import app.model.TapState;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

import y.p1_2;

/**
 * Pointer input handler: variant 0 runs gesture detection with ConfigChangeLambda, any other
 * variant with a tap state and callback.
 */
public final class PointerHandler implements PointerInputEventHandler {
    public final int variant;
    public final Object first;
    public final Object second;

    public PointerHandler(int variant, Object first, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(D0.t_2 scope, Continuation continuation) {
        // The value 6 is passed only to the non-zero variant's handler object.
        int i = 6;
        switch (this.variant) {
            case 0:
                PageController pageController = (PageController) this.first;
                S.Y_2 mutableState = (S.Y_2) this.second;
                Object result = p1_2.d(scope, null, new ConfigChangeLambda(pageController, mutableState, 0), continuation, 7);
                // A suspended marker must be returned unchanged so the coroutine machinery can
                // resume; otherwise completion maps to Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            default:
                TapState tapState = (TapState) this.first;
                Function1 callback = (Function1) this.second;
                Object result2 = p1_2.d(scope, null, new androidx.work.impl.model.c_2(i, tapState, callback), continuation, 7);
                return result2 == CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : Unit.INSTANCE;
        }
    }
}
