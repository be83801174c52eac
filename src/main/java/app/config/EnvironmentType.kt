package app.config

import kotlinx.serialization.Serializable

/** The environment a build of the config is for; only production never expires. */
@Serializable
enum class EnvironmentType { PRODUCTION, STAGING, DEVELOPMENT }
