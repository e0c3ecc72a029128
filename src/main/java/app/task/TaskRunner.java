package app.task;

import android.content.Context;

/**
 * BackgroundTask under the name the friend screens use; it adds nothing.
 */
public class TaskRunner extends BackgroundTask {

    public TaskRunner(Task task, Context context, int kind) {
        super(task, context, kind);
    }
}
