/*
 * Row holder for a week item, keeping a title view and a nested RecyclerView laid out as a
 * seven-column grid.
 */
package app.melnobex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.shift.ui.MultiTypeAdapter;

import com.dormevo.melnobex.R;

public final class WeekViewHolder extends ViewHolder {

    public final TextView titleView;
    public final RecyclerView weekList;

    public WeekViewHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        weekList = itemView.findViewById(R.id.weekList);
        // Seven spans put seven items in each grid row. The layout manager is set once here, so
        // binding only needs to supply an adapter.
        weekList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 7));
    }
}
