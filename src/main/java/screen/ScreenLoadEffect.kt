package screen

import app.continuation.PageController
import com.evrodex.MainActivity

/**
 * Loads the sheet screen named by [source] for [dataObject], once, when the sheet is composed. Its
 * body was not in the recovered code, so it loads nothing yet.
 */
class ScreenLoadEffect(
    val dataObject: PageController,
    val source: String,
    val activity: MainActivity
) {
    suspend operator fun invoke() {
    }
}
