/*
 * Draws one tappable grid cell that shows its item's text centred. A tap passes the item to the
 * callback and then runs the follow-up action. The grid supplies the scope and index for each
 * cell, and the item is looked up by that index.
 */
package app.grid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evrodex.MainActivity

/**
 * A cell of a chooser sheet's grid: item `index` of [items], which on a tap is handed to
 * [callback], then [action] runs.
 */
class GridItemContent(
    private val items: List<*>,
    private val title: String,
    private val subtitle: String,
    private val activity: MainActivity,
    private val callback: (Any?) -> Any?,
    private val action: () -> Any?,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be within items, or this throws. The item is read during composition, so
        // the tap handler acts on the same item the cell shows.
        val item = items[index]
        Box(
            Modifier.fillMaxWidth().clickable {
                // The callback runs before the action, so any state the callback sets is already
                // in place when the action runs.
                callback(item)
                action()
            }.padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            // A null item shows as the text "null", because toString on a nullable value gives
            // that.
            Text(item.toString())
        }
    }
}
