/*
 * Reports whether the device is online: it asks the connectivity service, reached through the
 * controller's activity, about the active network, and answers true only when that network has
 * internet capability.
 */
package services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.continuation.PageController

/** Tells whether the device is online. */
class ConnectivityChecker(private val controller: PageController) {
    fun isConnected(): Boolean {
        val manager = controller.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities known for it, gives false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
