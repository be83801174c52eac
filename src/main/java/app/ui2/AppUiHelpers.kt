@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.ui2

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.collection.MutableIntObjectMap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.internal.throwIllegalArgumentException
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.MeasuredPage
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BackgroundTextMeasurement
import androidx.compose.foundation.text.modifiers.TextStringSimpleElement
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.fromToken
import androidx.compose.material3.tokens.FilledCardTokens
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.relocation.BringIntoViewModifierNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.RoundedCornerCompat
import androidx.lifecycle.LiveData
import androidx.media3.common.Metadata
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.extractor.metadata.MetadataInputBuffer
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner
import app.codec.JsonCodec
import app.config.UrlPolicyContext
import app.continuation.LiveDataObserverStarterAlt
import app.continuation.PageController
import app.continuation.StringActionInvoker
import app.continuation.WebViewCallbacks
import app.matching.UrlMatcher
import app.theme.AppTheme
import app.ui.MainViewModel
import app.webview2.LabelText
import app.webview2.WebAppUtils
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.NullRequestDataException
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.animatable.AnimatableColorValue
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatablePointValue
import com.airbnb.lottie.model.content.GradientColor
import com.airbnb.lottie.parser.AnimatableValueParser
import com.airbnb.lottie.parser.ColorParser
import com.airbnb.lottie.parser.GradientColorParser
import com.airbnb.lottie.parser.IntegerParser
import com.airbnb.lottie.parser.KeyframesParser
import com.airbnb.lottie.parser.PointFParser
import com.airbnb.lottie.parser.moshi.JsonReader
import com.airbnb.lottie.utils.Utils
import com.airbnb.lottie.value.Keyframe
import com.evrodex.MainActivity
import com.evrodex.common_method_util.CommonMethodsUtil
import com.evrodex.core_resources.core_common_methods.setCoreSystemBarsColors
import com.google.android.material.progressindicator.DeterminateDrawable
import com.google.common.base.Preconditions
import config.ActionButtonConfig
import config.BottomSubItem
import config.BottomTabItem
import config.FloatingButtonPage
import config.OnboardingItem
import config.OnboardingSettings
import config.OpenModeRule
import config.RichBottomBar
import config.RichBottomBarEntry
import config.RichBottomBarSubEntry
import config.Settings
import icons.IconResolver
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import okio.FileSystem
import okio.Path
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.wrapWithContinuationImpl
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.reflect.KClass
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.Path as ComposePath

abstract class AppUiHelpers {

    companion object {
        /**
         * Builds one pager page. The content of item index is composed, and each piece is measured
         * with the Constraints packed in offset. The placeables then go into a MeasuredPage,
         * together with the key from itemProvider, the IntOffset packed in constraints, and the
         * given alignment and layout direction. The page's orientation is always vertical, and its
         * final flag is always false.
         */
        @JvmStatic
        fun createBlockItems(
            itemContents: LazyLayoutMeasureScope,
            index: Int,
            offset: Long,
            itemProvider: PagerLazyLayoutItemProvider,
            constraints: Long,
            density: Alignment.Horizontal,
            layoutDirection: LayoutDirection,
            measurePolicyIndex: Int,
            measurePolicyCache: MutableIntObjectMap<List<Placeable>>
        ): MeasuredPage {
            val orientation = Orientation.Vertical
            // The cache is keyed by index alone. If the constraints change between calls, the
            // cached placeables keep their old measured size unless the caller clears
            // measurePolicyCache first.
            val key = itemProvider.getKey(index)
            // Item lists are computed once per index and stored in measurePolicyCache. Later calls
            // for the same index reuse them without measuring again.
            val contentType = measurePolicyCache[index] ?: itemContents
                .compose(index)
                .map { (it as Measurable).measure(Constraints(offset)) }
                .also { measurePolicyCache[index] = it }
            return MeasuredPage(
                index,
                measurePolicyIndex,
                contentType,
                IntOffset(constraints),
                key,
                orientation,
                density,
                null,
                layoutDirection,
                false
            )
        }

        /**
         * Unwraps the KClass to its Java class without boxing, so Int::class gives the primitive
         * int class. A KClass that is not a ClassBasedDeclarationContainer makes the cast throw
         * ClassCastException.
         */
        @JvmStatic
        fun toJavaClass(kClass: KClass<*>): Class<*> = (kClass as ClassBasedDeclarationContainer).jClass

        /**
         * Does the same unwrapping, but a primitive class is swapped for its wrapper type. For
         * example, Int::class gives java.lang.Integer and a void class gives java.lang.Void.
         * Non-primitive classes come back unchanged.
         */
        @JvmStatic
        fun toBoxedJavaClass(kClass: KClass<*>): Class<*> {
            val c = (kClass as ClassBasedDeclarationContainer).jClass
            return if (c.isPrimitive) {
                when (c.name) {
                    "boolean" -> Boolean::class.javaObjectType
                    "char" -> Char::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    "int" -> Int::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "double" -> Double::class.javaObjectType
                    "void" -> java.lang.Void::class.java
                    else -> c
                }
            } else {
                c
            }
        }

        @JvmStatic
        fun getParcelableCompat(key: String, bundle: Bundle): Any? {
            // From API 34 the typed lookup is delegated. Below that, a value that is not an
            // ActivityResult comes back as null instead of causing a class-cast failure later.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Both branches give null when the key is missing from the bundle.
                bundle.getParcelable(key, ActivityResult::class.java)
            } else {
                val parcelable = bundle.getParcelable<Parcelable>(key)
                if (ActivityResult::class.java.isInstance(parcelable)) parcelable else null
            }
        }

        /**
         * Copies the display's rounded corner at position into the compat type. Before API 31 (S)
         * there is no platform lookup, so null is returned. On newer versions, a corner the
         * display lacks also gives null. A position outside 0 to 3 reported by the platform throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun getRoundedCornerInfo(display: Display, position: Int): RoundedCornerCompat? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val rounded = display.getRoundedCorner(position) ?: return null
                val pos = when (rounded.position) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    else -> throw IllegalArgumentException("Invalid position: " + rounded.position)
                }
                return RoundedCornerCompat(pos, rounded.radius, rounded.center.x, rounded.center.y)
            }
            return null
        }

        /**
         * Asks the package manager for an activity that handles the PICK_IMAGES action with the
         * given flags. A null result means no activity resolves.
         */
        @JvmStatic
        fun resolvePickImagesActivity(context: Context): ResolveInfo? {
            val intent = Intent("androidx.activity.result.contract.action.PICK_IMAGES")
            return context.packageManager.resolveActivity(
                intent,
                1114112
            )
        }

        /**
         * Maps an open-mode string to three states: "EXTERNAL" is true, "CUSTOM" is null, and
         * every other value, unknown ones included, is false. resolveOpenMode returns this value
         * for the first rule that applies.
         */
        @JvmStatic
        fun parseTriStateFlag(value: String): Boolean? = when (value) {
            "EXTERNAL" -> true
            "CUSTOM" -> null
            else -> false
        }

        /**
         * Gives the MIME filter for a media type. Images and videos each get their wildcard type,
         * and ImageAndVideo gets null because no single type covers both. Any other
         * VisualMediaType subclass throws NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun getMimeTypeFilter(filter: PickVisualMedia.VisualMediaType): String? = when (filter) {
            is PickVisualMedia.ImageOnly -> "image/*"
            is PickVisualMedia.VideoOnly -> "video/*"
            is PickVisualMedia.ImageAndVideo -> null
            else -> throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun isNotContinuationByte(b: Byte): Boolean {
            // UTF-8 continuation bytes (10xxxxxx) are -128..-65 as signed bytes; this is true for every other byte.
            return b > -65
        }

        /**
         * Loads url into the WebView with a Referer and any custom headers. A custom "Referer"
         * entry replaces the computed one, because putAll runs after it is set. For example, a
         * list at currentIndex 0 with no custom headers ends in a plain loadUrl(url).
         */
        @JvmStatic
        fun loadUrlWithHeaders(
            url: String,
            view: WebView,
            customHeaders: HashMap<String, String>,
            dataObject: PageController
        ) {
            try {
                // Handle w2n:// scheme
                if (url.startsWith("w2n://")) {
                    JsonCodec.dispatchNativeUrl(dataObject, url)
                } else {
                    // Send the current page as Referer along with any custom headers
                    val history = view.copyBackForwardList()
                    // Only an index of 1 or more sends a Referer, so the first page loaded into
                    // the view never carries one. The URL sent is the current entry's, despite the
                    // variable name.
                    if (history.currentIndex > 0) {
                        val previousUrl = history.getItemAtIndex(history.currentIndex).url
                        val headersToLoad = HashMap<String, String?>()
                        headersToLoad["Referer"] = previousUrl
                        // Add any custom headers if present
                        if (customHeaders.isNotEmpty()) {
                            headersToLoad.putAll(customHeaders)
                        }
                        view.loadUrl(url, headersToLoad)
                    } else {
                        // Without an earlier history entry, load with the custom headers only
                        if (customHeaders.isNotEmpty()) {
                            view.loadUrl(url, customHeaders)
                        } else {
                            view.loadUrl(url)
                        }
                    }
                }
            } catch (e: Exception) {
                // Fall back to a plain load on any failure
                view.loadUrl(url)
            }
        }

        /**
         * Parses colour keyframes at scale 1 with ColorParser and wraps them in a Lottie
         * animatable colour value.
         */
        @JvmStatic
        fun buildFirstChartData(c: JsonReader, l: LottieComposition): AnimatableColorValue =
            AnimatableColorValue(
                KeyframesParser.parse(
                    c,
                    l,
                    1.0f,
                    ColorParser.INSTANCE,
                    false
                )
            )


        /**
         * Unlike the other builders, this one delegates to AnimatableValueParser.parseFloat,
         * passing z through, and keeps only the keyframes of the result.
         */
        @JvmStatic
        fun buildSecondChartData(b: JsonReader, l: LottieComposition, z: Boolean): AnimatableFloatValue =
            AnimatableFloatValue(
                AnimatableValueParser.parseFloat(
                    b,
                    l,
                    z
                ).keyframes
            )


