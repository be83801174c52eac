package app.auth

import android.webkit.HttpAuthHandler
import android.webkit.WebView

/** A page's pending HTTP-auth request: answer it with credentials or cancel it. */
class AuthChallenge(val view: WebView?, @JvmField val handler: HttpAuthHandler?) {
    fun proceed(username: String, password: String) {
        handler?.proceed(username, password)
    }

    fun cancel() {
        handler?.cancel()
    }
}
