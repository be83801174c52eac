package app.continuation

/** Marks the config's items as set up for the page. */
class ItemStore
