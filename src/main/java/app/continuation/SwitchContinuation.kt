/*
 * Handles a set of small UI callbacks in one function object: each instance keeps three untyped
 * values and a kind, and invoke casts those values back for the branch that kind selects. The
 * branches route a URL opened from a popup web view, settle a bottom sheet, add a tooltip
 * long-click action, place an anchored-draggable child, match the loaded page to a bottom tab,
 * turn an age-signals result into JSON, register disposable effects for lifecycle, LiveData,
 * saveable state and dialog back-stack entries, and step animations for clamping and scrolling.
 * The Ref holders passed into kinds 12, 13 and 14 let their results outlive a single call across
 * animation frames. Each instance is built once with its values and then called with one argument
 * per event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")
@file:OptIn(ExperimentalMaterial3Api::class)

package app.continuation

import androidx.compose.material3.SheetState
import androidx.compose.material3.TooltipState
import agesignals.AgeSignalsHelper
import agesignals.AgeSignalsResult
import android.webkit.WebView
import config.BottomTabItem
import config.BottomSubItem
import org.json.JSONObject
import popup.PopupState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.updateState
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.DefaultFlingBehavior
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.internal.DraggableAnchorsNode
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import app.matching.UrlMatcher
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

// Several small callbacks share this class; [kind] selects the one that runs.
class SwitchLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * Builds kind 14, which is served by the default branch of invoke; the DefaultFlingBehavior
     * argument is dropped and the other three are stored as first, second and third in order.
     */
    internal constructor(
        lastValue: Ref.FloatRef,
        scrollScope: ScrollScope,
        velocityLeft: Ref.FloatRef,
        ignored: DefaultFlingBehavior,
    ) : this(lastValue, scrollScope, velocityLeft, 14)

    /**
     * Always builds kind 13; the UpdatableAnimationState argument is dropped and the remaining values are stored as
     * node, job, scrollScope.
     */
    internal constructor(
        node: ContentInViewNode,
        ignored: UpdatableAnimationState,
        job: Job,
        scrollScope: NestedScrollScope,
    ) : this(node, job, scrollScope, 13)

    /**
     * A value that does not match the types its kind expects throws ClassCastException at the
     * first cast. Kinds 6, 9, 10 and 11 return their DisposableEffectScope's onDispose result, and
     * every other kind returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val controller = first as PageController
                val popupState = second as PopupState
                val view = third as WebView
                // A null URL or about:blank returns Unit without touching the popup, the main view
                // or any observer.
                val url = arg as String?
                if (url != null && url != "about:blank") {
                    // Entries without a url are dropped, and an empty list becomes null, so the
                    // login check runs only when at least one login URL is configured.
                    val loginUrls = controller.appConfig.externalLogin?.urls
                        ?.mapNotNull { it.url }
                        ?.ifEmpty { null }
                    val webViewState = controller.webViewState
                    val webViewLoader = controller.webViewLoader
                    val activity = controller.activity
                    if (loginUrls != null) {
                        val options = controller.appConfig.urlPolicyContext
                        val index = loginUrls.indexOfFirst { UrlMatcher.matches(it, url, options) }
                        // The first login pattern that matches keeps the URL in pendingUrl for the
                        // login route, and the internal and external checks below are skipped.
                        if (index != -1) {
                            controller.pendingUrl = url
                            val navController = controller.navController
                            if (navController != null) {
                                navController.navigate("externalUrlsForLogin")
                            }
                            // Each branch that handles a URL unregisters the activity's observers
                            // of the popup's close event.
                            popupState.closeEvent.removeObservers(activity)
                            return Unit
                        }
                    }
                    // The internal pattern list may be null; in that case isInternal is null too
                    // and the check below treats it as internal.
                    val patterns = webViewLoader.internalUrlPatterns()
                    val isInternal = patterns?.any { UrlMatcher.matches(it, url, controller.appConfig.urlPolicyContext) }
                    // No configured URL list (a null result) counts as internal; only an explicit
                    // false keeps the page in the popup's view.
                    if (isInternal != false) {
                        // Load the page in the main web view instead of the popup.
                        controller.popupState?.closeEvent?.removeObservers(activity)
                        // The popup's own view is stopped and destroyed before the URL goes to the
                        // main view; mainView!! throws if the controller has no web view at that
                        // moment.
                        view.stopLoading()
                        view.destroy()
                        val mainView = controller.webView
                        webViewLoader.loadUrl(mainView!!, url)
                    } else {
                        // The popup's view is added to the container, and closePopup runs while
                        // webViewState points at that view; the previous main view is put back
                        // right after.
                        controller.webViewContainer?.addWebView(view, true)
                        val mainView = controller.webView
                        webViewState.value = view
                        controller.closePopup()
                        webViewState.value = mainView
                        popupState.closeEvent.removeObservers(activity)
                    }
                }
                return Unit
            }
            1 -> {
                val scope = first as CoroutineScope
                val sheetState = second as SheetState
                val onDismiss = third as () -> Unit
                val velocity = arg as Float
                // invokeOnCompletion also fires when the settle coroutine is cancelled, so
                // onDismiss runs whenever the sheet is no longer visible at that point, whatever
                // ended the settle.
                scope.launch { sheetState.anchoredDraggableState.settle(velocity) }
                    .invokeOnCompletion { if (!sheetState.isVisible) onDismiss() }
                return Unit
            }
            2 -> {
                val label = first as String
                val scope = second as CoroutineScope
                val sheetState = third as TooltipState
                val semantics = arg as SemanticsPropertyReceiver
                // The action launches show in the given scope and returns true at once, before the
                // tooltip is shown, to report the long click as handled.
                val action = { scope.launch { sheetState.show() }; true }
                semantics[SemanticsActions.OnLongClick] = AccessibilityAction(label, action)
                return Unit
            }
            3 -> {
                val coordinates = first as MeasureScope
                val dragState = second as DraggableAnchorsNode<Any?>
                val placeable = third as Placeable
                val placementScope = arg as Placeable.PlacementScope
                // During lookahead the child is placed at the anchor of the target value, where it
                // will come to rest; otherwise it uses the current offset, which requireOffset
                // demands be initialized.
                val offset = if (coordinates.isLookingAhead) {
                    dragState.state.anchors.positionOf(dragState.state.targetValue)
                } else {
                    dragState.state.requireOffset()
                }
                val orientation = dragState.orientation
                // Only the axis named by the orientation gets the offset; for Horizontal, 37.6
                // gives x = 38 after rounding and y = 0.
                val offsetX = if (orientation == Orientation.Horizontal) offset else 0.0f
                val offsetY = if (orientation != Orientation.Vertical) 0.0f else offset
                placementScope.withMotionFrameOfReferencePlacement {
                    placeable.place(offsetX.roundToInt(), offsetY.roundToInt(), 0.0f)
                }
                return Unit
            }
            4 -> {
                val controller = first as PageController
                val selectedIndex = second as MutableIntState
                val title = third as MutableState<String>
                val progress = arg as Int?
                if (progress != null && progress == 100) {
                    val view = controller.webView
                    val tabMatchState = controller.tabMatchState
                    if (view != null) {
                        val url = view.url
                        if (url != null) {
                            // Only the first bar's tabs are used; with no bottom nav or no bars
                            // the lists stay empty and the selected index becomes -1.
                            val tabs = controller.appConfig.bottomNav?.bars?.firstOrNull()?.tabs
                            val tabUrls = ArrayList<String>()
                            val tabRules = ArrayList<HashMap<String, String>>()
                            if (tabs != null) {
                                for (i in 0 until tabs.size) {
                                    // A tab with a null url is stored as the string "null", so the
                                    // lists keep one slot per tab and indices stay aligned with
                                    // tabs.
                                    tabUrls.add(tabs[i]?.url.toString())
                                    val rules = tabs[i]?.rules
                                    val map = HashMap<String, String>()
                                    if (rules != null) {
                                        for (j in 0 until rules.size) {
                                            val ruleUrl = rules[j]?.url
                                            val mode = rules[j]?.matchType
                                            if (ruleUrl != null && mode != null) {
                                                map[ruleUrl] = mode
                                            }
                                        }
                                    }
                                    // A map is added for every tab, even one with no rules, so
                                    // tabRules[i] always exists inside the search loop.
                                    tabRules.add(map)
                                }
                            }
                            val options = controller.appConfig.urlPolicyContext
                            var index = -1
                            search@ for (i in tabUrls.indices) {
                                val tabUrl = tabUrls[i]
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
                                // The break here leaves the tab loop, so the first tab that
                                // matches by rule or by pattern wins.
                                if (UrlMatcher.matches(tabUrl, url, options)) {
                                    index = i
                                    break
                                }
                            }
                            // Stays -1 when no tab matched.
                            selectedIndex.intValue = index
                            tabMatchState.setMatched(selectedIndex.intValue != -1)
                            // The title is copied from the matched tab's label only when
                            // syncTabTitle is on; otherwise only the matched flag changes.
                            if (selectedIndex.intValue != -1 && controller.syncTabTitle) {
                                tabMatchState.setMatched(true)
                                val selectedTabs = controller.appConfig.bottomNav?.bars?.firstOrNull()?.tabs
                                // With syncTabTitle on and a match found, a null tab or null label
                                // throws here.
                                val tab = selectedTabs!![selectedIndex.intValue]
                                title.value = tab!!.label!!
                                return Unit
                            }
                            tabMatchState.setMatched(selectedIndex.intValue != -1)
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
                val result = arg as AgeSignalsResult
                // If anything throws partway, keys already written stay in the JSON and success is
                // overwritten with false.
                try {
                    json.put("success", true)
                    val status = result.userStatus
                    json.put(
                        "userStatus",
                        when (status) {
                            0 -> "VERIFIED"
                            5 -> "DECLARED"
                            1 -> "SUPERVISED"
                            2 -> "SUPERVISED_APPROVAL_PENDING"
                            3 -> "SUPERVISED_APPROVAL_DENIED"
                            // Codes outside 0 to 5 map to "NONE".
                            4 -> "UNKNOWN"
                            else -> "NONE"
                        },
                    )
                    // The age bounds are written as whole numbers and left out when absent, as are
                    // the install id and the approval date.
                    val ageLower = result.ageLower
                    if (ageLower != null) {
                        json.put("ageLower", ageLower.toInt())
                    }
                    val ageUpper = result.ageUpper
                    if (ageUpper != null) {
                        json.put("ageUpper", ageUpper.toInt())
                    }
                    val installId = result.installId
                    if (installId != null) {
                        json.put("installId", installId)
                    }
                    val approvalDate = result.mostRecentApprovalDate
                    if (approvalDate != null) {
                        json.put("mostRecentApprovalDate", approvalDate.toString())
                    }
                } catch (e: Exception) {
                    json.put("success", false)
                    json.put("error", e.message ?: "Failed to read age signals result")
                }
                // The callback runs exactly once, after either the success path or the error path.
                callback.invoke(json)
                return Unit
            }
            6 -> {
                val lifecycleOwner = first as LifecycleOwner
                val effectScope = second as LifecycleStartStopEffectScope
                val effects = third as (Any?) -> Any?
                arg as DisposableEffectScope
                // Holds the result of the start effect between ON_START and ON_STOP; it is null
                // while the owner is stopped.
                val resultRef = Ref.ObjectRef<LifecycleStopOrDisposeEffectResult?>()
                val observer = LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_START ->
                            resultRef.element = effects.invoke(effectScope) as LifecycleStopOrDisposeEffectResult
                        Lifecycle.Event.ON_STOP -> {
                            resultRef.element?.runStopOrDisposeEffect()
                            resultRef.element = null
                        }
                        else -> {}
                    }
                }
                // Adding the observer to a lifecycle that is already started replays ON_START, so
                // the effects run at once in that case.
                lifecycleOwner.lifecycle.addObserver(observer)
                // On dispose the observer is removed first, and a pending stop effect then runs,
                // so an effect that started always gets its stop or dispose call.
                return arg.onDispose {
                    lifecycleOwner.lifecycle.removeObserver(observer)
                    resultRef.element?.runStopOrDisposeEffect()
                }
            }
            7 -> {
                val entry = first as BottomSubItem
                val onDismiss = second as () -> Any?
                val onSelect = third as (Any?, Any?) -> Any?
                arg as Offset
                // The tapped item's value is passed on only when it is non-null, while the menu is
                // dismissed in both cases; this kind also passes 0 as the second argument.
                val value = entry.value
                if (value != null) {
                    onSelect.invoke(value, 0)
                }
                onDismiss.invoke()
                return Unit
            }
            8 -> {
                val entry = first as BottomTabItem
                val onDismiss = second as () -> Any?
                val onSelect = third as (Any?) -> Any?
                arg as Offset
                // Same as kind 7 but with a one-argument select callback; the click Offset is not
                // used.
                val value = entry.value
                if (value != null) {
                    onSelect.invoke(value)
                }
                onDismiss.invoke()
                return Unit
            }
            9 -> {
                val liveData = first as LiveData<Any?>
                val lifecycleOwner = second as LifecycleOwner
                val state = third as MutableState<Any?>
                arg as DisposableEffectScope
                // Every emitted value is copied into the Compose state; because it observes with
                // the owner, LiveData delivers values only while that owner is active.
                val observer = Observer<Any?> { state.value = it }
                liveData.observe(lifecycleOwner, observer)
                return arg.onDispose { liveData.removeObserver(observer) }
            }
            10 -> {
                val holder = first as SaveableStateHolderImpl
                val registry = third as SaveableStateRegistry
                arg as DisposableEffectScope
                val registries = holder.registries
                // Two live registrations under one key are rejected; the key is free again only
                // after the earlier effect is disposed.
                if (registries.contains(second as Any)) {
                    throw IllegalArgumentException("Key $second was used multiple times ")
                }
                // The key is removed from holder.savedStates before its registry is stored.
                holder.savedStates.remove(second)
                // The registries map is the holder's own, so the removal in onDispose affects the
                // same map other keys use.
                registries[second] = registry
                return arg.onDispose {
                    // The registry's state is saved under the key, unless another registry took the
                    // key meanwhile; an empty state removes the key.
                    if (registries.remove(second) === registry) {
                        val saved = registry.performSave()
                        if (saved.isEmpty()) holder.savedStates.remove(second) else holder.savedStates[second] = saved
                    }
                }
            }
            11 -> {
                val entries = first as SnapshotStateList<NavBackStackEntry>
                val entry = second as NavBackStackEntry
                val navigator = third as DialogNavigator
                arg as DisposableEffectScope
                // The entry stays in the list for as long as this effect is in the composition.
                entries.add(entry)
                // The navigator is told the transition is complete before the entry leaves the
                // list.
                return arg.onDispose { navigator.onTransitionComplete(entry); entries.remove(entry) }
            }
            12 -> {
                val animatable = first as Animatable<Any?, AnimationVector>
                val animationState = second as AnimationState<Any?, AnimationVector>
                val clampedRef = third as Ref.BooleanRef
                val animationScope = arg as AnimationScope<Any?, AnimationVector>
                // The animatable's internal state is updated from this frame's scope before
                // clamping, so the bounds check sees the newest value.
                animationScope.updateState(animatable.internalState)
                val valueState = animationScope
                val clamped = animatable.clampToBounds(valueState.value)
                // Only when clamping changes the value is it written to both states. In that case
                // the animation is cancelled and the flag is set, so the caller can tell clamping happened.
                if (clamped != valueState.value) {
                    animatable.internalState.value = clamped
                    animationState.value = clamped
                    animationScope.cancelAnimation()
                    clampedRef.element = true
                }
                return Unit
            }
            13 -> {
                val node = first as ContentInViewNode
                val job = second as Job
                val scrollScope = third as NestedScrollScope
                val delta = arg as Float
                // With reverseDirection false the sign is -1; a delta of 10 becomes -10 before it
                // is turned into an offset along the scrolling axis.
                val sign = if (node.reverseDirection) 1.0f else -1.0f
                val adjusted = sign * delta
                val logic = node.scrollingLogic
                val offset = with(logic) { adjusted.toOffset().reverseIfNeeded() }
                val nestedScope = scrollScope
                // Multiplying the consumed amount by the same sign turns it back into the delta's
                // direction, so the two can be compared by magnitude.
                val consumed = with(logic) {
                    nestedScope.scrollBy(offset, NestedScrollSource.UserInput).reverseIfNeeded().toFloat()
                } * sign
                // For example, delta 10 with only 4 consumed cancels the job, while a full 10 lets
                // the animation continue.
                if (Math.abs(consumed) < Math.abs(delta)) {
                    val cancellation = CancellationException(
                        "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
                    )
                    cancellation.initCause(null)
                    job.cancel(cancellation)
                }
                return Unit
            }
            else -> {
                // The default branch serves kind 14; lastValue keeps the animated value from the
                // previous frame, so each frame scrolls only the difference.
                val lastValue = first as Ref.FloatRef
                val scrollScope = second as ScrollScope
                val velocityLeft = third as Ref.FloatRef
                val animationScope = arg as AnimationScope<*, *>
                // With lastValue 100 and a frame value of 130, the delta is 30.
                val delta = (animationScope.value as Number).toFloat() - lastValue.element
                val consumed = scrollScope.scrollBy(delta)
                lastValue.element = (animationScope.value as Number).toFloat()
                // velocityLeft always holds the velocity of the latest frame, so after a cancel it
                // is the velocity at the point scrolling stopped.
                velocityLeft.element = (animationScope.velocity as Number).toFloat()
                // Stop once the scroll scope no longer consumes the animated delta.
                if (Math.abs(delta - consumed) > 0.5f) {
                    animationScope.cancelAnimation()
                }
                return Unit
            }
        }
    }
}
