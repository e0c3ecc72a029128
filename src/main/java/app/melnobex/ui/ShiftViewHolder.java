/*
 * Holds a RecyclerView row's short-name and name TextViews, found once at construction so binding
 * avoids repeated lookups.
 */
package app.melnobex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ShiftViewHolder extends ViewHolder {
  public final TextView shortNameView;
  public final TextView nameView;

  public ShiftViewHolder(View itemView) {
    super(itemView);
    this.shortNameView = (TextView) itemView.findViewById(2131297042);
    this.nameView = (TextView) itemView.findViewById(2131297058);
  }
}
