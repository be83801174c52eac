/*
 * Click callback that runs its action first and then writes false into the flag state.
 * ListItemContent remembers one of these for each list row.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagAction implements Function0 {
    public final int mode;
    public final Function0 action;
    public final MutableState flag;

    public ResetFlagAction(Function0 action, MutableState flag, int mode) {
        this.mode = mode;
        this.action = action;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Every mode takes the same steps, and an exception from the action leaves the flag
        // unchanged.
        switch (mode) {
            case 0: {
                this.action.invoke();
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                this.action.invoke();
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
