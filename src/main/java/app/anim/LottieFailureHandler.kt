package app.anim

import android.util.Log
import androidx.compose.runtime.MutableState
import app.continuation.PageController
import com.airbnb.lottie.LottieListener

/** A Lottie animation that fails to load: logs it and sets the flag in [state]. */
class LottieFailureHandler(
    private val kind: Int,
    private val controller: PageController,
    private val state: MutableState<*>,
) : LottieListener<Throwable> {
    override fun onResult(result: Throwable) {
        Log.e("LottieSplash", "Lottie animation failed", result)
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Boolean>).value = true
    }
}
