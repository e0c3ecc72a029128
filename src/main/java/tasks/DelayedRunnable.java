package tasks;

import app.melnobex.ui.CalendarFragment;

/**
 * Work posted to run later on the main thread. Kind 3 shows the calendar's tips once its menu
 * exists, if the calendar is still on screen.
 */
public final class DelayedRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        CalendarFragment fragment = (CalendarFragment) owner;
        if (fragment.isAdded()) {
            fragment.showTooltips(false);
        }
    }
}
