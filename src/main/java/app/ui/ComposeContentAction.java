/*
 * Restart block for the main content. It keeps the nine arguments of a
 * ComposeHelpers.composeContent call, and each time Compose calls the scope again with a composer,
 * it repeats that call with the same values.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.lifecycle.LiveData;

import com.evrodex.MainActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.ui2.ComposeHelpers;

public final class ComposeContentAction implements Function2 {
    public final LiveData state;
    public final Function0 onClick;
    public final ArrayList items;
    public final MainActivity activity;
    public final Function2 content;
    public final String title;
    public final String url;
    public final boolean enabled;
    public final String label;
    /**
     * These are the changed flags of the first call. They are read only when the call is repeated,
     * with bit 0 forced on.
     */
    public final int changed;

    public ComposeContentAction(LiveData state, Function0 onClick, ArrayList items, MainActivity activity, Function2 content, String title, String url, boolean enabled, String label, int changed) {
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
        Composer it = (Composer)composerObj;
        ((Integer)changedObj).getClass();
        int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Only the composer is new on each call; every other value passed along is one stored by
        // the constructor.
        ComposeHelpers.composeContent(this.state, this.onClick, this.items, this.activity, this.content, this.title, this.url, this.enabled, this.label, it, n);
        return Unit.INSTANCE;
    }
}
