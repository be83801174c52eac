/*
 * Calls checkSplashVisibility only when themeMode equals "DEFAULT"; any other mode does nothing.
 */
package app.splash

import app.continuation.PageController

suspend fun themeSetup(themeMode: String,host: PageController)
{
    if (themeMode == "DEFAULT") {
        checkSplashVisibility(host)
    }

}
