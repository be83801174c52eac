package state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Whether the expandable menu is open. */
class ExpandableState {
    val expanded: MutableState<Boolean> = mutableStateOf(false)
}
