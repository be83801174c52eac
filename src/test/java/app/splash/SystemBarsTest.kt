/*
 * Checks how the app paints the status and navigation bars in four cases: configured colours, the
 * theme colour when none is configured, colours a page set itself, and full-screen mode. The
 * colours are read back from the protection layout that edge-to-edge adds to the decor view. A
 * rotation to landscape shows which colours the activity puts back after a configuration change.
 */
package app.splash

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import androidx.core.view.children
import androidx.core.view.insets.ProtectionLayout
import app.continuation.WindowUtil
import com.evrodex.closeApps
import com.evrodex.MainActivity
import com.evrodex.R
import com.evrodex.launchApp
import com.evrodex.page
import com.evrodex.runFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SystemBarsTest {
    @After
    fun close() = closeApps()

    /**
     * Wraps the given JSON members after a version and website URL; fields must hold at least one
     * member.
     */
    private fun config(fields: String) = """{"version":99,"websiteUrl":"https://example.com",$fields}"""

    /** The app on its main screen, where the splash leads. */
    private fun mainScreen(fields: String) = launchApp(config(fields)).also {
        runFor(200)
        // Navigates straight to the main screen instead of waiting for the splash to lead there.
        it.page.navController!!.navigate("mainScreen")
        runFor(300)
    }

    /** The status and navigation bar colours: edge-to-edge on API 35 paints them in the decor's newest protection layout (top, left, right, bottom). */
    private fun barColours(activity: Activity): List<Int> {
        val layout = (activity.window.decorView as ViewGroup).children.filterIsInstance<ProtectionLayout>().last()
        // Index 0 is the top strip, behind the status bar, and index 3 the bottom one, behind the
        // navigation bar.
        return listOf(0, 3).map { (layout.getChildAt(it).background as ColorDrawable).color }
    }

    private fun rotate(app: ActivityController<MainActivity>) {
        // Copies the current configuration with landscape orientation and delivers it as a
        // configuration change; running the loop lets the activity settle.
        app.configurationChange(Configuration(app.get().resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        runFor(100)
    }

    @Test
    fun theBarsTakeTheConfiguredColoursAgainAfterAConfigurationChange() {
        val app = mainScreen(""""statusBarColor":"#FAFAFA","navigationBarColor":"#202020"""")
        val configured = listOf(Color.parseColor("#FAFAFA"), Color.parseColor("#202020"))
        assertEquals(configured, barColours(app.get()))
        // Red is applied before the rotation, so the assertion after it shows that the configured
        // colours come back.
        WindowUtil.applySystemBarColors(app.get(), "#FF0000", "#FF0000", true)
        rotate(app)
        assertEquals(configured, barColours(app.get()))
        // Icons follow the colour's lightness: dark icons on the light status bar, light ones on the dark navigation bar.
        val appearance = app.get().window.insetsController!!.systemBarsAppearance
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS, appearance and (APPEARANCE_LIGHT_STATUS_BARS or APPEARANCE_LIGHT_NAVIGATION_BARS))
    }

    @Test
    fun coloursThePageSetItselfStayAfterAConfigurationChange() {
        val app = mainScreen(""""statusBarColor":"#123456","navigationBarColor":"#123456"""")
        // Marks the bar colours as set by the page, so the red applied below survives the
        // rotation.
        app.page.uiState.appearance.customBarColors.value = true
        WindowUtil.applySystemBarColors(app.get(), "#FF0000", "#FF0000", false)
        rotate(app)
        assertEquals(listOf(Color.RED, Color.RED), barColours(app.get()))
    }

    @Test
    fun withoutCustomColoursTheAppStartsWithTheThemeColour() {
        // Left on the splash with only a status bar colour configured, both bars still show the
        // theme's primary colour.
        val activity = launchApp(config(""""statusBarColor":"#123456"""")).get()
        val theme = activity.getColor(R.color.primary_color)
        assertEquals(listOf(theme, theme), barColours(activity))
    }

    @Test
    fun fullScreenHidesBothBars() {
        val app = mainScreen(""""fullScreen":true""")
        val bars = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
        // A zero under the mask means neither bar was requested visible.
        assertEquals(0, app.get().window.insetsController!!.requestedVisibleTypes and bars)
    }
}
