/*
 * Decides what the app shows at startup: splash content while it loads, then the first screen it
 * should go to. The update sheet appears only while ColorUtils reports it enabled with a config.
 * The Lottie, image and video splash composables each set the system bar colors once through
 * applySystemBarColors. checkSplashVisibility launches routeStartupScreen on the activity's
 * lifecycle scope, which tries force update, passcode, environment expiry, onboarding, in-app
 * purchase and the main screen in that order and stops at the first that applies. When
 * CommonMethodsUtil.livePreviewActivityVisibleState is true, several paths change: playback is
 * forced to "DEFAULT", the live-preview nav controller is preferred, passcode is skipped and
 * onboarding shows once per session.
 */
package app.splash

import app.config.EnvironmentType
import app.continuation.MainScreenContent
import app.continuation.PageController
import app.continuation.isInAppPurchaseEnabled
import app.onboarding.ActivationHelper
import app.theme.AppTheme
import app.ui.ColorUtils
import com.airbnb.lottie.LottieAnimationView
import com.evrodex.MainActivity
import com.evrodex.R
import com.evrodex.common_method_util.CommonMethodsUtil
import com.evrodex.core_resources.core_common_methods.setCoreSystemBarsColors
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.ArrayList

/**
 * Composes nothing unless ColorUtils.isEnabled is true and ColorUtils.config is non-null. The
 * sheet skips the partially expanded state and ignores both dismiss requests and back press, so
 * the user cannot close it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showSplashScreen(activity: MainActivity, pageController: PageController) {
    val isEnabled = ColorUtils.isEnabled.value
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val config = ColorUtils.config
    if (isEnabled && config != null) {
        val colorBgHex = config.backgroundColor
        // Keyed on the hex string, so parsing reruns only when the configured color changes. A
        // null or unparseable value falls back to "#2563EB".
        val colorBg = remember(colorBgHex) {
            try {
                ComposeColor(Color.parseColor(colorBgHex ?: "#2563EB"))
            } catch (e: Exception) {
                ComposeColor(Color.parseColor("#2563EB")) // default bg
            }
        }
        ModalBottomSheet(
            onDismissRequest = {},
            sheetState = sheetState,
            properties = ModalBottomSheetProperties(shouldDismissOnBackPress = false)
        ) {
            // The sheet's content() is called with the UpdateBottomSheet instance as receiver,
            // built from the parsed color, the config, the controller and the activity.
            with(UpdateBottomSheet(
                colorBg,
                config,
                pageController,
                activity
            )) { content() }
        }
    }
}

@Composable
fun showLottieSplash(pageController: PageController) {
    // isSet and progress are handed to both the factory and the update lambdas, so the two share
    // them. Remembering them keeps their values across recompositions.
    val isSet = remember { mutableStateOf(false) }
    // In live preview the mode is forced to "DEFAULT" whatever the config says. A null mode from
    // the config is also turned into "DEFAULT" where it is passed on below.
    val playbackMode: String? = if (CommonMethodsUtil.livePreviewActivityVisibleState) {
        "DEFAULT"
    } else {
        pageController.appConfig.splash?.playbackMode
    }
    // Keyed on Unit, so the bar colors are applied once when this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        applySystemBarColors(pageController)
    }
    val context = LocalContext.current
    // Inflate the XML layout once
    val view = remember { LayoutInflater.from(context).inflate(R.layout.lottie_loader_layout, null, false) }
    // Find the LottieAnimationView inside the XML view
    val lottieView = remember { view.findViewById<LottieAnimationView>(R.id.animationView) }
    val progress = remember { mutableStateOf(0f) }
    // The live-preview animation's JSON text last loaded into the view.
    val loadedJson = remember { mutableStateOf<String?>(null) }
    val state = remember { LottieState() }
    // Remembered so that the factory and the update lambda receive the same instance.
    val fontDelegate = remember { ExtendedBase() }
    // The factory sets the view up; the update runs again on each progress change and moves a
    // one-time animation on once it has played (isSet: failed or done).
    AndroidView(
        factory = { ctx -> LottieSetupLambda(lottieView!!, view, playbackMode ?: "DEFAULT", pageController, fontDelegate, ctx, isSet, progress).invoke(ctx) as View },
        modifier = Modifier.fillMaxSize(),
        update = { LottieAnimationLambda(playbackMode ?: "DEFAULT", pageController, lottieView!!, fontDelegate, isSet, progress, loadedJson).invoke(it) }
    )
}

/**
 * In live preview with a logo or image URL, the remote picture is loaded. A "WITH_LOGO" type uses
 * logoUrl sized by the caller's modifier; any other type uses imageUrl filling the screen. Outside
 * live preview the placeholder resource is drawn instead. In live preview with neither URL,
 * nothing is drawn.
 */
