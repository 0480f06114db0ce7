/*
 * Viscous-fluid easing: viscousFluid scales the input by 8, follows x - (1 - e^-x) below 1 and an
 * exponential approach towards 1 above it, and the two constants rescale the result so an input of
 * 1 maps to 1.
 */
package app.rebound;

import android.view.animation.Interpolator;

/**
 * Default curve of a rebound scroll: a viscous fluid, which first accelerates and then
 * decelerates exponentially, scaled so that 1 maps to 1.
 */
public final class ReboundInterpolator implements Interpolator {
    private static final float VISCOUS_FLUID_SCALE = 8.0f;
    /**
     * A compile-time constant, VISCOUS_FLUID_SCALE is ready before this static initializer calls
     * viscousFluid. viscousFluid(1) is about 0.99942, so this is about 1.00058.
     */
    private static final float VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
    /**
     * Exactly 0 in real arithmetic; it only absorbs the float rounding left after normalizing.
     */
    private static final float VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);

    private static float viscousFluid(float x) {
        x *= VISCOUS_FLUID_SCALE;
        if (x < 1.0f) {
            // At input 0.1, x = 0.8 gives 0.8 - 0.5507 = 0.2493, or about 0.2495 after
            // normalizing.
            x -= 1.0f - (float) Math.exp(-x);
        } else {
            float start = 0.36787944117f;   // 1/e == exp(-1)
            x = 1.0f - (float) Math.exp(1.0f - x);
            // At x = 1 both branches give 1/e, so the curve has no jump where they meet.
            x = start + x * (1.0f - start);
        }
        return x;
    }

    @Override
    public float getInterpolation(float input) {
        float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
        // The offset is added only to positive results, so an input of 0 still maps to 0.
        return interpolated > 0 ? interpolated + VISCOUS_FLUID_OFFSET : interpolated;
    }
}
