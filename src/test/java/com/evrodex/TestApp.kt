package com.evrodex

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.continuation.PageController
import app.splash.showSplash
import com.evrodex.common_method_util.CommonMethodsUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** The apps started in the running test; [closeApps] closes them. */
private val launched = mutableListOf<ActivityController<MainActivity>>()

/**
 * Starts the app with [config] (a config JSON; the bundled one when null), as a newer stored OTA copy, and
 * [intent] as its launch intent (the launcher's when null).
 */
fun launchApp(config: String? = null, intent: Intent? = null): ActivityController<MainActivity> {
    prepareStart(config)
    // A device grants the network permission at install; Robolectric only when asked.
    shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.INTERNET)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { launched += it }
}

/** Readies a start with [config] (when not null) as a newer stored OTA copy: the splash shows, outside live preview. */
fun prepareStart(config: String?) {
    showSplash = true
    CommonMethodsUtil.livePreviewActivityVisibleState = false
    val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    if (config != null) prefs.edit().putString("ota_data", config).commit()
}

/**
 * Closes the apps the test started, so none of their coroutines or Compose frames is left waiting on the next
 * test's looper; each test class that starts the app calls it after each test.
 */
fun closeApps() {
    launched.forEach { if (!it.get().isDestroyed) runCatching { it.pause().stop().destroy() } }
    launched.clear()
    runFor(100)
}

/** The device's active network reaches the internet from now on. */
fun goOnline() {
    val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
    val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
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
