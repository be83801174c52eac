package callbacks

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.continuation.PageController

/**
 * Tells the pull-to-refresh layout whether the page can still scroll up: it can while the
 * controller's WebView is scrolled down from the top.
 */
class WebViewScrollCallback(val controller: PageController) : SwipeRefreshLayout.OnChildScrollUpCallback {
    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
        return (controller.webView?.scrollY ?: 0) > 0
    }
}
