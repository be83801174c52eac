package com.evrodex

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.Keep
import app.continuation.PageController

@Keep
class AppAutoLaunchUtil(val dataObjects: PageController) {

	// Variables Related to Permission Handling

	val OVERLAY_PERMISSION_COUNT_CACHE_NAME = "OVERLAY_PERMISSION_COUNT"

	/** This function requests the `overlay permission` from the user if the app does not have permission to `draw over other apps`, at most until it was denied twice. */
	fun requestOverlayPermission() {
		// Any failure while reading preferences or showing the alert is printed and swallowed, so
		// the caller never sees an exception.
		try {
			// Counts how many times the user pressed Deny. It starts at 0 when nothing is stored,
			// and the alert stops after two denials.
			val overlayPermissionCount =
				dataObjects.activity.getSharedPreferences(
					"auto_app_launch_cache",
					Context.MODE_PRIVATE
				).getInt(
					OVERLAY_PERMISSION_COUNT_CACHE_NAME,
					0
				)
			// Check if `overlay permission` is not granted
			if ( !Settings.canDrawOverlays(dataObjects.mainActivity) && overlayPermissionCount < 2 ) {
				// This Intent allows the user to grant `overlay permission` through system settings
				val grantPermissionIntent =
					Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${dataObjects.mainActivity.packageName}"))

				// Permission not granted so we can display alert.
				dataObjects.alerts.showAlert(
							// Message to display in alert to request permission
							"Permission required",
							"This app needs permission to display over other apps to launch automatically after your device restarts. This permission is safe and won't affect other apps.",
							// Button Title for Grant
							"Grant",
							// Button Title for Deny
							"Deny", {
								// Launching permission setting page so user can allow it.
								dataObjects.alerts.launcher.launch(grantPermissionIntent)
							}, {
								// Counting the denial so the request is not shown endlessly
								dataObjects.activity.getSharedPreferences(
									"auto_app_launch_cache",
									Context.MODE_PRIVATE
								).edit()
									.putInt(
										OVERLAY_PERMISSION_COUNT_CACHE_NAME,
										overlayPermissionCount + 1
									).apply()
							}
						)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

}
