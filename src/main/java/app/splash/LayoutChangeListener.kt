package app.splash

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import app.continuation.PageController

/** Tells [visibleState] whether the container has a height once it is laid out. */
class LayoutChangeListener(
    private val context: Context,
    private val controller: PageController,
    private val visibleState: MutableState<Boolean>,
    private val kind: Int,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        visibleState.value = bottom - top > 0
    }
}
