package app.continuation

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the page's floating button shows; set when a loaded page matches one of its pages. */
class FloatingButtonModel {
    val visible = MutableStateFlow(false)
}
