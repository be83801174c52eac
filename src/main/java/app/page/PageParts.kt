/*
 * Two small page composables: a 56 dp top bar filled with a colour parsed from a string, and a
 * grid that shows a section's items as text.
 */
package app.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The page's top bar, in [color]. */
@Composable
fun PageTopBar(color: String) {
    // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
    // IllegalArgumentException on any other string. Its Int result is wrapped as a Compose Color,
    // and the bar has no content of its own.
    Box(Modifier.fillMaxWidth().height(56.dp).background(Color(android.graphics.Color.parseColor(color))))
}

/** A section's [items], [spanCount] to a row (one when unset). */
@Composable
fun <T> SectionList(items: List<T>, spanCount: Int?) {
    // A null spanCount gives one column, so the grid reads as a plain list. GridCells.Fixed
    // requires a positive count, so zero or a negative value is refused.
    LazyVerticalGrid(columns = GridCells.Fixed(spanCount ?: 1)) {
        // Each item is shown by its toString(), padded 10 dp.
        items(items) { item ->
            Text(item.toString(), Modifier.padding(10.dp))
        }
    }
}
