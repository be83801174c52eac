/*
 * Drives the main screen under Robolectric and checks that the bars, the dropdown and the floating
 * menu built from CONFIG appear, load their pages, and show only on the pages their rules match.
 * The rule chain runs prepareStart with CONFIG and goOnline before the compose rule launches
 * MainActivity, so the activity starts with that config and the network up. Each test first calls
 * mainScreenAt, which reaches the main screen, loads a URL and reports the load finished. It then
 * taps text nodes and reads state from the activity's view models, the page object and the shadow
 * WebView's last loaded URL. Each test ends by letting time pass with runFor(100).
 */
package app.continuation

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.ui.MainViewModel
import com.evrodex.core_resources.app_config.AppConfigObject
import com.evrodex.MainActivity
import com.evrodex.goOnline
import com.evrodex.prepareStart
import com.evrodex.route
import com.evrodex.runFor
import menu.FloatingMenuViewModel
import navbar.NavigationBarViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The main screen's bottom bars, their dropdown, and the floating button, shown by the config's page rules. */
@RunWith(RobolectricTestRunner::class)
class NavigationBarTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            prepareStart(CONFIG)
            // Online: a bar tap loads its page only then.
            goOnline()
        }
    }).around(compose)

    private val page get() = compose.activity.dataObject
    /**
     * ViewModelProvider on the activity returns the one instance stored for that class in the
     * activity's store, so each read sees current state.
     */
    private val bar get() = ViewModelProvider(compose.activity)[MainViewModel::class.java]
    private val navBar get() = ViewModelProvider(compose.activity)[NavigationBarViewModel::class.java]
    private val menu get() = ViewModelProvider(compose.activity)[FloatingMenuViewModel::class.java]
    /**
     * lastLoadedUrl is the Robolectric shadow's record of the most recent loadUrl call.
     */
    private val loaded get() = shadowOf(page.webView).lastLoadedUrl

    /** Shows the main screen with [url] fully loaded. */
    private fun mainScreenAt(url: String) {
        // Navigation pushes a new entry on each navigate by default, so it is skipped when the
        // page is already on mainScreen.
        compose.runOnIdle { if (page.route != "mainScreen") page.navController!!.navigate("mainScreen") }
        compose.runOnIdle {
            page.webView!!.loadUrl(url)
            // Robolectric's WebView fetches nothing, so the chrome client's progress callback is
            // driven by hand; 100 marks the load finished, which the page rules wait for.
            shadowOf(page.webView).webChromeClient.onProgressChanged(page.webView, 100)
        }
        // Waits for recomposition so the bars reflect the loaded URL before the test looks for
        // nodes.
        compose.waitForIdle()
    }

    @Test
    fun theBarsShowTheConfigTabsAndATabLoadsItsPageAndIsSelected() {
        mainScreenAt("https://example.com/")
        // Home, Shop and More come from richBottomBars and News from bottomNav; the root page
        // matches the bar's exact rule, so all four exist.
        for (label in listOf("Home", "Shop", "More", "News")) compose.onNodeWithText(label).assertExists()
        compose.onNodeWithText("Shop").performClick()
        compose.waitForIdle()
        assertEquals("https://example.com/shop", loaded)
        // Shop is the second rich bar entry: Home 0, Shop 1, More 2.
        assertEquals(1, bar.selectedIndex.value)
        // The bottom-nav bar's tab loads its page too.
        compose.onNodeWithText("News").performClick()
        compose.waitForIdle()
        assertEquals("https://example.com/news", loaded)
        // Shown again before its page has a URL, the bar has no tab selected.
        navBar.visible.value = false
        compose.waitForIdle()
        // The shadow keeps the page URL in this private field; setting it to null makes the
        // WebView report no URL.
        ReflectionHelpers.setField(shadowOf(page.webView), "originalUrl", null)
        navBar.visible.value = true
        compose.waitForIdle()
        compose.onNodeWithText("News").assertExists()
        runFor(100)
    }

    @Test
    fun aDropdownOpensAndItsItemLoadsItsPageThenCloses() {
        mainScreenAt("https://example.com/")
        compose.onNodeWithText("About").assertDoesNotExist()
        compose.onNodeWithText("More").performClick()
        compose.waitForIdle()
        // Tapping the dropdown entry More opens it; the state is read through a cast to Boolean.
        assertTrue(bar.expandableState.value as Boolean)
        compose.onNodeWithText("About").performClick()
        compose.waitForIdle()
        assertEquals("https://example.com/about", loaded)
        assertFalse(bar.expandableState.value as Boolean)
        // A dropdown child leaves no bar tab selected, so the index is -1.
        assertEquals(-1, bar.selectedIndex.value)
        compose.onNodeWithText("About").assertDoesNotExist()
        runFor(100)
    }

    @Test
    fun theFloatingMenuOpensAndATappedEntryClosesItAndOpensItsPage() {
        mainScreenAt("https://example.com/")
        compose.onNodeWithText("Help").assertDoesNotExist()
        // The floating menu's button shows "+" here, and tapping it expands the menu.
        compose.onNodeWithText("+").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Help").performClick()
        compose.waitForIdle()
        assertEquals("https://example.com/help", loaded)
        assertFalse(menu.expanded.value)
        compose.onNodeWithText("Help").assertDoesNotExist()
        // A page style without colours shows the menu in the default ones.
        compose.runOnIdle { page.appConfigState.value = AppConfigObject.parseAppConfigJson(CONFIG.replace(""""backgroundColor": "#1565C0", "contentColor": "#FFFFFF", """, "")) }
        compose.onNodeWithText("+").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Help").assertExists()
        runFor(100)
    }

    @Test
    fun theFloatingButtonMenuAndBarShowOnlyOnPagesTheirRulesMatch() {
        // Exact rule of all three.
        mainScreenAt("https://example.com/")
        assertTrue(page.floatingButtonModel.visible.value)
        assertTrue(menu.visible.value)
        assertTrue(navBar.visible.value)
        // The bar's start rule matches a page under it; the exact rules do not.
        mainScreenAt("https://example.com/shop/item")
        assertFalse(page.floatingButtonModel.visible.value)
        assertFalse(menu.visible.value)
        assertTrue(navBar.visible.value)
        compose.onNodeWithText("Home").assertExists()
        // No rule matches: all hidden.
        mainScreenAt("https://example.com/other")
        assertFalse(page.floatingButtonModel.visible.value)
        assertFalse(navBar.visible.value)
        compose.onNodeWithText("+").assertDoesNotExist()
        compose.onNodeWithText("Home").assertDoesNotExist()
        compose.onNodeWithText("News").assertDoesNotExist()
        runFor(100)
    }

    private companion object {
        /**
         * Three rich bar entries (the third a dropdown with one child), one bottomNav tab, bar
         * rules exact root plus start "/shop", and the menu and button on the exact root only.
         */
        const val CONFIG = """{"version": 99, "websiteUrl": "https://example.com/",
            "settings": {"richBottomBars": [{"backgroundColor": "#1565C0", "itemColor": "#BBDEFB", "showLabels": true,
                "entries": [{"id": "https://example.com/", "label": "Home"}, {"id": "https://example.com/shop", "label": "Shop"},
                    {"label": "More", "isDropdown": true, "showLabels": true, "children": [{"id": "https://example.com/about", "label": "About"}]}]}]},
            "bottomNav": {"bars": [{"tabs": [{"url": "https://example.com/news", "label": "News"}]}]},
            "navigationBar": {"visibility": {"pages": [{"rules": [{"url": "https://example.com/", "matchType": "exact"},
                {"url": "https://example.com/shop", "matchType": "start"}]}]}},
            "floatingMenu": {"pages": [{"rules": [{"url": "https://example.com/", "matchType": "exact"}],
                "style": {"backgroundColor": "#1565C0", "contentColor": "#FFFFFF", "showLabel": true},
                "items": [{"title": "Help", "url": "https://example.com/help"}]}]},
            "floatingButton": {"pages": [{"rules": [{"url": "https://example.com/", "matchType": "exact"}], "image": "fab.png"}]}}"""
    }
}
