/*
 * Routes each call to one of many small behaviours chosen by a kind code fixed at construction, so
 * a given instance always runs the same branch. Each branch casts owner and context to the types
 * it needs and reads the call argument as its input, so a mismatched object throws
 * ClassCastException. The branches cover Compose layout placement, lazy grid measuring, saveable
 * state, snapshot-flow notification, recomposer shutdown, semantics, and WorkManager DAO inserts,
 * with kind 28 and any value outside 0 to 28 falling to the WorkName insert. Several app branches
 * compare the loaded WebView URL with configured page rules to show or hide the floating menu,
 * floating button or navigation bar. Branches given a DisposableEffectScope pair a setup step with
 * an onDispose undo.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalMaterial3Api::class)

package app.dispatch

import androidx.compose.foundation.pager.PagerCacheWindowScope
import com.evrodex.core_resources.core_common_methods.setCoreSystemBarsColors
import config.DownloadInfo
import app.config.SystemBarColor
import config.TextTemplate
import app.splash.DelayedResetRunnable
import app.splash.SystemBarsObserver
import menu.FloatingMenuViewModel
import navbar.NavigationBarViewModel
import app.continuation.PageController
import app.continuation.WindowUtil
import app.config.UrlPolicyContext
import app.matching.UrlMatcher
import app.iconics.ActionDispatcher
import app.ui.controller.AppStateHolder
import android.net.Uri
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.collection.MutableScatterSet
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.layout.OffsetNode
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredItemProvider
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredLineProvider
import androidx.compose.foundation.lazy.grid.LazyGridSpanLayoutProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.TooltipState
import androidx.compose.material3.calculateSheetPredictiveBackScaleX
import androidx.compose.material3.calculateSheetPredictiveBackScaleY
import androidx.compose.material3.internal.MutableWindowInsets
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MultiSubscriptionSnapshotFlowManager
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.DependencyDao_Impl
import androidx.work.impl.model.Preference
import androidx.work.impl.model.PreferenceDao_Impl
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.SystemIdInfoDao_Impl
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkNameDao_Impl

/**
 * One function type whose owner and context are captured at creation, while arg differs per call.
 * Kind picks the branch, and the meaning of each field depends entirely on that branch.
 */
