/*
 * Coroutine body that opens a URL connection, adds a cookie header and a User-Agent header when
 * they are given, and completes with the response input stream. It runs straight through without
 * suspending, so the network work happens on whatever dispatcher starts it. Failures of any kind,
 * checked ones included, pass out unchanged through rethrowUnchecked.
 */
package app.continuation;

import java.net.URL;
import java.net.URLConnection;

import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ConnectionOpener extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String cookie;
    public final String userAgent;
    public final URL url;

    public ConnectionOpener(URL url, String cookie, String userAgent, Continuation completion) {
        super(2, completion);
        this.url = url;
        this.cookie = cookie;
        this.userAgent = userAgent;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        String cookie = this.cookie;
        String userAgent = this.userAgent;
        return new ConnectionOpener(this.url, cookie, userAgent, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        ConnectionOpener continuation = (ConnectionOpener) create((CoroutineScope) obj, (Continuation) completion);
        Unit unitInstance = Unit.INSTANCE;
        return continuation.invokeSuspend(unitInstance);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            URLConnection connection = url.openConnection();
            String cookies = cookie;
            // Null or whitespace-only values are skipped, so no empty header is sent; the same
            // rule holds for the User-Agent below.
            if (cookies != null && !StringsKt.isBlank(cookies)) {
                connection.setRequestProperty("cookie", cookies);
            }
            String userAgent = this.userAgent;
            if (userAgent != null && !StringsKt.isBlank(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // getInputStream performs the request; an IOException it raises is caught below and
            // rethrown as is.
            return connection.getInputStream();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked I/O errors without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast to T makes the compiler treat this throw as unchecked; the method
        // never returns, and its RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