        /**
         * Parses gradient keyframes with a GradientColorParser built for count colour stops. Then,
         * for each keyframe whose start and end gradients have a different number of positions,
         * both gradients get the same sorted union of positions with duplicates removed.
         */
        @JvmStatic
        fun buildMergedChartData(c: JsonReader, l: LottieComposition, count: Int): AnimatableGradientColorValue {
            val parser = GradientColorParser(count)
            val keyframes = KeyframesParser.parse(
                c,
                l,
                1.0f,
                parser,
                false
            )

            for (i in keyframes.indices) {
                var keyframe = keyframes[i] as Keyframe<GradientColor>
                val startValue = keyframe.startValue as GradientColor?
                val endValue = keyframe.endValue as GradientColor?
                if (startValue != null && endValue != null) {
                    val startPositions = startValue.positions
                    val endPositions = endValue.positions
                    // Example: start positions [0, 0.5, 1] and end positions [0, 1] merge to [0,
                    // 0, 0.5, 1, 1], which dedupes to [0, 0.5, 1]. Lists of equal length are left
                    // alone, even when their positions differ.
                    if (startPositions.size != endPositions.size) {
                        // Merge both position lists into one sorted list without duplicates
                        val total = startPositions.size + endPositions.size
                        val merged = FloatArray(total)
                        System.arraycopy(startPositions, 0, merged, 0, startPositions.size)
                        System.arraycopy(endPositions, 0, merged, startPositions.size, endPositions.size)
                        Arrays.sort(merged)
                        // NaN equals no float, so the first sorted position is always kept. Each
                        // later position is kept only when it differs from the last kept one. This
                        // removes every duplicate because the array is sorted.
                        var last = Float.NaN
                        var uniqueCount = 0
                        for (k in 0 until total) {
                            val position = merged[k]
                            if (position != last) {
                                merged[uniqueCount] = position
                                uniqueCount++
                                last = merged[k]
                            }
                        }
                        val uniquePositions = Arrays.copyOfRange(merged, 0, uniqueCount)
                        keyframe = keyframe.copyWith(startValue.copyWithPositions(uniquePositions), endValue.copyWithPositions(uniquePositions))
                    }
                }
                // A keyframe whose start or end value is null is stored back unchanged.
                keyframes[i] = keyframe
            }

            // Each builder returns its own value type: colour, float, gradient colour, integer
            // or point.
            return AnimatableGradientColorValue(keyframes)
        }

