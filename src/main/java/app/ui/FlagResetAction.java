package app.ui;

import S.Y_2;

import p7.z_2;

/**
 * Same contract as ResetFlagAction: run the action, then set the flag to false, whichever mode is
 * given.
 */
public final class FlagResetAction implements E7.a_2 {
    public final int mode;
    public final E7.a_2 action;
    public final Y_2 flag;

    public FlagResetAction(E7.a_2 action, Y_2 flag, int mode) {
        this.mode = mode;
        this.action = action;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                this.action.invoke();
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
