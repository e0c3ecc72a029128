package app.dispatch;

import app.coroutines.DebugUtils;

public final class RunnableTask extends ScheduledTask {
    public final Runnable block;

    public RunnableTask(Runnable runnable, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = runnable;
    }

    @Override
    public final void run() {
        try {
            this.block.run();
        } finally {
            // This runs even when the block throws. A null taskContext raises NullPointerException
            // here, and that exception replaces any exception from the block.
            taskContext.getClass();
        }
    }

    /**
     * Formats as Task[SimpleName@address, submissionTime, context] for debugging output.
     */
    @Override
    public final String toString() {
        Class<?> cls = this.block.getClass();
        StringBuilder sb = new StringBuilder("Task[");
        sb.append(cls.getSimpleName());
        sb.append('@');
        sb.append(DebugUtils.hexAddress(this.block));
        sb.append(", ");
        sb.append(this.submissionTime);
        sb.append(", ");
        sb.append(this.taskContext);
        sb.append(']');
        return sb.toString();
    }
}
