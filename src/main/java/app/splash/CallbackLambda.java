/*
 * Re-runs SplashScreenKt.showSplashImage with the captured controller, index, modifier and changed
 * flags each time Compose calls it with a Composer. This lets the image composable restart on its
 * own.
 */
package app.splash;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.continuation.PageController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CallbackLambda implements Function2 {
    public final PageController controller;
    public final int index;
    public final Modifier modifier;
    public final int changed;

    public CallbackLambda(PageController pageController, int index, Modifier modifier, int changed) {
        this.controller = pageController;
        this.index = index;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // OR-ing in 1 sets the lowest changed bit before updateChangedFlags, so the repeated call
        // runs its body instead of skipping. The Integer argument is only unboxed and has no part
        // in the flags.
        SplashScreenKt.showSplashImage(this.controller, this.index, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
