package host

/** A screen drawn over the page. */
class ScreenHost
