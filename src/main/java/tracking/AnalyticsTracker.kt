package tracking

/** Reports page events to an analytics service. */
class AnalyticsTracker
