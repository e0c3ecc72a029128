package app.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a Task: fetchData on the executor it is started on, showResult on the main thread
 * afterwards. Callers start it with executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null).
 */
public class BackgroundTask extends AsyncTask<Void, Void, Void> {

    public final Task task;
    public final Context context;
    public final int kind;

    public BackgroundTask(Task task, Context context, int kind) {
        this.task = task;
        this.context = context;
        this.kind = kind;
    }

    public BackgroundTask(Task task, Context context) {
        this(task, context, 0);
    }

    public BackgroundTask(Task task) {
        this(task, null, 0);
    }

    @Override
    protected Void doInBackground(Void... params) {
        task.fetchData();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        task.showResult();
    }
}
