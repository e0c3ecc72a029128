/*
 * Starts a MelnobexTask, wrapped in a BackgroundTask, for the registry's activity, then closes the
 * dialog.
 */
package app.dialog;

import android.os.AsyncTask;
import android.view.View;

import app.shift.ui.BaseDrawerActivity;
import app.shift.ui.TransferTypeRegistry;
import app.melnobex.sync.MelnobexTask;

import app.task.BackgroundTask;

public final class TaskStartClickListener implements View.OnClickListener {
    public final TaskShowListener owner;

    public TaskStartClickListener(TaskShowListener taskShowListener) {
        this.owner = taskShowListener;
    }

    @Override
    public void onClick(View view) {
        TaskShowListener taskShowListener = this.owner;
        TransferTypeRegistry registry = taskShowListener.pending;
        // Every kind starts the same MelnobexTask for the registry's activity.
        switch (registry.kind) {
            case 1:
                BaseDrawerActivity activity = registry.activity;
                // Run on the thread-pool executor, so it does not queue behind other AsyncTasks on
                // the default serial executor.
                new BackgroundTask(new MelnobexTask(activity), activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                break;
            default:
                BaseDrawerActivity activity2 = registry.activity;
                new BackgroundTask(new MelnobexTask(activity2), activity2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                break;
        }
        // The dialog is dismissed right after starting the task; it does not wait for the result.
        taskShowListener.owner.dismissDialog();
    }
}
