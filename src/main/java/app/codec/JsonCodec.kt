package app.codec

import android.net.Uri
import app.continuation.PageController
import org.json.JSONObject

object JsonCodec {
    /**
     * Hands a native-action URL `w2n://<action>?<key>=<value>&...` to the page's bridge as the JSON
     * message `{"action": "<action>", "<key>": "<value>", ...}`; without a bridge nothing happens.
     */
    @JvmStatic
    fun dispatchNativeUrl(pc: PageController, url: String) {
        val uri = Uri.parse(url)
        val json = JSONObject().put("action", uri.host)
        for (name in uri.queryParameterNames) {
            json.put(name, uri.getQueryParameter(name))
        }
        pc.jsInterface?.dispatchJson(json)
    }

    /** Whether [url] may load in the page's WebView: there is one and the navigation policy keeps the URL in it. */
    @JvmStatic
    fun isAllowed(pc: PageController, url: String): Boolean {
        val view = pc.webView ?: return false
        return !pc.navPolicy.shouldOverrideUrlLoading(view, url)
    }
}
