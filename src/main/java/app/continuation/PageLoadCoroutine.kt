/*
 * Runs as a coroutine body that subscribes a MenuObserver to the menu data of the controller's web
 * view holder. The observer is given the host, the ref and the items and selected states. It
 * registers only when the config's navigation menu has at least one item and the web view holder
 * and its menu data are both present. Otherwise it returns without effect.
 */
package app.continuation

import com.evrodex.MainActivity

import host.ScreenHost
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import listeners.MenuObserver
import androidx.compose.runtime.MutableState

class PageLoadCoroutine(
    private val host: ScreenHost,
    private val ref: Ref.ObjectRef<Any?>,
    private val itemsState: MutableState<Any?>,
    private val selectedState: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pc = host.controller
        if (pc.appConfig!!.navigationMenu != null) {
            val menu = pc.appConfig?.navigationMenu
            val items = menu?.items
            val size = items?.size ?: 0
            if (size > 0) {
                val webViewHolder = pc.webViewHolder
                if (webViewHolder != null) {
                    val menuData = webViewHolder.menuData
                    if (menuData != null) {
                        val activity: MainActivity = pc.mainActivity
                        val listener = MenuObserver(host, ref, itemsState, selectedState, 1)
                        menuData.observe(
                            activity,
                            ObserverAdapter(listener, 4)
                        )
                    }
                }
            }
        }
    }
}
