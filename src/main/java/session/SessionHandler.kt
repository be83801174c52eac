package session

import app.continuation.PageController

/** Holds the page's session for the controller. */
class SessionHandler(val controller: PageController)
