package app.matching

import app.config.UrlPolicyContext

/** Matches URLs against the config's URL patterns, where `*` stands for any run of characters. */
object UrlMatcher {
    fun matches(pattern: String, url: String, context: UrlPolicyContext?): Boolean {
        val regex = pattern.trim().split("*").joinToString(".*") { Regex.escape(it) }
        return Regex(regex).matches(url)
    }
}
