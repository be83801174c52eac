package app.continuation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evrodex.MainActivity

// Runs the billing state collection tied to the activity's lifecycle.
suspend fun collectWhileAlive(activity: MainActivity) {
    val lifecycle = activity.lifecycle
    // repeatOnLifecycle rejects INITIALIZED as its target state, and starting work on a destroyed
    // lifecycle would be pointless, so this bails out first.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    // The block runs while the lifecycle is at least created, that is, until it is destroyed.
    lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) { collectBillingState(activity) }
}
