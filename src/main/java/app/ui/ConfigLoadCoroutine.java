package app.ui;

import P7.w_2;

import S.Y_2;

import androidx.lifecycle.G_2;

import com.evrodex.MainActivity;

import p7.z_2;

import app.splash.ViewHolderAction;

import handlers.ContinuationCallback;

/**
 * Coroutine body that, when a listener is present, subscribes an observer bound to the activity's
 * lifecycle and the captured flag state.
 */
public final class ConfigLoadCoroutine extends v7.i_2 implements E7.e_2 {
    public final G_2 listener;
    public final MainActivity activity;
    public final Y_2 scope;

    public ConfigLoadCoroutine(G_2 listener, MainActivity activity, Y_2 scope, t7.c_2 continuation) {
        this.listener = listener;
        this.activity = activity;
        this.scope = scope;
        super(2, continuation);
    }

    @Override
    public final t7.c_2 create(Object value, t7.c_2 continuation) {
        final MainActivity activity = this.activity;
        final Y_2 scope = this.scope;
        // Each run needs a fresh instance bound to the new continuation; the captured fields are
        // reused unchanged.
        return new ConfigLoadCoroutine(this.listener, activity, scope, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        return ((ConfigLoadCoroutine)this.create((w_2)o, (t7.c_2)o2)).invokeSuspend(z_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final u7.a_2 suspended = u7.a_2.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, before any work is done.
        m8.h_2.i(o);
        final G_2 listener = this.listener;
        // With a null listener nothing is registered and the coroutine simply completes.
        if (listener != null) {
            final ViewHolderAction viewHolderAction = new ViewHolderAction(this.scope, 5);
            final ContinuationCallback observer = new ContinuationCallback(viewHolderAction, 9);
            listener.e(this.activity, observer);
        }
        return z_2.a;
    }
}
