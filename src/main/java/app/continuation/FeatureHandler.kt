package app.continuation

/** Marks a config feature (token, flag, target, toggle) as set up for the page. */
class FeatureHandler
