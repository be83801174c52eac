package com.evrodex

import com.evrodex.core_resources.app_config.AppConfigObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnTheSplashWithTheConfigAndTheWebViewInItsContainer() {
        val page = launchApp().page
        assertSame(AppConfigObject.getAppConfigObject(), page.appConfig)
        assertSame(page.webViewContainer, page.webView!!.parent)
        assertSame(page.swipeHandler, page.webViewContainer!!.parent)
        assertEquals("splashScreen", page.route)
        runFor(100)
    }
}
