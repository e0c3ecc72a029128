package app.sync;

/**
 * Set on a DatabaseAccessor to be told of each transaction it commits; see
 * DatabaseAccessor.runInTransaction.
 */
public interface ChangeListener {

    void onChange();
}
