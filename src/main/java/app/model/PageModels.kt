package app.model

import kotlinx.serialization.Serializable

/** The colours of a page's floating menu; [showLabel] shows each entry's title next to its icon. */
@Serializable
class PageStyle(
    val backgroundColor: String? = null,
    val contentColor: String? = null,
    val showLabel: Boolean? = null,
)

/** A floating menu entry: its [icon] (an image URL) and [title]; a tap opens [url]. */
@Serializable
class FloatingMenuItem(val icon: String? = null, val title: String? = null, val url: String? = null)

/** A native page: its [sections] of items and the entries of its floating menu. */
class PageContent(
    val sections: List<PageSection?>? = null,
    val menuItems: List<FloatingMenuItem>? = null,
)

/** A section of a native page: its [items], [spanCount] to a row. */
class PageSection(val items: List<Any?>? = null, val spanCount: Int? = null)
