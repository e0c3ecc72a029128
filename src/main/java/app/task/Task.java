package app.task;

/**
 * Work run by BackgroundTask: fetchData on a background thread, then showResult on the main
 * thread.
 */
public interface Task {

    void fetchData();

    void showResult();
}
