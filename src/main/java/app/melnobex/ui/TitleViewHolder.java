/*
 * Row holder that looks up a single title text view once, when the row view is created.
 */
package app.melnobex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.dormevo.melnobex.R;

public final class TitleViewHolder extends ViewHolder {

    public final TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
    }

}
