package callbacks;

/**
 * Ties a dialog to the task that opened it: the restore-purchases dialog keeps it in
 * MessageDialog.view, and its store and restore buttons read the task from target.
 */
public final class DialogCallback {
    public final Object target;
    public final int kind;

    public DialogCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
