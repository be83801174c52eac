package app.continuation;

/**
 * Runnable that shows a scheduled ad of holder's ad client: kind 0 a full-screen ad, other kinds a
 * reward ad, for the ad id it was given.
 */
public final class StateRunner implements Runnable {
    public final int kind;
    public final PageChromeClient holder;
    public final String adId;

    public StateRunner(PageChromeClient webChromeClientFactory, String string, int kind) {
        this.kind = kind;
        this.holder = webChromeClientFactory;
        this.adId = string;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                holder.client.showFullscreen(adId);
                return;
            default:
                holder.client.showReward(adId);
                return;
        }
    }
}
