package config

import app.config.UrlPolicyContext
import kotlinx.serialization.Serializable

/** The app's config: `appConfig.json` in the assets, or a newer OTA copy stored in preferences. */
@Serializable
class AppConfig(
    val version: Int? = null,
    val urlPolicyContext: UrlPolicyContext? = null,
    val otaConfigHolder: OtaConfigHolder? = null,
)

/** The version alone, read from a config document to compare it with another. */
@Serializable
class VersionInfo(val version: Int? = null)

@Serializable
class OtaConfigHolder(val otaUpdateConfig: OtaUpdateConfig? = null)

@Serializable
class OtaUpdateConfig
