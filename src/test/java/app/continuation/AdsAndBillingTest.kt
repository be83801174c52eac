/*
 * Robolectric tests of ads and in-app purchase as the page controller sees them. The first test
 * gives the chrome client an ad schedule, then checks which requests its client made and which
 * layout got a banner. The second starts with purchases enabled and checks that the route stays on
 * the splash until billing reports a purchase.
 */
package app.continuation

import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.config.AdItem
import com.evrodex.closeApps
import com.evrodex.launchApp
import com.evrodex.page
import com.evrodex.route
import com.evrodex.runFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsAndBillingTest {
    @After
    fun close() = closeApps()

    @Test
    fun aMatchingPageGetsOneBannerPerPositionAndItsScheduledAds() {
        val app = launchApp()
        val page = app.page
        val chrome = page.chromeClient!!
        // Four entries match the page's host and one does not; two of the matching ones share the
        // TOP banner position.
        chrome.scheduledAds = listOf(
            AdItem(matchPattern = "https://example.com/*", type = "BANNER", position = "TOP", adUnitId = "top-1"),
            AdItem(matchPattern = "https://example.com/*", type = "BANNER", position = "TOP", adUnitId = "top-2"),
            AdItem(matchPattern = "https://other.org/*", type = "BANNER", adUnitId = "elsewhere"),
            AdItem(matchPattern = "https://example.com/*", type = "FULLSCREEN", adUnitId = "full", priority = 1),
            AdItem(matchPattern = "https://example.com/*", type = "REWARD", adUnitId = "reward", priority = 0),
        )
        page.primaryLayout = FrameLayout(app.get())
        page.secondaryLayout = RelativeLayout(app.get())

        // The assertions below rely on this update and on the 1200 ms run after it.
        page.webChromeState!!.liveData.value = 100
        runFor(1200)

        // Only the first TOP banner is requested and the other host's banner is never asked for.
        // The reward ad with priority 0 comes before the fullscreen ad with priority 1, and each
        // carries its unit id as JSON.
        assertEquals(listOf("BANNER:top-1", "REWARD:{\"adId\":\"reward\"}", "FULLSCREEN:{\"adId\":\"full\"}"), chrome.client.requests)
        // The single banner goes into the primary layout; the secondary layout stays empty.
        assertEquals(1, page.primaryLayout!!.childCount)
        assertEquals(0, page.secondaryLayout!!.childCount)
    }

    @Test
    fun thePurchaseGateHoldsUntilBillingSaysPaid() {
        val app = launchApp("""{"version": 99, "websiteUrl": "https://example.com/", "inAppPurchase": {"enabled": true},
            "settings": {"splashScreen": {"hideMode": "FIXED_DURATION", "durationSeconds": 0.2}}}""")
        runFor(1000)
        assertEquals("splashScreen", app.page.route)

        // Until this flag turns true the route stays on the splash, although the splash lasts only
        // 0.2 s.
        app.get().billingClient!!.purchased.value = true
        runFor(300)
        assertEquals("mainScreen", app.page.route)
    }
}
