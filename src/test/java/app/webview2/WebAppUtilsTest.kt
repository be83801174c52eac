package app.webview2

import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WebAppUtilsTest {
    @Test
    fun aTemplateWithNothingToResolveStaysAsItIs() {
        val config = AppConfig()
        // A null template resolves to an empty string, and a default config resolves no
        // placeholders.
        assertEquals("", WebAppUtils.resolveTemplateUrl(null, config))
        // A relative path gets no base without the config's URL context.
        assertEquals("/help", WebAppUtils.resolveTemplateUrl("/help", config))
        assertEquals("https://ex.com/{{id}}", WebAppUtils.resolveTemplateUrl("https://ex.com/{{id}}", config))
    }

    @Test
    fun urlsMatchIgnoringATrailingSlashAndTheSchemeOrWwwOfTheCurrentUrl() {
        assertTrue(WebAppUtils.urlsMatch("https://ex.com/a/", "https://ex.com/a"))
        assertTrue(WebAppUtils.urlsMatch("https://www.ex.com/a", "ex.com/a/"))
        assertTrue(WebAppUtils.urlsMatch("http://ex.com/a", "ex.com/a"))
        assertFalse(WebAppUtils.urlsMatch("http://ex.com/a", "ex.com/b"))
    }
}
