package app.continuation

import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Vibrator
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import app.dispatch2.LambdaDispatcher
import app.ui.controller.AppStateHolder
import appstate.AppState
import com.evrodex.MainActivity
import com.evrodex.launchApp
import com.evrodex.page
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeNoException
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceActionsTest {
    private fun app() = launchApp("""{"version":99,"websiteUrl":"https://example.com"}""")

    @Test
    fun theVibratorAndTheBluetoothAdapterAreTheDevicesOwn() {
        val app = app()
        val activity = app.get()
        assertSame(activity.getSystemService(Vibrator::class.java), LambdaDispatcher(6, AppStateHolder(activity, app.page))())
        assertSame(activity.getSystemService(BluetoothManager::class.java)!!.adapter, MainActivityActions(app.page, 1)())
    }

    @Test
    fun finishEndsTheActivityAndRestartStartsTheAppAfreshAndEndsTheProcess() {
        val closing = app().get()
        LambdaDispatcher(17, closing)()
        assertTrue(closing.isFinishing)

        val app = app()
        val activity = app.get()
        AppState.isActive.value = true
        val exits = mutableListOf<Int>()
        // The process exit is caught here, so the test run goes on.
        try {
            System.setSecurityManager(object : SecurityManager() {
                override fun checkPermission(perm: Permission) {}
                override fun checkPermission(perm: Permission, context: Any?) {}
                override fun checkExit(status: Int) {
                    exits.add(status)
                    throw SecurityException("exit $status")
                }
            })
        } catch (e: UnsupportedOperationException) {
            assumeNoException(e)
        }
        try {
            LambdaDispatcher(activity, app.page)()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals(listOf(0), exits)
        assertFalse(AppState.isActive.value)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theSecureFlagHoldsUntilThePageMovesOn() {
        val app = app()
        val page = app.page
        val window = app.get().window
        WindowUtil.postFlag(app.get(), true)
        page.pendingAppLaunch = true
        assertEquals(FLAG_SECURE, window.attributes.flags and FLAG_SECURE)
        page.webClient.doUpdateVisitedHistory(page.webView, "https://example.com/next", false)
        assertEquals(0, window.attributes.flags and FLAG_SECURE)
    }

    @Test
    fun zoomTogglesPinchZoomWithoutTheButtons() {
        val page = app().page
        val settings = page.webView!!.settings
        ZoomControlsUpdater(true, WebBridge(page), 0).run()
        assertTrue(settings.builtInZoomControls && !settings.displayZoomControls)
        ZoomControlsUpdater(false, WebBridge(page), 0).run()
        assertTrue(!settings.builtInZoomControls && settings.displayZoomControls)
    }
}
