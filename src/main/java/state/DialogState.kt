package state

/** The page's dialog state. */
class DialogState
