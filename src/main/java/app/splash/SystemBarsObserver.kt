/*
 * On each configuration change, re-applies system bar colours from source, which may be a
 * SystemBarColor or a hex String. Both bars get the same colour, light bars follow the app config,
 * and any other source type is ignored.
 */
package app.splash

import android.content.res.Configuration
import androidx.lifecycle.Observer
import app.config.SystemBarColor
import app.continuation.PageController
import com.evrodex.core_resources.core_common_methods.setCoreSystemBarsColors

class SystemBarsObserver(private val host: PageController,private val source: Any) : Observer<Configuration> {
    override fun onChanged(value: Configuration) {
        when(source){
            is SystemBarColor -> {
                // A SystemBarColor whose color is null falls back to white, "#FFFFFF".
                setCoreSystemBarsColors(
                    host.activity,
                    source.color ?: "#FFFFFF",
                    source.color ?: "#FFFFFF",
                    host.appConfig.lightSystemBars == true
                )
            }
            is String -> {
                setCoreSystemBarsColors(
                    host.activity,
                    source,
                    source,
                    host.appConfig.lightSystemBars == true
                )
            }
        }

    }

}
