/*
 * Continuation that stores the resumed result and re-enters UrlNavigator.resolve, which reads
 * label and result from this object to continue.
 */
package app.continuation;

import web.UrlNavigator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public int label;
    public final UrlNavigator delegate;
    public Object result;

    public ContinuationWrapper(UrlNavigator navigator, ContinuationImpl completion) {
        super(completion);
        this.delegate = navigator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;

        // Passing this as the continuation lets resolve find the saved label and result.
        return delegate.resolve(null, null, false, null, this);
    }
}
