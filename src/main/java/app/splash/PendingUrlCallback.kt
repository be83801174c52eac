package app.splash

import androidx.compose.runtime.MutableState

/** A live-preview URL waiting to be opened: kept in [urlState], and [shownState] shows the prompt. */
class PendingUrlCallback(
    private val urlState: MutableState<Any?>,
    private val shownState: MutableState<Any?>,
) : (String) -> Unit {
    override fun invoke(url: String) {
        urlState.value = url
        shownState.value = true
    }
}
