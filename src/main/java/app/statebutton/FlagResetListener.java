/*
 * Clears the owner's animating flag when an animator is cancelled or ends; both modes do the same.
 * This undoes the true that AnimUpdateListener sets on each frame, so the helper can tell an
 * animation is no longer running.
 */
package app.statebutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FlagResetListener extends AnimatorListenerAdapter {
    public final int mode;
    public final VButtonStateHelper owner;

    public FlagResetListener(VButtonStateHelper vButtonStateHelper, int i) {
        this.mode = i;
        this.owner = vButtonStateHelper;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 0:
                this.owner.animating = false;
                return;
            default:
                this.owner.animating = false;
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                this.owner.animating = false;
                return;
            default:
                this.owner.animating = false;
                return;
        }
    }
}
