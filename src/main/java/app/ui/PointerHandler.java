package app.ui;

import D0.t_2;

import app.continuation.SwitchContinuation;

import config.BottomTabItem;
import config.BottomSubItem;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import p7.z_2;

import y.p1_2;

/**
 * Pointer input handler; mode 0 treats the target as a BottomSubItem, any other mode as a
 * BottomTabItem, and the handler is cast to the matching callback type.
 */
public final class PointerHandler implements PointerInputEventHandler {
    public final int mode;
    public final Object target;
    public final E7.a_2 action;
    public final p7.e_2 handler;

    public PointerHandler(Object target, E7.a_2 action, p7.e_2 handler, int mode) {
        this.mode = mode;
        this.target = target;
        this.action = action;
        this.handler = handler;
    }

    @Override
    public final Object invoke(t_2 pointerScope, final t7.c_2 continuation) {
        switch (mode) {
            case 0: {
                final Object d = p1_2.d(pointerScope, null, new SwitchContinuation((BottomSubItem)this.target, this.action, (E7.e_2)this.handler, 7), continuation, 7);
                // Returning the suspended marker lets the pointer coroutine resume later; any
                // other result means gesture detection finished.
                if (d == u7.a_2.COROUTINE_SUSPENDED) {
                    return d;
                }
                return z_2.a;
            }
            default: {
                final Object d2 = p1_2.d(pointerScope, null, new SwitchContinuation((BottomTabItem)this.target, this.action, (E7.c_2)this.handler, 8), continuation, 7);
                if (d2 == u7.a_2.COROUTINE_SUSPENDED) {
                    return d2;
                }
                return z_2.a;
            }
        }
    }
}
