package app.continuation;

import android.os.Build;

import K0.AndroidComposeView;
import K0.LayoutInvalidator;
import K0.DebugFlags;
import s.ViewRegistry;

/**
 * Runnable: kind 0 does nothing; any other kind refreshes layout-bounds debug drawing on every
 * registered compose view.
 */
public final class ActivityWindowRunner implements Runnable {
    public final int kind;





    public ActivityWindowRunner(int kind) {
    this.kind=kind;
    }

    private final void noop() {}

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                return;

            default:
                ViewRegistry registry = AndroidComposeView.registry;

                // Synchronized lock on the registry
                synchronized (registry) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    int i = 0;

                    // Below API 30 each view's flag is updated and only views whose value changed
                    // are invalidated.
                    if (sdkInt < 30) {
                        // Legacy path: Update display flag and refresh individual views if bounds toggled
                        Object[] items = registry.items;
                        int count = registry.count;

                        while (i < count) {
                            AndroidComposeView layoutView = (AndroidComposeView) items[i];
                            boolean currentFlag = layoutView.getShowLayoutBounds();

                            boolean licensed = DebugFlags.layoutBoundsEnabled();
                            layoutView.setShowLayoutBounds(licensed);

                            // If the debug bounds flag changed for this specific view,
                            // post a Runnable (LayoutInvalidator) to refresh the layout
                            if (currentFlag != layoutView.getShowLayoutBounds()) {
                                // Invalidation is posted to the view's own thread, not run here
                                // under the lock.
                                layoutView.post(new LayoutInvalidator(layoutView, 2));
                            }
                            i++;
                        }

                    } else {
                        // Modern Path: Simply trigger an invalidation on all registered views.
                        Object[] items = registry.items;
                        int count = registry.count;

                        // count, not items.length, bounds the loop; slots past count are not read.
                        while (i < count) {
                            AndroidComposeView layoutView = (AndroidComposeView) items[i];
                            layoutView.post(new LayoutInvalidator(layoutView, 3));
                            i++;
                        }
                    }
                }
                return;
        }
    }
}
