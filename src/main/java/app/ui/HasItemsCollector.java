package app.ui;

import config.BottomBarStyle;

import S.h0_2;

import java.util.List;

import p7.z_2;

/**
 * Collects bottom bar style updates and keeps the view model's visible state equal to whether the
 * style has any items.
 */
public final class HasItemsCollector extends v7.i_2 implements E7.e_2 {
    public Object result;
    public final MainViewModel viewModel;

    public HasItemsCollector(MainViewModel vm, t7.c_2 continuation) {
        this.viewModel = vm;
        super(2, continuation);
    }

    @Override
    public final t7.c_2 create(Object value, t7.c_2 continuation) {
        final HasItemsCollector collector = new HasItemsCollector(this.viewModel, continuation);
        // The emitted style arrives as the create value and is read back from result in
        // invokeSuspend.
        collector.result = value;
        return collector;
    }

    public final Object invoke(Object o, Object o2) {
        return ((HasItemsCollector)this.create((BottomBarStyle)o, (t7.c_2)o2)).invokeSuspend(z_2.a);
    }

    public final Object invokeSuspend(final Object o) {
        final BottomBarStyle style = (BottomBarStyle)this.result;
        final u7.a_2 suspended = u7.a_2.COROUTINE_SUSPENDED;
        m8.h_2.i(o);
        final h0_2 visible = this.viewModel.visible;
        // A null style or null item list counts as zero items, so the bar is hidden.
        final List items = (style != null) ? style.items : null;
        final int n = (items != null) ? items.size() : 0;
        visible.setValue(n > 0);
        return z_2.a;
    }
}
