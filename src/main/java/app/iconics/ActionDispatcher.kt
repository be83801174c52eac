/*
 * Dispatches a single callback to one of many behaviours, selected by an integer opcode fixed at
 * construction, with the captured target as the receiver. Each call casts the target and the
 * argument to the types its branch needs. The branches cover several areas: applying styled
 * attributes to an icon drawable, and scroll handling for lists, grids and pagers. Others register
 * dispose hooks, choose ads after a page load, load URLs, fill URL placeholders, shut down a
 * recomposer, track snapshot watches and set up Room. The instance keeps no state of its own
 * between calls; only the targets change. Opcode 22 registers a CallbackWrapper with opcode 23 to
 * run when a job completes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.iconics

import android.content.res.Configuration
import android.content.res.TypedArray
import android.util.Log
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.collection.MutableScatterSet
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.lazy.LazyListMeasureResult as ScrollItem
import androidx.compose.foundation.lazy.LazyListMeasuredItem
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult as OffsetItem
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composition as CallbackBinding
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.SingleSubscriptionSnapshotFlowManager
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.window.PopupLayout
import androidx.lifecycle.MediatorLiveData
import androidx.navigationevent.NavigationEventDispatcher
import androidx.room.DatabaseConfiguration
import androidx.room.RoomConnectionManager
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.config.AdItem
import app.config.UrlPolicyContext
import app.continuation.AdHolder
import app.continuation.PageController
import app.continuation.StateRunner
import app.codec.JsonCodec
import app.dispatch.CallbackFactory
import app.dispatch.CallbackWrapper
import app.matching.UrlMatcher
import app.ui.controller.AppStateHolder
import app.ui2.AppUiHelpers
import com.evrodex.core_resources.app_config.AppConfigObject
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.context.IconicsAttrsExtractor as IconicsAttributes
import com.mikepenz.iconics.typeface.IconicsHolder
import config.AppConfig
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * Shared callback whose body is selected by [opcode]; [target] is the captured receiver.
 */
