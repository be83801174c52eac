package app.continuation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.Unit;

/**
 * Compose content holder with an empty body.
 */
public final class ComposeContentHolder {


    /**
     * Restart group with a fixed key; the callback re-runs compose with i, bit 0 set, when
     * recomposition is needed.
     */
    public final void compose(int i, Composer composer) {
        composer.startRestartGroup(-1721920376);
        // Bit 0 of i tells the composer whether the group may be skipped.
        int digest = i & 1;
        if (!composer.shouldExecute(digest != 0, digest)) {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((restartComposer, changed) -> { compose(RecomposeScopeImplKt.updateChangedFlags(i | 1), restartComposer); return Unit.INSTANCE; });
        }
    }
}
