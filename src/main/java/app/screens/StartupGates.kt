package app.screens

import app.continuation.PageController
import app.continuation.isInAppPurchaseEnabled
import app.splash.routeStartupScreen

/**
 * Leaves a startup gate's screen once its action is done: back to the splash, from which the
 * startup goes on to the next gate or the main screen (the purchase gate holds on the splash).
 */
fun leaveStartupGate(page: PageController) {
    page.navController?.popBackStack()
    routeStartupScreen(page)
}

/**
 * Leaves onboarding after its last page: back to the splash, where the purchase gate holds while
 * the purchase is unpaid, or else on to the main screen.
 */
fun leaveOnboarding(page: PageController) {
    val navController = page.navController ?: return
    navController.popBackStack()
    if (!page.isInAppPurchaseEnabled()) {
        navController.navigate("mainScreen")
    }
}
