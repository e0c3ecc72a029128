package app.data.db;

/**
 * One unit of database work, run by DatabaseAccessor inside a transaction or called directly.
 * Implementers write execute(); run() calls it, so an operation can also be passed where a
 * Runnable is expected.
 */
public interface SyncOperation extends Runnable {

    void execute();

    @Override
    default void run() {
        execute();
    }
}