class CallbackWrapper(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val context: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            // Offsets are rounded to whole pixels with the placement scope as density. When
            // rtlAware is set, placeRelative mirrors the x offset in right-to-left layouts, while
            // place always uses x as given with a zIndex of 0.
            val r = owner as OffsetNode; val p = context as Placeable; val layoutState = arg as Placeable.PlacementScope
            if (r.rtlAware) with(layoutState) { p.placeRelative(r.x.roundToPx(), r.y.roundToPx()) }
            else with(layoutState) { p.place(r.x.roundToPx(), r.y.roundToPx(), 0f) }
            Unit
        }

        // Increments the accessor count for the view right away and returns the onDispose
        // registration, which decrements it, so each increment is matched by exactly one decrement
        // when the effect leaves composition.
        1 -> (context as View).also { (owner as WindowInsetsHolder).incrementAccessors(it) }.let { view -> (arg as DisposableEffectScope).onDispose { (owner as WindowInsetsHolder).decrementAccessors(view) } }
        2 -> {
            val selector = owner as LazyGridSpanLayoutProvider; val measurer = context as LazyGridMeasuredLineProvider; val line = arg as Int
            // The line configuration supplies the first item index and the span of each item on
            // the requested grid line.
            val layout = selector.getLineConfiguration(line)
            val spans: List<Any?> = layout.spans
            var s = layout.firstItemIndex
            val r = ArrayList<Any?>(spans.size)
            // Spans consume the measurer sequentially. For example, lengths 2 and 3 give slices
            // starting at 0 and 2. The paired index counts up from layout.firstItemIndex.
            var tCursor = 0
            for (span in spans) {
                val len = (span as GridItemSpan).currentLineSpan
                r.add(Pair(s, measurer.childConstraints(tCursor, len)))
                tCursor += len; s++
            }
            // Returns one Pair per span, each holding the item index and the child constraints for
            // that item's slice of the line.
            r
        }
        // Measures a single item alone, always starting at lane 0 with its own span. For example,
        // an item spanning 2 gets the constraints of lanes 0 and 1.
        3 -> { val lineProvider = owner as LazyGridMeasuredLineProvider; val itemProvider = context as LazyGridMeasuredItemProvider; val index = arg as Int; val span = lineProvider.spanOf(index); itemProvider.getAndMeasure(index, 0, span, lineProvider.childConstraints(0, span)) }
        4 -> {
            val sv = owner as Ref.ObjectRef<LazyLayoutPrefetchState.PrefetchHandle?>; val pv = context as Ref.ObjectRef<Continuation<Unit>?>
            val u = Unit
            // Both references are cleared after use, so a second call finds nulls and neither
            // cancels a handle nor resumes a continuation twice.
            sv.element?.cancel(); sv.element = null
            pv.element?.resume(u); pv.element = null
            u
        }
        // While the effect is active, the key is removed from previouslyComposedKeys, and disposal
        // adds it back.
        5 -> { val stateHolder = owner as LazySaveableStateHolder; val key = context as Any; stateHolder.previouslyComposedKeys.remove(key); (arg as DisposableEffectScope).onDispose { stateHolder.previouslyComposedKeys.add(key) } }
        // Builds a new LazySaveableStateHolder from the parent registry, the restored map of saved
        // values and the wrapped holder.
        6 -> { val mg = owner as SaveableStateRegistry; val mx = context as SaveableStateHolder; val sv = arg as Map<String, List<Any?>>; LazySaveableStateHolder(mg, sv, mx) }
        // Passes the prefetched item's index and the pager's page size to the captured
        // two-argument function and discards its result.
        7 -> { val mx = owner as Function2<Any?, Any?, Any?>; val sv = context as PagerCacheWindowScope; mx.invoke((arg as LazyLayoutPrefetchState.PrefetchResultScope).index, sv.layoutInfo.pageSize); Unit }
        8 -> { val state = owner as MutableState<*>; val items = context as ArrayList<*>; val placementScope = arg as Placeable.PlacementScope
            val func = ActionDispatcher(8, items)
            // The motion-frame-of-reference flag is set only while func runs.
            placementScope.withMotionFrameOfReferencePlacement { func.invoke(this) }; state.value
            Unit
        }
        9 -> {
            // Does nothing until progress is exactly 100. A null progress or any lower value
            // leaves the matched index and the menu visibility unchanged.
            val holder = owner as AppStateHolder; val sv = context as MutableIntState; val progress = arg as Int?
            if (progress != null && progress == 100) {
                val controller = holder.owner as PageController; val viewModel = holder.state as FloatingMenuViewModel?; val webView = controller.webView
                if (webView != null) {
                    val url = webView.getUrl()
                    if (url != null) {
                        val appConfig = controller.appConfig; val menuStates = controller.visibilityStates
                        val pages = appConfig.floatingMenu?.pages
                        // The two lists are parallel. Entry i of ordered1 is page i's URL pattern,
                        // and entry i of orderedRules maps that page's rule URLs to their match
                        // types.
                        val ordered1 = ArrayList<String>(); val orderedRules = ArrayList<MutableMap<String, String>>()
                        if (pages != null) { for (page in pages) {
                            ordered1.add(page?.url.toString())
                            val rules = page?.rules
                            val map = HashMap<String, String>()
                            // Only rules with both a URL and a match type enter the map. A second
                            // rule with the same URL replaces the earlier match type.
                            if (rules != null) { for (rule in rules) { val key = rule.url; val value = rule.matchType; if (key != null && value != null) map[key] = value } }
                            orderedRules.add(map)
                            // First page whose exact/prefix rules or pattern match the current URL, -1 if none
                            var matchedIndex = -1
                            // This search sits inside the page loop. It reruns over the pages
                            // collected so far after each page is added, and sv.intValue is set each
                            // time. The pass after the last page covers every page.
                            search@ for ((index, pattern) in ordered1.withIndex()) {
                                if (orderedRules.isNotEmpty()) {
                                    val pageRules = orderedRules[index]
                                    for (ruleUrl in pageRules.keys.toList()) {
                                        val matchType = pageRules[ruleUrl]
                                        if (matchType == "exact" && url == ruleUrl) { matchedIndex = index; break@search }
                                        if (matchType == "start" && url.startsWith(ruleUrl)) { matchedIndex = index; break@search }
                                    }
                                }
                                // If no rule matches, the page's URL pattern is tested through
                                // UrlMatcher with the configured URL policy. A hit ends the search
                                // at that page.
                                if (UrlMatcher.matches(pattern, url, controller.appConfig.urlPolicyContext)) { matchedIndex = index; break }
                            }
                            sv.intValue = matchedIndex
                            // The menu shows only when a page matched and either no visibility
                            // entries exist or the first entry containing "floating_action_menu"
                            // has "show" as its first key. If the list is not empty but no entry
                            // contains that value, state is null and the menu is hidden.
                            val showMenu = sv.intValue != -1 && run {
                                val entry = menuStates.firstOrNull { it.containsValue("floating_action_menu") }
                                val state = entry?.keys?.firstOrNull()
                                state == "show" || menuStates.isEmpty()
                            }
                            // The visibility is written once per pass through the page loop, so
                            // the value that remains is the one computed after the last page.
                            if (viewModel != null) viewModel.visible.value = showMenu
                        } }
                    }
                }
            }
            Unit
        }
        10 -> {
            // Same trigger as the floating menu branch, but the rule and pattern search is
            // delegated to WindowUtil.findRouteIndex and runs once after all pages are collected.
            val controller = owner as PageController; val sv = context as MutableIntState; val progress = arg as Int?
            if (progress != null && progress == 100) {
                val webView = controller.webView; val viewModel = controller.floatingButtonModel; val menuFabState = controller.visibilityStates
                if (webView != null) {
                    val url = webView.getUrl()
                    if (url != null) {
                        val appConfig = controller.appConfig
                        val pages = appConfig.floatingButton?.pages
                        val ordered1 = ArrayList<String>(); val orderedRules = ArrayList<HashMap<String, String>>()
                        if (pages != null) { for (page in pages) {
                            // A null page or url becomes the string "null" through toString, so
                            // the URL count still matches the page count.
                            ordered1.add(page?.url.toString())
                            val rules = page?.rules
                            val map = HashMap<String, String>()
                            if (rules != null) { for (rule in rules) { val key = rule?.url; val value = rule?.matchType; if (key != null && value != null) map[key] = value } }
                            orderedRules.add(map)
                        } }
                        // A null URL policy in the config falls back to a freshly built
                        // UrlPolicyContext.
                        val matchedIndex = WindowUtil.findRouteIndex(url, ordered1, orderedRules, controller.appConfig.urlPolicyContext ?: UrlPolicyContext())
                        sv.intValue = matchedIndex
                        // An empty page list hides the button even though findRouteIndex would
                        // already report no match. The visibility-entry check follows the floating
                        // menu's rule, keyed on "floating_button".
                        val showButton = ordered1.size != 0 && sv.intValue != -1 && run {
                            val entry = menuFabState.firstOrNull { it.containsValue("floating_button") }
                            val state = entry?.keys?.firstOrNull()
                            state == "show" || menuFabState.isEmpty()
                        }
                        if (showButton) { viewModel!!.visible.value = true }
                        else { if (viewModel != null) { viewModel.visible.value = false } }
                    }
                }
            }
            Unit
        }
        11 -> {
            val holder = owner as AppStateHolder; val sv = context as MutableIntState; val progress = arg as Int?
            if (progress != null && progress == 100) {
                // Follows the same pattern for the navigation bar, with pages taken from
                // navigationBar.visibility.
                val controller = holder.owner as PageController; val viewModel = holder.state as NavigationBarViewModel?; val webView = controller.webView
                if (webView != null) {
                    val url = webView.getUrl()
                    if (url != null) {
                        val appConfig = controller.appConfig
                        val pages = appConfig.navigationBar?.visibility?.pages
                        val ordered1 = ArrayList<String>(); val orderedRules = ArrayList<HashMap<String, String>>()
                        if (pages != null) { for (page in pages) {
                            ordered1.add(page?.url.toString())
                            val rules = page?.rules
                            val map = HashMap<String, String>()
                            if (rules != null) { for (rule in rules) { val key = rule?.url; val value = rule?.matchType; if (key != null && value != null) map[key] = value } }
                            orderedRules.add(map)
                        } }
                        val matchedIndex = WindowUtil.findRouteIndex(url, ordered1, orderedRules, controller.appConfig.urlPolicyContext ?: UrlPolicyContext())
                        sv.intValue = matchedIndex
                        // The bar is hidden when no pages are configured, no page matched, or
                        // navigationBarEnabled is false, and shown otherwise. There is no
                        // visibility-entry check here, unlike the menu and button.
                        if (ordered1.isEmpty() || sv.intValue == -1 || !controller.navigationBarEnabled) { if (viewModel != null) { viewModel.visible.value = false } }
                        else { if (viewModel != null) { viewModel.visible.value = true } }
                    }
                }
            }
            Unit
        }
        12 -> {
            val appConfig = owner as MutableState<String?>; val uriHolder = context as MutableState<*>
            // Stores the new string immediately, then after one second the main-thread handler
            // runs DelayedResetRunnable with the second state holder and 0.
            appConfig.value = arg as String?
            Handler(Looper.getMainLooper()).postDelayed(DelayedResetRunnable(uriHolder, 0), 1000L)
            Unit
        }
        13 -> {
            val controller = owner as PageController; val systemBarColor = context as SystemBarColor
            // Both colours come from systemBarColor.color and fall back to "#FFFFFF" when it is null.
            val activity = controller.activity; val defaultColor = systemBarColor.color ?: "#FFFFFF"; val statusColor = systemBarColor.color ?: "#FFFFFF"; val appConfig = controller.appConfig
            // The light-bars flag is true only when lightSystemBars is exactly true, so a null
            // value counts as false.
            setCoreSystemBarsColors(activity, defaultColor, statusColor, appConfig.lightSystemBars == true)
            // The observer is registered only if configEvents and its changes are non-null, bound
            // to the activity's lifecycle. Disposal removes the same observer instance.
            val observer = SystemBarsObserver(controller, systemBarColor)
            val configEvents = controller.configEvents; if (configEvents != null) { val changes = configEvents.changes; if (changes != null) { changes.observe(controller.activity, observer) } }
            (arg as DisposableEffectScope).onDispose { controller.configEvents.changes.removeObserver(observer) }
        }
        14 -> {
            val downloadInfo = owner as DownloadInfo; val controller = context as PageController
            // URLEncoder uses form encoding. For example, "a b/c" becomes "a+b%2Fc", so the whole
            // URL fits in one route segment.
            val encodedUrl = URLEncoder.encode(downloadInfo.url, StandardCharsets.UTF_8.toString())
            // Navigates to "downloadScreen/" plus the encoded URL, and only when the encoding is
            // non-empty and a nav controller exists.
            if (encodedUrl != null && encodedUrl != "") { val navController = controller.navController; if (navController != null) navController.navigate("downloadScreen/".plus(encodedUrl)) }
            Unit
        }
        15 -> {
            val launcher = owner as SheetState; val sv = context as Animatable<*, *>
            val scope = arg as GraphicsLayerScope
            // The sheet's current drag offset is used with the layer size below. A NaN offset, a
            // NaN size value or a zero size skips the transform.
            val strokeWidthValue = launcher.anchoredDraggableState.offset
            // This reinterprets the low 32 bits of scope.size as a float.
            val bitsAsFloat = java.lang.Float.intBitsToFloat((scope.size.packedValue and 0xFFFFFFFFL).toInt())
            if (!strokeWidthValue.isNaN() && !bitsAsFloat.isNaN() && bitsAsFloat != 0f) {
                val invRadius = (sv.value as Number).toFloat()
                // Scale comes from the animatable's current value through the predictive-back
                // helpers. The vertical pivot is (offset + size) / size, so an offset of 200 with
                // a size of 800 gives 1.25 and an offset of 0 gives 1.0.
                scope.scaleX = scope.calculateSheetPredictiveBackScaleX(invRadius); scope.scaleY = scope.calculateSheetPredictiveBackScaleY(invRadius); scope.transformOrigin = TransformOrigin(0.5f, (strokeWidthValue + bitsAsFloat) / bitsAsFloat)
            }
            Unit
        }
        16 -> {
            val description = owner as String; val onClick = context as Function0<*>
            val semantics = arg as SemanticsPropertyReceiver
            // A traversal index of 1 places this node after siblings left at the default of 0 in
            // accessibility order.
            semantics[SemanticsProperties.TraversalIndex] = 1.0f
            semantics.contentDescription = description
            // The click action runs onClick and always reports the action as handled. Its label is
            // null.
            val func = { onClick.invoke(); true }
            semantics[SemanticsActions.OnClick] = AccessibilityAction(null, func)
            Unit
        }
        17 -> {
            val intentLauncher = owner as MutableWindowInsets; val sv = context as WindowInsets
            val viewModel = arg as WindowInsets
            // The stored insets become the context insets minus the insets passed in.
            val activity = sv.exclude(viewModel)
            intentLauncher.insets = activity
            Unit
        }
        18 -> {
            val cb = owner as CoroutineScope; val sv = context as TooltipState
            val session = arg as MutatePriority
            // Showing the tooltip suspends, so it runs in a new coroutine on the captured scope
            // with the given mutate priority, and this call returns at once.
            val func: suspend CoroutineScope.() -> Unit = { sv.show(session) }; cb.launch(block = func)
            Unit
        }
        19 -> {
            val handlerContext = owner as HandlerContext; val block = context as Runnable
            // Removes every pending post of this runnable from the handler's queue.
            handlerContext.handler.removeCallbacks(block)
            Unit
        }
        20 -> {
            val flowManager = owner as MultiSubscriptionSnapshotFlowManager; val channel = context as SendChannel<Unit>
            // Subscribes the channel to the given state object through the flow manager.
            flowManager.watch(channel, arg as Any)
            Unit
        }
        21 -> {
            val changed = owner as Set<Any?>; val mh = context as MultiSubscriptionSnapshotFlowManager
            val value = arg
            // Only values present in the changed set are looked up. Any other value notifies no channel.
            if (changed.contains(value)) {
                val scopes = mh.subscriptions
                // A change to a value with no subscription entry sends nothing.
                val sv = scopes.map[value as Any]
                if (sv != null) {
                    // A value maps either to a single channel or to a MutableScatterSet holding
                    // several of them. Each one is told of the change.
                    if (sv is MutableScatterSet<*>) {
                        val linearIterator = sv.elements; val scopeIterator = sv.metadata
                        val slotIterator = scopeIterator.size - 2
                        if (slotIterator >= 0) {
                            var mIndex = 0
                            // Scan the packed control bytes, eight slots per long, and visit each occupied slot
                            while (true) {
                                var slideIndex = scopeIterator[mIndex]
                                if ((slideIndex.inv() shl 7 and slideIndex and -9187201950435737472L) != -9187201950435737472L) {
                                    // With lastIndex as the final metadata word, every word before
                                    // it yields 8 slots. On the last word, (0).inv() ushr 31 is 1,
                                    // so only 7 slots are read, and the scan then stops.
                                    val slotCount = 8 - (((mIndex - slotIterator).inv()) ushr 31)
                                    for (slidePosition in 0 until slotCount) {
                                        // A slot is occupied when its low control byte is below
                                        // 128. trySend does not suspend, so a full or closed
                                        // channel simply misses this notification.
                                        if ((slideIndex and 255L) < 128L) { (linearIterator[(mIndex shl 3) + slidePosition] as SendChannel<Unit>).trySend(Unit) }
                                        slideIndex = slideIndex shr 8
                                    }
                                    if (slotCount != 8) break
                                }
                                if (mIndex == slotIterator) break
                                mIndex++
                            }
                        }
                    } else { (sv as SendChannel<Unit>).trySend(Unit) }
                }
            }
            Unit
        }
        22 -> {
            val slot = owner as ControlledComposition; val sv = context as MutableScatterSet<Any>?
            slot.recordWriteOf(arg as Any); sv?.add(arg)
            Unit
        }
        23 -> {
            val iterableSlot = owner as Recomposer; var syncTarget = context as Throwable?
            var jobCause = arg as Throwable?
            synchronized(iterableSlot.stateLock) {
                // With a close cause present, a non-cancellation job cause is added to it as
                // suppressed, and a CancellationException is dropped. Without a close cause, the
                // stored cause stays null.
                if (syncTarget != null) { if (jobCause != null) { if (jobCause is CancellationException) jobCause = null; if (jobCause != null) { syncTarget!!.addSuppressed(jobCause!!) } } } else syncTarget = null
                // Cause and state are set under the recomposer's state lock, so readers holding
                // that lock see both updated together.
                iterableSlot.closeCause = syncTarget
                val source = iterableSlot._state; val cvt = Recomposer.State.ShutDown
                source.value = cvt
            }
            Unit
        }
        24 -> {
            val template = owner as TextTemplate; val matchedValues = context as LinkedHashMap<String, String>
            val mv = arg as MatchResult
            // Group 1 of the regex match is the template key. A key found in the template's values
            // is recorded in matchedValues and its value is returned URI-encoded.
            val matchResult = mv.groupValues.get(1)
            val replacement = template.values[matchResult]
            if (replacement != null) { matchedValues[matchResult] = replacement; Uri.encode(replacement) }
            else Uri.encode(mv.value)
        }
        25 -> {
            val menu = owner as FloatingMenuViewModel; val onSelect = context as Function1<Any?, Any?>
            val value = arg as String
            // The menu collapses before the selection callback runs, so the callback sees it
            // already closed.
            menu.expanded.value = false; onSelect.invoke(value)
            Unit
        }
        26 -> {
            // Kinds 26 to 28 and the fallback accept the connection only to check its type, then
            // insert the captured entity through the matching DAO and return the DAO call's
            // result.
            arg as SQLiteConnection; (owner as DependencyDao_Impl).insertDependency(context as Dependency)
        }
        27 -> {
            arg as SQLiteConnection; (owner as PreferenceDao_Impl).insertPreference(context as Preference)
        }
        28 -> { arg as SQLiteConnection; (owner as SystemIdInfoDao_Impl).insertSystemIdInfo(context as SystemIdInfo) }
        else -> { arg as SQLiteConnection; (owner as WorkNameDao_Impl).insert(context as WorkName) }
    }
}
