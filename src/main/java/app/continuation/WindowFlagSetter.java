package app.continuation;

import com.evrodex.MainActivity;

import app.ui.controller.ControllerRef;
import k2.LogTags;
import o2.EventPayload;
import o2.SessionHolder;
import o2.SettingsState;

public final class WindowFlagSetter implements Runnable {
    public final int kind;

    public final boolean enabled;
    public final Object target;

    /**
     * Kind 1: updates the session setting flag.
     */
    public WindowFlagSetter(ControllerRef controller, boolean enabled) {
        this.kind=1;
        this.target = controller;
        this.enabled = enabled;
    }


    /**
     * Kind 0: toggles a window flag on the activity.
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
                    // 8192 is WindowManager.LayoutParams.FLAG_SECURE, which blocks screenshots and
                    // hides content on insecure displays.
                    mainActivity.getWindow().setFlags(8192, 8192);
                } else {
                    mainActivity.getWindow().clearFlags(8192);
                }
                return;
            }

            default: {
                boolean value = enabled;
                SessionHolder session = ((ControllerRef) target).session;

                String str = LogTags.TAG;

                SettingsState settings = session.settings;
                // The event fires only on a real change, so setting the same value twice sends
                // nothing.
                if (settings.active != value) {
                    settings.active = value;
                    settings.events.dispatch(23, new EventPayload(value));
                }
                return;
            }
        }



    }
}
