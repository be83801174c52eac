/*
 * Gathers unrelated static helpers: bitmap byte sizes and scale factors, unsigned parsing and
 * rounding, an MP4 box sniffer, ellipsis offsets, Compose screens for a bottom navigation bar, a
 * vertical pager and a sheet, coroutine bridges for futures and lifecycles, argument checks and
 * lenient formatting, Material icon tinting, theme lookups, SQLite column lookup, and URL
 * templating and comparison. Calls chain from ContentScreen to BottomNavBarContent to urlsMatch,
 * from getColumnIndexOrThrow to findColumnIndex to findColumnIndexExact, from the theme readers to
 * resolveThemeAttr, and from lenientFormat to toString. The only mutable field read by code here
 * is reflectionAvailable, which setSuppressLayoutCompat turns off process-wide after one failed
 * call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.webview2

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.internal.CheckableImageButton
import com.evrodex.MainActivity
import com.google.common.util.concurrent.ListenableFuture
import config.AppConfig
import config.ScreenConfig
import androidx.sqlite.SQLiteStatement
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.animation.core.spring
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.StructureKind
import androidx.core.widget.EdgeEffectCompat
import androidx.media3.extractor.ExtractorInput
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.rememberOverscrollEffect
import com.google.common.util.concurrent.Uninterruptibles
import androidx.concurrent.futures.DirectExecutor
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.SnapFlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.calculateFinalSnappingBound
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.RectangleShape
import okhttp3.Protocol
import icons.IconResolver
import coil.compose.rememberAsyncImagePainter
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.media3.common.util.ParsableByteArray
import navigation.BottomNavClick
import navigation.BottomNavEffect
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import kotlin.text.checkRadix
import androidx.compose.foundation.pager.Pager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerSnapDistanceMaxPages
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import coil.size.Scale
import screen.ScreenContent
import screen.ScreenLoadEffect
import sheet.SheetHost
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.continuation.PageController
import app.continuation.WebViewCallbacks
import app.continuation.ObserverAdapter
import kotlin.NoWhenBranchMatchedException
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import app.iconics.ActionDispatcher
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import user.UserData
import java.io.IOException
import java.net.URLEncoder
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object WebAppUtils {

    @JvmField
    var reflectionAvailable = true

    @JvmField
    var appContext: android.content.Context? = null

    @JvmField
    var nullableFlag: Boolean? = null

    /**
     * Returns the bitmap's memory footprint in bytes. A recycled bitmap fails fast with
     * IllegalStateException, and the message carries the bitmap, its dimensions and its config.
     */
    fun getBitmapSizeBytes(bitmap: android.graphics.Bitmap): Int {
        if (bitmap.isRecycled) {
            val msg = ("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + "" + bitmap.getHeight() + "] + " + bitmap.getConfig())
            throw IllegalStateException(msg.toString())
        }
        try {
            return bitmap.getAllocationByteCount()
        } catch (e: java.lang.Exception) {
            // Fallback when getAllocationByteCount throws: width times height times bytes per
            // pixel, which is 1 for ALPHA_8, 2 for RGB_565 and ARGB_4444, 8 for RGBA_F16 on API 26
            // and up, and otherwise 4. For example, a 100 by 50 RGB_565 bitmap gives 100 * 50 * 2
            // = 10000.
            return bitmap.getWidth() * bitmap.getHeight() * (if (bitmap.getConfig() === android.graphics.Bitmap.Config.ALPHA_8) 1 else if (bitmap.getConfig() === android.graphics.Bitmap.Config.RGB_565 || bitmap.getConfig() === android.graphics.Bitmap.Config.ARGB_4444) 2 else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && bitmap.getConfig() === android.graphics.Bitmap.Config.RGBA_F16) 8 else 4)
        }
    }

    /**
     * True only for the HARDWARE config, and only from API 26, where that constant exists; a null
     * config gives false.
     */
    fun isHardwareConfig(config: android.graphics.Bitmap.Config?): Boolean {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && config === android.graphics.Bitmap.Config.HARDWARE
    }

    /**
     * Returns the factor that maps the source size onto the target. Ordinal 0 takes the larger of
     * the two ratios and ordinal 1 the smaller; any other ordinal throws
     * NoWhenBranchMatchedException. For a 200 by 100 source and a 100 by 100 target the ratios are
     * 0.5 and 1.0, giving 1.0 for ordinal 0 and 0.5 for ordinal 1. A zero source side makes its
     * ratio infinite or NaN.
     */
    fun computeScale(srcWidth: Int, srcHeight: Int, targetWidth: Int, targetHeight: Int, scaleType: Scale): Double {
        val widthRatio = targetWidth.toDouble() / srcWidth
        val heightRatio = targetHeight.toDouble() / srcHeight
        return when (scaleType.ordinal) {
            0 -> maxOf(widthRatio, heightRatio)
            1 -> minOf(widthRatio, heightRatio)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Rejects NaN and infinities through isFinite and checkArgument, then masks the raw bit
     * pattern of d with the first constant.
     */
    fun getSignificandBits(d: Double): Long {
        checkArgument("not a normal value", isFinite(d))
        val exponent = Math.getExponent(d)
        var bits = java.lang.Double.doubleToRawLongBits(d)
        bits = bits and 4503599627370495L
        // Math.getExponent returns -1023 for zero and subnormal values; those get the masked bits
        // shifted left by one, while every other finite value gets the second constant ORed in.
        return if (exponent == -1023) bits shl 1 else bits or 4503599627370496L
    }

    /**
     * Math.getExponent gives MAX_EXPONENT + 1 for NaN and both infinities, so only those fail.
     * Zero and subnormals pass.
     */
    fun isFinite(value: Double): Boolean {
        return Math.getExponent(value) <= java.lang.Double.MAX_EXPONENT
    }

    /**
     * Writes one FINE record to the TaskRunner logger, built from the queue name, the message and
     * the task name. The string is built before the logger checks its level.
     */
    fun logFine(task: Task, queue: TaskQueue, message: String) {
        TaskRunner.logger.fine(queue.name + " " + String.format("", message) + ": " + task.name)
    }

    /**
     * Maps an integer code to an ImageView.ScaleType. Codes 0 to 3 give FIT_XY, FIT_START,
     * FIT_CENTER and FIT_END, 5 gives CENTER_CROP and 6 gives CENTER_INSIDE. Code 4 and any other
     * value fall back to CENTER.
     */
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
    fun parseProtocol(protocol: String): Protocol {
        return when (protocol) {
            "http/1.0" -> Protocol.HTTP_1_0
            "http/1.1" -> Protocol.HTTP_1_1
            "spdy/3.1" -> Protocol.SPDY_3
            "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
            "" -> Protocol.HTTP_2
            "quic" -> Protocol.QUIC
            else -> throw IOException("Unexpected protocol: $protocol")
        }
    }

    /**
     * Rounds a count to the nearest thousand, million or billion, with halves going away from
     * zero. Each threshold moves to the next unit where rounding would reach 1000. For example,
     * 1499 gives (1499 + 500) / 1000 = 1 and 999499 gives 999, while 999500 moves up a branch to
     * (999500 + 500000) / 1000000 = 1. On the negative side, -1500 gives (-1500 - 500) / 1000 =
     * -2.
     */
    fun formatRoundedNumber(value: Long): String {
        return String.format("", when {
            value <= -999500000 -> ((value - 500000000) / 1000000000).toString() + ""
            value <= -999500 -> ((value - 500000) / 1000000).toString() + ""
            // Zero and small negatives land here. Zero gives (0 - 500) / 1000 = 0, because Long
            // division truncates toward zero.
            value <= 0 -> ((value - 500) / 1000).toString() + ""
            value < 999500 -> ((value + 500) / 1000).toString() + ""
            value < 999500000 -> ((value + 500000) / 1000000).toString() + ""
            else -> ((value + 500000000) / 1000000000).toString() + ""
        })
    }

    // Unsigned decimal parse; returns null on a bad digit or overflow
    fun parseUIntOrNull(s: String): UInt? {
        // Parsing is fixed to base 10. checkRadix throws only for radixes outside 2 to 36, so it
        // passes here.
        checkRadix(10)
        val length = s.length
        if (length == 0) {
            return null
        }
        var result = 0
        val first = s[0]
        var start: Int
        // A first character below '0' is accepted only as a leading '+' followed by more
        // characters. So "-5" and a lone "+" return null, while "+5" parses as 5.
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
            // Character.digit also accepts non-ASCII decimal digits, such as full-width ones, and
            // returns their value. Anything else yields -1 and the parse returns null.
            val digit = Character.digit(s[start].code, 10)
            if (digit < 0) {
                return null
            }
            // XOR with Int.MIN_VALUE makes the signed compare order the values as unsigned. When
            // result first passes the limit, the limit is replaced once by 4294967295 / 10 =
            // 429496729, the largest value that times 10 stays within UInt.MAX_VALUE. Passing that
            // second limit means overflow and null.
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
            // After the multiply, a sum that wraps below scaled signals overflow. Tracing
            // "4294967296": before the last digit, result is 429496729 and scaled is 4294967290,
            // and adding 6 wraps to 0, which is below scaled, so the parse returns null.
            // "4294967295" ends exactly at UInt.MAX_VALUE.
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
        // Uses the same algorithm as parseUIntOrNull but over Long, as an extension on the
        // receiver string. A sign other than '+', a bad digit or overflow gives null.
        checkRadix(10)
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
                    // Computes ULong.MAX_VALUE / 10 with signed Longs. Long.MAX_VALUE / 10 shifted
                    // left gives 1844674407370955160. The leftover 18446744073709551615 -
                    // 18446744073709551600 = 15 is at least the radix, so one is added, giving
                    // 1844674407370955161.
                    val quotient = (Long.MAX_VALUE / radix) shl 1
                    limitBeforeMul = quotient + (if (((-1L - quotient * radix) xor Long.MIN_VALUE) >= (radix xor Long.MIN_VALUE)) 1 else 0)
                }
                if (java.lang.Long.compare(flipped, limitBeforeMul xor Long.MIN_VALUE) > 0) {
                    return null
                }
            }
            val scaled = result * radix
            // The digit is widened with and 0xffffffffL before adding. A sum that compares below
            // scaled as unsigned has wrapped past ULong.MAX_VALUE, so the parse returns null.
            result = (digit.toLong() and 0xffffffffL) + scaled
            if (java.lang.Long.compare(result xor Long.MIN_VALUE, scaled xor Long.MIN_VALUE) < 0) {
                return null
            }
            start++
        }
        return result.toULong()
    }

    /**
     * For an ellipsized left-to-right line whose left edge sits at a negative x, returns how far
     * to shift the drawing; every other line gets 0. The ellipsis position is measured from the
     * line's left edge, the paint's measureText result is added, and for centered paragraphs the
     * remaining gap is halved. Example: with width 100, combined width 60 and line left -10, the
     * result is 20 + 10 = 30 when centered and 40 + 10 = 50 otherwise.
     */
    fun getEllipsisOffsetEnd(layout: Layout, line: Int, paint: android.graphics.Paint): Float {
        val lineLeft = layout.getLineLeft(line)
        if (layout.getEllipsisCount(line) > 0 && layout.getParagraphDirection(line) == Layout.DIR_LEFT_TO_RIGHT && lineLeft < 0.0f) {
            val lineStart = layout.getLineStart(line)
            // getEllipsisStart is relative to the line, so lineStart is added to turn it into a
            // text offset for getPrimaryHorizontal.
            val ellipsisOffset = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart) - lineLeft
            val textWidth = paint.measureText("") + ellipsisOffset
            val leftOverhang: Float
            val offset: Float
            if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                leftOverhang = Math.abs(lineLeft)
                offset = (layout.width - textWidth) / 2.0f
            } else {
                leftOverhang = Math.abs(lineLeft)
                offset = layout.width - textWidth
            }
            return offset + leftOverhang
        }
        return 0f
    }

    /**
     * Right-to-left counterpart of getEllipsisOffsetEnd. It applies only to an ellipsized RTL line
     * whose right edge extends past the layout width, and otherwise returns 0. rightGap is
     * negative by the overflow, and the result is rightGap minus the alignment offset. Example:
     * with width 100, line right 110 and combined width 60, the result is -10 - 40 = -50, or -10 -
     * 20 = -30 when centered.
     */
    fun getEllipsisOffsetStart(layout: Layout, line: Int, paint: android.graphics.Paint): Float {
        if (layout.getEllipsisCount(line) > 0) {
            if (layout.getParagraphDirection(line) == Layout.DIR_RIGHT_TO_LEFT && layout.width < layout.getLineRight(line)) {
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
        // Only peeks, so the input's read position stays where it was and a caller can read the
        // same bytes afterwards. The 16-byte scratch holds one header: 8 bytes normally, 16 when a
        // 64-bit size follows.
        val scratch = ParsableByteArray(16)
        var first = true
        while (true) {
            scratch.reset(8)
            if (!input.peekFully(scratch.data, 0, 8, true)) {
                return false
            }
            var size = scratch.readUnsignedInt()
            val type = scratch.readInt()
            val headerSize: Int
            // A 32-bit size of 1 means the real size is in the next 8 bytes. Those are peeked into
            // the back half of scratch, and the header counts as 16 bytes.
            if (size == 1L) {
                if (!input.peekFully(scratch.data, 8, 8, true)) {
                    return false
                }
                size = scratch.readUnsignedLongToLong()
                headerSize = 16
            } else {
                headerSize = 8
            }
            // A size smaller than its own header, including 0, stops the search with false.
            if (size < headerSize.toLong()) {
                return false
            }
            var bodySize = (size - headerSize).toInt()
            // The first box must have the first type constant, at least 8 body bytes, and a body
            // that starts with the second constant. Any mismatch returns false.
            if (first) {
                if (type != 1718909296 || bodySize < 8) {
                    return false
                }
                scratch.reset(4)
                input.peekFully(scratch.data, 0, 4, false)
                if (scratch.readInt() != 1751476579) {
                    return false
                }
                // Without searchFurther, a valid first box is enough. With it, the rest of the
                // first body is skipped, less the 4 bytes already peeked, and later boxes are
                // scanned.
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

    /**
     * A Density with scale 1 and font scale 1, so one dp and one sp each convert to exactly one
     * pixel.
     */
    fun unitDensity(): Density {
        return Density(1.0f, 1.0f)
    }

    /**
     * Builds a descriptor for a non-class serial kind with the given type parameters. require
     * rejects blank names and StructureKind.CLASS with IllegalArgumentException. No elements are
     * added to the builder before it goes to SerialDescriptorImpl, so the element count passed is
     * whatever the fresh builder holds.
     */
    fun buildSerialDescriptor(
        serialName: String,
        kind: SerialKind,
        typeParameters: Array<SerialDescriptor>
    ): SerialDescriptor {
        require(!serialName.isBlank()) { "Blank serial names are prohibited" }
        require(kind != StructureKind.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
        val builder = ClassSerialDescriptorBuilder(serialName)
        return SerialDescriptorImpl(serialName, kind, builder.elementNames.size, typeParameters.toList(), builder)
    }

    /**
     * Draws a 55 dp, full-width bottom bar only when the page's bottomNavVisible value is true,
     * barIndex has moved off -1 and the configured bar list is non-empty. barIndex and
     * backgroundColor are remembered state handed to BottomNavEffect, which is relaunched whenever
     * the bars list changes. The index is then passed to BottomNavBarContent.
     */
    @Composable
    fun ContentScreen(dataObject: PageController) {
        val navVisible = dataObject.uiState.bottomNavVisible.collectAsState()
        val barIndex = remember { mutableIntStateOf(-1) }
        val backgroundColor = remember { mutableStateOf("") }
        // Configuration changes reach the page's callback 7
        val updates = dataObject.configEvents?.changes
        if (updates != null) {
            val activity = dataObject.activity
            // remember keyed on dataObject keeps one observer instance per page, so every
            // recomposition passes the same object to observe instead of a new one.
            val observer = remember(dataObject) { ObserverAdapter(WebViewCallbacks(dataObject, 7), 2) }
            updates.observe(activity, observer as Observer<Any?>)
        }
        val bars = dataObject.appConfig?.bottomNav?.bars
        val effect = remember(dataObject) { BottomNavEffect(dataObject, backgroundColor, barIndex) }
        LaunchedEffect(bars) { effect() }
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // backgroundColor must hold a valid colour by the time barIndex leaves -1.
        if ((navVisible.value as Boolean) && barIndex.intValue != -1) {
            val size = dataObject.appConfig.bottomNav?.bars?.size ?: 0
            if (size > 0) {
                val barModifier = Modifier.height(55.dp).fillMaxWidth(1.0f).background(
                    ComposeColor(Color.parseColor(backgroundColor.value)),
                    RectangleShape
                )
                Box(barModifier, contentAlignment = Alignment.TopStart) {
                    BottomNavBarContent(barIndex.intValue, dataObject)
                }
            }
        }
    }

    /**
     * Lays out the tabs of the bar at barIndex in a row at most 560 dp wide; an index of -1, or
     * one past the list, draws nothing. selectedTab is remembered and starts at -1. Each
     * composition sets it to every tab whose URL matches the WebView's current URL in turn, so
     * when several tabs match, the last one wins.
     */
    @Composable
    fun BottomNavBarContent(barIndex: Int, dataObject: PageController) {
        if (barIndex != -1) {
            val size = dataObject.appConfig.bottomNav?.bars?.size ?: 0
            if (size > barIndex) {
                val bars = dataObject.appConfig.bottomNav?.bars
                if (bars != null) {
                    // One interaction source is shared by all tabs, and the clickable gets a null
                    // indication, so presses show no ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    val bar = bars[barIndex]
                    val selectedTab = remember { mutableStateOf(-1) }
                    val root = Modifier
                    val rowModifier = root.widthIn(max = 560.dp).padding(5.dp)
                    // The tabs side by side, evenly spaced; each tab's icon above its label
                    Row(rowModifier, horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                        val tabs = bar?.tabs
                        if (tabs != null) {
                            tabs.forEachIndexed { index, tab ->
                                if (tab != null) {
                                    val url = tab.url
                                    if (url != null && url.length != 0) {
                                        val currentUrl = dataObject.webView?.url
                                        if (currentUrl != null && urlsMatch(currentUrl, url)) {
                                            selectedTab.value = index
                                        }
                                    }
                                    val itemModifier = root.weight(1f)
                                    Box(itemModifier, contentAlignment = Alignment.TopStart) {
                                        val fillModifier = root.fillMaxSize()
                                        // The click handler is remembered per page, tab and index,
                                        // and receives the selectedTab state.
                                        val onClick = remember(dataObject, tab, index) { BottomNavClick(dataObject, tab, index, selectedTab) }
                                        val clickModifier = fillModifier.clickable(interactionSource, null, onClick = onClick)
                                        Column(clickModifier, verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                            // The selected tab is drawn larger and bolder: a 24 dp
                                            // icon, a 13 sp bold label and activeColor when that
                                            // is non-empty. The other tabs use 22 dp, 12 sp,
                                            // normal weight and bar.color.
                                            val iconModifier = root.size(if (selectedTab.value == index) 24.dp else 22.dp)
                                            val painter = rememberAsyncImagePainter(IconResolver.resolve(dataObject.activity, tab.icon))
                                            // Color.parseColor throws on an unparsable string, so
                                            // bar.color, and activeColor whenever it is non-empty,
                                            // must be valid colour strings.
                                            val activeColor = bar!!.activeColor
                                            val iconColor = if (selectedTab.value == index && activeColor != null &&
                                                activeColor.length != 0) activeColor else bar.color
                                            Icon(painter, "bottom nav icon", iconModifier, ComposeColor(Color.parseColor(iconColor)))
                                            val label = LabelText.resolveText(tab.label)
                                            val weight = if (selectedTab.value == index) FontWeight.Bold else FontWeight.Normal
                                            val labelActiveColor = bar.activeColor
                                            val labelColor = if (selectedTab.value == index && labelActiveColor != null &&
                                                labelActiveColor.length != 0) labelActiveColor else bar.color
                                            Text(label, color = ComposeColor(Color.parseColor(labelColor)),
                                                fontSize = (if (selectedTab.value == index) 13 else 12).sp, fontWeight = weight,
                                                overflow = TextOverflow.Ellipsis)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps Pager as a vertical pager with full-size pages and no reversed layout. pageSpacing is
     * a plain Float that is read as dp.
     */
    @Composable
    fun PagerContent(
        pagerState: PagerState,
        modifier: Modifier,
        contentPadding: PaddingValues = PaddingValues(0.dp),
        pageSpacing: Float = 0f,
        horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
        flingBehavior: TargetedFlingBehavior = run {
            // The default fling snaps at most one page away, decays along a spline curve and
            // settles with a medium-low stiffness spring. remember keys it on every input, so a
            // new behavior is built when the state, density or layout direction changes.
            val snapDistance = PagerSnapDistanceMaxPages(1)
            val decay = rememberSplineBasedDecay<Float>()
            val spring = spring(stiffness = androidx.compose.animation.core.Spring.StiffnessMediumLow, visibilityThreshold = 1f)
            val density = LocalDensity.current
            val direction = LocalLayoutDirection.current
            remember(pagerState, decay, spring, snapDistance, density, direction) {
                // The bound function passes 0.5f as the snap positional threshold, together with
                // the fling velocity and the two bounds.
                val snappingBound = { velocity: Float, lower: Float, upper: Float ->
                    calculateFinalSnappingBound(pagerState, direction, 0.5f, velocity, lower, upper)
                }
                val provider = SnapLayoutInfoProvider(pagerState, snapDistance, snappingBound)
                SnapFlingBehavior(provider, decay, spring)
            }
        },
        userScrollEnabled: Boolean = true,
        nestedScrollConnection: NestedScrollConnection = PagerDefaults.pageNestedScrollConnection(pagerState, Orientation.Vertical),
        snapPosition: SnapPosition = SnapPosition.Start,
        overscrollEffect: OverscrollEffect? = rememberOverscrollEffect(),
        content: @Composable PagerScope.(page: Int) -> Unit
    ) {
        // Arguments go by position: reverseLayout is false, orientation is vertical, the
        // beyond-viewport count is the default, pages use PageSize.Fill, there is no key function,
        // and vertical alignment is centered.
        Pager(modifier, pagerState, contentPadding, false, Orientation.Vertical, flingBehavior, userScrollEnabled, overscrollEffect, PagerDefaults.BeyondViewportPageCount,
            pageSpacing.dp, PageSize.Fill, nestedScrollConnection, null, horizontalAlignment, Alignment.CenterVertically, snapPosition,
            content)
    }

    /**
     * Shows nothing while screenConfig is null. Otherwise it launches ScreenLoadEffect and renders
     * ScreenContent through SheetHost, handing ScreenContent the remembered shown state.
     */
    @Composable
    fun ScreenSheet(
        dataObject: PageController,
        screenConfig: ScreenConfig?,
        activity: MainActivity,
        onClick: (Any?) -> Unit
    ) {
        val shown = remember { mutableStateOf(false) }
        if (screenConfig != null) {
            // screenConfig.source must be non-null, since !! throws NullPointerException
            // otherwise.
            val source = screenConfig.source!!
            // The constant key makes the load effect start when this branch enters composition,
            // and recomposition does not restart it. If screenConfig turns null and back, the
            // branch re-enters and the load runs again.
            val effectKey = true
            val load = remember(dataObject, source, activity) { ScreenLoadEffect(dataObject, source, activity) }
            LaunchedEffect(effectKey) { load() }
            val content = remember(source, dataObject, screenConfig, onClick) { ScreenContent(source, dataObject, screenConfig, onClick, shown) }
            SheetHost.render { content() }
        }
    }

    /**
     * Reads android.text.EmojiConsistency.getEmojiConsistencySet by reflection, so the code also
     * runs where that class is absent. A missing class or method, a null result, any element that
     * is not an IntArray, or any other throwable gives an empty set.
     */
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

    /**
     * Suspends until a ListenableFuture finishes and returns its value. A failure is rethrown as
     * the ExecutionException's cause rather than the wrapper, on both the fast path and the
     * listener path.
     */
    suspend fun await(future: ListenableFuture<*>): Any? {
        try {
            // A future that is already done is read without suspending. If it was cancelled,
            // getUninterruptibly throws CancellationException, which propagates as is.
            if (future.isDone) {
                return Uninterruptibles.getUninterruptibly(future)
            }
        } catch (e: ExecutionException) {
            throw e.cause!!
        }
        return suspendCancellableCoroutine<Any?> { continuation ->
            future.addListener({
                if (future.isCancelled) continuation.cancel()
                else try { continuation.resume(Uninterruptibles.getUninterruptibly(future)) } catch (e: ExecutionException) { continuation.resumeWithException(e.cause!!) }
            }, DirectExecutor.INSTANCE)
            // Cancelling the coroutine cancels the future without interrupting its running task.
            continuation.invokeOnCancellation { future.cancel(false) }
        }
    }

    /**
     * Returns at once if the lifecycle is already at least STARTED; otherwise it suspends until
     * the next onStart.
     */
    suspend fun awaitStarted(lifecycle: Lifecycle) {
        if (lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
            return
        }
        // observer is kept outside the suspend block so the finally can unregister it whether the
        // coroutine resumed or was cancelled.
        var observer: LifecycleObserver? = null
        try {
            suspendCancellableCoroutine<Unit> { continuation ->
                val resumeObserver = object : DefaultLifecycleObserver { override fun onStart(owner: LifecycleOwner) = continuation.resume(Unit) }
                observer = resumeObserver
                lifecycle.addObserver(resumeObserver)
            }
        } finally {
            observer?.let { lifecycle.removeObserver(it) }
        }
    }

    /**
     * Throws IllegalArgumentException carrying message when condition is false. The message comes
     * first in the parameter list.
     */
    fun checkArgument(message: String, condition: Boolean) {
      if (!condition) {
        throw IllegalArgumentException(message)
      }
    }

    /**
     * Throws IllegalArgumentException with no message for any negative value; zero passes.
     */
    fun checkNonNegative(value: Int) {
      if (value < 0) {
        throw IllegalArgumentException()
      }
    }

    /**
     * Throws NullPointerException carrying message when obj is null.
     */
    fun checkNotNull(message: String, obj: Any?) {
      if (obj == null) {
        throw NullPointerException(message)
      }
    }

    /**
     * Substitutes args into the template's placeholders in order. Once the placeholders run out,
     * the leftover args are appended as " [a, b]". A null template becomes the text "null". Each
     * arg goes through toString, so an Exception thrown by an argument's own toString does not
     * abort the message.
     */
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

    /**
     * Null renders as "null". If the object's toString throws an Exception, a WARNING is logged
     * and the text becomes "<class@identityHash threw ExceptionClass>" instead of the exception
     * escaping.
     */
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

    /**
     * Splits the string into entries and keeps, for each, the trimmed first piece of a split into
     * at most two parts. ifBlank turns blank pieces into null, so mapNotNullTo drops them.
     */
    fun parseCookies(cookiesString: String): ArrayList<String> = cookiesString
        .split(*charArrayOf())
        .mapNotNullTo(ArrayList()) { it.trim().split(*charArrayOf(), limit = 2).firstOrNull()?.trim()?.ifBlank { null } }

    fun resolveTemplateUrl(template: String?, appConfig: AppConfig?): String {
        var template = template ?: ""
        // Resolve {{ENV.xyz}} and /path relative URLs
        if (template.startsWith("/") || template.contains("{{ENV.")) {
            val policyContext = appConfig?.urlPolicyContext
            if (policyContext != null) {
                template = Regex("").replace(template) { ActionDispatcher(16, policyContext).invoke(it) as CharSequence }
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
                        var element: JsonElement? = JsonObject(UserData.store.values.value)
                        for (key in path.split(".")) {
                            element = if (element != null) element.jsonObject.get(key) else null
                        }
                        var found: String? = null
                        if (element != null) {
                            val primitive = element.jsonPrimitive
                            if (primitive !is JsonNull) {
                                found = primitive.content
                            }
                        }
                        if (found != null && !found.isBlank()) value = found
                        // When the template starts with http, each value is form-encoded as UTF-8,
                        // so a space becomes +.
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
        // Handles only stateful tint lists. The colour is resolved against the layout's drawable
        // state followed by the button's, and the drawable is mutated before tinting so other
        // users of the same drawable keep their colour. A null drawable, or a tint list that is
        // null or stateless, leaves the icon unchanged.
        val icon = button.drawable
        if (button.drawable != null && tintList != null) {
            if (tintList.isStateful) {
                val textFieldState = layout.drawableState
                val buttonState = button.drawableState
                // copyOf pads the layout's state array with zeros to the combined length, and
                // arraycopy then fills that tail with the button's states.
                val stateSet = textFieldState.copyOf(textFieldState.size + buttonState.size)
                System.arraycopy(buttonState, 0, stateSet, textFieldState.size, buttonState.size)

                val themeColor = tintList.getColorForState(stateSet, tintList.defaultColor)

                val mutableIcon = icon.mutate()
                mutableIcon.setTintList(android.content.res.ColorStateList.valueOf(themeColor))
                button.setImageDrawable(mutableIcon)
            }
        }
    }

    /**
     * Applies the tint list, then the mode, to a mutated copy of the button's drawable. A stateful
     * list is collapsed to the single colour for the merged layout and button state, so the icon
     * no longer follows its own state changes. A stateless list is set as is, and a null list
     * clears the tint. A null mode keeps the current mode.
     */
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

        // mutate may return the same instance, so the drawable is set again only when it changed.
        // With no drawable, both sides are null and nothing is set.
        if (button.drawable != icon) {
            button.setImageDrawable(icon)
        }
    }

    /**
     * Derives the button's flags from its listeners. It is focusable and important for
     * accessibility when it has a click listener or a long-click listener is passed in. It is
     * clickable and pressable only with a click listener, and long-clickable only with the passed
     * listener. That listener is not attached here.
     */
    fun updateIconClickable(button: CheckableImageButton, onLongClickListener: View.OnLongClickListener?) {
        val hasOnClickListeners = button.hasOnClickListeners()
        val hasOnLongClickListener = onLongClickListener != null
        val clickable = hasOnClickListeners || hasOnLongClickListener
        button.isFocusable = clickable
        button.isClickable = hasOnClickListeners
        button.setPressable(hasOnClickListeners)
        button.isLongClickable = hasOnLongClickListener
        button.importantForAccessibility = if (clickable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * Resolves attr in the context's theme, following references. Returns the value, or null when
     * the theme has none.
     */
    fun resolveThemeAttr(
        context: android.content.Context, attr: Int): android.util.TypedValue? {
        val idAttr = android.util.TypedValue()
        if (context.getTheme().resolveAttribute(attr, idAttr, true)) {
            return idAttr
        }
        return null
    }

    /**
     * Returns the theme boolean only when the attribute resolves to TYPE_INT_BOOLEAN. A missing
     * attribute, or one of any other type, gives defaultBoolean.
     */
    fun getThemeBoolean(context: android.content.Context, attr: Int, defaultBoolean: Boolean): Boolean {
        val booleanAttrValue = resolveThemeAttr(context, attr)
        if (booleanAttrValue != null && booleanAttrValue.type == android.util.TypedValue.TYPE_INT_BOOLEAN) {
            return booleanAttrValue.data != 0
        }
        return defaultBoolean
    }

    /**
     * Works like resolveThemeAttr, but a missing attribute throws IllegalArgumentException naming
     * the caller and the attribute's resource name.
     */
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

    /**
     * Linear, case-sensitive search for name among the statement's result columns. The first of
     * any duplicate names wins, and -1 means no match.
     */
    fun findColumnIndexExact(cursor: SQLiteStatement, name: String): Int {
      val columnCount = cursor.getColumnCount()
      for (i in 0 until columnCount) {
        if (name == cursor.getColumnName(i)) {
          return i
        }
      }
      return -1
    }

    fun findColumnIndex(cursor: SQLiteStatement, name: String): Int {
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
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
        // Example for name "id": the suffixes are ".id" and ".id`", so "t.id" and "`t.id`" both
        // match. The length check needs at least one character before the suffix. An empty name
        // skips this step.
        if (!name.isEmpty()) {
          val columnCount = cursor.getColumnCount()
          val plainSuffix = ".$name"
          val quotedSuffix = ".$name`"
          for (i in 0 until columnCount) {
            val columnName = cursor.getColumnName(i)
            if (columnName.length < plainSuffix.length + 1) continue
            if (
                columnName.endsWith(plainSuffix) ||
                    (columnName[0] == '`' && columnName.endsWith(quotedSuffix))
            ) {
              return i
            }
          }
        }
      }

      return -1
    }

    /**
     * Returns the same result as findColumnIndex, including -1 when nothing matches.
     */
    fun getColumnIndex(cursor: SQLiteStatement, name: String): Int = findColumnIndex(cursor, name)

    /**
     * Uses the same lookup, but throws IllegalArgumentException listing every available column,
     * joined with commas, when the name is not found.
     */
    fun getColumnIndexOrThrow(cursor: SQLiteStatement, name: String): Int {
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

    /**
     * Reports the edge effect's stretch distance on API 31 and up; earlier versions always report
     * 0.
     */
    fun edgeEffectDistance(effect: android.widget.EdgeEffect): Float {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) EdgeEffectCompat.getDistance(effect) else 0f
    }

    /**
     * On API 31 and up the pull is delegated, and the distance it consumed is returned. Earlier
     * versions call onPull directly and report the whole deltaDistance as consumed.
     */
    fun edgeEffectOnPull(effect: android.widget.EdgeEffect, deltaDistance: Float, displacement: Float): Float {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) EdgeEffectCompat.onPullDistance(effect, deltaDistance, displacement) else {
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
        // An http URL matches a b that equals it without its 7-character scheme.
        if (a.startsWith("http://")) return a.substring(7) == b
        return false
    }

    /**
     * Calls ViewGroup.suppressLayout directly from API 29, where it is public. Below that, the
     * same call is tried while reflectionAvailable is true. A NoSuchMethodError turns the flag off
     * for the rest of the process, so later calls do nothing.
     */
    fun setSuppressLayoutCompat(viewGroup: android.view.ViewGroup, suppressed: Boolean) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            viewGroup.suppressLayout(suppressed)
        } else {
            if (reflectionAvailable) {
                try {
                    viewGroup.suppressLayout(suppressed)
                } catch (e: NoSuchMethodError) {
                    reflectionAvailable = false
                }
            }
        }
    }

}
