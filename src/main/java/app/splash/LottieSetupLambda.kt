/*
 * Packs two callbacks behind one label set by the chosen constructor. Label 0 prepares a splash
 * Lottie view, then returns the enclosing view. It sets the repeat mode, scaling, font delegate,
 * animation source, and the failure and progress listeners. Label 1 adds one grid cell per list
 * item to a LazyGridScope, and every cell shares a single content builder. The shared Any? fields
 * are cast back according to the label.
 */
package app.splash

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.anim.LottieFailureHandler
import app.anim.ProgressUpdateListener
import app.continuation.PageController
import app.grid.GridItemContent
import app.grid.GridItemType
import com.airbnb.lottie.LottieAnimationView
import com.evrodex.MainActivity
import com.evrodex.R
import com.evrodex.common_method_util.CommonMethodsUtil
import java.io.File

class LottieSetupLambda : (Any?) -> Any? {
    /**
     * Set to 0 by the view constructor and 1 by the list one; any other value runs the grid
     * branch.
     */
    val label: Int
    val viewOrItems: Any?
    val contentOrQuery: Any?
    val mode: String
    val controllerOrActivity: Any?
    val fontDelegateOrCallback: Any?
    val contextOrAction: Any?
    val firstState: MutableState<*>
    val secondState: MutableState<*>

    constructor(
        animationView: LottieAnimationView,
        view: View,
        mode: String,
        controller: PageController,
        fontDelegate: ExtendedBase,
        context: Context,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
    ) {
        label = 0
        viewOrItems = animationView
        contentOrQuery = view
        this.mode = mode
        controllerOrActivity = controller
        fontDelegateOrCallback = fontDelegate
        contextOrAction = context
        this.firstState = firstState
        this.secondState = secondState
    }

    constructor(
        items: List<*>,
        mode: String,
        query: String,
        activity: MainActivity,
        callback: (Any?) -> Any?,
        action: () -> Any?,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
    ) {
        label = 1
        viewOrItems = items
        this.mode = mode
        contentOrQuery = query
        controllerOrActivity = activity
        fontDelegateOrCallback = callback
        contextOrAction = action
        this.firstState = firstState
        this.secondState = secondState
    }

    override fun invoke(arg: Any?): Any? {
        when (label) {
            0 -> {
                val animationView = viewOrItems as LottieAnimationView
                val view = contentOrQuery as View
                val controller = controllerOrActivity as PageController
                val fontDelegate = fontDelegateOrCallback as ExtendedBase
                val context = contextOrAction as Context
                // Lottie takes 0 as play once and INFINITE as loop forever; any mode other than
                // "ONE_TIME" loops.
                animationView.repeatCount = if (mode == "ONE_TIME") 0 else com.airbnb.lottie.LottieDrawable.INFINITE
                // FIT_XY, which stretches the animation to the view, needs both
                // splashConfig.fillScreen and fullScreenSplash to be true. A null in either falls
                // back to CENTER_INSIDE, which keeps the aspect ratio.
                animationView.scaleType =
                    if (controller.appConfig.splashConfig?.fillScreen == true && controller.appConfig.fullScreenSplash == true) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.CENTER_INSIDE
                animationView.setFontAssetDelegate(fontDelegate)
                // During live preview no animation is set here; label 0 of LottieAnimationLambda
                // loads it from the preview file instead.
                if (!CommonMethodsUtil.livePreviewActivityVisibleState) {
                    // Images referenced by the animation are looked up under this assets folder.
                    animationView.setImageAssetsFolder("lottie_animation_asset_w2n")
                    val path = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                        .getString("ota_splash", null)
                    // A stored over-the-air splash path wins over the bundled raw animation;
                    // reading it is skipped if the file is gone.
                    if (path != null && File(path).isFile) {
                        // A null cache key keeps this parsed file out of Lottie's cache, so a
                        // replaced file is read fresh.
                        animationView.setAnimationFromJson(File(path).readText(), null)
                    } else {
                        animationView.setAnimation(R.raw.lottie_animation)
                    }
                }
                // firstState goes to the failure handler and secondState to the progress listener.
                // Each call adds one more update listener to the view.
                animationView.setFailureListener(LottieFailureHandler(2, controller, firstState))
                animationView.addAnimatorUpdateListener(ProgressUpdateListener(1, secondState))
                // The caller gets the enclosing view back, not the animation view itself.
                return view
            }
            else -> {
                val items = viewOrItems as List<*>
                val query = contentOrQuery as String
                val activity = controllerOrActivity as MainActivity
                val callback = fontDelegateOrCallback as (Any?) -> Any?
                val action = contextOrAction as () -> Any?
                val scope = arg as LazyGridScope
                // The cell count is taken from the list once, when this branch runs.
                val size = items.size
                val contentType = GridItemType(0, items)
                // Built once here and shared by every cell in the grid.
                val itemContent = GridItemContent(items, mode, query, activity, callback, action, firstState, secondState)
                scope.items(
                    count = size,
                    contentType = contentType,
                    itemContent = { index -> itemContent(this, index) },
                )
                return Unit
            }
        }
    }
}
