/*
 * queryCursor turns a SearchableInfo and a query into a content URI and queries that provider.
 * Each row is inflated from dropDownLayout and gets the text1 column; convertToString picks the
 * text a chosen row puts back. Every column lookup goes through columnString, which tolerates
 * missing columns.
 */
package widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cursor.CursorAdapter;

/**
 * The drop-down of a search view: suggestions its searchable's provider gives for the query, one
 * row each, showing the suggestion's first text line.
 */
public class SuggestionCursorAdapter extends CursorAdapter {
    public final View anchorView;
    public final SearchableInfo searchable;
    public final int dropDownLayout;
    public final LayoutInflater inflater;
    public final Context context;

    public SuggestionCursorAdapter(Context context, View anchorView, SearchableInfo searchable, int dropDownLayout) {
        this.context = context;
        this.anchorView = anchorView;
        this.searchable = searchable;
        this.dropDownLayout = dropDownLayout;
        this.inflater = LayoutInflater.from(context);
        this.autoRequery = true;
    }

    /**
     * Queries the searchable's suggestion provider for query; null when it declares none.
     */
    public Cursor queryCursor(SearchableInfo searchable, String query) {
        if (searchable == null) {
            return null;
        }
        String authority = searchable.getSuggestAuthority();
        if (authority == null) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority);
        String path = searchable.getSuggestPath();
        if (path != null) {
            // The declared path is already encoded, so it goes in as it is, slashes included.
            builder.appendEncodedPath(path);
        }
        builder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        // With a selection, the query travels as its single argument; without one, it becomes the
        // last path segment, encoded by appendPath.
        if (selection != null) {
            selectionArgs = new String[]{query};
        } else {
            builder.appendPath(query);
        }
        builder.appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, "50");
        // A null projection asks for all columns; the provider may still return null, which is
        // passed on to the caller.
        return context.getContentResolver().query(builder.build(), null, selection, selectionArgs, null);
    }

    @Override
    public View newView(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the row comes back
        // unattached.
        return inflater.inflate(dropDownLayout, parent, false);
    }

    @Override
    public void bindView(View view, Cursor cursor) {
        TextView text1 = view.findViewById(android.R.id.text1);
        if (text1 != null) {
            text1.setText(columnString(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
        }
    }

    /** The text a chosen suggestion puts in the query field. */
    @Override
    public String convertToString(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String query = columnString(cursor, SearchManager.SUGGEST_COLUMN_QUERY);
        // SUGGEST_COLUMN_QUERY takes priority. A missing or null value falls back to the first
        // text line, and both lookups may yield null.
        return query != null ? query : columnString(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1);
    }

    private static String columnString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for a missing column; returning null in that case avoids an
        // exception from getString.
        return index == -1 ? null : cursor.getString(index);
    }
}
