package user

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonElement

/** The user's data, read by `{{user.x}}` URL placeholders: JSON values by key. */
object UserData {
    val store = Store()

    class Store {
        val values = MutableStateFlow<Map<String, JsonElement>>(emptyMap())
    }
}
