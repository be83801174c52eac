package app.ui;

import config.BottomSubItem;

import S.G_2;
import S.q_2;

import p7.z_2;

import app.ui2.ComposeHelpers;

/**
 * Recomposition entry for a bottom sub-item; re-invokes composeBottomItem with the captured model
 * and flags.
 */
public final class ArgsContentAction implements E7.e_2 {
    public final BottomSubItem model;
    public final String title;
    public final String url;
    public final boolean enabled;
    public final int changed;

    public ArgsContentAction(BottomSubItem model, String title, String url, boolean enabled, int changed) {
        this.model = model;
        this.title = title;
        this.url = url;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        G_2 it = (G_2)composerObj;
        ((Integer)changedObj).getClass();
        // Setting bit 0 forces the callee to recompose instead of skipping.
        final int n = q_2.D(this.changed | 1);
        ComposeHelpers.composeBottomItem(this.model, this.title, this.url, this.enabled, it, n);
        return z_2.a;
    }
}
