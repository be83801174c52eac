/*
 * Feeds a ValueAnimator's progress into Compose state: each update stores animatedFraction in
 * state, treated as MutableState<Float> through an unchecked cast.
 */
package app.anim

import android.animation.ValueAnimator
import androidx.compose.runtime.MutableState

/** Writes the animation's progress (0 to 1) into [state]. */
class ProgressUpdateListener(
    private val kind: Int,
    private val state: MutableState<*>,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Float>).value = animation.animatedFraction
    }
}
