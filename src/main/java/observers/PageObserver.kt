package observers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.continuation.PageController

/** Pauses the page's WebView with the activity and resumes it with it. */
class PageObserver(private val controller: PageController) : DefaultLifecycleObserver {
    init {
        controller.activity.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        controller.isPaused = false
        controller.webView?.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        controller.isPaused = true
        controller.webView?.onPause()
    }
}
