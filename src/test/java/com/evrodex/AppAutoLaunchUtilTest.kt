package com.evrodex

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppAutoLaunchUtilTest {
    private fun app() = launchApp("""{"version":99,"websiteUrl":"https://example.com","runAfterSplash":true}""")

    /** The overlay request's alert, answered with [button]; null when none shows. */
    private fun answer(page: app.continuation.PageController, button: Int): AlertDialog? {
        ShadowAlertDialog.reset()
        page.onSplashDone()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? ?: return null
        dialog.getButton(button).performClick()
        ShadowLooper.idleMainLooper()
        return dialog
    }

    @Test
    fun denialsAreCountedAndTheRequestStopsAfterTwo() {
        val app = app()
        repeat(2) { answer(app.page, DialogInterface.BUTTON_NEGATIVE)!! }
        assertNull(answer(app.page, DialogInterface.BUTTON_NEGATIVE))
        assertEquals(2, app.get().getSharedPreferences("auto_app_launch_cache", Context.MODE_PRIVATE).getInt("OVERLAY_PERMISSION_COUNT", 0))
    }

    @Test
    fun grantOpensTheAppsOverlaySettings() {
        val app = app()
        answer(app.page, DialogInterface.BUTTON_POSITIVE)!!
        val settings = shadowOf(app.get()).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        assertEquals("package:com.evrodex", settings.dataString)
    }
}
