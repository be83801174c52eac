package app.config

import kotlinx.serialization.Serializable

/** One colour for both system bars. */
@Serializable
class SystemBarColor(val color: String? = null)
