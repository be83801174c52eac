package app.model

/** A menu page: its groups of items and its entries. */
class MenuData(
    @JvmField val groups: List<MenuGroup>? = null,
    @JvmField val entries: List<*>? = null,
)

/** A group of menu items; [option] says how the group is shown. */
class MenuGroup(
    @JvmField val items: List<*>? = null,
    @JvmField val option: Int? = null,
)
