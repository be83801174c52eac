package app.continuation

/** The page's toolbar. */
class ToolbarController

/** The page's bottom bar. */
class BottomBarController

/** A dialog the page shows. */
class DialogController
