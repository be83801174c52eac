/*
 * Packs many unrelated small callbacks into one function class: the integer id given at
 * construction selects a branch in invoke, and most branches cast the captured receiver to the
 * type they expect and act on it. Most branches read a property, call one method or fire a
 * callback. The larger ones restart the app, build a SQLite open helper, decode and orient a
 * bitmap, and deliver pending snapshot-state change notifications. Instances share no state with
 * each other; all state lives in the receiver. A receiver whose type does not match the branch for
 * its id fails with a ClassCastException when invoked, not when constructed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.dispatch2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import androidx.activity.ComponentActivity as BackPressHost
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.runtime.snapshots.SnapshotStateObserver.ObservedScopeMap
import androidx.compose.ui.node.DrawModifierNode as DrawNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.compose.ui.window.PopupLayout
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import androidx.savedstate.SavedStateRegistryController
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.DBRefHolder
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.OpenHelper
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkDatabase
import androidx.work.impl.utils.EnqueueRunnable
import androidx.work.impl.utils.PreferenceUtils
import appstate.AppState
import coil.ImageLoader
import coil.decode.BitmapFactoryDecoder
import coil.decode.BitmapFactoryDecoder.ExceptionCatchingSource
import coil.decode.DecodeResult
import coil.decode.ExifData
import coil.decode.ExifInterfaceInputStream
import coil.decode.ExifUtils
import coil.decode.ResourceMetadata
import coil.decode.supports
import coil.size.Size
import coil.util.isHardware
import coil.util.toPx
import com.mikepenz.iconics.animation.IconicsAnimationProcessor
import com.evrodex.MainActivity
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.internal.hashCodeImpl
import app.ui.controller.AppStateHolder
import java.io.File
import kotlin.math.roundToInt
import app.continuation.PageController
import okio.buffer
import page.PageControllerScope
import web.UrlNavigator
import app.ui.MainViewModel

/**
 * Zero-argument callback that runs one of several small actions, chosen by [id],
 * on the captured [receiver].
 */
class LambdaDispatcher(@JvmField val id: Int, @JvmField val receiver: Any?) : () -> Any? {

    /**
     * Restart shortcut that fixes the id at 11 with the activity as receiver; the controller
     * argument is neither stored nor used.
     */
    constructor(activity: MainActivity, controller: PageController) : this(11, activity)

