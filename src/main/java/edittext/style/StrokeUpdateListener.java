/*
 * Runs on every animation frame. It reads the current values of the strokeColor and solidColor
 * properties set up in StyleAnimator.animateColors and passes them, with its fixed color arrays
 * and persist flag, to StyleAnimator.applyColors.
 */
package edittext.style;

import android.animation.ValueAnimator;

public final class StrokeUpdateListener implements ValueAnimator.AnimatorUpdateListener {


    public final StyleAnimator owner;
    public final boolean persist;
    public final Integer[] strokeColors;
    public final Integer[] solidColors;
    public final Integer[] cursorColors;

    public StrokeUpdateListener(StyleAnimator owner, boolean persist, Integer[] strokeColors, Integer[] solidColors, Integer[] cursorColors) {
        this.owner = owner;
        this.persist = persist;
        this.strokeColors = strokeColors;
        this.solidColors = solidColors;
        this.cursorColors = cursorColors;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object animatedValueStroke = animator.getAnimatedValue("strokeColor");
        // A missing or non-Float value defaults to 1.0, which applyColors pairs with the start
        // color. The property names must match those used in animateColors.
        float strokeColorAlpha = animatedValueStroke instanceof Float ? ((Float) animatedValueStroke).floatValue() : 1.0f;

        Object animatedValueSolid = animator.getAnimatedValue("solidColor");
        float solidColorAlpha = animatedValueSolid instanceof Float ? ((Float) animatedValueSolid).floatValue() : 1.0f;

        StyleAnimator.applyColors(this.owner, this.persist, strokeColorAlpha, solidColorAlpha, this.strokeColors,
                this.solidColors, this.cursorColors);
    }
}
