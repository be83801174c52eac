/*
 * Finishes the given MainActivity whenever the dialog using this listener is dismissed, which
 * includes cancels as well as explicit dismiss calls.
 */
package app.continuation;

import android.content.DialogInterface;

import com.evrodex.MainActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {

    public final MainActivity activity;

    public ActivityDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = MainActivity.W;
        activity.finish();
    }
}
