/*
 * Suspend lambda that takes a Boolean and completes with that same value without ever suspending.
 */
package app.continuation;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BooleanFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean flag;

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        BooleanFlagCoroutine continuation = new BooleanFlagCoroutine(2, completion);
        continuation.flag = ((Boolean) obj).booleanValue();
        return continuation;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        Boolean value = (Boolean) obj;
        value.booleanValue();
        BooleanFlagCoroutine continuation = (BooleanFlagCoroutine) create(value, (Continuation) completion);
        Unit unitInstance = Unit.INSTANCE;
        return continuation.invokeSuspend(unitInstance);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean oldFlag = flag;
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return oldFlag;
    }

    public BooleanFlagCoroutine(int i, Continuation completion) {
        super(i, completion);
    }
}
