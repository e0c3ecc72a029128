package app.sync;

/**
 * Set on a DatabaseAccessor to mark that its committed transactions are followed up; see
 * DatabaseAccessor.runInTransaction.
 */
public interface ChangeListener {
}
