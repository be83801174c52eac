/*
 * Wraps a PageController and a fixed index into a one-argument callback; the index picks the
 * branch and p1 is read only by some branches. Branches publish the WebView, colour the system
 * bars, hand out reusable layouts, register config-change observers, and drive loading and
 * navigation. Four branches register an observer and return an ObserverRemoval built around it;
 * the rest return a view or Unit.
 */
package app.continuation

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.ui2.AppUiHelpers
import app.effects.ObserverRemoval
import app.splash.ConfigChangeObserver
import app.splash.PageCollector
import app.splash.applySystemBarColors
import app.urls.UrlRules
import com.evrodex.common_method_util.CommonMethodsUtil

// Single-argument page callbacks, selected by index.
class WebViewCallbacks(private val page: PageController, private val index: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (index) {

        0 -> {
            // p1 must be a WebView, or the cast throws ClassCastException.
            page.webViewState.value = p1 as WebView
            Unit
        }

        1 -> {
            val isSplashScreenColor = page.appConfig.isSplashScreenColor
            // From Android 11 (R), unless the splash-screen colour flag is true, edge-to-edge
            // colouring is used with mask 8, which keeps the given navigation colour. Otherwise
            // the colours are set directly on the window, including the navigation bar.
            if (isSplashScreenColor != true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowUtil.applySystemBarColorsDefault(CommonMethodsUtil.navigationBarColor, CommonMethodsUtil.statusBarColor, page.mainActivity, 8)
            } else {
                WindowUtil.setStatusBarColor(page.mainActivity, CommonMethodsUtil.statusBarColor, CommonMethodsUtil.navigationBarColor, true)
            }
        }

        2 -> {
            // rootLayout must be non-null. It is detached from any current parent so it can be
            // added to another, since a view with a parent cannot be added again.
            val root = page.rootLayout!!
            (root.parent as? ViewGroup)?.removeView(root)
            root
        }

        3 -> {
           // The FrameLayout is created once, using p1 as its Context, and reused on later calls.
           // It is detached from any old parent before it is returned.
           if (page.primaryLayout == null) {
               page.primaryLayout = FrameLayout(p1 as Context).apply {
                   id = View.generateViewId()
                   layoutParams = FrameLayout.LayoutParams(
                       ViewGroup.LayoutParams.MATCH_PARENT,
                       ViewGroup.LayoutParams.WRAP_CONTENT
                   )
               }
           }
           (page.primaryLayout?.parent as? ViewGroup)?.removeView(page.primaryLayout!!)
           page.primaryLayout!!
        }

        4 -> {
            // Same create-once-and-detach pattern as index 3, using a RelativeLayout.
            if (page.secondaryLayout == null) {
                page.secondaryLayout = RelativeLayout(p1 as Context).apply {
                    id = View.generateViewId()
                    layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            (page.secondaryLayout?.parent as? ViewGroup)?.removeView(page.secondaryLayout!!)
            page.secondaryLayout!!
        }

        5 -> {
            // The observer is tied to the activity as lifecycle owner. If configEvents or its
            // changes are null, nothing is registered, but an ObserverRemoval is still returned.
            val observer = ConfigChangeObserver(0, page)
            page.configEvents?.changes?.observe(page.mainActivity, observer)
            ObserverRemoval(4, page, observer)
        }

        6 -> {
            applySystemBarColors(page)
            val observer = ConfigChangeObserver(1, page)
            page.configEvents?.changes?.observe(page.mainActivity, observer)
            ObserverRemoval(6, page, observer)
        }

        7 -> {
            // Only an explicit false deactivates the state holder; null or true leaves it as it
            // is.
            if (page.retainOnConfigChange == false) {
                page.stateHolder?.setActive(false)
            }
            Unit
        }

        8 -> {
           PageCollector.setBarColors(page, "#ffffff", "#ffffff")
           val observer = ConfigChangeObserver(2, page)
           page.configEvents?.changes?.observe(page.mainActivity, observer)
           ObserverRemoval(7, page, observer)
        }

        9 -> {
            // Runs only when p1 equals 100 and media tracking is explicitly true. The script adds
            // play and pause handlers to video and audio elements and runs that setup again on
            // every document click.
            if (p1 == 100 && page.appConfig.trackMediaPlayback == true) {
                page.webView?.evaluateJavascript("var mediaElement;mediaCheck();document.onclick = function(){    mediaCheck();};function mediaCheck(){    for(var i = 0; i < document.getElementsByTagName('video').length; i++){        var media = document.getElementsByTagName('video')[i];        media.onplay = function(){            mediaElement = media;        };        media.onpause = function(){            mediaElement = media;        };    }    for(var i = 0; i < document.getElementsByTagName('audio').length; i++){        var media = document.getElementsByTagName('audio')[i];        media.onplay = function(){            mediaElement = media;        };        media.onpause = function(){            mediaElement = media;        };    }}", null)
            }
            Unit
        }

        10 -> {
             AppUiHelpers.setCoreSystemBarsColors(page)
            val observer = ConfigChangeObserver(3, page)
            page.configEvents?.changes?.observe(page.mainActivity, observer)
            ObserverRemoval(11, page, observer)
        }

        11 -> {
            val finishListener = page.firstPageFinishLoadListener
            // The notified check keeps the listener from being notified twice.
            if (finishListener.isReady() && !finishListener.notified) {
                finishListener.notifyFinished()
            }
            Unit
        }

        12 -> {
            val url = p1 as String?
            if (page.firstPageFinishLoadListener.isReady()) {
                if (url != null && url != page.webView?.url) {
                    if (UrlRules.isTrusted(page, url)) {
                        AppUiHelpers.loadUrlInWebView(page, url)
                    }
                }

                if (page.isInAppPurchaseEnabled()) {
                    page.inAppPurchaseUtil
                } else {
                    page.navController?.navigate("mainScreen")
                }
            } else {
                page.navController?.navigate("noInternetScreen")
            }
            Unit
        }

        else -> {
            // The refreshing flag acts as a guard: it is set before loading, so a refresh already
            // running is not started again.
            if (page.stateHolder?.refreshingFlow?.value != true) {
                page.stateHolder?.refreshingFlow?.value = true
                // With no URL to load, a reload is used instead; otherwise the current URL is
                // loaded again through the app's URL loader.
                if (page.webView?.url.isNullOrBlank()) {
                    page.webView?.reload()
                } else {
                    AppUiHelpers.loadUrlInWebView(page, page.webView?.url!!)
                }
            }
            Unit
        }
    }
}
