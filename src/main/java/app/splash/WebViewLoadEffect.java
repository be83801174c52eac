/*
 * Suspend lambda that loads the controller's splashPageUrl into the WebView held in a state, using
 * PageCollector.loadInto. It then sets a second state to true. When no URL is set, neither state
 * is touched.
 */
package app.splash;

import android.webkit.WebView;

import app.continuation.PageController;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WebViewLoadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PageController controller;
    public final MutableState webViewState;
    public final MutableState loadedState;

    public WebViewLoadEffect(PageController pageController, MutableState webViewState, MutableState loadedState, Continuation continuation) {
        super(2, continuation);
        this.controller = pageController;
        this.webViewState = webViewState;
        this.loadedState = loadedState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create passes the controller and both states on to a new instance bound to the
        // continuation.
        return new WebViewLoadEffect(this.controller, this.webViewState, this.loadedState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WebViewLoadEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String title = this.controller.splashPageUrl;
        if (title != null) {
            // The state's current value is cast to WebView. It must hold a WebView or null, or the
            // cast throws.
            PageCollector.loadInto((WebView) this.webViewState.getValue(), title);
            // Set to true as soon as loadInto returns, whatever the page does afterwards.
            this.loadedState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
