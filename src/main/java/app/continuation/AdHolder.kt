package app.continuation

/** Places the ads of [controller]'s pages (ActionDispatcher kind 10); its companion remembers a payment-app hand-off. */
class AdHolder(val controller: PageController) {
    companion object {
        /** The page URL when a payment app was last opened. */
        @JvmStatic
        var lastUrl: String? = null

        /** Set once a payment app was opened. */
        @JvmStatic
        var upiLaunched: Boolean = false
    }
}
