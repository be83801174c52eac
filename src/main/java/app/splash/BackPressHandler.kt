/*
 * Handles a back press according to an integer action. Actions 0–2 delete the passcode store.
 * Action 3 steps a WebView held in the shared state back, or pops the navigation stack. Action 4
 * and any other value exit the activity. In CONFIRMATION mode the exit happens only on a second
 * press, using the same state as a Boolean flag.
 */
package app.splash

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.continuation.PageController
import app.continuation.WindowUtil

class BackPressHandler(
    private val host: PageController,
    private val state: MutableState<Any?>,
    private val action: Int,
) : (() -> Unit){

    /**
     * Without an action, the handler defaults to 3, the WebView back navigation.
     */
    constructor(state: MutableState<Any?>, host: PageController) : this(host, state, 3)

    override fun invoke() {
        when (action) {
            0, 1, 2 -> WindowUtil.deletePasscodeStore(host.mainActivity)
            3 -> {
                val web = state.value as WebView?
                if (web == null) return
                // The page's own history is used first; only when it is empty does the press leave
                // the screen, and the pop is skipped when navController is null.
                if (web.canGoBack()) {
                    web.goBack()
                } else {
                   host.navController?.popBackStack()
                }
            }
            4 -> {
               exitOnBack(
                   DelayedResetRunnable(state,2)
               )
            }
            else -> exitOnBack(DelayedResetRunnable(state,3))
        }
    }

    private fun exitOnBack(runnable: Runnable) {
        with(host){
            val activity = mainActivity
            when (appConfig.backPressConfig?.mode) {
                "CONFIRMATION" -> {
                    // In CONFIRMATION mode the state must hold a Boolean; true means an earlier
                    // press already showed the toast.
                    if (state.value as Boolean) {
                        activity.finishAndRemoveTask()
                        activity.finish()
                        return
                    }
                    // The flag is set before the toast so a quick second press exits. The
                    // runnable, built from this state with 2 or 3, is posted to run 2000 ms later.
                    state.value =true
                    Toast.makeText(
                        hostActivity,
                        appConfig.backPressConfig?.message ?: "Press back again to exit",
                        Toast.LENGTH_SHORT
                    ).show()
                    Handler(
                        Looper.getMainLooper()
                    ).postDelayed(
                        runnable,
                        2000L
                    )
                }
                else -> {
                    // Any other mode, including a missing back-press config, exits on the first
                    // press.
                    activity.finishAndRemoveTask()
                    activity.finish()
                }

            }

        }

    }

}
