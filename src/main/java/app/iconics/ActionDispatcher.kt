package app.iconics

import android.content.res.Configuration
import android.content.res.TypedArray
import android.util.Log
import androidx.lifecycle.I_2
import androidx.room.D_2
import androidx.room.L_2
import androidx.room.b_2
import androidx.work.impl.utils.PreferenceUtils
import app.actions.ActionWrapper
import app.actions.CallbackBinding
import app.actions.RouteHandler
import app.callable.ClickCallback
import app.callbacks.CallbackFactory
import app.callbacks.CallbackWrapper
import app.codec.JsonCodec
import app.collections.WatchSet
import app.config.AdItem
import app.config.AdPlacement
import app.config.AppConfig
import app.config.UrlPolicyContext
import app.continuation.AdHolder
import app.continuation.PageController
import app.continuation.StateRunner
import app.database.DatabaseHandle
import app.diagnostics.Diagnostics
import app.download.DownloadTask
import app.drawing.DrawContext
import app.functions.Supplier
import app.iconics.core.IconicsDrawableState
import app.iconics.core.IconicsGlobals
import app.iconics.typeface.IconicsRegistry
import app.matching.MatchResolver
import app.matching.MatchResult
import app.math.RoundingUtils
import app.measure.MeasureRequest
import app.measure.Measurer
import app.nodes.ParentSemanticsNode
import app.offset.ItemSelector
import app.offset.OffsetItem
import app.offset.OffsetState
import app.popup.ActivityLauncher
import app.popup.DrawUtils
import app.popup.Popup
import app.predicates.Predicate2
import app.rows.ItemMeasure
import app.rows.ItemRow
import app.runtime.ErrorReporter
import app.runtime.FlowSubscriber
import app.runtime.MutableIntState
import app.runtime.RecomposerEffect
import app.runtime.RecomposerState
import app.runtime.RecomposerTask
import app.scroll.DragState
import app.scroll.ScrollItem
import app.scroll.ScrollModel
import app.semantics.SemanticsHelper
import app.streams.StreamSubscriber
import app.support.IconicsAttributes
import app.text.TextDefaults
import app.text.TextLayoutState
import app.text.TextRun
import app.text.TextStyle
import app.ui.controller.AppStateHolder
import app.ui2.AppUiHelpers
import app.ui2.UiJsonHelpers
import app.units.LayoutDirection
import app.units.OffsetPacking
import app.urls.UrlPolicyMatcher
import app.values.ValueSupplier
import app.wrappers.SemanticsWrapper
import java.util.concurrent.CancellationException
import kotlin.math.abs
import org.json.JSONObject

/**
 * Shared callback whose body is selected by [opcode]; [target] is the captured receiver.
 */
