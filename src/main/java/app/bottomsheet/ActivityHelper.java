/*
 * Consumes every touch on the sheet's content; kind is stored but never read.
 */
package app.bottomsheet;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a sheet's content (kind 0): it takes every touch, so touches on the sheet never
 * fall through to the scrim behind it, which would cancel the dialog.
 */
public final class ActivityHelper implements View.OnTouchListener {
    public final int kind;

    public ActivityHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true also marks the touch as handled, so the view's own touch and click
        // handling does not run.
        return true;
    }
}
