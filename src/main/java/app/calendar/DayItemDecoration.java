/*
 * Gives each grid cell a 1 px inset on its left, right and bottom, so the background shows through
 * as grid lines.
 */
package app.calendar;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DayItemDecoration extends RecyclerView.ItemDecoration {
    // 1px grid lines; only the first item gets a top edge
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position;
        rect.left = 1;
        rect.right = 1;
        rect.bottom = 1;
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder != null) {
            RecyclerView owner = recyclerView;
            // A view that has no adapter position yet yields -1 here and gets no top edge.
            position = owner != null ? owner.getChildAdapterPosition(view) : -1;
        } else {
            position = -1;
        }
        if (position == 0) {
            rect.top = 1;
        }
    }
}
