package app.effect

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import app.continuation.PageController

/** Clears the flag in [state] when the effect leaves the composition. */
class DisposeHandler(
    private val kind: Int,
    private val controller: PageController,
    private val state: MutableState<*>,
) : DisposableEffectResult {
    override fun dispose() {
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Boolean>).value = false
    }
}
