package app.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Observer
import app.continuation.PageController

/** Stops [observer] watching the page's configuration changes when the effect leaves. */
class ObserverRemoval(
    private val kind: Int,
    private val page: PageController,
    private val observer: Observer<Any?>
) : DisposableEffectResult {
    override fun dispose() {
        page.configEvents.changes.removeObserver(observer)
    }
}
