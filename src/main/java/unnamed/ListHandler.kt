package unnamed

import app.continuation.PageController

/** Handles the config's list entries for a page. */
class ListHandler(val controller: PageController)
