package app.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** In-app purchase: whether the app asks for a purchase after the splash, and the products on offer. */
@Serializable
class PurchaseConfig(
    val enabled: Boolean? = null,
    val products: List<JsonElement>? = null,
)
