/*
 * Records in the owning InputFormFragment's templateInput which EditText most recently gained
 * focus; both mode values behave the same.
 */
package app.melnobex.ui;

import android.view.View;
import android.widget.EditText;

public final class EditFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final InputFormFragment owner;

    public EditFocusListener(InputFormFragment fragment, int mode) {
        super();
        this.mode = mode;
        owner = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 0:
                // Only gaining focus updates the field, so losing focus keeps the last focused
                // view recorded.
                if (hasFocus) {
                    owner.templateInput = (EditText) view;
                }
                return;
            default:
                if (hasFocus) {
                    owner.templateInput = (EditText) view;
                }
                return;
        }
    }
}
