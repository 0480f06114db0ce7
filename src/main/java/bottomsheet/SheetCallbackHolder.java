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
        if (newState == 5) {
            dialog.cancel();
        }
    }

    public void onSettleStart() {
        dialog.lastDriveTime = 0L;
    }
}
