package app.webview2

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import com.google.android.material.internal.CheckableImageButton
import com.evrodex.MainActivity
import common.CommonFunctions
import concurrent.ObservableFuture
import config.AppConfig
import config.ScreenConfig
import db.ResultCursor
import decay.DecayAnimations
import animation.AnimationSpecs
import descriptors.BuiltDescriptor
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.StructureKinds
import edge.EdgeEffectApi31
import extractor.ExtractorInput
import foundation.ModifierExt
import foundation.OverscrollHandler
import foundation.OverscrollRemember
import futures.FutureHelpers
import futures.SameThreadExecutor
import gestures.SnapAnchor
import gestures.SnapFlingBehavior
import graphics.ColorOps
import handlers.CancelHandler
import http.HttpProtocol
import icons.IconResolver
import image.PainterLoader
import interaction.InteractionTracker
import json.JsonAccess
import json.JsonMap
import json.JsonNullValue
import json.JsonValue
import kinds.SerialKindBase
import kotlinx.coroutines.suspendCancellableCoroutine
import lambdas.ComposableContent
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.BoxFactory
import layout.ColumnFactory
import layout.FixedPadding
import layout.Padding
import layout.Paddings
import layout.RowFactory
import layout.RowScopeHelper
import layout.Sizing
import locals.CompositionLocals
import material.IconView
import material.TextView
import media.ParsableBytes
import modifier.ModifierMaterializer
import navigation.BottomNavClick
import navigation.BottomNavEffect
import nestedscroll.NestedScrollHandler
import node.NodeOps
import numbers.RadixChecks
import observers.ResumeObserver
import outlined.OutlinedOps
import pager.PagerNestedScroll
import pager.PagerRestart
import pager.PagerScrollTracker
import pager.PagerSnapLayout
import pager.PagerStateHolder
import restart.NavItemsRestart
import restart.ScreenRestart
import runtime.GroupComposer
import runtime.IntStateHolder
import runtime.MutableStateValue
import runtime.RuntimeOps
import runtime.SlotMarkers
import scaling.ScaleMode
import screen.ScreenContent
import screen.ScreenLoadEffect
import sheet.SheetHost
import sizes.TextSizes
import snapping.SnapProvider
import state.AppState
import state.NavBarRestart
import state.StateCallback
import state.StateObserver
import support.ListenerRunnable
import support.UnmatchedBranchException
import tasks.QueuedTask
import tasks.WorkQueue
import tasks.WorkRunner
import templates.TemplateTransform
import text.FontWeightValue
import ui.Alignments
import ui.EmptyModifier
import ui.HorizontalAlignment
import ui.UiModifier
import units.Direction
import units.FixedDensity
import units.ScreenDensity
import user.UserData
import viewgroup.ViewGroupApi29
import java.io.IOException
import java.net.URLEncoder
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.regex.Matcher
import java.util.regex.Pattern

object WebAppUtils {

    @JvmField
    var reflectionAvailable = true

    @JvmField
    var appContext: android.content.Context? = null

    @JvmField
    var nullableFlag: Boolean? = null

    fun getBitmapSizeBytes(bitmap: android.graphics.Bitmap): Int {
        if (bitmap.isRecycled) {
            val msg = ("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + "" + bitmap.getHeight() + "] + " + bitmap.getConfig())
            throw IllegalStateException(msg.toString())
        }
        try {
            return bitmap.getAllocationByteCount()
        } catch (e: java.lang.Exception) {
            return bitmap.getWidth() * bitmap.getHeight() * (if (bitmap.getConfig() === android.graphics.Bitmap.Config.ALPHA_8) 1 else if (bitmap.getConfig() === android.graphics.Bitmap.Config.RGB_565 || bitmap.getConfig() === android.graphics.Bitmap.Config.ARGB_4444) 2 else if (android.os.Build.VERSION.SDK_INT >= 26 && bitmap.getConfig() === android.graphics.Bitmap.Config.RGBA_F16) 8 else 4)
        }
    }

    fun isHardwareConfig(config: android.graphics.Bitmap.Config?): Boolean {
        return android.os.Build.VERSION.SDK_INT >= 26 && config === android.graphics.Bitmap.Config.HARDWARE
    }

    fun computeScale(srcWidth: Int, srcHeight: Int, targetWidth: Int, targetHeight: Int, scaleType: ScaleMode): Double {
        val wr = targetWidth.toDouble() / srcWidth
        val hr = targetHeight.toDouble() / srcHeight
        return when (scaleType.ordinal) {
            0 -> maxOf(wr, hr)
            1 -> minOf(wr, hr)
            else -> throw UnmatchedBranchException()
        }
    }

    fun getSignificandBits(d: Double): Long {
        CommonFunctions.checkArgument("not a normal value", isNormalValue(d))
        val exponent = Math.getExponent(d)
        var bits = java.lang.Double.doubleToRawLongBits(d)
        bits = bits and 4503599627370495L
        return if (exponent == -1023) bits shl 1 else bits or 4503599627370496L
    }

    fun isNormalValue(value: Double): Boolean {
        return Math.getExponent(value) <= 1023
    }

    fun logFine(task: QueuedTask, queue: WorkQueue, message: String) {
        WorkRunner.logger.fine(queue.name + " " + String.format("", message) + ": " + task.name)
    }

