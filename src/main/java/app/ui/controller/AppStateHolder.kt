package app.ui.controller

import androidx.core.view.WindowCompat
import app.continuation.InsetsApplier
import app.continuation.PageController
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds an owner and a state for the page's helpers (the page controller, its activity, a kind),
 * and the page's refresh and loading flags.
 */
class AppStateHolder(@JvmField val owner: Any?, @JvmField val state: Any?) {
    constructor(controller: PageController, kind: Int) : this(controller, kind as Any?)

    val refreshingFlow = MutableStateFlow(false)
    val loadingFlow = MutableStateFlow(false)
    var active: Boolean = true
        private set

    fun enable() = setActive(true)

    fun disable() = setActive(false)

    fun setActive(value: Boolean) {
        active = value
        if (!value) {
            refreshingFlow.value = false
            loadingFlow.value = false
        }
    }

    /** Takes the window's insets controller (API 30 and above), for showing and hiding the bars. */
    fun setupWindowInsets() {
        val controller = state as PageController
        val window = controller.mainActivity.window
        controller.insetsController = WindowCompat.getInsetsController(window, window.decorView)
    }

    /** Below API 30 the compat controller does the same through the window's flags. */
    fun observeLiveData() = setupWindowInsets()

    companion object {
        /** Sets up the insets on the UI thread. */
        @JvmStatic
        fun postToUi(holder: AppStateHolder) {
            (holder.state as PageController).mainActivity.runOnUiThread(InsetsApplier(holder, 0))
        }
    }
}
