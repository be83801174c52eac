package webstack

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData

/** Page events for observers: [eventCode] and the menu data the page sends. */
class WebViewHolder {
    val eventCode: MutableState<Int> = mutableStateOf(100)
    var menuData: LiveData<*>? = null
}
