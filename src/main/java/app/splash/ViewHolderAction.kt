/*
 * Performs one state action chosen by number: storing a Boolean or any input, setting the state to
 * false, or detaching the held view from its parent and returning it. Storing actions return Unit.
 */
package app.splash

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.MutableState

class ViewHolderAction(private val state: MutableState<Any?>, private val action: Int):
    (Any?) -> Any {
    override fun invoke(input: Any?): Any {
        when (action) {
            1 -> state.value = (input as Boolean?)!!
            // Action 3 expects the state to hold a WebView.
            3 -> return detach(state.value as WebView)
            4 -> state.value = input
            5, 6 -> state.value = false
            else -> return detach((state.value as View?)!!)
        }
        return Unit
    }

    // Removes the held view from its current parent so it can be attached again
    private fun detach(view: View): View {
        val parent = view.parent
        (parent as? ViewGroup)?.removeView(view)
        return view
    }

}
