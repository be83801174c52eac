package app.webview2

import androidx.compose.runtime.Composable

/** The text shown for a configured label: the label itself, else [fallback], else nothing. */
object LabelText {
    @Composable
    fun resolveText(text: String?, fallback: String? = null): String = text ?: fallback ?: ""
}
