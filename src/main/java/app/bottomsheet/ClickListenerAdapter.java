/*
 * Routes clicks from several sheet views to VBottomSheetDialog through one class, with kind
 * picking the action.
 */
package app.bottomsheet;

import android.view.View;

import com.torviria.widget.sheet.VBottomSheetBehavior;

/**
 * Click handling for the sheet's own views, chosen by kind: 0 is the drag bar, which toggles the
 * sheet between expanded (3) and collapsed (4); 1 is the close button and 2, 3 the header buttons,
 * which cancel the dialog; 4 is the footer outside the panel, which cancels only when the dialog
 * is cancelable and closes on an outside touch.
 */
public final class ClickListenerAdapter implements View.OnClickListener {
    public final VBottomSheetDialog dialog;
    public final int kind;

    public ClickListenerAdapter(VBottomSheetDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                VBottomSheetBehavior behavior = dialog.getBehavior();
                // Every state but 3, not only 4, leads to 3, so a tap expands the sheet from any
                // other state.
                behavior.setState(behavior.state == 3 ? 4 : 3);
                return;
            }
            case 4:
                // The isShowing check keeps a tap that arrives after dismissal from cancelling
                // again.
                if (dialog.cancelable && dialog.canceledOnTouchOutside && dialog.isShowing()) {
                    dialog.cancel();
                }
                return;
            // Kinds 1 to 3, and any unknown kind, cancel unconditionally.
            default:
                dialog.cancel();
                return;
        }
    }
}
