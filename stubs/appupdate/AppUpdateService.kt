// Stand-in for the app store's update service, which can't be had here: it answers from a setting,
// the preference "update_available" in the preferences file "app_store_update" (no update unless set).
package appupdate

import android.content.Context

/** The app store's update service: whether the store has a newer version of the app. */
class AppUpdateService(context: Context) {
    private val prefs = context.getSharedPreferences("app_store_update", Context.MODE_PRIVATE)

    fun isUpdateAvailable(): Boolean = prefs.getBoolean("update_available", false)
}
