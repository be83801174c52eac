package app.continuation;

import S.Composer;
import S.RecomposeScopeImpl;
import C.RecomposeCallback;

/**
 * Compose content holder with an empty body.
 */
public final class ComposeContentHolder {


    /**
     * Restart group with a fixed key; the callback re-runs compose with the same i when
     * recomposition is needed.
     */
    public final void compose(int i, Composer composer) {
        composer.startRestartGroup(-1721920376);
        // Bit 0 of i tells the composer whether the group may be skipped.
        int digest = i & 1;
        if (!composer.shouldExecute(digest, digest != 0)) {
            composer.skipToGroupEnd();
        }
        RecomposeScopeImpl endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block =  new RecomposeCallback(i, 5, this);
        }
    }
}