    /**
     * The result type depends on the branch: Unit for side-effect-only actions, otherwise the
     * value read or built. Ids with no matching branch fall through to the last case, which treats
     * the receiver itself as a zero-argument function and returns its result.
     */
    override fun invoke(): Any? {
        return when (id) {
            // finish()
            17 -> { (receiver as Activity?)?.finish(); Unit }
            // Only drawing is invalidated here; measurement and semantics stay valid.
            12 -> { (receiver as DrawNode).invalidateDraw(); Unit }
            // Builds a fresh open helper on each call. When a database name is set and the
            // no-backup flag is on, the file path is resolved under the app's no-backup directory;
            // otherwise the name is passed through, and a null name gives an in-memory database.
            // Write-ahead logging is applied before the helper is returned, so it holds from the
            // first open.
            4 -> { (receiver as FrameworkSQLiteOpenHelper).run {
                val dir = databaseName
                val helper: SQLiteOpenHelper = if (dir != null && useNoBackupDirectory) OpenHelper(context, File(context.noBackupFilesDir, dir).absolutePath, DBRefHolder(null), callback, allowDataLossOnRecovery) else OpenHelper(context, databaseName, DBRefHolder(null), callback, allowDataLossOnRecovery)
                helper.setWriteAheadLoggingEnabled(writeAheadLoggingEnabled)
                helper
            } }
            // Expects a list of at least three elements whose third entry is an Int; a shorter
            // list throws IndexOutOfBoundsException.
            3 -> { val list = receiver as List<*>; list[2] as Int }
            // Creates a new observer from the activity with tag 0 and attaches it to the
            // activity's lifecycle.
            0 -> { (receiver as MainActivity).lifecycle.addObserver(HostLifecycleObserver(receiver, 0)); Unit }
            1 -> (receiver as IconicsAnimationProcessor).run { proxyPauseListener }
            2 -> (receiver as Recomposer).currentState.value
            // Loads a queued URL at most once: the navigated flag is set and the pending value is
            // cleared after loading, so a second invoke with nothing queued does nothing.
            5 -> { (receiver as UrlNavigator).apply {
                val pending = pendingUrl
                if (pending != null) { hasNavigated = true; loadUrl(pending); pendingUrl = null }
            }; Unit }
            // Gets the vibrator through VibratorManager on API 31 (S) and later, and through the
            // older vibrator service before that; the holder's owner must be a MainActivity.
            6 -> ((receiver as AppStateHolder).owner as MainActivity).let { context ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { val vm = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager; vm.defaultVibrator } else { @Suppress("DEPRECATION") context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }
            }
            // Hides the page by clearing the controller's visibility flag. Then, if a
            // MainViewModel is attached, it collapses the expandable state and sets the selection
            // to -1 so that no item stays selected.
            7 -> { (receiver as AppStateHolder).apply {
                (owner as PageController).uiState.visibility.value = false
                (state as MainViewModel?)?.let { vm -> vm.updateExpandableState(null, false); vm.setSelectedIndex(-1) }
            }; Unit }
            // Reads the enabled flag of the scope's controller without changing it.
            8 -> { (receiver as PageControllerScope).run { controller.uiState.enabled.value } }
            // Drops any text substitution, then invalidates semantics, measurement and drawing so
            // the node re-lays out and redraws with the original text; returns true.
            9 -> (receiver as TextAnnotatedStringNode).run { textSubstitution = null; invalidateSemantics(); invalidateMeasurement(); invalidateDraw(); true }
            // Identity branch: returns the captured receiver unchanged.
            10 -> receiver
            18 -> {
                val decoder = receiver as BitmapFactoryDecoder
                val options = BitmapFactory.Options()
                val decodeOptions = decoder.options
                val imageSource = decoder.source
                // Wrapping the source lets read errors be stored and rethrown after BitmapFactory
                // returns. Each of the three exception checks below turns a failed read into an
                // exception instead of a missing or partial bitmap.
                val safeSource = ExceptionCatchingSource(imageSource.source())
                val bufferedSource = safeSource.buffer()
                // The first pass reads only the header through a peeked stream. It fills outWidth,
                // outHeight, outMimeType and outConfig without consuming bytes, so the full decode
                // later still starts at the beginning.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options)
                safeSource.exception?.let { throw it }
                options.inJustDecodeBounds = false
                val outMimeType = options.outMimeType
                // Ordinal 0 skips EXIF entirely, ordinal 1 reads it only when the policy supports
                // the detected MIME type, ordinal 2 always reads it, and any other ordinal throws.
                val policyOrdinal = decoder.exifOrientationPolicy.ordinal
                val exifData: ExifData
                if (policyOrdinal != 0) {
                    if (policyOrdinal != 1 && policyOrdinal != 2) {
                        throw NoWhenBranchMatchedException()
                    }
                    if (policyOrdinal == 1 && !decoder.exifOrientationPolicy.supports(outMimeType)) {
                        exifData = ExifData.NONE
                    } else {
                        // Reads EXIF from another peek, so the main stream is still unconsumed.
                        val exif = ExifInterface(ExifInterfaceInputStream(bufferedSource.peek().inputStream()))
                        val orientationAttribute = exif.getAttribute(ExifInterface.TAG_ORIENTATION)
                        // A missing or non-numeric orientation falls back to 1, the EXIF value for
                        // an image that is neither rotated nor mirrored.
                        val orientation = if (orientationAttribute != null) {
                            try {
                                orientationAttribute.toInt()
                            } catch (e: NumberFormatException) {
                                1
                            }
                        } else {
                            1
                        }
                        // EXIF orientations 2, 4, 5 and 7 include a mirror; the rotation angle
                        // comes separately from rotationDegrees.
                        val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                        exifData = ExifData(flipped, exif.rotationDegrees)
                    }
                } else {
                    exifData = ExifData.NONE
                }
                val rotationDegrees = exifData.rotationDegrees
                val isFlipped = exifData.isFlipped
                safeSource.exception?.let { throw it }
                options.inMutable = false
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 26) {
                    val colorSpace = decodeOptions.colorSpace
                    if (colorSpace != null) {
                        options.inPreferredColorSpace = colorSpace
                    }
                }
                val context = decodeOptions.context
                val size = decodeOptions.size
                options.inPremultiplied = decodeOptions.premultipliedAlpha
                var config = decodeOptions.config
                // Rotating or mirroring later draws the bitmap onto a software Canvas, which
                // cannot take a hardware bitmap, so a missing or hardware config is replaced by
                // ARGB_8888.
                if ((isFlipped || rotationDegrees > 0) && (config == null || config.isHardware)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // JPEG has no alpha channel, so when allowed, an ARGB_8888 request drops to
                // RGB_565.
                if (decodeOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                // Keeps the wide-gamut RGBA_F16 config when the header reports it, unless a
                // hardware bitmap was requested.
                options.inPreferredConfig = if (sdkInt >= 26 && options.outConfig == Bitmap.Config.RGBA_F16
                        && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16 else config
                val metadata = imageSource.metadata
                // A resource image requested at original size is scaled by BitmapFactory from the
                // resource density to the screen density, not by sampling.
                if (metadata is ResourceMetadata && size == Size.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.density
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    val outHeight = options.outHeight
                    if (outWidth > 0 && outHeight > 0) {
                        // For 90 or 270 degrees the stored width and height are swapped, so they
                        // are compared with the target in display orientation.
                        val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) outWidth else outHeight
                        val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) outHeight else outWidth
                        val scale = decodeOptions.scale
                        val dstWidth = if (size == Size.ORIGINAL) srcWidth else size.width.toPx(scale)
                        val dstHeight = if (size == Size.ORIGINAL) srcHeight else size.height.toPx(scale)
                        // Example: a 4000x3000 source into 1000x1000 gives a width sample of
                        // highestOneBit(4)=4 and a height sample of highestOneBit(3)=2. Ordinal 0
                        // takes the smaller (2), so both sides stay at least the target size;
                        // ordinal 1 takes the larger (4).
                        val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                        val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                        var sampleSize = when (scale.ordinal) {
                            0 -> Math.min(widthSample, heightSample)
                            1 -> Math.max(widthSample, heightSample)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // A target larger than the source makes the integer quotient 0, and
                        // highestOneBit(0) is 0, so the sample is clamped to 1.
                        if (sampleSize < 1) {
                            sampleSize = 1
                        }
                        options.inSampleSize = sampleSize
                        val sample = sampleSize.toDouble()
                        // Continuing the example with sample 2: the sampled image is 2000x1500,
                        // giving ratios of 0.5 and about 0.667. Ordinal 0 keeps the larger, 0.667,
                        // so the shorter side lands on 1000.
                        val widthRatio = dstWidth / (srcWidth / sample)
                        val heightRatio = dstHeight / (srcHeight / sample)
                        var multiplier = when (scale.ordinal) {
                            0 -> Math.max(widthRatio, heightRatio)
                            1 -> Math.min(widthRatio, heightRatio)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // When inexact sizes are allowed, the decoder never upscales beyond the
                        // sampled size.
                        if (decodeOptions.allowInexactSize && multiplier > 1.0) {
                            multiplier = 1.0
                        }
                        val isExact = multiplier == 1.0
                        options.inScaled = !isExact
                        // BitmapFactory scales by inTargetDensity/inDensity, so the multiplier is
                        // encoded as a ratio with Int.MAX_VALUE on one side for the finest
                        // precision. For 0.667, the target density becomes about two thirds of
                        // Int.MAX_VALUE.
                        if (!isExact) {
                            if (multiplier > 1.0) {
                                options.inDensity = (Int.MAX_VALUE / multiplier).roundToInt()
                                options.inTargetDensity = Int.MAX_VALUE
                            } else {
                                options.inDensity = Int.MAX_VALUE
                                options.inTargetDensity = (Int.MAX_VALUE * multiplier).roundToInt()
                            }
                        }
                    } else {
                        // When the header gives no usable dimensions, the image is decoded with no
                        // sampling or scaling.
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }
                // The second pass consumes the source and closes it through use.
                val decoded = bufferedSource.use { BitmapFactory.decodeStream(it.inputStream(), null, options) }
                safeSource.exception?.let { throw it }
                var bitmap: Bitmap = decoded
                    ?: throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                // Sets the screen density on the bitmap so the drawable is not rescaled again when
                // drawn.
                bitmap.density = context.resources.displayMetrics.densityDpi
                // Mirroring and rotation are applied about the bitmap centre, then the mapped
                // bounds are shifted back to the origin. Example: a 400x300 bitmap rotated 90
                // degrees about (200, 150) has bounds with left 50 and top -50, so it is shifted
                // by (-50, 50) into a 300x400 output.
                if (isFlipped || rotationDegrees > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }
                    val bounds = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(bounds)
                    val left = bounds.left
                    if (left != 0.0f || bounds.top != 0.0f) {
                        matrix.postTranslate(-left, -bounds.top)
                    }
                    // Quarter turns swap the output width and height.
                    val transformed = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(transformed).drawBitmap(bitmap, matrix, ExifUtils.PAINT)
                    // The decoded bitmap is recycled once drawn, leaving the transformed copy as
                    // the only result.
                    bitmap.recycle()
                    bitmap = transformed
                }
                val drawable = BitmapDrawable(context.resources, bitmap)
                // Marks the result as sampled whenever it was downsampled or density-scaled, so
                // callers know it may differ from the full image.
                val isSampled = options.inSampleSize > 1 || options.inScaled
                DecodeResult(drawable, isSampled)
            }
            // Restarts the app: it marks AppState inactive, starts the launch activity as a new
            // cleared task, finishes every activity with this affinity and ends the process. The
            // exit call does not return, so nothing after it runs.
            11 -> (receiver as MainActivity).run {
                AppState.isActive.value = false
                val launchIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) }
                startActivity(launchIntent)
                finishAffinity()
                Runtime.getRuntime().exit(0)
            }
            // Fires the popup's dismiss callback when one is set; otherwise it does nothing.
            13 -> (receiver as PopupLayout).run { onDismissRequest?.invoke(); Unit }
            // Returns the sheet's current value rather than its target value.
            14 -> (receiver as SheetState).currentValue
            15 -> (receiver as BackPressHost).run { onBackPressedDispatcher }
            16 -> ((receiver as ImageLoader).defaults)
            19 -> (receiver as ViewModelStoreOwner).savedStateHandlesVM
            // Runs the enqueue step for the continuation within this call and returns its result.
            20 -> EnqueueRunnable.enqueue(receiver as WorkContinuationImpl)
            22 -> (receiver as WorkDatabase).workSpecDao().pruneFinishedWorkWithZeroDependentsIgnoringKeepForAtLeast()
            21 -> (receiver as PreferenceUtils).lastCancelAllTimeMillis
            // Builds a new event input for the back dispatcher on every call.
            23 -> (receiver as OnBackPressedDispatcher).OnBackPressedEventInput()
            24 -> {
                val descriptor = receiver as SerialDescriptorImpl
                // The descriptor's hash combines the descriptor with its type-parameter
                // descriptors.
                descriptor.hashCodeImpl(descriptor.typeParametersDescriptors)
            }
            25 -> {
                // Creates a shader only for a size that is both specified and non-empty; otherwise
                // it returns null.
                val span = receiver as ShaderBrushSpan
                val spanSize = span.size
                // 9205357640488583168L is the packed "unspecified" size.
                if (spanSize.packedValue != 9205357640488583168L
                        && !spanSize.isEmpty()) span.shaderBrush.createShader(spanSize) else null
            }
            26 -> {
                // Saves the holder's current value with its saver. A null value fails with
                // IllegalArgumentException before the saver runs.
                val entry = receiver as SaveableHolder<Any?>
                val saver = entry.saver
                val value = entry.value ?: throw IllegalArgumentException("Value should be initialized")
                with(saver) { entry.save(value) }
            }
            27 -> {
                // Returns the controller's saved state as a bundle. It returns null when no
                // controller is held or nothing was written, so an empty bundle is never handed
                // back.
                var result: Any? = null
                val stateHolder = (receiver as kotlin.jvm.internal.Ref.ObjectRef<*>).element as SavedStateRegistryController?
                if (stateHolder != null) {
                    val bundle = Bundle()
                    stateHolder.performSave(bundle)
                    if (!bundle.isEmpty) {
                        result = bundle
                    }
                }
                result
            }
            28 -> {
                // Delivers pending change notifications. The sendingNotifications flag, set and
                // reset under the lock, keeps a nested call from sending again while a pass is
                // running. The outer loop repeats while drainChanges returns true.
                val stateObserver = receiver as SnapshotStateObserver
                do {
                    synchronized(stateObserver.observedScopeMapsLock) {
                        if (!stateObserver.sendingNotifications) {
                            stateObserver.sendingNotifications = true
                            try {
                                val scopeMaps: MutableVector<ObservedScopeMap> = stateObserver.observedScopeMaps
                                val content = scopeMaps.content
                                val count = scopeMaps.size
                                for (index in 0 until count) {
                                    val scopeMap = content[index] as ObservedScopeMap
                                    // Each scope in a map's invalidated set is handed to that
                                    // map's onChanged callback, and then the set is cleared.
                                    val invalidated = scopeMap.invalidated
                                    val onChanged = scopeMap.onChanged
                                    val elements = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // lastGroup is the index of the final group to scan; a
                                    // metadata array shorter than two words makes it negative, and
                                    // the map is skipped.
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        // Each metadata word covers 8 slots; a low byte below 0x80 marks an occupied slot.
                                        var group = 0
                                        while (true) {
                                            var word = metadata[group]
                                            // A group whose word fails this mask test has nothing
                                            // to report and is skipped whole.
                                            if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L) {
                                                // Gives 8 slots for every group before lastGroup and
                                                // 7 for lastGroup itself. (group - lastGroup).inv()
                                                // is negative only when group equals lastGroup: for
                                                // group 3 and lastGroup 3, 0.inv() is -1, and the
                                                // shift yields 1.
                                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    if ((word and 0xffL) < 128L) {
                                                        // The element index is the group number times 8 plus
                                                        // the slot within the group.
                                                        onChanged.invoke(elements[(group shl 3) + slot] as Any)
                                                    }
                                                    // Shifts the next slot's byte into the low position
                                                    // for the check above.
                                                    word = word shr 8
                                                }
                                                // Only the last group is short, so the scan ends
                                                // here.
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Cleared after dispatch, so each invalidated scope is
                                    // reported once per pass.
                                    invalidated.clear()
                                }
                            } finally {
                                // Reset in finally, so an exception from a callback does not leave
                                // notifications blocked permanently.
                                stateObserver.sendingNotifications = false
                            }
                        }
                    }
                } while (stateObserver.drainChanges())
                Unit
            }
            else -> (receiver as () -> Any?).invoke()
        }
    }
}
