package app.config

import kotlinx.serialization.Serializable

/** Values that URL templates name: `{{BASE_URL}}`, `{{API_URL}}`, `{{stage}}` and the config's `envs`. */
@Serializable
class UrlPolicyContext(
    val baseUrl: String? = null,
    val apiUrl: String? = null,
    val stage: String? = null,
    var envs: Map<String, String>? = null,
)
