/*
 * A single callback, run when a TextDialog's apply button is tapped.
 */
package app.dialog;

public interface ApplyListener {
    void onApply();
}
