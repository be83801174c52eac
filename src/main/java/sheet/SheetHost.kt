package sheet

import androidx.compose.runtime.Composable

/** Hosts a sheet screen. The host's own drawing was not in the recovered code: it shows the content as is. */
object SheetHost {
    @Composable
    fun render(content: @Composable () -> Unit) {
        content()
    }
}