        /**
         * Lays out a centred row of action buttons with 5 dp gaps and 10 dp of padding below. The
         * row spans the full width when fillWidth is set, or when the screen is in portrait and at
         * most 500 dp wide; otherwise it takes 60 percent. Example: a 411 dp wide phone in
         * portrait gets the full width, and the same phone in landscape gets 60 percent. A null
         * list gives an empty row, and null entries are skipped.
         */
        @JvmStatic
        @Composable
        fun buttonRow(
            buttons: List<*>?,
            fillWidth: Boolean = false,
            onClick: (Any?) -> Any?
        ) {
            val fullWidth = fillWidth
            // The width comes from the system-wide display metrics rather than the composition's
            // configuration. Only the orientation is read from LocalConfiguration.
            val screenWidthDp = (Resources.getSystem().displayMetrics.widthPixels /
                    Resources.getSystem().displayMetrics.density).toInt()
            // Configuration orientation 2 is landscape.
            val isLandscape = LocalConfiguration.current.orientation == 2
            val emptyModifier = Modifier
            val boxModifier = emptyModifier.fillMaxWidth(1.0f)
            Box(boxModifier, contentAlignment = Alignment.TopCenter) {
                // Narrow portrait screens and full-width rows span the whole width
                val rowModifier = emptyModifier.fillMaxWidth(
                    if (!isLandscape && screenWidthDp <= 500 || fullWidth) 1.0f else 0.6f
                ).padding(bottom = 10.dp)
                val verticalAlignment = Alignment.CenterVertically
                Row(rowModifier, Arrangement.spacedBy(5.dp), verticalAlignment) {
                    if (buttons != null) {
                        for (entry in buttons) {
                            val button = entry as ActionButtonConfig?
                            if (button != null) {
                                // Each button takes an equal share of the row, with the default
                                // text size.
                                actionButton(emptyModifier.weight(1f), button, onClick = onClick)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Parses integer keyframes at scale 1 with IntegerParser and wraps them in a Lottie
         * animatable integer value.
         */
        @JvmStatic
        fun buildThirdChartData(b: JsonReader, l: LottieComposition): AnimatableIntegerValue =
            AnimatableIntegerValue(
                KeyframesParser.parse(
                    b,
                    l,
                    1.0f,
                    IntegerParser.INSTANCE,
                    false
                )
            )

        /**
         * Registers onBack as a back handler while enabled is true. The composition must provide a
         * navigation-event owner or, failing that, an OnBackPressedDispatcherOwner. With neither,
         * IllegalStateException is thrown before any handler is registered. The owner found is
         * only checked for presence; BackHandler does the actual registering.
         */
        @JvmStatic
        @Composable
        fun backHandler(enabledParam: Boolean = true, onBack: () -> Any?) {
            val enabled = enabledParam
            var owner: Any? = LocalNavigationEventDispatcherOwner.current
            if (owner == null) {
                owner = LocalOnBackPressedDispatcherOwner.current
            }
            if (owner == null) {
                throw IllegalStateException("No NavigationEventDispatcherOwner was provided via LocalNavigationEventDispatcherOwner and no OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner. Please provide one of the two.")
            }
            // The handler is tied to the owner's dispatcher and to this call site, and is enabled
            // while the lifecycle is started; the library's own handler classes are private, so
            // its public BackHandler sets them up.
            BackHandler(enabled) { onBack.invoke() }
        }

        /**
         * Parses point keyframes with PointFParser, scaled by Utils.dpScale(). It is the only
         * builder here that passes true as the last KeyframesParser argument.
         */
        @JvmStatic
        fun buildFourthChartData(c: JsonReader, l: LottieComposition): AnimatablePointValue =
            AnimatablePointValue(
                KeyframesParser.parse(
                    c,
                    l,
                    Utils.dpScale(),
                    PointFParser.INSTANCE,
                    true
                )
            )

        /**
         * Shows a plain string with the given style, overflow, wrapping and line limits. Both line
         * limits must be positive and minLines may not exceed maxLines, or
         * IllegalArgumentException is thrown. The text element in the modifier chain handles the
         * string. The inner Layout has no children and sizes itself to the maximum width and
         * height of the constraints it receives.
         */
        @JvmStatic
        @Composable
        fun basicText(
            text: String,
            modifier: Modifier,
            style: TextStyle,
            overflow: TextOverflow,
            softWrap: Boolean,
            maxLines: Int,
            minLines: Int
        ) {
            if (!(minLines > 0 && maxLines > 0)) {
                throwIllegalArgumentException("both minLines $minLines and maxLines $maxLines must be greater than zero")
            }
            if (!(minLines <= maxLines)) {
                throwIllegalArgumentException("minLines $minLines must be less than or equal to maxLines $maxLines")
            }
            if (LocalSelectionRegistrar.current != null) {
                throw ClassCastException()
            }
            val fontFamilyResolver = LocalFontFamilyResolver.current
            // Prefetch the layout in the background only for mid-sized texts, on API 28 and up
            // with enough cores, when a background executor is provided
            BackgroundTextMeasurement(text, style, fontFamilyResolver, softWrap)
            val textModifier = modifier.then(TextStringSimpleElement(text, style, fontFamilyResolver, overflow, softWrap, maxLines, minLines))
            Layout(textModifier, MeasurePolicy { _, constraints -> layout(constraints.maxWidth, constraints.maxHeight) {} })
        }

        /**
         * Adds an integer offset to a float pair. In each Long, the high 32 bits hold x and the
         * low 32 bits hold y. Example: floats (1.5, 2.0) plus ints (2, -1) give floats (3.5, 1.0),
         * repacked the same way.
         */
        @JvmStatic
        fun addPackedFloats(packedFloats: Long, packedInts: Long): Long {
            // packedFloats holds two packed floats, packedInts two packed ints
            val x = Float.fromBits((packedFloats shr 32).toInt()) + (packedInts shr 32).toInt()
            val y = Float.fromBits((packedFloats and 4294967295L).toInt()) + (packedInts and 4294967295L).toInt()

            // The y bits are masked before the or, so a negative float's sign extension cannot
            // overwrite x in the high half.
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 4294967295L)
        }

        /**
         * Builds the rich bottom bar for the bar at selectedIndex in the current settings. It
         * writes the bar's colours, density scale and icon size into the view model and turns each
         * entry into a BottomTabItem. It collects dropdown children into groups and, when the view
         * model marks a group as expanded, shows that group through ComposeHelpers.composeContent.
         * Finally it draws the bar with richBottomBarRow. With selectedIndex -1, no settings, or
         * an index past the list, nothing is composed.
         */
        @JvmStatic
        @Composable
        fun richBottomBarContent(
            selectedIndex: Int,
            activity: MainActivity,
            richBottomItemOnClick: (Any?, Any?) -> Any?,
            lifecycleOwner: LiveData<*>,
            callBack: () -> Any?,
            hostActivity: MainActivity,
            richBottomBarViewModel: MainViewModel
        ) {
            val barColor = richBottomBarViewModel.query
            val densityDpi = activity.resources.displayMetrics.densityDpi
            val expandedState = richBottomBarViewModel.expandableStateCopy.collectAsState()
            val expandedIndexState = richBottomBarViewModel.configFlow.collectAsState()
            val configState = richBottomBarViewModel.configState.collectAsState()
            // The item list is re-read only when the settings object changes; recomposing with the
            // same settings keeps the remembered list.
            val itemsState = remember(configState.value as Settings?) {
                val config = configState.value as Settings?
                mutableStateOf(config?.richBottomBars)
            }
            val config = configState.value as Settings?
            val dropdownFlags = ArrayList<Any?>()
            // The density scale is chosen by dpi range. 0 to 120 gives 0.75, 121 to 160 gives 1.0,
            // 161 to 240 gives 1.25, 241 to 320 gives 1.5, 321 to 480 gives 2.0, and 481 to 640
            // gives 3.0. Anything above 640, or negative, gives 1.0. Example: 440 dpi falls in the
            // 2.0 range.
            val scale: Float
            if (densityDpi >= 0 && densityDpi < 121) {
                scale = 0.75f
            } else if (120 > densityDpi || densityDpi >= 161) {
                scale = if (160 <= densityDpi && densityDpi < 241) {
                    1.25f
                } else if (240 <= densityDpi && densityDpi < 321) {
                    1.5f
                } else if (320 <= densityDpi && densityDpi < 481) {
                    2.0f
                } else if (480 <= densityDpi && densityDpi < 641) {
                    3.0f
                } else {
                    1.0f
                }
            } else {
                scale = 1.0f
            }
            val buttons = ArrayList<Any?>()
            val floatingIndexState = remember { mutableStateOf(1) }
            val dropdownGroups = ArrayList<Any?>()
            val itemColorState = remember { mutableStateOf("") }
            val barColorState = remember { mutableStateOf("") }
            // This is a plain local that starts each composition as false. It turns true only if
            // an entry of type floating_button is seen during this pass.
            var hasFloatingButton = remember(selectedIndex) { false }
            if (selectedIndex != -1) {
                val items = itemsState.value as List<*>?
                if ((items?.size ?: 0) > selectedIndex) {
                    val currentItems = itemsState.value as List<*>?
                    val item = currentItems?.get(selectedIndex) as RichBottomBar?
                    if (item != null) {
                        // The bar's item colour and background colour are required; a bar missing
                        // either one throws NullPointerException here.
                        val itemColor = item.itemColor!!
                        itemColorState.value = itemColor
                        val itemBarColor = item.backgroundColor!!
                        barColorState.value = itemBarColor
                        richBottomBarViewModel.scale.value = scale
                        val iconSize = item.iconSize
                        if (iconSize != null) {
                            // The configured icon size is stored tripled: 24 becomes 24 × 2 × 1.5
                            // = 72. Without a configured icon size, the stored value is left as it
                            // was.
                            val doubled = iconSize * 2
                            richBottomBarViewModel.progress.value = doubled * 1.5f
                        }
                        // Five view model fields are filled here: query gets the bar colour, url
                        // the item colour, loading the label colour, hint the selected-item colour
                        // and title the floating-button colour. richBottomBarRow parses each one
                        // back with Color.parseColor.
                        val barColorValue = barColorState.value as String?
                        barColor.value = barColorValue ?: "#00ffff"
                        val itemColorValue = itemColorState.value as String?
                        richBottomBarViewModel.url.value = itemColorValue ?: "#000fff"
                        richBottomBarViewModel.loading.value = item.labelColor ?: "#000fff"
                        richBottomBarViewModel.hint.value = item.selectedItemColor ?: "#000fff"
                        richBottomBarViewModel.title.value = item.floatingButtonColor ?: "#000fff"
                        val entries = item.entries
                        if (entries != null) {
                            var index = 0
                            var dropdownCount = 0
                            for (entryObject in entries) {
                                val entry = entryObject as RichBottomBarEntry
                                val type = entry.type
                                val isDropdown = entry.isDropdown
                                val icon = entry.icon
                                val label = entry.label
                                val drawable = IconResolver.resolve(hostActivity, icon)
                                // Dropdown entries get a generated id, numbered among dropdowns
                                // only. Example: entries [tab, dropdown, tab, dropdown] get ids
                                // [tab id, expandable_button-0, tab id, expandable_button-1].
                                val id = if (isDropdown == true) {
                                    "expandable_button-" + dropdownCount
                                } else {
                                    entry.id
                                }
                                buttons.add(BottomTabItem(id, label, drawable, icon, type, entry.isDropdown))
                                // If several entries are floating buttons, the last one's index
                                // and style are kept. The floating style defaults to "Inward".
                                if (entry.type == "floating_button") {
                                    floatingIndexState.value = index
                                    richBottomBarViewModel.message.value = entry.floatingStyle ?: "Inward"
                                    hasFloatingButton = true
                                }
                                if (isDropdown == true) {
                                    val subItems = ArrayList<Any?>()
                                    val children = entry.children
                                    if (children != null) {
                                        for (childObject in children) {
                                            val child = childObject as RichBottomBarSubEntry?
                                            if (child != null) {
                                                val childIcon = child.icon
                                                val childDrawable = IconResolver.resolve(hostActivity, childIcon)
                                                subItems.add(BottomSubItem(childDrawable, childIcon, child.label, child.id))
                                            }
                                        }
                                    }
                                    // Only a dropdown with at least one non-null child adds a
                                    // group, but every dropdown adds its showLabels flag, which is
                                    // false when unset.
                                    if (subItems.isNotEmpty()) {
                                        dropdownGroups.add(subItems)
                                    }
                                    dropdownCount++
                                    dropdownFlags.add(entry.showLabels ?: false)
                                }
                                index++
                            }
                        }
                        // With no group at all there is nothing to show (and no range to clamp
                        // into).
                        if ((expandedState.value as Boolean) && dropdownGroups.isNotEmpty() &&
                            (expandedIndexState.value as Number).toInt() < dropdownFlags.size
                        ) {
                            // start is the expanded index clamped into the group range, and end is
                            // start + 1 capped at the group count, so exactly one group is shown.
                            // Example: expanded index 1 with three groups shows sublist(1, 2). The
                            // label flag is read at the unclamped index, which the condition above
                            // keeps below the number of flags.
                            val start = (expandedIndexState.value as Number).toInt().coerceIn(0, dropdownGroups.size - 1)
                            val next = start + 1
                            val size = dropdownGroups.size
                            val end = if (next > size) size else next
                            val showLabels = dropdownFlags[(expandedIndexState.value as Number).toInt()] as Boolean
                            val selectedItemColor = itemColorState.value as String?
                            val selectedBarColor = barColorState.value as String?
                            val backgroundColor = barColor.value as String?
                            val groups: Iterable<*> = dropdownGroups.subList(start, end)
                            // The open group's children are copied into a fresh list before being
                            // handed on.
                            val flattened = ArrayList<Any?>()
                            for (group in groups) {
                                flattened.addAll(group as Iterable<*>)
                            }
                            ComposeHelpers.composeContent(
                                lifecycleOwner, callBack, ArrayList(flattened), hostActivity, richBottomItemOnClick,
                                selectedItemColor, selectedBarColor, showLabels, backgroundColor
                            )
                        }
                        val itemFlag = item.showLabels
                        // The row is drawn after the dropdown content, whether or not a group is
                        // open.
                        richBottomBarRow(
                            hasFloatingButton, buttons, (floatingIndexState.value as Number).toInt(),
                            richBottomBarViewModel, richBottomItemOnClick, itemFlag
                        )
                    }
                }
            }
        }

        /**
         * The bar's buttons on the bar colour, each an equal share: the icon in the item colour
         * (the selected one in the selected-item colour) and, when [showLabels], its label. The
         * floating button (at [floatingIndex]) is a round button in the floating-button colour;
         * with a style other than "Inward" it rises half out of the bar. A tap hands the
         * button's value and index to [onClick].
         */
        @Composable
        private fun richBottomBarRow(
            hasFloatingButton: Boolean,
            buttons: List<*>,
            floatingIndex: Int,
            viewModel: MainViewModel,
            onClick: (Any?, Any?) -> Any?,
            showLabels: Boolean?
        ) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // each of these view model values must already hold a colour string.
            val barColor = ComposeColor(Color.parseColor(viewModel.query.value as String))
            val itemColor = ComposeColor(Color.parseColor(viewModel.url.value as String))
            val labelColor = ComposeColor(Color.parseColor(viewModel.loading.value as String))
            val selectedColor = ComposeColor(Color.parseColor(viewModel.hint.value as String))
            val floatingColor = ComposeColor(Color.parseColor(viewModel.title.value as String))
            // The stored icon size is three times the configured one; 24 dp when none is set.
            val storedIconSize = (viewModel.progress.value as Number).toFloat()
            // Example: a stored 72 gives 24 dp, and a stored 0 or negative value gives the 24 dp
            // default.
            val iconSize = if (storedIconSize > 0f) (storedIconSize / 3f).dp else 24.dp
            // The highlighted tab comes from the view model, not from the selectedIndex passed to
            // richBottomBarContent. richBottomBar sets it to -1 when the bar changes, which leaves
            // every icon in the item colour.
            val selectedIndex = (viewModel.selectedIndex.value as Number).toInt()
            Row(
                Modifier.fillMaxWidth(1.0f).background(barColor), Arrangement.SpaceEvenly, Alignment.CenterVertically
            ) {
                for ((index, entry) in buttons.withIndex()) {
                    val button = entry as BottomTabItem
                    val tint = if (index == selectedIndex) selectedColor else itemColor
                    // Coil loads the button's drawable; the painter is remembered at this call
                    // site for each button position.
                    val painter = rememberAsyncImagePainter(button.drawable)
                    if (hasFloatingButton && index == floatingIndex) {
                        // Example: with 24 dp icons the circle is 48 dp across and, for any style
                        // but "Inward", moves 24 dp up.
                        val lift = if (viewModel.message.value == "Inward") 0.dp else -iconSize
                        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                            Box(
                                Modifier.offset(y = lift).size(iconSize * 2).clip(CircleShape).background(floatingColor)
                                    .clickable { onClick(button.value, index) },
                                contentAlignment = Alignment.Center
                            ) {
                                // The floating button never shows a label, even when showLabels is
                                // true.
                                Icon(painter, button.label, Modifier.size(iconSize), tint = tint)
                            }
                        }
                    } else {
                        Column(
                            Modifier.weight(1f).clickable { onClick(button.value, index) }.padding(vertical = 6.dp),
                            Arrangement.spacedBy(2.dp), Alignment.CenterHorizontally
                        ) {
                            Icon(painter, button.label, Modifier.size(iconSize), tint = tint)
                            if (showLabels == true) {
                                Text(
                                    button.label ?: "", color = if (index == selectedIndex) selectedColor else labelColor,
                                    fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Reads a value stored in up to three fields. First firstBits bits are read; if they are
         * all ones, secondBits more are read and added; if those are all ones too, thirdBits more
         * are read and added. Returns -1 when a needed field is not fully available, and bits
         * already read stay consumed. Example with (5, 8, 16): reading 31 then 10 gives 41, while
         * reading 7 gives 7 alone.
         */
        @JvmStatic
        fun readEscapedValue(reader: ParsableBitArray, firstBits: Int, secondBits: Int, thirdBits: Int): Int {
            // Widths are capped at 31 so that 1 shl width fits an Int. The addExact call then
            // throws ArithmeticException if the largest possible value would overflow.
            Assertions.checkArgument(Math.max(Math.max(firstBits, secondBits), thirdBits) <= 31)
            val firstEscape = (1 shl firstBits) - 1
            val secondEscape = (1 shl secondBits) - 1
            Math.addExact(Math.addExact(firstEscape, secondEscape), 1 shl thirdBits)
            if (reader.bitsLeft() >= firstBits) {
                var value = reader.readBits(firstBits)
                if (value == firstEscape) {
                    if (reader.bitsLeft() < secondBits) {
                        return -1
                    }
                    val extension = reader.readBits(secondBits)
                    value += extension
                    if (extension == secondEscape) {
                        if (reader.bitsLeft() < thirdBits) {
                            return -1
                        }
                        return reader.readBits(thirdBits) + value
                    }
                }
                return value
            }
            return -1
        }

        /**
         * Draws a config-driven button as a Card with a border and a centred label. Colours come
         * from hex strings with defaults: the container "#FF2452", the content white, and the
         * border the background colour or else white. The border is borderWidth dp wide, and the
         * label is padded by 1.4 times that. Example: borderWidth 2 gives a 2 dp border and 2.8 dp
         * of label padding. A tap hands the whole ActionButtonConfig to onClick.
         */
        @JvmStatic
        @Composable
        fun actionButton(
            modifier: Modifier = Modifier,
            button: ActionButtonConfig,
            textSize: Float = 16f,
            onClick: (Any?) -> Any?
        ) {
            val backgroundColorHex = button.backgroundColor
            val cornerPercent = button.cornerPercent
            val borderWidth = button.borderWidth
            val buttonModifier = modifier
            val size = textSize
            val scaledBorder = (if (borderWidth != null) borderWidth.toFloat() else 0f) * 1.4f
            val fillModifier = buttonModifier.fillMaxWidth(1.0f)
            val borderWidthValue = if (borderWidth != null) borderWidth.toFloat() else 0f
            // cornerPercent is a percentage of the button size; null gives square corners.
            val shape = RoundedCornerShape(cornerPercent ?: 0)
            var borderColorHex = button.borderColor
            if (borderColorHex == null) {
                borderColorHex = backgroundColorHex ?: "#FFFFFF"
            }
            val borderColor = ComposeColor(Color.parseColor(borderColorHex))
            val brush = SolidColor(borderColor)
            val borderedModifier = fillModifier.border(borderWidthValue.dp, brush, shape).padding(1.dp)
            // The click sits on the modifier chain rather than on the Card, so the whole bordered
            // box reacts to taps.
            val clickableModifier = borderedModifier.clickable { onClick(button) }
            val containerColor = ComposeColor(Color.parseColor(backgroundColorHex ?: "#FF2452"))
            val contentColorHex = button.contentColor
            val contentColor = ComposeColor(Color.parseColor(contentColorHex ?: "#FFFFFF"))
            val disabledContainerColor = ComposeColor.Unspecified
            val disabledContentColor = contentColor.copy(alpha = 0.38f)
            val colorScheme = MaterialTheme.colorScheme
            // The theme's default card colours are built once per colour scheme and cached on it;
            // later buttons reuse the cached value.
            var buttonDefaults = colorScheme.defaultCardColorsCached
            if (buttonDefaults == null) {
                val role = FilledCardTokens.ContainerColor
                buttonDefaults = CardColors(
                    colorScheme.fromToken(role),
                    colorScheme.contentColorFor(colorScheme.fromToken(role)),
                    colorScheme.fromToken(FilledCardTokens.DisabledContainerColor).copy(alpha = FilledCardTokens.DisabledContainerOpacity).compositeOver(colorScheme.fromToken(role)),
                    colorScheme.contentColorFor(colorScheme.fromToken(role)).copy(alpha = 0.38f)
                )
                colorScheme.defaultCardColorsCached = buttonDefaults
            }
            // An unspecified color (value 16) falls back to the theme default
            val resolvedContainer = if (containerColor != ComposeColor.Unspecified) containerColor else buttonDefaults.containerColor
            val resolvedContent = if (contentColor == ComposeColor.Unspecified) buttonDefaults.contentColor else contentColor
            val resolvedDisabledContainer =
                if (disabledContainerColor == ComposeColor.Unspecified) buttonDefaults.disabledContainerColor else disabledContainerColor
            val resolvedDisabledContent =
                if (disabledContentColor != ComposeColor.Unspecified) disabledContentColor else buttonDefaults.disabledContentColor
            val colors = CardColors(resolvedContainer, resolvedContent, resolvedDisabledContainer, resolvedDisabledContent)
            Card(
                clickableModifier, RoundedCornerShape(cornerPercent ?: 0), colors,
                content = {
                    // The label, in the content colour, clear of the border.
                    Text(
                        button.text ?: "", Modifier.fillMaxWidth(1.0f).padding(scaledBorder.dp), fontSize = size.sp,
                        textAlign = TextAlign.Center
                    )
                }
            )
        }

        /**
         * Rounds both halves of a packed float pair to ints and repacks them with x high and y
         * low. Math.round takes the nearest int, with halves going up, so (1.5, -2.5) becomes (2,
         * -2). The y value is masked so a negative result does not sign-extend over x.
         */
        @JvmStatic
        fun roundPackedFloats(packed: Long): Long {
            val roundedX = Math.round(Float.fromBits((packed shr 32).toInt()))
            return (Math.round(Float.fromBits((packed and 4294967295L).toInt())).toLong() and 4294967295L) or
                    (roundedX.toLong() shl 32)
        }

        @JvmStatic
        fun buildErrorResult(
            request: ImageRequest,
            throwable: Throwable
        ): ErrorResult {
            val image: Drawable? = if (throwable is NullRequestDataException) {
                // For a NullRequestDataException, the request's own fallback and its defaults'
                // fallback are tried first, then the error image and the default error image.
                // Other failures try only the two error images. The result may be null.
                val fallback = request.fallback
                val defaults = request.defaults
                (fallback as Drawable?)
                    ?: (defaults.fallback as Drawable?)
                    ?: (request.error as Drawable?)
                    ?: (defaults.error as Drawable?)
            } else {
                (request.error as Drawable?)
                    ?: (request.defaults.error as Drawable?)
            }
            // Wraps the chosen drawable, which may be null, together with the request and the
            // throwable into Coil's ErrorResult.
            return ErrorResult(image, request, throwable)
        }

        /**
         * Multiplies two longs and clamps the result to Long.MAX_VALUE or Long.MIN_VALUE instead
         * of wrapping. Example: 2^40 times 2^30 overflows, and because the signs agree the result
         * is Long.MAX_VALUE. With -2^40 as the first operand, the result is Long.MIN_VALUE.
         */
        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            // Adds the leading-zero counts of a, ~a, b and ~b. That sum shows how many
            // significant bits the two operands use together.
            val numberOfLeadingZeros = java.lang.Long.numberOfLeadingZeros(a)

            val leadingZeros = java.lang.Long.numberOfLeadingZeros(a.inv()) + numberOfLeadingZeros +
                    java.lang.Long.numberOfLeadingZeros(b) +
                    java.lang.Long.numberOfLeadingZeros(b.inv())
            // More than 65 leading zeros in total means the two operands have at most about 62
            // significant bits between them, so the plain product fits in a Long.
            if (leadingZeros > 65) {
                return a * b
            }
            // a xor b ushr 63 is 1 when the signs differ, and Long.MAX_VALUE + 1 wraps to
            // Long.MIN_VALUE. So limit is the bound on the side where the true product falls.
            val limit = Long.MAX_VALUE + (a xor b ushr 63)
            if (leadingZeros < 64) {
                return limit
            }
            // MIN_VALUE times a negative number overflows, yet the division check below would miss
            // the case a = -1: the wrapped product MIN_VALUE divided by -1 gives MIN_VALUE back.
            if (b == Long.MIN_VALUE && a < 0) {
                return limit
            }
            val result = a * b
            // In the borderline sums 64 and 65, dividing back by `a` reveals wraparound. A zero `a`
            // never overflows.
            if (a != 0L && result / a != b) {
                return limit
            }
            return result
        }

        /**
         * Draws the floating button for the page at selectedIndex, but only when that index is
         * valid and the button's visible flag is set. selectedIndex starts at -1 and is handed to
         * the LaunchedEffect block, which restarts whenever the pages list changes. The button is
         * a 56 dp box with 7 dp side and 10 dp bottom padding. It sits at the bottom left for
         * LEFT, bottom centre for CENTER, and bottom right for anything else, null included.
         */
        @JvmStatic
        @Composable
        fun floatingButton(dataObject: PageController) {
            val innerAlignment = Alignment.TopStart
            val endAlignment = Alignment.BottomEnd
            val centerAlignment = Alignment.BottomCenter
            val startAlignment = Alignment.BottomStart
            val selectedIndex = remember { mutableIntStateOf(-1) }
            val visibleState = dataObject.floatingButtonModel.visible.collectAsState()
            val buttons = dataObject.appConfig.floatingButton?.pages
            val effectHolder = remember(dataObject) { LiveDataObserverStarterAlt(dataObject, selectedIndex, null) }
            LaunchedEffect(buttons, block = effectHolder as suspend CoroutineScope.() -> Unit)
            if (selectedIndex.intValue != -1 && visibleState.value) {
                val count = dataObject.appConfig.floatingButton?.pages?.size ?: 0
                if (count > selectedIndex.intValue) {
                    val button = dataObject.appConfig.floatingButton?.pages?.get(selectedIndex.intValue) as FloatingButtonPage?
                    if (button != null) {
                        val shapeType = button.shape
                        val colorHex = button.backgroundColor
                        val position = button.position
                        var imageUrl = button.imageUrl
                        val assetName = button.image
                        // The asset drawable is decoded once per asset name. A missing asset gives
                        // a null painter, while other I/O errors propagate.
                        val painter = remember(assetName) {
                            var painterHolder: BitmapPainter?
                            if (assetName != null) {
                                painterHolder = null
                                val drawable: Drawable? = try {
                                    val stream = dataObject.activity.assets.open(assetName)
                                    stream.use { Drawable.createFromStream(it, null) }
                                } catch (e: FileNotFoundException) {
                                    null
                                }
                                if (drawable != null) {
                                    val bitmap = drawable.toBitmap()
                                    painterHolder = BitmapPainter(bitmap.asImageBitmap())
                                }
                            } else {
                                painterHolder = null
                            }
                            painterHolder
                        }
                        val contentScale = ContentScale.Inside
                        val rectangleShape = RectangleShape
                        // A remote http image is used only while the live preview is visible. In
                        // every other case the bundled asset painter is drawn, and with no painter
                        // nothing is drawn at all.
                        if (imageUrl != null && imageUrl.startsWith("http") &&
                            CommonMethodsUtil.livePreviewActivityVisibleState
                        ) {
                            val alignment = if (position == "LEFT") {
                                startAlignment
                            } else if (position == "CENTER") {
                                centerAlignment
                            } else {
                                endAlignment
                            }
                            val backgroundColor = if (colorHex != null) ComposeColor(Color.parseColor(colorHex)) else ComposeColor.Transparent
                            // A "SQUARE" shape gets 5 dp corner rounding. Every other shape is
                            // fully rounded at 100 dp.
                            val cornerPercent = if (shapeType == "SQUARE") 5f else 100f
                            val fillMaxSize = Modifier.fillMaxSize()
                            val sidePadding = 7f
                            val outerModifier = fillMaxSize.padding(start = sidePadding.dp, end = sidePadding.dp, bottom = 10.dp)
                            Box(outerModifier, contentAlignment = alignment) {
                                val buttonModifier = Modifier.size(56.dp).clip(RoundedCornerShape(cornerPercent.dp)).background(
                                    backgroundColor,
                                    rectangleShape
                                )
                                val interactionSource = remember { MutableInteractionSource() }
                                // The click handler is remembered per page and controller. The
                                // live-preview branch passes 0 as the invoker's last argument, and
                                // the asset branch passes 1.
                                val clickHolder = remember(button, dataObject) { StringActionInvoker(button, dataObject, 0) }
                                val clickableModifier = buttonModifier.clickable(interactionSource, null) { clickHolder.invoke() }
                                Box(clickableModifier, contentAlignment = innerAlignment) {
                                    if (!CommonMethodsUtil.livePreviewActivityVisibleState || imageUrl?.startsWith("http") != true) {
                                        imageUrl = assetName
                                    }
                                    AsyncImage(
                                        imageUrl, null,
                                        fillMaxSize.background(backgroundColor, rectangleShape).clip(RoundedCornerShape(cornerPercent.dp)),
                                        contentScale = contentScale
                                    )
                                }
                            }
                        } else {
                            if (painter != null) {
                                val alignment = if (position == "LEFT") {
                                    startAlignment
                                } else if (position == "CENTER") {
                                    centerAlignment
                                } else {
                                    endAlignment
                                }
                                val backgroundColor: ComposeColor
                                if (colorHex != null) {
                                    backgroundColor = ComposeColor(Color.parseColor(colorHex))
                                } else {
                                    backgroundColor = ComposeColor.Transparent
                                }
                                val cornerPercent = if (shapeType == "SQUARE") 5f else 100f
                                val fillMaxSize = Modifier.fillMaxSize()
                                val sidePadding = 7f
                                val outerModifier = fillMaxSize.padding(start = sidePadding.dp, end = sidePadding.dp, bottom = 10.dp)
                                Box(outerModifier, contentAlignment = alignment) {
                                    val buttonModifier = Modifier.size(56.dp).clip(RoundedCornerShape(cornerPercent.dp)).background(
                                        backgroundColor,
                                        rectangleShape
                                    )
                                    val interactionSource = remember { MutableInteractionSource() }
                                    val clickHolder = remember(button, dataObject) { StringActionInvoker(button, dataObject, 1) }
                                    val clickableModifier = buttonModifier.clickable(interactionSource, null) { clickHolder.invoke() }
                                    Box(clickableModifier, contentAlignment = innerAlignment) {
                                        Image(
                                            painter, null,
                                            fillMaxSize.background(backgroundColor, rectangleShape).clip(RoundedCornerShape(cornerPercent.dp)),
                                            contentScale = contentScale
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun buildJson(builderAction: (JsonBuilder) -> Any?): Json {
            // Each call builds a new Json instance; Json.Default itself is left as it is.
            val from = Json.Default
            // The builder starts as a copy of the default configuration and module, and
            // builderAction then changes what it needs; the library checks the result.
            return Json(from) { builderAction.invoke(this) }
        }

        /**
         * Sets up the onboarding flow and then draws onboardingPager inside AppTheme. It creates
         * remembered config and page-count state, a dispose effect, system-bar colouring in live
         * preview, and a pager state. The page count is the number of configured pages, or 0 when
         * the config or its page list is null. It is recomputed only when the onboarding config
         * object changes.
         */
        @JvmStatic
        @Composable
        fun onboardingScreen(dataObject: PageController, activity: MainActivity, onClick: (Any?) -> Any?) {
            val imageLoadedState = remember { mutableStateOf(false) }
            // The onboarding configuration must be present. A null onboarding throws.
            val onboarding = dataObject.appConfig.onboarding!!
            val configState = remember(onboarding.config) {
                val currentOnboarding = dataObject.appConfig.onboarding!!
                mutableStateOf(currentOnboarding.config)
            }
            // The WebViewCallbacks object is created once per controller and run as a
            // DisposableEffect keyed on Unit. It runs once when the screen enters composition, and
            // the dispose it returns runs when the screen leaves.
            val disposeHolder = remember(dataObject) { WebViewCallbacks(dataObject, 10) }
            DisposableEffect(Unit) { disposeHolder.invoke(this) as DisposableEffectResult }
            if (CommonMethodsUtil.livePreviewActivityVisibleState) {
                val settings = dataObject.appConfig
                // A config change in live preview sets the onboarding's system-bar colours again.
                val refreshHolder: suspend CoroutineScope.() -> Unit = remember(dataObject) { { setCoreSystemBarsColors(dataObject) } }
                LaunchedEffect(settings, block = refreshHolder)
            }
            val latestOnboarding = dataObject.appConfig.onboarding!!
            val pageCount = remember(latestOnboarding.config) {
                val config = configState.value
                val size = config?.pages?.size ?: 0
                mutableIntStateOf(size)
            }
            // The pager reads the count through a remembered lambda, so a new value in pageCount
            // changes the page count without recreating the pager state.
            val pageCountProvider = remember(pageCount) { { pageCount.intValue } }
            val pagerState = rememberPagerState(pageCount = pageCountProvider)
            val coroutineScope = rememberCoroutineScope()
            AppTheme {
                onboardingPager(dataObject, configState, pagerState, coroutineScope, onClick, pageCount, imageLoadedState)
            }
        }

        /**
         * The onboarding pages on the onboarding background, with the page dots at the bottom. A
         * page's button leads to the next page, and on the last page hands on to [onClick]; a dot
         * leads to its page.
         */
        @Composable
        private fun onboardingPager(
            dataObject: PageController,
            configState: MutableState<OnboardingSettings?>,
            pagerState: PagerState,
            coroutineScope: CoroutineScope,
            onClick: (Any?) -> Any?,
            pageCount: MutableIntState,
            imageLoadedState: MutableState<Boolean>
        ) {
            val config = configState.value
            val pages = config?.pages ?: emptyList()
            val backgroundColor = ComposeColor(Color.parseColor(config?.backgroundColor ?: "#FFFFFF"))
            Box(Modifier.fillMaxSize().background(backgroundColor, RectangleShape)) {
                HorizontalPager(pagerState, Modifier.fillMaxSize()) { index ->
                    val page = pages.getOrNull(index)
                    // Each page is a JSON object. "items" decodes to a list of OnboardingItem and
                    // "button" to an ActionButtonConfig, with unknown keys ignored and lenient
                    // parsing. A field that is missing or JSON null counts as absent, and a field
                    // of the wrong shape makes decoding throw.
                    val items = onboardingPageField(page, "items")?.let {
                        onboardingJson.decodeFromJsonElement(ListSerializer(OnboardingItem.serializer()), it)
                    } ?: emptyList()
                    val button = onboardingPageField(page, "button")?.let {
                        onboardingJson.decodeFromJsonElement(ActionButtonConfig.serializer(), it)
                    }
                    // showButton and topPaddingPercent must be JSON primitives when present, or
                    // the cast throws ClassCastException. A primitive of the wrong kind gives
                    // null.
                    val showButton = (onboardingPageField(page, "showButton") as JsonPrimitive?)?.booleanOrNull
                    val topPaddingPercent = (onboardingPageField(page, "topPaddingPercent") as JsonPrimitive?)?.intOrNull
                    onboardingPage(dataObject, items, showButton, button, { clicked ->
                        if (index < pageCount.intValue - 1) {
                            coroutineScope.launch { pagerState.animateScrollToPage(index + 1) }
                        } else {
                            onClick(clicked)
                        }
                    }, topPaddingPercent)
                }
                // The dots take the current page's indicator settings; plain circles by default.
                val currentPage = pages.getOrNull(pagerState.currentPage)
                Box(Modifier.align(Alignment.BottomCenter)) {
                    pageIndicator(
                        pageCount.intValue, pagerState,
                        (onboardingPageField(currentPage, "selectedColor") as JsonPrimitive?)?.contentOrNull,
                        (onboardingPageField(currentPage, "unselectedColor") as JsonPrimitive?)?.contentOrNull,
                        (onboardingPageField(currentPage, "indicatorType") as JsonPrimitive?)?.contentOrNull ?: "circle"
                    ) { target -> coroutineScope.launch { pagerState.animateScrollToPage(target as Int) } }
                }
            }
        }

        /**
         * A shared parser for page fields, so unknown keys in the config do not fail decoding and
         * loosely written values are accepted.
         */
        private val onboardingJson = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        /** The [key] of an onboarding page (a JSON object in the config), or null when it is absent or null. */
        private fun onboardingPageField(page: JsonElement?, key: String): JsonElement? {
            val value = (page as? JsonObject)?.get(key)
            return if (value == null || value is JsonNull) null else value
        }

        /**
         * Skips a fixed 11-bit prefix, then reads two flag bits. It skips 5 more bits when the
         * first flag is set and 6 more when the second is set. Example: with both flags set, 3 + 8
         * + 2 + 5 + 6 = 24 bits are consumed; with neither set, 13 are.
         */
        @JvmStatic
        fun skipFlaggedFields(reader: ParsableBitArray) {
            reader.skipBits(3)
            reader.skipBits(8)
            val hasFirst = reader.readBit()
            val hasSecond = reader.readBit()
            if (hasFirst) {
                reader.skipBits(5)
            }
            if (hasSecond) {
                reader.skipBits(6)
            }
        }

        /**
         * Colours both system bars with the onboarding background colour, or white when it is
         * unset. A null lightSystemBars counts as false. The call goes to the four-argument
         * overload from core_common_methods.
         */
        @JvmStatic
        fun setCoreSystemBarsColors(dataObject: PageController) {
            val mainActivity = dataObject.mainActivity
            val color = dataObject.appConfig.onboarding?.config?.backgroundColor ?: "#FFFFFF"
            val sysColor = dataObject.appConfig.onboarding?.config?.backgroundColor ?: "#FFFFFF"
            setCoreSystemBarsColors(mainActivity, color, sysColor, dataObject.appConfig.lightSystemBars == true)
        }

        /**
         * Skips a block whose layout depends on a 2-bit type. Type 0 skips 6 more bits. Types 1 to
         * 3 first read an entry count as readEscapedValue(5, 8, 16) plus one. Type 1 then skips 7
         * bits per entry, type 2 parses each entry as below, and type 3 reads nothing further. If
         * the count field is cut short, readEscapedValue gives -1, so the count is 0 and no
         * entries follow.
         */
        @JvmStatic
        fun skipTypedEntries(reader: ParsableBitArray) {
            val type = reader.readBits(2)
            var secondFieldBits = 6
            if (type == 0) {
                reader.skipBits(6)
                return
            }
            var firstFieldBits = 5
            val count = readEscapedValue(reader, 5, 8, 16) + 1
            if (type == 1) {
                reader.skipBits(count * 7)
                return
            }
            if (type == 2) {
                val fine = reader.readBit()
                // The fine flag sets the field widths and the step. With fine set, the fields are
                // 7 and 8 bits and the step is 1; otherwise they are 5 and 6 bits and the step is
                // 5.
                val step = if (fine) 1 else 5
                if (fine) {
                    firstFieldBits = 7
                }
                if (fine) {
                    secondFieldBits = 8
                }
                var i = 0
                while (i < count) {
                    val value: Int
                    if (reader.readBit()) {
                        reader.skipBits(7)
                        value = 0
                    } else {
                        // The first field is read only when the 2-bit code is 3, because && stops
                        // early otherwise. When read and nonzero, it adds one more bit to skip.
                        if (reader.readBits(2) == 3 && reader.readBits(firstFieldBits) * step != 0) {
                            reader.skipBit()
                        }
                        // Example: with the coarse step 5, a second field of 36 gives 180. Like 0,
                        // that value skips neither the extra bit here nor the flag read below.
                        value = reader.readBits(secondFieldBits) * step
                        if (value != 0 && value != 180) {
                            reader.skipBit()
                        }
                        reader.skipBit()
                    }
                    // A set flag here means the following entry is covered by this one
                    if (value != 0 && value != 180 && reader.readBit()) {
                        i++
                    }
                    i++
                }
            }
        }

        /**
         * Draws count indicators in a 50 dp high centred row. The current page's indicator uses
         * selectedColor (default "#111111") and the others use unselectedColor (default white).
         * "star" draws a 20 dp star, while "dash" draws a 17 × 3 dp bar and "circle" an 8 dp dot,
         * each with 4 dp padding. An unknown type draws nothing. A tap passes the page index to
         * onClick.
         */
        @JvmStatic
        @Composable
        fun pageIndicator(
            count: Int,
            pagerState: PagerState,
            selectedColor: String?,
            unselectedColor: String?,
            indicatorType: String,
            onClick: (Any?) -> Any?
        ) {
            val emptyModifier = Modifier
            val rowModifier = emptyModifier.height(50.dp).fillMaxWidth(1.0f)
            Row(rowModifier, Arrangement.Center, Alignment.Top) {
                for (page in 0 until count) {
                    val color = if (pagerState.currentPage == page) {
                        ComposeColor(Color.parseColor(selectedColor ?: "#111111"))
                    } else {
                        ComposeColor(Color.parseColor(unselectedColor ?: "#FFFFFF"))
                    }
                    val rectangleShape = RectangleShape
                    when (indicatorType) {
                        "star" -> {
                            starIndicator(color, { onClick(page) })
                        }

                        "dash" -> {
                            val dashModifier = emptyModifier.padding(4.dp).clip(RoundedCornerShape(2.dp)).background(color, rectangleShape)
                                .width(17.dp)
                                .height(3.dp)
                            Box(dashModifier.clickable { onClick(page) })
                        }

                        "circle" -> {
                            val circleModifier = emptyModifier.padding(4.dp).clip(CircleShape).background(color, rectangleShape)
                                .size(8.dp)
                            Box(circleModifier.clickable { onClick(page) })
                        }

                        else -> {
                        }
                    }
                }
            }
        }

        /**
         * Runs block at once, in the caller's thread, as the body of coroutine, then settles the
         * coroutine from the outcome. If the block suspends, or the coroutine must still wait for
         * its children, COROUTINE_SUSPENDED is returned and completion happens later. Otherwise
         * the final state is returned unboxed, or its exception is thrown.
         */
        @JvmStatic
        fun runUndispatched(
            coroutine: ScopeCoroutine<Any?>,
            alwaysRethrow: Boolean,
            receiver: ScopeCoroutine<Any?>,
            block: (Any?, Any?) -> Any?
        ): Any? {
            var result: Any?
            try {
                // Blocks that are not BaseContinuationImpl go through the
                // wrapWithContinuationImpl wrapper instead of being invoked directly.
                result = if (block !is BaseContinuationImpl) {
                    (block as suspend Any?.() -> Any?).wrapWithContinuationImpl(receiver, coroutine)
                } else {
                    block.invoke(receiver, coroutine)
                }
            } catch (e: DispatchException) {
                // A DispatchException means dispatching failed, not the block itself. The
                // coroutine is completed with the underlying cause, and that cause is rethrown at
                // once.
                val cause = e.cause
                coroutine.makeCompletingOnce(CompletedExceptionally(cause, false))
                throw cause
            } catch (e: Throwable) {
                // Any other throwable becomes an exceptional result and goes through the same
                // completion path as a normal value.
                result = CompletedExceptionally(e, false)
            }
            val suspended = COROUTINE_SUSPENDED
            if (result !== suspended) {
                val state = coroutine.makeCompletingOnce(result)
                if (state !== COMPLETING_WAITING_CHILDREN) {
                    // afterCompletionUndispatched runs only once the coroutine has actually
                    // completed, not while it waits for children.
                    coroutine.afterCompletionUndispatched()
                    if (state is CompletedExceptionally) {
                        // With alwaysRethrow false, a timeout raised by this very coroutine is not
                        // thrown. Instead the block's own result is returned, or the block's own
                        // exception is thrown if it failed. Any other exception is always thrown.
                        if (!alwaysRethrow) {
                            val cause = state.cause
                            if (cause is TimeoutCancellationException && cause.coroutine === coroutine) {
                                if (result is CompletedExceptionally) {
                                    throw result.cause
                                }
                                return result
                            }
                        }
                        throw state.cause
                    }
                    return state.unboxState()
                }
            }
            return suspended
        }

        /**
         * Draws one onboarding page: a centred column of text and image items, pushed down by
         * topPaddingPercent of the screen height, with the optional button overlaid at the top
         * right. Example: 10 percent of an 800 dp high screen gives 80 dp of top padding; a null
         * percentage gives none.
         */
        @JvmStatic
        @Composable
        fun onboardingPage(
            dataObject: PageController,
            items: List<*>,
            showButton: Boolean?,
            button: ActionButtonConfig?,
            onClick: (Any?) -> Any?,
            topPaddingPercent: Int?
        ) {
            val topStart = Alignment.TopStart
            val screenHeightDp = (Resources.getSystem().displayMetrics.heightPixels /
                    Resources.getSystem().displayMetrics.density).toInt()
            val topPadding = if (topPaddingPercent != null) topPaddingPercent * screenHeightDp / 100 else 0
            val imageLoadedState = remember { mutableStateOf(false) }
            // Once the page is composed, images take the room left in the column.
            val effectHolder: suspend CoroutineScope.() -> Unit = remember(dataObject) { { imageLoadedState.value = true } }
            LaunchedEffect(true, block = effectHolder)
            val fillMaxSize = Modifier.fillMaxSize()
            Box(fillMaxSize, contentAlignment = topStart) {
                val columnModifier = fillMaxSize.padding(top = topPadding.toFloat().dp)
                val centerHorizontally = Alignment.CenterHorizontally
                Column(columnModifier, Arrangement.Top, centerHorizontally) {
                    val emptyModifier = Modifier
                    for (itemObject in items) {
                        val item = itemObject as OnboardingItem
                        val type = item.type
                        val fontSize = item.fontSize
                        val text = item.text
                        val remoteImage = item.imageUrl
                        val assetImage = item.image
                        if (type == "text") {
                            if (text != null) {
                                val settings = dataObject.appConfig
                                val resolvedText = LabelText.resolveText(text)
                                val textSize = if (fontSize != null) fontSize.sp else 16.sp
                                // Font weights outside 100 to 900 are clamped, and 400 is used
                                // when unset. The line height is the font size plus 2 sp, so 16
                                // gives 18.
                                val weight = FontWeight((item.fontWeight ?: 400).coerceIn(100, 900))
                                var lineHeightSp: Int = fontSize ?: 16
                                lineHeightSp += 2
                                val lineHeight = lineHeightSp.sp
                                val colorHex = item.color ?: "#111111"
                                val color = ComposeColor(Color.parseColor(colorHex))
                                Text(
                                    resolvedText, emptyModifier.padding(10.dp), color, fontSize = textSize, fontWeight = weight,
                                    textAlign = TextAlign.Center, lineHeight = lineHeight
                                )
                            }
                        }
                        if (item.type == "image") {
                            // An image item needs a non-blank asset name, even when a remote URL
                            // would be shown in live preview.
                            if (assetImage != null && !assetImage.isBlank() && assetImage != "") {
                                // imageLoadedState starts false, so the first frame uses
                                // wrapContentSize. After that, several images on one page split
                                // the leftover height equally.
                                val imageModifier = if (imageLoadedState.value as Boolean) {
                                    emptyModifier.weight(1f)
                                } else {
                                    emptyModifier.wrapContentSize()
                                }
                                Box(imageModifier, contentAlignment = topStart) {
                                    // Live preview shows remote images, otherwise the bundled asset is used
                                    AsyncImage(
                                        if (CommonMethodsUtil.livePreviewActivityVisibleState && remoteImage != null &&
                                            remoteImage.startsWith("http") && remoteImage != "" && remoteImage != null
                                        ) {
                                            remoteImage
                                        } else {
                                            "file:///android_asset/onboarding_images/" + assetImage
                                        },
                                        "",
                                        emptyModifier.fillMaxWidth(1.0f).padding(bottom = 10.dp),
                                        contentScale = ContentScale.Fit
                                    )
                                }
                            }
                        }
                    }
                }
                val sidePadding = 10f
                val buttonBoxModifier = Modifier.fillMaxWidth(1.0f).then(Modifier.fillMaxHeight())
                    .padding(top = sidePadding.dp, end = sidePadding.dp)
                Box(buttonBoxModifier, contentAlignment = Alignment.TopEnd) {
                    // When a button is configured, showButton must be set, since the !! throws on
                    // null. A showButton of false hides the button.
                    if (button != null && showButton!!.equals(true)) {
                        centeredActionButton(button, onClick)
                    }
                }
            }
        }

        /**
         * Looks up attr in the platform Animation_Activity style and returns its resource id, or
         * -1 when the style does not set it. The id is read before the TypedArray is recycled.
         */
        @JvmStatic
        fun getResourceIdFromAttr(context: Context, attr: Int): Int {
            val typedArray = context.obtainStyledAttributes(
                android.R.style.Animation_Activity, intArrayOf(attr)
            )
            val resourceId = typedArray.getResourceId(0, -1)
            typedArray.recycle()
            return resourceId
        }

        @JvmStatic
        @Composable
        fun richBottomBar(
            selectedIndex: Int,
            activity: MainActivity,
            richBottomItemOnClick: (Any?, Any?) -> Any?,
            lifecycleOwner: LiveData<*>,
            callBack: () -> Any?,
            hostActivity: MainActivity,
            richBottomBarViewModel: MainViewModel?
        ) {
            // With a null view model nothing is drawn, but the dispose effect below is still set
            // up.
            if (richBottomBarViewModel != null) {
                richBottomBarContent(
                    selectedIndex, activity, richBottomItemOnClick, lifecycleOwner, callBack, hostActivity,
                    richBottomBarViewModel
                )
            }
            // When another bar is selected (or the bar leaves), its dropdown closes and no button stays selected.
            val effectHolder: DisposableEffectScope.() -> DisposableEffectResult = remember(richBottomBarViewModel) {
                {
                    onDispose {
                        richBottomBarViewModel?.updateExpandableState(null, false)
                        richBottomBarViewModel?.setSelectedIndex(-1)
                    }
                }
            }
            // The effect is keyed on selectedIndex, so its onDispose runs on every change of index
            // as well as when the bar leaves composition.
            DisposableEffect(selectedIndex, effect = effectHolder)
        }

        /**
         * Places a 100 dp wide button at the end of a full-width row, clipped to the button's own
         * corner percentage.
         */
        @JvmStatic
        @Composable
        fun centeredActionButton(button: ActionButtonConfig, onClick: (Any?) -> Any?) {
            val emptyModifier = Modifier
            val rowModifier = emptyModifier.fillMaxWidth(1.0f)
            val verticalAlignment = Alignment.CenterVertically
            Row(rowModifier, Arrangement.End, verticalAlignment) {
                val widthModifier = emptyModifier.width(100.dp)
                val cornerPercent = button.cornerPercent
                val clipModifier = widthModifier.clip(RoundedCornerShape(cornerPercent ?: 0))
                Box(clipModifier, contentAlignment = Alignment.TopStart) {
                    // The modifier is left to its default, and the text size is 10f.
                    actionButton(button = button, textSize = 10f, onClick = onClick)
                }
            }
        }

        @JvmStatic
        fun loadUrlInWebView(dataObject: PageController, url: String) {
            try {
                if (url.startsWith("w2n://")) {
                    JsonCodec.dispatchNativeUrl(dataObject, url)
                    return
                }
                val resolvedUrl = WebAppUtils.resolveTemplateUrl(url, dataObject.appConfig)
                val list = dataObject.appConfig.headerRules
                list?.size
                val view = dataObject.webView
                view?.loadUrl(resolvedUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A 20 dp tappable canvas that draws a filled star in color; the draw lambda is remembered
         * per colour and style.
         */
        @JvmStatic
        @Composable
        fun starIndicator(color: ComposeColor, onClick: () -> Any?) {
            val style = Fill
            val sizeModifier = Modifier.size(20.dp)
            val clickableModifier = sizeModifier.clickable { onClick() }
            val drawHolder: DrawScope.() -> Unit = remember(color, style) { { drawStar(color, style) } }
            Canvas(clickableModifier, drawHolder)
        }

        /** A five-pointed star filling the canvas, point up. */
        private fun DrawScope.drawStar(color: ComposeColor, style: DrawStyle) {
            val outerRadius = size.minDimension / 2f
            val innerRadius = outerRadius * 0.4f
            val path = ComposePath()
            // Ten vertices alternate between the outer and inner radius, 36 degrees apart,
            // starting at -90 degrees, which points up because y grows downward. On a 20 dp canvas
            // the points reach 10 dp from the centre and the notches 4 dp.
            for (i in 0 until 10) {
                val radius = if (i % 2 == 0) outerRadius else innerRadius
                val angle = Math.PI / 5 * i - Math.PI / 2
                val x = center.x + radius * cos(angle).toFloat()
                val y = center.y + radius * sin(angle).toFloat()
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            path.close()
            drawPath(path, color, style = style)
        }

        /**
         * Appends count question marks separated by commas, so 3 gives "?,?,?". A count of 0 or
         * less appends nothing.
         */
        @JvmStatic
        fun appendPlaceholders(builder: StringBuilder, count: Int) {
            for (k in 0 until count) {
                builder.append("?")
                if (k < count - 1) {
                    builder.append(",")
                }
            }
        }

        /**
         * Finds the nearest ancestor BringIntoViewModifierNode of node and asks it to bring the
         * given bounds into view. The search starts at the node's parent in its own layout node's
         * chain. It then walks up one layout node at a time, scanning each chain from its tail and
         * skipping layout nodes whose aggregate child kind set lacks the 0x80000 bit. It always
         * returns Unit, and an unattached node does nothing.
         */
        @JvmStatic
        suspend fun bringIntoView(node: DelegatableNode, boundsProvider: () -> Rect?): Any {
            val modifierNode = node as Modifier.Node
            val attached = modifierNode.node.isAttached
            if (attached) {
                if (!attached) {
                    throwIllegalStateException("visitAncestors called on an unattached node")
                }
                var ancestor: Modifier.Node? = modifierNode.node.parent
                var layoutNode: LayoutNode? = node.requireLayoutNode()
                while (true) {
                    var found: Modifier.Node? = null
                    val currentLayoutNode = layoutNode ?: break
                    if ((currentLayoutNode.nodes.head.aggregateChildKindSet and 0x80000) != 0) {
                        ancestors@ while (ancestor != null) {
                            if ((ancestor.kindSet and 0x80000) != 0) {
                                var candidate: Modifier.Node? = ancestor
                                var pending: MutableVector<Modifier.Node>? = null
                                while (candidate != null) {
                                    if (candidate is BringIntoViewModifierNode) {
                                        found = candidate
                                        break@ancestors
                                    }
                                    // Delegating nodes are searched depth-first. A single matching
                                    // delegate is examined next directly, while several are pushed
                                    // on the pending stack and popped last in, first out.
                                    if ((candidate.kindSet and 0x80000) != 0 && candidate is DelegatingNode) {
                                        // Descend into delegated nodes, stacking siblings for later
                                        var child = candidate.delegate
                                        var matches = 0
                                        while (child != null) {
                                            if ((child.kindSet and 0x80000) != 0) {
                                                matches++
                                                if (matches == 1) {
                                                    candidate = child
                                                } else {
                                                    val stack = pending ?: MutableVector<Modifier.Node>(arrayOfNulls(16), 0).also { pending = it }
                                                    if (candidate != null) {
                                                        stack.add(candidate)
                                                        candidate = null
                                                    }
                                                    stack.add(child)
                                                }
                                            }
                                            child = child.child
                                        }
                                        if (matches == 1) {
                                            continue
                                        }
                                    }
                                    candidate = pending?.let { if (it.isEmpty()) null else it.removeAt(it.size - 1) }
                                }
                            }
                            ancestor = ancestor.parent
                        }
                    }
                    // When this layout node has no match, the search moves to the parent layout
                    // node and scans its chain from the tail. Reaching the root ends the loop
                    // without calling anything.
                    if (found == null) {
                        layoutNode = currentLayoutNode.parent
                        val nodeChain = layoutNode?.nodes
                        ancestor = if (nodeChain != null) nodeChain.tail else null
                        continue
                    }
                    val parent = found as BringIntoViewModifierNode
                    val coordinates = node.requireLayoutCoordinates()
                    // Only the nearest matching ancestor is asked to bring the bounds into view,
                    // and then the search stops. Without bounds, the whole node while attached.
                    parent.bringIntoView(coordinates) {
                        boundsProvider.invoke() ?: coordinates.takeIf { it.isAttached }?.size?.toSize()?.toRect()
                    }
                    break
                }
            }
            return Unit
        }

        /**
         * Returns the open mode of the first rule, in list order, that applies to url. ALL_PAGES
         * applies without checking its pattern. MULTIPLE_PAGE, SINGLE_PAGE and CUSTOM apply only
         * when UrlMatcher matches, and other scopes are skipped. With no rule applying, the result
         * is false. Example: rules [SINGLE_PAGE /a EXTERNAL, ALL_PAGES CUSTOM] give true for a URL
         * matching /a and null for any other URL.
         */
        @JvmStatic
        fun resolveOpenMode(url: String, rules: List<*>, settings: UrlPolicyContext): Boolean? {
            val fallback = false
            for (ruleObject in rules) {
                val rule = ruleObject as OpenModeRule
                val pattern = rule.pattern
                val scope = rule.scope
                val mode = rule.mode
                if (scope == "ALL_PAGES") {
                    return parseTriStateFlag(mode)
                }
                if (scope == "MULTIPLE_PAGE" && UrlMatcher.matches(pattern, url, settings)) {
                    return parseTriStateFlag(mode)
                }
                if (scope == "SINGLE_PAGE" && UrlMatcher.matches(pattern, url, settings)) {
                    return parseTriStateFlag(mode)
                }
                if (scope == "CUSTOM" && UrlMatcher.matches(pattern, url, settings)) {
                    return parseTriStateFlag(mode)
                }
            }
            return fallback
        }

        /**
         * Deletes everything inside x, but not x itself; a missing x is ignored. Directories are
         * emptied before they are deleted. Every child is attempted even after a failure, and the
         * first IOException is thrown at the end.
         */
        @JvmStatic
        fun deleteRecursively(m: FileSystem, x: Path) {
            val children: List<*> = try {
                m.list(x)
            } catch (e: FileNotFoundException) {
                return
            }
            var firstException: IOException? = null
            for (childObject in children) {
                val child = childObject as Path
                try {
                    if (m.metadata(child).isDirectory) {
                        deleteRecursively(m, child)
                    }
                    m.delete(child)
                } catch (e: IOException) {
                    if (firstException == null) {
                        firstException = e
                    }
                }
            }
            if (firstException != null) {
                throw firstException
            }
        }

        /**
         * Divides l1 by l2 and rounds the exact quotient by mode; a zero divisor throws
         * ArithmeticException at the first division. Kotlin division truncates toward zero, so div
         * is already the DOWN result, and the other modes add signum when needed. Example: 7 / 2
         * gives 3 with remainder 1, so UP gives 4 and FLOOR gives 3, while for -7 / 2 FLOOR gives
         * -4.
         */
        @JvmStatic
        fun divideWithRounding(l1: Long, l2: Long, mode: RoundingMode): Long {
            val div = l1 / l2
            val rem = l1 - (l2 * div) // equal to l1 % l2
            if (rem == 0L) {
                return div
            }

            // 1 or -1, the sign of the exact quotient
            val signum = 1 or ((l1 xor l2) shr 63).toInt()
            return when (mode) {
                RoundingMode.UNNECESSARY -> {
                    if (rem != 0L) throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    div
                }

                RoundingMode.DOWN -> div

                RoundingMode.UP -> {
                    div + signum
                }

                RoundingMode.CEILING -> {
                    if (signum > 0) {
                        div + signum
                    } else {
                        div
                    }
                }

                RoundingMode.FLOOR -> {
                    if (signum < 0) {
                        div + signum
                    } else {
                        div
                    }
                }

                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRem = abs(rem)
                    // absRem minus (|l2| - absRem) compares the remainder with half the divisor
                    // without dividing, and zero means exactly half. Example: for 7 / 2 it is 1 -
                    // 1 = 0, a tie, so HALF_EVEN rounds 3 up to 4 because 3 is odd, and HALF_DOWN
                    // keeps 3.
                    val cmpRemToHalfDivisor = absRem - (abs(l2) - absRem)

                    val roundUp: Boolean = if (cmpRemToHalfDivisor == 0L) {
                        mode == RoundingMode.HALF_UP ||
                                (mode == RoundingMode.HALF_EVEN && (div and 1L) != 0L)
                    } else {
                        (cmpRemToHalfDivisor > 0L)
                    }
                    if (roundUp) {
                        div + signum
                    } else {
                        div
                    }
                }

                else -> throw AssertionError()
            }
        }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * Loads the WebView provider's support-library glue class through the provider's class
         * loader, calls its static factory method and returns the InvocationHandler it creates.
         * Failures of the later reflective calls reach the caller as the declared exceptions.
         * Before API 28, a failure of the getFactory lookup arrives wrapped in RuntimeException.
         */
        fun getWebViewProviderFactory(): InvocationHandler {
            val classLoader: ClassLoader?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                classLoader = WebView.getWebViewClassLoader()
            } else {
                // Before API 28 the provider's class loader is reached through WebView's hidden getFactory method
                val chromiumWebViewProvider: Any? = try {
                    val webViewProviderMethod = WebView::class.java.getDeclaredMethod("getFactory")
                    webViewProviderMethod.isAccessible = true
                    webViewProviderMethod.invoke(null)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
                classLoader = chromiumWebViewProvider!!.javaClass.classLoader
            }

            val chromiumFactoryClazz =
                Class.forName(
                    "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                    false,
                    classLoader
                )
            val factoryMethod =
                chromiumFactoryClazz.getDeclaredMethod("createWebViewProviderFactory")
            return factoryMethod.invoke(null) as InvocationHandler
        }

        /**
         * Computes the greatest common divisor of two non-negative longs; negative input fails the
         * Preconditions check with IllegalArgumentException. gcd(0, n) is n, so gcd(0, 0) is 0.
         * Example: gcd(12, 18) strips 2^2 and 2^1 to get 3 and 9. One step gives |3 - 9| = 6,
         * shifted to 3, with b = 3; the two are now equal, and 3 shl min(2, 1) gives 6.
         */
        @JvmStatic
        fun gcd(first: Long, second: Long): Long {
            Preconditions.checkArgument(first >= 0, "%s (%s) must be >= 0", "a", first)
            Preconditions.checkArgument(second >= 0, "%s (%s) must be >= 0", "b", second)
            if (first == 0L) return second
            if (second == 0L) return first

            // Binary GCD: strip the common power of two, then keep replacing the larger odd value by |a - b|
            val za: Int = java.lang.Long.numberOfTrailingZeros(first)
            var a: Long = first shr za

            val zb: Int = java.lang.Long.numberOfTrailingZeros(second)
            var b: Long = second shr zb

            while (a != b) {
                val diff = a - b
                // min(diff, 0)
                val minDiff = (diff shr 63) and diff
                // |a - b|
                val absDiff = diff - minDiff - minDiff
                // b = min(a, b)
                b += minDiff
                // The difference of two distinct odd numbers is even and nonzero, so this shift
                // always removes at least one bit and keeps a odd.
                a = absDiff shr java.lang.Long.numberOfTrailingZeros(absDiff)
            }
            return a shl Math.min(za, zb)
        }
    }


    /**
     * Subclasses supply the abstract members below; within this class only decodeFromBuffer calls
     * one of them.
     */
    abstract fun getBottomSheetPeekHeight(): Int

    abstract fun getFitToContentsOffset(): Int

    abstract fun getExpandedOffset(): Int

    abstract fun setStateFlag(state: Int)

    abstract fun getInitialState(parent: CoordinatorLayout): Int

    abstract fun getSettleOffset(parent: DeterminateDrawable<*>): Float

    abstract fun isFlingAccepted(vX: Float, vY: Float): Boolean

    abstract fun setSettleOffset(parent: DeterminateDrawable<*>, offset: Float)

    abstract fun isScrollableView(view: View?): Boolean

    abstract fun getViewOffset(view: View): Int

    abstract fun canSwipeView(child: View, dy: Float): Boolean

    abstract val minHeight: Int

    abstract val maxHeight: Int

    abstract fun applyTypeface(typeface: Typeface, isBold: Boolean)

    abstract fun applyMargins(params: ViewGroup.MarginLayoutParams, start: Int, end: Int)

    abstract fun getMarginStart(layoutParams: ViewGroup.MarginLayoutParams): Int

    abstract fun getScaledOffset(position: Int): Float

    abstract fun isDraggableAt(position: Float): Boolean

    abstract fun decodeWithBuffer(input: MetadataInputBuffer, decodeBuf: ByteBuffer): Metadata

    /**
     * Checks that the input carries a data buffer at position 0, backed by an array that starts at
     * offset 0, then hands that buffer to decodeWithBuffer. A null buffer or any other layout
     * fails the assertion before decoding starts.
     */
    fun decodeFromBuffer(input: MetadataInputBuffer): Metadata {
        val decodeBuf = Assertions.checkNotNull(input.data)
        Assertions.checkArgument(decodeBuf.position() == 0 && decodeBuf.hasArray() && decodeBuf.arrayOffset() == 0)

        return decodeWithBuffer(input, decodeBuf)
    }

}
