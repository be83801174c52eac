/*
 * Pointer-input handler that runs detectTapGestures with a press handler that does nothing and a
 * tap handler chosen by variant. Variant 0 builds a ConfigChangeLambda from a controller and a
 * state. Any other variant stores the tap offset in a state and then calls a callback. first and
 * second carry those inputs, so their runtime types must match the variant.
 */
package app.splash;

import app.continuation.PageController;


import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.jvm.functions.Function3;

public final class PointerHandler implements PointerInputEventHandler {
    public final int variant;
    public final Object first;
    public final Object second;

    /** The default press handler of detectTapGestures: does nothing. */
    private static final Function3 NO_PRESS = (pressScope, offset, cont) -> Unit.INSTANCE;

    public PointerHandler(int variant, Object first, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        int i = 6;
        switch (this.variant) {
            case 0:
                PageController pageController = (PageController) this.first;
                MutableState mutableState = (MutableState) this.second;
                Object result = TapGestureDetectorKt.detectTapGestures(scope, null, null, NO_PRESS, (Function1) new ConfigChangeLambda(pageController, mutableState, 0), continuation);
                // detectTapGestures keeps running until the pointer input scope ends. The
                // suspension marker is passed up unchanged, and any other result becomes Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            default:
                MutableState tapState = (MutableState) this.first;
                Function1 callback = (Function1) this.second;
                Object result2 = TapGestureDetectorKt.detectTapGestures(scope, null, null, NO_PRESS, (Function1) offset -> {
                    // The tap's offset is kept in the tap state before the callback runs.
                    tapState.setValue(offset);
                    // The callback's return value becomes the tap handler's result.
                    return callback.invoke(offset);
                }, continuation);
                return result2 == CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : Unit.INSTANCE;
        }
    }
}
