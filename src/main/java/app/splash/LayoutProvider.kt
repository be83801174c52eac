/*
 * Acts as a one-argument function whose meaning depends on kind. Kind 0 takes a URL and, only
 * while visibleState is false, marks the page as loading and then loads the URL or reloads the
 * WebView. The other kinds take a Context and return the controller's cached primary FrameLayout
 * or secondary RelativeLayout. Each container is built once, stored on the controller and detached
 * from any old parent before it is returned. Each container also gets a LayoutChangeListener
 * sharing the same controller and visibleState, with flag 1 for the primary layout and 0 for the
 * secondary one.
 */
package app.splash

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.compose.runtime.MutableState
import app.continuation.PageController
import app.ui2.AppUiHelpers

/**
 * Kind 0 handles a loaded URL; kind 1 and the others create (or reuse) the container layouts.
 */
internal class LayoutProvider(
    private val state: PageController,
    private val visibleState: MutableState<Boolean>,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // onUrlLoaded
            0 -> {
                val url = p1 as String?
                if (!visibleState.value) {
                    state.uiState.isLoading.value = true
                    // A null or blank url reloads the current page instead. If webView is null,
                    // nothing loads, although isLoading has already been set to true.
                    if (!url.isNullOrBlank()) {
                        AppUiHelpers.loadUrlInWebView(state, url)
                    } else {
                        state.webView?.reload()
                    }
                }
                // Returns Unit so that kind 0 still fits the (Any?) -> Any? signature.
                Unit
            }

            // mainScreen: ctx -> View
            1 -> {
                val context = p1 as Context

                // The layout is built only on the first call. Later calls reuse it, even when they
                // pass a different Context.
                if (state.primaryLayout == null) {
                    state.primaryLayout = FrameLayout(context).apply {
                        id = View.generateViewId()
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                        addOnLayoutChangeListener(
                            LayoutChangeListener(
                                context,
                                state,
                                visibleState,
                                1
                            )
                        )
                    }
                }

                val view = state.primaryLayout!!

                // Ensure no orphaned parent keeps this instance
                (view.parent as? ViewGroup)?.removeView(view)

                // The view is returned detached, because adding a view that still has a parent to
                // another ViewGroup throws IllegalStateException.
                view
            }

            // bottomDrawerLayout: ctx -> View
            else -> {
                // Every kind other than 0 and 1 reaches this branch.
                val context = p1 as Context

                if (state.secondaryLayout == null) {
                    state.secondaryLayout = RelativeLayout(context).apply {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER
                        layoutParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                        addOnLayoutChangeListener(
                            LayoutChangeListener(
                                context,
                                state,
                                visibleState,
                                0
                            )
                        )
                    }
                }

                val y = state.secondaryLayout!!

                // Remove from old parent (if any)
                (y.parent as? ViewGroup)?.removeView(y)

                y
            }
        }
    }
}
