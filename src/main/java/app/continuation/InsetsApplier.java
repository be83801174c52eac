/*
 * Runnable that adjusts the system bars, with the action chosen by kind. Kind 0 picks between
 * setupWindowInsets on API 30 and later and observeLiveData on older versions. Kind 1 shows the
 * navigation and status bars, and other kinds hide them, both through the insets controller of the
 * PageController held in holder.state.
 */
package app.continuation;

import android.os.Build;
import androidx.core.view.WindowInsetsCompat;

import androidx.core.view.WindowInsetsControllerCompat;

import app.ui.controller.AppStateHolder;

public final class InsetsApplier implements Runnable {

    public final int kind;

    public final AppStateHolder holder;

    public InsetsApplier(AppStateHolder holder, int kind) {
        this.kind=kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:
                int sdk = Build.VERSION.SDK_INT;
                AppStateHolder holder = this.holder;
                if (sdk >= 30) {
                    holder.setupWindowInsets();
                } else {
                    holder.observeLiveData();
                }
                return;

            case 1:
                // holder.state must be a PageController, or the cast throws ClassCastException.
                PageController owner = (PageController) this.holder.state;
                WindowInsetsControllerCompat insetsControllerCompat = owner.insetsController;
                // A null controller skips the call, so nothing happens before the controller is
                // set.
                if (insetsControllerCompat != null) {
                    // The compat types carry the same bits and exist below API 30 too, so this
                    // branch runs on any version.
                    insetsControllerCompat.show(WindowInsetsCompat.Type.navigationBars());
                }
                // The field is read again before each call, so each bar is shown or hidden behind
                // its own null check.
                WindowInsetsControllerCompat insetsControllerCompat2 = owner.insetsController;
                if (insetsControllerCompat2 != null) {
                    insetsControllerCompat2.show(WindowInsetsCompat.Type.statusBars());
                }
                return;
        default:
                PageController owner2 = (PageController) this.holder.state;
                WindowInsetsControllerCompat insetsControllerCompat3 = owner2.insetsController;
                if (insetsControllerCompat3 != null) {
                    // Hides the status bars first, then the navigation bars, the reverse of the
                    // show order.
                    insetsControllerCompat3.hide(WindowInsetsCompat.Type.statusBars());
                }
                WindowInsetsControllerCompat insetsControllerCompat4 = owner2.insetsController;
                if (insetsControllerCompat4 != null) {
                    insetsControllerCompat4.hide(WindowInsetsCompat.Type.navigationBars());
                }
                return;
        }
    }
}
