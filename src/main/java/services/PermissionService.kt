package services

import android.Manifest
import android.content.pm.PackageManager
import app.continuation.PageController
import com.evrodex.MainActivity

/** Whether the app holds the permission that pages need: network access. */
class PermissionService(private val activity: MainActivity, private val controller: PageController) {
    fun isGranted(): Boolean =
        activity.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED

    fun checkAccess(): Boolean = isGranted()
}
