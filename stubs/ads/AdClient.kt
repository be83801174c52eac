// Stand-in for the ad network, which can't be had here: it shows no ads. A banner takes its place in
// its container as an empty view; every request is kept, by kind and unit id, in the order it came.
package ads

import android.view.View
import android.view.ViewGroup

/** The ad network: banners in a container, full-screen and reward ads. */
class AdClient {
    /** Each request as "KIND:unitId" (KIND is BANNER, FULLSCREEN or REWARD). */
    val requests = mutableListOf<String>()

    fun loadBanner(container: ViewGroup, adUnitId: String) {
        requests.add("BANNER:$adUnitId")
        container.addView(View(container.context).apply { tag = adUnitId })
    }

    fun showFullscreen(adUnitId: String) {
        requests.add("FULLSCREEN:$adUnitId")
    }

    fun showReward(adUnitId: String) {
        requests.add("REWARD:$adUnitId")
    }
}
