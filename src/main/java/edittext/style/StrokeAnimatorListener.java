/*
 * Applies fixed progress values through StyleAnimator.applyColors at animator lifecycle events.
 * Start and cancel use 1.0, which selects the start colors; end uses -1.0, which selects the end
 * colors; repeat does nothing. It carries the same arrays and persist flag as the matching
 * StrokeUpdateListener.
 */
package edittext.style;

import android.animation.Animator;
import android.animation.ValueAnimator;

public final class StrokeAnimatorListener implements Animator.AnimatorListener {

    public final StyleAnimator owner;
    public final boolean persist;
    public final Integer[] strokeColors;
    public final Integer[] solidColors;
    public final Integer[] cursorColors;

    public StrokeAnimatorListener(StyleAnimator owner, boolean persist, Integer[] strokeColors, Integer[] solidColors, Integer[] cursorColors) {
        this.owner = owner;
        this.persist = persist;
        this.strokeColors = strokeColors;
        this.solidColors = solidColors;
        this.cursorColors = cursorColors;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        StyleAnimator.applyColors(this.owner, this.persist, 1.0f, 1.0f, this.strokeColors,
                this.solidColors, this.cursorColors);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // -1.0 is the last value of both animated properties, so the end state matches the final
        // frame.
        StyleAnimator.applyColors(this.owner, this.persist, -1.0f, -1.0f, this.strokeColors,
                this.solidColors, this.cursorColors);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        ValueAnimator valueAnimator = (ValueAnimator) animator;
        StyleAnimator.applyColors(this.owner, this.persist, 1.0f, 1.0f, this.strokeColors,
                this.solidColors, this.cursorColors);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
