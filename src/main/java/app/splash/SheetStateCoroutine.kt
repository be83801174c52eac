/*
 * Suspending function object that opens a bottom sheet and returns once SheetState.show() has
 * finished its animation.
 */
package app.splash

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

/** Shows the sheet. */
@OptIn(ExperimentalMaterial3Api::class)
class SheetStateCoroutine(private val sheetState: SheetState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.show()
    }
}
