package work;

import android.content.ComponentName;
import android.content.Context;

import androidx.core.app.JobIntentService;

import java.util.HashMap;

/**
 * Base of the services that handle queued intents one after another in the background. The
 * queueing and the job are androidx's JobIntentService; this class keeps one WorkQueue per
 * service, each bound to one job ID.
 */
public abstract class QueuedWorkService extends JobIntentService {

    /**
     * Guards the queue lookup and the enqueue of every caller.
     */
    public static final Object LOCK = new Object();

    static final HashMap<ComponentName, WorkQueue> queues = new HashMap<>();

    /**
     * The queue of the service, made on first use when create is true; null when there is none and
     * create is false. Call it under LOCK.
     */
    public static WorkQueue getWorkQueue(Context context, ComponentName component, boolean create, int jobId) {
        WorkQueue workQueue = queues.get(component);
        if (workQueue == null && create) {
            workQueue = new WorkQueue(context, component, jobId);
            queues.put(component, workQueue);
        }
        return workQueue;
    }
}
