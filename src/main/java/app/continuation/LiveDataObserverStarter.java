/*
 * Coroutine body that registers an observer on the web chrome state's LiveData, with the page
 * controller's activity as lifecycle owner. The observer is an ObserverAdapter wrapping a
 * CallbackWrapper built from the holder and an int state. If the chrome state or its LiveData is
 * missing, nothing is registered and the body still ends with Unit.
 */
package app.continuation;

import com.evrodex.MainActivity;

import androidx.lifecycle.LiveData;

import app.dispatch.CallbackWrapper;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableIntState;
import app.ui.controller.AppStateHolder;
import app.webview.WebChromeState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LiveDataObserverStarter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableIntState callback;
    public final AppStateHolder holder;

    public LiveDataObserverStarter(AppStateHolder holder, MutableIntState callback, Continuation completion) {
        super(2, completion);
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The scope argument is unused; the holder and the int state carry over.
        return new LiveDataObserverStarter(this.holder, this.callback, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        LiveDataObserverStarter continuation = (LiveDataObserverStarter) create((CoroutineScope) obj, (Continuation) completion);
        Unit unitInstance = Unit.INSTANCE;
        // The body's result is dropped and invoke returns Unit.
        continuation.invokeSuspend(unitInstance);
        return unitInstance;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AppStateHolder holder = this.holder;
        // holder.owner must be a PageController, or the cast throws ClassCastException.
        PageController pageController = (PageController) holder.owner;

        WebChromeState webChromeState = pageController.webChromeState;
        if (webChromeState != null) {
            LiveData liveData = webChromeState.liveData;
            if (liveData != null) {
                MainActivity mainActivity = pageController.activity;
                // The codes 9 here and 1 below choose behaviour inside CallbackWrapper and
                // ObserverAdapter and must match what they expect.
                CallbackWrapper callbackWrapper = new CallbackWrapper(9, holder, callback);

                ObserverAdapter observerImpl = new ObserverAdapter(callbackWrapper, 1);
                // LiveData.observe must be called on the main thread. The observer is removed when
                // the activity is destroyed, and each run adds another new observer, so after two
                // runs two observers each receive every change.
                liveData.observe(mainActivity, observerImpl);
            }
        }
        return Unit.INSTANCE;
    }
}
