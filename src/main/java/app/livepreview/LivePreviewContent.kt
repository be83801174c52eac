package app.livepreview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.continuation.PageController

/**
 * The app's screens: one NavHost on [navController], starting on the splash. [minSplashMillis] is
 * the shortest time the splash stays; [colors] are the theme colours of the config.
 */
@Composable
fun LivePreviewContent(
    navController: NavHostController,
    dataObject: PageController,
    minSplashMillis: Int,
    colors: MutableState<Map<String, String>?>
) {
    NavHost(navController, startDestination = "splashScreen") {
        composable("splashScreen") { }
        composable("mainScreen") { }
        composable("inAppUpdateScreen") { }
        composable("passcodeScreen") { }
        composable("envErrorScreen") { }
        composable("onboardingScreen") { }
        composable("noInternetScreen") { }
        composable("googleGsiLoginScreen") { }
        composable("externalUrlsForLogin") { }
        composable("downloadScreen/{url}") { }
    }
}
