package bridge

import app.continuation.PageController

/** The page controller that answers calls from the page's JS bridge. */
class BridgeCallback(val controller: PageController)