@Composable
fun showSplashImage(
    pageController: PageController,
    placeHolder: Int,
    modifier: Modifier
) {
    LaunchedEffect(true) {
        applySystemBarColors(pageController)
    }
    if (CommonMethodsUtil.livePreviewActivityVisibleState &&
        ((pageController.appConfig.splash?.logoUrl != null &&
                pageController.appConfig.splash?.logoUrl != "") ||
                (pageController.appConfig.splash?.imageUrl != "" && pageController.appConfig.splash?.imageUrl != null))
    ) {
        val isReady =
            if (pageController.appConfig.splash?.type == "WITH_LOGO")
                pageController.appConfig.splash?.logoUrl ?: ""
            else pageController.appConfig.splash?.imageUrl ?: ""
        Image(
            painter = rememberAsyncImagePainter(isReady),
            contentDescription = "splash screen image",
            modifier = if (pageController.appConfig.splash?.type == "WITH_LOGO") modifier else Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
        return
    }
    // Only reached when the live-preview branch above did not return.
    if (!CommonMethodsUtil.livePreviewActivityVisibleState) {
        Image(
            painter = rememberAsyncImagePainter(placeHolder),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun showSplashVideo(
    url: String?,
    mainScreenObjects: PageController,
    aspectRatio: Float,
    isDefault: Boolean
) {
    if (!isDefault) {
        if (url == null || url.isBlank() ||
            (!url.startsWith("https://", ignoreCase = true) &&
                    !url.startsWith("http://", ignoreCase = true))
        ) return
    } else if (url == null) return

    // Same rule as the Lottie splash: live preview always uses "DEFAULT".
    val playbackMode: String? = if (CommonMethodsUtil.livePreviewActivityVisibleState) {
        "DEFAULT"
    } else {
        mainScreenObjects.appConfig.splash?.playbackMode
    }
    LaunchedEffect(true) {
        applySystemBarColors(mainScreenObjects)
    }
    // bundled videos are loaded from the app assets
    val cleanUrl = if (isDefault) "asset:///$url" else url
    val context = LocalContext.current
    val isPlayerReady = remember(url) { mutableStateOf(false) }
    // Keyed on url, so a new URL builds a new player while the DisposableEffect below releases the
    // old one. If building throws, the player is null and no surface is ever composed.
    val exoPlayer = remember(url) {
        try {
            ExoPlayer.Builder(context).build().apply {
                val parsedUri = try {
                    // An https URL is parsed as given. Anything else, including http and asset
                    // paths, goes through cleanUrl. If parsing throws, no media item is set and
                    // the player is never prepared.
                    when {
                        url.startsWith("https://", ignoreCase = true) -> url.toUri()
                        else -> cleanUrl.toUri()
                    }
                } catch (e: Exception) {
                    null
                }
                if (parsedUri != null) {
                    setMediaItem(MediaItem.fromUri(parsedUri))
                    prepare()
                    playWhenReady = true
                }
                // "DEFAULT" loops the single item. "ONE_TIME", any other value and null all play
                // once.
                repeatMode = when (playbackMode) {
                    "DEFAULT" -> Player.REPEAT_MODE_ONE
                    "ONE_TIME" -> Player.REPEAT_MODE_OFF
                    else -> Player.REPEAT_MODE_OFF
                }
                // Ready (it needs no surface) composes the surface below.
                // Only one-time playback moves on when the video ends. A looping video
                // never reaches STATE_ENDED.
                addListener(PlaybackStateListener(isPlayerReady, playbackMode ?: "", mainScreenObjects))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    // Releases the player when url changes or this leaves composition, which frees the decoder and
    // network resources it holds.
    DisposableEffect(url) {
        onDispose {
            exoPlayer?.release()
        }
    }
    // The surface is composed once the player is ready; it binds the player and starts playback.
    if (exoPlayer != null && isPlayerReady.value) {
        // ConstrainedPlayerContent is built with the aspect ratio and player, and its result is
        // invoked at once here.
        ConstrainedPlayerContent(aspectRatio, exoPlayer)()
    }
}

@Composable
fun showMainContent(mainScreenObjects: PageController) {
    AppTheme {
        MainScreenContent(mainScreenObjects)
    }
}

/**
 * With useAppBarColors true, the configured navigation and status bar colors are used. Otherwise
 * both bars take the splash background. Any missing value becomes "#FFFFFF", and a null
 * lightSystemBars counts as false.
 */
fun applySystemBarColors(pageController: PageController) {
    var navB: String = ""
    var status: String = ""
    if (pageController.appConfig.useAppBarColors == true) {
        navB = pageController.appConfig.navigationBarColor ?: "#FFFFFF"
        status = pageController.appConfig.statusBarColor ?: "#FFFFFF"
    } else {
        navB = pageController.appConfig.splash?.backgroundColor ?: "#FFFFFF"
        status = pageController.appConfig.splash?.backgroundColor ?: "#FFFFFF"
    }
    setCoreSystemBarsColors(
        pageController.activity,
        navB,
        status,
        pageController.appConfig.lightSystemBars == true
    )
}

/**
 * Only logs appConfig under "core_log" in a coroutine on the activity's lifecycle scope. The catch
 * covers exceptions thrown while launching it.
 */
fun startBackgroundTask(pageController: PageController) {
    try {
        pageController.activity.lifecycleScope.launch {
            Log.d("core_log", pageController.appConfig.toString())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@JvmField var lastShownTime: Long = 0L
@JvmField var showSplash: Boolean = true

/**
 * Turns stops whose offset may be null into sorted (offset, color) pairs spanning 0..1. Example:
 * offsets [0.3, null, 0.5, 0.4]. The null is interpolated to 0.4, the 0.4 is raised to 0.5, and
 * pads are added, giving (0,c0) (0.3,c0) (0.4,c1) (0.5,c2) (0.5,c3) (1,c3). With one stop and a
 * null offset, that offset becomes 0 and a pad at 1 is added.
 */
private fun buildGradientStops(stops: ArrayList<Pair<ComposeColor, Float?>>): List<Pair<Float, ComposeColor>> {
    if (stops.isEmpty()) return emptyList()
    val colors = stops.map { it.first }
    val offsets = stops.map { it.second }.toTypedArray()

    // fill missing edges
    if (offsets.firstOrNull() == null) offsets[0] = 0f
    // After both edges are filled, offsets[0] and the last offset are never null, which the !!
    // below rely on.
    if (offsets.lastOrNull() == null) offsets[offsets.size - 1] = 1f

    // interpolate missing offsets
    var i = 1
    while (i < offsets.size - 1) {
        if (offsets[i] != null) {
            i++
            continue
        }
        val prevIndex = i - 1
        var nextIndex = i
        // Finds the next defined offset. The scan cannot pass the last index, which is always
        // defined, so nextVal is non-null.
        while (nextIndex < offsets.size - 1 && offsets[nextIndex] == null) nextIndex++
        val prevVal = offsets[prevIndex]!!
        val nextVal = offsets[nextIndex]!!
        val gap = nextIndex - prevIndex
        for (j in i until nextIndex) {
            // Linear spread between the two known neighbours. For prev 0.2 at index 1 and next 1.0
            // at index 4 (gap 3), index 2 gets 0.467 and index 3 gets 0.733.
            offsets[j] = (nextVal - prevVal) * (j - prevIndex) / gap + prevVal
        }
        i = nextIndex
    }

    // ensure monotonic
    for (k in 1 until offsets.size) {
        // A stop below its predecessor is raised to equal it; colors are never reordered.
        if (offsets[k]!! < offsets[k - 1]!!) offsets[k] = offsets[k - 1]
    }
    val paired = mutableListOf<Pair<Float, ComposeColor>>()

    // if first stop > 0, pad 0 with first color
    if (offsets[0]!! > 0f) {
        paired.add(0f to colors[0])
    }

    // add all defined ones
    for (idx in offsets.indices) {
        paired.add(offsets[idx]!! to colors[idx])
    }

    // if last stop < 1, pad with last color
    if (offsets.last()!! < 1f) {
        paired.add(1f to colors.last())
    }
    return paired
}

/**
 * Tells a direction or shape token apart from a color stop. For LINEAR, "45deg", "0.25turn" and
 * "to right" match. For any other kind, shape keywords ("circle", "ellipse"), "at" positions and
 * closest-/farthest- extents match. Input is lowercased and trimmed first, so "TO LEFT" also
 * matches.
 */
private fun isGradientSyntax(value: String, kind: ColorStopKind): Boolean {
    val v = value.lowercase().trim()
    return if (kind == ColorStopKind.LINEAR) {
        v.endsWith("deg") || v.endsWith("turn") || v.endsWith("grad") ||
                v.startsWith("to ") // linear-gradient variant
    } else {
        v.startsWith("circle") || v.startsWith("ellipse") ||
                v.startsWith("at ") || v.contains(" at ") ||
                v.contains("closest-") || v.contains("farthest-")
    }
}

private fun parsePercent(value: String): Float? {
    // Handles "50%", "0.5", "50"
    val num = value.replace("%", "").trim().toFloatOrNull()
    // A value containing "%" is divided by 100, so "50%" gives 0.5. A bare number such as "0.5" is
    // returned unchanged.
    if (num != null) return num / (if (value.contains("%")) 100f else 1f)
    val fallback = value.replace("%", "").trim().toFloatOrNull()
    return fallback?.let { if (it > 1f) it / 100f else it }
}

private fun parseHexColor(value: String): ComposeColor? {
    return try {
        var hex = value.trim()
        // #RRGGBBAA is reordered to Android's #AARRGGBB
        if (hex.startsWith("#") && hex.length == 9) {
            // Example: "#11223344" becomes "#44112233", moving the trailing alpha byte to the
            // front. Other lengths are passed to parseColor unchanged, and unparseable input
            // returns null.
            hex = "#" + hex.substring(7, 9) + hex.substring(1, 7)
        }
        ComposeColor(Color.parseColor(hex))
    } catch (e: Exception) {
        null
    }
}

fun checkSplashVisibility(
    pageController: PageController
) {
    if (!CommonMethodsUtil.livePreviewActivityVisibleState) {
        // Outside live preview, routing runs only while the splash route is on top, so a late call
        // from another screen does nothing.
        if (pageController.navController?.currentBackStackEntry?.destination?.route != "splashScreen") return
    }
    try {
        val mainActivity = pageController.mainActivity
        mainActivity.lifecycleScope.launch {
            // Checked inside the coroutine, so no navigation starts on an activity that began
            // finishing before it ran.
            if (!mainActivity.isFinishing) {
                routeStartupScreen(pageController)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Each branch that navigates returns (or ends the chain), so at most one target is navigated to
 * per call. Most checks compare against the current route first, so a repeated call does not push
 * the same screen again.
 */
fun routeStartupScreen(mainScreenObjects: PageController) {
    val isLivePreviewShow = CommonMethodsUtil.livePreviewActivityVisibleState
    //if live preview show then always checking events on live preview activity
    val navManager = if (isLivePreviewShow && mainScreenObjects.livePreviewNavController != null) mainScreenObjects.livePreviewNavController else mainScreenObjects.navController
    // Force update (highest priority)
    if (mainScreenObjects.appConfig.appUpdate?.forceUpdate != null && mainScreenObjects.appConfig.appUpdate?.forceUpdate?.enabled == true &&
        navManager?.currentBackStackEntry?.destination?.route != "inAppUpdateScreen"
        && mainScreenObjects.appUpdateManager.isUpdateAvailable.value) {
        navManager!!.navigate("inAppUpdateScreen")
        return
    }
    // Passcode if enabled and configured
    if (mainScreenObjects.appConfig?.passcode?.settings != null && mainScreenObjects.passcodeHelper != null &&
        navManager?.currentBackStackEntry?.destination?.route != "passcodeScreen" && !isLivePreviewShow) {
        navManager!!.navigate("passcodeScreen")
        return
    }
    // Only a non-production environment with a non-blank expiryDate can expire. The date is parsed
    // as an ISO-8601 instant and converted to the device's local date. The check is isAfter, so
    // the expiry day itself still passes. A parse failure counts as not expired.
    val isEnvExpired = mainScreenObjects.appConfig.environment?.let { envInfo ->
        val endDateText = envInfo.expiryDate
        if (endDateText.isNullOrBlank()) false
        else if (envInfo.type != EnvironmentType.PRODUCTION) {
            try {
                val endInstant = Instant.parse(endDateText)
                val endDate = endInstant.atZone(ZoneId.systemDefault()).toLocalDate()
                val today = LocalDate.now()
                today.isAfter(endDate)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        else false
    } ?: false
    if (isEnvExpired) {
        // This uses navController directly rather than navManager, so in live preview the error
        // screen goes to the main controller.
        mainScreenObjects.navController?.navigate("envErrorScreen")
        return
    }
    val actHelper = ActivationHelper(mainScreenObjects.mainActivity)
    // In live preview, onboarding shows at most once per session, because the session flag is set
    // in the same step that decides to show it.
    val showOnboardingDynamic = if (isLivePreviewShow) {
        if (mainScreenObjects.appConfig?.onboarding?.config?.enabled == true &&
            mainScreenObjects.appConfig?.onboarding != null &&
            !CommonMethodsUtil.livePreviewOnboardingShownInSession
        ) {
            CommonMethodsUtil.livePreviewOnboardingShownInSession = true
            true
        } else {
            false
        }
    } else {
        ((mainScreenObjects.appConfig?.onboarding?.config?.enabled ?: false) && mainScreenObjects.appConfig?.onboarding != null
                && (mainScreenObjects.appConfig?.onboarding?.config?.showAlways == true ||
                actHelper.isDue(
                    mainScreenObjects.appConfig?.onboarding?.config?.showInterval,
                    mainScreenObjects.appConfig?.onboarding?.config?.version
                ) ||
                mainScreenObjects.appConfig?.onboarding?.config?.showOnAppUpdate == true &&
                actHelper.isDue(
                    mainScreenObjects.appConfig?.onboarding?.config?.showInterval,
                    mainScreenObjects.appConfig?.onboarding?.config?.version
                ))
        ).also { showDynamicScreen ->
            if (showDynamicScreen) {
                val showOnAppUpdate = mainScreenObjects.appConfig?.onboarding?.config?.showOnAppUpdate
                val onboardingVersion = mainScreenObjects.appConfig?.onboarding?.config?.version
                actHelper.prefs.edit()
                    .putBoolean("showOnAppUpdate", showOnAppUpdate ?: false)
                    .putInt("versionCode", actHelper.versionCode())
                    .putInt("version", onboardingVersion ?: 1)
                    .putInt(
                        "lastShowTimeStamp",
                        (System.currentTimeMillis() / (1000 * 60 * 60 * 24)).toInt()
                    )
                    .apply()
            }
        }
    }

    if (showOnboardingDynamic) {
        navManager!!.navigate("onboardingScreen")
    } else if (mainScreenObjects.isInAppPurchaseEnabled()) {
        // throws if the purchase util has not been initialised yet
        mainScreenObjects.inAppPurchaseUtil
    } else if (navManager?.currentBackStackEntry?.destination?.route != "mainScreen") {
        if (mainScreenObjects.appConfig?.runAfterSplash == true) {
            // A zero-delay post queues onSplashDone on the main looper, so it runs after this call
            // and its navigate finish rather than inline.
            Handler(Looper.getMainLooper()).postDelayed({
                mainScreenObjects.onSplashDone()
            }, 0L)
        }
        navManager!!.navigate("mainScreen")
        val startUrl = mainScreenObjects.initialPage
    }
}
