package app.ui2

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.Configuration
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
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.evrodex.MainActivity
import com.evrodex.common_method_util.CommonMethodsUtil
import com.evrodex.core_resources.core_common_methods.setCoreSystemBarsColors
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlin.math.abs
import C.i0_2
import C.n0_2
import C2.L_2
import G.J_2
import G1.u_2
import H.K_2
import H.v_2
import H0.I_2
import I6.F0
import I6.N
import I6.p0_2
import J0.A0_2
import K0.M_2
import O4.q_2
import P.G0_2
import P.j1_2
import P.t_2
import P6.E1_2
import P6.M1_2
import P6.M5_2
import P6.O0_2
import P6.P5_2
import P6.R0_2
import P6.S5
import P6.U0_2
import P6.Y5_2
import P6.c5_2
import P6.w2_2
import P7.D_2
import P7.u0_2
import P7.w_2
import S.G_2
import S.Y_2
import S.e0_2
import app.ui.o_2
import b.C_2
import com.google.android.gms.internal.vision.Q_2
import h0.p_2
import q0.O_2
import q0.y_2
import s.x_2
import x.F_2
import y.q0_2

abstract class AppUiHelpers {

    companion object {
        @JvmStatic
        fun createBlockItems(
            itemContents: J_2,
            index: Int,
            offset: Long,
            itemProvider: v_2,
            constraints: Long,
            density: j0.c_2,
            layoutDirection: e1.l_2,
            measurePolicyIndex: Int,
            measurePolicyCache: x_2
        ): H.i_2 {
            val orientation = q0_2.Vertical
            val key = itemProvider.b(index)
            // Item lists are computed once per index and stored in measurePolicyCache. Later calls
            // for the same index reuse them without calling v(offset) again.
            val contentType = measurePolicyCache.b(index) as List<*>? ?: itemContents
                .b(index)
                .map { (it as I_2).v(offset) }
                .also { measurePolicyCache.i(index, it) }
            return H.i_2(
                index,
                measurePolicyIndex,
                contentType,
                constraints,
                key,
                density,
                layoutDirection
            )
        }

        @JvmStatic
        fun toJavaClass(c: K7.c_2): Class<*> = (c as kotlin.jvm.internal.d_2).a()

        @JvmStatic
        fun toBoxedJavaClass(c: K7.c_2): Class<*> {
            val c = (c as kotlin.jvm.internal.d_2).a()
            // Primitive classes map to their wrapper, for example int → java.lang.Integer and void
            // → java.lang.Void. Reference classes are returned unchanged.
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
            // From API 34 the typed lookup is delegated. Below that, a value that is not an f.a_2
            // comes back as null instead of causing a class-cast failure later.
            return if (Build.VERSION.SDK_INT >= 34) {
                B1.d_2.a(key, bundle)
            } else {
                val parcelable = bundle.getParcelable<Parcelable>(key)
                if (f.a_2::class.java.isInstance(parcelable)) parcelable else null
            }
        }

        @JvmStatic
        fun getRoundedCornerInfo(display: Display, position: Int): u_2? {
            // Returns null below API 31 and when the display has no corner at that position. Any
            // position outside 0..3 throws.
            if (Build.VERSION.SDK_INT >= 31) {
                val rounded = display.getRoundedCorner(position) ?: return null
                val pos = when (rounded.position) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    else -> throw IllegalArgumentException(Q_2.h(rounded.position, "Invalid position: "))
                }
                return u_2(pos, rounded.radius, rounded.center)
            }
            return null
        }

        @JvmStatic
        fun resolvePickImagesActivity(activity: X1.v_2): ResolveInfo? {
            val intent = Intent("androidx.activity.result.contract.action.PICK_IMAGES")
            return activity.packageManager.resolveActivity(
                intent,
                1114112
            )
        }

        /**
         * Only "EXTERNAL" gives true and only "CUSTOM" gives null. Any other string, including an
         * unknown one, counts as false.
         */
        @JvmStatic
        fun parseTriStateFlag(value: String): Boolean? = when (value) {
            "EXTERNAL" -> true
            "CUSTOM" -> null
            else -> false
        }

        @JvmStatic
        fun getMimeTypeFilter(filter: g.f_2): String? = when (filter) {
            is g.d_2 -> "image/*"
            is g.e_2 -> "video/*"
            is g.c_2 -> null
            else -> throw A5.c_2()
        }

        @JvmStatic
        fun isContinuationByte(b: Byte): Boolean {
            // UTF-8 continuation bytes (10xxxxxx) are -128..-65 as signed bytes; this is true for every other byte.
            return b > -65
        }

