package sheet

import androidx.compose.runtime.Composable

/** Hosts a sheet screen: it shows the content as is, with no drawing of its own. */
object SheetHost {
    @Composable
    fun render(content: @Composable () -> Unit) {
        content()
    }
}
