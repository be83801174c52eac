package state

/** The page loader's state. */
class LoaderState
