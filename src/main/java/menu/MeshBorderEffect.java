/*
 * Holds the shared state of a menu cascade; isShowing and dismiss act only on the windows listed
 * in chain.
 */
package menu;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import app.menu.ChainEntry;

/**
 * A cascading popup menu: chain holds the menus on screen, outermost first, each in its own
 * popup window next to anchorView. handler runs the delayed sub-menu opening on hover, and the
 * layout listener keeps the windows placed while the anchor moves.
 */
public final class MeshBorderEffect {
    /**
     * Bound to the main looper, so the delayed opening runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList chain = new ArrayList();
    public View anchorView;
    public ViewTreeObserver layoutObserver;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * The cascade counts as shown exactly when its outermost window is; inner windows are not
     * checked.
     */
    public boolean isShowing() {
        return !this.chain.isEmpty() && ((ChainEntry) this.chain.get(0)).popup.isShowing();
    }

    /**
     * Closes the windows from the innermost out.
     */
    public void dismiss() {
        // Runs from the last index down and dismisses only windows still showing; the entries stay
        // in chain afterwards.
        for (int i = this.chain.size() - 1; i >= 0; i--) {
            ChainEntry entry = (ChainEntry) this.chain.get(i);
            if (entry.popup.isShowing()) {
                entry.popup.dismiss();
            }
        }
    }
}
