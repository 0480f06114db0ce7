/*
 * The helper's moved flag is cleared on every end, cancelled or not, before the task decides
 * whether to dismiss.
 */
package app.dialog;

import animation.spring.FloatAnimation;
import animation.spring.AnimationEndListener;

/**
 * End of a dialog's slide-out spring (kind 0): once the panel has left the screen the dialog is
 * dismissed and the slide is over. A cancelled spring leaves the dialog as it is.
 */
public final class WallpaperWriteTask implements AnimationEndListener {
    public final int kind;
    public final FlipAuxiliaryBlurTask helper;

    public WallpaperWriteTask(int kind, FlipAuxiliaryBlurTask helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(FloatAnimation animation, boolean canceled, float value, float velocity) {
        FlipAuxiliaryBlurTask helper = this.helper;
        helper.moved = false;
        // A cancelled spring or a helper no longer attached returns early, so only a spring that
        // ran to its end while attached dismisses the dialog.
        if (canceled || !helper.attached) {
            return;
        }
        helper.dialog.dismiss();
    }
}
