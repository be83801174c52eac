package com.evrodex.core_resources.core_common_methods

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * Colours the navigation and status bars; [lightSystemBars] gives both bars dark icons (light
 * bars), else light icons.
 */
fun setCoreSystemBarsColors(activity: Activity, navigationBarColor: String, statusBarColor: String, lightSystemBars: Boolean) {
    val window = activity.window
    window.navigationBarColor = Color.parseColor(navigationBarColor)
    window.statusBarColor = Color.parseColor(statusBarColor)
    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    insetsController.isAppearanceLightStatusBars = lightSystemBars
    insetsController.isAppearanceLightNavigationBars = lightSystemBars
}
