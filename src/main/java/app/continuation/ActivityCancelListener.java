/*
 * Finishes the given MainActivity when the dialog using this listener is cancelled, for example by
 * the back key or a touch outside it.
 */
package app.continuation;

import android.content.DialogInterface;

import com.evrodex.MainActivity;

public final class ActivityCancelListener implements DialogInterface.OnCancelListener {

    public final MainActivity activity;

    public ActivityCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = MainActivity.W;
        activity.finish();
    }
}
