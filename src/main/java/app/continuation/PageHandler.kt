package app.continuation

/** Handles the page for an action the page asks for. */
fun interface PageHandler {
    fun handle(page: PageController)
}
