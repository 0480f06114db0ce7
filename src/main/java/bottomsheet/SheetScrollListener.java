/*
 * Registered as a view-tree scroll listener; every scroll in the tree re-reads the sheet from the
 * behavior and dispatches its drawn top.
 */
package bottomsheet;

import android.view.View;
import android.view.ViewTreeObserver;

import com.torviria.widget.sheet.VBottomSheetBehavior;

/**
 * Watches the sheet's nested scrolling child: a scroll of the content reports the sheet's current
 * slide offset to the callbacks again, so what follows the sheet stays in step.
 */
public final class SheetScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final VBottomSheetBehavior behavior;

    public SheetScrollListener(VBottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onScrollChanged() {
        View sheet = behavior.viewRef != null ? (View) behavior.viewRef.get() : null;
        if (sheet != null) {
            // getTop plus translationY is where the sheet is drawn. An unset or empty view
            // reference does nothing.
            behavior.dispatchSlideOffset(sheet.getTop() + (int) sheet.getTranslationY());
        }
    }
}
