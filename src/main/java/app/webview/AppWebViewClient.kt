/*
 * Steers a WebView's navigation and page lifecycle, reading config, UI state and navigation from
 * the shared PageController. shouldOverrideUrlLoading is the central router: it gates on the
 * permission check, applies configured redirects, hands payment, phone, mail, intent and other
 * non-web schemes to outside apps, asks the navigation policy about http pages, and sends sign-in
 * URLs to in-app screens. onPageStarted and onPageFinished share the pageFailed and errorHandled
 * flags with onReceivedError, so an error view shown for a failed main-frame load is not hidden
 * when that load finishes. Page loads also inject JavaScript shims for cookies, sharing, printing
 * and passkeys, and HTTP auth challenges get a credentials dialog.
 */
package app.webview

import app.auth.AuthChallenge
import app.continuation.AdHolder
import app.continuation.PageController
import app.continuation.WindowUtil
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import com.evrodex.common_method_util.CommonMethodsUtil
import org.json.JSONObject
import app.codec.JsonCodec
import app.bridge.ResultHelper
import app.ui2.AppUiHelpers
import androidx.browser.customtabs.CustomTabsIntent
import app.matching.UrlMatcher
import app.urls.UrlTools
import com.evrodex.MainActivity

/**
 * The controller supplies config, UI state, the WebView and the nav controller. The activity
 * receives the current URL through its startUrl and urlValue holders.
 */
