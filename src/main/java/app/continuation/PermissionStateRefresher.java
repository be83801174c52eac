/*
 * Coroutine body that hands the AppStateHolder to AppStateHolder.postToUi and completes with Unit,
 * never suspending.
 */
package app.continuation;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.ui.controller.AppStateHolder;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PermissionStateRefresher extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppStateHolder holder;

    public PermissionStateRefresher(AppStateHolder holder, Continuation completion) {
        super(2, completion);
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Builds a fresh instance with the same holder; the scope argument is ignored.
        return new PermissionStateRefresher(this.holder, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        PermissionStateRefresher continuation = (PermissionStateRefresher) create((CoroutineScope) obj, (Continuation) completion);
        Unit unitInstance = Unit.INSTANCE;
        continuation.invokeSuspend(unitInstance);
        // Returns Unit no matter what the body produced.
        return unitInstance;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, before postToUi is reached.
        ResultKt.throwOnFailure(obj);
        // This call is the body's only work; the holder is passed unchanged as its argument.
        AppStateHolder.postToUi(holder);
        return Unit.INSTANCE;
    }
}
