/*
 * Caches the title, date, detail and icon views of one holiday row so an adapter can bind them
 * without further lookups; all views are found once, in the constructor.
 */
package app.melnobex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevo.melnobex.R;

import androidx.recyclerview.widget.RecyclerView;

public final class HolidayViewHolder extends RecyclerView.ViewHolder {


		public final TextView titleView;
		public final TextView dateView;
		public final TextView detailView;
		public final ImageView iconView;
		public HolidayViewHolder(View view) {
			super(view);

			titleView = view.findViewById(R.id.titleView);
			dateView = view.findViewById(R.id.dateView);
			detailView = view.findViewById(R.id.detailView);
			ImageView extraView = view.findViewById(R.id.extraView);
			iconView = view.findViewById(R.id.iconView);

		}
}
