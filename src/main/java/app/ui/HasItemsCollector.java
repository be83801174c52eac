/*
 * Collector step that keeps the view model's visible state in line with incoming Settings. create
 * stores each emitted value, and invokeSuspend then sets visible, without suspending, to whether
 * those settings contain any rich bottom bars.
 */
package app.ui;

import config.Settings;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class HasItemsCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final MainViewModel viewModel;

    public HasItemsCollector(MainViewModel vm, Continuation continuation) {
        super(2, continuation);
        this.viewModel = vm;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        final HasItemsCollector collector = new HasItemsCollector(this.viewModel, continuation);
        // The emitted Settings are kept in result, not in the resume value that invokeSuspend
        // receives.
        collector.result = value;
        return collector;
    }

    public final Object invoke(Object o, Object o2) {
        return ((HasItemsCollector)this.create((Settings)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(final Object $result) {
        final Settings style = (Settings)this.result;
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        final MutableState visible = this.viewModel.visible;
        // A null Settings or a null list counts as zero items, which makes visible false. For
        // example, three bars give true and an empty list gives false.
        final List items = (style != null) ? style.getRichBottomBars() : null;
        final int itemCount = (items != null) ? items.size() : 0;
        visible.setValue(itemCount > 0);
        return Unit.INSTANCE;
    }
}
