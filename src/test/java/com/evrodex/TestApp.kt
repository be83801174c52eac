package com.evrodex

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.continuation.PageController
import app.splash.showSplash
import com.evrodex.common_method_util.CommonMethodsUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the app with [config] (a config JSON; the bundled one when null), as a newer stored OTA copy, and
 * [intent] as its launch intent (the launcher's when null).
 */
fun launchApp(config: String? = null, intent: Intent? = null): ActivityController<MainActivity> {
    showSplash = true
    CommonMethodsUtil.livePreviewActivityVisibleState = false
    val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    // A device grants the network permission at install; Robolectric only when asked.
    shadowOf(context).grantPermissions(Manifest.permission.INTERNET)
    val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    if (config != null) prefs.edit().putString("ota_data", config).commit()
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** Lets [millis] pass, in real time (for coroutine delays) and on the main looper. */
fun runFor(millis: Long) {
    var left = millis
    while (left > 0) {
        Thread.sleep(50)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        left -= 50
    }
}

val ActivityController<MainActivity>.page: PageController get() = get().dataObject

/** The route on screen. */
val PageController.route: String? get() = navController?.currentDestination?.route
