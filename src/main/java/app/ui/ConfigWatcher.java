/*
 * Coroutine body that collects the view model's configState with collectLatest and hands each
 * value to a HasItemsCollector. It is a state machine over label: the first run starts the
 * collection, and a resume after suspension only checks the result. create builds a fresh instance
 * for each launch, and invoke runs create, then invokeSuspend.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Coroutine body launched by the view model: collects its settings and keeps its visible state
 * (HasItemsCollector) in step with them.
 */
public final class ConfigWatcher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds 0 before collection starts and 1 after. It is set before collectLatest, so a resume
     * after suspension lands in case 1.
     */
    public int label;
    public final MainViewModel viewModel;

    public ConfigWatcher(MainViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ConfigWatcher(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ConfigWatcher)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure($result);
                this.label = 1;
                // Passing this as the continuation means a suspension returns COROUTINE_SUSPENDED
                // here and later resumes this same object. collectLatest cancels the work for a
                // value when a newer one arrives.
                final Object collected = FlowKt.collectLatest(this.viewModel.configState, new HasItemsCollector(this.viewModel, null), this);
                if (collected == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collected;
                }
                break;
            }
            case 1: {
                ResultKt.throwOnFailure($result);
                break;
            }
            default:
                // Any other label means the object was resumed without having been started through
                // invoke.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
