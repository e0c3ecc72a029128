/*
 * Holds the name TextView of a row in the list whose taps ShiftSettingClickListener handles,
 * looked up once when the holder is made.
 */
package app.shift.ui;

import android.view.View;
import android.widget.TextView;

import com.dormevo.melnobex.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ShortNameViewHolder extends ViewHolder {

    public final TextView text;

    public ShortNameViewHolder(View v) {
        super(v);
        text = v.findViewById(R.id.name);
    }
}
