package com.evrodex

import com.evrodex.core_resources.app_config.AppConfigObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnTheSplashWithTheConfigAndTheWebViewInItsContainer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = activity.dataObject
        assertSame(AppConfigObject.getAppConfigObject(), page.appConfig)
        assertSame(page.webViewContainer, page.webView!!.parent)
        assertSame(page.swipeHandler, page.webViewContainer!!.parent)
        assertEquals("splashScreen", page.navController!!.currentDestination?.route)
    }
}
