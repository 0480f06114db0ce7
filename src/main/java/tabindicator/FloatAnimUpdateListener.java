/*
 * Drives a tab's text scale from a float animator, passing each new animated value to
 * applyTextScale together with the stored range and reverse flag.
 */
package tabindicator;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class FloatAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;
    public final boolean reverse;
    public final TabLayoutView tabLayout;
    public final float[] valueRange;
    /**
     * Starts at -1, so the first frame is applied unless the animator emits exactly -1.
     */
    public float lastValue;

    public FloatAnimUpdateListener(final TabLayoutView tabLayout, final TextView textView, final float[] valueRange, final boolean reverse) {
        this.tabLayout = tabLayout;
        this.textView = textView;
        this.valueRange = valueRange;
        this.reverse = reverse;
        this.lastValue = -1.0f;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float floatValue = (Float) valueAnimator.getAnimatedValue();
        // Skip frames that repeat the last applied value.
        if (floatValue == this.lastValue) {
            return;
        }
        // Recorded before applying, so only an immediate repeat is skipped; the same value coming
        // back after a different one is applied again.
        this.lastValue = floatValue;
        final TabLayoutView tabLayoutView = this.tabLayout;
        final TextView textView = this.textView;
        final float[] valueRange = this.valueRange;
        final float rangeEnd = valueRange[1];
        final float rangeStart = valueRange[0];
        final boolean reverse = this.reverse;
        tabLayoutView.applyTextScale(textView, rangeEnd, rangeStart, floatValue, reverse);
    }
}
