/*
 * Lays out a bottom sheet's items in a lazy grid with a fixed column count. The count is picked
 * from two candidates using columns and the item count. The grid is capped at 250 dp high, its
 * corners are rounded to radius, and it is filled by a LottieSetupLambda built from the items,
 * texts, callbacks and states. Orientation changes only the width, never the column count.
 */
package bottomsheet

import android.content.res.Configuration
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.splash.LottieSetupLambda
import com.evrodex.MainActivity
import androidx.compose.ui.platform.LocalConfiguration

class ModalSheetContent(
    val items: List<Any>,
    val columns: Int,
    val radius: Float,
    val title: String,
    val subtitle: String,
    val activity: MainActivity,
    val onSelect: (Any?) -> Unit,
    val sheetState: MutableState<Any?>,
    val onDismiss: () -> Unit,
    val dismissState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val itemsSize = items.size
        val crossAxisCount: Int
        val crossAxisCountPortrait: Int
        // A columns value of 2 gives the candidates 4 and 3; any other value gives 3 and 2.
        if (columns == 2) {
            crossAxisCount = 4
            crossAxisCountPortrait = 3
        } else {
            crossAxisCount = 3
            crossAxisCountPortrait = 2
        }
        // Otherwise the count whose partial last row holds more items wins. Example with
        // 2 columns and 10 items: 10 % 4 = 2 and 10 % 3 = 1, so 4 columns
        // are used.
        val remainderCount1 = itemsSize % crossAxisCount
        // An item count divisible by the larger candidate keeps it, e.g. 8 items with candidates 4
        // and 3 give 4 columns.
        var gSize = crossAxisCount
        if (remainderCount1 != 0) {
            val remainderCount2 = itemsSize % crossAxisCountPortrait
            // The smaller candidate wins when it divides evenly or leaves the same remainder, but
            // only up to six of its rows; e.g. 9 items with 4 and 3: 9 % 4 = 1, 9 % 3 = 0 and 9 <=
            // 18, so 3 columns.
            if ((remainderCount2 == 0 || remainderCount2 == remainderCount1) && itemsSize <= crossAxisCountPortrait * 6) {
                gSize = crossAxisCountPortrait
            } else if (remainderCount1 > remainderCount2) {
                gSize = crossAxisCount
            } else if (remainderCount1 <= remainderCount2) {
                gSize = crossAxisCountPortrait
            }
        }

        val gridCell = GridCells.Fixed(gSize)

        val orientation = LocalConfiguration.current.orientation
        val sizeModifier = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Modifier.heightIn(max = 250.dp).clip(RoundedCornerShape(radius.dp))
        } else {
            Modifier.fillMaxWidth()
                .heightIn(max = 250.dp)
                .clip(RoundedCornerShape(radius.dp))
        }
        // BottomSheet Items
        LazyVerticalGrid(
            columns = gridCell,
            modifier = sizeModifier,
            content = remember(items, title, subtitle, activity, onSelect, sheetState, onDismiss) {
                // The lambda is rebuilt only when a listed key changes; dismissState is passed
                // through but is not one of the keys.
                LottieSetupLambda(
                    items,
                    title,
                    subtitle,
                    activity,
                    onSelect,
                    onDismiss,
                    sheetState,
                    dismissState
                )
            } as LazyGridScope.() -> Unit
        )
    }
}
