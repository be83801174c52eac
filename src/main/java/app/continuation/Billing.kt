package app.continuation

import billing.BillingClient
import com.evrodex.MainActivity
import kotlinx.coroutines.flow.Flow

/** The purchase state the billing client reports: true once the app's purchase is paid. */
fun getBillingFlow(client: BillingClient): Flow<Boolean>? = client.purchased

/** A paid purchase lets the app past its purchase gate, on to the main screen. */
fun applyBillingState(activity: MainActivity, paid: Boolean) {
    val page = activity.dataObject
    val navController = page.navController ?: return
    if (paid && page.isInAppPurchaseEnabled() && navController.currentDestination?.route == "splashScreen") {
        navController.navigate("mainScreen")
    }
}
