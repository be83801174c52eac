/*
 * Coroutine body that shows a short "File downloading" toast tied to the page controller's
 * activity and completes with Unit.
 */
package app.continuation;

import android.widget.Toast;

import web.UrlNavigator;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DownloadToast extends SuspendLambda implements Function2<Object, Object, Object> {

    public final UrlNavigator host;

    public DownloadToast(UrlNavigator navigator, Continuation completion) {
        super(2, completion);
        this.host = navigator;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The scope argument is dropped; the new instance keeps the same navigator.
        return new DownloadToast(host, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        DownloadToast continuation = (DownloadToast) create((CoroutineScope) obj, (Continuation) completion);
        Unit unitInstance = Unit.INSTANCE;
        // The result of invokeSuspend is discarded; invoke always hands back Unit.
        continuation.invokeSuspend(unitInstance);
        return unitInstance;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PageController pageController = host.pageController;

        // Toast.makeText needs a thread with a Looper, so this must run on the main dispatcher or
        // another Looper thread; a null pageController throws.
        Toast.makeText(pageController.activity, "File downloading", Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
