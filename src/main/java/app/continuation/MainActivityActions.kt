package app.continuation

import android.bluetooth.BluetoothManager
import android.content.Context
import app.chrome.ChromeHolder

// Page actions and lazily created values, selected by index.
class MainActivityActions(private val page: PageController, private val index: Int) : () -> Any? {

    /**
     * Each index selects one action; callers rely on this mapping, so the numbers must not be
     * reordered.
     */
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
            // When back navigation is not possible, both the refresh and loading flags are cleared
            // so no indicator is left spinning.
            if (page.getWebView()?.canGoBack() == true) {
                page.getWebView()?.goBack()
            } else {
                val stateHolder = page.stateHolder
                stateHolder.refreshingFlow.value = false
                stateHolder.loadingFlow.value = false
            }
            Unit
        }

        4 -> {
            // The chrome holder is hidden only when it is currently visible; a missing holder
            // counts as not visible.
            val isVisible = (page.chromeHolderRef?.content as ChromeHolder?)?.visible?.value ?: false
            if (isVisible) {
                (page.chromeHolderRef?.content as ChromeHolder?)?.visible?.value = false
            }
            Unit
        }

        5 -> page.getAppConfig()

        6 -> {
            page.pageHandler?.handle(page)
            Unit
        }

        else -> {
            // The activity is finished only when the navController's a() has a null m; c() is
            // called in either case.
            if (page.navController?.a()?.m == null) {
               page.mainActivity.finish()
            }
            page.navController?.c()
            Unit
        }
    }
}
