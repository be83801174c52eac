/*
 * Coroutine body that subscribes the activity to a LiveData and hands each update through an
 * ObserverAdapter to a ViewHolderAction built on the shared MutableState. create makes a fresh
 * instance for each run, and invoke chains create and invokeSuspend. The body never suspends and
 * returns Unit right after registering the observer.
 */
package app.ui;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

import androidx.lifecycle.LiveData;

import com.evrodex.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.splash.ViewHolderAction;

import app.continuation.ObserverAdapter;

public final class ConfigLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LiveData listener;
    public final MainActivity activity;
    public final MutableState scope;

    public ConfigLoadCoroutine(LiveData listener, MainActivity activity, MutableState scope, Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
        this.activity = activity;
        this.scope = scope;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        final MainActivity activity = this.activity;
        final MutableState scope = this.scope;
        // The value argument is ignored; only the captured listener, activity and state carry over
        // to the new instance.
        return new ConfigLoadCoroutine(this.listener, activity, scope, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        return ((ConfigLoadCoroutine)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        final LiveData listener = this.listener;
        // A null LiveData leaves nothing observed, and the coroutine just completes.
        if (listener != null) {
            final ViewHolderAction viewHolderAction = new ViewHolderAction(this.scope, 5);
            final ObserverAdapter observer = new ObserverAdapter(viewHolderAction, 9);
            // The activity is the lifecycle owner, so updates arrive only while it is started and
            // the observer is removed when it is destroyed. LiveData.observe has to be called on
            // the main thread.
            listener.observe(this.activity, observer);
        }
        return Unit.INSTANCE;
    }
}
