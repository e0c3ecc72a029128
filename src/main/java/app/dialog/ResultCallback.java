/*
 * Receives a dialog's result, such as a checked index or entered text.
 */
package app.dialog;

public interface ResultCallback {
    void onResult(Object obj);
}
