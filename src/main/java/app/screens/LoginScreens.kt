package app.screens

import android.content.Intent
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import app.continuation.PageController
import signin.GoogleSignInClient
import java.net.URLEncoder

/**
 * "externalUrlsForLogin": the sign-in page the web client held back ([PageController.pendingUrl])
 * opens outside the app's WebView, in a Custom Tab (or the browser), and the app goes back to the page.
 */
@Composable
fun ExternalLoginScreen(page: PageController) {
    LaunchedEffect(Unit) {
        val url = page.pendingUrl
        if (url != null) {
            val activity = page.mainActivity
            val customTabsIntent = CustomTabsIntent.Builder().setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(page.appConfig.toolbarColor.toColorInt() or 0xff000000.toInt()).build()
            ).build()
            try {
                customTabsIntent.launchUrl(activity, url.toUri())
            } catch (e: Exception) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
            }
        }
        page.navController?.popBackStack()
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * "googleGsiLoginScreen": Google sign-in for the config's web client id. A credential is posted to
 * the config's `authUrl` as the `credential` field (as Google's redirect mode does); the app goes
 * back to the page either way.
 */
@Composable
fun GoogleSignInScreen(page: PageController) {
    LaunchedEffect(Unit) {
        val options = page.appConfig.signInState?.config?.options
        GoogleSignInClient(page.mainActivity).signIn(options?.clientId) { idToken ->
            val authUrl = options?.authUrl
            if (idToken != null && authUrl != null) {
                page.webView?.postUrl(authUrl, ("credential=" + URLEncoder.encode(idToken, "UTF-8")).toByteArray())
            }
            page.navController?.popBackStack()
        }
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
