package webstack

import android.view.View
import android.view.ViewGroup

/** Removes [view] from [container] (kind 1: a popped web view, which is also destroyed). */
class RemoveViewAction(private val container: ViewGroup, private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        container.removeView(view)
        if (kind == 1) (view as? android.webkit.WebView)?.destroy()
    }
}