    fun toScaleType(i: Int): android.widget.ImageView.ScaleType {
        return when (i) {
            0 -> android.widget.ImageView.ScaleType.FIT_XY
            1 -> android.widget.ImageView.ScaleType.FIT_START
            2 -> android.widget.ImageView.ScaleType.FIT_CENTER
            3 -> android.widget.ImageView.ScaleType.FIT_END
            5 -> android.widget.ImageView.ScaleType.CENTER_CROP
            6 -> android.widget.ImageView.ScaleType.CENTER_INSIDE
            else -> android.widget.ImageView.ScaleType.CENTER
        }
    }

    @Throws(java.io.IOException::class)
    fun parseProtocol(protocol: String): HttpProtocol {
        return when (protocol) {
            "http/1.0" -> HttpProtocol.HTTP_1_0
            "http/1.1" -> HttpProtocol.HTTP_1_1
            "spdy/3.1" -> HttpProtocol.SPDY_3
            "h2_prior_knowledge" -> HttpProtocol.H2_PRIOR_KNOWLEDGE
            "" -> HttpProtocol.HTTP_2
            "quic" -> HttpProtocol.QUIC
            else -> throw IOException("Unexpected protocol: $protocol")
        }
    }

    fun formatRoundedNumber(value: Long): String {
        return String.format("", when {
            value <= -999500000 -> ((value - 500000000) / 1000000000).toString() + ""
            value <= -999500 -> ((value - 500000) / 1000000).toString() + ""
            value <= 0 -> ((value - 500) / 1000).toString() + ""
            value < 999500 -> ((value + 500) / 1000).toString() + ""
            value < 999500000 -> ((value + 500000) / 1000000).toString() + ""
            else -> ((value + 500000000) / 1000000000).toString() + ""
        })
    }

    // Unsigned decimal parse; returns null on a bad digit or overflow
    fun parseUIntOrNull(s: String): UInt? {
        RadixChecks.checkRadix(10)
        val length = s.length
        if (length == 0) {
            return null
        }
        var result = 0
        val first = s[0]
        var start: Int
        if (first < '0') {
            start = 1
            if (length == 1 || first != '+') {
                return null
            }
        } else {
            start = 0
        }
        var limitBeforeMul = 119304647
        while (start < length) {
            val digit = Character.digit(s[start].code, 10)
            if (digit < 0) {
                return null
            }
            val flipped = result xor Int.MIN_VALUE
            if (Integer.compare(flipped, limitBeforeMul xor Int.MIN_VALUE) > 0) {
                if (limitBeforeMul != 119304647) {
                    return null
                }
                limitBeforeMul = ((-1L and 0xffffffffL) / (0xffffffffL and 10L)).toInt()
                if (Integer.compare(flipped, limitBeforeMul xor Int.MIN_VALUE) > 0) {
                    return null
                }
            }
            val scaled = result * 10
            result = digit + scaled
            if (Integer.compare(result xor Int.MIN_VALUE, scaled xor Int.MIN_VALUE) < 0) {
                return null
            }
            start++
        }
        return result.toUInt()
    }

    // Unsigned decimal parse; returns null on a bad digit or overflow
    fun String.parseULongOrNull(): ULong? {
        RadixChecks.checkRadix(10)
        val length = this.length
        if (length == 0) {
            return null
        }
        val first = this[0]
        var start: Int
        if (first < '0') {
            if (length == 1 || first != '+') {
                return null
            }
            start = 1
        } else {
            start = 0
        }
        val radix = 10L
        var result = 0L
        var limitBeforeMul = 512409557603043100L
        while (start < length) {
            val digit = Character.digit(this[start].code, 10)
            if (digit < 0) {
                return null
            }
            val flipped = result xor Long.MIN_VALUE
            if (java.lang.Long.compare(flipped, limitBeforeMul xor Long.MIN_VALUE) > 0) {
                if (limitBeforeMul != 512409557603043100L) {
                    return null
                }
                if (radix < 0L) {
                    limitBeforeMul = if (Long.MAX_VALUE < (radix xor Long.MIN_VALUE)) 0L else 1L
                } else {
                    val quotient = (Long.MAX_VALUE / radix) shl 1
                    limitBeforeMul = quotient + (if (((-1L - quotient * radix) xor Long.MIN_VALUE) >= (radix xor Long.MIN_VALUE)) 1 else 0)
                }
                if (java.lang.Long.compare(flipped, limitBeforeMul xor Long.MIN_VALUE) > 0) {
                    return null
                }
            }
            val scaled = result * radix
            result = (digit.toLong() and 0xffffffffL) + scaled
            if (java.lang.Long.compare(result xor Long.MIN_VALUE, scaled xor Long.MIN_VALUE) < 0) {
                return null
            }
            start++
        }
        return result.toULong()
    }

