package app.continuation

/** A test on a value, answering a Boolean. */
fun interface ValuePredicate : (Any?) -> Any?
