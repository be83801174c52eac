package app.continuation

import com.evrodex.MainActivity

// Collects the client's state updates and applies each one to the activity.
suspend fun collectBillingState(activity: MainActivity) {
    // Without a billing client there is nothing to collect, so the function returns at once.
    val client = activity.billingClient ?: return
    getBillingFlow(client)?.collect { state ->
        applyBillingState(activity, state)
    }
}
