package app.compose

import kotlin.coroutines.CoroutineContext

/** A page's loading: [loadPage] runs [load], on [dispatcher] when called through loadOnDispatcher. */
class PageViewModel(val dispatcher: CoroutineContext, private val load: suspend () -> Unit) {
    suspend fun loadPage() {
        load()
    }
}
