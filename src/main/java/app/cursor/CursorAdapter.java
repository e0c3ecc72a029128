package app.cursor;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import app.observer.CursorDataSetObserver;
import app.suggest.SuggestionAdapter;
import app.text.Messages;

/**
 * Adapter over a Cursor. cursorValid gates every read, and rowIdColumn indexes the mandatory _id
 * column, or is -1 with no cursor.
 */
public abstract class CursorAdapter extends BaseAdapter implements Filterable {
    public CursorChangeObserver changeObserver;
    public Cursor cursor;
    public CursorFilter filter;
    public boolean dataValid;
    public boolean cursorValid;
    public int rowIdColumn;
    public CursorDataSetObserver dataSetObserver;

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    public abstract View newView(ViewGroup viewGroup);

    @Override
    public final int getCount() {
        // Reports zero rows when there is no cursor or the last requery failed.
        if (this.cursorValid && this.cursor != null) {
            return this.cursor.getCount();
        }
        return 0;
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            CursorFilter cursorFilter = new CursorFilter();
            cursorFilter.adapter = this;
            filter = cursorFilter;
        }
        return this.filter;
    }

    @Override
    public final Object getItem(int i) {
        if (this.cursorValid && this.cursor != null) {
            // Returns the shared cursor moved to row i. The result is meaningful only until the
            // cursor moves again.
            this.cursor.moveToPosition(i);
            return this.cursor;
        }
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // 0 stands in for an id when the cursor is invalid or the position is unreachable.
        if (this.cursorValid && this.cursor != null && this.cursor.moveToPosition(i)) {
            return this.cursor.getLong(this.rowIdColumn);
        }
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (this.cursorValid) {
            // Unlike getDropDownView, an invalid cursor or an unreachable position throws here
            // instead of returning null.
            if (this.cursor.moveToPosition(i)) {
                View newView = view == null ? newView(viewGroup) : view;
                bindView(newView, this.cursor);
                return newView;
            }
            throw new IllegalStateException(Messages.format(i, "couldn't move cursor to position "));
        }
        throw new IllegalStateException("this should only be called when the cursor is valid");
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (this.cursorValid) {
            this.cursor.moveToPosition(i);
            if (view == null) {
                // Inflates with SuggestionAdapter's layout, so a drop-down can only be built by
                // SuggestionAdapter instances.
                view = ((SuggestionAdapter) this).inflater.inflate(((SuggestionAdapter) this).layout, viewGroup, false);
            }
            bindView(view, this.cursor);
            return view;
        }
        return null;
    }

    // Replaces the current cursor and closes the old one.
    public void swapCursor(Cursor newCursor) {
        Cursor cursor2 = cursor;
        // Passing the current cursor changes nothing. cursor2 becomes null so the live cursor is
        // not closed.
        if (newCursor == cursor2) {
            cursor2 = null;
        } else {
            if (cursor2 != null) {
                if (changeObserver != null) {
                    cursor2.unregisterContentObserver(changeObserver);
                }
                if (dataSetObserver != null) {
                    cursor2.unregisterDataSetObserver(dataSetObserver);
                }
            }
            cursor = newCursor;
            if (newCursor != null) {
                if (changeObserver != null) {
                    newCursor.registerContentObserver(changeObserver);
                }
                if (dataSetObserver != null) {
                    newCursor.registerDataSetObserver(dataSetObserver);
                }
                // The new cursor must have an _id column. Otherwise getColumnIndexOrThrow throws
                // IllegalArgumentException.
                rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
                cursorValid = true;
                notifyDataSetChanged();
            } else {
                rowIdColumn = -1;
                cursorValid = false;
                notifyDataSetInvalidated();
            }
        }
        // The old cursor is closed last, after observers have moved to the new one and listeners
        // have been notified.
        if (cursor2 != null) {
            cursor2.close();
        }
    }
}