        @JvmStatic
        fun loadUrlWithHeaders(
            url: String,
            view: WebView,
            customHeaders: HashMap<String, String>,
            dataObject: p0_2
        ) {
            try {
                // Handle w2n:// scheme
                if (url.startsWith("w2n://")) {
                    t4.g_2.B(dataObject, url)
                } else {
                    // Send the current page as Referer along with any custom headers
                    val history = view.copyBackForwardList()
                    // Index 0 means there is no earlier entry, so no Referer is sent. Custom
                    // headers are added after Referer, so a custom "Referer" overrides it.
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

        @JvmStatic
        fun buildFirstChartData(c: P4.c_2, l: D4.l_2): K4.a_2 =
            K4.a_2(
                0, q_2.a(
                    c,
                    l,
                    1.0f,
                    O4.f_2.b,
                    false
                )
            )


        @JvmStatic
        fun buildSecondChartData(b: P4.b_2, l: D4.l_2, z: Boolean): K4.b_2 =
            K4.b_2(
                2,
                q_2.a(
                    b,
                    l,
                    if (z) Q4.j.c() else 1.0f,
                    O4.f_2.c,
                    false
                )
            )


        @JvmStatic
        fun buildMergedChartData(c: P4.c_2, l: D4.l_2, count: Int): K4.a_2 {
            val parser = O4.l_2()
            parser.a = count
            val keyframes = q_2.a(
                c,
                l,
                1.0f,
                parser,
                false
            )

            for (i in keyframes.indices) {
                var keyframe = keyframes[i] as R4.a_2
                val startValue = keyframe.b as L4.c_2?
                val endValue = keyframe.c as L4.c_2?
                if (startValue != null && endValue != null) {
                    val startPositions = startValue.a
                    val endPositions = endValue.a
                    // Keyframes whose start and end already have equal sizes are kept unchanged,
                    // as are those with a null end.
                    if (startPositions.size != endPositions.size) {
                        // Merge both position lists into one sorted list without duplicates
                        val total = startPositions.size + endPositions.size
                        val merged = FloatArray(total)
                        System.arraycopy(startPositions, 0, merged, 0, startPositions.size)
                        System.arraycopy(endPositions, 0, merged, startPositions.size, endPositions.size)
                        Arrays.sort(merged)
                        // Starting from NaN means the first element always differs from last,
                        // because NaN compares unequal to everything. The first position is
                        // therefore always kept.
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
                        keyframe = R4.a_2(startValue.b(uniquePositions), endValue.b(uniquePositions))
                    }
                }
                keyframes[i] = keyframe
            }

            // The integer passed first to K4.a_2/K4.b_2 distinguishes the chart-data builders: 0,
            // 1, 2 and 3 are used by the four variants.
            return K4.a_2(1, keyframes)
        }

        @JvmStatic
        fun buttonRow(
            buttons: List<*>?,
            fillWidth: Boolean,
            onClick: E7.c_2,
            composer: G_2,
            changed: Int,
            defaults: Int
        ) {
            var fullWidth = fillWidth
            composer.c0(-1253185252)
            // The two bits per parameter in dirty record whether it changed. When nothing changed
            // and skipping is allowed, S() returns false and the whole body is skipped via V().
            var dirty = changed or (if (composer.h(buttons)) 4 else 2)
            val skipFullWidth = defaults and 2
            // Bit 2 of defaults means fillWidth was not supplied. Its slot is then marked static,
            // and it is forced to false below.
            if (skipFullWidth != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(fullWidth)) 32 else 16)
            }
            val dirtyAll = dirty or (if (composer.h(onClick)) 256 else 128)
            if (composer.S(dirtyAll and 1, (dirtyAll and 0x93) != 146)) {
                if (skipFullWidth != 0) {
                    fullWidth = false
                }
                val screenWidthDp = (Resources.getSystem().displayMetrics.widthPixels /
                        Resources.getSystem().displayMetrics.density).toInt()
                val isLandscape = (composer.j(M_2.a) as Configuration).orientation == 2
                val emptyModifier = j0.i_2.l
                val boxModifier = n0_2.c(emptyModifier, 1.0f)
                val boxPolicy = C.q_2.d(j0.a_2.m, false)
                val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                val localMap = composer.l()
                val materialized = W.a_2.F(composer, boxModifier)
                val constructor = J0.f_2.b
                composer.e0()
                if (composer.S_3) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                val setMeasurePolicy = J0.f_2.e
                S.q_2.B(setMeasurePolicy, composer, boxPolicy)
                val setLocalMap = J0.f_2.d
                S.q_2.B(setLocalMap, composer, localMap)
                val setCompositeKeyHash = J0.f_2.f
                S.q_2.B(setCompositeKeyHash, composer, compositeKeyHash)
                val applyCompositeKeyHash = J0.f_2.g
                S.q_2.x(composer, applyCompositeKeyHash)
                val setModifier = J0.f_2.c
                S.q_2.B(setModifier, composer, materialized)
                // Narrow portrait screens and full-width rows span the whole width
                val rowModifier = C.j.l(
                    n0_2.c(emptyModifier, if (!isLandscape && screenWidthDp <= 500 || fullWidth) 1.0f else 0.6f),
                    10f,
                    7
                )
                val verticalAlignment = j0.a_2.v
                val rowPolicy = i0_2.a(C.h_2.h(5f), verticalAlignment, composer, 54)
                val rowKeyHash = java.lang.Long.hashCode(composer.T)
                val rowLocalMap = composer.l()
                val rowMaterialized = W.a_2.F(composer, rowModifier)
                composer.e0()
                if (composer.S_3) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                S.q_2.B(setMeasurePolicy, composer, rowPolicy)
                S.q_2.B(setLocalMap, composer, rowLocalMap)
                B0.a_2.s(rowKeyHash, composer, setCompositeKeyHash, composer, applyCompositeKeyHash)
                S.q_2.B(setModifier, composer, rowMaterialized)
                // A null list still opens and closes one group, so the slot layout stays the same
                // whether or not buttons exist.
                if (buttons == null) {
                    composer.a0(415217381)
                    composer.p(false)
                } else {
                    composer.a0(415217382)
                    for (entry in buttons) {
                        val button = entry as R0_2?
                        if (button != null) {
                            composer.a0(988770800)
                            actionButton(
                                C.l0_2.a(emptyModifier), button, 0.0f, onClick, composer,
                                (dirtyAll shl 3) and 0x1c00, 4
                            )
                        } else {
                            composer.a0(977110274)
                        }
                        composer.p(false)
                    }
                    composer.p(false)
                }
                composer.p(true)
                composer.p(true)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                // The restart lambda re-invokes this function with the original arguments and
                // flags on recomposition.
                scope.d = h7.b_2(buttons, fullWidth, onClick, changed, defaults)
            }
        }

        @JvmStatic
        fun buildThirdChartData(b: P4.b_2, l: D4.l_2): K4.a_2 =
            K4.a_2(
                2,
                q_2.a(
                    b,
                    l,
                    1.0f,
                    O4.f_2.d,
                    false
                )
            )

        @JvmStatic
        fun backHandler(enabledParam: Boolean, onBack: E7.a_2, composer: G_2, changed: Int, defaults: Int) {
            var enabled = enabledParam
            composer.c0(-361453782)
            val skipEnabled = defaults and 1
            // Bit 1 of defaults means enabled was omitted. It is then treated as static and
            // defaults to true.
            var dirty = if (skipEnabled != 0) {
                changed or 6
            } else if ((changed and 6) == 0) {
                (if (composer.g(enabled)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.h(onBack)) 32 else 16)
            }
            if (composer.S(dirty and 1, (dirty and 0x13) != 18)) {
                if (skipEnabled != 0) {
                    enabled = true
                }
                var owner: Any? = s3.a_2.a(composer)
                if (owner == null) {
                    composer.a0(535274673)
                    owner = c.l_2.a(composer)
                } else {
                    composer.a0(535271790)
                }
                composer.p(false)
                // There must be a navigation-event owner or a back-pressed owner. With neither,
                // composition throws.
                if (owner == null) {
                    throw IllegalStateException("No NavigationEventDispatcherOwner was provided via LocalNavigationEventDispatcherOwner and no OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner. Please provide one of the two.")
                }
                val ownerChanged = composer.f(owner)
                var dispatcherHolder = composer.P()
                val emptySlot = S.k.a
                // The dispatcher wrapper is rebuilt only when the owner changes. Otherwise the
                // remembered instance is reused.
                if (ownerChanged || dispatcherHolder === emptySlot) {
                    val navigationOwner = owner as? r3.c_2
                    val navigationDispatcher = navigationOwner?.b()
                    val backPressedOwner = owner as? C_2
                    val backPressedDispatcher = backPressedOwner?.a()
                    dispatcherHolder = d.b_2(navigationDispatcher, backPressedDispatcher)
                    composer.l0(dispatcherHolder)
                }
                val dispatcher = dispatcherHolder as d.b_2
                val compositeKeyHash = composer.T
                // The handler is tied to both the dispatcher and this call site's key hash, so a
                // move in the tree creates a new handler.
                val handlerChanged = composer.f(dispatcher) or composer.e(compositeKeyHash)
                var handlerHolder = composer.P()
                if (handlerChanged || handlerHolder === emptySlot) {
                    val info = c.a_2(compositeKeyHash, owner)
                    val newHandler = c.f_2(info)
                    handlerHolder = newHandler
                    newHandler.c = c.e_2(0)
                    composer.l0(handlerHolder)
                }
                val handler = handlerHolder as c.f_2
                composer.a0(-585307852)
                val callbackChanged = composer.h(handler) or ((dirty and 0x70) == 32)
                var callbackEffect = composer.P()
                if (callbackChanged || callbackEffect === emptySlot) {
                    callbackEffect = F.i_2(15, handler, onBack)
                    composer.l0(callbackEffect)
                }
                S.q_2.g(callbackEffect as E7.a_2, composer)
                val enabledBits = dirty and 0xe
                val enabledChanged = composer.h(handler) or (enabledBits == 4)
                var enabledEffect = composer.P()
                if (enabledChanged || enabledEffect === emptySlot) {
                    enabledEffect = c.b_2(handler, enabled, 0)
                    composer.l0(enabledEffect)
                }
                a.a_2.H(enabled, handler, null, enabledEffect as E7.c_2, composer, enabledBits)
                val registrationChanged = composer.h(dispatcher) or composer.h(handler)
                var registrationEffect = composer.P()
                if (registrationChanged || registrationEffect === emptySlot) {
                    // Registration is keyed on both dispatcher and handler, so replacing either
                    // one re-registers the callback.
                    registrationEffect = androidx.work.impl.model.c_2(4, dispatcher, handler)
                    composer.l0(registrationEffect)
                }
                S.q_2.d(dispatcher, handler, registrationEffect as E7.c_2, composer)
                composer.p(false)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = N6.b_2(enabled, onBack, changed, defaults)
            }
        }

        @JvmStatic
        fun buildFourthChartData(c: P4.c_2, l: D4.l_2): K4.a_2 =
            K4.a_2(
                3,
                q_2.a(
                    c,
                    l,
                    Q4.j.c(),
                    O4.f_2.f,
                    true
                )
            )

        @JvmStatic
        fun basicText(
            text: String,
            modifier: j0.l_2,
            style: T0.I_2,
            overflow: Int,
            softWrap: Boolean,
            maxLines: Int,
            minLines: Int,
            composer: G_2,
            changed: Int
        ) {
            composer.c0(-1040751001)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.f(text)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.f(style)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.h(null)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.d(overflow)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.g(softWrap)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.d(maxLines)) 1048576 else 524288)
            }
            var dirtyAll = (if ((0xc00000 and changed) == 0) {
                dirty or (if (composer.d(minLines)) 8388608 else 4194304)
            } else {
                dirty
            }) or 0x6000000
            if ((0x30000000 and changed) == 0) {
                dirtyAll = dirtyAll or
                        (if (if ((0x40000000 and changed) == 0) composer.f(null) else composer.h(null)) 536870912 else 268435456)
            }
            if (composer.S(dirtyAll and 1, (0x12492493 and dirtyAll) != 306783378)) {
                // Both line limits must be positive and minLines must not exceed maxLines.
                // Violations are reported before any layout work.
                if (!(minLines > 0 && maxLines > 0)) {
                    B.a_2.a("both minLines $minLines and maxLines $maxLines must be greater than zero")
                }
                if (!(minLines <= maxLines)) {
                    B.a_2.a("minLines $minLines must be less than or equal to maxLines $maxLines")
                }
                // A non-null value for this local is rejected by throwing ClassCastException.
                if (composer.j(M.b_2.a) != null) {
                    throw ClassCastException()
                }
                composer.a0(356914239)
                composer.p(false)
                val fontFamilyResolver = composer.j(K0.k0_2.k) as W0.d_2
                val executor = composer.j(K.b_2.a) as Executor?
                if (executor != null) {
                    val length = text.length
                    // Prefetch the layout in the background only for mid-sized texts
                    if (Build.VERSION.SDK_INT >= 28 && length >= 8 && length < 1000) {
                        if (K.b_2.b == null) {
                            K.b_2.b = Runtime.getRuntime().availableProcessors() >= 4
                        }
                        val enoughCores = K.b_2.b!!
                        if (enoughCores) {
                            composer.a0(1254298614)
                            val layoutDirection = composer.j(K0.k0_2.n) as e1.l_2
                            val density = composer.j(K0.k0_2.h) as e1.c_2
                            try {
                                executor.execute(F0(style, layoutDirection, text, density, fontFamilyResolver))
                            } catch (e: RejectedExecutionException) {
                            }
                            composer.p(false)
                        } else {
                            composer.a0(1255914055)
                            composer.p(false)
                        }
                    } else {
                        composer.a0(1255914055)
                        composer.p(false)
                    }
                } else {
                    composer.a0(1255914055)
                    composer.p(false)
                }
                composer.a0(357875859)
                composer.p(false)
                val textModifier = modifier.c(L.e_2(text, style, fontFamilyResolver, overflow, softWrap, maxLines, minLines))
                val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                val materialized = W.a_2.F(composer, textModifier)
                val localMap = composer.l()
                val constructor = J0.f_2.b
                composer.e0()
                if (composer.S_3) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                S.q_2.B(J0.f_2.e, composer, K.c_2.a)
                S.q_2.B(J0.f_2.d, composer, localMap)
                S.q_2.x(composer, J0.f_2.g)
                S.q_2.B(J0.f_2.c, composer, materialized)
                S.q_2.B(J0.f_2.f, composer, compositeKeyHash)
                composer.p(true)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = K.a_2(text, modifier, style, overflow, softWrap, maxLines, minLines, changed)
            }
        }

        @JvmStatic
        fun addPackedFloats(l1: Long, l2: Long): Long {
            // l1 holds two packed floats, l2 two packed ints
            val x = Float.fromBits((l1 shr 32).toInt()) + (l2 shr 32).toInt()
            // Masking with 0xFFFFFFFF keeps the low 32 bits. Without it, the sign bits of the low
            // half would leak into the high half when repacking.
            val y = Float.fromBits((l1 and 4294967295L).toInt()) + (l2 and 4294967295L).toInt()

            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 4294967295L)
        }

        @JvmStatic
        fun richBottomBarContent(
            selectedIndex: Int,
            activity: MainActivity,
            richBottomItemOnClick: E7.e_2,
            lifecycleOwner: androidx.lifecycle.G_2,
            callBack: E7.a_2,
            hostActivity: MainActivity,
            richBottomBarViewModel: o_2,
            composer: G_2,
            changed: Int
        ) {
            val barColor = richBottomBarViewModel.b
            composer.c0(-1027556274)
            val dirty = changed or (if (composer.d(selectedIndex)) 4 else 2) or
                    (if (composer.h(activity)) 32 else 16) or
                    (if (composer.h(richBottomItemOnClick)) 256 else 128) or
                    (if (composer.h(lifecycleOwner)) 2048 else 1024) or
                    (if (composer.h(callBack)) 16384 else 8192) or
                    (if (composer.h(hostActivity)) 131072 else 65536) or
                    (if (composer.h(richBottomBarViewModel)) 1048576 else 524288)
            if (composer.S(dirty and 1, (0x92493 and dirty) != 599186)) {
                val densityDpi = activity.resources.displayMetrics.densityDpi
                val expandedState = S.q_2.j(richBottomBarViewModel.r, composer)
                val expandedIndexState = S.q_2.j(richBottomBarViewModel.t, composer)
                val configState = S.q_2.j(richBottomBarViewModel.u, composer)
                val configChanged = composer.f(configState.value as S5?)
                var itemsHolder = composer.P()
                val emptySlot = S.k.a
                if (configChanged || itemsHolder === emptySlot) {
                    val config = configState.value as S5?
                    itemsHolder = S.q_2.u(config?.b)
                    composer.l0(itemsHolder)
                }
                val itemsState = itemsHolder as Y_2
                val config = configState.value as S5?
                val indexBits = dirty and 0xe
                val flagsChanged = (indexBits == 4) or composer.f(config)
                var flagsHolder = composer.P()
                if (flagsChanged || flagsHolder === emptySlot) {
                    flagsHolder = p_2()
                    composer.l0(flagsHolder)
                }
                val dropdownFlags = flagsHolder as p_2
                val scale: Float
                // DPI buckets map to scale: 0..120 → 0.75, 121..160 → 1.0, 161..240 → 1.25,
                // 241..320 → 1.5, 321..480 → 2.0, 481..640 → 3.0, and anything else (including
                // negative) → 1.0.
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
                var floatingIndexHolder = composer.P()
                if (floatingIndexHolder === emptySlot) {
                    floatingIndexHolder = S.q_2.u(1)
                    composer.l0(floatingIndexHolder)
                }
                val floatingIndexState = floatingIndexHolder as Y_2
                val dropdownGroups = ArrayList<Any?>()
                var itemColorHolder = composer.P()
                if (itemColorHolder === emptySlot) {
                    itemColorHolder = S.q_2.u("")
                    composer.l0(itemColorHolder)
                }
                val itemColorState = itemColorHolder as Y_2
                var barColorHolder = composer.P()
                if (barColorHolder === emptySlot) {
                    barColorHolder = S.q_2.u("")
                    composer.l0(barColorHolder)
                }
                val barColorState = barColorHolder as Y_2
                val resetFloating = indexBits == 4
                var floatingFlagHolder = composer.P()
                if (resetFloating || floatingFlagHolder === emptySlot) {
                    floatingFlagHolder = false
                    composer.l0(floatingFlagHolder)
                }
                var hasFloatingButton = floatingFlagHolder as Boolean
                // Nothing is drawn when selectedIndex is -1 or lies beyond the configured item
                // list.
                if (selectedIndex != -1) {
                    val items = itemsState.value as List<*>?
                    if ((items?.size ?: 0) > selectedIndex) {
                        composer.a0(360969823)
                        val currentItems = itemsState.value as List<*>?
                        val item = currentItems?.get(selectedIndex) as M5_2?
                        if (item == null) {
                            composer.a0(-1694837374)
                        } else {
                            composer.a0(-1694837373)
                            // The item must carry both colour fields. A null in either throws
                            // here.
                            val itemColor = item.d!!
                            itemColorState.value = itemColor
                            val itemBarColor = item.c!!
                            barColorState.value = itemBarColor
                            richBottomBarViewModel.k.value = scale
                            val iconSize = item.g
                            if (iconSize != null) {
                                // The stored icon size is three times the configured value, for
                                // example 24 → 72.
                                val doubled = iconSize * 2
                                richBottomBarViewModel.j.value = doubled * 1.5f
                            }
                            val barColorValue = barColorState.value as String?
                            barColor.value = barColorValue ?: "#00ffff"
                            val itemColorValue = itemColorState.value as String?
                            richBottomBarViewModel.e.value = itemColorValue ?: "#000fff"
                            richBottomBarViewModel.f.value = item.f ?: "#000fff"
                            richBottomBarViewModel.i.value = item.e ?: "#000fff"
                            richBottomBarViewModel.d.value = item.h ?: "#000fff"
                            val entries = item.j
                            if (entries != null) {
                                var index = 0
                                var dropdownCount = 0
                                for (entryObject in entries) {
                                    val entry = entryObject as Y5_2
                                    val type = entry.e
                                    val isDropdown = entry.d
                                    val icon = entry.c
                                    val label = entry.b
                                    val drawable = S6.b_2.d(hostActivity, icon)
                                    // Dropdown entries get ids derived from their position among
                                    // dropdowns, not the entry's own id, so dropdownFlags and
                                    // dropdownGroups stay index-aligned.
                                    val id = if (isDropdown == true) {
                                        Q_2.h(dropdownCount, "expandable_button-")
                                    } else {
                                        entry.a
                                    }
                                    buttons.add(O0_2(id, label, drawable, icon, type, entry.d))
                                    // When several entries are floating buttons, the last one wins
                                    // for both index and style. The style defaults to "Inward".
                                    if (entry.e == "floating_button") {
                                        floatingIndexState.value = index
                                        richBottomBarViewModel.g.value = entry.f ?: "Inward"
                                        hasFloatingButton = true
                                    }
                                    if (isDropdown == true) {
                                        val subItems = ArrayList<Any?>()
                                        val children = entry.h
                                        if (children != null) {
                                            for (childObject in children) {
                                                val child = childObject as P5_2?
                                                if (child != null) {
                                                    val childIcon = child.c
                                                    val childDrawable = S6.b_2.d(hostActivity, childIcon)
                                                    subItems.add(M1_2(childDrawable, childIcon, child.b, child.a))
                                                }
                                            }
                                        }
                                        // A dropdown with no children adds a flag but no group.
                                        // Flag indices and group indices can therefore differ, and
                                        // the start index is clamped into the group range.
                                        if (subItems.isNotEmpty()) {
                                            dropdownGroups.add(subItems)
                                        }
                                        dropdownCount++
                                        dropdownFlags.add(entry.g ?: false)
                                    }
                                    index++
                                }
                            }
                            if ((expandedState.value as Boolean) &&
                                (expandedIndexState.value as Number).toInt() < dropdownFlags.size
                            ) {
                                composer.a0(734122442)
                                // Exactly one dropdown group is shown: end is start + 1, capped at
                                // the list size.
                                val start = d_2.i((expandedIndexState.value as Number).toInt(), 0, dropdownGroups.size - 1)
                                val next = start + 1
                                val size = dropdownGroups.size
                                val end = if (next > size) size else next
                                val showLabels = dropdownFlags[(expandedIndexState.value as Number).toInt()] as Boolean
                                val selectedItemColor = itemColorState.value as String?
                                val selectedBarColor = barColorState.value as String?
                                val backgroundColor = barColor.value as String?
                                val groups: Iterable<*> = dropdownGroups.subList(start, end)
                                val flattened = ArrayList<Any?>()
                                for (group in groups) {
                                    q7.q_2.x(flattened, group as Iterable<*>)
                                }
                                d_2.b(
                                    lifecycleOwner, callBack, q7.l_2.Z(flattened), hostActivity, richBottomItemOnClick,
                                    selectedItemColor, selectedBarColor, showLabels, backgroundColor, composer,
                                    ((dirty shr 9) and 0x7e) or ((dirty shr 6) and 0x1c00) or ((dirty shl 6) and 0xe000)
                                )
                            } else {
                                composer.a0(727682688)
                            }
                            composer.p(false)
                            val itemFlag = item.i
                            a.a_2.O(
                                hasFloatingButton, buttons, (floatingIndexState.value as Number).toInt(),
                                richBottomBarViewModel, richBottomItemOnClick, itemFlag, composer,
                                ((dirty shr 9) and 0x1c00) or (0xe000 and (dirty shl 6))
                            )
                        }
                        composer.p(false)
                    } else {
                        composer.a0(-1698655116)
                    }
                } else {
                    composer.a0(-1698655116)
                }
                composer.p(false)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = a7.k(
                    selectedIndex, activity, richBottomItemOnClick, lifecycleOwner, callBack, hostActivity,
                    richBottomBarViewModel, changed, 1
                )
            }
        }

        @JvmStatic
        fun readEscapedValue(reader: L_2, firstBits: Int, secondBits: Int, thirdBits: Int): Int {
            // All three widths must be at most 31 bits, or 1 shl n no longer yields a positive
            // escape value.
            i2.h_2.l(Math.max(Math.max(firstBits, secondBits), thirdBits) <= 31)
            val firstEscape = (1 shl firstBits) - 1
            val secondEscape = (1 shl secondBits) - 1
            // The result is discarded. The call exists to throw ArithmeticException when the
            // largest encodable value would overflow an Int.
            Math.addExact(Math.addExact(firstEscape, secondEscape), 1 shl thirdBits)
            // Layered escape code: a field full of ones (2^n - 1) means "add the next field". With
            // widths 5, 8 and 16, the largest value is 31 + 255 + 65535.
            if (reader.b() >= firstBits) {
                var value = reader.g(firstBits)
                if (value == firstEscape) {
                    if (reader.b() < secondBits) {
                        // A return of -1 signals that the reader ran out of bits partway through.
                        // Bits read so far stay consumed.
                        return -1
                    }
                    val extension = reader.g(secondBits)
                    value += extension
                    if (extension == secondEscape) {
                        if (reader.b() < thirdBits) {
                            return -1
                        }
                        return reader.g(thirdBits) + value
                    }
                }
                return value
            }
            return -1
        }

        @JvmStatic
        fun actionButton(
            modifier: j0.l_2?,
            button: R0_2,
            textSize: Float,
            onClick: E7.c_2,
            composer: G_2,
            changed: Int,
            defaults: Int
        ) {
            val backgroundColorHex = button.c
            val cornerPercent = button.d
            val borderWidth = button.b
            composer.c0(-1955854689)
            val skipModifier = defaults and 1
            var dirty: Int
            var buttonModifier = modifier
            if (skipModifier != 0) {
                dirty = changed or 6
            } else if ((changed and 6) == 0) {
                dirty = (if (composer.f(modifier)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or
                        (if (if ((changed and 0x40) == 0) composer.f(button) else composer.h(button)) 32 else 16)
            }
            val skipTextSize = defaults and 4
            if (skipTextSize != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.c(textSize)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.h(onClick)) 2048 else 1024)
            }
            var size = textSize
            if (composer.S(dirty and 1, (dirty and 0x493) != 1170)) {
                if (skipModifier != 0) {
                    buttonModifier = j0.i_2.l
                }
                if (skipTextSize != 0) {
                    size = 16f
                }
                val scaledBorder = (if (borderWidth != null) borderWidth.toFloat() else 0f) * 1.4f
                val fillModifier = n0_2.c(buttonModifier, 1.0f)
                val borderWidthValue = if (borderWidth != null) borderWidth.toFloat() else 0f
                val shape = J.f_2.a(cornerPercent ?: 0)
                var borderColorHex = button.a
                if (borderColorHex == null) {
                    borderColorHex = backgroundColorHex ?: "#FFFFFF"
                }
                val borderColor = y_2.b(Color.parseColor(borderColorHex))
                val brush = O_2(borderColor)
                val borderedModifier = C.j.k(fillModifier.c(F_2(borderWidthValue, brush, shape)), 1f)
                val clickChanged = ((dirty and 0x1c00) == 2048) or
                        !((dirty and 0x70) != 32 && ((dirty and 0x40) == 0 || !composer.h(button)))
                var clickHolder = composer.P()
                if (clickChanged || clickHolder === S.k.a) {
                    clickHolder = F.i_2(19, onClick, button)
                    composer.l0(clickHolder)
                }
                val clickableModifier = x.y_2.i(borderedModifier, clickHolder as E7.a_2)
                val containerColor = y_2.b(Color.parseColor(backgroundColorHex ?: "#FF2452"))
                val contentColorHex = button.f
                val contentColor = y_2.b(Color.parseColor(contentColorHex ?: "#FFFFFF"))
                val disabledContainerColor = q0.r.g
                val disabledContentColor = q0.r.b(contentColor, 0.38f)
                val colorScheme = composer.j(t_2.a) as P.s_2
                var buttonDefaults = colorScheme.Y
                if (buttonDefaults == null) {
                    val role = R.j.a
                    buttonDefaults = P.n_2(
                        t_2.d(colorScheme, role),
                        t_2.a(colorScheme, t_2.d(colorScheme, role)),
                        y_2.h(q0.r.b(t_2.d(colorScheme, R.j.c), R.j.e), t_2.d(colorScheme, role)),
                        q0.r.b(t_2.a(colorScheme, t_2.d(colorScheme, role)), 0.38f)
                    )
                    colorScheme.Y = buttonDefaults
                }
                // 16 marks an unspecified color, which falls back to the theme default
                val resolvedContainer = if (containerColor != 16L) containerColor else buttonDefaults.a
                val resolvedContent = if (contentColor == 16L) buttonDefaults.b else contentColor
                val resolvedDisabledContainer =
                    if (disabledContainerColor == 16L) buttonDefaults.c else disabledContainerColor
                val resolvedDisabledContent =
                    if (disabledContentColor != 16L) disabledContentColor else buttonDefaults.d
                val colors = P.n_2(resolvedContainer, resolvedContent, resolvedDisabledContainer, resolvedDisabledContent)
                G0_2.b(
                    clickableModifier, J.f_2.a(cornerPercent ?: 0), colors, null,
                    c0.j.d(-1895877103, h7.d_2(scaledBorder, size, button), composer), composer, 196608, 24
                )
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = h7.e_2(buttonModifier, button, size, onClick, changed, defaults)
            }
        }

        @JvmStatic
        fun roundPackedFloats(l1: Long): Long {
            // Each half is rounded with Math.round, which rounds half upward: (1.5, -2.6) → (2,
            // -3). The low int is masked so a negative y leaves x intact.
            val round = Math.round(Float.fromBits((l1 shr 32).toInt()))
            return (Math.round(Float.fromBits((l1 and 4294967295L).toInt())).toLong() and 4294967295L) or
                    (round.toLong() shl 32)
        }

        @JvmStatic
        fun findErrorHandler(
            request: x4.g_2,
            throwable: Throwable
        ): x4.d_2 {
            val image: l4.k? = if (throwable is x4.l_2) {
                // For an x4.l_2 failure, the request's own fallback and its defaults' fallback are
                // tried first, then the error image and the default error image. Other failures
                // try only the two error images. The result may be null.
                val fallback = request.m
                val defaults = request.s
                (fallback.invoke(request) as l4.k?)
                    ?: (defaults.j_2.invoke(request) as l4.k?)
                    ?: (request.l.invoke(request) as l4.k?)
                    ?: (defaults.i.invoke(request) as l4.k?)
            } else {
                (request.l.invoke(request) as l4.k?)
                    ?: (request.s.i.invoke(request) as l4.k?)
            }
            return x4.d_2(image, request, throwable)
        }

        @JvmStatic
        fun saturatedMultiply(l1: Long, l2: Long): Long {
            // Adds the leading-zero counts of l1, ~l1, l2 and ~l2. That sum shows how many
            // significant bits the two operands use together.
            val numberOfLeadingZeros = java.lang.Long.numberOfLeadingZeros(l1)

            val i = java.lang.Long.numberOfLeadingZeros(l1.inv()) + numberOfLeadingZeros +
                    java.lang.Long.numberOfLeadingZeros(l2) +
                    java.lang.Long.numberOfLeadingZeros(l2.inv())
            // A sum above 65 means the product always fits in a Long, so the plain multiply is
            // exact.
            if (i > 65) {
                return l1 * l2
            }
            // Gives Long.MAX_VALUE when the signs agree. When they differ, the carry wraps it to
            // Long.MIN_VALUE, which is the saturated result for a negative product.
            val j = Long.MAX_VALUE + (l1 xor l2 ushr 63)
            // A sum below 64 means overflow is certain. For example, 2^32 * 2^32 gives 31 + 0 + 31
            // + 0 = 62 and saturates to Long.MAX_VALUE.
            if (i < 64) {
                return j
            }
            // MIN_VALUE times a negative value always overflows, and the division check below
            // cannot detect it.
            if (l2 == Long.MIN_VALUE && l1 < 0) {
                return j
            }
            val l3 = l1 * l2
            // In the borderline sums 64 and 65, dividing back by l1 reveals wraparound. A zero l1
            // never overflows.
            if (l1 != 0L && l3 / l1 != l2) {
                return j
            }
            return l3
        }

        @JvmStatic
        fun floatingButton(dataObject: p0_2, composer: G_2, changed: Int) {
            val innerAlignment = j0.a_2.l
            val endAlignment = j0.a_2.t
            val centerAlignment = j0.a_2.s
            val startAlignment = j0.a_2.r
            composer.c0(841585321)
            val dirty = changed or (if (composer.h(dataObject)) 4 else 2)
            if (composer.S(dirty and 1, (dirty and 3) != 2)) {
                var indexHolder = composer.P()
                val emptySlot = S.k.a
                if (indexHolder === emptySlot) {
                    indexHolder = e0_2(-1)
                    composer.l0(indexHolder)
                }
                val selectedIndex = indexHolder as e0_2
                val visibleState = S.q_2.j(dataObject.w.k, composer)
                val buttons = dataObject.a()?.Y0?.a
                val effectChanged = composer.h(dataObject)
                var effectHolder = composer.P()
                if (effectChanged || effectHolder === emptySlot) {
                    effectHolder = I6.O_2(dataObject, selectedIndex, null)
                    composer.l0(effectHolder)
                }
                S.q_2.e(effectHolder as E7.e_2, composer, buttons)
                // The button shows only after the launched effect has set a valid index and the
                // visibility state is true. The index starts at -1, meaning none.
                if (selectedIndex.e() != -1 && visibleState.value as Boolean) {
                    val count = dataObject.a()?.Y0?.a?.size ?: 0
                    if (count > selectedIndex.e()) {
                        composer.a0(1309712985)
                        val button = dataObject.a()?.Y0?.a?.get(selectedIndex.e()) as U0_2?
                        if (button == null) {
                            composer.a0(1946483176)
                            composer.p(false)
                        } else {
                            val shapeType = button.e
                            val colorHex = button.a
                            val position = button.f
                            var imageUrl = button.d
                            val assetName = button.b
                            composer.a0(1946483177)
                            val assetChanged = composer.f(assetName)
                            var painterHolder = composer.P()
                            if (assetChanged || painterHolder === emptySlot) {
                                // A missing asset file leaves the painter null, and then the
                                // native path below draws nothing.
                                if (assetName != null) {
                                    painterHolder = null
                                    val drawable: Drawable? = try {
                                        val stream = dataObject.c.assets.open(assetName)
                                        Drawable.createFromStream(stream, null)
                                    } catch (e: FileNotFoundException) {
                                        null
                                    }
                                    if (drawable != null) {
                                        val bitmap = m8.f_2.h(drawable)
                                        painterHolder = v0.a_2(q0.e_2(bitmap))
                                    }
                                } else {
                                    painterHolder = null
                                }
                                composer.l0(painterHolder)
                            }
                            val painter = painterHolder as v0.a_2?
                            val contentScale = H0.h_2.e
                            val rectangleShape = y_2.b
                            // Remote http images are shown only while the live-preview flag is
                            // set. Otherwise the bundled asset painter is used.
                            if (imageUrl != null && imageUrl.startsWith("http") &&
                                CommonMethodsUtil.livePreviewActivityVisibleState
                            ) {
                                composer.a0(1308686110)
                                // "LEFT" and "CENTER" are matched exactly. Any other value,
                                // including null, aligns to the end.
                                val alignment = if (position == "LEFT") {
                                    startAlignment
                                } else if (position == "CENTER") {
                                    centerAlignment
                                } else {
                                    endAlignment
                                }
                                val backgroundColor = if (colorHex != null) y_2.b(Color.parseColor(colorHex)) else q0.r.f
                                // A "SQUARE" shape gets 5% corner rounding. Every other shape is
                                // fully rounded at 100%.
                                val cornerPercent = if (shapeType == "SQUARE") 5f else 100f
                                val fillMaxSize = n0_2.c
                                val sidePadding = 7f
                                val outerModifier = C.j.o(fillMaxSize, sidePadding, 0.0f, sidePadding, 10f, 2)
                                val outerPolicy = C.q_2.d(alignment, false)
                                val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                                val localMap = composer.l()
                                val materialized = W.a_2.F(composer, outerModifier)
                                val constructor = J0.f_2.b
                                composer.e0()
                                if (composer.S_3) {
                                    composer.k(constructor)
                                } else {
                                    composer.o0()
                                }
                                val setMeasurePolicy = J0.f_2.e
                                S.q_2.B(setMeasurePolicy, composer, outerPolicy)
                                val setLocalMap = J0.f_2.d
                                S.q_2.B(setLocalMap, composer, localMap)
                                val setCompositeKeyHash = J0.f_2.f
                                S.q_2.B(setCompositeKeyHash, composer, compositeKeyHash)
                                val applyCompositeKeyHash = J0.f_2.g
                                S.q_2.x(composer, applyCompositeKeyHash)
                                val setModifier = J0.f_2.c
                                S.q_2.B(setModifier, composer, materialized)
                                val buttonModifier = x.y_2.e(
                                    n0.g_2.a(n0_2.g(H0.s_2.k(), 56f), J.f_2.c(cornerPercent)),
                                    backgroundColor,
                                    rectangleShape
                                )
                                var interactionHolder = composer.P()
                                if (interactionHolder === emptySlot) {
                                    interactionHolder = A.i_2()
                                    composer.l0(interactionHolder)
                                }
                                val interactionSource = interactionHolder as A.i_2
                                val clickChanged = composer.h(button) or composer.h(dataObject)
                                var clickHolder = composer.P()
                                if (clickChanged || clickHolder === emptySlot) {
                                    clickHolder = I6.M_2(button, dataObject, 0)
                                    composer.l0(clickHolder)
                                }
                                val clickableModifier = x.y_2.h(
                                    buttonModifier, interactionSource, null, false, null, clickHolder as E7.a_2, 28
                                )
                                val innerPolicy = C.q_2.d(innerAlignment, false)
                                val innerKeyHash = java.lang.Long.hashCode(composer.T)
                                val innerLocalMap = composer.l()
                                val innerMaterialized = W.a_2.F(composer, clickableModifier)
                                composer.e0()
                                if (composer.S_3) {
                                    composer.k(constructor)
                                } else {
                                    composer.o0()
                                }
                                S.q_2.B(setMeasurePolicy, composer, innerPolicy)
                                S.q_2.B(setLocalMap, composer, innerLocalMap)
                                B0.a_2.s(innerKeyHash, composer, setCompositeKeyHash, composer, applyCompositeKeyHash)
                                S.q_2.B(setModifier, composer, innerMaterialized)
                                if (!CommonMethodsUtil.livePreviewActivityVisibleState || !imageUrl.startsWith("http")) {
                                    imageUrl = assetName
                                }
                                X3.v_2.b(
                                    imageUrl, null,
                                    n0.g_2.a(x.y_2.e(fillMaxSize, backgroundColor, rectangleShape), J.f_2.c(cornerPercent)),
                                    contentScale, composer, 1572912
                                )
                                composer.p(true)
                                composer.p(true)
                                composer.p(false)
                            } else {
                                composer.a0(1311156314)
                                if (painter == null) {
                                    composer.a0(1311181826)
                                } else {
                                    composer.a0(1311181827)
                                    val alignment = if (position == "LEFT") {
                                        startAlignment
                                    } else if (position == "CENTER") {
                                        centerAlignment
                                    } else {
                                        endAlignment
                                    }
                                    val backgroundColor: Long
                                    if (colorHex != null) {
                                        backgroundColor = y_2.b(Color.parseColor(colorHex))
                                    } else {
                                        backgroundColor = q0.r.f
                                    }
                                    val cornerPercent = if (shapeType == "SQUARE") 5f else 100f
                                    val fillMaxSize = n0_2.c
                                    val sidePadding = 7f
                                    val outerModifier = C.j.o(fillMaxSize, sidePadding, 0.0f, sidePadding, 10f, 2)
                                    val outerPolicy = C.q_2.d(alignment, false)
                                    val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                                    val localMap = composer.l()
                                    val materialized = W.a_2.F(composer, outerModifier)
                                    val constructor = J0.f_2.b
                                    composer.e0()
                                    if (composer.S_3) {
                                        composer.k(constructor)
                                    } else {
                                        composer.o0()
                                    }
                                    val setMeasurePolicy = J0.f_2.e
                                    S.q_2.B(setMeasurePolicy, composer, outerPolicy)
                                    val setLocalMap = J0.f_2.d
                                    S.q_2.B(setLocalMap, composer, localMap)
                                    val setCompositeKeyHash = J0.f_2.f
                                    S.q_2.B(setCompositeKeyHash, composer, compositeKeyHash)
                                    val applyCompositeKeyHash = J0.f_2.g
                                    S.q_2.x(composer, applyCompositeKeyHash)
                                    val setModifier = J0.f_2.c
                                    S.q_2.B(setModifier, composer, materialized)
                                    val buttonModifier = x.y_2.e(
                                        n0.g_2.a(n0_2.g(H0.s_2.k(), 56f), J.f_2.c(cornerPercent)),
                                        backgroundColor,
                                        rectangleShape
                                    )
                                    var interactionHolder = composer.P()
                                    if (interactionHolder === emptySlot) {
                                        interactionHolder = A.i_2()
                                        composer.l0(interactionHolder)
                                    }
                                    val interactionSource = interactionHolder as A.i_2
                                    val clickChanged = composer.h(button) or composer.h(dataObject)
                                    var clickHolder = composer.P()
                                    if (clickChanged || clickHolder === emptySlot) {
                                        clickHolder = I6.M_2(button, dataObject, 1)
                                        composer.l0(clickHolder)
                                    }
                                    val clickableModifier = x.y_2.h(
                                        buttonModifier, interactionSource, null, false, null, clickHolder as E7.a_2, 28
                                    )
                                    val innerPolicy = C.q_2.d(innerAlignment, false)
                                    val innerKeyHash = java.lang.Long.hashCode(composer.T)
                                    val innerLocalMap = composer.l()
                                    val innerMaterialized = W.a_2.F(composer, clickableModifier)
                                    composer.e0()
                                    if (composer.S_3) {
                                        composer.k(constructor)
                                    } else {
                                        composer.o0()
                                    }
                                    S.q_2.B(setMeasurePolicy, composer, innerPolicy)
                                    S.q_2.B(setLocalMap, composer, innerLocalMap)
                                    B0.a_2.s(innerKeyHash, composer, setCompositeKeyHash, composer, applyCompositeKeyHash)
                                    S.q_2.B(setModifier, composer, innerMaterialized)
                                    x.y_2.b(
                                        painter, null,
                                        n0.g_2.a(x.y_2.e(fillMaxSize, backgroundColor, rectangleShape), J.f_2.c(cornerPercent)),
                                        null, contentScale, 0.0f, null, composer, 24632, 104
                                    )
                                    composer.p(true)
                                    composer.p(true)
                                }
                                composer.p(false)
                                composer.p(false)
                            }
                            composer.p(false)
                        }
                    } else {
                        composer.a0(1942385721)
                    }
                } else {
                    composer.a0(1942385721)
                }
                composer.p(false)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = N(dataObject, changed, 0)
            }
        }

        @JvmStatic
        fun buildJson(builderAction: E7.c_2): e8.r {
            val from = e8.c_2.d
            // The builder starts as a copy of the default configuration and module, and
            // builderAction then changes what it needs.
            val builder = e8.h_2()
            val configuration = from.a
            builder.a = configuration.c
            builder.b = configuration.a
            builder.c = configuration.b
            val defaultIndent = configuration.d
            builder.d = defaultIndent
            builder.e = configuration.e
            builder.f = configuration.f
            builder.g = configuration.h
            builder.h = configuration.g
            builder.i = from.b
            builder.j = configuration.i
            builderAction.invoke(builder)
            // This compares the default configuration's indent captured before builderAction, not
            // the builder's value after it.
            if (defaultIndent != "    ") {
                throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
            }
            val builtConfiguration = e8.j(
                builder.b, builder.c, builder.a, builder.d, builder.e, builder.f, builder.h, builder.g, builder.j
            )
            val module = builder.i
            val json = e8.r(builtConfiguration, module)
            if (module == g8.a_2.a) {
                return json
            }
            return json
        }

        @JvmStatic
        fun onboardingScreen(dataObject: p0_2, activity: MainActivity, onClick: E7.c_2, composer: G_2, changed: Int) {
            composer.c0(-560401386)
            val dirty = changed or (if (composer.h(dataObject)) 4 else 2) or (if (composer.h(onClick)) 256 else 128)
            if (composer.S(dirty and 1, (dirty and 0x83) != 130)) {
                var imageLoadedHolder = composer.P()
                val emptySlot = S.k.a
                if (imageLoadedHolder === emptySlot) {
                    imageLoadedHolder = S.q_2.u(false)
                    composer.l0(imageLoadedHolder)
                }
                val imageLoadedState = imageLoadedHolder as Y_2
                // The onboarding configuration must be present. A null Z throws.
                val onboarding = dataObject.a().Z!!
                val configChanged = composer.f(onboarding.a)
                var configHolder = composer.P()
                if (configChanged || configHolder === emptySlot) {
                    val currentOnboarding = dataObject.a().Z!!
                    configHolder = S.q_2.u(currentOnboarding.a)
                    composer.l0(configHolder)
                }
                val configState = configHolder as Y_2
                val disposeChanged = composer.h(dataObject)
                var disposeHolder = composer.P()
                if (disposeChanged || disposeHolder === emptySlot) {
                    disposeHolder = I6.n0_2(dataObject, 10)
                    composer.l0(disposeHolder)
                }
                S.q_2.c(p7.z_2.a, disposeHolder as E7.c_2, composer)
                if (CommonMethodsUtil.livePreviewActivityVisibleState) {
                    composer.a0(-378686154)
                    val settings = dataObject.a()
                    val refreshChanged = composer.h(dataObject)
                    var refreshHolder = composer.P()
                    if (refreshChanged || refreshHolder === emptySlot) {
                        refreshHolder = h7.i_2(dataObject, null)
                        composer.l0(refreshHolder)
                    }
                    S.q_2.e(refreshHolder as E7.e_2, composer, settings)
                } else {
                    composer.a0(-384008916)
                }
                composer.p(false)
                val latestOnboarding = dataObject.a().Z!!
                val pageCountChanged = composer.f(latestOnboarding.a)
                var pageCountHolder = composer.P()
                if (pageCountChanged || pageCountHolder === emptySlot) {
                    val config = configState.value as c5_2?
                    val size = config?.e?.size ?: 0
                    pageCountHolder = e0_2(size)
                    composer.l0(pageCountHolder)
                }
                val pageCount = pageCountHolder as e0_2
                val pageCountProviderChanged = composer.f(pageCount)
                var pageCountProviderHolder = composer.P()
                if (pageCountProviderChanged || pageCountProviderHolder === emptySlot) {
                    pageCountProviderHolder = C3.e_2(29, pageCount)
                    composer.l0(pageCountProviderHolder)
                }
                val pageCountProvider = pageCountProviderHolder as E7.a_2
                val inputs = arrayOfNulls<Any>(0)
                val saver = H.b_2.G
                val initChanged = composer.f(pageCountProvider)
                var initHolder = composer.P()
                if (initChanged || initHolder === emptySlot) {
                    initHolder = K_2(0, pageCountProvider)
                    composer.l0(initHolder)
                }
                val pagerState = g0.k.d(inputs, saver, initHolder as E7.a_2, composer, 0) as H.b_2
                // The provider is reassigned on every composition, so the pager always reads the
                // current page-count state.
                pagerState.F.value = pageCountProvider
                var scopeHolder = composer.P()
                if (scopeHolder === emptySlot) {
                    scopeHolder = S.q_2.l(composer)
                    composer.l0(scopeHolder)
                }
                val coroutineScope = scopeHolder as w_2
                k7.b_2.a(
                    c0.j.d(
                        373947549,
                        h7.f_2(dataObject, configState, pagerState, coroutineScope, onClick, pageCount, imageLoadedState),
                        composer
                    ),
                    composer, 390, 2
                )
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = C.w_2(dataObject, activity, onClick, changed, 3)
            }
        }

        @JvmStatic
        fun skipFlaggedFields(reader: L_2) {
            // Field widths are fixed at 3 and 8 bits, followed by two presence flags. The flags
            // must be read before either optional field, because the bits are laid out in that
            // order.
            reader.o(3)
            reader.o(8)
            val hasFirst = reader.f()
            val hasSecond = reader.f()
            if (hasFirst) {
                reader.o(5)
            }
            if (hasSecond) {
                reader.o(6)
            }
        }

        @JvmStatic
        fun setCoreSystemBarsColors(dataObject: p0_2) {
            val mainActivity = dataObject.b
            // Both bar colours come from the same onboarding setting and default to white when it
            // is absent.
            val color = dataObject.a().Z?.a?.c ?: "#FFFFFF"
            val sysColor = dataObject.a().Z?.a?.c ?: "#FFFFFF"
            mainActivity.setCoreSystemBarsColors(color, sysColor, dataObject.a().l == true)
        }

        @JvmStatic
        fun skipTypedEntries(reader: L_2) {
            val type = reader.g(2)
            var secondFieldBits = 6
            if (type == 0) {
                reader.o(6)
                return
            }
            var firstFieldBits = 5
            // The +1 makes the stored count zero-based, so there is always at least one entry. A
            // -1 read failure yields a count of 0.
            val count = readEscapedValue(reader, 5, 8, 16) + 1
            if (type == 1) {
                // Type 1 entries have a fixed width of 7 bits each. Type 0 is skipped as one 6-bit
                // field. Type 3 reads nothing more.
                reader.o(count * 7)
                return
            }
            if (type == 2) {
                val fine = reader.f()
                // In fine mode, values count in units of 1 with 7- and 8-bit fields. Otherwise
                // they count in units of 5 with 5- and 6-bit fields.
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
                    if (reader.f()) {
                        reader.o(7)
                        value = 0
                    } else {
                        if (reader.g(2) == 3 && reader.g(firstFieldBits) * step != 0) {
                            reader.n()
                        }
                        value = reader.g(secondFieldBits) * step
                        if (value != 0 && value != 180) {
                            reader.n()
                        }
                        reader.n()
                    }
                    // A set flag here means the following entry is covered by this one
                    if (value != 0 && value != 180 && reader.f()) {
                        i++
                    }
                    i++
                }
            }
        }

        @JvmStatic
        fun pageIndicator(
            count: Int,
            pagerState: H.b_2,
            selectedColor: String?,
            unselectedColor: String?,
            indicatorType: String,
            onClick: E7.c_2,
            composer: G_2,
            changed: Int
        ) {
            composer.c0(-587191213)
            val dirty = changed or (if (composer.d(count)) 4 else 2) or (if (composer.f(pagerState)) 32 else 16) or
                    (if (composer.f(selectedColor)) 256 else 128) or (if (composer.f(unselectedColor)) 2048 else 1024) or
                    (if (composer.f(indicatorType)) 16384 else 8192) or (if (composer.h(onClick)) 131072 else 65536)
            if (composer.S(dirty and 1, (0x12493 and dirty) != 74898)) {
                val emptyModifier = j0.i_2.l
                val rowModifier = n0_2.c(n0_2.d(emptyModifier, 50f), 1.0f)
                val rowPolicy = i0_2.a(C.h_2.d, j0.a_2.u, composer, 6)
                val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                val localMap = composer.l()
                val materialized = W.a_2.F(composer, rowModifier)
                val constructor = J0.f_2.b
                composer.e0()
                if (composer.S_3) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                S.q_2.B(J0.f_2.e, composer, rowPolicy)
                S.q_2.B(J0.f_2.d, composer, localMap)
                S.q_2.B(J0.f_2.f, composer, compositeKeyHash)
                S.q_2.x(composer, J0.f_2.g)
                S.q_2.B(J0.f_2.c, composer, materialized)
                composer.a0(-466939761)
                for (page in 0 until count) {
                    // The page that matches the pager's current page gets selectedColor (default
                    // #111111). The others get unselectedColor (default #FFFFFF).
                    val color = if ((pagerState.d.c as e0_2).e() == page) {
                        y_2.b(Color.parseColor(selectedColor ?: "#111111"))
                    } else {
                        y_2.b(Color.parseColor(unselectedColor ?: "#FFFFFF"))
                    }
                    val rectangleShape = y_2.b
                    val emptySlot = S.k.a
                    when (indicatorType) {
                        "star" -> {
                            composer.a0(-1929507635)
                            val clickChanged = ((dirty and 0x70000) == 131072) or composer.d(page)
                            var clickHolder = composer.P()
                            if (clickChanged || clickHolder === emptySlot) {
                                clickHolder = h7.a_2(page, 0, onClick)
                                composer.l0(clickHolder)
                            }
                            starIndicator(color, clickHolder as E7.a_2, composer, 0)
                            composer.p(false)
                        }

                        "dash" -> {
                            composer.a0(-1928885403)
                            val dashModifier = n0_2.d(
                                n0_2.j(
                                    x.y_2.e(n0.g_2.a(C.j.k(emptyModifier, 4f), J.f_2.c(2f)), color, rectangleShape),
                                    17f
                                ),
                                3f
                            )
                            val onClickChanged = (dirty and 0x70000) == 131072
                            val clickChanged = composer.d(page) or onClickChanged
                            var clickHolder = composer.P()
                            if (clickChanged || clickHolder === emptySlot) {
                                clickHolder = h7.a_2(page, 2, onClick)
                                composer.l0(clickHolder)
                            }
                            C.q_2.a(x.y_2.i(dashModifier, clickHolder as E7.a_2), composer, 0)
                            composer.p(false)
                        }

                        "circle" -> {
                            composer.a0(-1929268842)
                            val circleModifier = n0_2.g(
                                x.y_2.e(n0.g_2.a(C.j.k(emptyModifier, 4f), J.f_2.a), color, rectangleShape),
                                8f
                            )
                            val clickChanged = ((dirty and 0x70000) == 131072) or composer.d(page)
                            var clickHolder = composer.P()
                            if (clickChanged || clickHolder === emptySlot) {
                                clickHolder = h7.a_2(page, 1, onClick)
                                composer.l0(clickHolder)
                            }
                            C.q_2.a(x.y_2.i(circleModifier, clickHolder as E7.a_2), composer, 0)
                            composer.p(false)
                        }

                        else -> {
                            composer.a0(-1942090597)
                            composer.p(false)
                        }
                    }
                }
                composer.p(false)
                composer.p(true)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = P.q_2(count, pagerState, selectedColor, unselectedColor, indicatorType, onClick, changed)
            }
        }

        @JvmStatic
        fun runUndispatched(coroutine: U7.r, alwaysRethrow: Boolean, receiver: U7.r, block: E7.e_2): Any? {
            var result: Any?
            try {
                // Blocks that are not v7.a_2 go through the m0.h_2.l wrapper before being invoked
                // directly.
                result = if (block !is v7.a_2) {
                    m0.h_2.l(block, receiver, coroutine)
                } else {
                    block.invoke(receiver, coroutine)
                }
            } catch (e: D_2) {
                // For this wrapper exception, the coroutine is completed with its cause before the
                // cause is rethrown. Any other throwable becomes a failed result.
                val cause = e.l
                coroutine.K(P7.q_2(false, cause))
                throw cause
            } catch (e: Throwable) {
                result = P7.q_2(false, e)
            }
            val suspended = u7.a_2.COROUTINE_SUSPENDED
            if (result !== suspended) {
                val state = coroutine.L(result)
                // When the coroutine still has children running, the suspension marker is returned
                // instead of a result.
                if (state !== P7.y_2.e) {
                    coroutine.e0()
                    if (state is P7.q_2) {
                        if (!alwaysRethrow) {
                            val cause = state.a
                            // The original result's exception is rethrown only when the failure
                            // came from this same coroutine and alwaysRethrow is off. Otherwise
                            // the state's exception is thrown.
                            if (cause is u0_2 && cause.l === coroutine) {
                                if (result is P7.q_2) {
                                    throw result.a
                                }
                                return result
                            }
                        }
                        throw state.a
                    }
                    return P7.y_2.B(state)
                }
            }
            return suspended
        }

        @JvmStatic
        fun onboardingPage(
            dataObject: p0_2,
            items: List<*>,
            showButton: Boolean?,
            button: R0_2?,
            onClick: E7.c_2,
            topPaddingPercent: Int?,
            composer: G_2,
            changed: Int
        ) {
            val topStart = j0.a_2.l
            composer.c0(-428192311)
            val dirty = changed or (if (composer.h(dataObject)) 4 else 2) or (if (composer.h(items)) 32 else 16) or
                    (if (composer.f(showButton)) 256 else 128) or (if (composer.f(button)) 2048 else 1024) or
                    (if (composer.h(onClick)) 16384 else 8192) or (if (composer.f(topPaddingPercent)) 131072 else 65536)
            if (composer.S(dirty and 1, (dirty and 0x12493) != 74898)) {
                val screenHeightDp = (Resources.getSystem().displayMetrics.heightPixels /
                        Resources.getSystem().displayMetrics.density).toInt()
                // The top padding is a percentage of the screen height in dp, truncated. For
                // example, 20% of 800 dp gives 160 dp. A null percentage gives 0.
                val topPadding = if (topPaddingPercent != null) topPaddingPercent * screenHeightDp / 100 else 0
                var imageLoadedHolder = composer.P()
                val emptySlot = S.k.a
                if (imageLoadedHolder === emptySlot) {
                    imageLoadedHolder = S.q_2.u(false)
                    composer.l0(imageLoadedHolder)
                }
                val imageLoadedState = imageLoadedHolder as Y_2
                val effectChanged = composer.h(dataObject)
                var effectHolder = composer.P()
                if (effectChanged || effectHolder === emptySlot) {
                    effectHolder = h7.k(dataObject, imageLoadedState, null)
                    composer.l0(effectHolder)
                }
                S.q_2.e(effectHolder as E7.e_2, composer, true)
                val fillMaxSize = n0_2.c
                val boxPolicy = C.q_2.d(topStart, false)
                val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                val localMap = composer.l()
                val materialized = W.a_2.F(composer, fillMaxSize)
                val constructor = J0.f_2.b
                composer.e0()
                if (composer.S_3) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                val setMeasurePolicy = J0.f_2.e
                S.q_2.B(setMeasurePolicy, composer, boxPolicy)
                val setLocalMap = J0.f_2.d
                S.q_2.B(setLocalMap, composer, localMap)
                val setCompositeKeyHash = J0.f_2.f
                S.q_2.B(setCompositeKeyHash, composer, compositeKeyHash)
                val applyCompositeKeyHash = J0.f_2.g
                S.q_2.x(composer, applyCompositeKeyHash)
                val setModifier = J0.f_2.c
                S.q_2.B(setModifier, composer, materialized)
                val columnModifier = C.j.o(fillMaxSize, 0.0f, topPadding.toFloat(), 0.0f, 0.0f, 13)
                val centerHorizontally = j0.a_2.y
                val columnPolicy = C.y_2.a(C.h_2.c, centerHorizontally, composer, 54)
                val columnKeyHash = java.lang.Long.hashCode(composer.T)
                val columnLocalMap = composer.l()
                val columnMaterialized = W.a_2.F(composer, columnModifier)
                composer.e0()
                if (composer.S_3) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                S.q_2.B(setMeasurePolicy, composer, columnPolicy)
                S.q_2.B(setLocalMap, composer, columnLocalMap)
                B0.a_2.s(columnKeyHash, composer, setCompositeKeyHash, composer, applyCompositeKeyHash)
                S.q_2.B(setModifier, composer, columnMaterialized)
                composer.a0(-250431970)
                val emptyModifier = j0.i_2.l
                for (itemObject in items) {
                    val item = itemObject as E1_2
                    val type = item.d
                    val fontSize = item.a
                    val text = item.g
                    val remoteImage = item.f
                    val assetImage = item.e
                    if (type == "text") {
                        composer.a0(-138581073)
                        if (text != null) {
                            composer.a0(-138534542)
                            val settings = dataObject.a()
                            val resolvedText = d_2.U(text, settings, composer, 64, 0)
                            val textSize = if (fontSize != null) A4.a_2.C(fontSize) else A4.a_2.C(16)
                            // The font weight defaults to 400 and is clamped to 100..900.
                            val weight = W0.k(d_2.i(item.b ?: 400, 100, 900))
                            // The line height is the font size plus 2 sp, so the default of 16 sp
                            // gives 18 sp.
                            var lineHeightSp: Int = fontSize ?: 16
                            lineHeightSp += 2
                            val lineHeight = A4.a_2.C(lineHeightSp)
                            val colorHex = item.c ?: "#111111"
                            val color = y_2.b(Color.parseColor(colorHex))
                            j1_2.b(
                                resolvedText, C.j.k(emptyModifier, 10f), color, textSize, weight, 0L, d1.k(3),
                                lineHeight, 0, false, 0, 0, null, composer, 48, 0, 258984
                            )
                            composer.p(false)
                        } else {
                            composer.a0(-156915558)
                            composer.p(false)
                        }
                    } else {
                        composer.a0(-156915558)
                    }
                    composer.p(false)
                    if (item.d == "image") {
                        composer.a0(-137588670)
                        // Blank or empty asset names skip the image entirely, even when a remote
                        // image is set.
                        if (assetImage != null && !M7.l_2.L0(assetImage) && assetImage != "") {
                            composer.a0(-137505621)
                            val imageModifier = if (imageLoadedState.value as Boolean) {
                                C.B_2.a(emptyModifier)
                            } else {
                                n0_2.m(emptyModifier)
                            }
                            val imagePolicy = C.q_2.d(topStart, false)
                            val imageKeyHash = java.lang.Long.hashCode(composer.T)
                            val imageLocalMap = composer.l()
                            val imageMaterialized = W.a_2.F(composer, imageModifier)
                            val imageConstructor = J0.f_2.b
                            composer.e0()
                            if (composer.S_3) {
                                composer.k(imageConstructor)
                            } else {
                                composer.o0()
                            }
                            S.q_2.B(J0.f_2.e, composer, imagePolicy)
                            S.q_2.B(J0.f_2.d, composer, imageLocalMap)
                            S.q_2.B(J0.f_2.f, composer, imageKeyHash)
                            S.q_2.x(composer, J0.f_2.g)
                            S.q_2.B(J0.f_2.c, composer, imageMaterialized)
                            // Live preview shows remote images, otherwise the bundled asset is used
                            X3.v_2.b(
                                if (CommonMethodsUtil.livePreviewActivityVisibleState && remoteImage != null &&
                                    remoteImage.startsWith("http") && remoteImage != "" && remoteImage != null
                                ) {
                                    remoteImage
                                } else {
                                    B0.a_2.l("file:///android_asset/onboarding_images/", assetImage)
                                },
                                "",
                                C.j.o(n0_2.c(emptyModifier, 1.0f), 0.0f, 0.0f, 0.0f, 10f, 7),
                                H0.h_2.b, composer, 1573296
                            )
                            composer.p(true)
                        } else {
                            composer.a0(-156915558)
                        }
                        composer.p(false)
                    } else {
                        composer.a0(-156915558)
                    }
                    composer.p(false)
                }
                composer.p(false)
                composer.p(true)
                val sidePadding = 10f
                val buttonBoxModifier = C.j.o(
                    n0_2.c(emptyModifier, 1.0f).c(n0_2.b), 0.0f, sidePadding, sidePadding, 0.0f, 9
                )
                val buttonBoxPolicy = C.q_2.d(j0.a_2.n, false)
                val buttonBoxKeyHash = java.lang.Long.hashCode(composer.T)
                val buttonBoxLocalMap = composer.l()
                val buttonBoxMaterialized = W.a_2.F(composer, buttonBoxModifier)
                val buttonBoxConstructor = J0.f_2.b
                composer.e0()
                if (composer.S_3) {
                    composer.k(buttonBoxConstructor)
                } else {
                    composer.o0()
                }
                S.q_2.B(J0.f_2.e, composer, buttonBoxPolicy)
                S.q_2.B(J0.f_2.d, composer, buttonBoxLocalMap)
                S.q_2.B(J0.f_2.f, composer, buttonBoxKeyHash)
                S.q_2.x(composer, J0.f_2.g)
                S.q_2.B(J0.f_2.c, composer, buttonBoxMaterialized)
                // When a button is given, showButton must be non-null, or this throws.
                if (button != null && showButton!!.equals(true)) {
                    composer.a0(94552115)
                    centeredActionButton(button, onClick, composer, (dirty shr 9) and 0x7e)
                } else {
                    composer.a0(73799909)
                }
                composer.p(false)
                composer.p(true)
                composer.p(true)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = h7.h_2(dataObject, items, showButton, button, onClick, topPaddingPercent, changed)
            }
        }

        @JvmStatic
        fun getResourceIdFromAttr(context: Context, attr: Int): Int {
            val typedArray = context.obtainStyledAttributes(
                android.R.style.Animation_Activity, intArrayOf(attr)
            )
            // Returns -1 when the attribute does not resolve to a resource. The typed array is
            // recycled before returning, so it must not be read afterwards.
            val resourceId = typedArray.getResourceId(0, -1)
            typedArray.recycle()
            return resourceId
        }

        @JvmStatic
        fun richBottomBar(
            selectedIndex: Int,
            activity: MainActivity,
            richBottomItemOnClick: E7.e_2,
            lifecycleOwner: androidx.lifecycle.G_2,
            callBack: E7.a_2,
            hostActivity: MainActivity,
            richBottomBarViewModel: o_2?,
            composer: G_2,
            changed: Int
        ) {
            composer.c0(-405160881)
            val dirty = changed or (if (composer.d(selectedIndex)) 4 else 2) or
                    (if (composer.h(activity)) 32 else 16) or
                    (if (composer.h(richBottomItemOnClick)) 256 else 128) or
                    (if (composer.h(lifecycleOwner)) 2048 else 1024) or
                    (if (composer.h(callBack)) 16384 else 8192) or
                    (if (composer.h(hostActivity)) 131072 else 65536) or
                    (if (composer.h(richBottomBarViewModel)) 1048576 else 524288)
            if (composer.S(dirty and 1, (0x92493 and dirty) != 599186)) {
                // With no view model, the bar is skipped, but the selection effect below still
                // runs and receives null.
                if (richBottomBarViewModel != null) {
                    composer.a0(1482428359)
                    richBottomBarContent(
                        selectedIndex, activity, richBottomItemOnClick, lifecycleOwner, callBack, hostActivity,
                        richBottomBarViewModel, composer, dirty and 0x3ffffe
                    )
                } else {
                    composer.a0(-1290580045)
                }
                composer.p(false)
                val viewModelChanged = composer.h(richBottomBarViewModel)
                var effectHolder = composer.P()
                if (viewModelChanged || effectHolder === S.k.a) {
                    effectHolder = a7.j(richBottomBarViewModel, 0)
                    composer.l0(effectHolder)
                }
                S.q_2.c(selectedIndex, effectHolder as E7.c_2, composer)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = a7.k(
                    selectedIndex, activity, richBottomItemOnClick, lifecycleOwner, callBack, hostActivity,
                    richBottomBarViewModel, changed, 0
                )
            }
        }

        @JvmStatic
        fun centeredActionButton(button: R0_2, onClick: E7.c_2, composer: G_2, changed: Int) {
            composer.c0(-1827720558)
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composer.f(button) else composer.h(button)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.h(onClick)) 32 else 16)
            }
            if (composer.S(dirty and 1, (dirty and 0x13) != 18)) {
                val emptyModifier = j0.i_2.l
                val rowModifier = n0_2.c(emptyModifier, 1.0f)
                val verticalAlignment = j0.a_2.v
                val rowPolicy = i0_2.a(C.h_2.b, verticalAlignment, composer, 54)
                val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                val localMap = composer.l()
                val materialized = W.a_2.F(composer, rowModifier)
                val constructor = J0.f_2.b
                composer.e0()
                if (composer.S_3) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                val setMeasurePolicy = J0.f_2.e
                S.q_2.B(setMeasurePolicy, composer, rowPolicy)
                val setLocalMap = J0.f_2.d
                S.q_2.B(setLocalMap, composer, localMap)
                val setCompositeKeyHash = J0.f_2.f
                S.q_2.B(setCompositeKeyHash, composer, compositeKeyHash)
                val applyCompositeKeyHash = J0.f_2.g
                S.q_2.x(composer, applyCompositeKeyHash)
                val setModifier = J0.f_2.c
                S.q_2.B(setModifier, composer, materialized)
                val widthModifier = n0_2.j(emptyModifier, 100f)
                val cornerPercent = button.d
                val clipModifier = n0.g_2.a(widthModifier, J.f_2.a(cornerPercent ?: 0))
                val boxPolicy = C.q_2.d(j0.a_2.l, false)
                val boxKeyHash = java.lang.Long.hashCode(composer.T)
                val boxLocalMap = composer.l()
                val boxMaterialized = W.a_2.F(composer, clipModifier)
                composer.e0()
                if (composer.S_3) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                S.q_2.B(setMeasurePolicy, composer, boxPolicy)
                S.q_2.B(setLocalMap, composer, boxLocalMap)
                B0.a_2.s(boxKeyHash, composer, setCompositeKeyHash, composer, applyCompositeKeyHash)
                S.q_2.B(setModifier, composer, boxMaterialized)
                // The flag value 1 leaves the modifier to its default, and 0x180 marks the 10f
                // text size as static.
                actionButton(
                    null, button, 10f, onClick, composer,
                    ((dirty shl 3) and 0x70) or 0x180 or ((dirty shl 6) and 0x1c00), 1
                )
                composer.p(true)
                composer.p(true)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = E.h_2(changed, 8, button, onClick)
            }
        }

        @JvmStatic
        fun loadUrlInWebView(dataObject: p0_2, url: String) {
            try {
                // Any exception is printed and swallowed. When no WebView is available, loading is
                // silently skipped.
                if (url.startsWith("w2n://")) {
                    t4.g_2.B(dataObject, url)
                    return
                }
                val resolvedUrl = l5.a_2.M(url, dataObject.a())
                val list = dataObject.a().P
                list?.size
                val view = dataObject.d()
                view?.loadUrl(resolvedUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun starIndicator(color: Long, onClick: E7.a_2, composer: G_2, changed: Int) {
            composer.c0(93073555)
            val colorDirty = (if (composer.e(color)) 4 else 2) or changed
            val shape = s0.f_2.b
            val dirty = colorDirty or (if (composer.f(shape)) 32 else 16) or (if (composer.h(onClick)) 256 else 128)
            if (composer.S(dirty and 1, (dirty and 0x93) != 146)) {
                composer.X()
                // When restarting with default-argument bits set and the composer is not
                // inserting, defaults are skipped.
                if ((changed and 1) != 0 && !composer.B()) {
                    composer.V()
                }
                composer.q()
                val sizeModifier = n0_2.g(j0.i_2.l, 20f)
                val clickChanged = (dirty and 0x380) == 256
                var clickHolder = composer.P()
                val emptySlot = S.k.a
                if (clickChanged || clickHolder === emptySlot) {
                    clickHolder = K_2(6, onClick)
                    composer.l0(clickHolder)
                }
                val clickableModifier = x.y_2.i(sizeModifier, clickHolder as E7.a_2)
                val drawChanged = ((dirty and 0xe) == 4) or
                        ((((dirty and 0x70) xor 0x30) <= 32 || !composer.h(shape)) && (dirty and 0x30) != 32).not()
                var drawHolder = composer.P()
                if (drawChanged || drawHolder === emptySlot) {
                    drawHolder = S.b_2(color, 2)
                    composer.l0(drawHolder)
                }
                x.y_2.a(clickableModifier, drawHolder as E7.c_2, composer, 0)
            } else {
                composer.V()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = h7.c_2(color, onClick, changed)
            }
        }

        @JvmStatic
        fun appendPlaceholders(builder: StringBuilder, count: Int) {
            for (k in 0 until count) {
                builder.append("?")
                if (k < count - 1) {
                    // Adding a comma only before the last placeholder gives count 3 → "?,?,?". A
                    // count of 0 or less appends nothing.
                    builder.append(",")
                }
            }
        }

        @JvmStatic
        suspend fun bringIntoView(node: J0.i_2, boundsProvider: E7.a_2): Any {
            val modifierNode = node as j0.k
            // An unattached node returns at once without searching.
            val attached = modifierNode.l.y_3
            if (attached) {
                if (!attached) {
                    G0.a_2.b("visitAncestors called on an unattached node")
                }
                var ancestor: j0.k? = modifierNode.l.p
                var layoutNode = J0.k.u(node)
                while (true) {
                    var found: j0.k? = null
                    val currentLayoutNode = layoutNode ?: break
                    // Only layout nodes whose aggregate mask has bit 0x80000 are searched.
                    // Otherwise the search moves straight to the parent layout node.
                    if (((currentLayoutNode.P.g as j0.k).o and 0x80000) != 0) {
                        ancestors@ while (ancestor != null) {
                            if ((ancestor.n and 0x80000) != 0) {
                                var candidate: j0.k? = ancestor
                                var pending: T.e_2? = null
                                while (candidate != null) {
                                    if (candidate is N0.a_2) {
                                        found = candidate
                                        break@ancestors
                                    }
                                    if ((candidate.n and 0x80000) != 0 && candidate is J0.j) {
                                        // Descend into delegated nodes, stacking siblings for later
                                        var child = (candidate as J0.j).A
                                        var matches = 0
                                        while (child != null) {
                                            if ((child.n and 0x80000) != 0) {
                                                matches++
                                                if (matches == 1) {
                                                    candidate = child
                                                } else {
                                                    val stack = pending ?: T.e_2(arrayOfNulls<j0.k>(16)).also { pending = it }
                                                    if (candidate != null) {
                                                        stack.d(candidate)
                                                        candidate = null
                                                    }
                                                    stack.d(child)
                                                }
                                            }
                                            child = child.q
                                        }
                                        if (matches == 1) {
                                            continue
                                        }
                                    }
                                    candidate = J0.k.e(pending)
                                }
                            }
                            ancestor = ancestor.p
                        }
                    }
                    if (found == null) {
                        layoutNode = currentLayoutNode.t()
                        val nodeChain = layoutNode?.P
                        ancestor = if (nodeChain != null) nodeChain.f as A0_2 else null
                        continue
                    }
                    val parent = found as N0.a_2
                    val coordinates = J0.k.t(node)
                    // Only the nearest matching ancestor is asked to bring the bounds into view,
                    // and then the search stops.
                    parent.e0(coordinates, D0.c_2(5, boundsProvider, coordinates))
                    break
                }
            }
            return p7.z_2.a
        }

        @JvmStatic
        fun resolveOpenMode(url: String, rules: List<*>, settings: w2_2): Boolean? {
            val fallback = false
            for (ruleObject in rules) {
                val rule = ruleObject as l7.a_2
                val pattern = rule.c
                val scope = rule.b
                val mode = rule.a
                // Rules are checked in list order, and the first rule that applies decides. An
                // ALL_PAGES rule matches without checking its pattern, so any later rules are
                // never reached.
                if (scope == "ALL_PAGES") {
                    return parseTriStateFlag(mode)
                }
                if (scope == "MULTIPLE_PAGE" && w8.a_2.G(pattern, url, settings)) {
                    return parseTriStateFlag(mode)
                }
                if (scope == "SINGLE_PAGE" && w8.a_2.G(pattern, url, settings)) {
                    return parseTriStateFlag(mode)
                }
                if (scope == "CUSTOM" && w8.a_2.G(pattern, url, settings)) {
                    return parseTriStateFlag(mode)
                }
            }
            // An empty rule list, or one with no matching rule, yields false, never null.
            return fallback
        }

        @JvmStatic
        fun deleteRecursively(m: u8.m_2, x: u8.x_2) {
            // A directory that does not exist counts as already deleted.
            val children: List<*> = try {
                m.R(x)
            } catch (e: FileNotFoundException) {
                return
            }
            var firstException: IOException? = null
            for (childObject in children) {
                val child = childObject as u8.x_2
                try {
                    // Subdirectories are emptied before their own entry is deleted. A failure on
                    // one child does not stop the others; only the first IOException is rethrown
                    // after the loop.
                    if (m.U(child).c) {
                        deleteRecursively(m, child)
                    }
                    m.A(child)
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

        @JvmStatic
        fun divideWithRounding(l1: Long, l2: Long, mode: RoundingMode): Long {
            // Long division truncates toward zero. Every branch below adjusts that truncated
            // quotient by at most one step of signum.
            val div = l1 / l2
            val rem = l1 - (l2 * div) // equal to l1 % l2
            if (rem == 0L) {
                return div
            }

            // 1 or -1, the sign of the exact quotient
            val signum = 1 or ((l1 xor l2) shr 63).toInt()
            return when (mode) {
                // This is reached only with a nonzero remainder, so the check on rem fails
                // whenever UNNECESSARY is requested for an inexact division.
                RoundingMode.UNNECESSARY -> {
                    t4.g_2.o(rem == 0L)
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
                    // This value is negative, zero or positive as the remainder is below, at or
                    // above half the divisor. Computing it this way never forms 2*rem, so it
                    // cannot overflow.
                    val cmpRemToHalfDivisor = absRem - (abs(l2) - absRem)

                    // On an exact tie, HALF_UP rounds away from zero. HALF_EVEN does so only when
                    // div is odd: 7 / 2 → 4, and 5 / 2 → 2.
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
        fun getWebViewProviderFactory(): InvocationHandler {
            val classLoader: ClassLoader?
            if (Build.VERSION.SDK_INT >= 28) {
                classLoader = WebView.getWebViewClassLoader()
            } else {
                // Before API 28 the provider's class loader is reached through WebView's hidden getFactory method
                val chromiumWebViewProvider: Any? = try {
                    // Below API 28 there is no public accessor for the provider class loader, so
                    // the hidden static getFactory is called reflectively. Any reflection failure
                    // there is wrapped in RuntimeException.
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

        @JvmStatic
        fun gcd(l1: Long, l2: Long): Long {
            t4.g_2.n("a", l1)
            t4.g_2.n("b", l2)
            // A zero operand returns the other one, so gcd(0, 0) is 0.
            if (l1 == 0L) return l2
            if (l2 == 0L) return l1

            // Binary GCD: strip the common power of two, then keep replacing the larger odd value by |a - b|
            val za: Int = java.lang.Long.numberOfTrailingZeros(l1)
            var a: Long = l1 shr za

            val zb: Int = java.lang.Long.numberOfTrailingZeros(l2)
            var b: Long = l2 shr zb

            while (a != b) {
                val diff = a - b
                // min(diff, 0)
                val minDiff = (diff shr 63) and diff
                // |a - b|
                val absDiff = diff - minDiff - minDiff
                // b = min(a, b)
                b += minDiff
                // absDiff is even and nonzero here, because both a and b are odd and differ.
                // Shifting out its trailing zeros keeps a odd.
                a = absDiff shr java.lang.Long.numberOfTrailingZeros(absDiff)
            }
            // The common factor of two is the smaller of the two trailing-zero counts.
            return a shl Math.min(za, zb)
        }
    }


    abstract fun getBottomSheetPeekHeight(): Int

    abstract fun getFitToContentsOffset(): Int

    abstract fun getExpandedOffset(): Int

    abstract fun setStateFlag(state: Int)

    abstract fun getInitialState(parent: CoordinatorLayout): Int

    abstract fun getSettleOffset(parent: X5.w_2): Float

    abstract fun isFlingAccepted(vX: Float, vY: Float): Boolean

    abstract fun setSettleOffset(parent: X5.w_2, offset: Float)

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

    abstract fun decodeWithBuffer(input: L2.a_2, decodeBuf: ByteBuffer): h2.C_2

    fun decodeFromBuffer(input: L2.a_2): h2.C_2 {
        val decodeBuf = input.p
        // The derived decoder relies on the buffer's backing array starting at index 0 and being
        // read from its start. Any other buffer fails this check before decoding.
        i2.h_2.l(decodeBuf.position() == 0 && decodeBuf.hasArray() && decodeBuf.arrayOffset() == 0)

        return decodeWithBuffer(input, decodeBuf)
    }

}
