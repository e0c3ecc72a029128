package app.flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class y_2 extends S2.b_2 {
    /**
     * newUpdater needs a volatile Object field named exactly _state in y_2, or it throws at class
     * load.
     */
    public static final AtomicReferenceFieldUpdater a = AtomicReferenceFieldUpdater.newUpdater(y_2.class, Object.class,
            "_state");
    private volatile Object _state;
}
