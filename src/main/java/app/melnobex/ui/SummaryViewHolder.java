/*
 * Row holder for a summary item in a RecyclerView; it looks up its title, amount and count text
 * views once at creation, so binding does not repeat findViewById.
 */
package app.melnobex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.dormevo.melnobex.R;

public final class SummaryViewHolder extends ViewHolder {

    public final TextView titleView;
    public final TextView amountView;
    public final TextView countView;

    public SummaryViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        amountView = itemView.findViewById(R.id.amount);
        countView = itemView.findViewById(R.id.count);
    }

}
