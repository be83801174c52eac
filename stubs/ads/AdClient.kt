// Stand-in for the ad network, which can't be had here: it shows no ads; it keeps the requests made
// of it, by kind and unit id, in the order they came.
package ads

import android.view.ViewGroup

/** The ad network: banners in a container, full-screen and reward ads. */
class AdClient {
    /** Each request as "KIND:unitId" (KIND is BANNER, FULLSCREEN or REWARD). */
    val requests = mutableListOf<String>()

    fun loadBanner(container: ViewGroup, adUnitId: String) {
        requests.add("BANNER:$adUnitId")
    }

    fun showFullscreen(adUnitId: String) {
        requests.add("FULLSCREEN:$adUnitId")
    }

    fun showReward(adUnitId: String) {
        requests.add("REWARD:$adUnitId")
    }
}
