package app.onboarding

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.evrodex.MainActivity

/**
 * When onboarding was last shown: [prefs] hold the day it was shown ("lastShowTimeStamp", in days
 * since the epoch), the onboarding "version", the app's "versionCode" then, and whether it is shown
 * again after an app update ("showOnAppUpdate").
 */
class ActivationHelper(private val activity: MainActivity) {
    val prefs: SharedPreferences = activity.getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE)

    /**
     * Whether onboarding is due: never shown, its [version] changed, the app was updated since
     * (when asked for), or [showInterval] days have passed since it was shown.
     */
    fun isDue(showInterval: Int?, version: Int?): Boolean {
        if (!prefs.contains("lastShowTimeStamp")) return true
        if (prefs.getInt("version", 1) != (version ?: 1)) return true
        if (prefs.getBoolean("showOnAppUpdate", false) && prefs.getInt("versionCode", 0) != versionCode()) return true
        val today = (System.currentTimeMillis() / (1000 * 60 * 60 * 24)).toInt()
        return showInterval != null && showInterval > 0 && today - prefs.getInt("lastShowTimeStamp", 0) >= showInterval
    }

    /** The app's version code. */
    fun versionCode(): Int {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    }
}
