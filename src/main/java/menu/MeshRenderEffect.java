/*
 * Wraps one ListPopupWindow; popup may be null, and both methods treat that as not showing.
 */
package menu;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * A menu shown in a single popup window anchored to a view. While shown, it follows the anchor
 * through a global layout listener on the anchor's view tree, which is removed when the anchor
 * leaves the window.
 */
public final class MeshRenderEffect {
    public ListPopupWindow popup;
    public View anchorView;
    public ViewTreeObserver layoutObserver;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public boolean isShowing() {
        return this.popup != null && this.popup.isShowing();
    }

    public void dismiss() {
        // Dismissing an absent or hidden popup does nothing.
        if (isShowing()) {
            this.popup.dismiss();
        }
    }
}
