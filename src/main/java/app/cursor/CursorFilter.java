package app.cursor;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import app.suggest.SuggestionAdapter;

/**
 * Filter for SuggestionAdapter. Filter runs performFiltering on a worker thread and publishResults
 * on the UI thread.
 */
public final class CursorFilter extends Filter {
    public CursorAdapter adapter;

    @Override
    public final CharSequence convertResultToString(Object obj) {
        SuggestionAdapter suggestionAdapter = (SuggestionAdapter) adapter;
        return suggestionAdapter.convertToString((Cursor) obj);
    }

    @Override
    public final Filter.FilterResults
    performFiltering(CharSequence charSequence) {
        String string;
        SuggestionAdapter suggestionAdapter = (SuggestionAdapter) adapter;
        View view  = suggestionAdapter.anchorView;
        if (charSequence == null) {
            string = "";
        } else {
            string = charSequence.toString();
        }
        Cursor cursor = null;
        // The query is skipped unless both the anchor view and its window are visible.
        if (view .getVisibility() == View.VISIBLE && view .getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = suggestionAdapter.getSuggestions(suggestionAdapter.searchable, string);
                if (cursor != null) {
                    // Touching getCount makes the cursor run its query now, off the UI thread, so
                    // failures land in the catch below.
                    cursor.getCount();
                }
            } catch (RuntimeException runtimeException) {
                cursor = null;
            }
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults results) {
        CursorAdapter cursorAdapter = adapter;
        Cursor cursor = cursorAdapter.cursor;
        // Null results keep the current cursor, and the identical cursor is not swapped again.
        if (results.values != null && results.values != cursor) {
            SuggestionAdapter suggestionAdapter = (SuggestionAdapter) cursorAdapter;
            suggestionAdapter.swapCursor((Cursor) results.values);
        }
    }
}
