/*
 * Shared interpolator instances for caption animations. Both keep no state between calls, so one
 * instance can serve every animation. The translation curve starts quickly and slows into its end
 * value.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Interpolators of caption animations: alpha changes linearly, translation eases out.
 */
public final class AnimationInterpolators {
    public static final TimeInterpolator alphaInterpolator = new LinearInterpolator();
    public static final TimeInterpolator translationInterpolator = new FastOutSlowInInterpolator();

    private AnimationInterpolators() {
    }
}
