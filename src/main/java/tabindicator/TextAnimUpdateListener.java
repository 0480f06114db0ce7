/*
 * Forwards every frame of a float animator to applyTextScale with the stored range, end value
 * first, and the reverse flag.
 */
package tabindicator;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class TextAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final boolean reverse;
    public final TabLayoutView tabLayout;
    public final TextView textView;
    public final float[] valueRange;

    public TextAnimUpdateListener(final TabLayoutView tabLayout, final TextView textView, final float[] valueRange, final boolean reverse) {
        this.tabLayout = tabLayout;
        this.textView = textView;
        this.valueRange = valueRange;
        this.reverse = reverse;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final TabLayoutView tabLayoutView = this.tabLayout;
        final TextView textView = this.textView;
        final float[] valueRange = this.valueRange;
        final float rangeEnd = valueRange[1];
        final float rangeStart = valueRange[0];
        // Unlike FloatAnimUpdateListener, repeated values are not filtered, so each frame rescales
        // the text even when the value is unchanged.
        final float animatedValue = (Float) valueAnimator.getAnimatedValue();
        final boolean reverse = this.reverse;
        tabLayoutView.applyTextScale(textView, rangeEnd, rangeStart, animatedValue, reverse);
    }
}
