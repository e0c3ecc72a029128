/*
 * Holds the name TextView of a pattern or shift row, found once at creation and filled by
 * ShiftListAdapter in either mode.
 */
package app.shift.ui;

import android.view.View;
import android.widget.TextView;

import com.dormevo.melnobex.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PatternViewHolder extends ViewHolder {

    public final TextView text;

    public PatternViewHolder(View v) {
        super(v);
        text = v.findViewById(R.id.name);
    }
}
