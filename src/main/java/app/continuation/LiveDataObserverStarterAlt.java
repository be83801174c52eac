/*
 * Registers an observer in the same way as LiveDataObserverStarter, but from a PageController
 * given directly. It watches the web chrome state's LiveData with the controller's activity as
 * lifecycle owner and forwards changes through a CallbackWrapper and an ObserverAdapter. When the
 * chrome state or its LiveData is null, the body registers nothing and still returns Unit.
 */
package app.continuation;

import com.evrodex.MainActivity;

import androidx.lifecycle.LiveData;

import app.dispatch.CallbackWrapper;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableIntState;
import app.webview.WebChromeState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LiveDataObserverStarterAlt extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableIntState callback;
    public final PageController activity;

    public LiveDataObserverStarterAlt(PageController pageController, MutableIntState callback, Continuation completion) {
        super(2, completion);
        this.activity = pageController;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Only the controller and the int state carry into the new instance; the scope is unused.
        return new LiveDataObserverStarterAlt(this.activity, this.callback, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        LiveDataObserverStarterAlt continuation = (LiveDataObserverStarterAlt) create((CoroutineScope) obj, (Continuation) completion);
        Unit unitInstance = Unit.INSTANCE;
        continuation.invokeSuspend(unitInstance);
        // invoke drops the body's result and always returns Unit.
        return unitInstance;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A null controller throws on the next line, before any null check is reached.
        PageController pageController = activity;

        WebChromeState webChromeState = pageController.webChromeState;
        if (webChromeState != null) {
            LiveData liveData = webChromeState.liveData;
            if (liveData != null) {
                MainActivity mainActivity = pageController.activity;
                // The codes 10 and 2 choose the callback variant and must match CallbackWrapper
                // and ObserverAdapter.
                CallbackWrapper callbackWrapper = new CallbackWrapper(10, pageController, callback);

                ObserverAdapter observerImpl = new ObserverAdapter(callbackWrapper, 2);
                // Call on the main thread, as LiveData.observe requires; destroying the lifecycle
                // owner removes the observer, while repeated runs stack extra observers.
                liveData.observe(mainActivity, observerImpl);
            }
        }
        return Unit.INSTANCE;
    }
}
