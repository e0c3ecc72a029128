package app.callback;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import app.shift.ui.ColorPickerClickListener;
import app.util.DateUtils;

import com.dormevo.melnobex.ShiftListAddActivity;
import com.dormevo.ui.util.ColorUtils;

/**
 * Receives the colour picked in the colour picker. Kind 14 (the shift edit screen) stores it as
 * the shift's colour and tints the name field's colour icon and the name and short name texts
 * with it.
 */
public final class DispatchCallback {
    public final Object owner;
    public final int kind;

    public DispatchCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void onChooseColor(int position, int color) {
        ShiftListAddActivity activity = ((ColorPickerClickListener) owner).activity;
        activity.shiftSetting.setColor(color);
        int shown = ColorUtils.getColorWithTheme(color, activity.darkTheme);
        Drawable drawable = activity.nameLayout.getEndIconDrawable();
        if (drawable != null) {
            DateUtils.mutateDrawable(drawable).setColorFilter(shown, PorterDuff.Mode.SRC_IN);
        }
        activity.nameEdit.setTextColor(shown);
        activity.shortNameEdit.setTextColor(shown);
    }
}
