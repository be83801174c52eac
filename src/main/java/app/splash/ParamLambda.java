/*
 * Composable restart lambda with four variants. Variants 0, 1 and 2 all call
 * SplashScreenKt.showSplashVideo with text, the controller held in payload, size and flag. Variant
 * 3 calls PageCollector.LabeledValue and reads payload as a String label. The type of payload
 * therefore follows from which constructor set variant.
 */
package app.splash;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.continuation.PageController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamLambda implements Function2 {
    public final int variant;
    public final String text;
    public final Object payload;
    public final float size;
    public final boolean flag;

    /**
     * The int i is not stored. variant must be 0, 1 or 2 here, because any other value reaches the
     * default branch and casts the controller to String.
     */
    public ParamLambda(String text, PageController pageController, float size, boolean flag, int i, int variant) {
        this.variant = variant;
        this.text = text;
        this.payload = pageController;
        this.size = size;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                PageController controller = (PageController) this.payload;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Each video branch builds its flags from a bare 1 rather than from captured
                // flags.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                SplashScreenKt.showSplashVideo(this.text, controller, this.size, this.flag, composer, changed);
                break;
            }
            case 1: {
                PageController controller = (PageController) this.payload;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                SplashScreenKt.showSplashVideo(this.text, controller, this.size, this.flag, composer, changed);
                break;
            }
            case 2: {
                PageController controller = (PageController) this.payload;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                SplashScreenKt.showSplashVideo(this.text, controller, this.size, this.flag, composer, changed);
                break;
            }
            default: {
                String label = (String) this.payload;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // LabeledValue receives flags built from a fixed constant rather than from any
                // captured value.
                int changed = RecomposeScopeImplKt.updateChangedFlags(3079);
                PageCollector.LabeledValue(this.text, this.flag, label, this.size, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets variant 3 so that invoke takes the default branch and reads payload as the label.
     */
    public ParamLambda(String text, boolean flag, String label, float size, int i) {
        this.variant = 3;
        this.text = text;
        this.flag = flag;
        this.payload = label;
        this.size = size;
    }
}
