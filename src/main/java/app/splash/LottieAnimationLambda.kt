/*
 * Packs two unrelated callbacks into one class. The constructor used sets label, which picks the
 * branch and tells how each shared Any? field is cast back. Label 0 watches splash progress to
 * signal the end of a one-time animation. While live preview is shown, it also reloads the
 * animation whenever the preview file's text changes. Label 1 builds navigation transitions: it
 * keeps a z-index per entry id so pushed screens draw above and popped ones below, and returns a
 * ContentTransform from the given enter, exit and size factories.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.splash

import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import app.continuation.PageController
import com.airbnb.lottie.LottieAnimationView
import com.evrodex.common_method_util.CommonMethodsUtil
import java.io.File

class LottieAnimationLambda : (Any?) -> Any? {
    /**
     * Set to 0 by the splash constructor and 1 by the navigation one; invoke treats every value
     * other than 0 as navigation.
     */
    val label: Int
    val modeOrZIndices: Any?
    val controllerOrNavigator: Any?
    val viewOrEnter: Any?
    val fontDelegateOrExit: Any?
    val flagState: MutableState<*>
    val progressOrSizeTransform: Any?
    val entriesOrJsonState: State<*>

    constructor(
        mode: String,
        controller: PageController,
        animationView: LottieAnimationView,
        fontDelegate: ExtendedBase,
        shownState: MutableState<*>,
        progressState: MutableState<*>,
        loadedJsonState: MutableState<*>,
    ) {
        label = 0
        modeOrZIndices = mode
        controllerOrNavigator = controller
        viewOrEnter = animationView
        fontDelegateOrExit = fontDelegate
        flagState = shownState
        progressOrSizeTransform = progressState
        entriesOrJsonState = loadedJsonState
    }

    constructor(
        zIndices: MutableObjectFloatMap<String>,
        composeNavigator: ComposeNavigator,
        finalEnter: (Any?) -> Any?,
        finalExit: (Any?) -> Any?,
        sizeTransform: (Any?) -> Any?,
        visibleEntries: State<*>,
        inPredictiveBack: MutableState<*>,
    ) {
        label = 1
        modeOrZIndices = zIndices
        controllerOrNavigator = composeNavigator
        viewOrEnter = finalEnter
        fontDelegateOrExit = finalExit
        progressOrSizeTransform = sizeTransform
        entriesOrJsonState = visibleEntries
        flagState = inPredictiveBack
    }

    override fun invoke(arg: Any?): Any? = when (label) {
        0 -> {
            val mode = modeOrZIndices as String
            val controller = controllerOrNavigator as PageController
            val animationView = viewOrEnter as LottieAnimationView
            val fontDelegate = fontDelegateOrExit as ExtendedBase
            val progressState = progressOrSizeTransform as MutableState<*>
            val loadedJsonState = entriesOrJsonState as MutableState<String?>
            val shownState = flagState as MutableState<Boolean>
            // Past 98% progress a one-time splash is treated as done; shownState makes
            // controller.onSplashAnimationDone() run at most once, since progress may never report exactly 1.
            if (!shownState.value && (progressState.value as Number).toFloat() > 0.98f && mode == "ONE_TIME") {
                shownState.value = true
                controller.onSplashAnimationDone()
            }
            if (CommonMethodsUtil.livePreviewActivityVisibleState) {
                val path = controller.previewAnimationPath?.value
                if (path != null) {
                    try {
                        val processedPath = File(path).readText()
                        // Equal file contents give an equal key, so Lottie can reuse a cached
                        // composition for an unchanged file.
                        val reloadKey = processedPath.hashCode().toString()

                        if (loadedJsonState.value != processedPath) {
                            // The text is recorded before loading, so if loading throws, the catch
                            // still leaves it stored and the same contents are not retried until
                            // the file changes.
                            loadedJsonState.value = processedPath
                            // Reload the animation from the updated preview file
                            animationView.setFontAssetDelegate(fontDelegate)
                            animationView.setAnimationFromJson(processedPath, reloadKey)
                            animationView.playAnimation()
                        }
                    } catch (e: Exception) {
                        // An unreadable preview file keeps the current animation
                    }
                }
            }
            Unit
        }
        else -> {
            val zIndices = modeOrZIndices as MutableObjectFloatMap<String>
            val composeNavigator = controllerOrNavigator as ComposeNavigator
            val finalEnter = viewOrEnter as (Any?) -> Any?
            val finalExit = fontDelegateOrExit as (Any?) -> Any?
            val sizeTransform = progressOrSizeTransform as (Any?) -> Any?
            val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>

            // Only animate away from an entry that is still visible
            if ((entriesOrJsonState.value as List<*>).contains(scope.initialState)) {
                val initialId = scope.initialState.id
                // An entry seen for the first time starts at z-index 0 and is stored under its id.
                var animationValue = zIndices.getOrPut(initialId) { 0f }

                // A transition to the same id leaves the value unchanged.
                if (scope.targetState.id != scope.initialState.id) {
                    // A forward push raises the target one above the leaving entry; a pop or
                    // predictive back lowers it one below. From an entry at 2, a push gives the
                    // target 3 and a pop gives 1.
                    if (!composeNavigator.isPop.value && !(flagState.value as Boolean)) {
                        animationValue += 1f
                    } else {
                        animationValue -= 1f
                    }
                }

                // Stored so the next transition that starts from this entry continues from its
                // value.
                zIndices[scope.targetState.id] = animationValue

                // The computed value becomes the target content's z-index; the size factory may
                // return null.
                ContentTransform(
                    finalEnter(scope) as EnterTransition,
                    finalExit(scope) as ExitTransition,
                    animationValue,
                    sizeTransform(scope) as SizeTransform?
                )
            } else {
                // An entry that has already left the visible list transitions with no animation at
                // z-index 0 and a default size transform.
                ContentTransform(
                    EnterTransition.None,
                    ExitTransition.None,
                    0f,
                    SizeTransform()
                )
            }
        }
    }
}
