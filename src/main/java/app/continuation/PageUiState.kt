package app.continuation

import kotlinx.coroutines.flow.MutableStateFlow

/** Page UI flags that composables collect: whether the bottom navigation bar is shown. */
class PageUiState {
    val bottomNavVisible = MutableStateFlow(true)
}
