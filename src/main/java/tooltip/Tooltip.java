package tooltip;

import android.widget.PopupWindow;

/**
 * A shown tip: a popup next to its anchor view. A tap on it closes it.
 */
public final class Tooltip {
    public final PopupWindow popup;

    public Tooltip(PopupWindow popup) {
        this.popup = popup;
    }

    public void dismiss() {
        popup.dismiss();
    }
}
