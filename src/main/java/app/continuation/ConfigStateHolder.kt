package app.continuation

/** The controller's config state, built on first use. */
class ConfigStateHolder(val page: PageController)
