package app.update

import androidx.compose.runtime.mutableStateOf

/**
 * The answer of the app-store update check. The store's update service is outside the app; its
 * stand-in sets [isUpdateAvailable]. Until then no update is available.
 */
class UpdateCheck {
    val isUpdateAvailable = mutableStateOf(false)
}
