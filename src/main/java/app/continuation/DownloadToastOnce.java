/*
 * Coroutine body that, when run, pops up a short "File downloading" toast for the page
 * controller's activity and ends with Unit; it does the same work as DownloadToast.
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

public final class DownloadToastOnce extends SuspendLambda implements Function2<Object, Object, Object> {

    public final UrlNavigator host;

    public DownloadToastOnce(UrlNavigator navigator, Continuation completion) {
        super(2, completion);
        this.host = navigator;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Ignores the scope and builds a fresh instance around the same navigator.
        return new DownloadToastOnce(host, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        DownloadToastOnce continuation = (DownloadToastOnce) create((CoroutineScope) obj, (Continuation) completion);
        Unit unitInstance = Unit.INSTANCE;
        // Whatever invokeSuspend returns is dropped, and invoke returns Unit.
        continuation.invokeSuspend(unitInstance);
        return unitInstance;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed Result.
        ResultKt.throwOnFailure(obj);
        PageController pageController = (PageController) host.pageController;

        // Must run where a Looper exists, typically the main thread, since Toast.makeText requires
        // one.
        Toast.makeText(pageController.activity, "File downloading", Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
