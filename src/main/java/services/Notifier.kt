package services

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import app.continuation.PageController

/** Asks the user for what a page needs; "notification" asks for leave to post notifications. */
class Notifier(private val controller: PageController) {
    /** [force] is false at the only caller; no use of it is known. */
    fun showNotice(kind: String, force: Boolean) {
        if (kind != "notification") return
        val activity = controller.activity
        // Below Android 13 posting notifications needs no runtime permission.
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        controller.notificationPermissionGranted = granted
        if (!granted) {
            activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), controller.notificationRequestCode)
        }
    }
}
