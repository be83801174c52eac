/*
 * Runnable that writes a boolean into a Compose MutableState. Mode 0 sets it true and posts a
 * mode-1 copy that sets it back to false. Modes 1, 2 and any other value set it to false.
 */
package app.splash;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.MutableState;

public final class DelayedResetRunnable implements Runnable {
    public final int mode;
    public final MutableState state;

    public DelayedResetRunnable(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MutableState state = this.state;
                state.setValue(Boolean.TRUE);
                // Clear the flag again after ten seconds
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedResetRunnable(state, 1), 10000L);
                return;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return;
            default:
                this.state.setValue(Boolean.FALSE);
                return;
        }
    }
}
