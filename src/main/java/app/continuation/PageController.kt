package app.continuation

import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.webview.AppWebViewClient
import app.ui2.AppUiHelpers
import app.splash.checkSplashVisibility
import app.webview.WebChromeState
import app.ui.controller.AppStateHolder
import app.update.UpdateCheck
import androidx.navigation.NavHostController
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.ListHandler

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.chrome.ChromeHolderRef
import androidx.core.view.WindowInsetsControllerCompat

import bridge.BridgeCallback
import com.evrodex.AppAutoLaunchUtil
import com.evrodex.MainActivity
import com.evrodex.OrufyConnectHandlerUtil
import com.evrodex.W2NLivePreviewUtil
import com.evrodex.web_view.CustomWebViewContainer
import common.SessionTracker
import config.AppConfig
import handlers.ControllerCallback
import host.ScreenHost
import kotlinx.coroutines.SupervisorJob
import app.matching.UrlMatcher
import media.MediaPlayerHandle
import observers.PageObserver
import services.ConnectivityChecker
import services.LocationService
import services.PermissionService
import services.ScannerService
import session.SessionHandler
import setup.WebViewSetup
import state.DialogState
import state.ExpandableState
import state.LoaderState
import state.PageState
import store.PageList
import tracking.AnalyticsTracker
import upload.PickerLauncher
import webstack.RemoveViewAction
import webstack.WebViewHolder

