package store

/** The pages visited since the last reset. */
class PageList : ArrayList<String>()
