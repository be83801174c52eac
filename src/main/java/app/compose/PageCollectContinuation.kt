package app.compose

import kotlinx.coroutines.withContext

// Runs the page work on the view model's own dispatcher.
internal suspend fun PageViewModel.loadOnDispatcher() {
    val contentContainer = this
    withContext(contentContainer.dispatcher) {
        // Everything loadPage does, including its resumption, runs on this view model's
        // dispatcher.
        contentContainer.loadPage()
    }
}
