package app.dispatch;

import app.context.CoroutineContext;
import app.coroutines.ExecutorCoroutineDispatcher;

public final class IoDispatcher extends ExecutorCoroutineDispatcher {
    public static final IoDispatcher instance = new IoDispatcher();

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        // Submits to the scheduler held by MainDispatcher.dispatcher, tagged with the IO mode
        // instead of Default.
        MainDispatcher.dispatcher.scheduler.submit(runnable, Dispatchers.IO);
    }
}
