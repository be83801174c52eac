/*
 * Checks that UrlMatcher fills {{API_URL}} from the context while {{ENV.LANG}}, absent from envs,
 * stays literal, so the pattern matches a URL containing the placeholder text.
 */
package app.iconics

import app.config.UrlPolicyContext
import app.matching.UrlMatcher
import org.junit.Assert.assertTrue
import org.junit.Test

class ActionDispatcherTest {
    @Test
    fun theApiUrlFillsItsPlaceholderAndAnUnknownEnvKeyStaysAsWritten() {
        val context = UrlPolicyContext(apiUrl = "https://api.ex.com", envs = mapOf("REGION" to "eu"))
        assertTrue(UrlMatcher.matches("{{API_URL}}/{{ENV.LANG}}/*", "https://api.ex.com/{{ENV.LANG}}/x", context))
    }
}
