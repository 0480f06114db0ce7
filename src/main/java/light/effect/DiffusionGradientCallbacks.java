/*
 * Animation update callbacks for a diffusion light paint: mode 0 feeds half the progress into both
 * the shader's progress and its gradient factor, and any other mode writes the diffusion gradient
 * width uniform from the paint's start and end widths.
 */
package light.effect;

import animation.AnimationUpdateCallback;
import util.FloatMath;

public final class DiffusionGradientCallbacks implements
        AnimationUpdateCallback {

    public final int mode;
    public final DiffusionLightPaint effect;

    public DiffusionGradientCallbacks(DiffusionLightPaint effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public final void onAnimationUpdate(float progress) {
        switch (this.mode) {
            case 0: {
                // Halving caps both shader inputs at 0.5 when progress ends at 1; e.g. progress
                // 0.6 gives 0.3.
                float half = progress * 0.5F;
                DiffusionLightPaint effect = this.effect;
                effect.shader.setProgress(half);
                effect.shader.setGradientFactor(half);
                break;
            }
            default:
                // A zero-progress frame leaves the width uniform untouched.
                if (progress > 0.0F) {
                    DiffusionLightPaint effect = this.effect;
                    float endWidth = effect.endGradientWidth;
                    float startWidth = effect.startGradientWidth;
                    // widens the gradient from the start width to the end width
                    float gradientWidth = FloatMath.mulAdd(endWidth, startWidth, progress, startWidth);
                    effect.shader.setFloatUniform("uDiffusionInGradientWidth", gradientWidth);
                }
                break;
        }
    }
}
