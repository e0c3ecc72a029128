package app.flow.internal;

import app.flow.Flow;
import kotlin.coroutines.CoroutineContext;

/**
 * A Flow that can produce a copy with a different context, buffer size and overflow policy.
 */
public interface BufferableFlow extends Flow {
    Flow buffered(
            CoroutineContext context,
            int size, int onBufferOverflow
    );
}
