/*
 * DataSetObserver that forwards change and invalidation callbacks to one target, chosen by an int
 * type code set in the constructor.
 */
package app.cursor;

import android.database.DataSetObserver;

import tabs.indicator.VTabLayout;
import ui.widget.DataRefresher;
import androidx.appcompat.widget.ListPopupWindow;
import widget.SuggestionCursorAdapter;

/**
 * 根据类型区分不同实现的DataSetObserver
 */
public final class TypedDataSetObserver extends DataSetObserver {

    public final int type;
    public final Object target;

    /**
     * Type 0 targets SuggestionCursorAdapter, 1 DataRefresher, 2 ListPopupWindow; any other value is
     * treated as VTabLayout.
     */
    public TypedDataSetObserver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        // Type 0 mirrors onInvalidated: a change marks the adapter valid and notifies its views,
        // and an invalidation clears that flag.
        switch (type) {
            case 0:
                SuggestionCursorAdapter suggestionCursorAdapter = (SuggestionCursorAdapter) target;
                suggestionCursorAdapter.dataValid = true;
                suggestionCursorAdapter.notifyDataSetChanged();
                return;
            case 1:
                ((DataRefresher) target).refresh();
                return;
            case 2:
                ListPopupWindow listPopup = (ListPopupWindow) target;
                // A popup that is already showing is shown again so it picks up the changed data,
                // and a hidden one stays hidden. Invalidation dismisses it.
                if (listPopup.isShowing()) {
                    listPopup.show();
                    return;
                }
                return;
            // For the tab layout, both change and invalidation remove every tab.
            default:
                ((VTabLayout) target).removeAllTabs();
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (type) {
            case 0:
                SuggestionCursorAdapter suggestionCursorAdapter = (SuggestionCursorAdapter) target;
                suggestionCursorAdapter.dataValid = false;
                suggestionCursorAdapter.notifyDataSetInvalidated();
                return;
            case 1:
                ((DataRefresher) target).refresh();
                return;
            case 2:
                ((ListPopupWindow) target).dismiss();
                return;
            default:
                ((VTabLayout) target).removeAllTabs();
                return;
        }
    }
}
