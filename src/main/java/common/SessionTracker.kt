package common

/** Tracks the user's session for the page. */
class SessionTracker
