/*
 * Reads the dialog from the dispatcher's target on every frame, so that target must be a
 * VBottomSheetDialog. The animated value itself is ignored, and the offset comes from the sheet's
 * position.
 */
package bottomsheet;

import android.view.View;

import animation.spring.AnimationUpdateListener;

import app.bottomsheet.VBottomSheetDialog;
import app.dialog.GlobalLayoutDispatcher;

/**
 * Each frame of a sheet's enter spring: the sheet has moved, so its slide offset is reported to the
 * sheet callbacks, which keep the scrim and the liquid scale in step.
 */
public final class SheetUpdateListener implements AnimationUpdateListener {
    public final GlobalLayoutDispatcher dispatcher;

    public SheetUpdateListener(GlobalLayoutDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onAnimationUpdate(float value) {
        VBottomSheetDialog dialog = (VBottomSheetDialog) dispatcher.target;
        View sheet = dialog.roundRectLayout;
        // Frames before the sheet layout or behavior exist are skipped. The top includes
        // translationY, so movement by translation counts too.
        if (sheet != null && dialog.behavior != null) {
            dialog.behavior.dispatchSlideOffset(sheet.getTop() + (int) sheet.getTranslationY());
        }
    }
}
