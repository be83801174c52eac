// Stand-in for the app store's billing service, which can't be had here: nothing is ever bought, so
// it answers unpaid.
package billing

import kotlinx.coroutines.flow.MutableStateFlow

/** The app store's billing: whether the app's purchase is paid. */
class BillingClient {
    val purchased = MutableStateFlow(false)
}
