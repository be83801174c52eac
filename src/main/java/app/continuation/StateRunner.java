package app.continuation;

/**
 * Runnable whose only effect is a null check on holder.client; the string argument is ignored.
 */
public final class StateRunner implements Runnable {
    public final int kind;
    public final PageChromeClient holder;

    public StateRunner(PageChromeClient webChromeClientFactory, String string, int kind) {
        this.kind = kind;
        this.holder = webChromeClientFactory;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // getClass throws NullPointerException if client is null.
                holder.client.getClass();
                return;

            default:
                holder.client.getClass();
                return;

        }

    }
}
