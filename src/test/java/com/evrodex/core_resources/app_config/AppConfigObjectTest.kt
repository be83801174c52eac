/*
 * Checks how AppConfigObject picks its config: the bundled one, at version 1, or a copy stored
 * under "ota_data" in "app_prefs" when that copy's version is higher. Tests that need a stored
 * copy write it with commit before loading, so the load sees it.
 */
package com.evrodex.core_resources.app_config

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigObjectTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @Test
    fun loadsTheBundledConfigWithItsEnvs() {
        val config = AppConfigObject.loadAppConfigData(context)!!
        assertEquals(1, config.version)
        assertEquals(mapOf("REGION" to "eu"), config.urlPolicyContext!!.envs)
        assertEquals(config, AppConfigObject.getAppConfigObject())
    }

    @Test
    fun usesANewerStoredOtaCopy() {
        // The envs sit at the top level of the stored JSON, yet the loaded config shows them under
        // urlPolicyContext.
        prefs.edit().putString("ota_data", """{"version": 5, "urlPolicyContext": {"baseUrl": "https://ota.example"}, "envs": {"A": "b"}}""").commit()
        val config = AppConfigObject.loadAppConfigData(context)!!
        assertEquals(5, config.version)
        assertEquals("https://ota.example", config.urlPolicyContext!!.baseUrl)
        assertEquals(mapOf("A" to "b"), config.urlPolicyContext!!.envs)
    }

    @Test
    fun dropsAnOlderStoredOtaCopyWithItsKeys() {
        // Version 0 is below the bundled 1, so the load falls back to the asset and removes the
        // stored copy along with its splash and video keys.
        prefs.edit().putString("ota_data", """{"version": 0}""").putString("ota_splash", "x").putString("OTA_VIDEO_PATH", "y").commit()
        val config = AppConfigObject.loadAppConfigData(context)!!
        assertEquals(1, config.version)
        assertNull(prefs.getString("ota_data", null))
        assertNull(prefs.getString("ota_splash", null))
        assertNull(prefs.getString("OTA_VIDEO_PATH", null))
    }

    @Test
    fun apiVersionMustBeatTheAssetAndTheStoredCopy() {
        assertTrue(AppConfigObject.isApiVersionGreaterThanLocal(context, 2))
        assertFalse(AppConfigObject.isApiVersionGreaterThanLocal(context, 1))
        // With a stored version 3 the bar rises from the asset's 1 to 3: 3 no longer counts as
        // newer, 4 does.
        prefs.edit().putString("ota_data", """{"version": 3}""").commit()
        assertFalse(AppConfigObject.isApiVersionGreaterThanLocal(context, 3))
        assertTrue(AppConfigObject.isApiVersionGreaterThanLocal(context, 4))
    }
}
