package app.dispatch

/** A labelled piece of site content; CallbackFactory selectors 0 to 3 read its four fields. */
class WebsiteConfig(val label: String?, val format: String?, val content: String?, val extra: String?)
