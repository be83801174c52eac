/*
 * Checks ActivationHelper.isDue against preferences written by shown(): the last show day, the
 * version, showOnAppUpdate and the versionCode at that show. Read from the calls, isDue's first
 * argument is a day interval (null or 3) and its second a version. Never shown, it is due. Shown
 * today, it is not due for version 1 but is for version 2. Shown 2 days ago with interval 3 it is
 * not due, and with no interval it is not due either. At 3 days it is due. A changed versionCode
 * makes it due only when showOnAppUpdate is set.
 */
package app.onboarding

import com.evrodex.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivationHelperTest {
    private val helper = ActivationHelper(Robolectric.buildActivity(MainActivity::class.java).get())
    /**
     * Whole days since the epoch, the unit of lastShowTimeStamp.
     */
    private val today = (System.currentTimeMillis() / 86_400_000).toInt()

    private fun shown(daysAgo: Int, version: Int = 1, showOnAppUpdate: Boolean = false, versionCode: Int = helper.versionCode()) =
        helper.prefs.edit().putInt("lastShowTimeStamp", today - daysAgo).putInt("version", version)
            .putBoolean("showOnAppUpdate", showOnAppUpdate).putInt("versionCode", versionCode).commit()

    @Test
    fun onboardingIsDueWhenNeverShownANewVersionAnAppUpdateOrTheIntervalPassed() {
        assertTrue(helper.isDue(null, 1))
        shown(daysAgo = 0)
        assertFalse(helper.isDue(3, 1))
        assertTrue(helper.isDue(3, 2))
        shown(daysAgo = 2)
        assertFalse(helper.isDue(3, 1))
        assertFalse(helper.isDue(null, 1))
        shown(daysAgo = 3)
        assertTrue(helper.isDue(3, 1))
        shown(daysAgo = 0, versionCode = helper.versionCode() + 1)
        assertFalse(helper.isDue(3, 1))
        shown(daysAgo = 0, showOnAppUpdate = true, versionCode = helper.versionCode() + 1)
        assertTrue(helper.isDue(3, 1))
    }
}
