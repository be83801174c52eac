// Stand-in for Google sign-in, which can't be had here: there is no Google account on the device, so
// every sign-in ends without a credential.
package signin

import android.app.Activity

/** Google sign-in for the web client [clientId]: hands [onResult] the ID token, or null when there is none. */
class GoogleSignInClient(private val activity: Activity) {
    fun signIn(clientId: String?, onResult: (String?) -> Unit) {
        onResult(null)
    }
}
