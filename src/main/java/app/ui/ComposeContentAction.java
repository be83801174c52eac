package app.ui;

import S.q_2;

import androidx.lifecycle.G_2;

import com.evrodex.MainActivity;

import java.util.ArrayList;

import p7.z_2;

import app.ui2.ComposeHelpers;

/**
 * Recomposition entry for the content composable; it replays the captured arguments when the
 * composer asks to redraw this scope.
 */
public final class ComposeContentAction implements E7.e_2 {
    public final G_2 state;
    public final E7.a_2 onClick;
    public final ArrayList items;
    public final MainActivity activity;
    public final E7.e_2 content;
    public final String title;
    public final String url;
    public final boolean enabled;
    public final String label;
    public final int changed;

    public ComposeContentAction(G_2 state, E7.a_2 onClick, ArrayList items, MainActivity activity, E7.e_2 content, String title, String url, boolean enabled, String label, int changed) {
        this.state = state;
        this.onClick = onClick;
        this.items = items;
        this.activity = activity;
        this.content = content;
        this.title = title;
        this.url = url;
        this.enabled = enabled;
        this.label = label;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        S.G_2 it = (S.G_2)composerObj;
        ((Integer)changedObj).getClass();
        // Bit 0 is forced on before passing the changed mask, so the callee always treats this
        // call as a forced recomposition.
        int n = q_2.D(this.changed | 1);
        ComposeHelpers.composeContent(this.state, this.onClick, this.items, this.activity, this.content, this.title, this.url, this.enabled, this.label, it, n);
        return z_2.a;
    }
}
