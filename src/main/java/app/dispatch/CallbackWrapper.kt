package app.dispatch

import c_2
import com.evrodex.core_resources.core_common_methods.setCoreSystemBarsColors
import config.DownloadInfo
import config.SystemBarsColors
import config.TextTemplate
import app.splash.DelayedResetRunnable
import app.splash.SystemBarsObserver
import menu.FloatingMenuViewModel
import navbar.NavigationBarViewModel
import app.continuation.PageController
import page.UrlMatcher
import util.UrlUtils
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.DependencyDao_Impl
import androidx.work.impl.model.Preference
import androidx.work.impl.model.PreferenceDao_Impl
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.SystemIdInfoDao_Impl
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkNameDao_Impl

/**
 * Runs the body chosen by kind. The expected types of owner, context and arg differ per kind, and
 * a mismatch throws ClassCastException at the cast. Most kinds return Unit.
 */
class CallbackWrapper(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val context: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val r = owner as C.b0_2; val p = context as H0.V_2; val layoutState = arg as H0.U_2
            if (r.D) H0.U_2.m(layoutState, p, layoutState.f0(r.z), layoutState.f0(r.A))
            else layoutState.h(p, layoutState.f0(r.z), layoutState.f0(r.A), 0f)
            Unit
        }

        1 -> C.y0_2(0, owner, (context as View).also { (owner as C.z0_2).a(it) })
        2 -> {
            val selector = owner as F.s_2; val measurer = context as F.l_2; val line = arg as Int
            val layout = selector.c(line)
            val rangesList: List<Any?> = layout.b
            var s = layout.a
            val r = ArrayList<Any?>(rangesList.size)
            // Ranges consume the measurer sequentially. For example, lengths 2 and 3 give slices
            // starting at 0 and 2. The paired index counts up from layout.a.
            var tCursor = 0
            for (range in rangesList) {
                val len = (range as F.b_2).a.toInt()
                r.add(Pair(s, e1.a_2(measurer.b(tCursor, len))))
                tCursor += len; s++
            }
            r
        }
        3 -> { val stream = owner as F.l_2; val schema = context as F.k; val index = arg as Int; val span = (stream.f as F.s_2).g(index); schema.y(index, stream.b(0, span), 0, span, schema.e) }
        4 -> {
            val sv = owner as G.d_2; val pv = context as G.e_2
            val u = Unit
            // Both references are cleared after use, so a repeat call does nothing.
            sv.z?.b(); sv.z = null
            pv.m?.K(u); pv.m = null
            u
        }
        5 -> { val mg = owner as G.d0; val mx = context; mg.n.i(mx); C.y0_2(1, mg, mx) }
        6 -> { val mg = owner as g0.f_2; val mx = context as g0.c_2; val sv = arg as Map<*, *>; G.d0(mg, sv, mx) }
        7 -> { val mx = owner as Function2<Any?, Any?, Any?>; val sv = context as c_2; mx.invoke((arg as G.i0_2).a, sv.E().b); Unit }
        8 -> { val mg = owner as S.Y_2; val sv = context as ArrayList<*>; val p = arg as H0.U_2
            val func = D6.a_2(8, sv)
            // p.l is true only while func runs.
            p.l = true; func.invoke(p); p.l = false; mg.getValue()
            Unit
        }
        9 -> {
            val holder = owner as A2.a_2; val sv = context as S.e0_2; val progress = arg as Int?
            if (progress != null && progress == 100) {
                val controller = holder.m as PageController; val viewModel = holder.n as FloatingMenuViewModel?; val webView = controller.webView()
                if (webView != null) {
                    val url = webView.getUrl()
                    if (url != null) {
                        val appConfig = controller.config(); val menuStates = controller.visibilityStates
                        val policies = appConfig?.floatingMenu?.pages
                        val ordered1 = ArrayList<String?>(); val orderedRules = ArrayList<MutableMap<String, String>>()
                        if (policies != null) { for (item in policies) {
                            ordered1.add(item.url.toString())
                            val rules = item.rules
                            val map = HashMap<String, String>()
                            if (rules != null) { for (rule in rules) { val key = rule.url; val value = rule.matchType; if (key != null && value != null) map[key] = value } }
                            orderedRules.add(map)
                            // First page whose exact/prefix rules or pattern match the current URL, -1 if none
                            var matchedIndex = -1
                            // This search sits inside the page loop. It reruns over the pages
                            // collected so far after each page is added, and sv.f is set each
                            // time. The pass after the last page covers every page.
                            search@ for ((index, pattern) in ordered1.withIndex()) {
                                // orderedRules grows in step with ordered1, so orderedRules[index]
                                // always exists here.
                                if (orderedRules.isNotEmpty()) {
                                    val pageRules = orderedRules[index]
                                    for (ruleUrl in pageRules.keys.toList()) {
                                        val matchType = pageRules[ruleUrl]
                                        if (matchType == "exact" && url == ruleUrl) { matchedIndex = index; break@search }
                                        if (matchType == "start" && url.startsWith(ruleUrl)) { matchedIndex = index; break@search }
                                    }
                                }
                                if (UrlUtils.matchesPage(pattern, url, controller.config()?.matchOptions)) { matchedIndex = index; break }
                            }
                            sv.f(matchedIndex)
                            // The menu needs a matched page. With no floating_action_menu entry
                            // the state is null, so the menu shows only when menuStates is empty.
                            val showMenu = sv.e() != -1 && run {
                                val entry = menuStates.firstOrNull { (it as Map<*, *>).containsValue("floating_action_menu") } as Map<*, *>?
                                val state = entry?.keys?.firstOrNull() as String?
                                state == "show" || menuStates.isEmpty()
                            }
                            if (viewModel != null) viewModel.visible.h(null, showMenu)
                        } }
                    }
                }
            }
            Unit
        }
        10 -> {
            val controller = owner as PageController; val sv = context as S.e0_2; val progress = arg as Int?
            if (progress != null && progress == 100) {
                val webView = controller.webView(); val viewModel = controller.floatingButtonModel; val menuFabState = controller.visibilityStates
                if (webView != null) {
                    val url = webView.getUrl()
                    if (url != null) {
                        val appConfig = controller.config()
                        val policies = appConfig?.floatingButton?.pages
                        val ordered1 = ArrayList<String?>(); val orderedRules = ArrayList<MutableMap<String, String>>()
                        if (policies != null) { for (item in policies) {
                            // A null item or url becomes the string "null" through toString, so
                            // the page count still matches the policy count.
                            ordered1.add(item?.url.toString())
                            val rules = item?.rules
                            val map = HashMap<String, String>()
                            if (rules != null) { for (rule in rules) { val key = rule?.url; val value = rule?.matchType; if (key != null && value != null) map[key] = value } }
                            orderedRules.add(map)
                        } }
                        val matchedIndex = UrlMatcher.matchIndex(url, ordered1, orderedRules, controller.config()?.matchOptions)
                        sv.f(matchedIndex)
                        // Unlike the menu, the button also needs at least one configured page.
                        val showButton = ordered1.size != 0 && sv.e() != -1 && run {
                            val entry = menuFabState.firstOrNull { (it as Map<*, *>).containsValue("floating_button") } as Map<*, *>?
                            val state = entry?.keys?.firstOrNull() as String?
                            state == "show" || menuFabState.isEmpty()
                        }
                        if (showButton) { viewModel!!.visible.h(null, true) }
                        else { if (viewModel != null) { viewModel.visible.h(null, false) } }
                    }
                }
            }
            Unit
        }
        11 -> {
            val holder = owner as A2.a_2; val sv = context as S.e0_2; val progress = arg as Int?
            if (progress != null && progress == 100) {
                val controller = holder.m as PageController; val viewModel = holder.n as NavigationBarViewModel?; val webView = controller.webView()
                if (webView != null) {
                    val url = webView.getUrl()
                    if (url != null) {
                        val appConfig = controller.config()
                        val policies = appConfig?.navigationBar?.visibility?.pages
                        val ordered1 = ArrayList<String?>(); val orderedRules = ArrayList<MutableMap<String, String>>()
                        if (policies != null) { for (item in policies) {
                            ordered1.add(item?.url.toString())
                            val rules = item?.rules
                            val map = HashMap<String, String>()
                            if (rules != null) { for (rule in rules) { val key = rule?.url; val value = rule?.matchType; if (key != null && value != null) map[key] = value } }
                            orderedRules.add(map)
                        } }
                        val matchedIndex = UrlMatcher.matchIndex(url, ordered1, orderedRules, controller.config()?.matchOptions)
                        sv.f(matchedIndex)
                        // The bar is hidden when there are no pages, no page matches, or the bar
                        // is disabled in the controller.
                        if (ordered1.isEmpty() || sv.e() == -1 || !controller.navigationBarEnabled) { if (viewModel != null) { viewModel.visible.h(null, false) } }
                        else { if (viewModel != null) { viewModel.visible.h(null, true) } }
                    }
                }
            }
            Unit
        }
        12 -> {
            val appConfig = owner as S.Y_2; val uriHolder = context as S.Y_2
            appConfig.setValue(arg as String?)
            // The reset is posted to the main looper 1000 ms later, whichever thread runs this.
            Handler(Looper.getMainLooper()).postDelayed(DelayedResetRunnable(uriHolder, 0), 1000L)
            Unit
        }
        13 -> {
            val controller2 = owner as PageController; val sv = context as SystemBarsColors
            // Both colours come from sv.color and fall back to "#FFFFFF" when it is null.
            val activity = controller2.activity; val defaultColor = sv.color ?: "#FFFFFF"; val statusColor = sv.color ?: "#FFFFFF"; val appConfig = controller2.config()
            // Throws if the controller has no config.
            setCoreSystemBarsColors(activity, defaultColor, statusColor, appConfig!!.lightSystemBars == true)
            val cb = SystemBarsObserver(controller2, sv, 1)
            val broadcastManager = controller2.themeModel; if (broadcastManager != null) { val localBroadcastManager = broadcastManager.colorChanges; if (localBroadcastManager != null) { localBroadcastManager.e(controller2.activity, cb) } }
            C.y0_2(5, controller2, cb)
        }
        14 -> {
            val webAppInterface = owner as DownloadInfo; val controller = context as PageController
            // The URL is encoded so it forms a single segment of the "downloadScreen/" route. An
            // empty result, from an empty URL, skips navigation.
            val encodedTitle = URLEncoder.encode(webAppInterface.url, StandardCharsets.UTF_8.toString())
            if (encodedTitle != null && encodedTitle != "") { val uriHelper = controller.navController; if (uriHelper != null) n3.v_2.b(uriHelper, "downloadScreen/".plus(encodedTitle)) }
            Unit
        }
        15 -> {
            val launcher = owner as P.c1_2; val sv = context as v.c_2
            val scope = arg as q0.J_2
            val strokeWidthValue = launcher.e.j.e()
            // This reinterprets the low 32 bits of scope.y as a float.
            val bitsAsFloat = java.lang.Float.intBitsToFloat((scope.y and 0xFFFFFFFFL).toInt())
            // NaN values and a zero divisor skip the update, so the ratio below never divides by
            // zero.
            if (!strokeWidthValue.isNaN() && !bitsAsFloat.isNaN() && bitsAsFloat != 0f) {
                val invRadius = (sv.d() as Number).toFloat()
                // For example, a stroke of 4 and a size of 16 give (4 + 16) / 16 = 1.25.
                scope.j(P.r0_2.d(scope, invRadius)); scope.l(P.r0_2.e(scope, invRadius)); scope.w(q0.y_2.g(0.5f, (strokeWidthValue + bitsAsFloat) / bitsAsFloat))
            }
            Unit
        }
        16 -> {
            val valueProvider = owner as String?; val sv = context as E7.a_2
            val rs = arg as Q0.x_2
            rs.d(Q0.t_2.u, 1.0f)
            Q0.v_2.a(rs, valueProvider)
            val func = H.K_2(1, sv)
            rs.d(Q0.l_2.b, Q0.a_2(null, func))
            Unit
        }
        17 -> {
            val intentLauncher = owner as Q.V_2; val sv = context as C.x0_2
            val viewModel = arg as C.x0_2
            val activity = C.I_2(sv, viewModel)
            intentLauncher.a.setValue(activity)
            Unit
        }
        18 -> {
            val cb = owner as P7.w_2; val sv = context as P.u1_2
            val session = arg as o0.t_2
            val func = Q.J_2(session, sv, null); P7.y_2.u(cb, null, null, func, 3)
            Unit
        }
        19 -> {
            val handlerContext = owner as Q7.d_2; val block = context as A2.f_2
            // This removes only the pending post of block. A run already in progress is not
            // stopped.
            handlerContext.l.removeCallbacks(block)
            Unit
        }
        20 -> {
            val inv = owner as S.X_2; val sv = context as R7.x_2
            inv.d.add(S.U_2(arg, sv))
            Unit
        }
        21 -> {
            val mv = owner as Set<Any?>; val mh = context as S.X_2
            val value = arg
            // Only values present in mv are looked up. Any other value leaves refs unchanged.
            if (mv.contains(value)) {
                val scopes = mh.c; val refs = mh.e
                val sv = scopes.g(value)
                if (sv != null) {
                    // A value maps either to a single R7.x_2 or to an s.J_2 holding several of
                    // them. Each one is passed to refs.a.
                    if (sv is s.J_2) {
                        val linearIterator = sv.b; val scopeIterator = sv.a
                        // This is the index of the last control word scanned. If the array has
                        // fewer than two longs, nothing is visited.
                        val slotIterator = scopeIterator.size - 2
                        if (slotIterator >= 0) {
                            var mIndex = 0
                            // Scan the packed control bytes, eight slots per long, and visit each occupied slot
                            while (true) {
                                var slideIndex = scopeIterator[mIndex]
                                if ((slideIndex.inv() shl 7 and slideIndex and -9187201950435737472L) != -9187201950435737472L) {
                                    // This is 8 for every word before the last and 7 for the last
                                    // one. For example, if mIndex is 0 and slotIterator is 2, the
                                    // difference is -2, its inverse shifted right by 31 is 0, so 8
                                    // slots. When mIndex equals slotIterator, the inverse of 0 is
                                    // -1, which gives 1, so 7 slots.
                                    val highSlides = 8 - (((mIndex - slotIterator).inv()) ushr 31)
                                    for (slidePosition in 0 until highSlides) {
                                        // A control byte below 128 marks an occupied slot. Its
                                        // entry sits at word index × 8 + byte position in
                                        // linearIterator.
                                        if ((slideIndex and 255L) < 128L) { refs.a(linearIterator[(mIndex shl 3) + slidePosition] as R7.x_2) }
                                        slideIndex = slideIndex shr 8
                                    }
                                    // Only the last word has fewer than 8 slots, so reaching it
                                    // ends the scan.
                                    if (highSlides != 8) break
                                }
                                if (mIndex == slotIterator) break
                                mIndex++
                            }
                        }
                    } else { refs.a(sv as R7.x_2) }
                }
            }
            Unit
        }
        22 -> {
            val slot = owner as S.p_2; val sv = context as s.J_2?
            slot.z(arg); sv?.a(arg)
            Unit
        }
        23 -> {
            val iterableSlot = owner as S.A0_2; var syncTarget = context as Throwable?
            var filterCondition = arg as Throwable?
            synchronized(iterableSlot.c) {
                // A CancellationException from arg is dropped. Any other throwable is added as
                // suppressed to the context throwable. With a null context, the stored cause is
                // null whatever arg holds.
                if (syncTarget != null) { if (filterCondition != null) { if (filterCondition is CancellationException) filterCondition = null; if (filterCondition != null) { syncTarget!!.addSuppressed(filterCondition!!) } } } else syncTarget = null
                iterableSlot.e = syncTarget
                val source = iterableSlot.u; val cvt = S.u0_2.ShutDown
                source.h(null, cvt)
            }
            Unit
        }
        24 -> {
            val slot = owner as TextTemplate; val matchedValues = context as LinkedHashMap<String, String>
            val mv = arg as M7.i_2
            val matchResult = (mv.a() as M7.g_2).get(1) as String
            // Group 1 is the template key. A known key is recorded in matchedValues and its value
            // is escaped. An unknown key escapes the whole matched text instead.
            val replacement = slot.values[matchResult] as String?
            if (replacement != null) { matchedValues[matchResult] = replacement; UrlUtils.escape(replacement) }
            else UrlUtils.escape(mv.c())
        }
        25 -> {
            val menu = owner as FloatingMenuViewModel; val slot = context as Function1<Any?, Any?>
            val value = arg as String
            // The menu is collapsed before the callback runs.
            menu.expanded.setValue(false); slot.invoke(value)
            Unit
        }
        26 -> {
            DependencyDao_Impl.b(owner as DependencyDao_Impl, context as Dependency, arg as G3.a_2)
        }
        27 -> {
            PreferenceDao_Impl.c(owner as PreferenceDao_Impl, context as Preference, arg as G3.a_2)
        }
        28 -> SystemIdInfoDao_Impl.e(owner as SystemIdInfoDao_Impl, context as SystemIdInfo, arg as G3.a_2)
        else -> WorkNameDao_Impl.c(owner as WorkNameDao_Impl, context as WorkName, arg as G3.a_2)
    }
}
