/*
 * Dispatches an observed value by kind: kinds 0 to 3 ignore the value and recolor the system bars
 * of the PageController held in state, while every other kind writes the value into a
 * MutableState.
 */
package app.splash

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import app.continuation.PageController
import app.ui2.AppUiHelpers

/**
 * Kinds 0 to 3 react to a configuration change of a [PageController];
 * the other kinds store the observed value in a [MutableState].
 */
internal class ConfigChangeObserver(
    private val kind: Int,
    private val state: Any
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val page = state as PageController
                // Kind 0 resets the bar colors with nulls only when customBarColors is false, so
                // custom colors stay untouched.
                if (!page.uiState.appearance.customBarColors.value
                ) {
                    PageCollector.setBarColors(page, null, null)
                }
            }

            1 -> {
                applySystemBarColors(state as PageController)
            }

            2 -> {
                PageCollector.setBarColors(state as PageController, "#ffffff", "#ffffff")
            }

            3 -> {
                AppUiHelpers.setCoreSystemBarsColors(state as PageController)
            }

            else -> {
                // A kind that does not match the type of state throws ClassCastException here or
                // at the casts above.
                @Suppress("UNCHECKED_CAST")
                (state as MutableState<Any?>).value = value
            }
        }
    }
}
