package app.continuation

import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** The main screen: the page's WebView in its pull-to-refresh layout. */
@Composable
fun MainScreenContent(dataObject: PageController) {
    AndroidView(
        factory = {
            val layout = dataObject.swipeHandler
            (layout.parent as? ViewGroup)?.removeView(layout)
            layout
        },
        modifier = Modifier.fillMaxSize()
    )
}
