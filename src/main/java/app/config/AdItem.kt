package app.config

import kotlinx.serialization.Serializable

/** An ad shown on pages whose URL matches [matchPattern]; [priority] is its delay in seconds. */
@Serializable
class AdItem(
    val label: String? = null,
    val matchPattern: String? = null,
    val type: String? = null,
    val position: String? = null,
    val adUnitId: String? = null,
    val priority: Int? = null,
)
