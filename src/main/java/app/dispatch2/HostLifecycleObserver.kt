package app.dispatch2

import androidx.lifecycle.DefaultLifecycleObserver
import com.evrodex.MainActivity

/**
 * The observer LambdaDispatcher code 0 adds to [host]'s lifecycle; [kind] tells the observing sites
 * apart. It overrides no lifecycle event.
 */
class HostLifecycleObserver(val host: MainActivity, val kind: Int) : DefaultLifecycleObserver
