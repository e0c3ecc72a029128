package app.flow.internal;

import app.flow.FlowCollector;
import app.flow.channel.SuspendCollector;
import app.flow.channel.SuspendCollectorImpl;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Adapts a SuspendCollector to FlowCollector. The continuation passed to emit must be a
 * ContinuationImpl, or the cast throws.
 */
public final class CollectorWrapper implements FlowCollector {
    public final SuspendCollector collector;

    public CollectorWrapper(SuspendCollectorImpl collector) {
        this.collector = collector;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object result = collector.invoke(value, (ContinuationImpl) continuation);
        // The suspended marker must be returned unchanged so the caller suspends. Any other result
        // becomes Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
