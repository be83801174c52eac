package app.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.continuation.PageController
import com.evrodex.MainActivity

/** "Update now": opens the app's page in the app store (the store's web page if no store app). */
class DismissUpdateAction(
    private val activity: MainActivity,
    private val host: PageController,
) : () -> Unit {
    override fun invoke() {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }
}
