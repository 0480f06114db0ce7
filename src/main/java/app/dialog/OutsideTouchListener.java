/*
 * Every touch on the cover is consumed, so nothing beneath it receives it. Only the release of a
 * touch can cancel, and only while the dialog is showing and both its cancelable and
 * cancel-on-touch-outside flags are set.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a dialog's bounds cover (kind 0): a tap released on it counts as a touch
 * outside the dialog and cancels it when the dialog allows that.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final int kind;
    public final VDialog dialog;

    public OutsideTouchListener(int kind, VDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dialog.cancelable && dialog.cancelOnTouchOutside
                && dialog.isShowing()) {
            dialog.cancel();
        }
        return true;
    }
}
