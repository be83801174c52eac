/*
 * Hosts the app's navigation graph of ten routes, which starts on the splash. While this
 * composable stays in the composition, it also keeps three observers on the page's progress. The
 * splash route draws a visual chosen by the config's splash type, then starts the preview steps
 * and the main-screen loading. The main route sets the status bar and shows the content with the
 * upload chooser.
 */
package app.livepreview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.continuation.AdHolder
import app.continuation.ObserverAdapter
import app.continuation.PageController
import app.continuation.WebViewCallbacks
import app.screens.DownloadScreen
import app.screens.ExternalLoginScreen
import app.screens.GoogleSignInScreen
import app.screens.NoInternetScreen
import app.screens.PasscodeScreen
import app.screens.leaveOnboarding
import app.dispatch.CallbackFactory
import app.splash.initPreview
import app.splash.loadMainScreen
import app.splash.previewRefresh
import app.splash.showLottieSplash
import app.splash.showMainContent
import app.splash.showSplashImage
import app.splash.showSplashScreen
import app.splash.showSplashVideo
import app.splash.statusBarColorSetup
import app.iconics.ActionDispatcher
import app.ui2.AppUiHelpers
import com.evrodex.R
import upload.FileChooserSheet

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
    // Page progress drives the media script (callback 9), the first-page notice (callback 11) and
    // the ads of the page (ActionDispatcher 10).
    DisposableEffect(dataObject) {
        // This may be null. Then every safe call below skips, so nothing is observed and nothing
        // is removed.
        val progress = dataObject.webChromeState?.liveData
        val media = ObserverAdapter(WebViewCallbacks(dataObject, 9), 9)
        val firstPage = ObserverAdapter(WebViewCallbacks(dataObject, 11), 11)
        // Each adapter only forwards every progress value to its callback and filters nothing.
        val ads = ObserverAdapter(ActionDispatcher(10, AdHolder(dataObject)), 10)
        // Observed forever (and removed on dispose): the splash's DelayCheck removes the activity's
        // observers of the progress when it routes.
        progress?.observeForever(media)
        progress?.observeForever(firstPage)
        progress?.observeForever(ads)
        // Removal must happen here: observeForever ties the observers to no lifecycle, so without
        // it they would keep firing after this screen leaves.
        onDispose {
            progress?.removeObserver(media)
            progress?.removeObserver(firstPage)
            progress?.removeObserver(ads)
        }
    }
    // Navigating to a route string that is not declared below throws, so a renamed route must be
    // renamed at every navigate call.
    NavHost(navController, startDestination = "splashScreen") {
        composable("splashScreen") {
            val splash = dataObject.appConfig.splash
            // Only a missing colour falls back to white. A present value goes through parseColor,
            // which accepts forms such as #RRGGBB and #AARRGGBB and throws on others.
            val background = splash?.backgroundColor?.let { Color(android.graphics.Color.parseColor(it)) } ?: Color.White
            Box(Modifier.fillMaxSize().background(background), contentAlignment = Alignment.Center) {
                // A missing splash, or any type other than LOTTIE and VIDEO, shows the placeholder
                // at 160dp. For VIDEO, the last argument is true when videoUrl does not start with
                // http, including when it is null.
                when (splash?.type) {
                    "LOTTIE" -> showLottieSplash(dataObject)
                    "VIDEO" -> showSplashVideo(splash.videoUrl, dataObject, 1f, splash.videoUrl?.startsWith("http") != true)
                    else -> showSplashImage(dataObject, R.drawable.splash_placeholder, Modifier.size(160.dp))
                }
            }
            // Keyed on Unit, this runs each time the splash route enters the composition and is
            // cancelled if the route leaves first. initPreview finishes before previewRefresh
            // starts.
            LaunchedEffect(Unit) {
                initPreview(dataObject)
                previewRefresh(dataObject)
            }
            // This is a separate effect, so main-screen loading runs alongside the preview steps
            // instead of waiting for them.
            LaunchedEffect(Unit) { loadMainScreen(dataObject, dataObject.mainActivity) }
            // Leaving the splash lets it run its hide rule again when it comes back.
            DisposableEffect(Unit) { CallbackFactory(19).invoke(this) as DisposableEffectResult }
        }
        composable("mainScreen") {
            // This runs once each time the main route is entered.
            LaunchedEffect(Unit) { statusBarColorSetup(dataObject) }
            showMainContent(dataObject)
            // The chooser sheet of a page's file input (uploads).
            FileChooserSheet(dataObject)
        }
        composable("inAppUpdateScreen") { showSplashScreen(dataObject.mainActivity, dataObject) }
        composable("passcodeScreen") { PasscodeScreen(dataObject) }
        composable("envErrorScreen", content = blockComposable)
        composable("onboardingScreen") {
            AppUiHelpers.onboardingScreen(dataObject, dataObject.mainActivity) { leaveOnboarding(dataObject) }
        }
        composable("noInternetScreen") { NoInternetScreen(dataObject) }
        composable("googleGsiLoginScreen") { GoogleSignInScreen(dataObject) }
        composable("externalUrlsForLogin") { ExternalLoginScreen(dataObject) }
        // A missing url argument becomes an empty string, so DownloadScreen always gets a non-null
        // value. A URL placed in the route must be encoded, or its slashes would stop it matching
        // this pattern.
        composable("downloadScreen/{url}") { entry -> DownloadScreen(dataObject, entry.arguments?.getString("url") ?: "") }
    }
}
