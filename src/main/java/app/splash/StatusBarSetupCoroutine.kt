/*
 * Runs checkSplashVisibility only when themeMode is exactly "DEFAULT"; otherwise it does nothing.
 */
package app.splash

import app.continuation.PageController

suspend fun statusBarSetup(themeMode: String, host: PageController
) {

    val shouldCallFunction = themeMode == "DEFAULT"
    if (shouldCallFunction) checkSplashVisibility(host)

}
