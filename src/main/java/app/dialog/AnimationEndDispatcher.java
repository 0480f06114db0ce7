/*
 * When a sheet's enter spring finishes, sets the sheet view's translation to 0 and passes its top
 * edge to the behavior's slide-offset callback. The dialog is read through dispatcher.target,
 * which must be a VBottomSheetDialog.
 */
package app.dialog;

import android.view.View;

import animation.spring.FloatAnimation;
import animation.spring.AnimationEndListener;

import app.bottomsheet.VBottomSheetDialog;

/**
 * End of a sheet dialog's enter spring (kind 1): unless it was canceled, the sheet rests exactly
 * in place and its final position is reported once more.
 */
public final class AnimationEndDispatcher implements AnimationEndListener {
    public final int kind;
    public final GlobalLayoutDispatcher dispatcher;

    public AnimationEndDispatcher(int kind, GlobalLayoutDispatcher dispatcher) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onAnimationEnd(FloatAnimation animation, boolean canceled, float value, float velocity) {
        // A canceled spring leaves the sheet where it stopped.
        if (canceled) {
            return;
        }
        // A target of any other type throws ClassCastException here.
        VBottomSheetDialog dialog = (VBottomSheetDialog) dispatcher.target;
        View sheet = dialog.roundRectLayout;
        if (sheet == null) {
            return;
        }
        sheet.setTranslationY(0.0f);
        if (dialog.behavior != null) {
            // getTop ignores translation, so the offset reported is the laid-out position, which
            // the sheet now shows since its translation is 0.
            dialog.behavior.dispatchSlideOffset(sheet.getTop());
        }
    }
}
