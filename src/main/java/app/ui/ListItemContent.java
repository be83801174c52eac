package app.ui;

import config.BottomSubItem;

import S.G_2;
import S.Y_2;

import java.util.ArrayList;

import p7.z_2;

import app.ui2.ComposeHelpers;

/**
 * Item content for a lazy list: looks up the BottomSubItem at the given index and composes it with
 * the shared title, url, label and callbacks.
 */
public final class ListItemContent implements E7.g_2 {
    public final ArrayList items;
    public final String title;
    public final String url;
    public final String label;
    public final boolean enabled;
    public final E7.e_2 onClick;
    public final E7.a_2 action;
    public final Y_2 flag;

    public ListItemContent(ArrayList items, String title, String url, String label, boolean enabled, E7.e_2 onClick, E7.a_2 action, Y_2 flag) {
        this.items = items;
        this.title = title;
        this.url = url;
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.action = action;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object scopeObj, Object indexObj, Object composerObj, Object changedObj) {
        F.j scope = (F.j)scopeObj;
        final int intValue = ((Number)indexObj).intValue();
        final G_2 it = (G_2)composerObj;
        final int intValue2 = ((Number)changedObj).intValue();
        // Changed-flags: mark which arguments differ from the previous composition
        int n;
        // When the caller left the scope bits unset, compare the scope ourselves: 4 marks changed,
        // 2 marks unchanged.
        if ((intValue2 & 0x6) == 0x0) {
            n = ((it.f((Object)scope) ? 4 : 2) | intValue2);
        } else {
            n = intValue2;
        }
        // Same for the index in bits 4-5: 32 if it changed, 16 if not.
        if ((intValue2 & 0x30) == 0x0) {
            n |= (it.d(intValue) ? 32 : 16);
        }
        // Skip only when nothing changed (masked bits equal 0x92) and skipping is permitted;
        // otherwise compose the item.
        if (it.S(n & 0x1, (n & 0x93) != 0x92)) {
            // Index must lie within items, else get throws IndexOutOfBoundsException.
            final BottomSubItem item = (BottomSubItem)this.items.get(intValue);
            it.a0(228812078);
            final E7.a_2 action = this.action;
            final boolean f = it.f((Object)action);
            Object remembered = it.P();
            // The click wrapper is rebuilt only when the action changed or nothing was remembered
            // yet, so recompositions reuse one instance.
            if (f || remembered == S.k.a) {
                remembered = new ResetFlagAction(action, this.flag, 0);
                it.l0(remembered);
            }
            ComposeHelpers.composeListItem(item, this.title, this.url, this.label, this.enabled, this.onClick, (E7.a_2)remembered, it, 8);
            it.p(false);
        }
        else {
            it.V();
        }
        return z_2.a;
    }
}
