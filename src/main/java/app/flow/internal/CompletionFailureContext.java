package app.flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A coroutine context that carries a Throwable. Every context operation goes to the delegate, so
 * the exception is not visible through get or fold.
 */
public final class CompletionFailureContext implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable exception;

    public CompletionFailureContext(Throwable th, CoroutineContext coroutineContext) {
        exception = th;
        delegate = coroutineContext;
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        return delegate.fold(obj, operation);
    }

    @Override
    public final Element get(Key key) {
        return delegate.get(key);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return delegate.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return delegate.plus(coroutineContext);
    }
}
