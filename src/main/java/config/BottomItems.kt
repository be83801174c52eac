package config

import android.graphics.drawable.Drawable

/** A rich bottom bar button as drawn: [id] is `"expandable_button-N"` for the N-th dropdown. */
class BottomTabItem(
    val id: String?,
    val label: String?,
    val drawable: Drawable?,
    val icon: String?,
    val type: String?,
    val isDropdown: Boolean?,
)

/** An entry of an opened bottom bar dropdown. */
class BottomSubItem(val drawable: Drawable?, val icon: String?, val label: String?, val id: String?)
