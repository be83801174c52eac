/*
 * Clears a token held in Compose state, so any composable reading it recomposes.
 */
package app.continuation

import androidx.compose.runtime.MutableState

object TokenManagerHelper {
    /** Forgets the stored token. */
    fun clearToken(tokenStore: MutableState<String?>) {
        tokenStore.value = null
    }
}