class ActionDispatcher(val opcode: Int, val target: Any?) :
    ClickCallback {

    // The third argument is accepted but not stored.
    constructor(opcode: Int, target: Any?, extra: Any?) : this(opcode, target)

    /**
     * Returns Unit for every opcode that does not return its own value; opcodes above 28 fall
     * through to the final branch and cast target to L_2.
     */
    override fun invoke(d: Any?): Any? {
        when (opcode) {
            0 -> {
                val attrs = target as IconicsAttributes
                val drawable = d as IconicsDrawableState
                val typedArray = attrs.payload as TypedArray
                typedArray.getString(9)?.let { icon ->
                    if (icon.isNotEmpty()) {
                        try {
                            // Missing initialisation is only logged, because the throw is caught
                            // at once; the lookup below still runs.
                            if (IconicsRegistry.fontMap == null) {
                                throw RuntimeException("A 'Iconics.init(context)' has to happen first. Call from your application. Usually this happens via an 'IconicsDrawable' usage.")
                            }
                        } catch (e: Throwable) {
                            Log.e("IconicsDrawable", "Iconics.init() not yet executed, icon will be missing")
                        }
                        try {
                            // The first three characters of the icon name pick the font, so a name
                            // shorter than three characters throws and ends up in the "Wrong icon
                            // name" log.
                            val font = IconicsRegistry.fonts[icon.substring(0, 3)]
                            if (font == null) {
                                Log.w(
                                    "IconicsDrawable",
                                    "No font identified matching the given `" + icon.substring(
                                        0,
                                        3
                                    ) + "` prefix"
                                )
                            } else {
                                // Dashes in the icon name are mapped to underscores before the
                                // glyph lookup.
                                val glyph = font.getIcon(icon.replace("-".toRegex(), "_"))
                                try {
                                    if (IconicsRegistry.fontMap == null) {
                                        throw RuntimeException("A 'Iconics.init(context)' has to happen first. Call from your application. Usually this happens via an 'IconicsDrawable' usage.")
                                    }
                                } catch (e: Throwable) {
                                    Log.e("IconicsDrawable", "Iconics.init() not yet executed, icon will be missing")
                                }
                                drawable.icon = glyph
                            }
                        } catch (ex: Exception) {
                            IconicsGlobals.logger.error(IconicsGlobals.TAG, "Wrong icon name: $icon", null)
                        }
                    }
                }
                val iconTint = typedArray.getColorStateList(5)
                if (iconTint != null) {
                    drawable.fillTint.tint = iconTint
                    if (drawable.fillTint.applyState(drawable.state))
                        drawable.invalidateIcon()
                }
                IconicsAttributes.Companion.readNumber(
                    typedArray,
                    17
                )?.let {
                    // One dimension sets both width and height, so the icon is always square; the
                    // bounds are reset after each of them.
                    drawable.intrinsicWidth = it.toInt()
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    drawable.intrinsicHeight = it.toInt()
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                }
                IconicsAttributes.Companion.readNumber(
                    typedArray,
                    12
                )?.let {
                    drawable.applyOuterSize(it.toInt())
                }
                val outlinetint =
                    typedArray.getColorStateList(6)
                if (outlinetint != null) {
                    drawable.outerTint.tint = outlinetint
                    if (drawable.outerTint.applyState(drawable.state))
                        drawable.invalidateIcon()
                }
                IconicsAttributes.Companion.readNumber(
                    typedArray,
                    7
                )?.let {
                    drawable.outerStrokeWidth = it.toInt()
                    drawable.outerTint.paint.strokeWidth = it.toFloat()
                    // The stroke width is added to the outer size only the first time, so applying
                    // the stroke again does not grow the icon any further.
                    if (!drawable.strokeApplied) {
                        drawable.strokeApplied = true
                        drawable.applyOuterSize(drawable.baseOuterSize + drawable.outerStrokeWidth)
                        drawable.invalidateIcon()
                    }
                    drawable.invalidateIcon()
                }
                val fillTint = typedArray.getColorStateList(2)
                if (fillTint != null) {
                    drawable.applyBackgroundTint(fillTint)
                }
                IconicsAttributes.Companion.readNumber(
                    typedArray,
                    8
                )?.let {
                    drawable.shadowRadius = it.toInt().toFloat()
                    drawable.invalidateIcon()
                    drawable.shadowDistance = it.toInt().toFloat()
                    drawable.invalidateIcon()
                }
                val fillColorStateList = typedArray.getColorStateList(3)
                if (fillColorStateList != null) {
                    drawable.innerTint.tint = fillColorStateList
                    if (drawable.innerTint.applyState(drawable.state))
                        drawable.invalidateIcon()
                }
                IconicsAttributes.Companion.readNumber(
                    typedArray,
                    4
                )?.let {
                    drawable.innerStrokeWidth = it.toInt()
                    drawable.innerTint.paint.strokeWidth = it.toFloat()
                    drawable.innerStrokeEnabled = true
                    drawable.invalidateIcon()
                }
                val glowX = IconicsAttributes.Companion.readNumber(
                    typedArray,
                    16
                )
                val glowY = IconicsAttributes.Companion.readNumber(
                    typedArray,
                    14
                )
                val glowRadius = IconicsAttributes.Companion.readNumber(
                    typedArray,
                    15
                )

                // Int.MIN_VALUE marks a missing shadow color, so the glow is applied only when its
                // color and all three numbers are present.
                val shadowColor = typedArray.getColor(13, Int.MIN_VALUE)
                if (glowX != null && glowY != null && glowRadius != null && shadowColor != Int.MIN_VALUE) {
                    // Updates are enabled while the glow fields are set one at a time, and
                    // suppressed again once all of them are in place.
                    drawable.suppressUpdates = false
                    drawable.glowX = glowX.toInt()
                    drawable.updateGlow()
                    drawable.glowY = glowY.toInt()
                    drawable.updateGlow()
                    drawable.glowRadius = glowRadius.toInt()
                    drawable.updateGlow()
                    drawable.glowColor = shadowColor
                    drawable.updateGlow()
                    drawable.invalidateIcon()
                    drawable.suppressUpdates = true
                    drawable.updateGlow()
                }
                drawable.autoMirrored =
                    typedArray.getBoolean(1, false)
                drawable.setAutoMirrored(drawable.autoMirrored)
                drawable.invalidateIcon()
            }
            1 -> {
                target as ScrollModel
                return target.scrollTo(d as Int, target.pendingOffset)
            }
            2 -> {
                target as DragState
                // The incoming delta is negated so it is expressed in the state's scroll
                // direction; the value returned is negated back, so a fully consumed drag returns
                // the caller's own delta.
                var delta = -(d as Float)
                // A drag toward an edge that cannot move further is consumed as zero rather than
                // accumulated.
                if ((delta < 0f && !target.canDragBackward()) || (delta > 0f && !target.canDragForward())) {
                    delta = 0f
                } else {
                    if (!(abs(target.pendingScroll) <= 0.5f)) {
                        Diagnostics.warn("entered drag with non-zero pending scroll")
                    }
                    target.isDragging = true
                    target.pendingScroll += delta
                    // Only a pending scroll above half a pixel is applied, since rounding a
                    // smaller amount gives zero; for example 0.4 stays pending while 0.6 rounds to
                    // 1.
                    if (abs(target.pendingScroll) > 0.5f) {
                        val pending = target.pendingScroll
                        val rounded = Math.round(pending)
                        // The lookup runs opposite to the reversed flag; if an anchor exists it
                        // must also resolve the same rounded offset, otherwise the item is dropped
                        // and the fallback path is taken.
                        var item = (target.itemsModel.value as ScrollItem).findItem(rounded, !target.reversed)
                        if (item != null) {
                            val anchor = target.anchor
                            if (anchor != null) {
                                val rel = anchor.findItem(rounded, true)
                                if (rel != null) {
                                    target.anchor = rel
                                } else {
                                    item = null
                                }
                            }
                        }
                        if (item != null) {
                            target.commitItem(item, target.reversed, true)
                            target.visibleState.value = Unit
                            // The applied delta is the part of the pending scroll that commitItem
                            // consumed, measured by comparing pendingScroll before and after the
                            // commit.
                            target.applyDelta(pending - target.pendingScroll, item)
                        } else {
                            target.scrollHandle?.release()
                            target.applyDelta(pending - target.pendingScroll, target.findCurrentItem())
                        }
                    }
                    // Any remainder still above half a pixel is treated as unconsumed: it is taken
                    // out of the returned delta and the pending scroll is reset.
                    if (!(abs(target.pendingScroll) <= 0.5f)) {
                        delta -= target.pendingScroll
                        target.pendingScroll = 0f
                    }
                }
                return -delta
            }
            3 -> return (target as ItemSelector).select(d as Int)
            4 -> {
                target as OffsetState
                // Same flow as opcode 2 for OffsetState, except that isDragging is not set and
                // rounding goes through RoundingUtils.
                var delta = -(d as Float)
                if ((delta < 0f && !target.canDragBackward()) || (delta > 0f && !target.canDragForward())) {
                    delta = 0f
                } else {
                    if (!(abs(target.pendingScroll) <= 0.5f)) {
                        Diagnostics.warn("entered drag with non-zero pending scroll")
                    }
                    target.pendingScroll += delta
                    if (abs(target.pendingScroll) > 0.5f) {
                        val pending = target.pendingScroll
                        val rounded = RoundingUtils.roundToInt(pending)
                        var item = (target.itemsModel.value as OffsetItem).findItem(
                            rounded,
                            !target.reversed
                        )
                        if (item != null) {
                            val anchor = target.anchor
                            if (anchor != null) {
                                val rel = anchor.findItem(rounded, true)
                                if (rel != null) {
                                    target.anchor = rel
                                } else {
                                    item = null
                                }
                            }
                        }
                        if (item != null) {
                            target.commitItem(item, target.reversed, true)
                            target.visibleState.value = Unit
                            target.applyDelta(pending - target.pendingScroll, item)
                        } else {
                            target.scrollHandle?.release()
                            target.applyDelta(pending - target.pendingScroll, target.findCurrentItem())
                        }
                    }
                    if (!(abs(target.pendingScroll) <= 0.5f)) {
                        delta -= target.pendingScroll
                        target.pendingScroll = 0f
                    }
                }
                return -delta
            }
            5 -> return ActionWrapper(0, target as CallbackBinding)
            6 -> return ActionWrapper(2, target as RouteHandler)
            7 -> return (target as Predicate2<Any?>?)?.test(d) ?: true
            8 -> {
                val rows = target as ArrayList<ItemRow>
                d as TextLayoutState
                for (row in rows) {
                    val runs = row.runs
                    val placeRtl = row.placeRtl
                    // Int.MIN_VALUE marks a row whose position has not been computed; the failure
                    // is reported, but the loop still goes on and places the runs.
                    if (row.cachedPosition == Int.MIN_VALUE) {
                        Diagnostics.fail("position() should be called first")
                    }
                    for (ri in runs.indices) {
                        val run = runs[ri] as TextRun
                        // Each run owns two ints in offsets, at 2*ri and 2*ri+1, which are packed
                        // into one Long with the first as the high 32 bits; for example 3 and 7
                        // give 0x0000000300000007.
                        val cached = row.offsets[ri * 2].toLong() shl 32 or
                                (row.offsets[ri * 2 + 1].toLong() and 0xFFFFFFFFL)
                        val pos = OffsetPacking.pack(cached, row.origin)
                        if (placeRtl) {
                            TextLayoutState.applyRunPlacement(d, run, pos)
                        } else {
                            val flags = TextDefaults.flags
                            val metrics = TextStyle.DEFAULT
                            // With a non-LTR direction and a known width, the x taken from the
                            // high half is mirrored to width minus advance minus x, while the low
                            // half is kept; for example width 100, advance 20 and x 10 place the
                            // run at 70.
                            if (d.direction() != LayoutDirection.Ltr && d.width() != 0) {
                                val targetLeft =
                                    d.width() - run.advance
                                TextLayoutState.prepareRun(d, run)
                                run.layout(
                                    OffsetPacking.pack(
                                        (targetLeft - (pos shr 32).toInt()).toLong() shl 32
                                                or ((pos and 0xFFFFFFFFL).toInt().toLong() and 0xFFFFFFFFL),
                                        run.baseline
                                    ), 0f, metrics
                                )
                            } else {
                                TextLayoutState.prepareRun(d, run)
                                run.layout(OffsetPacking.pack(pos, run.baseline), 0f, metrics)
                            }
                        }
                    }
                }
            }
            9 -> {
                val scrollable = target as ItemMeasure
                val dd = d as Float
                var index = 0
                // An item size of zero leaves the index step at 0, so the division never divides
                // by zero.
                if (scrollable.layout.itemSize() != 0) {
                    index = RoundingUtils.roundToInt(dd / scrollable.layout.itemSize())
                }
                // The step is added to the current index and then clamped, so a large fling cannot
                // go past the valid range.
                index = scrollable.layout.clampIndex(
                    (scrollable.layout.scrollState.state as MutableIntState).value + index
                )
                scrollable.layout.offsetAnimator.animateTo(index)
            }
            10 -> {
                val holder = target as AdHolder
                val controller = holder.controller
                val position = d as Int?
                if (position != null && position == 100) {
                    val url = controller.webView?.url ?: ""
                    var matchedPages: List<AdItem?> = emptyList()
                    val chromeClient = controller.chromeClient
                    if (chromeClient != null) {
                        val owner = chromeClient.controller
                        // Both ad containers are emptied before matching, so ads from an earlier
                        // page do not remain.
                        owner.primaryLayout?.removeAllViews()
                        owner.secondaryLayout?.removeAllViews()
                        // The ad list is read from the stored configuration only once per client.
                        if (chromeClient.pages == null) {
                            try {
                                val configJson = UiJsonHelpers.loadConfigJson(owner.configSource)
                                if (configJson != null) {
                                    val config = AppUiHelpers.buildJson(CallbackFactory(13))
                                        .decodeFromString(
                                            JsonCodec.nullableSerializer(AppConfig.serializer()),
                                            configJson
                                        ) as AppConfig?
                                    chromeClient.pages = config?.adList?.items
                                }
                                // Labels and patterns are appended in the order of the pages, so
                                // both lists stay index-aligned with pages.
                                chromeClient.pages?.forEach { page ->
                                    chromeClient.labels.add((page?.label).toString())
                                    chromeClient.patterns.add((page?.matchPattern).toString())
                                }
                            } catch (e: Exception) {
                                // A failure while parsing leaves pages as whatever was assigned
                                // before the exception, possibly still null, and the call goes on
                                // matching.
                                e.printStackTrace()
                            }
                        }
                        val matched = ArrayList<AdItem?>()
                        matchedPages = matched
                        chromeClient.pages?.forEach { page ->
                            if (page != null) {
                                val pattern = page.matchPattern
                                if (pattern != null && UrlPolicyMatcher.matches(
                                        pattern,
                                        url,
                                        owner.appConfig?.urlPolicy
                                    )
                                ) {
                                    matched.add(page)
                                }
                            }
                        }
                    }
                    // Built from an empty list, so this set is always empty and every BANNER
                    // passes the filter.
                    val adPlacements =
                        ArrayList<AdPlacement>().map { it.position ?: "BOTTOM" }.toSet()
                    // Only BANNER, FULLSCREEN and REWARD ads are kept; a null or unknown type is
                    // dropped.
                    val allowedMatched = matchedPages.filter { ad ->
                        when (ad?.type) {
                            "BANNER" -> (ad?.position ?: "BOTTOM") !in adPlacements
                            "FULLSCREEN", "REWARD" -> true
                            else -> false
                        }
                    }
                    val chrome = controller.chromeClient
                    if (chrome != null) {
                        allowedMatched.forEach { ad ->
                            if (ad != null) {
                                ad.adUnitId?.let { adId ->
                                    val adType = ad.type ?: "BANNER"
                                    val position = ad.position ?: "BOTTOM"
                                    val priority = ad.priority ?: 0
                                    val adIdJson = JSONObject().put("adId", adId).toString()

                                    when (adType) {
                                        "BANNER" -> {
                                            chrome.activePosition = position
                                        }

                                        "FULLSCREEN" -> {
                                            // Full-screen and reward ads fall back to BOTTOM as
                                            // the active position when no banner has set one.
                                            if (chrome.activePosition == null) {
                                                chrome.activePosition = "BOTTOM"
                                            }
                                            // The priority is taken as seconds of delay; for
                                            // example priority 3 posts the runner after 3000 ms.
                                            chrome.handler.postDelayed(
                                                StateRunner(chrome, adIdJson, 0),
                                                (priority * 1000).toLong()
                                            )
                                        }

                                        "REWARD" -> {
                                            if (chrome.activePosition == null) {
                                                chrome.activePosition = "BOTTOM"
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
                    // The URL loads only when the codec allows it and the permission is granted;
                    // otherwise it is ignored.
                    if (JsonCodec.isAllowed(this, url) && permissionHelper.isGranted()) {
                        AppUiHelpers.handleUrlLoad(this, url)
                    }
                }
            }

            12 -> {
                val attrs = target as IconicsAttributes
                val foundUrl = d as String
                (attrs.payload as PageController).baseUrl = foundUrl
                AppUiHelpers.handleUrlLoad(attrs.payload as PageController, foundUrl)
            }

            13 -> return (target as Supplier).invoke()
            14 -> return (target as MatchResolver).resolve(d as Int)
            15 -> {
                val orientation = (target as Configuration).orientation
            }
            16 -> {
                target as UrlPolicyContext
                val match = d as MatchResult
                // Group 1 of the match names the placeholder; any unknown or null value falls back
                // to the match's own fallback text.
                val key = match.groups()[1]
                return when (key) {
                    "BASE_URL" -> target.baseUrl ?: match.fallback()
                    "API_URL" -> target.apiUrl ?: match.fallback()
                    "stage" -> target.stage?.toString() ?: match.fallback()
                    else -> target.extras[key] ?: match.fallback()
                }
            }
            17 -> {
                val scope = d as DrawContext
                val dw = ((target as ValueSupplier).value() as Number).toFloat()
                val w = DrawUtils.computeWidth(scope, dw)
                val h = DrawUtils.computeHeight(scope, dw)
                // A height of zero gives a scale of 1 instead of dividing by zero.
                scope.setScale(if (h == 0f) 1f else w / h)
                scope.setPaint(DrawUtils.DEFAULT)
            }

            18 -> {
                val popup = target as Popup
                popup.show()
                // The popup is shown first, and the returned wrapper is bound to that same popup.
                return ActionWrapper(5, popup)
            }

            19 -> {
                val launcher = target as ActivityLauncher
                return ActionWrapper(6, launcher)
            }

            20 -> {
                val wrapper = target as SemanticsWrapper
                val parent = d as ParentSemanticsNode
                // The parent is marked dirty before the child callback and the propagation, so
                // both see the change; false is always returned.
                parent.dirty = true
                parent.onChildChanged.invoke(wrapper)
                SemanticsHelper.propagate(parent)
                return false
            }

            21 -> (target as RecomposerTask).execute(d)
            22 -> {
                val effect = target as RecomposerEffect
                val cause = d as Throwable?
                val finalException = CancellationException("Recomposer effect job completed").apply {
                    initCause(cause)
                }
                // The job is read and changed under the effect's lock, so the shutdown state and
                // job handling cannot interleave with other holders of that lock.
                synchronized(effect.lock) {
                    val job = effect.job
                    if (job != null) {
                        // With a live job the state moves to ShuttingDown and the final step runs
                        // on job completion; without one it goes straight to ShutDown and the
                        // exception is kept as completion.
                        effect.stateValue.update(null, RecomposerState.ShuttingDown)
                        job.cancel(finalException)
                        effect.pendingJob = null
                        job.onCompletion(CallbackWrapper(23, effect, cause))
                    } else {
                        effect.completion = finalException
                        effect.stateValue.update(null, RecomposerState.ShutDown)
                    }
                }
            }

            23 -> {
                val subscriber = target as FlowSubscriber
                val flow = subscriber.owner!!
                // Compares owner with the value just read from it, so when nothing changes it in
                // between this report is never hit.
                if (subscriber.owner != flow) {
                    ErrorReporter.report("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions")
                }
                val workingWatchSet = subscriber.watchSet
                val workingSoleWatchedObject = subscriber.soleWatched
                // Holds a single watched object on its own and switches to a WatchSet on the
                // second one; soleWatched and watchSet are never both set after this.
                if (workingWatchSet == null) {
                    if (workingSoleWatchedObject == null) {
                        subscriber.soleWatched = d
                    } else {
                        subscriber.watchSet = WatchSet().apply {
                            add(workingSoleWatchedObject)
                            add(d)
                        }
                        subscriber.soleWatched = null
                    }
                } else {
                    if (workingSoleWatchedObject != null) {
                        ErrorReporter.report("workingSoleWatchedObject must be null when workingWatchSet is non-null")
                    }
                    workingWatchSet.add(d)
                }
            }

            24 -> return (target as Measurer).measure((d as MeasureRequest).let { req ->
                MeasureRequest(null, req.bounds, req.widthSpec, req.heightSpec, req.tag)
            }).result
            25 -> (target as StreamSubscriber).cancel(null)
            26 -> (target as DownloadTask).failed = true
            27 -> (target as I_2).l(PreferenceUtils.a(d as Long?))
            28 -> (target as D_2).g = d as DatabaseHandle
            else -> return (target as L_2).createOpenHelper(d as b_2)
        }
        return Unit
    }
}
