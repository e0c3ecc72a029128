package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import z2.d_2;

/**
 * Resumes the wrapped continuation, but reports its own context in place of the delegate's.
 */
public final class DelegatingContinuation implements Continuation<Object>, d_2 {
    public final Continuation delegate;
    public final CoroutineContext context;

    public DelegatingContinuation(Continuation continuation, CoroutineContext coroutineContext) {
        delegate = continuation;
        context = coroutineContext;
    }

    @Override
    public final d_2 getCallerFrame() {
        Continuation continuation = delegate;
        if (continuation instanceof d_2) {
            return (d_2) continuation;
        }
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    @Override
    public final void resumeWith(Object result) {
        delegate.resumeWith(result);
    }
}
