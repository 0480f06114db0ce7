/*
 * Forwards sheet behavior events to the owning dialog by setting its fields and views directly. A
 * hidden state cancels the dialog, a child scroll toggles its divider, and a settle start resets
 * its lastDriveTime to 0.
 */
package bottomsheet;

import app.bottomsheet.VBottomSheetDialog;

/**
 * The dialog's callback on its sheet behavior: a sheet that reaches the hidden state (5) cancels
 * the dialog, and a settle that starts clears the slide offset driving the liquid scale, which the
 * settle then drives afresh.
 */
public final class SheetCallbackHolder {
    public final VBottomSheetDialog dialog;

    public SheetCallbackHolder(VBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public void onStateChanged(int newState) {
        // Cancel runs on every report of state 5, not only on the first one.
        if (newState == 5) {
            dialog.cancel();
        }
    }

    /**
     * The sheet's scrolling child reports whether it can still scroll up; the header divider shows
     * only while content lies above, so a list at its top blends into the title.
     */
    public void onChildScrolled(boolean canScrollUp) {
        // Without a divider, scroll reports change nothing.
        if (dialog.divider != null) {
            dialog.divider.setVisibility(canScrollUp ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
    }

    public void onSettleStart() {
        dialog.lastDriveTime = 0L;
    }
}
