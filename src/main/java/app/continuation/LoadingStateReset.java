package app.continuation;

import E7.Function2;
import P7.CoroutineScope;
import m8.ResultHelper;
import p7.Unit;
import t7.Continuation;
import u7.CoroutineSingletons;
import v7.SuspendLambda;

/**
 * Coroutine body that sets the page's cookie state flag to false.
 */
public final class LoadingStateReset extends SuspendLambda implements Function2 {

    public final WebBridge controller;

    public LoadingStateReset(WebBridge webViewFactory, Continuation completion) {
        super(2, completion);
        this.controller = webViewFactory;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new LoadingStateReset(this.controller, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        LoadingStateReset invokeSuspend = (LoadingStateReset) create((CoroutineScope) obj, (Continuation) completion);
        Unit unitInstance = Unit.INSTANCE;
        return invokeSuspend.invokeSuspend(unitInstance);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultHelper.checkFailure(obj);
        WebBridge webViewFactory = controller;
        // The flag is cleared before the check below, so it is reset whatever is returned.
        webViewFactory.page.cookieState.state.setValue(Boolean.FALSE);
        // Returns Unit while a callback is pending and null when there is none; callers can tell
        // the two cases apart this way.
        if (webViewFactory.page.pendingCallback != null) {
            return Unit.INSTANCE;
        }
        return null;
    }
}
