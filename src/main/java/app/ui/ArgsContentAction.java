/*
 * Restart block for one bottom-bar item. Compose calls invoke with a composer whenever this item's
 * scope must be drawn again, and invoke repeats ComposeHelpers.composeBottomItem with the
 * arguments captured at construction.
 */
package app.ui;

import config.BottomSubItem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ui2.ComposeHelpers;

public final class ArgsContentAction implements Function2 {
    public final BottomSubItem model;
    public final String itemColor;
    public final String barColor;
    public final boolean showLabels;
    public final int changed;

    public ArgsContentAction(BottomSubItem model, String itemColor, String barColor, boolean showLabels, int changed) {
        this.model = model;
        this.itemColor = itemColor;
        this.barColor = barColor;
        this.showLabels = showLabels;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer it = (Composer)composerObj;
        ((Integer)changedObj).getClass();
        // Setting bit 0 of the stored flags before updateChangedFlags makes the repeated call run
        // its body instead of skipping it.
        final int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposeHelpers.composeBottomItem(this.model, this.itemColor, this.barColor, this.showLabels, it, n);
        return Unit.INSTANCE;
    }
}