class ActionDispatcher(val opcode: Int, val target: Any?) :
    (Any?) -> Any? {

    // The third argument is accepted but not stored.
    constructor(opcode: Int, target: Any?, extra: Any?) : this(opcode, target)

    /**
     * Returns Unit for every opcode that does not return its own value; opcodes above 28 fall
     * through to the final branch and cast target to RoomDatabase.
     */
    override fun invoke(d: Any?): Any? {
        // Each branch casts target and the argument straight away, so a mismatched pair throws
        // ClassCastException before any work is done; negative opcodes, like those above 28, also
        // reach the final Room branch.
        when (opcode) {
            0 -> {
                // Copies styled attributes from the extractor's typed array into the drawable one
                // at a time; an unset attribute reads back as null or -1 and is skipped, so the
                // drawable keeps its current value for it.
                val attrs = target as IconicsAttributes
                val drawable = d as IconicsDrawable
                val typedArray = attrs.typedArray as TypedArray
                typedArray.getString(9)?.let { icon ->
                    if (icon.isNotEmpty()) {
                        try {
                            // The init check throws and catches its own exception, so an
                            // uninitialized library only produces a log line and the font lookup
                            // still runs.
                            if (!Iconics.isInitDone()) {
                                throw RuntimeException("A 'Iconics.init(context)' has to happen first. Call from your application. Usually this happens via an 'IconicsDrawable' usage.")
                            }
                        } catch (e: Throwable) {
                            Log.e("IconicsDrawable", "Iconics.init() not yet executed, icon will be missing")
                        }
                        try {
                            // The first three characters pick the font from the registry, and the
                            // glyph is looked up under the whole name with hyphens turned into
                            // underscores, so gmd-home uses font key gmd and glyph gmd_home; a
                            // name shorter than three characters makes substring throw, which
                            // lands in the catch below and logs a wrong icon name.
                            val font = IconicsHolder.FONTS[icon.substring(0, 3)]
                            if (font == null) {
                                Log.w(
                                    "IconicsDrawable",
                                    "No font identified matching the given `" + icon.substring(
                                        0,
                                        3
                                    ) + "` prefix"
                                )
                            } else {
                                val glyph = font.getIcon(icon.replace("-".toRegex(), "_"))
                                try {
                                    // The same self-caught init check runs again before the glyph
                                    // is assigned; it can only log.
                                    if (!Iconics.isInitDone()) {
                                        throw RuntimeException("A 'Iconics.init(context)' has to happen first. Call from your application. Usually this happens via an 'IconicsDrawable' usage.")
                                    }
                                } catch (e: Throwable) {
                                    Log.e("IconicsDrawable", "Iconics.init() not yet executed, icon will be missing")
                                }
                                drawable.icon = glyph
                            }
                        } catch (ex: Exception) {
                            Iconics.logger.log(Log.ERROR, Iconics.TAG, "Wrong icon name: $icon", null)
                        }
                    }
                }
                // A tint replaces the icon brush's colour list, and the drawable redraws only when
                // applying the current state reports a change in the brush.
                val iconTint = typedArray.getColorStateList(5)
                if (iconTint != null) {
                    drawable.iconBrush.colorsList = iconTint
                    if (drawable.iconBrush.applyState(drawable.state))
                        drawable.invalidateThis()
                }
                // One size value sets both width and height, and the bounds are reset after each,
                // so the final bounds are a square of that size; for example, 48 gives bounds 0,
                // 0, 48, 48.
                typedArray.getDimensionPixelSize(
                    17,
                    -1
                ).takeIf { it != -1 }?.let {
                    drawable.sizeXPx = it.toInt()
                    drawable.setBounds(0, 0, drawable.sizeXPx, drawable.sizeYPx)
                    drawable.sizeYPx = it.toInt()
                    drawable.setBounds(0, 0, drawable.sizeXPx, drawable.sizeYPx)
                }
                // Padding is read before the contour width so that turning on the contour below
                // adds onto this padding instead of being overwritten by it.
                typedArray.getDimensionPixelSize(
                    12,
                    -1
                ).takeIf { it != -1 }?.let {
                    drawable.paddingPx = it.toInt()
                }
                val outlinetint =
                    typedArray.getColorStateList(6)
                if (outlinetint != null) {
                    drawable.contourBrush.colorsList = outlinetint
                    if (drawable.contourBrush.applyState(drawable.state))
                        drawable.invalidateThis()
                }
                typedArray.getDimensionPixelSize(
                    7,
                    -1
                ).takeIf { it != -1 }?.let {
                    drawable.contourWidthPx = it.toInt()
                    drawable.contourBrush.paint.strokeWidth = it.toFloat()
                    // Only the first enabling of the contour grows the padding by the contour
                    // width: padding 4 and width 2 give 6; if the contour was already on, the
                    // padding is left as it is.
                    if (!drawable.drawContour) {
                        drawable.drawContour = true
                        drawable.paddingPx = drawable.paddingPx + drawable.contourWidthPx
                        drawable.invalidateThis()
                    }
                    drawable.invalidateThis()
                }
                val fillTint = typedArray.getColorStateList(2)
                if (fillTint != null) {
                    drawable.backgroundColorList = fillTint
                }
                typedArray.getDimensionPixelSize(
                    8,
                    -1
                ).takeIf { it != -1 }?.let {
                    // One radius sets both corner radii, converted from whole pixels to float,
                    // with a redraw after each.
                    drawable.roundedCornerRxPx = it.toInt().toFloat()
                    drawable.invalidateThis()
                    drawable.roundedCornerRyPx = it.toInt().toFloat()
                    drawable.invalidateThis()
                }
                val fillColorStateList = typedArray.getColorStateList(3)
                if (fillColorStateList != null) {
                    drawable.backgroundContourBrush.colorsList = fillColorStateList
                    if (drawable.backgroundContourBrush.applyState(drawable.state))
                        drawable.invalidateThis()
                }
                typedArray.getDimensionPixelSize(
                    4,
                    -1
                ).takeIf { it != -1 }?.let {
                    // Setting a background contour width also turns that contour on; unlike the
                    // icon contour, this does not change the padding.
                    drawable.backgroundContourWidthPx = it.toInt()
                    drawable.backgroundContourBrush.paint.strokeWidth = it.toFloat()
                    drawable.drawBackgroundContour = true
                    drawable.invalidateThis()
                }
                // Each shadow number is null when its attribute is absent, which the check below
                // uses to skip the shadow entirely unless all are present.
                val glowX = typedArray.getDimensionPixelSize(
                    16,
                    -1
                ).takeIf { it != -1 }
                val glowY = typedArray.getDimensionPixelSize(
                    14,
                    -1
                ).takeIf { it != -1 }
                val glowRadius = typedArray.getDimensionPixelSize(
                    15,
                    -1
                ).takeIf { it != -1 }

                // Int.MIN_VALUE marks a missing shadow color, so the shadow is applied only when its
                // color and all three numbers are present.
                val shadowColor = typedArray.getColor(13, Int.MIN_VALUE)
                if (glowX != null && glowY != null && glowRadius != null && shadowColor != Int.MIN_VALUE) {
                    // Shadow updates are held back while the shadow fields are set one at a time
                    // (each setter would apply the shadow), and applied once all are in place.
                    drawable.invalidateShadowEnabled = false
                    drawable.shadowRadiusPx = glowX.toInt().toFloat()
                    drawable.shadowDxPx = glowY.toInt().toFloat()
                    drawable.shadowDyPx = glowRadius.toInt().toFloat()
                    drawable.shadowColorInt = shadowColor
                    drawable.invalidateThis()
                    drawable.invalidateShadowEnabled = true
                    // Setting a shadow field again applies the shadow now that updates are on.
                    drawable.shadowColorInt = shadowColor
                }
                // Auto-mirroring is always written, defaulting to false when the attribute is
                // absent, so an earlier true is replaced.
                drawable.autoMirroredCompat =
                    typedArray.getBoolean(1, false)
                drawable.setAutoMirrored(drawable.autoMirroredCompat)
                drawable.invalidateThis()
            }
            1 -> {
                target as LazyListState
                // Jumps to the given item index while keeping the current first-item scroll
                // offset, and returns the request's result.
                return target.requestScrollToItem(d as Int, target.firstVisibleItemScrollOffset)
            }
            2 -> {
                target as LazyListState
                // The drag amount is negated into the list's scroll direction; for example, an
                // input of 10 becomes a delta of -10.
                var delta = -(d as Float)
                // Scrolling toward an end that cannot move further consumes nothing, and the call
                // returns zero.
                if ((delta < 0f && !target.canScrollForward) || (delta > 0f && !target.canScrollBackward)) {
                    delta = 0f
                } else {
                    // A pending scroll above half a pixel on entry means an earlier delta was
                    // never resolved, which is raised as an illegal state.
                    if (!(abs(target.scrollToBeConsumed) <= 0.5f)) {
                        throwIllegalStateException("entered drag with non-zero pending scroll")
                    }
                    target.executeRequestsInHighPriorityMode = true
                    target.scrollToBeConsumed += delta
                    if (abs(target.scrollToBeConsumed) > 0.5f) {
                        val pending = target.scrollToBeConsumed
                        val rounded = Math.round(pending)
                        // The fast path shifts the last measured layout by the rounded delta
                        // without remeasuring; if it or the approach layout cannot absorb the
                        // shift, item becomes null and a full remeasure is forced instead.
                        var item = (target.layoutInfoState.value as ScrollItem).copyWithScrollDeltaWithoutRemeasure(rounded, !target.hasLookaheadOccurred)
                        if (item != null) {
                            val anchor = target.approachLayoutInfo
                            if (anchor != null) {
                                val rel = anchor.copyWithScrollDeltaWithoutRemeasure(rounded, true)
                                if (rel != null) {
                                    target.approachLayoutInfo = rel
                                } else {
                                    item = null
                                }
                            }
                        }
                        if (item != null) {
                            target.applyMeasureResult(item, target.hasLookaheadOccurred, true)
                            target.placementScopeInvalidator.invalidateScope()
                            // The applied delta is the part of the pending scroll that
                            // applyMeasureResult consumed, measured by comparing scrollToBeConsumed
                            // before and after it.
                            target.notifyPrefetchOnScroll(pending - target.scrollToBeConsumed, item)
                        } else {
                            target.remeasurement?.forceRemeasure()
                            target.notifyPrefetchOnScroll(pending - target.scrollToBeConsumed, target.layoutInfo)
                        }
                    }
                    // Whatever stays pending above half a pixel was not consumed; it is taken off
                    // delta and cleared, so the next drag starts from zero.
                    if (!(abs(target.scrollToBeConsumed) <= 0.5f)) {
                        delta -= target.scrollToBeConsumed
                        target.scrollToBeConsumed = 0f
                    }
                }
                // The sign flips back for the caller: an input of 10 that is fully consumed
                // returns 10, while if -4 stays pending, delta becomes -10 - (-4) = -6 and 6 is
                // returned.
                return -delta
            }
            // Returns the provider's key for the item at the given index.
            3 -> return (target as LazyLayoutItemProvider).getKey(d as Int)
            4 -> {
                target as LazyGridState
                // Same flow as opcode 2 for the grid state, except that the high-priority flag
                // is not set and rounding goes through roundToInt.
                var delta = -(d as Float)
                if ((delta < 0f && !target.canScrollForward) || (delta > 0f && !target.canScrollBackward)) {
                    delta = 0f
                } else {
                    if (!(abs(target.scrollToBeConsumed) <= 0.5f)) {
                        throwIllegalStateException("entered drag with non-zero pending scroll")
                    }
                    target.scrollToBeConsumed += delta
                    if (abs(target.scrollToBeConsumed) > 0.5f) {
                        val pending = target.scrollToBeConsumed
                        val rounded = pending.roundToInt()
                        var item = (target.layoutInfoState.value as OffsetItem).copyWithScrollDeltaWithoutRemeasure(
                            rounded,
                            !target.hasLookaheadOccurred
                        )
                        if (item != null) {
                            val anchor = target.approachLayoutInfo
                            if (anchor != null) {
                                val rel = anchor.copyWithScrollDeltaWithoutRemeasure(rounded, true)
                                if (rel != null) {
                                    target.approachLayoutInfo = rel
                                } else {
                                    item = null
                                }
                            }
                        }
                        if (item != null) {
                            target.applyMeasureResult(item, target.hasLookaheadOccurred, true)
                            target.placementScopeInvalidator.invalidateScope()
                            target.notifyPrefetchOnScroll(pending - target.scrollToBeConsumed, item)
                        } else {
                            target.remeasurement?.forceRemeasure()
                            target.notifyPrefetchOnScroll(pending - target.scrollToBeConsumed, target.layoutInfo)
                        }
                    }
                    if (!(abs(target.scrollToBeConsumed) <= 0.5f)) {
                        delta -= target.scrollToBeConsumed
                        target.scrollToBeConsumed = 0f
                    }
                }
                // Returns the consumed amount in the caller's sign, as in opcode 2.
                return -delta
            }
            // Registers disposal of the captured composition for when the effect leaves, and
            // returns the dispose handle.
            5 -> return (d as DisposableEffectScope).onDispose { (target as CallbackBinding).dispose() }
            // Registers disposal of the captured navigation event dispatcher and returns the
            // dispose handle.
            6 -> return (d as DisposableEffectScope).onDispose { (target as NavigationEventDispatcher).dispose() }
            // A null predicate counts as accepting the value, so the result is then true.
            7 -> return (target as ((Any?) -> Boolean)?)?.invoke(d) ?: true
            8 -> {
                // Places every run of every measured row, in list order and each with a layer, at
                // the run's offset plus the row's visual offset.
                val rows = target as ArrayList<LazyListMeasuredItem>
                d as Placeable.PlacementScope
                for (row in rows) {
                    val runs = row.placeables
                    val placeRtl = row.isVertical
                    // Int.MIN_VALUE marks a row whose position has not been computed; placing it
                    // then fails.
                    if (row.mainAxisLayoutSize == Int.MIN_VALUE) {
                        throwIllegalStateException("position() should be called first")
                    }
                    for (ri in runs.indices) {
                        val run = runs[ri]
                        // Each run's offset within the row, moved by the row's visual offset.
                        val offset = row.getOffset(ri)
                        val pos = offset + row.visualOffset
                        // Rows flagged vertical are placed without mirroring; the other rows use
                        // relative placement.
                        if (placeRtl) {
                            with(d) { run.placeWithLayer(pos) }
                        } else {
                            // With a right-to-left parent of known width, the x is mirrored to
                            // width minus the run's width minus x, while y is kept; for example
                            // width 100, run width 20 and x 10 place the run at 70.
                            with(d) { run.placeRelativeWithLayer(pos) }
                        }
                    }
                }
            }
            9 -> {
                val scrollable = target as PagerState
                val delta = d as Float
                var index = 0
                // A zero page size leaves the page step at zero instead of dividing by it.
                if (scrollable.pageSizeWithSpacing != 0) {
                    // The drag distance becomes whole pages with ties rounded up: 250 over a page
                    // size of 100 gives 3.
                    index = (delta / scrollable.pageSizeWithSpacing).roundToInt()
                }
                // The result is clamped to valid pages: current page 4 plus 3 with 6 pages gives
                // page 5, and with no pages the result is 0.
                index = (
                    scrollable.currentPage + index
                ).coerceIn(0, maxOf(scrollable.pageCount - 1, 0))
                scrollable.requestScrollToPage(index)
            }
            10 -> {
                // Chooses and shows ads for the page that just finished loading: it clears the old
                // ad containers, matches the configured ads against the current URL, loads banners
                // at once and schedules fullscreen and reward ads.
                val holder = target as AdHolder
                val controller = holder.controller
                // Only a progress of exactly 100 does anything; null or any other value leaves the
                // call with no effect.
                val progress = d as Int?
                if (progress != null && progress == 100) {
                    val url = controller.webView?.url ?: ""
                    var matchedAds: List<AdItem?> = emptyList()
                    val chromeClient = controller.chromeClient
                    // Without a chrome client nothing is cleared or matched, so the matched list
                    // stays empty and no ad is shown.
                    if (chromeClient != null) {
                        val owner = chromeClient.dataObject
                        owner.primaryLayout?.removeAllViews()
                        owner.secondaryLayout?.removeAllViews()
                        // The ad list is read from the stored configuration only once per client.
                        if (chromeClient.scheduledAds == null) {
                            try {
                                val configJson = AppConfigObject.loadJSONFromAsset("appConfig.json", owner.activity)
                                if (configJson != null) {
                                    // The decoder is configured by a factory callback; decoding to
                                    // a nullable type lets a null document give a null config,
                                    // which leaves the ad list unset.
                                    val config = Json { CallbackFactory(13).invoke(this) }
                                        .decodeFromString(
                                            AppConfig.serializer().nullable,
                                            configJson
                                        ) as AppConfig?
                                    chromeClient.scheduledAds = config?.adList?.items
                                }
                                // Labels and patterns are appended in the order of the ads, so
                                // both lists stay index-aligned with the ads.
                                chromeClient.scheduledAds?.forEach { ad ->
                                    chromeClient.adLabels.add((ad?.label).toString())
                                    // A missing label or pattern is stored as the text null,
                                    // because toString is called on the nullable value.
                                    chromeClient.adPatterns.add((ad?.matchPattern).toString())
                                }
                            } catch (e: Exception) {
                                // A failure while parsing leaves the ad list as whatever was assigned
                                // before the exception, possibly still null, and the call goes on
                                // matching.
                                e.printStackTrace()
                            }
                        }
                        val matched = ArrayList<AdItem?>()
                        matchedAds = matched
                        // Keeps, in configured order, each non-null ad whose pattern matches the
                        // URL under the owner's URL policy; ads without a pattern never match.
                        chromeClient.scheduledAds?.forEach { ad ->
                            if (ad != null) {
                                val pattern = ad.matchPattern
                                if (pattern != null && UrlMatcher.matches(
                                        pattern,
                                        url,
                                        owner.appConfig.urlPolicyContext
                                    )
                                ) {
                                    matched.add(ad)
                                }
                            }
                        }
                    }
                    // Each position takes one banner, the first matching one: a BANNER passes the
                    // filter only while its position is still free.
                    val adPlacements =
                        HashSet<String>()
                    // The filter keeps list order, so of two BOTTOM banners only the first
                    // survives; a banner with no position claims BOTTOM, and ads of any other type
                    // or of no type are dropped. A position is claimed here even by a banner that
                    // is later skipped for lacking a unit ID.
                    val allowedMatched = matchedAds.filter { ad ->
                        when (ad?.type) {
                            "BANNER" -> adPlacements.add(ad?.position ?: "BOTTOM")
                            "FULLSCREEN", "REWARD" -> true
                            else -> false
                        }
                    }
                    val chrome = controller.chromeClient
                    if (chrome != null) {
                        allowedMatched.forEach { ad ->
                            if (ad != null) {
                                // Ads without a unit ID are skipped; a missing position defaults
                                // to BOTTOM and a missing priority to 0.
                                ad.adUnitId?.let { adId ->
                                    val adType = ad.type ?: "BANNER"
                                    val position = ad.position ?: "BOTTOM"
                                    val priority = ad.priority ?: 0
                                    val adIdJson = JSONObject().put("adId", adId).toString()

                                    when (adType) {
                                        "BANNER" -> {
                                            // Each loaded banner overwrites the recorded position,
                                            // so the last banner loaded decides it.
                                            chrome.adPosition = position
                                            // TOP banners go in the top container, the others in the bottom one.
                                            val container = if (position == "TOP") controller.primaryLayout else controller.secondaryLayout
                                            if (container != null) chrome.client.loadBanner(container, adId)
                                        }

                                        "FULLSCREEN" -> {
                                            // Fullscreen and reward ads set BOTTOM only when no
                                            // position has been recorded yet.
                                            if (chrome.adPosition == null) {
                                                chrome.adPosition = "BOTTOM"
                                            }
                                            // The run is delayed by the priority in seconds, so
                                            // priority 3 waits 3000 ms; the StateRunner mode
                                            // argument is 0 here and 1 for reward ads.
                                            chrome.handler.postDelayed(
                                                StateRunner(chrome, adIdJson, 0),
                                                (priority * 1000).toLong()
                                            )
                                        }

                                        "REWARD" -> {
                                            if (chrome.adPosition == null) {
                                                chrome.adPosition = "BOTTOM"
                                            }
                                            chrome.handler.postDelayed(
                                                StateRunner(chrome, adIdJson, 1),
                                                (priority * 1000).toLong()
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            11 -> {
                target as AppStateHolder
                val url = d as String
                (target.owner as PageController).apply {
                    // The allow check runs first and the permission is checked only when it
                    // passes; the URL loads only when both hold, otherwise the call does nothing.
                    if (JsonCodec.isAllowed(this, url) && permissionService.isGranted()) {
                        AppUiHelpers.loadUrlInWebView(this, url)
                    }
                }
            }

            12 -> {
                val holder = target as AppStateHolder
                val foundUrl = d as String
                (holder.owner as PageController).baseUrl = foundUrl
                AppUiHelpers.loadUrlInWebView(holder.owner as PageController, foundUrl)
            }

            // Calls the captured no-argument function and returns its result; d is ignored.
            13 -> return (target as () -> Any?).invoke()
            // Returns the group at the given index, which is null for a group that did not take
            // part in the match.
            14 -> return (target as MatchGroupCollection).get(d as Int)
            15 -> {
                val orientation = (target as Configuration).orientation
            }
            16 -> {
                target as UrlPolicyContext
                val match = d as MatchResult
                // Group 1 of the match names the placeholder; any unknown or null value falls back
                // to the whole matched text.
                val key = match.groupValues[1]
                // For a match whose first group is stage while stage is 2, the result is 2; with
                // stage null, the matched text itself is returned unchanged.
                return when (key) {
                    "BASE_URL" -> target.baseUrl ?: match.value
                    "API_URL" -> target.apiUrl ?: match.value
                    "stage" -> target.stage?.toString() ?: match.value
                    else -> target.envs?.get(key) ?: match.value
                }
            }
            17 -> {
                val scope = d as GraphicsLayerScope
                // The captured function supplies an inset that is taken off both sides before the
                // ratio: width 120, height 100 and inset 20 give scaleX 100 / 80 = 1.25, and a
                // remaining height of zero gives 1.
                val inset = ((target as () -> Any?).invoke() as Number).toFloat()
                val w = scope.size.width - inset
                val h = scope.size.height - inset
                scope.scaleX = if (h == 0f) 1f else w / h
                scope.compositingStrategy = CompositingStrategy.Auto
            }

            18 -> {
                val popup = target as PopupLayout
                popup.show()
                // The popup is shown first; on dispose its composition is disposed and it is
                // dismissed.
                return (d as DisposableEffectScope).onDispose {
                    popup.disposeComposition()
                    popup.dismiss()
                }
            }

            19 -> {
                // Unregisters the launcher when the effect leaves composition and returns the
                // dispose handle.
                val launcher = target as ActivityResultLauncherHolder<*>
                return (d as DisposableEffectScope).onDispose { launcher.unregister() }
            }

            20 -> {
                val modifierNode = target as SemanticsModifierNode
                val parent = d as LayoutNode
                // The parent is marked dirty before the child and the parent are invalidated, so
                // both see the change; false is always returned.
                parent.isSemanticsInvalidated = true
                modifierNode.invalidateSemantics()
                parent.invalidateSemantics()
                return false
            }

            // Calls the captured function with d; its result is dropped and Unit is returned.
            21 -> (target as (Any?) -> Any?).invoke(d)
            22 -> {
                val effect = target as Recomposer
                val cause = d as Throwable?
                val finalException = CancellationException("Recomposer effect job completed").apply {
                    initCause(cause)
                }
                // The runner job is read and the state changed together under the recomposer's
                // state lock.
                synchronized(effect.stateLock) {
                    val job = effect.runnerJob
                    // With a runner job, the state becomes ShuttingDown, the job is cancelled with
                    // that exception, the work continuation is cleared and opcode 23 of
                    // CallbackWrapper is registered for completion; with no job, the exception
                    // becomes the close cause and the state goes straight to ShutDown.
                    if (job != null) {
                        effect._state.value = Recomposer.State.ShuttingDown
                        job.cancel(finalException)
                        effect.workContinuation = null
                        job.invokeOnCompletion { CallbackWrapper(23, effect, cause).invoke(it) }
                    } else {
                        effect.closeCause = finalException
                        effect._state.value = Recomposer.State.ShutDown
                    }
                }
            }

            23 -> {
                val subscriber = target as SingleSubscriptionSnapshotFlowManager
                // A missing subscription makes this throw a NullPointerException.
                val channel = subscriber.subscribedChannel!!
                // Compares the subscription with the value just read from it, so when nothing
                // changes it in between this report is never hit.
                if (subscriber.subscribedChannel != channel) {
                    throwIllegalStateException("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions")
                }
                val workingWatchSet = subscriber.workingWatchSet
                val workingSoleWatchedObject = subscriber.workingSoleWatchedObject
                // Holds a single watched object on its own and switches to a set on the second
                // one; the sole object and the set are never both set after this.
                if (workingWatchSet == null) {
                    if (workingSoleWatchedObject == null) {
                        subscriber.workingSoleWatchedObject = d
                    } else {
                        subscriber.workingWatchSet = MutableScatterSet<Any>().apply {
                            add(workingSoleWatchedObject)
                            add(d as Any)
                        }
                        subscriber.workingSoleWatchedObject = null
                    }
                } else {
                    if (workingSoleWatchedObject != null) {
                        throwIllegalStateException("workingSoleWatchedObject must be null when workingWatchSet is non-null")
                    }
                    // Once a set exists, each further watched object goes straight into it; for
                    // example, watching a then b gives a set holding a and b with the sole slot
                    // cleared, and c is then added to that set.
                    workingWatchSet.add(d as Any)
                }
            }

            // Replaces the first element with null, keeps elements 1 to 4 and drops any after
            // them, then passes the new list on; a list shorter than five elements throws
            // IndexOutOfBoundsException.
            24 -> return (target as (Any?) -> Any?).invoke((d as List<*>).let { req ->
                listOf(null, req[1], req[2], req[3], req[4])
            })
            // Cancels the job without a cause.
            25 -> (target as Job).cancel(null)
            // Raises the shared flag; nothing here resets it.
            26 -> (target as BooleanRef).element = true
            // A null value is written as 0L.
            27 -> (target as MediatorLiveData<Long>).value = (d as Long?) ?: 0L
            // Stores the opened database on the connection manager.
            28 -> (target as RoomConnectionManager).supportDatabase = d as SupportSQLiteDatabase
            else -> return (target as RoomDatabase).createOpenHelper(d as DatabaseConfiguration)
        }
        // Branches that do not return their own value end here with Unit, including those whose
        // calls produce a result that is dropped.
        return Unit
    }
}
