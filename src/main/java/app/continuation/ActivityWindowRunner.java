package app.continuation;

import android.os.Build;

import android.os.SystemProperties;

import androidx.collection.MutableObjectList;
import androidx.compose.ui.platform.AndroidComposeView;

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

    /**
     * AndroidComposeView keeps its attached views in the private static field composeViews and
     * has no public accessor for it, so it is read by reflection.
     */
    private static MutableObjectList<?> composeViews() {
        try {
            java.lang.reflect.Field field = AndroidComposeView.class.getDeclaredField("composeViews");
            field.setAccessible(true);
            return (MutableObjectList<?>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                return;

            default:
                MutableObjectList<?> registry = composeViews();

                // Synchronized lock on the registry
                synchronized (registry) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    int i = 0;

                    // Below API 30 each view's flag is updated and only views whose value changed
                    // are invalidated.
                    if (sdkInt < 30) {
                        // Legacy path: Update display flag and refresh individual views if bounds toggled
                        Object[] items = registry.content;
                        int count = registry._size;

                        while (i < count) {
                            AndroidComposeView layoutView = (AndroidComposeView) items[i];
                            boolean currentFlag = layoutView.getShowLayoutBounds();

                            boolean debugLayout = SystemProperties.getBoolean("debug.layout", false);
                            layoutView.setShowLayoutBounds(debugLayout);

                            // If the debug bounds flag changed for this specific view,
                            // post a Runnable (invalidateDescendants) to refresh the layout
                            if (currentFlag != layoutView.getShowLayoutBounds()) {
                                // Invalidation is posted to the view's own thread, not run here
                                // under the lock.
                                layoutView.post(layoutView::invalidateDescendants);
                            }
                            i++;
                        }

                    } else {
                        // Modern Path: Simply trigger an invalidation on all registered views.
                        Object[] items = registry.content;
                        int count = registry._size;

                        // count, not items.length, bounds the loop; slots past count are not read.
                        while (i < count) {
                            AndroidComposeView layoutView = (AndroidComposeView) items[i];
                            layoutView.post(layoutView::invalidateDescendants);
                            i++;
                        }
                    }
                }
                return;
        }
    }
}
