package app.splash;

import P.c1_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Effect that launches a separate coroutine to drive the sheet state.
 */
public final class StartupEffect extends SuspendLambda implements Function2 {
    public final CoroutineScope scope;
    public final c1_2 sheetState;

    public StartupEffect(CoroutineScope scope, c1_2 sheetState, Continuation continuation) {
        this.scope = scope;
        this.sheetState = sheetState;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartupEffect(this.scope, this.sheetState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartupEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        m8.h_2.i(obj);
        SheetStateCoroutine block = new SheetStateCoroutine(this.sheetState, null);
        // Launched on the captured scope rather than the effect's own, so it may outlive this
        // effect.
        P7.y_2.u(this.scope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