class PageController(
    @JvmField val activity: MainActivity,
    val mainActivity: MainActivity,
    appConfigData: AppConfig
) {

    var downloadUrl: String? = null
    var livePreviewUtil: W2NLivePreviewUtil? = null
    var mainScreenHost: ScreenHost? = null
    var backAction: NativeAction? = null
    var audioPlayer: MediaPlayerHandle? = null
    var redirectUri: String? = null
    var userAgent: String? = null
    var cameraPhotoPath: String? = null
    var shareAction: NativeAction? = null
    var appAutoLaunchUtil: AppAutoLaunchUtil? = null
    var printAction: NativeAction? = null
    var downloadAction: NativeAction? = null
    var pendingMessage: Message? = null
    var uploadAction: NativeAction? = null
    var cameraAction: NativeAction? = null
    var scanAction: NativeAction? = null
    var locationAction: NativeAction? = null
    var isFullScreenVideo: Boolean = false
    var notificationAction: NativeAction? = null
    var sessionTracker: SessionTracker? = null
    var imagePicker: PickerLauncher? = null
    var contactsAction: NativeAction? = null
    var vibrateAction: NativeAction? = null
    var scannerService: ScannerService? = null
    var jsInterface: WebBridge? = null
    var clipboardAction: NativeAction? = null
    var toolbarController: ToolbarController? = null
    var fullScreenContainer: FrameLayout? = null
    var biometricAction: NativeAction? = null
    var videoContainer: FrameLayout? = null
    var ratingAction: NativeAction? = null
    var chromeClient: PageChromeClient? = PageChromeClient(this)
    var dialogHost: ScreenHost? = null
    var bottomBarController: BottomBarController? = null
    var connectHandlerUtil: OrufyConnectHandlerUtil? = null
    var menuHost: ScreenHost? = null
    var filePicker: PickerLauncher? = null
    var purchaseAction: NativeAction? = null
    var loginAction: NativeAction? = null
    var primaryDialog: DialogController? = null
    var secondaryDialog: DialogController? = null
    var logoutAction: NativeAction? = null
    var sheetHost: ScreenHost? = null
    var videoPlayer: MediaPlayerHandle? = null
    var calendarAction: NativeAction? = null
    lateinit var locationManager: LocationService
    var audioAction: NativeAction? = null
    var analyticsTracker: AnalyticsTracker? = null
    var hasOfflineFallback: Boolean = false
    var webViewHolder: WebViewHolder? = null
    @JvmField var insetsController: WindowInsetsControllerCompat? = null
    var statusBarHeight: Int = 0
    var currentUrl: String? = null
    var jsInterfaceRemoved: Boolean? = null
    var notificationPermissionGranted: Boolean? = null
    var isPaused: Boolean = false
    var toolbarHost: ScreenHost? = null
    var savedState: Bundle? = null
    var videoAction: NativeAction? = null
    var pageState: PageState? = null
    var fileAction: NativeAction? = null
    var bluetoothAction: NativeAction? = null
    var rootLayout: RelativeLayout? = null
    var screenAction: NativeAction? = null
    var primaryLayout: FrameLayout? = null
    var orientationAction: NativeAction? = null
    /** The page's pending file input, answered when the picker returns. */
    var filePathCallback: android.webkit.ValueCallback<Array<android.net.Uri>>? = null
    /** The chooser sheet for the pending file input (which pickers fit its accepted types). */
    val fileChooser = upload.FileChooserState()
    var secondaryLayout: RelativeLayout? = null
    /** The app's screens; set by the NavHost (live preview has its own). */
    var navController: NavHostController? = null
    var livePreviewNavController: NavHostController? = null
    var stateHolder: AppStateHolder? = null
    var retainOnConfigChange: Boolean? = null
    /** Configuration changes of the activity, for the bar colours. */
    val configEvents = ConfigEvents()
    var chromeHolderRef: ChromeHolderRef? = null
    var pageHandler: PageHandler? = null
    @JvmField
    var webChromeState: WebChromeState? = WebChromeState()
    val firstPageFinishLoadListener = FirstPageFinishLoadListener(this)
    val eventHub = EventHub(this)
    val alerts = Alerts(activity)
    /** Set when the page's URL was handed to another app, so it is not loaded here. */
    var skipLoad: Boolean = false
    var adSession: AdSession? = null
    var pendingDeepLink: Any? = null
    /** A page callback waiting for the load to finish; none until set. */
    @JvmField
    var pendingCallback: Any? = null

    val hostActivity: MainActivity = activity
    val appConfigState = mutableStateOf<AppConfig?>(appConfigData)
    /**
     * Starts on the splash screen; other code moves it on.
     */
    var currentScreen: String = "splashScreen"
    var initialPage: String = ""

    val appConfig: AppConfig
        get() = appConfigState.value!!

    /**
     * Taken once from the config present at construction; a null config or null website URL throws
     * here, and later config changes do not update it.
     */
    var baseUrl: String = appConfig?.websiteUrl!!
    val webViewState = mutableStateOf<WebView?>(null)
    val loaderState = LoaderState()
    /**
     * Built on first access through initializer variant 0; nothing in the constructor touches it.
     */
    val overlay by lazy(MainActivityActions(this, 0))

    var firstPageStart: Boolean = true
    var firstPageProgress: Boolean = true
    var firstPageFinish: Boolean = true
    var firstHistoryUpdate: Boolean = true
    var firstTitleUpdate: Boolean = true
    var firstUrlUpdate: Boolean = true
    var firstScrollUpdate: Boolean = true

    init {
        activity.applicationInfo.loadLabel(activity.packageManager).toString()
        // Builds a Lazy for initializer variant 1 but never reads it, so its initializer is not
        // run here.
        lazy(MainActivityActions(this, 1))
    }

    var hasLoaded: Boolean = true
    var splashScreenShown: Boolean = true
    var showLoader: Boolean = true
    val permissionRequestCode = 101
    val cameraRequestCode = 102
    /**
     * Shares 102 with the camera request code, so a result on 102 alone cannot tell camera from
     * gallery.
     */
    val galleryRequestCode = 102
    val locationRequestCode = 103
    val fileChooserRequestCode = 200
    val notificationRequestCode = 1003
    val errorState = mutableStateOf<Any?>(null)
    val promptState = mutableStateOf<Any?>(null)
    val bridgeCallback = BridgeCallback(this)
    val bannerState = mutableStateOf<Any?>(null)
    val isLoadingState = mutableStateOf(false)
    val visitedPages = PageList()
    val sheetState = mutableStateOf<Any?>(null)
    val job = SupervisorJob()
    var isFirstLaunch: Boolean = true

    init {
        // System bar colours come from the config when custom colours are on, else from the app theme colour
        if (appConfig?.fullScreen != true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val statusColor = if (appConfig?.hasCustomColors == true) {
                appConfig?.statusBarColor ?: "#FFFFFF"
            } else {
                // Masks off the alpha byte so the colour formats as six hex digits, e.g.
                // 0xFF336699 becomes "#336699".
                String.format("#%06X", activity.getColor(2131100618) and 0xffffff)
            }
            val navigationColor = if (appConfig?.hasCustomColors == true) {
                appConfig?.navigationBarColor ?: "#FFFFFF"
            } else {
                String.format("#%06X", activity.getColor(2131100618) and 0xffffff)
            }
            // The same colour rule is used for both bars; white is the fallback when custom
            // colours are on but a bar colour is missing.
            WindowUtil.applySystemBarColors(mainActivity, navigationColor, statusColor, true)
        }
    }

    val connectivityChecker = ConnectivityChecker(this)
    /** The "AppInterfaceFunction" JavaScript interface: the page's share and print calls. */
    val appFunctionInterface = AppFunctionInterface(this)
    val webViewContainer: CustomWebViewContainer? =
        LayoutInflater.from(activity).inflate(2131558525, null).findViewById(2131362419)

    init {
        // An inflated view may already have a parent, and adding it to another layout would throw,
        // so detach it first.
        if (webViewContainer?.parent != null) {
            val parent = webViewContainer?.parent
            (parent as ViewGroup).removeView(webViewContainer)
        }
        val view = WebView(activity)
        // Configured before it is added to the container and published to webViewState, so
        // observers never see an unconfigured view.
        WebViewSetup.configure(view, this, baseUrl)
        webViewContainer?.addWebView(view, false)
        webViewState.value = view
    }

    val permissionService = PermissionService(mainActivity, this)
    val dialogState = DialogState()
    internal val webClient = AppWebViewClient(this, mainActivity)

    init {
        webView?.webViewClient = webClient
    }

    val sessionHandler = SessionHandler(this)

    init {
        // The observer is created for its side effects; no reference is kept.
        PageObserver(this)
    }

    val expandableState = ExpandableState()
    val floatingButtonModel = FloatingButtonModel()
    var pullToRefreshEnabled: Boolean = appConfig?.pullToRefreshEnabled == true
    val swipeHandler: ScrollAwareLayout
    /** The config's custom headers, sent with the page loads. */
    val customHeaders = HashMap<String, String>()
    val downloadHandler: DownloadHandler

    init {
        webViewContainer?.onWebViewChanged = WebViewCallbacks(this, 0)
        val layout = ScrollAwareLayout(activity)
        // A generated id lets the view's state be saved and restored.
        layout.id = View.generateViewId()
        layout.id
        layout.layoutParams = LinearLayout.LayoutParams(-1, -1)
        swipeHandler = layout
        swipeHandler.addView(webViewContainer)

        // The result handler is registered only when file upload is enabled in the config.
        if (appConfig?.nativeFeatures?.fileUpload?.enabled == true) {
            val contract = ResultContract(9)
            val picker = PickerLauncher(mainActivity.registerResultHandler(ControllerCallback(3, this), contract))
            filePicker = picker
            imagePicker = picker
        }

        // Lay the container out at full screen size before it is attached
        val displayMetrics = activity.resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        // Measured and laid out by hand at the display size so width and height are non-zero
        // before the view is attached.
        swipeHandler.layoutParams = ViewGroup.LayoutParams(widthPixels, heightPixels)
        swipeHandler.measure(
            View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.EXACTLY)
        )
        swipeHandler.layout(0, 0, swipeHandler.measuredWidth, swipeHandler.measuredHeight)
        downloadHandler = DownloadHandler(this, activity)
        webView?.setDownloadListener(downloadHandler)

        // Throws if the config is null.
        val headers = appConfig!!.customHeaders
        if ((headers?.size ?: 0) > 0 && headers != null) {
            val validHeaders = headers.filter { header ->
                val name = header.name
                val value = header.value
                // Both name and value must be non-blank; headers with an empty or whitespace-only
                // part are dropped.
                !name.isNullOrEmpty() && !value.isNullOrEmpty() &&
                    !header.name.isNullOrBlank() && !value.isNullOrBlank()
            }
            // Header names get dashes for whitespace; placeholder values are replaced by device info
            customHeaders.putAll(validHeaders.associate { header ->
                val name = header.name
                var value = header.value
                // Every whitespace character becomes a dash, e.g. "X App Id" becomes "X-App-Id".
                val key = name!!.replace(Regex("\\s"), "-")
                // Matching ignores case, so "OS" and "os" both resolve to the OS version.
                val placeholder = value!!.lowercase()
                val deviceInfo = NativeAction.getDeviceInfo(activity)
                val resolved = when (placeholder) {
                    "language" -> deviceInfo["language"].toString()
                    "device" -> deviceInfo["model"].toString().replace(" ", "_", false)
                    "os" -> deviceInfo["osVersion"].toString()
                    "appid" -> deviceInfo["appId"].toString()
                    "version" -> deviceInfo["appVersion"].toString()
                    "platform" -> "android"
                    else -> ""
                }
                // A value that is not a known placeholder resolves to "" and stays as the literal
                // value.
                if (!resolved.isBlank()) {
                    value = resolved
                }
                // With duplicate keys, associate keeps the last header. The resulting map is sent
                // with every page load.
                key to value
            })
        }
        // The start page loads while the splash shows.
        webView?.let { AppUiHelpers.loadUrlWithHeaders(baseUrl, it, customHeaders, this) }
    }

    val webView: WebView?
        get() = webViewState.value

    /**
     * Resets the per-page "first" flags so the next page's events are handled as first events
     * again.
     */
    fun resetPageFlags() {
        firstTitleUpdate = true
        firstUrlUpdate = true
        firstScrollUpdate = true
        firstPageStart = true
        firstPageProgress = true
        firstPageFinish = true
        firstHistoryUpdate = true
        val pages = visitedPages
        if (!pages.isEmpty()) {
            pages.clear()
        }
        val holder = webViewHolder
        if (holder != null) {
            val events = holder.eventCode
            // Writes 99 then 100, so observers see a change even when the value was already 100.
            events.value = 99
            events.value = 100
        }
    }

    /** Opens the support chat's channel; the chat service is outside the app and has no stand-in screen. */
    fun navigateToSendbirdChat(channelUrl: String) {
        connectHandlerUtil?.showConversation(mainActivity)
    }

    // Slides the top web view out and brings the one below it back
    fun popWebView() {
        val container = webViewContainer
        if (container != null) {
            val webViews = container.webViews
            // With only one web view there is nothing to pop, so nothing happens.
            if (webViews.size > 1) {
                val removed = webViews.removeAt(webViews.lastIndex)
                val previous = webViews.last()
                // The previous view starts one container width to the left and slides in while the
                // removed one slides out to the right, both over 300 ms.
                previous.translationX = -container.width.toFloat()
                // Index 0 puts it underneath the outgoing view in drawing order.
                container.addView(previous, 0)
                removed.animate().translationX(container.width.toFloat()).setDuration(300L)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction(RemoveViewAction(container, removed, 1)).start()
                previous.animate().translationX(0.0f).setDuration(300L)
                    .setInterpolator(DecelerateInterpolator()).start()
                container.activeWebView = previous
                container.onWebViewChanged?.invoke(previous)
                // The restored page gets a fresh set of first-event flags and an empty visited
                // list.
                resetPageFlags()
            }
        }
    }

    /**
     * The live-preview copy of the splash Lottie file; null outside live preview. The splash
     * reloads the animation when the file's text changes.
     */
    var previewAnimationPath: State<String?>? = null

    /** A one-time splash animation has played: moves on from the splash, as a one-time video does when it ends. */
    fun onSplashAnimationDone() {
        checkSplashVisibility(this)
    }


    // What the splash, its startup routes and their screens use.
    /** URLs shared to the app, held until they are delivered; none until set. */
    @JvmField
    var shareHelper: app.livepreview.LivePreviewSource? = null
    /** Whether the app store has an update (the update check's answer). */
    val appUpdateManager = UpdateCheck(activity)
    /**
     * The passcode store while the passcode is to be asked: set at start when the config has passcode
     * settings (the splash then routes to the passcode screen), cleared once the right passcode is in.
     */
    var passcodeHelper: Any? = if (appConfig.passcode?.settings != null) PasscodeStore(activity) else null
    /** The app store's billing, set by MainActivity; read when the config asks for a purchase. */
    lateinit var inAppPurchaseUtil: billing.BillingClient
    /** Completed with true once the main screen may be shown. */
    val loadingState = CompletableDeferred<Boolean>()
    val playback = PlaybackControl()
    val isApplicationDisabled = MutableStateFlow(false)
    var tokenHandler: FeatureHandler? = null
    val tokenStore = mutableStateOf<String?>(null)
    var listHandler: ListHandler? = null
    var flagHandler: FeatureHandler? = null
    var targetHandler: FeatureHandler? = null
    var sectionHolder: AppStateHolder? = null
    var itemStore: ItemStore? = null
    var groupHolder: AppStateHolder? = null
    var toggleHandler: FeatureHandler? = null
    /** A page to show in the splash's WebView, if any. */
    @JvmField
    var splashPageUrl: String? = null

    /** Runs after the splash when the config asks for it: the auto-launch permission request. */
    fun onSplashDone() {
        val util = appAutoLaunchUtil ?: AppAutoLaunchUtil(this).also { appAutoLaunchUtil = it }
        util.requestOverlayPermission()
    }

    companion object {
        // Adds or removes the JS bridge depending on whether the page URL is allowed
        @JvmStatic
        fun updateJsInterface(dataObject: PageController, url: String?) {
            val bridge = dataObject.appConfig!!.jsBridge
            // A null enabled flag leaves the bridge untouched.
            if (bridge?.enabled != null) {
                if (dataObject.appConfig!!.jsBridge?.enabled == false) {
                    dataObject.webView?.removeJavascriptInterface("WebToNativeInterface")
                    dataObject.jsInterfaceRemoved = true
                    return
                }
                val allowedUrls = dataObject.appConfig!!.jsBridge?.allowedUrls
                if (allowedUrls != null) {
                    val matches = UrlMatcher.matches(allowedUrls, url ?: "", dataObject.appConfig?.urlPolicyContext)
                    // A null jsInterfaceRemoved counts as removed, so the bridge is added on the
                    // first matching URL; throws if jsInterface is null then.
                    if (dataObject.jsInterfaceRemoved != false && matches) {
                        dataObject.webView?.addJavascriptInterface(dataObject.jsInterface!!, "WebToNativeInterface")
                        dataObject.jsInterfaceRemoved = false
                        return
                    }
                    // A null state also allows removal here, so the first non-matching URL removes
                    // the bridge. A known state is never re-applied.
                    if (dataObject.jsInterfaceRemoved != true && !matches) {
                        dataObject.webView?.removeJavascriptInterface("WebToNativeInterface")
                        dataObject.jsInterfaceRemoved = true
                    }
                }
            }
        }
    }

    // Web client
    /** The page's UI flags (loader, error page, session page...). */
    @JvmField
    val uiState = state.PageUiState()

    init {
        // The start page is loading from construction on: the loader shows until the web client
        // hides it.
        uiState.loaderVisible.value = true
    }
    /**
     * Set while the secure window flag holds for the current page only: the next history update
     * clears the flag unless the config's `keepOpen` is set.
     */
    var pendingAppLaunch: Boolean = false
    /** The URL handed to the sign-in screens ("googleGsiLoginScreen", "externalUrlsForLogin"). */
    var pendingUrl: String? = null
    /** A load waiting on the current page; cleared when a page finishes. */
    var pendingLoad: Any? = null
    /** While set, the web client injects the cookie interceptor (cookies go to `AppInterfaceFunction.onCookieUpdated`). */
    var cookieInterceptor: Any? = null
    /** Passkeys (WebAuthn through the Credential Manager) need Android 9 or newer. */
    val passkeySupported: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    val notifier = services.Notifier(this)
    /** Decides which http(s) URLs the WebView does not load itself. */
    val navPolicy = web.UrlNavigator(this)

    /** Remembers [url] as the page's current URL. */
    fun recordUrl(url: String?) {
        if (url != null) {
            currentUrl = url
        }
    }

    // Bottom bar and menus

    /** Which page widgets show, as the page sets them: entries such as `"show"` to `"floating_action_menu"`. */
    val visibilityStates = ArrayList<Map<String, String>>()
    /** Whether the navigation bar may show at all; it also needs a loaded page that matches its pages. */
    var navigationBarEnabled: Boolean = true
    /** Whether the bottom navigation's matched tab gives the page its title. */
    var syncTabTitle: Boolean = false
    val tabMatchState = TabMatchState()
    val webViewLoader = WebViewLoader(this)
    /** The window the page has open (`window.open`), if any. */
    var popupState: popup.PopupState? = null

    /** Closes the page's popup window, as the chrome client's onCloseWindow does, and forgets it. */
    fun closePopup() {
        popupState = null
        navController?.popBackStack()
    }

    /** Back on a page shown over the web page: hides it ([backState] tells whether it is shown). */
    fun onBack(backState: MutableState<Boolean>) {
        backState.value = false
    }
}
