/*
 * Applies one hex colour to both system bars when a disposable effect starts, with light bars
 * taken from the app config. A SystemBarsObserver registered on the page's configuration changes
 * then re-applies it until disposal removes that same observer. SystemBarsConfigurationCallback
 * re-applies the colour through WindowUtil's default helper for any configuration it gets.
 */
package app.splash

import android.content.res.Configuration
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.continuation.PageController
import app.continuation.WindowUtil
import com.evrodex.core_resources.core_common_methods.setCoreSystemBarsColors

class SystemBarsEffect(
    private val host: PageController,
    private val colorHex: String
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        with(host){
            // The comparison with true makes a null lightSystemBars count as false.
            setCoreSystemBarsColors(
                activity,
                colorHex,
                colorHex,
                appConfig.lightSystemBars == true
            )

            // One instance is kept so onDispose removes exactly the observer that was added; a new
            // instance there would leave this one registered.
            val observer = SystemBarsObserver(host,colorHex)
            // The page's configuration changes re-apply the colour until the effect is disposed
            // (configEvents and its changes are never null).
            configEvents?.changes?.observe(
                activity,
                observer
            )

            return scope.onDispose {
                configEvents?.changes?.removeObserver(observer)
            }
        }

    }
}

class SystemBarsConfigurationCallback(
    private val host: PageController,
    private val colorHex: String
) : (Configuration) -> Unit {

    override fun invoke(configuration: Configuration) {
        WindowUtil.applySystemBarColorsDefault(
            colorHex,
            colorHex,
            host.activity, 0
        )
    }
}
