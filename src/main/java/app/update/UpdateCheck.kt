package app.update

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import appupdate.AppUpdateService

/**
 * The answer of the app-store update check, asked of the store's update service when the app
 * starts. "Later" on the update sheet sets it false for the rest of the run.
 */
class UpdateCheck(context: Context) {
    val isUpdateAvailable = mutableStateOf(AppUpdateService(context).isUpdateAvailable())
}
