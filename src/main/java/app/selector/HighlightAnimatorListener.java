/*
 * Handles lifecycle callbacks for the two highlight animators built in
 * VivoListSelectorDrawable.highlightBackgroundInternal, one instance per animator, with phase 0
 * for the fade-in and 1 for the fade-out. When the fade-out ends, or when either animator is
 * cancelled, it passes 0 to the drawable's highlightDrawable.b and installs that object again as
 * layer 1. Start and repeat callbacks change nothing.
 */
package app.selector;

import android.animation.Animator;

public final class HighlightAnimatorListener implements Animator.AnimatorListener {

    /**
     * Chooses the behaviour: with 0 a normal end leaves layer 1 as the animation left it, and any
     * other value resets it on end as well as on cancel.
     */
    public final int phase;
    public final VivoListSelectorDrawable drawable;

    public HighlightAnimatorListener(VivoListSelectorDrawable that, int phase) {
        this.phase = phase;
        drawable = that;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch(phase)
        {
            case 0:
                break;
            default:
                if (drawable.highlightDrawable != null) {
                    drawable.highlightDrawable.b(0);
                    // Installing the same object again as layer 1 goes through
                    // setHighlightDrawable, which invalidates the selector so the reset is
                    // redrawn.
                    drawable.setHighlightDrawable(drawable.highlightDrawable);
                }
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch(phase)
        {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch(phase)
        {
            case 0:
                if (drawable.highlightDrawable != null) {
                    drawable.highlightDrawable.b(0);
                    drawable.setHighlightDrawable(drawable.highlightDrawable);
                }
                break;
            default:
                if (drawable.highlightDrawable != null) {
                    drawable.highlightDrawable.b(0);
                    drawable.setHighlightDrawable(drawable.highlightDrawable);
                }
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch(phase)
        {
            case 0:
                break;
            case 1:
                break;
        }
    }

    private void onFadeInStart(Animator animator) {
    }

    private void onFadeInEnd(Animator animator) {
    }

    private void onFadeOutStart(Animator animator) {
    }

    private void onFadeOutEnd(Animator animator) {
    }

    private void onAnimationFinish(Animator animator) {
    }

}
