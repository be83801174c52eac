package app.continuation

import android.content.Context
import android.os.Build
import java.util.Locale

/** A native action a page can start (share, print, camera ...). */
class NativeAction {
    companion object {
        /** Device facts that custom header placeholders name. */
        @JvmStatic
        fun getDeviceInfo(context: Context): Map<String, Any?> {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return mapOf(
                "language" to Locale.getDefault().language,
                "model" to Build.MODEL,
                "osVersion" to Build.VERSION.RELEASE,
                "appId" to context.packageName,
                "appVersion" to packageInfo.versionName,
            )
        }
    }
}
