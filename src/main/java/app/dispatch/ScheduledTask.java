package app.dispatch;

/**
 * A queued unit of work that carries its submission time and its task context. WorkQueue counts
 * tasks with context mode 1 as blocking.
 */
public abstract class ScheduledTask implements Runnable {
    public TaskContext taskContext;
    public long submissionTime;

    public ScheduledTask(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
