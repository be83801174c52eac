package app.continuation

import org.json.JSONObject

/** Receives a native call's result as JSON, for the page's JavaScript callback. */
fun interface JsonResultCallback {
    fun invoke(result: JSONObject)
}
