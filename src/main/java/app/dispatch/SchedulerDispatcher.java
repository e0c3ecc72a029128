package app.dispatch;

import app.context.CoroutineContext;
import app.coroutines.CoroutineDispatcher;

public abstract class SchedulerDispatcher extends CoroutineDispatcher {
    public Scheduler scheduler;

    /**
     * Every runnable goes to the shared scheduler in Default mode. The context argument is never
     * consulted.
     */
    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        this.scheduler.submit(runnable, Dispatchers.Default);
    }
}
