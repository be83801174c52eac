package app.ui;

import S.Y_2;

import p7.z_2;

/**
 * Runs the wrapped action and then clears the flag to false; both mode branches do the same, so
 * the mode value never changes behavior.
 */
public final class ResetFlagAction implements E7.a_2 {
    public final int mode;
    public final E7.a_2 action;
    public final Y_2 flag;

    public ResetFlagAction(E7.a_2 action, Y_2 flag, int mode) {
        this.mode = mode;
        this.action = action;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                this.action.invoke();
                // Cleared only after the action returns, so an exception from the action leaves
                // the flag set.
                this.flag.setValue(Boolean.FALSE);
                return z_2.a;
            }
            default: {
                this.action.invoke();
                this.flag.setValue(Boolean.FALSE);
                return z_2.a;
            }
        }
    }
}
