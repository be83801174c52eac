/*
 * Drives the app from the splash to each startup gate's screen: forced update, passcode, expired
 * test environment and onboarding. Most tests launch with a config naming one gate, check the
 * route and text shown, then tap through to the main screen or check that the page stays blocked.
 * The last test keeps the purchase gate on and swaps configs into the running page. It calls
 * routeStartupScreen after each swap to see which gate that same page would pick.
 */
package app.splash

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.screens.ScreenTest
import app.screens.routeOnceAt
import app.screens.shows
import app.screens.tap
import app.screens.type
import com.evrodex.core_resources.app_config.AppConfigObject
import com.evrodex.launchApp
import com.evrodex.page
import com.evrodex.route
import com.evrodex.runFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit

/** From the splash to each startup gate's screen, and on from there. */
@RunWith(RobolectricTestRunner::class)
class StartupGatesTest : ScreenTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aForcedUpdateShowsTheSheetAndLaterGoesOn() {
        // The update flag is written with commit, which stores it synchronously, so it is already
        // in place when the app below starts.
        context.getSharedPreferences("app_store_update", Context.MODE_PRIVATE).edit().putBoolean("update_available", true).commit()
        val page = launchApp(config(""""appUpdate": {"forceUpdate": {"enabled": true}, "title": "New version"}""")).page
        assertEquals("inAppUpdateScreen", page.routeOnceAt("inAppUpdateScreen"))
        assertTrue(shows("New version"))
        tap("Later")
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
    }

    @Test
    fun aPasscodeIsSetThenAskedAndAWrongOneRefused() {
        val gate = """"passcode": {"settings": {}}"""
        fun enter(code: String) {
            type(code)
            tap("OK")
        }
        // First launch: no passcode is stored yet, so the screen asks for one and then for the
        // same code again.
        val first = launchApp(config(gate)).page
        assertEquals("passcodeScreen", first.routeOnceAt("passcodeScreen"))
        enter("1234")
        assertTrue(shows("Enter the passcode again"))
        enter("1234")
        assertEquals("mainScreen", first.routeOnceAt("mainScreen"))
        // The stored passcode file is expected to hold exactly the entered digits.
        assertEquals("1234", File(context.filesDir, "datastore/passcode_app_prefs.preferences_pb").readText())

        // A second launch with the same config finds the stored code, so the screen now checks it
        // instead of setting a new one.
        val page = launchApp(config(gate)).page
        assertEquals("passcodeScreen", page.routeOnceAt("passcodeScreen"))
        enter("9999")
        assertTrue(shows("Wrong passcode"))
        // A wrong code keeps the page on the passcode screen rather than moving on.
        assertEquals("passcodeScreen", page.route)
        enter("1234")
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
    }

    @Test
    fun anExpiredTestEnvironmentBlocksTheApp() {
        val page = launchApp(config(""""environment": {"type": "STAGING", "expiryDate": "2020-01-01T00:00:00Z"}""")).page
        assertEquals("envErrorScreen", page.routeOnceAt("envErrorScreen"))
        assertTrue(shows("This app is not available."))
        // Half a second later the page is still on the error screen, so the block does not clear
        // by itself.
        runFor(500)
        assertEquals("envErrorScreen", page.route)
    }

    @Test
    fun onboardingPagesLeadToTheMainScreen() {
        val page = launchApp(config(""""onboarding": {"config": {"enabled": true, "version": 2, "pages": [
            {"items": [{"type": "text", "text": "Welcome"}], "showButton": true, "button": {"text": "Next"}},
            {"items": [{"type": "text", "text": "Enjoy"}], "showButton": true, "button": {"text": "Start"}}]}}""")).page
        assertEquals("onboardingScreen", page.routeOnceAt("onboardingScreen"))
        tap("Next")
        tap("Start")
        assertEquals("mainScreen", page.routeOnceAt("mainScreen"))
        val prefs = context.getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE)
        assertEquals(2, prefs.getInt("version", 0))
        // The last show time is stored as whole days since the epoch: for example, 172,800,000 ms
        // divided by 86,400,000 gives day 2.
        assertEquals((System.currentTimeMillis() / 86_400_000).toInt(), prefs.getInt("lastShowTimeStamp", 0))
    }

    /** With the purchase gate on (billing unpaid), the app holds on the splash; each config is routed from there. */
    @Test
    fun eachGateFollowsItsRuleAndThePurchaseGateHoldsAfterOnboarding() {
        val purchase = """"inAppPurchase": {"enabled": true}"""
        val page = launchApp(config(purchase)).page
        runFor(1000)
        // Swaps a config into the page, routes from it and returns the route reached. Any screen
        // other than the splash is popped, so the next call starts from the splash again.
        fun routeWith(gates: String): String? {
            page.appConfigState.value = AppConfigObject.parseAppConfigJson(config("$purchase, $gates"))
            routeStartupScreen(page)
            val route = page.route
            if (route != "splashScreen") page.navController!!.popBackStack()
            return route
        }
        val forceUpdate = """"appUpdate": {"forceUpdate": {"enabled": true}}"""
        // Force update is on but no update is available, so there is nothing to show and the
        // purchase gate keeps the splash.
        assertEquals("splashScreen", routeWith(forceUpdate))
        page.appUpdateManager.isUpdateAvailable.value = true
        assertEquals("inAppUpdateScreen", routeWith(forceUpdate))
        assertEquals("splashScreen", routeWith(""""appUpdate": {"forceUpdate": {"enabled": false}}"""))
        // Cleared so the update gate stays quiet for the environment checks below.
        page.appUpdateManager.isUpdateAvailable.value = false

        val now = Instant.now()
        fun environment(type: String, expiry: Any) = routeWith(""""environment": {"type": "$type", "expiryDate": "$expiry"}""")
        // An expiry two days back blocks a DEVELOPMENT build but not PRODUCTION. An expiry taken
        // as the current instant does not block a STAGING build, and neither does a date that
        // cannot be parsed.
        assertEquals("envErrorScreen", environment("DEVELOPMENT", now.minus(2, ChronoUnit.DAYS)))
        assertEquals("splashScreen", environment("PRODUCTION", now.minus(2, ChronoUnit.DAYS)))
        assertEquals("splashScreen", environment("STAGING", now))
        assertEquals("splashScreen", environment("STAGING", "not a date"))

        page.appConfigState.value = AppConfigObject.parseAppConfigJson(config("""$purchase, "onboarding": {"config": {"enabled": true,
            "pages": [{"showButton": true, "button": {"text": "Done"}}]}}"""))
        routeStartupScreen(page)
        assertEquals("onboardingScreen", page.routeOnceAt("onboardingScreen"))
        tap("Done")
        runFor(500)
        // After the onboarding page is done, the page ends on the splash, since the purchase gate
        // still holds it there.
        assertEquals("splashScreen", page.route)
    }
}
