package state

import kotlinx.coroutines.flow.MutableStateFlow

/** The main page's UI flags: the web client and the page helpers set them, the screens watch them. */
class PageUiState {
    /** Whether the page in the WebView is on the site's own host (`UrlTools.isSessionUrl`). */
    @JvmField
    val sessionPage = MutableStateFlow(false)

    /** Whether the page loader shows; the web client hides it when a page finishes or fails. */
    @JvmField
    val loaderVisible = MutableStateFlow(false)

    /** Whether the configured error page shows (`errorPageEnabled` with an `errorPageUrl`). */
    @JvmField
    val errorVisible = MutableStateFlow(false)

    /** Set when a URL is handed to the WebView to load (LayoutProvider kind 0). */
    @JvmField
    val isLoading = MutableStateFlow(false)

    /** Cleared together with the expandable menu and its selection (LambdaDispatcher kind 7). */
    @JvmField
    val visibility = MutableStateFlow(false)

    /** Set by ZoomControlsUpdater (kinds other than 0), read by LambdaDispatcher kind 8. */
    @JvmField
    val enabled = MutableStateFlow(false)

    /** Cleared by LoadingStateReset. */
    @JvmField
    val state = MutableStateFlow(false)

    /** Whether the bottom navigation bar shows. */
    @JvmField
    val bottomNavVisible = MutableStateFlow(true)

    @JvmField
    val appearance = Appearance()

    fun setEnabled(value: Boolean) {
        enabled.value = value
    }

    /** While [customBarColors] is false, a configuration change resets the bar colours (ConfigChangeObserver). */
    class Appearance {
        @JvmField
        val customBarColors = MutableStateFlow(false)
    }
}
