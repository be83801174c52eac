package app.continuation

/** The ad session started when the config names an ad app. */
class AdSession
