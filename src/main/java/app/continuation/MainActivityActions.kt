/*
 * Wraps a PageController and a fixed index into a no-argument function whose branch is picked by
 * the index. Some branches build or read a value (a new ConfigStateHolder, the Bluetooth adapter,
 * the app config); the rest run a navigation or UI action and return Unit.
 */
package app.continuation

import android.bluetooth.BluetoothManager
import android.content.Context
import app.chrome.ChromeHolder

// Page actions and lazily created values, selected by index.
class MainActivityActions(private val page: PageController, private val index: Int) : () -> Any? {

    override fun invoke(): Any? = when (index) {

        0 -> ConfigStateHolder(page)

        1 -> {
            val bluetoothManager = page.mainActivity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothManager.adapter
        }

        2 -> {
            page.connectHandlerUtil?.showConversation(page.mainActivity)
            Unit
        }

        3 -> {
            // Back goes through the WebView's own history first. Only when there is none are the
            // state holder's refreshing and loading flags set to false.
            if (page.webView?.canGoBack() == true) {
                page.webView?.goBack()
            } else {
                val stateHolder = page.stateHolder
                stateHolder?.refreshingFlow?.value = false
                stateHolder?.loadingFlow?.value = false
            }
            Unit
        }

        4 -> {
            // A null reference or ChromeHolder counts as not visible, so nothing is written.
            val isVisible = (page.chromeHolderRef?.content as ChromeHolder?)?.visible?.value ?: false
            if (isVisible) {
                (page.chromeHolderRef?.content as ChromeHolder?)?.visible?.value = false
            }
            Unit
        }

        5 -> page.appConfig

        6 -> {
            page.pageHandler?.handle(page)
            Unit
        }

        else -> {
            // The activity is finished only when there is no previous screen; the top screen is
            // popped in either case.
            if (page.navController?.previousBackStackEntry == null) {
               page.mainActivity.finish()
            }
            page.navController?.popBackStack()
            Unit
        }
    }
}
