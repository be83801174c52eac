package page

import app.continuation.PageController

/** Gives code that runs for a page its [PageController]. */
class PageControllerScope(val controller: PageController)
