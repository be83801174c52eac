package app.splash

import android.os.Build
import app.continuation.InsetsApplier
import app.continuation.PageController
import app.continuation.PermissionStateRefresher
import app.continuation.WindowUtil
import com.evrodex.common_method_util.CommonMethodsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun statusBarColorSetup(host: PageController) {
    // Default bar colours are applied only on API 30+ without light bars; otherwise
    // setStatusBarColor is used. Note the navigation colour is passed first in one call and
    // second in the other.
    if (host.appConfig?.lightSystemBars != true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val statusBarColor = CommonMethodsUtil.statusBarColor
        WindowUtil.applySystemBarColorsDefault(
            CommonMethodsUtil.navigationBarColor,
            statusBarColor,
            host.activity, 0
        )
    } else {
        WindowUtil.setStatusBarColor(
            host.mainActivity,
            CommonMethodsUtil.statusBarColor,
            CommonMethodsUtil.navigationBarColor,
            true
        )
    }
    // Registered after the initial colours, so later configuration changes are handled by
    // ConfigChangeObserver kind 0; skipped when the configuration holder is null.
    host.configEvents?.changes?.observe(
        host.activity,
        ConfigChangeObserver(0, host)
    )
    // Full screen (the config's fullScreen): the window's insets controller is taken on the UI
    // thread (PermissionStateRefresher), then both bars are hidden.
    val holder = host.stateHolder
    if (CommonMethodsUtil.fullScreenCheck && holder != null) {
        coroutineScope { (PermissionStateRefresher(holder, null) as suspend CoroutineScope.() -> Unit)(this) }
        host.mainActivity.runOnUiThread(InsetsApplier(holder, 2))
    }
}
