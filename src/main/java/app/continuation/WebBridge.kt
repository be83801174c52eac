package app.continuation

import app.ui2.AppUiHelpers
import org.json.JSONObject

/** The page's JS bridge, offered to pages as `WebToNativeInterface`. */
class WebBridge(@JvmField val page: PageController) {
    fun dispatchJson(json: JSONObject) {
    }

    companion object {
        @JvmStatic
        fun loadUrl(bridge: WebBridge, url: String) = AppUiHelpers.loadUrlInWebView(bridge.page, url)
    }
}
