/*
 * Disposal result for an effect. In mode 0 it sets the shared SplashScreenKt.showSplash flag back
 * to true when the effect leaves composition. Other modes do nothing.
 */
package app.splash;

public final class ResetAction implements androidx.compose.runtime.DisposableEffectResult {
    public final int mode;

    public ResetAction(int mode) {
        this.mode = mode;
    }

    @Override
    public final void dispose() {
        switch (this.mode) {
            case 0:
                SplashScreenKt.showSplash = true;
                return;
            default:
                return;
        }
    }
}
