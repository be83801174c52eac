/*
 * Holds the entry points the live preview uses on the shared PageController. BlockScreen stores a
 * fresh nav controller on that controller and renders LivePreviewContent with a clamped splash
 * duration and theme colours. handleIntent reads extras and intent data in a fixed order and turns
 * them into web view loads, external opens, task closing, chat navigation or a saved notification
 * time. It writes baseUrl and skipLoad along the way. startAdSessionIfNeeded creates an AdSession
 * only outside the visible live preview.
 */
package app.livepreview

import android.content.Intent
import android.util.Log
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import com.evrodex.common_method_util.CommonMethodsUtil
import app.continuation.AdSession
import app.continuation.PageController
import notification.NotificationHelper
import app.ui2.AppUiHelpers
import validation.isValidUrl
import web.UrlNavigator

@Composable
fun BlockScreen(dataObject: PageController) {
    val navController = rememberNavController()
    // remember has no keys, so the colours are read from config once and are not refreshed if
    // themeConfig changes later.
    val colors = remember {
        mutableStateOf(
            dataObject.appConfig.themeConfig?.colors
        )
    }
    // Clamps the splash minimum to at least 300 ms. A configured 120 or a missing value (0)
    // becomes 300, while 800 stays 800.
    var min = dataObject.appConfig.splashConfig?.timing?.minDuration ?: 0
    if (min < 300) {
        min = 300
    }
    // Reassigned on every recomposition. The live preview controller is set only while the preview
    // activity flag is true.
    dataObject.navController = navController
    if (CommonMethodsUtil.livePreviewActivityVisibleState) {
        dataObject.livePreviewNavController = navController
    }
    Surface(color = MaterialTheme.colorScheme.background) {
        LivePreviewContent(
            navController,
            dataObject,
            min,
            colors
        )
    }
}


fun handleIntent(dataObject: PageController, intent: Intent) {
    val eventHub = dataObject.eventHub
    val mainActivity = dataObject.mainActivity
    val intentUri = intent.data
    val intentExtras = intent.extras
    Log.e("LIVE_PREVIEW_LOG_Intent", "" + intentUri + " , extras - \n " + intentExtras)
    if (intent.hasExtra("url")) {
        val url = intent.extras!!.getString("url") ?: return
        // The "http" check alone would also match https urls.
        if (url.startsWith("https") || url.startsWith("http")) {
            if (url.contains("wa.me") || url.contains("whatsapp")) {
                // skipLoad is set before the external open, so the web view keeps its current
                // page.
                dataObject.skipLoad = true
                eventHub.externalLinks.open(url)
            } else {
                val urlNavigator = UrlNavigator(dataObject)
                // Non-null asserted: a "url" extra with an http(s) link needs the web view to
                // already exist.
                val webView = dataObject.webView!!
                // baseUrl changes only when the navigator declines to handle the url itself.
                if (!urlNavigator.shouldOverrideUrlLoading(webView, url)) {
                    dataObject.baseUrl = url
                    AppUiHelpers.loadUrlInWebView(dataObject, url)
                }

            }
        } else {
            // Non-http urls are never loaded in the web view; they are opened externally, and only
            // if they pass isValidUrl.
            if (isValidUrl(dataObject, url)) {
                dataObject.skipLoad = true
                eventHub.externalLinks.open(url)
            }
        }
    }

    if (intent.hasExtra("closeApp")) {
        if (intent.extras!!.getInt("closeApp") == 1) {
            // No return follows, so the remaining extras are still processed after
            // finishAndRemoveTask.
            mainActivity.finishAndRemoveTask()
        }
    }
    if (intent.hasExtra("openURL")) {
        val openURLTemp = intent.extras!!.getString("openURL")
        // The string template turns the nullable extra into a non-null String for the checks
        // below.
        var openUrl = "$openURLTemp"

        if (isValidUrl(dataObject, openUrl)) {
            // Urls with this prefix are neither loaded nor stored as baseUrl. Invalid urls load
            // websiteUrl but leave baseUrl untouched.
            if (!openUrl.startsWith("https://widget.connect.orufy")) {
                AppUiHelpers.loadUrlInWebView(dataObject, openUrl)
                dataObject.baseUrl = openUrl
            }

        } else {
            openUrl = dataObject.appConfig.websiteUrl!!
            AppUiHelpers.loadUrlInWebView(dataObject, openUrl)
        }

    }
    if (intent.hasExtra("deepLink")) {
        var deepLinkURL = intent.extras!!.getString("deepLink")
        deepLinkURL = "$deepLinkURL"
        if (deepLinkURL.startsWith("sendbird_channel://")) {
            val channelUrl = deepLinkURL.substringAfter("sendbird_channel://")
            if (channelUrl.isNotEmpty() && dataObject.pendingDeepLink != null) {
                mainActivity.runOnUiThread { dataObject.navigateToSendbirdChat(channelUrl) }
            }
            // Returning here also skips the notificationTime handling further down.
            return
        }
        if (deepLinkURL.startsWith(dataObject.appConfig.appScheme + ".")) {
            deepLinkURL = deepLinkURL.removePrefix(dataObject.appConfig.appScheme + ".")
        }
        if (isValidUrl(dataObject, deepLinkURL)) {
            AppUiHelpers.loadUrlInWebView(dataObject, deepLinkURL)
            dataObject.baseUrl = deepLinkURL
        } else {
            AppUiHelpers.loadUrlInWebView(dataObject, dataObject.appConfig.websiteUrl!!)
        }
    } else if (intentUri != null) {
        var uriToLoad = intentUri.toString()

        // AppsFlyer links are left for the AppsFlyer SDK to resolve
        val isAppsFlyerOneLink = dataObject.appConfig.integrations?.appsFlyer?.enabled == true &&
                (uriToLoad.contains(".onelink.me") || uriToLoad.contains("app.appsflyer.com"))

        if (isAppsFlyerOneLink) {
            // These links are only logged; nothing is loaded into the web view.
            Log.d("HandleIntent", "AppsFlyer URL detected — letting SDK resolve deep link: $uriToLoad")
        } else {
            if (uriToLoad.startsWith(dataObject.appConfig.appScheme + ".")) {
                uriToLoad = uriToLoad.removePrefix(dataObject.appConfig.appScheme + ".")
            } else if (uriToLoad.startsWith(dataObject.appConfig.appScheme + ":")) {
                uriToLoad = uriToLoad.removePrefix(dataObject.appConfig.appScheme + "://")
            }
            if (isValidUrl(dataObject, uriToLoad)) {
                AppUiHelpers.loadUrlInWebView(dataObject, uriToLoad)
                dataObject.baseUrl = uriToLoad
            } else {
                AppUiHelpers.loadUrlInWebView(dataObject, dataObject.appConfig.websiteUrl!!)
            }
        }
    }

    if (intent.hasExtra("notificationTime")) {

        val notificationHelper = NotificationHelper(dataObject.activity)
        // Both non-null asserts require "notificationTime" to be a String extra.
        notificationHelper.saveNotificationTime(intent.extras!!.getString("notificationTime")!!)

    }
}

fun startAdSessionIfNeeded(dataObject: PageController) {
    // An empty or null ad id, or a visible live preview, means no session is created. Each
    // qualifying call replaces adSession with a new instance.
    if ((dataObject.appConfig.adAppId != null) && (dataObject.appConfig.adAppId != "") && (CommonMethodsUtil.livePreviewActivityVisibleState == false)) {
        dataObject.appConfig?.adConfig
        dataObject.appConfig.adAppId!!.let {
            dataObject.adSession = AdSession()
        }
    }
}
