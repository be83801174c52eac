package app.chrome

import androidx.compose.runtime.MutableState

/** Browser chrome drawn over the page, shown while [visible]. */
class ChromeHolder(val visible: MutableState<Boolean>?)

/** Refers to the page's chrome holder. */
class ChromeHolderRef(var content: Any?)
