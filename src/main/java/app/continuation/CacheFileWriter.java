/*
 * Coroutine body that writes a byte array to a named file in the activity's cache directory and
 * completes with that File, or with null when writing fails. create copies the activity, name and
 * bytes into a new instance, and invoke runs it at once through invokeSuspend, which never
 * suspends.
 */
package app.continuation;

import com.evrodex.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CacheFileWriter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainActivity activity;
    public final String fileName;
    public final byte[] bytes;

    public CacheFileWriter(MainActivity activity, String fileName, byte[] bytes, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.fileName = fileName;
        this.bytes = bytes;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        String fileName = this.fileName;
        byte[] bytes = this.bytes;
        return new CacheFileWriter(activity, fileName, bytes, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        // obj must be a CoroutineScope, or the cast throws.
        CacheFileWriter continuation = (CacheFileWriter) create((CoroutineScope) obj, (Continuation) completion);
        Unit unitInstance = Unit.INSTANCE;
        return continuation.invokeSuspend(unitInstance);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            File file = new File(activity.getCacheDir(), fileName);
            // Opening the stream creates the file or truncates an existing one, so earlier
            // contents are replaced.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(bytes);
            } finally {
                // close runs even if write throws, so the stream is not left open on that path.
                fileOutputStream.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
