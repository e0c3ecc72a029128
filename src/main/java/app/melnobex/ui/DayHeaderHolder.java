/*
 * Plain holder of the title and subtitle text views of a day header.
 */
package app.melnobex.ui;

import android.widget.TextView;

public final class DayHeaderHolder {

    public TextView subtitle;
    public TextView title;

    public DayHeaderHolder() {}
}
