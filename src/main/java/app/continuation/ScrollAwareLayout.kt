package app.continuation

import android.view.View
import android.widget.ListView

import callbacks.WebViewScrollCallback
import com.evrodex.MainActivity
import logging.AppLog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout as RefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnChildScrollUpCallback as ChangeCallback

class ScrollAwareLayout(activity: MainActivity) : RefreshLayout(activity) {

    private var scrollCallback: ChangeCallback? = null
    // The refresh spinner: SwipeRefreshLayout adds it as its first child when it is built.
    private val spinner: View = getChildAt(0)
    // The pulled view: the child that is not the spinner (a pull brings the spinner to the front).
    private val target: View
        get() = (0 until childCount).map { getChildAt(it) }.first { it !== spinner }

    fun setCanChildScrollUpCallback(callback: ChangeCallback?) {
        scrollCallback = callback
    }

    override fun canChildScrollUp(): Boolean {
        if (scrollCallback != null) {
            // A callback of another type throws a ClassCastException here, outside the try.
            val callback = scrollCallback as WebViewScrollCallback
            return try {
                val controller = callback.controller
                (controller.webView?.scrollY ?: 0) > 0
            } catch (ex: Exception) {
                AppLog.log("MainScreen", ex.message.toString())
                // A failed read reports "cannot scroll up", which lets pull-to-refresh start.
                false
            }
        }

        val child = target
        return if (child is ListView) {
            // -1 asks whether the child can scroll further up.
            child.canScrollList(-1)
        } else {
            child.canScrollVertically(-1)
        }
    }
}
