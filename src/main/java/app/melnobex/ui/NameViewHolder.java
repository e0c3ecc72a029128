/*
 * Caches the name TextView of a RecyclerView row so binding code avoids repeated view lookups.
 */
package app.melnobex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class NameViewHolder extends ViewHolder {
  public final TextView nameView;

  public NameViewHolder(View itemView) {
    super(itemView);
    this.nameView = (TextView) itemView.findViewById(2131297042);
  }
}
