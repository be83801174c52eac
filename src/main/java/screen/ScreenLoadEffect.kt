package screen

import app.continuation.PageController
import com.evrodex.MainActivity

/**
 * Runs once for the sheet screen named by [source] and [dataObject], when the sheet is composed. Its
 * body is empty, so it loads nothing.
 */
class ScreenLoadEffect(
    val dataObject: PageController,
    val source: String,
    val activity: MainActivity
) {
    suspend operator fun invoke() {
    }
}
