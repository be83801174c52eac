package com.evrodex.web_view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Holds the page WebView and those that pages open on top of it (`window.open`). Only the top one
 * stays attached; the ones below wait in [webViews] until [app.continuation.PageController.popWebView]
 * brings them back.
 */
class CustomWebViewContainer(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val webViews = mutableListOf<WebView>()
    var activeWebView: WebView? = null
    var onWebViewChanged: ((WebView) -> Any?)? = null

    /** Puts [webView] on top; with [animate] it slides in from the right over the one below. */
    fun addWebView(webView: WebView, animate: Boolean) {
        val previous = activeWebView
        webViews.add(webView)
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        activeWebView = webView
        if (previous != null) {
            if (animate) {
                webView.translationX = width.toFloat()
                webView.animate().translationX(0f).setDuration(300L).withEndAction { removeView(previous) }.start()
            } else {
                removeView(previous)
            }
        }
        onWebViewChanged?.invoke(webView)
    }
}
