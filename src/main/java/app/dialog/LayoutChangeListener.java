/*
 * Layout-change listener whose behavior is chosen by kind. Kind 0 watches a dialog layout: when
 * its height or top changes, it asks the controller to update the scroll view state, and on every
 * call it records the height in cachedButtonHeight, which WindowInsetsListener compares later.
 * Kind 1 resizes a SearchView's drop-down by calling the library method through reflection. Any
 * other kind throws a NullPointerException.
 */
package app.dialog;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.torviria.core.utils.k_2;

import androidx.appcompat.widget.ViewUtils;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0: {
                DialogController controller = (DialogController) this.target;
                int height = bottom - top;
                // Example: top 0 and bottom 400, with old values 0 and 400, changes nothing, so
                // the update is skipped; a top of 10 with the same height still triggers it.
                if (height != oldBottom - oldTop || top != oldTop) {
                    k_2.b("VDialog/VController", "dialogBackgroundLayout onLayoutChange layoutHeight = " + height);
                    DialogController.updateScrollViewState(controller);
                }
                // Stored on every layout, changed or not, so the insets listener always compares
                // against the latest height.
                controller.cachedButtonHeight = height;
                break;
            }
            case 1: {
                // appcompat's own SearchView listener: the drop-down follows the anchor's size.
                // That work is the library's adjustDropDownSizeAndPosition (package-private).
                SearchView searchView = (SearchView) this.target;
                // The method is looked up on every layout change. A failure is swallowed, which
                // leaves the drop-down at its current size.
                try {
                    java.lang.reflect.Method adjust = SearchView.class.getDeclaredMethod("adjustDropDownSizeAndPosition");
                    adjust.setAccessible(true);
                    adjust.invoke(searchView);
                } catch (ReflectiveOperationException e) {
                    // not this appcompat version
                }
                break;
            }
            default: {
                // throw null raises a NullPointerException for any kind other than 0 or 1.
                throw null;
            }
        }
    }
}
