/*
 * Builds two-button alert dialogs on the activity and registers one result launcher whose result
 * callback does nothing.
 */
package app.continuation

import android.app.AlertDialog
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.evrodex.MainActivity

/** Alerts over the page, and a launcher for the settings screens they lead to. */
class Alerts(private val activity: MainActivity) {
    /**
     * Registered while the object is constructed, because registerForActivityResult throws once
     * the activity has reached the started state.
     */
    val launcher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Each button runs its callback, and the dialog then dismisses itself either way.
     */
    fun showAlert(title: String, message: String, positive: String, negative: String, onPositive: () -> Unit, onNegative: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(negative) { _, _ -> onNegative() }
            .show()
    }
}
