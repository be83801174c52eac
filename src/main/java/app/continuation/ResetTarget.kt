package app.continuation

/** Flags a runnable clears later: [loading] and [pending]. */
class ResetTarget {
    @JvmField
    var loading: Boolean = false

    @JvmField
    var pending: Boolean = false
}
