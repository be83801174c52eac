/*
 * Coroutine body that sets the page's uiState flag to false and then reports, through its return
 * value, whether a pending callback exists.
 */
package app.continuation;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LoadingStateReset extends SuspendLambda implements Function2<Object, Object, Object> {

    public final WebBridge controller;

    public LoadingStateReset(WebBridge bridge, Continuation completion) {
        super(2, completion);
        this.controller = bridge;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new LoadingStateReset(this.controller, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        LoadingStateReset continuation = (LoadingStateReset) create((CoroutineScope) obj, (Continuation) completion);
        Unit unitInstance = Unit.INSTANCE;
        // Unlike the Unit-returning bodies, invoke passes the body's result through, so callers
        // see Unit or null.
        return continuation.invokeSuspend(unitInstance);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        WebBridge bridge = controller;
        // The flag is written before the check, so it is cleared in both outcomes.
        bridge.page.uiState.state.setValue(Boolean.FALSE);
        // A non-null pendingCallback gives Unit; otherwise the body returns null, which a caller
        // can test to tell the two cases apart.
        if (bridge.page.pendingCallback != null) {
            return Unit.INSTANCE;
        }
        return null;
    }
}
