/*
 * Copies each animated ARGB value from the highlight fade animators into the drawable's
 * highlightDrawable through b, then installs it again as layer 1 so every frame invalidates and
 * redraws; both phases act the same.
 */
package app.selector;

import android.animation.ValueAnimator;

public final class HighlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int phase;
    public final VivoListSelectorDrawable drawable;

    public HighlightUpdateListener(VivoListSelectorDrawable the, int phase) {
        this.phase = phase;
        drawable = the;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (phase) {
            case 0:
                // The value is an Integer because the animators come from ValueAnimator.ofArgb,
                // and highlightDrawable must be non-null, which highlightBackgroundInternal checks
                // before starting them.
                drawable.highlightDrawable.b(((Integer)valueAnimator.getAnimatedValue()));
                drawable.setHighlightDrawable(drawable.highlightDrawable);
                break;
            default:
                drawable.highlightDrawable.b(((Integer)valueAnimator.getAnimatedValue()));
                drawable.setHighlightDrawable(drawable.highlightDrawable);
                break;
        }
    }

}
