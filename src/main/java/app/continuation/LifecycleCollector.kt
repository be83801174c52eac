package app.continuation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evrodex.MainActivity

// Runs the billing state collection tied to the activity's lifecycle.
suspend fun collectWhileAlive(activity: MainActivity) {
    val lc = activity.lifecycle
    // repeatOnLifecycle rejects INITIALIZED as its target state, and starting work on a destroyed
    // lifecycle would be pointless, so this bails out first.
    if (lc.currentState == Lifecycle.State.DESTROYED) return
    // Because the target state is DESTROYED, the block starts straight away and runs until the
    // lifecycle is destroyed.
    lc.repeatOnLifecycle(Lifecycle.State.DESTROYED) { collectBillingState(activity) }
}
