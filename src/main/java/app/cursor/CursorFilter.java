/*
 * Filter that runs the suggestion query inside performFiltering and passes the resulting cursor to
 * the adapter in publishResults. Android's Filter runs performFiltering on a worker thread and
 * publishResults on the UI thread. adapter must be set before use; getFilter does this.
 */
package app.cursor;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import widget.SuggestionCursorAdapter;

/**
 * Implements text filtering of available data in the CursorAdapter,
 * using the current {@link Cursor}.
 */
public final class CursorFilter extends Filter {

    public CursorAdapter adapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return ((SuggestionCursorAdapter) adapter).convertToString((Cursor) resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence value) {
        SuggestionCursorAdapter suggestionCursorAdapter = (SuggestionCursorAdapter) adapter;
        View view = suggestionCursorAdapter.anchorView;
        // A null constraint is queried as an empty string.
        if (value == null) {
            value = "";
        }
        String query = value.toString();
        Cursor cursor = null;
        // The query runs only while the anchor view and its window are both visible; otherwise the
        // result is empty, with count 0.
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = suggestionCursorAdapter.queryCursor(suggestionCursorAdapter.searchable, query);
                if (cursor != null) {
                    // Counting inside the try means a failure while counting is caught and treated
                    // as no result.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        CursorAdapter adapter = this.adapter;
        Cursor oldCursor = adapter.cursor;
        Object newCursor = results.values;
        // A null result leaves the current cursor in place, so a hidden anchor or failed query
        // does not clear shown suggestions.
        if (newCursor != null && newCursor != oldCursor) {
            ((SuggestionCursorAdapter) adapter).changeCursor((Cursor) newCursor);
        }
    }
}
