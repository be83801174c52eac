package app.continuation

import P.c1_2
import P.u1_2
import agesignals.AgeSignalsHelper
import android.webkit.WebView
import config.LinkEntry
import config.MenuEntry
import org.json.JSONObject
import popup.PopupState
import routing.UrlRules
import urls.UrlMatcher
import y.z1_2
import java.util.concurrent.CancellationException

// Several small callbacks share this class; [kind] selects the one that runs.
class SwitchLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * Always builds kind 14, which the else branch handles; the fourth argument is not stored.
     */
    constructor(
        lastValue: kotlin.jvm.internal.r,
        scrollScope: y.P0_2,
        velocityLeft: kotlin.jvm.internal.r,
        ignored: y.l_2,
    ) : this(lastValue, scrollScope, velocityLeft, 14)

    /**
     * Always builds kind 13; the z1_2 argument is dropped and the remaining values are stored as
     * node, job, scrollScope.
     */
    constructor(
        node: y.i_2,
        ignored: z1_2,
        job: P7.b0_2,
        scrollScope: y.R0_2,
    ) : this(node, job, scrollScope, 13)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val controller = first as WebViewController
                val popupState = second as PopupState
                val view = third as WebView
                // A null URL or "about:blank" does nothing, so an empty popup is never routed.
                val url = arg as String?
                if (url != null && url != "about:blank") {
                    // An empty list becomes null, so the login check is skipped when no login URL
                    // is configured.
                    val loginUrls = controller.appConfig()?.externalLogin?.urls
                        ?.mapNotNull { it.url }
                        ?.ifEmpty { null }
                    val webViewState = controller.webViewState
                    val webViewLoader = controller.webViewLoader
                    val activity = controller.activity
                    if (loginUrls != null) {
                        val options = controller.appConfig()?.urlMatching
                        val index = loginUrls.indexOfFirst { UrlMatcher.matches(it, url, options) }
                        // A login match takes priority over the internal URL check: it records the
                        // URL, closes the popup and returns before any routing below.
                        if (index != -1) {
                            controller.loginUrl = url
                            val navController = controller.navController
                            if (navController != null) {
                                n3.v_2.b(navController, "externalUrlsForLogin")
                            }
                            popupState.closeEvent.k(activity)
                            return Unit
                        }
                    }
                    val patterns = webViewLoader.internalUrlPatterns()
                    val isInternal = UrlRules.isInternalUrl(url, patterns, controller.appConfig()?.urlMatching)
                    // A null result from isInternalUrl counts as internal; only an explicit false
                    // keeps the page in the popup's view.
                    if (isInternal != false) {
                        // Load the page in the main web view instead of the popup.
                        controller.popupState?.closeEvent?.k(activity)
                        // The popup view is stopped and destroyed before the main view loads, so
                        // the same URL is not left loading in two views.
                        view.stopLoading()
                        view.destroy()
                        val mainView = controller.currentWebView()
                        // Throws if there is no current web view at this point.
                        webViewLoader.loadUrl(mainView!!, url)
                    } else {
                        controller.webViewContainer?.addWebView(view, true)
                        val mainView = controller.currentWebView()
                        // The popup view is made current only around closePopup, then the previous
                        // main view is restored. closePopup therefore sees the popup view, and the
                        // main view stays current afterwards.
                        webViewState.value = view
                        controller.closePopup()
                        webViewState.value = mainView
                        popupState.closeEvent.k(activity)
                    }
                }
                return Unit
            }
            1 -> {
                val scope = first as P7.w_2
                val sheetState = second as c1_2
                val onDismiss = third as () -> Unit
                val velocity = arg as Float
                P7.y_2.u(scope, null, null, P.j0_2(sheetState, velocity, null), 3)
                    .M(P.b0_2(sheetState, onDismiss, 1))
                return Unit
            }
            2 -> {
                val label = first as String
                val scope = second as P7.w_2
                val sheetState = third as u1_2
                val semantics = arg as Q0.x_2
                val action = F.i_2(8, scope, sheetState)
                semantics.d(Q0.l_2.c, Q0.a_2(label, action))
                return Unit
            }
            3 -> {
                val coordinates = first as J0.O_2
                val dragState = second as Q.O_2
                val placeable = third as H0.V_2
                val placementScope = arg as H0.U_2
                val offset = if (coordinates.U()) {
                    dragState.z.d().d(dragState.z.h.value)
                } else {
                    dragState.z.f()
                }
                val orientation = dragState.B
                val offsetX = if (orientation == y.q0_2.Horizontal) offset else 0.0f
                // Vertical applies the offset on Y only and Horizontal on X only.
                val offsetY = if (orientation != y.q0_2.Vertical) 0.0f else offset
                // The flag is set only for this one placement and cleared right after it.
                placementScope.l = true
                placementScope.h(placeable, W.a_2.O(offsetX), W.a_2.O(offsetY), 0.0f)
                placementScope.l = false
                return Unit
            }
            4 -> {
                val controller = first as WebViewController
                val selectedIndex = second as S.e0_2
                val title = third as S.Y_2
                val progress = arg as Int?
                if (progress != null && progress == 100) {
                    val view = controller.currentWebView()
                    val tabMatchState = controller.tabMatchState
                    if (view != null) {
                        val url = view.url
                        if (url != null) {
                            val tabs = controller.appConfig()?.bottomNav?.tabs
                            val tabUrls = ArrayList<String>()
                            val tabRules = ArrayList<HashMap<String, String>>()
                            if (tabs != null) {
                                for (i in 0 until tabs.size) {
                                    // A null tab or tab URL is stored as the string "null", which
                                    // keeps tabUrls and tabRules index-aligned with tabs.
                                    tabUrls.add(tabs[i]?.url.toString())
                                    val rules = tabs[i]?.rules
                                    val map = HashMap<String, String>()
                                    if (rules != null) {
                                        for (j in 0 until rules.size) {
                                            val ruleUrl = rules[j]?.url
                                            val mode = rules[j]?.mode
                                            if (ruleUrl != null && mode != null) {
                                                // Rules missing a URL or mode are dropped. A
                                                // repeated rule URL keeps the last mode.
                                                map[ruleUrl] = mode
                                            }
                                        }
                                    }
                                    tabRules.add(map)
                                }
                            }
                            val options = controller.appConfig()?.urlMatching
                            var index = -1
                            search@ for (i in tabUrls.indices) {
                                val tabUrl = tabUrls[i]
                                // A tab's own rules are checked before its URL, and the first hit
                                // in tab order wins. Modes other than "exact" and "start" never
                                // match.
                                if (tabRules.isNotEmpty()) {
                                    val map = tabRules[i]
                                    for (key in map.keys.toList()) {
                                        val mode = map[key]
                                        if (mode == "exact" && url == key) {
                                            index = i
                                            break@search
                                        }
                                        if (mode == "start" && url.startsWith(key, false)) {
                                            index = i
                                            break@search
                                        }
                                    }
                                }
                                if (UrlMatcher.matches(tabUrl, url, options)) {
                                    index = i
                                    break
                                }
                            }
                            // -1 is stored when no tab matches.
                            selectedIndex.f(index)
                            tabMatchState.setMatched(selectedIndex.e() != -1)
                            if (selectedIndex.e() != -1 && controller.syncTabTitle) {
                                tabMatchState.setMatched(true)
                                val selectedTabs = controller.appConfig()?.bottomNav?.tabs
                                // With syncTabTitle on and a match found, a null tab or null title
                                // throws here.
                                val tab = selectedTabs!![selectedIndex.e()]
                                title.value = tab!!.title!!
                                return Unit
                            }
                            tabMatchState.setMatched(false)
                            return Unit
                        }
                    }
                }
                return Unit
            }
            5 -> {
                val json = first as JSONObject
                second as AgeSignalsHelper
                val callback = third as JsonResultCallback
                val result = arg as d6.e_2
                try {
                    // "success" is written first and overwritten with false if reading the result
                    // throws. The callback is always invoked, possibly with some fields already
                    // filled.
                    json.put("success", true)
                    val status = result.a
                    json.put(
                        "userStatus",
                        when (status) {
                            0 -> "VERIFIED"
                            5 -> "DECLARED"
                            1 -> "SUPERVISED"
                            2 -> "SUPERVISED_APPROVAL_PENDING"
                            3 -> "SUPERVISED_APPROVAL_DENIED"
                            // The numeric codes are not in ascending order of the names. Any code
                            // outside 0..5 is reported as "NONE".
                            4 -> "UNKNOWN"
                            else -> "NONE"
                        },
                    )
                    val ageLower = result.b
                    // Optional fields are left out of the JSON when absent rather than written as
                    // null.
                    if (ageLower != null) {
                        json.put("ageLower", ageLower.toInt())
                    }
                    val ageUpper = result.c
                    if (ageUpper != null) {
                        json.put("ageUpper", ageUpper.toInt())
                    }
                    val installId = result.e
                    if (installId != null) {
                        json.put("installId", installId)
                    }
                    val approvalDate = result.d
                    if (approvalDate != null) {
                        json.put("mostRecentApprovalDate", approvalDate.toString())
                    }
                } catch (e: Exception) {
                    json.put("success", false)
                    json.put("error", e.message ?: "Failed to read age signals result")
                }
                callback.invoke(json)
                return Unit
            }
            6 -> {
                val lifecycleOwner = first as androidx.lifecycle.x_2
                val effectScope = second as a2.d_2
                val effects = third as (Any?) -> Any?
                arg as S.z_2
                val resultRef = kotlin.jvm.internal.u_2()
                val observer = a2.a_2(effectScope, resultRef, effects)
                lifecycleOwner.lifecycle.a(observer)
                return a2.b_2(lifecycleOwner, observer, resultRef, 0)
            }
            7 -> {
                val entry = first as MenuEntry
                val onDismiss = second as () -> Any?
                val onSelect = third as (Any?, Any?) -> Any?
                arg as p0.a_2
                val value = entry.value
                if (value != null) {
                    // onSelect runs before onDismiss, and onDismiss runs even when the entry has
                    // no value.
                    onSelect.invoke(value, 0)
                }
                onDismiss.invoke()
                return Unit
            }
            8 -> {
                val entry = first as LinkEntry
                val onDismiss = second as () -> Any?
                val onSelect = third as (Any?) -> Any?
                arg as p0.a_2
                val value = entry.value
                if (value != null) {
                    onSelect.invoke(value)
                }
                onDismiss.invoke()
                return Unit
            }
            9 -> {
                val liveData = first as androidx.lifecycle.G_2
                val lifecycleOwner = second as androidx.lifecycle.x_2
                val state = third as S.Y_2
                arg as S.z_2
                val observer = N6.G_2(4, state)
                liveData.e(lifecycleOwner, observer)
                return C.y0_2(10, liveData, observer)
            }
            10 -> {
                val holder = first as g0.d_2
                val registry = third as g0.i_2
                arg as S.z_2
                val registries = holder.m
                // Registering the same key twice throws instead of replacing the first registry.
                if (registries.b(second)) {
                    throw IllegalArgumentException("Key $second was used multiple times ")
                }
                // The key is removed from holder.l before its registry is stored.
                holder.l.remove(second)
                registries.m(second, registry)
                return a2.b_2(holder, second, registry, 1)
            }
            11 -> {
                val entries = first as h0.p_2
                val entry = second as n3.d_2
                val navigator = third as o3.o_2
                arg as S.z_2
                entries.add(entry)
                return a2.b_2(navigator, entry, entries, 2)
            }
            12 -> {
                val animatable = first as v.c_2
                val animationState = second as v.l_2
                val clampedRef = third as kotlin.jvm.internal.q_2
                val animationScope = arg as v.j
                v.d_2.s(animationScope, animatable.c)
                val valueState = animationScope.e
                val clamped = v.c_2.a(animatable, valueState.value)
                // Only when clamping changes the value is it written to both states. In that case
                // a() is called and the flag is set, so the caller can tell clamping happened.
                if (clamped != valueState.value) {
                    animatable.c.m.value = clamped
                    animationState.m.value = clamped
                    animationScope.a()
                    clampedRef.l = true
                }
                return Unit
            }
            13 -> {
                val node = first as y.i_2
                val job = second as P7.b0_2
                val scrollScope = third as y.R0_2
                val delta = arg as Float
                // The delta is flipped into the node's direction before scrolling. Multiplying by
                // the same sign afterwards returns the consumed amount in the caller's direction.
                val sign = if (node.B_3) 1.0f else -1.0f
                val adjusted = sign * delta
                val logic = node.A
                val offset = logic.e(logic.h(adjusted))
                val scrollingLogic = scrollScope.a
                val consumed = logic.g(logic.e(scrollingLogic.c(scrollingLogic.k_2, offset, 1))) * sign
                // Magnitudes are compared, so direction does not matter. Any shortfall cancels the
                // job, for example 30 requested and 12 consumed.
                if (Math.abs(consumed) < Math.abs(delta)) {
                    val cancellation = CancellationException(
                        "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
                    )
                    cancellation.initCause(null)
                    job.g(cancellation)
                }
                return Unit
            }
            else -> {
                val lastValue = first as kotlin.jvm.internal.r
                val scrollScope = second as y.P0_2
                val velocityLeft = third as kotlin.jvm.internal.r
                val animationScope = arg as v.j
                // The delta is the change since the previous frame, for example last 10 and now 25
                // gives 15.
                val delta = (animationScope.e.value as Number).toFloat() - lastValue.l
                val consumed = scrollScope.a(delta)
                // lastValue advances to the animated value even when the scroll consumed less, so
                // the next delta is not inflated by the unconsumed part.
                lastValue.l = (animationScope.e.value as Number).toFloat()
                velocityLeft.l = ((animationScope.a.n as (Any?) -> Any?).invoke(animationScope.f) as Number).toFloat()
                // Stop once the scroll scope no longer consumes the animated delta.
                if (Math.abs(delta - consumed) > 0.5f) {
                    animationScope.a()
                }
                return Unit
            }
        }
    }
}
