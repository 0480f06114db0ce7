/*
 * Wraps one of three androidx Material interpolators, chosen once in the constructor, and forwards
 * every getInterpolation call to it unchanged.
 */
package interpolation;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * One of the Material motion curves, by type: 0 fast-out-linear-in, 1 fast-out-slow-in,
 * 2 linear-out-slow-in.
 */
public final class MaterialCurveInterpolator implements Interpolator {
    private final Interpolator curve;

    public MaterialCurveInterpolator(int type) {
        switch (type) {
            case 0:
                this.curve = new FastOutLinearInInterpolator();
                break;
            case 1:
                this.curve = new FastOutSlowInInterpolator();
                break;
            // Any type other than 0 or 1, including negatives and 2, lands here, so an unknown
            // type still gives linear-out-slow-in rather than failing.
            default:
                this.curve = new LinearOutSlowInInterpolator();
                break;
        }
    }

    @Override
    public float getInterpolation(float input) {
        return this.curve.getInterpolation(input);
    }
}
