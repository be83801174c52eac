/*
 * Compose calls invoke once per row index. It works out changed flags for the scope and the index,
 * then either skips the row or draws it through ComposeHelpers.composeListItem, with a click
 * callback remembered across recompositions.
 */
package app.ui;

import config.BottomSubItem;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import app.ui2.ComposeHelpers;

/**
 * Item content for a lazy list: looks up the BottomSubItem at the given index and composes it with
 * the shared colours, label flag and callbacks.
 */
public final class ListItemContent implements Function4 {
    public final ArrayList items;
    public final String itemColor;
    public final String barColor;
    public final String label;
    public final boolean showLabels;
    public final Function2 onClick;
    public final Function0 action;
    public final MutableState flag;

    public ListItemContent(ArrayList items, String itemColor, String barColor, String label, boolean showLabels, Function2 onClick, Function0 action, MutableState flag) {
        this.items = items;
        this.itemColor = itemColor;
        this.barColor = barColor;
        this.label = label;
        this.showLabels = showLabels;
        this.onClick = onClick;
        this.action = action;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object scopeObj, Object indexObj, Object composerObj, Object changedObj) {
        LazyItemScope scope = (LazyItemScope)scopeObj;
        final int index = ((Number)indexObj).intValue();
        final Composer it = (Composer)composerObj;
        final int intValue2 = ((Number)changedObj).intValue();
        // Changed-flags: mark which arguments differ from the previous composition
        int n;
        // Bits 0x6 describe the scope. If the caller left them unset, the composer is asked, which
        // gives 4 when the scope changed and 2 when it did not.
        if ((intValue2 & 0x6) == 0x0) {
            n = ((it.changed(scope) ? 4 : 2) | intValue2);
        } else {
            n = intValue2;
        }
        // Bits 0x30 do the same for the index: 32 for changed, 16 for unchanged.
        if ((intValue2 & 0x30) == 0x0) {
            n |= (it.changed(index) ? 32 : 16);
        }
        // The row can be skipped only when the caller already set bit 0x80 and both arguments are
        // unchanged. With incoming flags 0 and nothing changed, n is 2 | 16 = 18, and 18 & 0x93 is
        // 18, not 0x92, so the body runs.
        if (it.shouldExecute((n & 0x93) != 0x92, n & 0x1)) {
            // An index past the end of items throws IndexOutOfBoundsException.
            final BottomSubItem item = (BottomSubItem)this.items.get(index);
            it.startReplaceGroup(228812078);
            final Function0 action = this.action;
            final boolean f = it.changed(action);
            Object remembered = it.rememberedValue();
            // A new ResetFlagAction is built only on first composition, when the slot is empty, or
            // when a different action arrives; otherwise the same instance is reused.
            if (f || remembered == Composer.Companion.getEmpty()) {
                remembered = new ResetFlagAction(action, this.flag, 0);
                it.updateRememberedValue(remembered);
            }
            ComposeHelpers.composeListItem(item, this.itemColor, this.barColor, this.label, this.showLabels, this.onClick, (Function0)remembered, it, 8);
            it.endReplaceGroup();
        }
        else {
            it.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
