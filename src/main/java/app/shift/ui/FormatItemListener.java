package app.shift.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dormevo.melnobex.CurrencyFormatActivity;

/**
 * A choice in one of the currency format dropdowns. Kind 0 is the amount format, whose position is
 * the format type; kind 1 is the decimal places, whose position is the number of places. The
 * previews are rebuilt either way.
 */
public final class FormatItemListener implements AdapterView.OnItemClickListener {

    public final CurrencyFormatActivity activity;
    public final int kind;

    public FormatItemListener(CurrencyFormatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 0) {
            activity.formatType = position;
        } else {
            activity.decimalPlace = position;
        }
        activity.refreshDisplay();
    }
}
