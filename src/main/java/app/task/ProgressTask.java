package app.task;

import android.content.Context;

import app.progress.ProgressIndicator;

/**
 * A BackgroundTask that shows a progress indicator over the screen while the task runs.
 */
public class ProgressTask extends BackgroundTask {

    public ProgressIndicator progressIndicator;

    public ProgressTask(Task task, Context context, int kind) {
        super(task, context, kind);
    }

    @Override
    protected void onPreExecute() {
        progressIndicator = ProgressIndicator.show(context, false, null);
    }

    @Override
    protected void onPostExecute(Void result) {
        progressIndicator.dismiss();
        super.onPostExecute(result);
    }
}
