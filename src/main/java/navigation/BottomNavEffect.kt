package navigation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.continuation.PageController

/**
 * Picks the bottom navigation bar to show: the first configured bar, on its background colour. The
 * colour is set before the index, so a shown bar always has its colour; no bar leaves the index at -1.
 */
class BottomNavEffect(
    private val dataObject: PageController,
    private val backgroundColor: MutableState<String>,
    private val barIndex: MutableIntState
) {
    suspend operator fun invoke() {
        val bars = dataObject.appConfig.bottomNav?.bars
        if (bars.isNullOrEmpty()) {
            barIndex.intValue = -1
            return
        }
        backgroundColor.value = bars[0]?.backgroundColor ?: "#FFFFFF"
        barIndex.intValue = 0
    }
}
