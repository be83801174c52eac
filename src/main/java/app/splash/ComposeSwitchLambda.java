/*
 * One Function2 that re-runs one of two composables with the Composer it receives. The constructor
 * used sets the variant: variant 0 calls PageCollector.LabelText with a captured string, and
 * variant 1 wraps captured content in AppTheme. target holds the String or the Function2,
 * depending on the constructor.
 */
package app.splash;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.theme.AppThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSwitchLambda implements Function2 {
    public final int variant;
    public final Object target;
    public final boolean flag;
    public final int mask;

    /**
     * The first int is not stored. mask is passed on as the last LabelText argument, not as
     * changed flags.
     */
    public ComposeSwitchLambda(int i, int mask, String text, boolean flag) {
        this.variant = 0;
        this.target = text;
        this.flag = flag;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                String text = (String) this.target;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // LabelText gets flags built from a bare 1, while the theme branch folds the
                // captured mask into its flags.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                PageCollector.LabelText(text, this.flag, composer, changed, this.mask);
                break;
            // Reached only through the three-argument constructor, which sets variant 1 and stores
            // content in target.
            default:
                Function2 content = (Function2) this.target;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.mask | 1);
                AppThemeKt.AppTheme(this.flag, content, composer2, changed2, 0);
                break;
        }
        return Unit.INSTANCE;
    }

    public ComposeSwitchLambda(boolean flag, Function2 content, int mask) {
        this.variant = 1;
        this.flag = flag;
        this.target = content;
        this.mask = mask;
    }
}
