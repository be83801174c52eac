/*
 * Pointer-input handler for bottom-bar entries. invoke installs a tap detector whose tap callback
 * is a SwitchLambda built from the stored target, action and handler. Mode 0 expects a
 * BottomSubItem with a two-argument handler, and any other mode expects a BottomTabItem with a
 * one-argument handler.
 */
package app.ui;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.ui.input.pointer.PointerInputScope;

import app.continuation.SwitchLambda;

import config.BottomTabItem;
import config.BottomSubItem;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.Function;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PointerHandler implements PointerInputEventHandler {
    public final int mode;
    public final Object target;
    public final Function0 action;
    public final Function handler;

    public PointerHandler(Object target, Function0 action, Function handler, int mode) {
        this.mode = mode;
        this.target = target;
        this.action = action;
        this.handler = handler;
    }

    @Override
    public final Object invoke(PointerInputScope pointerScope, final Continuation continuation) {
        switch (mode) {
            case 0: {
                // Double-tap and long-press are not handled, and the press callback returns at
                // once without waiting for release.
                final Object result = TapGestureDetectorKt.detectTapGestures(pointerScope, null, null, (scope, offset, completion) -> Unit.INSTANCE, (Function1)new SwitchLambda((BottomSubItem)this.target, this.action, (Function2)this.handler, 7), continuation);
                // A suspended marker is passed straight back so that the caller resumes later.
                // Unit is returned only if detection finishes without suspending.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            default: {
                // A target or handler of the wrong type for the mode throws ClassCastException
                // here, before detection starts.
                final Object result = TapGestureDetectorKt.detectTapGestures(pointerScope, null, null, (scope, offset, completion) -> Unit.INSTANCE, (Function1)new SwitchLambda((BottomTabItem)this.target, this.action, (Function1)this.handler, 8), continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
