package app.grid

/** The content type of grid cell `index`: the class of its item. */
class GridItemType(private val kind: Int, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.javaClass?.name
}
