package app.continuation

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.FloatingMenu
import app.dispatch2.LambdaDispatcher
import app.dispatch.CallbackWrapper
import app.ui.MainViewModel
import app.ui.controller.AppStateHolder
import app.webview2.WebAppUtils
import host.ScreenHost
import navbar.NavigationBarViewModel
import app.splash.BackPressHandler
import app.splash.ConfigChangeObserver
import app.splash.LayoutProvider
import app.splash.ViewHolderAction
import app.ui2.AppUiHelpers
import callbacks.WebViewScrollCallback

/**
 * The main screen: the page's WebView in its pull-to-refresh layout with the loader over it while a
 * page loads, between the top and bottom banner containers.
 */
@Composable
fun MainScreenContent(dataObject: PageController) {
    // Whether the top banner container has a height (its layout listener sets it).
    val bannerVisible = remember { mutableStateOf(false) }
    // The page's layout, detached from any earlier parent when the screen is built again.
    val pageLayout = remember { mutableStateOf<Any?>(dataObject.swipeHandler) }
    // True after a first back press inside the "CONFIRMATION" window.
    val exitPressed = remember { mutableStateOf<Any?>(false) }
    val loaderVisible by dataObject.uiState.loaderVisible.collectAsState()
    // The page's load progress (0 to 100), which the loader shows.
    val progress = remember { mutableStateOf<Any?>(0) }
    // The navigation bar shows on the pages its rules match; the matched page picks the rich bar to draw.
    val navModel = viewModel<NavigationBarViewModel>(dataObject.mainActivity)
    val barModel = viewModel<MainViewModel>(dataObject.mainActivity)
    val barIndex = remember { mutableIntStateOf(-1) }
    val navVisible by navModel.visible.collectAsState()
    val barHost = remember(dataObject, barModel) { ScreenHost(dataObject, barModel, composableLambdaInstance(0, false) { _: Any?, _: Any? -> }) }

    // Configuration changes reset the page's bar colours while the screen shows.
    DisposableEffect(dataObject) { WebViewCallbacks(dataObject, 5).invoke(null) as DisposableEffectResult }
    DisposableEffect(dataObject) { onDispose { WebViewCallbacks(dataObject, 7).invoke(null) } }
    DisposableEffect(dataObject) {
        val progressObserver = ConfigChangeObserver(4, progress)
        dataObject.webChromeState?.liveData?.observe(dataObject.mainActivity, progressObserver)
        onDispose { dataObject.webChromeState?.liveData?.removeObserver(progressObserver) }
    }
    DisposableEffect(dataObject) {
        val navObserver = ObserverAdapter(CallbackWrapper(11, AppStateHolder(dataObject, navModel), barIndex), 11)
        dataObject.webChromeState?.liveData?.observe(dataObject.mainActivity, navObserver)
        onDispose { dataObject.webChromeState?.liveData?.removeObserver(navObserver) }
    }
    // The refresh indicator follows refreshingFlow; a finished page clears it.
    LaunchedEffect(dataObject) {
        dataObject.stateHolder?.refreshingFlow?.collect { dataObject.swipeHandler.isRefreshing = it }
    }
    DisposableEffect(dataObject) {
        val pageFinished = ObserverAdapter({ dataObject.stateHolder?.refreshingFlow?.value = false }, 13)
        dataObject.mainActivity.urlValue.observe(dataObject.mainActivity, pageFinished)
        onDispose { dataObject.mainActivity.urlValue.removeObserver(pageFinished) }
    }

    // Back: the page goes back; else the stacked web view is popped; else the app exits, after a
    // second press when the config asks to confirm.
    AppUiHelpers.backHandler {
        val canGoBack = dataObject.webView?.canGoBack() == true
        MainActivityActions(dataObject, 3).invoke()
        if (!canGoBack) {
            if ((dataObject.webViewContainer?.webViews?.size ?: 0) > 1) {
                dataObject.popWebView()
            } else {
                BackPressHandler(dataObject, exitPressed, 4).invoke()
            }
        }
    }

    Column(Modifier.fillMaxSize()) {
        AndroidView(
            factory = { LayoutProvider(dataObject, bannerVisible, 1).invoke(it) as View },
            modifier = Modifier.fillMaxWidth()
        )
        Box(Modifier.weight(1f).fillMaxWidth()) {
            AndroidView(
                factory = {
                    val layout = ViewHolderAction(pageLayout, 0).invoke(it) as ScrollAwareLayout
                    // A pull at the top of the page reloads it; the page tells whether it can scroll up.
                    layout.setCanChildScrollUpCallback(WebViewScrollCallback(dataObject))
                    layout.setOnRefreshListener { WebViewCallbacks(dataObject, 13).invoke(null) }
                    layout
                },
                update = { it.isEnabled = dataObject.pullToRefreshEnabled },
                modifier = Modifier.fillMaxSize()
            )
            if (loaderVisible) {
                CircularProgressIndicator({ ((progress.value as Int?) ?: 0) / 100f }, Modifier.align(Alignment.Center))
            }
            // The floating menu and the floating button go here, over the page.
            FloatingMenu(dataObject)
            AppUiHelpers.floatingButton(dataObject)
        }
        AndroidView(
            factory = { WebViewCallbacks(dataObject, 4).invoke(it) as View },
            modifier = Modifier.fillMaxWidth()
        )
        // The bottom navigation bar goes here, below the page.
        if (navVisible) {
            WebAppUtils.ContentScreen(dataObject)
            AppUiHelpers.richBottomBar(
                barIndex.intValue, dataObject.activity, remember(barHost) { PageCallback(barHost) }, dataObject.configEvents.changes,
                remember(barModel) { LambdaDispatcher(7, AppStateHolder(dataObject, barModel)) }, dataObject.mainActivity, barModel
            )
        }
    }
}