    fun getEllipsisOffsetEnd(layout: Layout, line: Int, paint: android.graphics.Paint): Float {
        val lineLeft = layout.getLineLeft(line)
        if (layout.getEllipsisCount(line) > 0 && layout.getParagraphDirection(line) == 1 && lineLeft < 0.0f) {
            val lineStart = layout.getLineStart(line)
            val ellipsisOffset = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart) - lineLeft
            val textWidth = paint.measureText("") + ellipsisOffset
            val abs: Float
            val offset: Float
            if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                abs = Math.abs(lineLeft)
                offset = (layout.width - textWidth) / 2.0f
            } else {
                abs = Math.abs(lineLeft)
                offset = layout.width - textWidth
            }
            return offset + abs
        }
        return 0f
    }

    fun getEllipsisOffsetStart(layout: Layout, line: Int, paint: android.graphics.Paint): Float {
        if (layout.getEllipsisCount(line) > 0) {
            if (layout.getParagraphDirection(line) == -1 && layout.width < layout.getLineRight(line)) {
                val lineStart = layout.getLineStart(line)
                val primaryHorizontal = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart)
                val ellipsisOffset = layout.getLineRight(line) - primaryHorizontal
                val textWidth = paint.measureText("") + ellipsisOffset
                val rightGap: Float
                val offset: Float
                if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                    rightGap = layout.width - layout.getLineRight(line)
                    offset = (layout.width - textWidth) / 2.0f
                } else {
                    rightGap = layout.width - layout.getLineRight(line)
                    offset = layout.width - textWidth
                }
                return rightGap - offset
            }
        }
        return 0f
    }

    // Walks the box headers: the first must be a 1718909296 box with a 1751476579 brand,
    // then (when searchFurther is set) looks for a 1836086884 box
    fun findMp4Atom(input: ExtractorInput, searchFurther: Boolean): Boolean {
        val scratch = ParsableBytes(16)
        var first = true
        while (true) {
            scratch.reset(8)
            if (!input.peekFully(scratch.data, 0, 8, true)) {
                return false
            }
            var size = scratch.readUnsignedInt()
            val type = scratch.readInt()
            val headerSize: Int
            if (size == 1L) {
                if (!input.peekFully(scratch.data, 8, 8, true)) {
                    return false
                }
                size = scratch.readUnsignedLongToLong()
                headerSize = 16
            } else {
                headerSize = 8
            }
            if (size < headerSize.toLong()) {
                return false
            }
            var bodySize = (size - headerSize).toInt()
            if (first) {
                if (type != 1718909296 || bodySize < 8) {
                    return false
                }
                scratch.reset(4)
                input.peekFully(scratch.data, 0, 4, false)
                if (scratch.readInt() != 1751476579) {
                    return false
                }
                if (searchFurther) {
                    bodySize -= 4
                    input.advancePeekPosition(bodySize, false)
                    first = false
                    continue
                }
            } else if (type != 1836086884) {
                if (bodySize != 0) {
                    input.advancePeekPosition(bodySize, false)
                }
                continue
            }
            return true
        }
    }

    fun defaultScale(): FixedDensity {
        return FixedDensity(1.0f, 1.0f)
    }

    fun buildSerialDescriptor(
        serialName: String,
        kind: SerialKindBase,
        typeParameters: Array<Descriptor>
    ): BuiltDescriptor {
        require(!serialName.isBlank()) { "Blank serial names are prohibited" }
        require(kind != StructureKinds.classKind) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
        val builder = DescriptorBuilder(serialName)
        return BuiltDescriptor(serialName, kind, builder.elementNames.size, typeParameters.toList(), builder)
    }

    fun ContentScreen(dataObject: AppState, composer: GroupComposer, changed: Int) {
        composer.startRestartGroup(-203034047)
        val dirty = (if (composer.changedInstance(dataObject)) 4 else 2) or changed
        if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val navVisible = RuntimeOps.collectAsState(dataObject.uiState.bottomNavVisible, composer)
            var rememberedIndex = composer.rememberedValue()
            val empty = SlotMarkers.EMPTY
            if (rememberedIndex === empty) {
                rememberedIndex = IntStateHolder(-1)
                composer.updateRememberedValue(rememberedIndex)
            }
            val barIndex = rememberedIndex as IntStateHolder
            var rememberedColor = composer.rememberedValue()
            if (rememberedColor === empty) {
                rememberedColor = RuntimeOps.mutableStateOf("")
                composer.updateRememberedValue(rememberedColor)
            }
            val backgroundColor = rememberedColor as MutableStateValue
            val updates = dataObject.session?.updates
            if (updates == null) {
                composer.startReplaceGroup(-1273020434)
            } else {
                composer.startReplaceGroup(-1842180493)
                val activity = dataObject.activity
                val stateChanged = composer.changedInstance(dataObject)
                var observer = composer.rememberedValue()
                if (stateChanged || observer === empty) {
                    observer = StateObserver(StateCallback(dataObject, 7), 2)
                    composer.updateRememberedValue(observer)
                }
                updates.observe(activity, observer as Observer<Any?>)
            }
            composer.end(false)
            val bars = dataObject.appConfig?.bottomNav?.bars
            val effectChanged = composer.changedInstance(dataObject)
            var effect = composer.rememberedValue()
            if (effectChanged || effect === empty) {
                effect = BottomNavEffect(dataObject, backgroundColor, barIndex, null)
                composer.updateRememberedValue(effect)
            }
            RuntimeOps.launchedEffect(effect as Function2<*, *, *>, composer, bars)
            if ((navVisible.value as Boolean) && barIndex.intValue != -1) {
                val size = dataObject.appConfig.bottomNav?.bars?.size ?: 0
                if (size > 0) {
                    composer.startReplaceGroup(-1270509712)
                    val barModifier = ModifierExt.background(
                        Sizing.fillMaxWidth(Sizing.height(EmptyModifier.instance, 55), 1.0f),
                        ColorOps.fromArgb(Color.parseColor(backgroundColor.value as String)),
                        ColorOps.rectangleShape
                    )
                    val boxPolicy = BoxFactory.boxPolicy(Alignments.topStart, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, barModifier)
                    val constructor = NodeOps.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    RuntimeOps.updateNode(NodeOps.setMeasurePolicy, composer, boxPolicy)
                    RuntimeOps.updateNode(NodeOps.setLocals, composer, locals)
                    RuntimeOps.updateNode(NodeOps.setKeyHash, composer, keyHash)
                    RuntimeOps.applyKey(composer, NodeOps.applyKeyHash)
                    RuntimeOps.updateNode(NodeOps.setModifier, composer, materialized)
                    BottomNavBarContent(barIndex.intValue, dirty and 0xe, dataObject, composer)
                    composer.end(true)
                } else {
                    composer.startReplaceGroup(-1275550591)
                }
            } else {
                composer.startReplaceGroup(-1275550591)
            }
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
        composer.endRestartGroup()?.block = NavBarRestart(dataObject, changed, 12)
    }

    fun BottomNavBarContent(barIndex: Int, changed: Int, dataObject: AppState, composer: GroupComposer) {
        composer.startRestartGroup(1897121978)
        val dirty = changed or (if (composer.changedInstance(dataObject)) 4 else 2) or (if (composer.changedInt(barIndex)) 32 else 16)
        if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            if (barIndex != -1) {
                val size = dataObject.appConfig.bottomNav?.bars?.size ?: 0
                if (size > barIndex) {
                    composer.startReplaceGroup(2068096729)
                    val bars = dataObject.appConfig.bottomNav?.bars
                    if (bars == null) {
                        composer.startReplaceGroup(-313458202)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-313458201)
                        var rememberedSource = composer.rememberedValue()
                        val empty = SlotMarkers.EMPTY
                        if (rememberedSource === empty) {
                            rememberedSource = InteractionTracker()
                            composer.updateRememberedValue(rememberedSource)
                        }
                        val interactionSource = rememberedSource as InteractionTracker
                        val bar = bars[barIndex]
                        var rememberedSelected = composer.rememberedValue()
                        if (rememberedSelected === empty) {
                            rememberedSelected = RuntimeOps.mutableStateOf(-1)
                            composer.updateRememberedValue(rememberedSelected)
                        }
                        val selectedTab = rememberedSelected as MutableStateValue
                        val root = EmptyModifier.instance
                        val columnModifier = Paddings.padding(Sizing.widthIn(root, 560), 5)
                        val columnPolicy = ColumnFactory.columnPolicy(Arrangements.evenSpacing, Alignments.centerHorizontally, composer, 6)
                        val keyHash = composer.compoundKeyHash.hashCode()
                        val locals = composer.currentLocalMap
                        val materialized = ModifierMaterializer.materialize(composer, columnModifier)
                        val constructor = NodeOps.constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        RuntimeOps.updateNode(NodeOps.setMeasurePolicy, composer, columnPolicy)
                        RuntimeOps.updateNode(NodeOps.setLocals, composer, locals)
                        RuntimeOps.updateNode(NodeOps.setKeyHash, composer, keyHash)
                        RuntimeOps.applyKey(composer, NodeOps.applyKeyHash)
                        RuntimeOps.updateNode(NodeOps.setModifier, composer, materialized)
                        val tabs = bar?.tabs
                        if (tabs == null) {
                            composer.startReplaceGroup(-1099712217)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1099712216)
                            tabs.forEachIndexed { index, tab ->
                                if (tab == null) {
                                    composer.startReplaceGroup(15562444)
                                    composer.end(false)
                                } else {
                                    val url = tab.url
                                    composer.startReplaceGroup(15562445)
                                    if (url != null && url.length != 0) {
                                        val currentUrl = dataObject.webView?.url
                                        if (urlsMatch(currentUrl!!, url)) {
                                            selectedTab.value = index
                                        }
                                    }
                                    val itemModifier = RowScopeHelper.weight(root)
                                    val boxPolicy = BoxFactory.boxPolicy(Alignments.topStart, false)
                                    val itemKeyHash = composer.compoundKeyHash.hashCode()
                                    val itemLocals = composer.currentLocalMap
                                    val itemMaterialized = ModifierMaterializer.materialize(composer, itemModifier)
                                    val nodeConstructor = NodeOps.constructor
                                    composer.startReusableNode()
                                    if (composer.inserting) {
                                        composer.createNode(nodeConstructor)
                                    } else {
                                        composer.useNode()
                                    }
                                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                                    RuntimeOps.updateNode(setMeasurePolicy, composer, boxPolicy)
                                    val setLocals = NodeOps.setLocals
                                    RuntimeOps.updateNode(setLocals, composer, itemLocals)
                                    val setKeyHash = NodeOps.setKeyHash
                                    RuntimeOps.updateNode(setKeyHash, composer, itemKeyHash)
                                    val applyKeyHash = NodeOps.applyKeyHash
                                    RuntimeOps.applyKey(composer, applyKeyHash)
                                    val setModifier = NodeOps.setModifier
                                    RuntimeOps.updateNode(setModifier, composer, itemMaterialized)
                                    val fillElement = Sizing.fillElement
                                    val clickChanged = composer.changedInstance(dataObject) or composer.changedInstance(tab) or
                                        composer.changedInstance(tab) or composer.changedInt(index)
                                    var onClick = composer.rememberedValue()
                                    if (clickChanged || onClick === empty) {
                                        onClick = BottomNavClick(dataObject, tab, tab, index, selectedTab)
                                        composer.updateRememberedValue(onClick)
                                    }
                                    val clickModifier = ModifierExt.clickable(fillElement, interactionSource, null, false, null, onClick as Function0<*>, 28)
                                    val rowPolicy = RowFactory.rowPolicy(Arrangements.spacedBy(2), Alignments.centerVertically, composer, 54)
                                    val rowKeyHash = composer.compoundKeyHash.hashCode()
                                    val rowLocals = composer.currentLocalMap
                                    val rowMaterialized = ModifierMaterializer.materialize(composer, clickModifier)
                                    composer.startReusableNode()
                                    if (composer.inserting) {
                                        composer.createNode(nodeConstructor)
                                    } else {
                                        composer.useNode()
                                    }
                                    RuntimeOps.updateNode(setMeasurePolicy, composer, rowPolicy)
                                    RuntimeOps.updateNode(setLocals, composer, rowLocals)
                                    OutlinedOps.setKeyHash(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
                                    RuntimeOps.updateNode(setModifier, composer, rowMaterialized)
                                    val iconModifier = Sizing.size(root, if ((selectedTab.value as Number).toInt() == index) 24 else 22)
                                    val painter = PainterLoader.load(IconResolver.resolve(dataObject.context, tab.icon), composer)
                                    val activeColor = bar!!.activeColor
                                    val iconColor = if ((selectedTab.value as Number).toInt() == index && activeColor != null &&
                                        activeColor.length != 0) activeColor else bar.color
                                    IconView.icon(painter, "bottom nav icon", iconModifier, ColorOps.fromArgb(Color.parseColor(iconColor)), composer, 56, 0)
                                    val label = SerialKindBase.resolveText(tab.label, null, composer, 0, 2)
                                    val weight = if ((selectedTab.value as Number).toInt() == index) FontWeightValue.emphasized else FontWeightValue.regular
                                    val labelActiveColor = bar.activeColor
                                    val labelColor = if ((selectedTab.value as Number).toInt() == index && labelActiveColor != null &&
                                        labelActiveColor.length != 0) labelActiveColor else bar.color
                                    TextView.text(label, null, ColorOps.fromArgb(Color.parseColor(labelColor)),
                                        TextSizes.sp(if ((selectedTab.value as Number).toInt() == index) 13 else 12), weight, 0L, null,
                                        0L, 2, false, 0, 0, null, composer, 0, 384, 257962)
                                    composer.end(true)
                                    composer.end(true)
                                    composer.end(false)
                                }
                            }
                            composer.end(false)
                        }
                        composer.end(true)
                        composer.end(false)
                    }
                } else {
                    composer.startReplaceGroup(-319170168)
                }
            } else {
                composer.startReplaceGroup(-319170168)
            }
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
        composer.endRestartGroup()?.block = NavItemsRestart(dataObject, barIndex, changed)
    }

    fun PagerContent(
        pagerState: PagerStateHolder,
        modifier: UiModifier,
        contentPadding: Padding,
        pageSpacing: Float,
        horizontalAlignment: HorizontalAlignment,
        flingBehavior: SnapFlingBehavior,
        userScrollEnabled: Boolean,
        nestedScrollConnection: NestedScrollHandler,
        snapPosition: SnapAnchor,
        overscrollEffect: OverscrollHandler,
        content: ComposableContent,
        composer: GroupComposer,
        changed: Int
    ) {
        composer.startRestartGroup(1860873769)
        val dirty = changed or (if (composer.changed(pagerState)) 4 else 2) or (if (composer.changed(modifier)) 32 else 16) or 0x365b6180
        var spacing = pageSpacing
        var scrollEnabled = userScrollEnabled
        val padding: Padding
        val alignment: HorizontalAlignment
        val fling: SnapFlingBehavior
        val connection: NestedScrollHandler
        val snap: SnapAnchor
        val overscroll: OverscrollHandler
        if (composer.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378)) {
            composer.startDefaults()
            val defaultsDirty: Int
            if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                composer.skipToGroupEnd()
                defaultsDirty = dirty and 0xfe3fffff.toInt()
                padding = contentPadding
                alignment = horizontalAlignment
                fling = flingBehavior
                connection = nestedScrollConnection
                snap = snapPosition
                overscroll = overscrollEffect
            } else {
                val zero = 0f
                val defaultPadding = FixedPadding(zero, zero, zero, zero)
                spacing = 0f
                alignment = Alignments.pagerHorizontal
                val flingDirty = dirty and 0xe or 0x30000
                val scrollTracker = PagerScrollTracker()
                val decay = DecayAnimations.rememberSplineDecay(composer)
                val spring = AnimationSpecs.spring(0.0f, 400.0f, 1f, 1)
                val density = composer.consume(CompositionLocals.density) as ScreenDensity
                val direction = composer.consume(CompositionLocals.layoutDirection) as Direction
                val flingChanged = ((((flingDirty and 0xe) xor 6) > 4 && composer.changed(pagerState)) || (flingDirty and 6) == 4) or
                    composer.changed(decay) or composer.changed(spring) or composer.changed(scrollTracker) or
                    composer.changed(density) or composer.changedInt(direction.ordinal)
                var rememberedFling = composer.rememberedValue()
                val empty = SlotMarkers.EMPTY
                if (flingChanged || rememberedFling === empty) {
                    val snapLayout = PagerSnapLayout(0, pagerState, direction)
                    val provider = SnapProvider(pagerState, snapLayout, scrollTracker)
                    val behavior = SnapFlingBehavior(provider, decay, spring)
                    composer.updateRememberedValue(behavior)
                    rememberedFling = behavior
                }
                fling = rememberedFling as SnapFlingBehavior
                defaultsDirty = dirty and 0xfe3fffff.toInt()
                val nestedDirty = dirty and 0xe or 0x1b0
                val nestedChanged = (((nestedDirty and 0xe) xor 6) > 4 && composer.changed(pagerState)) || (nestedDirty and 6) == 4
                var rememberedConnection = composer.rememberedValue()
                if (nestedChanged || rememberedConnection === empty) {
                    rememberedConnection = PagerNestedScroll(pagerState)
                    composer.updateRememberedValue(rememberedConnection)
                }
                val pagerConnection = rememberedConnection as PagerNestedScroll
                overscroll = OverscrollRemember.remember(composer)
                snap = SnapAnchor.start
                padding = defaultPadding
                connection = pagerConnection
                scrollEnabled = true
            }
            composer.endDefaults()
            CommonFunctions.pagerLayout(modifier, pagerState, padding, fling, scrollEnabled, overscroll, spacing, connection, alignment, snap,
                content, composer,
                ((defaultsDirty shl 3) and 0x70) or (((defaultsDirty shr 3) and 0xe) or 0x6000) or 0x36180d80, 1797510)
        } else {
            composer.skipToGroupEnd()
            padding = contentPadding
            alignment = horizontalAlignment
            fling = flingBehavior
            connection = nestedScrollConnection
            snap = snapPosition
            overscroll = overscrollEffect
        }
        composer.endRestartGroup()?.block = PagerRestart(pagerState, modifier, padding, spacing, alignment, fling, scrollEnabled,
            connection, snap, overscroll, content, changed)
    }

    fun ScreenSheet(
        dataObject: AppState,
        screenConfig: ScreenConfig?,
        activity: MainActivity,
        onClick: (Any?) -> Unit,
        composer: GroupComposer,
        changed: Int
    ) {
        composer.startRestartGroup(-693251603)
        val dirty = changed or (if (composer.changedInstance(dataObject)) 4 else 2) or (if (composer.changedInstance(screenConfig)) 32 else 16) or
            (if (composer.changedInstance(activity)) 256 else 128) or (if (composer.changedInstance(onClick)) 2048 else 1024)
        if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
            var rememberedShown = composer.rememberedValue()
            val empty = SlotMarkers.EMPTY
            if (rememberedShown === empty) {
                rememberedShown = RuntimeOps.mutableStateOf(false)
                composer.updateRememberedValue(rememberedShown)
            }
            val shown = rememberedShown as MutableStateValue
            if (screenConfig == null) {
                composer.startReplaceGroup(1839571048)
            } else {
                composer.startReplaceGroup(1839571049)
                val source = screenConfig.source!!
                val effectKey = true
                val loadChanged = composer.changedInstance(dataObject) or composer.changed(source) or composer.changedInstance(activity)
                var load = composer.rememberedValue()
                if (loadChanged || load === empty) {
                    load = ScreenLoadEffect(dataObject, source, activity, null)
                    composer.updateRememberedValue(load)
                }
                RuntimeOps.launchedEffect(load as Function2<*, *, *>, composer, effectKey)
                SheetHost.render(ComposableLambdas.remember(-1047208931, ScreenContent(source, dataObject, screenConfig, onClick, shown), composer),
                    composer, 384, 3)
            }
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
        composer.endRestartGroup()?.block = ScreenRestart(dataObject, screenConfig, activity, onClick, changed, 1)
    }

    fun getEmojiConsistencySet(): Set<Any?> {
        var ret: Set<Any?>
        try {
            val clazz = Class.forName("android.text.EmojiConsistency")
            val method = clazz.getMethod("getEmojiConsistencySet")
            val out = method.invoke(null)
            val result = (if (out == null) Collections.EMPTY_SET as Set<Any?> else out as Set<Any?>)
            ret = if (result.any { it !is IntArray }) Collections.EMPTY_SET as Set<Any?> else result
        } catch (e: Throwable) {
            ret = Collections.EMPTY_SET as Set<Any?>
        }
        return ret
    }

    suspend fun await(future: ObservableFuture): Any? {
        try {
            if (future.isDone) {
                return FutureHelpers.getUninterruptibly(future)
            }
        } catch (e: ExecutionException) {
            throw e.cause!!
        }
        return suspendCancellableCoroutine<Any?> { continuation ->
            future.addListener(ListenerRunnable(12, future, continuation, false), SameThreadExecutor.INSTANCE)
            continuation.invokeOnCancellation(CancelHandler(17, future))
        }
    }

    suspend fun awaitStarted(lifecycle: Lifecycle) {
        if (lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
            return
        }
        var observer: LifecycleObserver? = null
        try {
            suspendCancellableCoroutine<Unit> { continuation ->
                val resumeObserver = ResumeObserver(continuation, 0)
                observer = resumeObserver
                lifecycle.addObserver(resumeObserver)
            }
        } finally {
            observer?.let { lifecycle.removeObserver(it) }
        }
    }

    fun checkArgument(message: String, condition: Boolean) {
      if (!condition) {
        throw IllegalArgumentException(message)
      }
    }

    fun checkNonNegative(value: Int) {
      if (value < 0) {
        throw IllegalArgumentException()
      }
    }

    fun checkNotNull(message: String, obj: Any?) {
      if (obj == null) {
        throw NullPointerException(message)
      }
    }

    fun lenientFormat(template: String?, vararg args: Any?): String {
      var template: String? = template
      template = template.toString()

      // substitute the arguments into the placeholders
      val builder = StringBuilder(template!!.length + 16 * args.size)
      var templateStart = 0
      var i = 0
      while (i < args.size) {
        val placeholderStart = template.indexOf("", templateStart)
        if (placeholderStart == -1) {
          break
        }
        builder.append(template, templateStart, placeholderStart)
        builder.append(toString(args[i++]))
        templateStart = placeholderStart + 2
      }
      builder.append(template, templateStart, template.length)

      // if we run out of placeholders, append the extra args in square braces
      if (i < args.size) {
        builder.append(" [")
        builder.append(toString(args[i++]))
        while (i < args.size) {
          builder.append(", ")
          builder.append(toString(args[i++]))
        }
        builder.append(']')
      }

      return builder.toString()
    }

    fun toString(o: Any?): String {
        if (o == null) {
            return "null"
        }
        return try {
          o.toString()
        } catch (e: Exception) {
          val objectToString = o.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(o))
          java.util.logging.Logger.getLogger("com.google.common.base.Strings").log(
              java.util.logging.Level.WARNING,
              "Exception during lenientFormat for $objectToString",
              e,
          )
          "<" + objectToString + " threw " + e.javaClass.name + ">"
        }
    }

    fun parseCookies(cookiesString: String): ArrayList<String> = cookiesString
        .split(*charArrayOf())
        .mapNotNullTo(ArrayList()) { it.trim().split(*charArrayOf(), limit = 2).firstOrNull()?.trim()?.ifBlank { null } }

    fun resolveTemplateUrl(template: String?, appConfig: AppConfig?): String {
        var template = template ?: ""
        // Resolve {{ENV.xyz}} and /path relative URLs
        if (template.startsWith("/") || template.contains("{{ENV.")) {
            val policyContext = appConfig?.policyContext
            if (policyContext != null) {
                template = Regex("").replace(template, TemplateTransform(16, policyContext))
                if (template.startsWith("/")) {
                    val baseUrl = policyContext.baseUrl
                    if (baseUrl != null) template = baseUrl.trimEnd('/') + template
                }
            }
        }
        // Resolve {{user.xyz}} placeholders
        if (template.contains("{{") && template.contains("}}") && template.contains("user.")) {
            if (template.contains("{{")) {
                try {
                    val p = Pattern.compile("")
                    val m = p.matcher(template)
                    val sb = StringBuffer()
                    while (m.find()) {
                        val path = m.group(1) ?: ""
                        var value = m.group(2) ?: ""
                        var element: JsonValue? = JsonMap(UserData.store.values.value as Map<*, *>)
                        for (key in path.split(".")) {
                            element = if (element != null) JsonAccess.asObject(element).get(key) as JsonValue? else null
                        }
                        var found: String? = null
                        if (element != null) {
                            val primitive = JsonAccess.asPrimitive(element)
                            if (primitive !is JsonNullValue) {
                                found = primitive.content
                            }
                        }
                        if (found != null && !found.isBlank()) value = found
                        if (template.startsWith("http")) value = URLEncoder.encode(value, "UTF-8")
                        m.appendReplacement(sb, Matcher.quoteReplacement(value))
                    }
                    m.appendTail(sb)
                    return sb.toString()
                } catch (e: Exception) {
                    return template
                }
            }
        }

        return template
    }

    // ── GRAPHICS ────────────────────────────────────────────
    fun applyIconTint(layout: com.google.android.material.textfield.TextInputLayout, button: com.google.android.material.internal.CheckableImageButton, tintList: android.content.res.ColorStateList?) {
        val icon = button.drawable
        if (button.drawable != null && tintList != null) {
            if (tintList.isStateful) {
                val textFieldState = layout.drawableState
                val buttonState = button.drawableState
                val stateSet = textFieldState.copyOf(textFieldState.size + buttonState.size)
                System.arraycopy(buttonState, 0, stateSet, textFieldState.size, buttonState.size)

                val themeColor = tintList.getColorForState(stateSet, tintList.defaultColor)

                val mutableIcon = icon.mutate()
                mutableIcon.setTintList(android.content.res.ColorStateList.valueOf(themeColor))
                button.setImageDrawable(mutableIcon)
            }
        }
    }

    fun applyIconTintMode(layout: com.google.android.material.textfield.TextInputLayout, button: com.google.android.material.internal.CheckableImageButton, tintList: android.content.res.ColorStateList?, mode: android.graphics.PorterDuff.Mode?) {
        var icon = button.drawable
        if (button.drawable != null) {
            icon = icon.mutate()
            if (tintList != null && tintList.isStateful) {
                val textFieldState = layout.drawableState
                val buttonState = button.drawableState
                val stateSet = textFieldState.copyOf(textFieldState.size + buttonState.size)
                System.arraycopy(buttonState, 0, stateSet, textFieldState.size, buttonState.size)

                val themeColor = tintList.getColorForState(stateSet, tintList.defaultColor)
                icon.setTintList(android.content.res.ColorStateList.valueOf(themeColor))
            } else {
                icon.setTintList(tintList)
            }

            if (mode != null) {
                icon.setTintMode(mode)
            }
        }

        if (button.drawable != icon) {
            button.setImageDrawable(icon)
        }
    }

    fun updateIconClickable(button: CheckableImageButton, onLongClickListener: View.OnLongClickListener?) {
        val hasOnClickListeners = button.hasOnClickListeners()
        val hasOnLongClickListener = onLongClickListener != null
        val clickable = hasOnClickListeners || hasOnLongClickListener
        button.isFocusable = clickable
        button.isClickable = hasOnClickListeners
        button.setPressable(hasOnClickListeners)
        button.isLongClickable = hasOnLongClickListener
        button.importantForAccessibility = if (clickable) 1 else 2
    }

    fun resolveThemeAttr(
        context: android.content.Context, attr: Int): android.util.TypedValue? {
        val idAttr = android.util.TypedValue()
        if (context.getTheme().resolveAttribute(attr, idAttr, true)) {
            return idAttr
        }
        return null
    }

    fun getThemeBoolean(context: android.content.Context, attr: Int, defaultBoolean: Boolean): Boolean {
        val booleanAttrValue = resolveThemeAttr(context, attr)
        if (booleanAttrValue != null && booleanAttrValue.type == android.util.TypedValue.TYPE_INT_BOOLEAN) {
            return booleanAttrValue.data != 0
        }
        return defaultBoolean
    }

    fun requireThemeAttr(context: android.content.Context, attr: Int, caller: String): android.util.TypedValue {
        val typedValue = resolveThemeAttr(context, attr)
        if (typedValue == null) {
            throw IllegalArgumentException(

                    java.lang.String.format(

                            "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",

                            caller, context.getResources().getResourceName(attr)))
        }
        return typedValue
    }

    fun findColumnIndexExact(cursor: ResultCursor, name: String): Int {
      val columnCount = cursor.getColumnCount()
      for (i in 0 until columnCount) {
        if (name == cursor.getColumnName(i)) {
          return i
        }
      }
      return -1
    }

    fun findColumnIndex(cursor: ResultCursor, name: String): Int {
      // 1. Try the column name directly
      val directIndex = findColumnIndexExact(cursor, name)
      if (directIndex >= 0) {
        return directIndex
      }

      // 2. Try `<name>` (backtick-quoted)
      val quotedIndex = findColumnIndexExact(cursor, "`" + name + "`")
      if (quotedIndex >= 0) {
        return quotedIndex
      }

      // 3. On API <=25, try suffix matching
      if (Build.VERSION.SDK_INT <= 25) {
        if (!name.isEmpty()) {
          val columnCount = cursor.getColumnCount()
          val plainSuffix = ".$name"
          val quotedSuffix = OutlinedOps.concatWith('`', ".", name)
          for (i in 0 until columnCount) {
            val content = cursor.getColumnName(i)
            if (content.length < plainSuffix.length + 1) continue
            if (
                content.endsWith(plainSuffix) ||
                    (content[0] == '`' && content.endsWith(quotedSuffix))
            ) {
              return i
            }
          }
        }
      }

      return -1
    }

    fun getColumnIndex(cursor: ResultCursor, name: String): Int = findColumnIndex(cursor, name)

    fun getColumnIndexOrThrow(cursor: ResultCursor, name: String): Int {
        val index = findColumnIndex(cursor, name)
        if (index >= 0) {
          return index
        }

        val columnCount = cursor.getColumnCount()
        val columnNames = ArrayList<String>(columnCount)
        for (i in 0 until columnCount) {
          columnNames.add(cursor.getColumnName(i))
        }
        val availableColumnNames = columnNames.joinToString()
        throw IllegalArgumentException(
            "Column '$name' does not exist. Available columns: [$availableColumnNames]",
        )
    }

    fun edgeEffectDistance(effect: android.widget.EdgeEffect): Float {
        return if (android.os.Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(effect) else 0f
    }

    fun edgeEffectOnPull(effect: android.widget.EdgeEffect, deltaDistance: Float, displacement: Float): Float {
        return if (android.os.Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement) else {
            effect.onPull(deltaDistance, displacement); deltaDistance
        }
    }

    fun urlsMatch(base: String, bottomUrl: String): Boolean {
        var a = base
        var b = bottomUrl
        if (a.substring(a.length - 1) == "/") a = a.substring(0, a.length - 1)
        if (b.substring(b.length - 1) == "/") b = b.substring(0, b.length - 1)
        if (a == b) return true
        if (a.startsWith("https://www.") && !b.startsWith("https://")) return a.substring(12) == b
        if (a.startsWith("") && !a.startsWith("http://")) return a.substring(11) == b
        if (a.startsWith("https://www.") && a.replace("", "") == b) return true
        if (a.startsWith("") && a.replace("", "") == b) return true
        if (a.startsWith("https://")) {
            val hasScheme = b.startsWith("http")
            val rest = a.substring(8)
            if (!hasScheme) return rest == b
            return rest == b.substring(7)
        }
        if (a.startsWith("http://")) return a.substring(7) == b
        return false
    }

    fun setSuppressLayoutCompat(viewGroup: android.view.ViewGroup, suppressed: Boolean) {
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            ViewGroupApi29.suppressLayout(viewGroup, suppressed)
        } else {
            if (reflectionAvailable) {
                try {
                    ViewGroupApi29.suppressLayout(viewGroup, suppressed)
                } catch (e: NoSuchMethodError) {
                    reflectionAvailable = false
                }
            }
        }
    }

}
