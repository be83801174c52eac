package app.matching

import app.config.UrlPolicyContext
import app.iconics.ActionDispatcher

/**
 * Matches URLs against the config's URL patterns, where `*` stands for any run of characters and a
 * `{{KEY}}` or `{{ENV.KEY}}` placeholder stands for the context's value (ActionDispatcher kind 16).
 */
object UrlMatcher {
    /** A placeholder; group 1 is its key. */
    private val placeholder = Regex("""\{\{(?:ENV\.)?([\w.-]+)\}\}""")

    fun matches(pattern: String, url: String, context: UrlPolicyContext?): Boolean {
        val resolved = if (context == null) pattern else placeholder.replace(pattern) { ActionDispatcher(16, context).invoke(it) as CharSequence }
        val regex = resolved.trim().split("*").joinToString(".*") { Regex.escape(it) }
        return Regex(regex).matches(url)
    }
}
