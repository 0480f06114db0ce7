/*
 * Adapts an Android Cursor to list and drop-down rows. changeCursor installs a new cursor, moves
 * the content and data-set observers from the old cursor to the new one, and notifies views.
 * dataValid gates every read: changeCursor sets it, and the observers in this package also set it
 * through the adapter, including after a requery. The getters move the shared cursor to the
 * requested position before reading it. Subclasses supply newView, bindView and convertToString,
 * and getFilter lazily creates a CursorFilter whose results come back through changeCursor.
 */
package app.cursor;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import log.LogFormatter;
import widget.SuggestionCursorAdapter;

public abstract class CursorAdapter extends BaseAdapter implements Filterable {

    public Cursor cursor;
    public boolean autoRequery;
    public TypedContentObserver changeObserver;
    public boolean dataValid;
    public TypedDataSetObserver dataSetObserver;
    /**
     * Column index of "_id", read by getItemId; it is -1 while no cursor is installed.
     */
    public int rowIdColumn;
    public CursorFilter filter;

    /**
     * Replaces the current cursor with the given one and closes the old cursor.
     */
    public void changeCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        // Passing the cursor already installed changes nothing, and clearing oldCursor keeps that
        // cursor from being closed below.
        if (newCursor == oldCursor) {
            oldCursor = null;
        } else {
            if (oldCursor != null) {
                if (changeObserver != null) {
                    oldCursor.unregisterContentObserver(changeObserver);
                }
                if (dataSetObserver != null) {
                    oldCursor.unregisterDataSetObserver(dataSetObserver);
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
                // The new cursor must have an "_id" column, because getColumnIndexOrThrow throws
                // IllegalArgumentException otherwise.
                rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
                // Notify the observers about the new cursor
                dataValid = true;
                notifyDataSetChanged();
            } else {
                rowIdColumn = -1;
                dataValid = false;
                // Notify the observers about the lack of a data set
                notifyDataSetInvalidated();
            }
        }
        // Closing happens last, after the observers have been unregistered from the old cursor and
        // the replacement is installed.
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    /**
     * @see BaseAdapter#getCount()
     */
    @Override
    public final int getCount() {
        // With no valid cursor the adapter reports zero rows, so the list asks for no views.
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    /**
     * @see BaseAdapter#getDropDownView(int, View, ViewGroup)
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cursor is not null-checked here, so this relies on dataValid being false whenever
        // cursor is null. Returns null when invalid.
        if (dataValid) {
            cursor.moveToPosition(position);
            if (convertView == null) {
                // This cast means drop-down views only inflate when this adapter is a
                // SuggestionCursorAdapter, which supplies the layout and inflater.
                SuggestionCursorAdapter suggestionCursorAdapter = (SuggestionCursorAdapter) this;
                int layout = suggestionCursorAdapter.dropDownLayout;
                convertView = suggestionCursorAdapter.inflater.inflate(layout, parent, false);
            }
            bindView(convertView, cursor);
            return convertView;
        } else {
            return null;
        }
    }

    @Override
    public final Filter getFilter() {
        // One filter is created on first use and reused on later calls, with its adapter set
        // before it is handed out.
        if (filter == null) {
            CursorFilter cursorFilter = new CursorFilter();
            cursorFilter.adapter = this;
            filter = cursorFilter;
        }
        return filter;
    }

    /**
     * @see BaseAdapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        if (dataValid && cursor != null) {
            // Returns the shared cursor positioned at the row rather than a copy, so a later move
            // changes what a caller sees.
            cursor.moveToPosition(position);
            return cursor;
        } else {
            return null;
        }
    }

    /**
     * @see BaseAdapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        // Returns 0 when there is no valid cursor or the position is out of range, for example
        // position 5 on a 3-row cursor.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        } else {
            return 0;
        }
    }

    /**
     * @see BaseAdapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItem, invalid state or an unreachable position throws instead of returning
        // null.
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException(LogFormatter.concat(position, "couldn't move cursor to position "));
        }
        View view;
        if (convertView == null) {
            view = newView(parent);
        } else {
            view = convertView;
        }
        bindView(view, cursor);
        return view;
    }

    public abstract View newView(ViewGroup parent);
}
