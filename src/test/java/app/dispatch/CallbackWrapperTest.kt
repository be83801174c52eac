package app.dispatch

import androidx.compose.runtime.mutableIntStateOf
import app.continuation.LiveDataObserverStarter
import app.continuation.LiveDataObserverStarterAlt
import app.ui.controller.AppStateHolder
import com.evrodex.launchApp
import com.evrodex.page
import config.TextTemplate
import menu.FloatingMenuViewModel
import navbar.NavigationBarViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallbackWrapperTest {
    /** Page 0 by pattern; page 1 by its rules only: "https://ex.com/a" exactly or anything under "https://ex.com/docs/". */
    private val pages = """{"pages": [{"url": "https://ex.com/shop/*"}, {"url": "https://ex.com/none",
        "rules": [{"url": "https://ex.com/a", "matchType": "exact"}, {"url": "https://ex.com/docs/", "matchType": "start"}]}]}"""
    private val page by lazy { launchApp("""{"version": 99, "websiteUrl": "https://ex.com/", "floatingMenu": $pages,
        "floatingButton": $pages, "navigationBar": {"visibility": $pages}}""").page
        // The first finished load ends the splash, which then drops the activity's progress observers.
        .also { it.webChromeState!!.liveData.value = 100 } }
    private val index = mutableIntStateOf(-2)

    /** The page [url] finishes loading: the chrome client's progress reaches [progress]. */
    private fun at(url: String, progress: Int = 100) {
        page.webView!!.loadUrl(url)
        page.webChromeState!!.liveData.value = progress
    }

    @Test
    fun theFloatingMenuShowsOnTheFirstPageWhoseRulesOrPatternMatch() {
        val menu = FloatingMenuViewModel()
        LiveDataObserverStarter(AppStateHolder(page, menu), index, null).invoke(null, null)
        fun shown(url: String, expectedIndex: Int): Boolean { at(url); assertEquals(url, expectedIndex, index.intValue); return menu.visible.value }
        assertTrue(shown("https://ex.com/a", 1))
        assertFalse(shown("https://ex.com/a/b", -1))
        assertTrue(shown("https://ex.com/docs/x", 1))
        assertTrue(shown("https://ex.com/shop/x", 0))
        // Only a finished load counts.
        at("https://ex.com/other", 50)
        assertEquals(0, index.intValue)
        // The page's own switch can hide it.
        page.visibilityStates.add(mapOf("hide" to "floating_action_menu"))
        assertFalse(shown("https://ex.com/shop/x", 0))
    }

    @Test
    fun theFloatingButtonAndTheNavBarShowOnAMatchingPageUnlessSwitchedOff() {
        LiveDataObserverStarterAlt(page, index, null).invoke(null, null)
        val button = page.floatingButtonModel.visible
        at("https://ex.com/a")
        assertEquals(1, index.intValue)
        assertTrue(button.value)
        at("https://ex.com/a/b")
        assertEquals(-1, index.intValue)
        assertFalse(button.value)
        at("https://ex.com/docs/x")
        assertEquals(1, index.intValue)
        at("https://ex.com/shop/x")
        assertEquals(0, index.intValue)
        assertTrue(button.value)
        page.visibilityStates.add(mapOf("hide" to "floating_button"))
        at("https://ex.com/shop/x")
        assertFalse(button.value)

        val bar = NavigationBarViewModel()
        val navBar = CallbackWrapper(11, AppStateHolder(page, bar), index)
        navBar(100)
        assertTrue(bar.visible.value)
        page.navigationBarEnabled = false
        navBar(100)
        assertFalse(bar.visible.value)
    }

    @Test
    fun aTemplateKeyBecomesItsEncodedValueAndIsRecorded() {
        val seen = LinkedHashMap<String, String>()
        val fill = CallbackWrapper(24, TextTemplate(mapOf("name" to "Ann B", "gone" to null)), seen)
        val text = Regex("""\{\{(\w+)\}\}""").replace("hi {{name}} {{gone}}") { fill(it) as CharSequence }
        assertEquals("hi Ann%20B %7B%7Bgone%7D%7D", text)
        assertEquals(mapOf("name" to "Ann B"), seen)
    }
}
