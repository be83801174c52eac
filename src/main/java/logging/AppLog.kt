package logging

import android.util.Log

/** The app's log line: an error-level entry under the given tag. */
object AppLog {
    fun log(tag: String, message: String) {
        Log.e(tag, message)
    }
}
