package state

/** Saved state of a page. */
class PageState
