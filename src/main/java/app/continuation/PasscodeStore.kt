package app.continuation

import com.evrodex.MainActivity
import java.io.File

/**
 * The app's passcode, kept in the passcode preferences file that [WindowUtil.deletePasscodeStore]
 * deletes. androidx.datastore is not on the class path, so the file holds the passcode as plain text.
 */
class PasscodeStore(activity: MainActivity) {
    private val file = File(activity.filesDir, "datastore/passcode_app_prefs.preferences_pb")

    /** The passcode set, or null while none is. */
    val passcode: String?
        get() = if (file.exists()) file.readText() else null

    fun save(passcode: String) {
        file.parentFile?.mkdirs()
        file.writeText(passcode)
    }
}
