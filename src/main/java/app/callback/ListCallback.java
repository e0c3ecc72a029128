package app.callback;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Told when a row of a drag-sortable list is dropped at another position.
 */
public interface ListCallback extends DragSortListView.DropListener {
}
