/*
 * Holds window helpers: deleting a stored passcode file, posting a window flag change to the UI
 * thread, matching a URL against a route list, and colouring the system bars. The colour helpers
 * parse hex strings and choose light or dark bar icons by the colour's luminance. They use
 * WindowInsetsController from Android 11 (R) and systemUiVisibility bits on older versions.
 */
package app.continuation

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.WindowInsetsController
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import app.config.UrlPolicyContext
import app.matching.UrlMatcher
import com.evrodex.MainActivity
import com.evrodex.common_method_util.CommonMethodsUtil
import java.io.File

object WindowUtil {
    /**
     * Deletes the passcode preferences file under filesDir if it exists. Any exception is
     * swallowed, so a failure goes unreported.
     */
    fun deletePasscodeStore(activity: MainActivity) {
        try {
            val file = File(activity.filesDir, "datastore/passcode_app_prefs.preferences_pb")
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The flag change is posted to the UI thread, so it happens after this returns, not during the
     * call.
     */
    fun postFlag(activity: MainActivity, secure: Boolean) {
        activity.runOnUiThread(WindowFlagSetter(activity, secure))
    }

    // Index of the first route whose match rules or pattern fit the url, or -1.
    fun findRouteIndex(url: String, list: ArrayList<String>, matchRules: ArrayList<HashMap<String, String>>, policyContext: UrlPolicyContext): Int {
        // i2 is the index being checked; indexType holds i2 + 1 and becomes the next index.
        var i2 = 0
        for (obj in list) {
            val indexType = i2 + 1
            val str = obj
            if (matchRules.isNotEmpty()) {
                // matchRules is read at the same index as list, so when it is non-empty it must have at
                // least as many entries.
                val map = matchRules[i2]
                for (key in map.keys.toList()) {
                    val matchType = map[key]
                    if (matchType == "exact" && url == key) {
                        return i2
                    }
                    if (matchType == "start" && url.startsWith(key, false)) {
                        return i2
                    }
                }
            }
            // The route string is checked with UrlMatcher only after no rule for that route
            // matched.
            if (UrlMatcher.matches(str, url, policyContext)) {
                return i2
            }
            i2 = indexType
        }
        return -1
    }

    fun applySystemBarColors(mainActivity: AppCompatActivity, navColorCode: String, statusColorCode: String, b: Boolean) {
        try {
            // Both bars get a dark SystemBarStyle. An invalid colour string throws
            // IllegalArgumentException, which is logged, so the rest of the method does not run.
            val statusBarStyle = SystemBarStyle.Companion.dark(Color.parseColor(statusColorCode))
            val navigationBarStyle = SystemBarStyle.Companion.dark(Color.parseColor(navColorCode))
            mainActivity.enableEdgeToEdge(statusBarStyle, navigationBarStyle)
            // When b is false, icon appearance is worked out again from each colour's luminance
            // and may override the dark style.
            if (!b) {
                applyStatusBarAppearance(mainActivity, statusColorCode)
                applyNavigationBarAppearance(mainActivity, navColorCode)
            }
        } catch (e: Exception) {
            Log.e("setSystemBarsColor", e.message.toString())
        }
    }

    fun applySystemBarColorsDefault(navColorCode: String, statusColorCode: String, mainActivity: AppCompatActivity, mask: Int) {
        // Bit 0 of mask picks the configured navigation colour over navColorCode. For example, mask = 8 leaves bit
        // 0 clear, so navColorCode is used.
        applySystemBarColors(mainActivity, if ((mask and 1) != 0) CommonMethodsUtil.navigationBarColor else navColorCode, statusColorCode, false)
    }

    fun setStatusBarColor(activity: Activity, statusColorCode: String, navColorCode: String?, isStatusBarColorChange: Boolean) {
        // Writes the colours directly to the window. If isStatusBarColorChange is true,
        // navColorCode must be non-null, or the !! throws.
        activity.window.statusBarColor = Color.parseColor(statusColorCode)
        applyStatusBarAppearance(activity, statusColorCode)
        if (isStatusBarColorChange) {
            activity.window.navigationBarColor = Color.parseColor(navColorCode!!)
            applyNavigationBarAppearance(activity, navColorCode)
        }
    }

    fun applyNavigationBarAppearance(activity: Activity, navColorCode: String) {
        // A luminance above 0.5 counts as light and asks for dark icons. For example, #ffffff has
        // luminance 1.0 and black has 0.0.
        val isColorLight = Color.luminance(Color.parseColor(navColorCode)) > 0.5
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val insetsController = activity.window.decorView.windowInsetsController
                if (insetsController != null) {
                    if (isColorLight) {
                        // The second argument limits the change to the light-navigation flag, so
                        // other appearance bits are kept.
                        insetsController.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                        )
                    } else {
                        insetsController.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val decorView = activity.window.decorView
            val systemUiVisibility = decorView.systemUiVisibility
            // Before R, bit 16 of systemUiVisibility is set or cleared only on O and later. Below
            // O, the flags are left unchanged.
            decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isColorLight) {
                    systemUiVisibility or 16
                } else {
                    systemUiVisibility and 16.inv()
                }
            } else {
                systemUiVisibility
            }
        }
    }

    fun applyStatusBarAppearance(activity: Activity, statusColorCode: String) {
        val isColorLight = Color.luminance(Color.parseColor(statusColorCode)) > 0.5
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val insetsController = activity.window.decorView.windowInsetsController
                if (insetsController != null) {
                    if (isColorLight) {
                        insetsController.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    } else {
                        insetsController.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val decorView = activity.window.decorView
            val systemUiVisibility = decorView.systemUiVisibility
            // Uses the same luminance test. Before R, bit 8192 is set for light colours and
            // cleared otherwise, and other bits stay as they were.
            decorView.systemUiVisibility = if (isColorLight) {
                systemUiVisibility or 8192
            } else {
                systemUiVisibility and 8192.inv()
            }
        }
    }
}
