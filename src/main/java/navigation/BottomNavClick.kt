package navigation

import androidx.compose.runtime.MutableState
import app.continuation.PageController
import app.ui2.AppUiHelpers
import config.Tab

/** A bottom navigation tab's click: marks tab [index] selected and opens [tab]'s page. */
class BottomNavClick(
    private val dataObject: PageController,
    private val tab: Tab,
    private val index: Int,
    private val selectedTab: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedTab.value = index
        val url = tab.url
        if (url != null) {
            AppUiHelpers.loadUrlInWebView(dataObject, url)
        }
    }
}
