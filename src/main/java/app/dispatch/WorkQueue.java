package app.dispatch;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A fixed ring of 128 task slots. The indexes grow without bound and are masked with 127, so the
 * capacity must stay a power of two.
 */
public final class WorkQueue {
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
    /**
     * Counts buffered tasks whose context mode is 1. Every path that removes such a task must
     * decrement it.
     */
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");
    public final AtomicReferenceArray buffer = new AtomicReferenceArray<>(128);
    private volatile Object lastScheduledTask;
    private volatile int producerIndex;
    private volatile int consumerIndex;
    private volatile int blockingTasksInBuffer;

    public final ScheduledTask pollTask() {
        while (true) {
            int i = consumerIndex;
            // Subtracting the indexes keeps the empty check correct after the int indexes wrap
            // past Integer.MAX_VALUE.
            if (i - producerIndex == 0) {
                return null;
            }
            // ring buffer of 128 slots
            int i2 = i & 127;
            // The slot is claimed by advancing consumerIndex. A lost race retries with fresh
            // indexes.
            if (consumerIndexUpdater.compareAndSet(this, i, i + 1)) {
                // A stealer may already have emptied this slot without moving consumerIndex. A
                // null here means loop again.
                ScheduledTask scheduledTask = (ScheduledTask) this.buffer.getAndSet(i2, null);
                if (scheduledTask != null) {
                    if (scheduledTask.taskContext.mode == 1) {
                        blockingTasksInBufferUpdater.decrementAndGet(this);
                    }
                    return scheduledTask;
                }
            }
        }
    }

    /**
     * Takes the task at index i only when its blocking state equals z. Returns null for an empty
     * slot, a mismatch, or a task another thread already took.
     */
    public final ScheduledTask stealTask(int i, boolean z) {
        int i2 = i & 127;
        AtomicReferenceArray atomicReferenceArray = this.buffer;
        ScheduledTask scheduledTask = (ScheduledTask) atomicReferenceArray.get(i2);
        if (scheduledTask == null || (scheduledTask.taskContext.mode == 1) != z) {
            return null;
        }
        do {
            if (atomicReferenceArray.compareAndSet(i2, scheduledTask, null)) {
                if (z) {
                    blockingTasksInBufferUpdater.decrementAndGet(this);
                }
                return scheduledTask;
            }
        } while (atomicReferenceArray.get(i2) == scheduledTask);
        return null;
    }
}
