/*
 * Runnable that clears one flag on a ResetTarget: loading for kind 0, pending for any other kind.
 */
package app.continuation;

public final class FlagResetRunner implements Runnable {
    public final int kind;



    public final ResetTarget target;

    public FlagResetRunner(ResetTarget resetTarget, int kind) {
        this.kind=kind;
        this.target = resetTarget;
    }

    @Override
    public final void run() {
        // Each run only writes false, so running it again leaves the same state.
        switch (kind){
            case 0:
                this.target.loading = false;
                return;
            default:
                ResetTarget resetTarget = this.target;
                resetTarget.pending = false;
                return;
        }

    }
}
