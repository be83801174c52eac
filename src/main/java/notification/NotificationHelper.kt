package notification

import android.content.Context

/** Keeps what the app's notifications tell it. */
class NotificationHelper(private val context: Context) {
    /** Stores when the notification that opened the app was sent. */
    fun saveNotificationTime(time: String) {
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("notificationTime", time).apply()
    }
}