internal class AppWebViewClient(
    private val dataObject: PageController,
    private val callbacks: MainActivity
) : WebViewClient() {

    /**
     * Set true at the end of onPageFinished and on a chrome-error page, so later onPageFinished
     * calls return at once. Cleared by onPageStarted and shouldOverrideUrlLoading, so a new load
     * runs the finish work again.
     */
    private var pageFailed : Boolean = false

    /**
     * Set when onReceivedError or a chrome-error finish has shown the error view. While it is
     * true, onPageFinished leaves that view visible. Cleared only by onPageStarted.
     */
    private var errorHandled : Boolean = false

    private val adHolder = AdHolder(dataObject)

    /**
     * Runs on each history entry, so the session-page flag always follows the URL now shown,
     * including back and forward moves that skip shouldOverrideUrlLoading.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        dataObject.uiState.sessionPage.value = UrlTools.isSessionUrl(dataObject,url)
        // A pending app launch clears the window flag once, on the first history update after the
        // launch, unless the config asks to keep it open. The pending flag is then dropped so this
        // runs only once.
        if (dataObject.pendingAppLaunch && dataObject.appConfig.keepOpen != true) {
            WindowUtil.postFlag(dataObject.mainActivity,false)
            dataObject.pendingAppLaunch = false
        }
    }

    /**
     * Runs the permission check for every sub-resource as well as for page loads. Its result is
     * not used here.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        dataObject.permissionService.checkAccess()
    }

      /**
       * Always returns null, so the WebView fetches every request itself. Whatever the client-id
       * test inside finds, nothing is served or blocked from here.
       */
      override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // A null request gives the text "null" rather than a null string, so the contains test
        // below still has a value to work on.
        val url = request?.url.toString()
        try {
            if(dataObject.appConfig.signInState?.config?.options?.clientId != null &&
                    dataObject.appConfig.signInState?.config?.options?.clientId!!.isNotEmpty() &&
                    url.contains(dataObject.appConfig.signInState?.config?.options?.clientId!!)){
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns true when this client takes over or drops the navigation and false when the WebView
     * should load it. The checks run in order: redirect table, the fixed sign-in host, configured
     * external-login URLs, then scheme dispatch. The first branch that returns decides, so a new
     * scheme must be placed before the http and catch-all steps or they will swallow it.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // A fresh navigation clears the flag so the coming onPageFinished is processed rather than
        // skipped.
        pageFailed = false
        // If access is refused, the whole body is skipped and the final return true cancels the
        // navigation.
        if(dataObject.permissionService.checkAccess()) {
            dataObject.recordUrl(request.url.toString())
            val url = request.url.toString()
            // Host and scheme come from one parse each. For "tel:123" the host is null and the
            // scheme is "tel".
            val authority = Uri.parse(url).host
            val protocol = Uri.parse(url).scheme
            val context = dataObject.activity
            val activity = dataObject.mainActivity
            // Filled below only for the catch-all external-app step. It stays empty when the URL
            // has no "://".
            var urlSchemeProtocol = ""

            Log.e("LIVE_PREVIEW_Should_Override_LOG", url)

            if (dataObject.permissionService.checkAccess()) {
                // A missing redirect list counts as empty, so no URL is redirected.
                val configuredUrls = dataObject.appConfig.redirectEntries ?: listOf()

                val first = configuredUrls.firstOrNull { it.sourceUrl == url }
                val resolvedUrl = if (configuredUrls.isNotEmpty() && first != null && first.sourceUrl == url) {
                    first.targetUrl
                } else {
                    url
                }

                // A redirect is applied only when the target differs and is non-null. The current
                // load is stopped and the target is loaded in its place, so the WebView never
                // shows the source URL.
                if (resolvedUrl != url && resolvedUrl != null) {
                    dataObject.webView?.stopLoading()

                        AppUiHelpers.loadUrlInWebView(dataObject,resolvedUrl)

                    return true
                }

                // URLs on this sign-in host skip all scheme handling and go straight to the popup
                // and external-login logic after this block.
                if (url.contains("accounts.google.com")) {
                    // fall through to external-login handling below
                } else {
                    // Gathers the configured external-login URL patterns, skipping entries whose
                    // url is null.
                    val allowedUrlsList = ArrayList<String>()

                    dataObject.appConfig.externalLogin?.urls?.let { parsedData ->
                        for (responseModel in parsedData) {
                            responseModel.url?.let { allowedUrlsList.add(it) }
                        }
                    }

                    // With no patterns the result is false, so every URL takes the scheme-dispatch
                    // branch. A match sends the URL to the sign-in logic below instead.
                    val isUrlMatched = allowedUrlsList.isNotEmpty() &&
                            allowedUrlsList.any { UrlMatcher.matches(it, url, dataObject.appConfig.urlPolicyContext) }

                    if (!isUrlMatched) {
                        // The auth-handler path is left to the WebView only when popup sign-in is
                        // on, an auth URL is set and the live-preview activity is not visible.
                        // Otherwise it carries on through the checks below.
                        if (url.contains("__/auth/handler")) {
                            val isPopupEnabled = dataObject.appConfig.signInState?.config?.options?.popupEnabled == true
                            if (isPopupEnabled && dataObject.appConfig.signInState?.config?.options?.authUrl !=null){
                                if(!CommonMethodsUtil.livePreviewActivityVisibleState){
                                    return false
                                }

                            }
                        }

                        // Payment deep links. Each one records the current page URL in AdHolder,
                        // opens an outside app, and always returns true so the WebView never tries
                        // to load the scheme.
                        if (url.startsWith("upi://") ||
                            url.startsWith("gpay://") ||
                            url.startsWith("phonepe://") ||
                            url.startsWith("paytmmp://") ||
                            url.startsWith("gcash://")) {

                            AdHolder.lastUrl = dataObject.webView?.url
                            val upiUri = url.toUri()

                            if (url.startsWith("upi://")) {
                                try {
                                    val upiIntent = Intent(Intent.ACTION_VIEW, upiUri)
                                    val chooser = Intent.createChooser(upiIntent, "Pay using UPI")
                                    context.startActivity(chooser)
                                    AdHolder.upiLaunched = true
                                    return true
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(context, "No UPI app installed. Please install Google Pay, PhonePe, or Paytm.", Toast.LENGTH_LONG).show()
                                    return true
                                }
                            } else {
                                // App-specific schemes are first sent straight to their own app,
                                // with no chooser.
                                try {
                                    context.startActivity(Intent(Intent.ACTION_VIEW, upiUri))
                                    AdHolder.upiLaunched = true
                                    return true
                                } catch (e: ActivityNotFoundException) {
                                    val provider = when {
                                        url.startsWith("gpay://") -> "Google Pay"
                                        url.startsWith("phonepe://") -> "PhonePe"
                                        url.startsWith("paytmmp://") -> "Paytm"
                                        url.startsWith("gcash://") -> "GCash"
                                        else -> "UPI App"
                                    }
                                    Toast.makeText(context, "$provider is not installed. Trying other UPI apps…", Toast.LENGTH_SHORT).show()

                                    val query = upiUri.query
                                    val fallbackUri = if (!query.isNullOrEmpty()) "upi://pay?$query".toUri() else null
                                    if (fallbackUri != null) {
                                        try {
                                            val fallbackIntent = Intent(Intent.ACTION_VIEW, fallbackUri)
                                            val chooser = Intent.createChooser(fallbackIntent, "Pay using UPI")
                                            context.startActivity(chooser)
                                            AdHolder.upiLaunched = true
                                            return true
                                        } catch (ex: ActivityNotFoundException) {
                                            Toast.makeText(context, "No UPI app found. Please install a UPI app.", Toast.LENGTH_LONG).show()
                                            return true
                                        }
                                    } else {
                                        Toast.makeText(context, "No UPI app found. Please install a UPI app.", Toast.LENGTH_LONG).show()
                                        return true
                                    }
                                }
                            }
                        }

                        // These two sign-in hosts return false so the WebView loads them in place
                        // and their login pages keep running inside the page.
                        if (  authority?.contains(
                                "appleid.apple.com") == true ||
                            authority?.contains("m.facebook.com") == true
                        ) {
                            return false
                        } else if (
                            url.startsWith("sms:")
                        ) {
                            // Opened through a chooser. Any launch failure is only logged, and the
                            // navigation is still consumed.
                            try {
                                val smsUri = url.toUri()
                                val shareIntent = Intent(Intent.ACTION_VIEW, smsUri)
                                context.startActivity(Intent.createChooser(shareIntent, "Share"))
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                            return true
                        } else if (url.startsWith("tel:")) {
                            // ACTION_DIAL only fills in the dialer and places no call, so no call
                            // permission is needed.
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = url.toUri()
                            try {
                                context.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                e.printStackTrace()
                            }
                            return true
                        } else if (url.startsWith("mailto:")) {
                            try {
                                // ACTION_SENDTO with a mailto URI limits the choice to mail apps.
                                // If none exist a toast is shown and the navigation is still
                                // consumed.
                                val intent = Intent(Intent.ACTION_SENDTO, url.toUri())
                                context.startActivity(intent)
                            } catch (e: java.lang.Exception) {
                                Toast.makeText(
                                    context, "No apps available to handle mails",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            return true
                        } else if (url.contains("open-url-in-custom-tab") || url.contains("loadIn=customTab")) {
                            // A marker anywhere in the URL, path or query, opens it in a Custom
                            // Tab tinted with the configured toolbar color.
                            val hexColor: String =
                                dataObject.appConfig.toolbarColor
                            // Toolbar color is forced fully opaque
                            val color = hexColor.toColorInt() or 0xff000000.toInt()
                            // The OR sets the alpha byte to ff whatever the input gives. For
                            // example "#80112233" parses to 0x80112233 and becomes 0xff112233.
                            val customTabsIntent = CustomTabsIntent.Builder().apply {
                                setDefaultColorSchemeParams(androidx.browser.customtabs.CustomTabColorSchemeParams.Builder().apply {
                                    setToolbarColor(color)
                                }.build())
                            }.build()
                            val uri = url.toUri()
                            try {
                                // The tab is pinned to one fixed browser package. If launching
                                // throws, for example because that browser is missing, the URL is
                                // opened with a plain VIEW intent in any app that can take it.
                                customTabsIntent.intent.setPackage("com.android.chrome")
                                customTabsIntent.launchUrl(activity, uri)
                            }catch (e: java.lang.Exception){
                                val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                                activity.startActivity(browserIntent)
                            }
                            return true
                        } else if (url.contains("open-url-in-browser") || url.contains("loadIn=defaultBrowser") ||
                            protocol!!.contains("whatsapp")) {
                            // Browser markers or any scheme containing "whatsapp" are handed to
                            // the system with a VIEW intent. If no app takes it, a toast is shown
                            // and the navigation is still consumed.
                            try {
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        url.toUri()
                                    )
                                )
                            } catch (e: java.lang.Exception) {
                                Toast.makeText(
                                    context,
                                    "No apps available to handle the request",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            return true
                        } else if(url.startsWith("data:image") || url.startsWith("data:")) {
                            return false
                        } else if(url.startsWith("intent://") || url.startsWith("rib://")) {
                            try {
                                val viewContext: Context = view.context
                                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                if (intent != null) {
                                    // Like a browser: only activities that take browsable links, never a named component.
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    intent.component = null
                                    intent.selector = null
                                    view.stopLoading()
                                    try {
                                        viewContext.startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                        if (fallbackUrl != null) {
                                            viewContext.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    fallbackUrl.toUri()
                                                )
                                            )
                                            return true
                                        }
                                        Toast.makeText(
                                            dataObject.activity,
                                            "Issue in opening the app/link",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            } catch (e: Exception) {
                                // A malformed intent URI lands here. The navigation is still
                                // consumed, so the WebView never shows an error for it.
                                Log.e("MainActivity", "Can't resolve or start intent://", e)
                            }
                            return true
                        }

                        if (url.startsWith("w2n://")) {
                            JsonCodec.dispatchNativeUrl(dataObject, url)
                            return true
                        }

                        // && binds tighter than ||, so the test reads: http, and either social
                        // login is off or the URL names neither social host. With social login on,
                        // a URL containing one of them skips this step and goes to the
                        // external-app step below.
                        if (url.startsWith("http") && (dataObject.appConfig.allowSocialLogin != true ||
                                    !url.contains("facebook.com") && !url.contains("youtube.com"))
                        ) {
                            // The controller's navigation policy has the final say for web URLs.
                            // True keeps the WebView from loading the page.
                            val shouldBlock: Boolean = dataObject.navPolicy.shouldOverrideUrlLoading(view, url)

                            if(!shouldBlock) {
                                if(dataObject.cookieInterceptor != null) {
                                    // Wraps document.cookie so each write is parsed into name,
                                    // value, domain, path and flags and sent as JSON to the
                                    // AppInterfaceFunction bridge, then still written through the
                                    // original setter. Reads use the original getter. Running it
                                    // now covers cookies set before onPageStarted fires.
                                    view.evaluateJavascript("\n    (function() {\n        // 1. Get the original cookie property descriptor\n        // We check both Document and HTMLDocument prototypes to ensure compatibility\n        var cookieDesc = Object.getOwnPropertyDescriptor(Document.prototype, 'cookie') ||\n                         Object.getOwnPropertyDescriptor(HTMLDocument.prototype, 'cookie');\n        \n        var originalSet = cookieDesc ? cookieDesc.set : null;\n        var originalGet = cookieDesc ? cookieDesc.get : null;\n\n        // 2. Helper function to parse the cookie string into an object\n        function parseCookieString(cookieStr) {\n            var parts = cookieStr.split(';');\n            \n            // The first part is always name=value\n            var pair = parts[0].trim();\n            var sepIdx = pair.indexOf('=');\n            \n            var name = sepIdx > -1 ? pair.substring(0, sepIdx) : pair;\n            var value = sepIdx > -1 ? pair.substring(sepIdx + 1) : '';\n\n            // Initialize with Defaults\n            // If the JS doesn't specify domain/path, the browser uses these defaults\n            var cookieObj = {\n                name: name,\n                value: value,\n                domain: window.location.hostname, \n                path: '/',\n                raw: cookieStr \n            };\n\n            // Loop through attributes (path, domain, secure, etc.)\n            for (var i = 1; i < parts.length; i++) {\n                var part = parts[i].trim();\n                var sep = part.indexOf('=');\n                var key, val;\n\n                if (sep > -1) {\n                    key = part.substring(0, sep).toLowerCase();\n                    val = part.substring(sep + 1);\n                } else {\n                    key = part.toLowerCase();\n                    val = true; // For attributes like 'secure' or 'httponly'\n                }\n\n                if (key === 'path') cookieObj.path = val;\n                if (key === 'domain') cookieObj.domain = val;\n                if (key === 'expires') cookieObj.expires = val;\n                if (key === 'secure') cookieObj.secure = true;\n            }\n\n            return cookieObj;\n        }\n\n        // 3. Override the cookie property\n        Object.defineProperty(document, 'cookie', {\n            get: function() {\n                return originalGet ? originalGet.call(document) : '';\n            },\n            set: function(val) {\n                try {\n                    // Parse the raw string into a usable object\n                    var parsedData = parseCookieString(val);\n\n                    // Send the structured object to Android\n                    window.AppInterfaceFunction.onCookieUpdated(JSON.stringify(parsedData));\n\n                } catch (e) {\n                    console.error(\"Cookie intercept error:\", e);\n                }\n\n                // Important: Actually set the cookie in the browser\n                if (originalSet) {\n                    originalSet.call(document, val);\n                }\n            }\n        });\n    })();\n    ",null)
                                }
                                // When header rules exist, the WebView is told to load the page
                                // itself.
                                val headerRuleSize  = dataObject.appConfig.headerRules?.size ?: 0

                                if( headerRuleSize > 0) {
                                    return false
                                }
                            }
                            return shouldBlock
                        }

                        // Other schemes are handed to an external app
                        try {
                            try {
                                urlSchemeProtocol = url.substring(0, url.indexOf("://"))
                            } catch (e: Exception) {
                                println("Failed to get urlSchemeProtocol")
                            }
                            if (!url.startsWith("data:image")) {
                                if (urlSchemeProtocol.isNotEmpty()) {
                                    // If the page now shown already contains this scheme text, the
                                    // navigation is dropped without launching anything.
                                    if (dataObject.webView?.url!!.contains(urlSchemeProtocol)) {
                                        return true
                                    }
                                }
                                // The WebView's blocked placeholder is dropped through the return
                                // true below. blob: URLs return false so the WebView handles them.
                                if (url != "about:blank#blocked") {
                                    if (!url.startsWith("blob")) {
                                        // Any other scheme goes to an outside app. When no app
                                        // handles it, the ActivityNotFoundException is caught
                                        // below.
                                        dataObject.activity.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                                        return true
                                    }
                                    return false
                                }
                            }
                            return true
                        } catch (e: Exception) {
                            // Failure handling picks its message by scheme. A blob URL is loaded
                            // into the WebView instead of failing, and every case still consumes
                            // the navigation.
                            if (url.startsWith("truecallersdk")) {
                                Toast.makeText(context, "Truecaller app is not installed", Toast.LENGTH_LONG).show()
                            } else if (url.startsWith("blob")) {
                                AppUiHelpers.loadUrlInWebView(dataObject, url)
                            } else {
                                Toast.makeText(context, "App failed to load the url", Toast.LENGTH_LONG).show()
                            }
                            e.printStackTrace()
                            return true
                        }
                    }
                }

                // Reached for the fixed sign-in host or for a matched external-login URL. With
                // popup sign-in on, an auth URL set and the preview activity hidden, every such
                // URL is consumed here.
                val isPopupEnabled = dataObject.appConfig.signInState?.config?.options?.popupEnabled == true
                if (isPopupEnabled && dataObject.appConfig.signInState?.config?.options?.authUrl !=null){
                    if(!CommonMethodsUtil.livePreviewActivityVisibleState){
                        if(url.contains("redirect_uri")){

                            val uri = url.toUri()
                            // The redirect_uri query value is kept on the controller for the
                            // sign-in screens. A URL without it leaves redirectUri null.
                            dataObject.redirectUri = uri.getQueryParameter("redirect_uri")
                            val states = uri.getQueryParameter("state")
                            val scopes = uri.getQueryParameter("scope")
                            // Only the gis_transform redirect in POPUP_FLOW opens the in-app
                            // sign-in screen, with the URL kept in pendingUrl. Every other case
                            // here is dropped by returning true.
                            if(dataObject.redirectUri == "gis_transform" &&
                                dataObject.appConfig.signInState?.config?.options?.flowType == "POPUP_FLOW"){
                                dataObject.pendingUrl = url
                                dataObject.navController?.navigate("googleGsiLoginScreen")
                                return true
                            }
                            return true
                        }
                        return true
                    }
                }
                // Outside the popup flow, a URL without gis_transform loads in the WebView if
                // external login is allowed. Otherwise it is stored and the external-login screen
                // is opened.
                if(!url.contains("gis_transform")) {

                    if(dataObject.appConfig.externalLoginAllowed == true){
                        return false
                    }
                    dataObject.pendingUrl = url
                    dataObject.navController?.navigate("externalUrlsForLogin")
                }else{
                    dataObject.pendingUrl = url
                    dataObject.navController?.navigate("googleGsiLoginScreen")
                }
                return true
            }
        }
        // Reached only when the permission check fails, which cancels the navigation.
        return true
    }

    /**
     * Resets the per-load flags before anything else. Redirects and back navigation reach this
     * point without passing through shouldOverrideUrlLoading.
     */
    override fun onPageStarted(view: WebView?, url: String?, bitmapFavIcon: Bitmap?) {
        dataObject.recordUrl(url)
        pageFailed = false
        errorHandled = false

        // If access is refused, both the given view and the controller's WebView stop loading.
        if(dataObject.permissionService.checkAccess()) {
            super.onPageStarted(view, url, bitmapFavIcon)
            if (view != null) {



                if(dataObject.cookieInterceptor != null){
                    // The cookie wrapper is injected again at page start and once more in
                    // onPageFinished, since each new document brings back the original cookie
                    // property.
                    view.evaluateJavascript("\n    (function() {\n        // 1. Get the original cookie property descriptor\n        // We check both Document and HTMLDocument prototypes to ensure compatibility\n        var cookieDesc = Object.getOwnPropertyDescriptor(Document.prototype, 'cookie') ||\n                         Object.getOwnPropertyDescriptor(HTMLDocument.prototype, 'cookie');\n        \n        var originalSet = cookieDesc ? cookieDesc.set : null;\n        var originalGet = cookieDesc ? cookieDesc.get : null;\n\n        // 2. Helper function to parse the cookie string into an object\n        function parseCookieString(cookieStr) {\n            var parts = cookieStr.split(';');\n            \n            // The first part is always name=value\n            var pair = parts[0].trim();\n            var sepIdx = pair.indexOf('=');\n            \n            var name = sepIdx > -1 ? pair.substring(0, sepIdx) : pair;\n            var value = sepIdx > -1 ? pair.substring(sepIdx + 1) : '';\n\n            // Initialize with Defaults\n            // If the JS doesn't specify domain/path, the browser uses these defaults\n            var cookieObj = {\n                name: name,\n                value: value,\n                domain: window.location.hostname, \n                path: '/',\n                raw: cookieStr \n            };\n\n            // Loop through attributes (path, domain, secure, etc.)\n            for (var i = 1; i < parts.length; i++) {\n                var part = parts[i].trim();\n                var sep = part.indexOf('=');\n                var key, val;\n\n                if (sep > -1) {\n                    key = part.substring(0, sep).toLowerCase();\n                    val = part.substring(sep + 1);\n                } else {\n                    key = part.toLowerCase();\n                    val = true; // For attributes like 'secure' or 'httponly'\n                }\n\n                if (key === 'path') cookieObj.path = val;\n                if (key === 'domain') cookieObj.domain = val;\n                if (key === 'expires') cookieObj.expires = val;\n                if (key === 'secure') cookieObj.secure = true;\n            }\n\n            return cookieObj;\n        }\n\n        // 3. Override the cookie property\n        Object.defineProperty(document, 'cookie', {\n            get: function() {\n                return originalGet ? originalGet.call(document) : '';\n            },\n            set: function(val) {\n                try {\n                    // Parse the raw string into a usable object\n                    var parsedData = parseCookieString(val);\n\n                    // Send the structured object to Android\n                    window.AppInterfaceFunction.onCookieUpdated(JSON.stringify(parsedData));\n\n                } catch (e) {\n                    console.error(\"Cookie intercept error:\", e);\n                }\n\n                // Important: Actually set the cookie in the browser\n                if (originalSet) {\n                    originalSet.call(document, val);\n                }\n            }\n        });\n    })();\n    ",null)
                }


            }
            val webViewUrl = dataObject.webView?.url
            Log.e("MultiWindow","start - $webViewUrl , $url")
            // The notice is shown only when pending login is not enabled and the URL now loading
            // equals the configured pending-login URL.
            if (dataObject.appConfig.pendingLogin?.enabled != true) {
                if (view?.url.toString() ==  dataObject.appConfig.pendingLogin?.url) {
                    dataObject.notifier.showNotice("notification", false)
                }
            }
            // A page at a gis_transform URL is never left showing: loading stops, history steps
            // back, and the URL moves to the in-app sign-in screen.
            val uploadMessage = view?.url?.let { it.contains("gis_transform") }
            if(uploadMessage == true){
                dataObject.webView?.stopLoading()
                dataObject.webView?.goBack()
                dataObject.pendingUrl = url
                dataObject.navController?.navigate("googleGsiLoginScreen")
            }
            // A null URL leaves the previous start URL in place.
            url?.let { callbacks.startUrl.value = url }
        }else{
            view?.stopLoading()
            dataObject.webView?.stopLoading()
        }
    }

    /**
     * Finishes a load: chrome-error handling, error-view state, script injection, flag resets and
     * publishing the URL. It runs fully only once per load because of pageFailed.
     */
    override fun onPageFinished(view: WebView, url: String) {
        // Set by a previous call for this load, or by a chrome-error page, so the work below is
        // not repeated.
        if (pageFailed) return

        // Handle Chrome resource network errors (e.g. ERR_NAME_NOT_RESOLVED)
        if (url.startsWith("chrome-error://")) {
            // A chrome-error page shows the error view only when the error page is enabled and has
            // a URL. Either way the finish work is skipped.
            val enableErrorPage = dataObject.appConfig.errorPageEnabled
            val errorPageUrl = dataObject.appConfig.errorPageUrl

            if(enableErrorPage == true && errorPageUrl != null) {
                // Custom error page feature is enabled, we'll handle this
                errorHandled = true

                dataObject.uiState.loaderVisible.value = false
                dataObject.uiState.errorVisible.value = true
            }

            // Mark as handled to prevent further processing
            pageFailed = true
            return
        }

        // If no error was handled, hide the error state
        if (!errorHandled) {
            dataObject.uiState.loaderVisible.value = false
            dataObject.uiState.errorVisible.value = false
        }

        super.onPageFinished(view, url)

        if(dataObject.cookieInterceptor != null){
            view.evaluateJavascript("\n    (function() {\n        // 1. Get the original cookie property descriptor\n        // We check both Document and HTMLDocument prototypes to ensure compatibility\n        var cookieDesc = Object.getOwnPropertyDescriptor(Document.prototype, 'cookie') ||\n                         Object.getOwnPropertyDescriptor(HTMLDocument.prototype, 'cookie');\n        \n        var originalSet = cookieDesc ? cookieDesc.set : null;\n        var originalGet = cookieDesc ? cookieDesc.get : null;\n\n        // 2. Helper function to parse the cookie string into an object\n        function parseCookieString(cookieStr) {\n            var parts = cookieStr.split(';');\n            \n            // The first part is always name=value\n            var pair = parts[0].trim();\n            var sepIdx = pair.indexOf('=');\n            \n            var name = sepIdx > -1 ? pair.substring(0, sepIdx) : pair;\n            var value = sepIdx > -1 ? pair.substring(sepIdx + 1) : '';\n\n            // Initialize with Defaults\n            // If the JS doesn't specify domain/path, the browser uses these defaults\n            var cookieObj = {\n                name: name,\n                value: value,\n                domain: window.location.hostname, \n                path: '/',\n                raw: cookieStr \n            };\n\n            // Loop through attributes (path, domain, secure, etc.)\n            for (var i = 1; i < parts.length; i++) {\n                var part = parts[i].trim();\n                var sep = part.indexOf('=');\n                var key, val;\n\n                if (sep > -1) {\n                    key = part.substring(0, sep).toLowerCase();\n                    val = part.substring(sep + 1);\n                } else {\n                    key = part.toLowerCase();\n                    val = true; // For attributes like 'secure' or 'httponly'\n                }\n\n                if (key === 'path') cookieObj.path = val;\n                if (key === 'domain') cookieObj.domain = val;\n                if (key === 'expires') cookieObj.expires = val;\n                if (key === 'secure') cookieObj.secure = true;\n            }\n\n            return cookieObj;\n        }\n\n        // 3. Override the cookie property\n        Object.defineProperty(document, 'cookie', {\n            get: function() {\n                return originalGet ? originalGet.call(document) : '';\n            },\n            set: function(val) {\n                try {\n                    // Parse the raw string into a usable object\n                    var parsedData = parseCookieString(val);\n\n                    // Send the structured object to Android\n                    window.AppInterfaceFunction.onCookieUpdated(JSON.stringify(parsedData));\n\n                } catch (e) {\n                    console.error(\"Cookie intercept error:\", e);\n                }\n\n                // Important: Actually set the cookie in the browser\n                if (originalSet) {\n                    originalSet.call(document, val);\n                }\n            }\n        });\n    })();\n    ",null)
        }

        // Re-arms every first-event flag, so the next events of each kind count as first ones
        // again.
        dataObject.firstPageFinish = true
        dataObject.firstTitleUpdate = true
        dataObject.firstHistoryUpdate = true
        dataObject.firstPageStart = true
        dataObject.firstUrlUpdate = true
        dataObject.firstScrollUpdate = true
        dataObject.firstPageProgress = true

        // The visited-page list covers only the load in progress and is emptied once it ends.
        if(dataObject.visitedPages.isNotEmpty()) dataObject.visitedPages.clear()
        ResultHelper.attach(view, dataObject)

        // navigator.share forwards the data as JSON to the bridge and resolves at once. The page
        // is never told whether sharing finished or was cancelled.
        view.evaluateJavascript("window.navigator.share = function (obj) {return new Promise((resolve, reject) => {window.AppInterfaceFunction.share(JSON.stringify(obj));resolve();});};",null)
        // canShare is true for any text, url or title, or a non-empty array of File objects. For
        // example {files: []} gives false and {title: "x"} gives true.
        view.evaluateJavascript("window.navigator.canShare = function(data = {}) { return Boolean( " +
                "       data.text || " +
                "        data.url || " +
                "        data.title || " +
                "        (Array.isArray(data.files) && " +
                "         data.files.length > 0 && " +
                "         data.files.every(file => file instanceof File)) " +
                "   ); };",null)
        // window.print goes to the bridge when it exposes createWebPagePrint. Otherwise it does
        // nothing and throws no error.
        view.evaluateJavascript("window.print = function () {  try{if(window.AppInterfaceFunction.createWebPagePrint){window.AppInterfaceFunction.createWebPagePrint()}}catch(e){}};",null)
        if (CommonMethodsUtil.pullToRefreshEnabled == true) {
            // The listener runs in the capture phase and acts only on scrolls of inner elements.
            // When the window is at the top while such an element is scrolled, the window is moved
            // to y=1, so it no longer reads as scrolled to the top.
            view.evaluateJavascript("document.addEventListener('scroll', (event) => {  let scrollElement = event.target; " +
                    " if (scrollElement === document || scrollElement === document.documentElement || scrollElement === document.body) { " +
                    " } else {       " +
                    " if (window.scrollY === 0 && scrollElement.scrollTop != 0) {     " +
                    "       window.scrollTo(0, 1)" +
                    "        }    " +
                    "}}, true);",null)
        }
        if (dataObject.appConfig.passkeyInfo?.supported  == true) {
            // JSONObject.quote wraps the message in double quotes and escapes it, so any quotes or
            // newlines in it give valid JavaScript.
            val fallbackMessage = dataObject.appConfig.passkeyInfo?.fallbackMessage ?:
            "Passkeys are not supported on this device. Please use password login instead."
            val flag = dataObject.passkeySupported
            // Sets the support flag globally. On an unsupported device it also stores the message
            // and fires a w2nPasskeyUnsupported event on document for the page to show.
            view.evaluateJavascript(
                """
            (function() {
                window.__w2nPasskeySupported = $flag;
                if (!$flag) {
                    window.__w2nPasskeyFallbackMessage = ${JSONObject.quote(fallbackMessage)};
                    document.dispatchEvent(new CustomEvent('w2nPasskeyUnsupported', {
                        detail: { message: window.__w2nPasskeyFallbackMessage }
                    }));
                }
            })();
            """.trimIndent(),
                null
            )
        }
        // A null or empty script is skipped. Otherwise it runs on every finished page, after the
        // shims above.
        if((dataObject.appConfig.initialScript != null) && (dataObject.appConfig.initialScript!!.isNotEmpty()))
        {
            view.evaluateJavascript(dataObject.appConfig.initialScript!!,null)
        }
        // postValue hands the URL to the activity's observers on the main thread.
        callbacks.urlValue.postValue(url)
        dataObject.pendingLoad = null
        // Marks this load as done, so any later finish callback for it returns at the top.
        pageFailed = true
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // The base WebViewClient cancels the load, so pages with certificate errors are not shown.
        super.onReceivedSslError(view, handler, error)
    }

    /**
     * Only a main-frame error with the error page enabled and a URL configured changes anything.
     * Sub-resource errors, and any error while the feature is off, are left to the WebView.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Only intercept main frame errors
        if (request?.isForMainFrame == true) {
            val enableErrorPage = dataObject.appConfig.errorPageEnabled
            val errorPageUrl = dataObject.appConfig.errorPageUrl

            // Only proceed if both the feature toggle and URL are enabled
            if (enableErrorPage == true && errorPageUrl != null) {

                // Store that we're handling an error
                errorHandled = true

                // Set the error state in UI fields
                dataObject.uiState.loaderVisible.value = false
                // errorHandled keeps the coming onPageFinished from hiding this view again.
                dataObject.uiState.errorVisible.value = true

                view?.stopLoading()

                return
            }
        }
    }

    /**
     * Answers an HTTP auth challenge with a username and password dialog. AuthChallenge passes the
     * entered values, or a cancel, on to the WebView's handler.
     */
    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        Log.e("onReceivedHttpAuthRequest","${view?.url},$host")
        val authHandler = AuthChallenge(view,handler)
        val dialogBuilder = AlertDialog.Builder(view?.context)

        dialogBuilder.setTitle("Authentication Required")
        dialogBuilder.setMessage("Enter your credentials")

        val usernameInput = EditText(view?.context).apply {
            hint = "Username"
        }
        val passwordInput = EditText(view?.context).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // These margins are raw pixels, not density-independent units, so the inset looks
            // smaller on dense screens.
            setMargins(40, 0, 40, 0)
        }

        val inputLayout = LinearLayout(view?.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(usernameInput, layoutParams)
            addView(passwordInput, layoutParams)
        }

        dialogBuilder.setView(inputLayout)

        // OK passes the entered text on as it stands, even if empty, and the WebView retries the
        // request with it.
        dialogBuilder.setPositiveButton("OK") { dialog, _ ->
            val username = usernameInput.text.toString()
            val password = passwordInput.text.toString()
            authHandler.proceed(username, password)
            dialog.dismiss()
        }

        // Cancel tells the handler to stop, so the WebView gives up on the protected page.
        dialogBuilder.setNegativeButton("Cancel") { dialog, _ ->
            authHandler.cancel()
            dialog.dismiss()
        }

        dialogBuilder.show()
    }
}
