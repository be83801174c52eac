/*
 * Runnable that either sets or clears window flag 8192 on a MainActivity, or turns skip-silence on
 * or off for an ExoPlayer; the constructor that is used fixes kind.
 */
package app.continuation;

import com.evrodex.MainActivity;

import androidx.media3.exoplayer.ExoPlayer;

public final class WindowFlagSetter implements Runnable {
    public final int kind;

    public final boolean enabled;
    public final Object target;

    /**
     * Kind 1: updates the player's skip-silence setting.
     */
    public WindowFlagSetter(ExoPlayer player, boolean enabled) {
        this.kind=1;
        this.target = player;
        this.enabled = enabled;
    }


    /**
     * Kind 0: toggles window flag 8192 on the activity's window.
     */
    public WindowFlagSetter(MainActivity mainActivity, boolean enabled) {
        this.kind=0;
        this.enabled = enabled;
        this.target = mainActivity;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0: {
                boolean enabled = this.enabled;
                MainActivity mainActivity = (MainActivity) target;
                if (enabled) {
                    // Passing 8192 as both value and mask changes only that bit and leaves the
                    // other window flags as they are.
                    mainActivity.getWindow().setFlags(8192, 8192);
                } else {
                    mainActivity.getWindow().clearFlags(8192);
                }
                return;
            }

            default: {
                // ExoPlayer expects calls on its application thread, so this runnable should be
                // posted there.
                boolean value = enabled;
                // The player sends its change event (23) only on a real change, so setting the
                // same value twice sends nothing.
                ((ExoPlayer) target).setSkipSilenceEnabled(value);
                return;
            }
        }



    }
}
