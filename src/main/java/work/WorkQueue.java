package work;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * The queue of one QueuedWorkService: every intent enqueued here is handed to the service under
 * the queue's job ID.
 */
public final class WorkQueue {
    public final Context context;
    public final ComponentName component;
    public final int jobId;

    public WorkQueue(Context context, ComponentName component, int jobId) {
        this.context = context.getApplicationContext();
        this.component = component;
        this.jobId = jobId;
    }

    /**
     * A service keeps the job ID of its first enqueue; another ID is a programming error.
     */
    public void ensureJobId(int jobId) {
        if (jobId != this.jobId) {
            throw new IllegalArgumentException("Given job ID " + jobId + " is different than previous " + this.jobId);
        }
    }

    public void enqueue(Intent work) {
        JobIntentService.enqueueWork(this.context, this.component, this.jobId, work);
    }
}
