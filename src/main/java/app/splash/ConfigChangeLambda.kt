/*
 * Reacts to several unrelated page events, with label choosing the behavior for the object's
 * lifetime: delivering a pending share result, building a dispose handler, recoloring the system
 * bars, tracking orientation, and reading purchase state once a permission is held. Every branch
 * reads from the shared PageController and one MutableState. That state's value type depends on
 * the label: a Boolean for 0 and 4, an AppConfig for 2, and a PurchaseConfig or null for the last
 * branch. Any other value makes the casts throw.
 */
package app.splash

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import androidx.compose.runtime.MutableState
import config.AppConfig
import app.config.PurchaseConfig
import app.continuation.PageController
import app.continuation.WindowUtil
import app.effect.DisposeHandler

class ConfigChangeLambda(
    val host: PageController,
    val stateHolder: MutableState<*>,
    val label: Int,
) : (Any?) -> Any? {

    override fun invoke(paramObject: Any?): Any? = when (label) {
        0 -> {
            // With no share helper or no pending intent nothing is delivered, yet the flag below
            // is still cleared.
            host.shareHelper?.let { shareHelper ->
                shareHelper.pendingIntent
                    ?.also { intent ->
                        shareHelper.deliver(shareHelper.parseResult(intent))
                        // Clearing the intent after delivery means a later call finds null and
                        // does not deliver the same result twice.
                        host.shareHelper?.pendingIntent = null
                    }
            }
            (stateHolder as MutableState<Boolean>).value = false
            Unit
        }
        1 -> DisposeHandler(3, host, stateHolder)
        2 -> {
            val isAdvancedEnabled = host.appConfig?.advancedEnabled == true
            // A null appConfig counts as not advanced. The two helpers take the colors in opposite
            // order: secondary first for the default helper, primary first for setStatusBarColor.
            // A missing color falls back to white.
            if (!isAdvancedEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowUtil.applySystemBarColorsDefault(
                    (stateHolder.value as AppConfig).secondaryColor ?: "#FFFFFF",
                    (stateHolder.value as AppConfig).primaryColor ?: "#FFFFFF",
                    host.activity, 0
                )
            } else {
                WindowUtil.setStatusBarColor(
                    host.mainActivity,
                    (stateHolder.value as AppConfig).primaryColor ?: "#FFFFFF",
                    (stateHolder.value as AppConfig).secondaryColor ?: "#FFFFFF",
                    true
                )
            }
            Unit
        }
        3 -> {
            val isAdvancedEnabled = host.appConfig?.advancedEnabled == true
            // Same split as label 2, but one string, the state value's toString, supplies the
            // color; a null value becomes the text "null".
            if (!isAdvancedEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowUtil.applySystemBarColorsDefault(
                    "", stateHolder.value.toString(),
                    host.activity, 1
                )
            } else {
                WindowUtil.setStatusBarColor(
                    host.mainActivity,
                    stateHolder.value.toString(),
                    null,
                    false
                )
            }
            Unit
        }
        4 -> {
            val configuration = paramObject as Configuration
            // Portrait and undefined orientation both give false.
            val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            (stateHolder as MutableState<Boolean>).value = isLandscape

            val window2 = host.mainActivity
            // Status and navigation bars get the same background color. The !! throws if the
            // theme, colors or background is missing, and Color.parseColor throws on a string it
            // cannot parse.
            val statusColor = host.appConfig.systemBarTheme?.colors?.background!!
            window2.window.statusBarColor = Color.parseColor(statusColor)

            val navColor = host.appConfig.systemBarTheme?.colors?.background!!
            window2.window.navigationBarColor = Color.parseColor(navColor)

            WindowUtil.applyStatusBarAppearance(
                window2,
                host.appConfig.systemBarTheme?.colors?.background!!
            )
            WindowUtil.applyNavigationBarAppearance(
                window2,
                host.appConfig.systemBarTheme?.colors?.background!!
            )
            Unit
        }
        else -> {
            // Reached for label 5 and for any other value not matched above.
            if (host.permissionService.isGranted()) {
                // Reading the lateinit helper fails when it has not been set up yet
                host.inAppPurchaseUtil
                val value = stateHolder.value as PurchaseConfig?
                if (value != null) {
                    val products = value.products
                    if (products != null) {
                        val firstProduct = products.firstOrNull()
                    }
                }
            }
            Unit
        }
    }
}
