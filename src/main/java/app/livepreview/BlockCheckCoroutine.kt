package app.livepreview

import kotlinx.coroutines.CoroutineScope
import web.UrlNavigator

class BlockCheckCoroutine(
    private val urlHandler: UrlNavigator,
    private val url: String
) : suspend (CoroutineScope) -> Unit {
    // Hands the url to the navigator's suspending url handler
    override suspend fun invoke(scope: CoroutineScope) {
        urlHandler.handleUrl(url)
    }
}
