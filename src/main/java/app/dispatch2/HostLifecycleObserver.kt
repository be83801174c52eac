package app.dispatch2

import androidx.lifecycle.DefaultLifecycleObserver
import com.evrodex.MainActivity

/**
 * The observer LambdaDispatcher code 0 adds to [host]'s lifecycle; [kind] tells the observing sites
 * apart. What it did on the lifecycle events did not survive in the first commit.
 */
class HostLifecycleObserver(val host: MainActivity, val kind: Int) : DefaultLifecycleObserver
