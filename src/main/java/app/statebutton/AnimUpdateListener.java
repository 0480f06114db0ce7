/*
 * Runs each frame of a VButtonStateHelper's animator and applies the animated values to its
 * button. Both modes do the same work. When bit 1 of buttonSize is set, the button is scaled about
 * its centre and the stroke width is stored. When bit 2 is set and the button is enabled, a blur
 * or alpha update is made. Mode 0 passes true to onBlurAnimationUpdate and every other mode passes
 * false. The animator must supply Float values named "scaleX", "scaleY", "strokeWidth" and, on
 * some paths, "alpha". Each frame sets animating, which FlagResetListener and StateEndListener
 * clear.
 */
package app.statebutton;

import android.animation.ValueAnimator;

import app.material.MaterialEffectManager;

public final class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Chooses only the boolean passed to onBlurAnimationUpdate: true for 0, false for any other
     * value.
     */
    public final int mode;
    public final VButtonStateHelper owner;

    public AnimUpdateListener(VButtonStateHelper vButtonStateHelper, int i) {
        this.mode = i;
        this.owner = vButtonStateHelper;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                VButtonStateHelper vButtonStateHelper = this.owner;
                if ((vButtonStateHelper.buttonSize & 1) != 0) {
                    // The pivot is reset every frame from the current size, so scaling stays
                    // centred even if the button was resized. The shift halves with truncation, so
                    // a width of 201 gives a pivot of 100.
                    vButtonStateHelper.button.setPivotX(vButtonStateHelper.button.getWidth() >> 1);
                    vButtonStateHelper.button.setPivotY(vButtonStateHelper.button.getHeight() >> 1);
                    vButtonStateHelper.button.setScaleX(((Float) valueAnimator.getAnimatedValue("scaleX")).floatValue());
                    vButtonStateHelper.button.setScaleY(((Float) valueAnimator.getAnimatedValue("scaleY")).floatValue());
                    // Math.round turns the float into the int field, so 2.5 becomes 3 and 2.4
                    // becomes 2.
                    vButtonStateHelper.strokeWidth = Math.round(((Float) valueAnimator.getAnimatedValue("strokeWidth")).floatValue());
                }
                // A disabled button still scales, but its blur and alpha are left alone.
                if ((vButtonStateHelper.buttonSize & 2) != 0 && vButtonStateHelper.button.isEnabled()) {
                    if (vButtonStateHelper.isAnimating()) {
                        vButtonStateHelper.onBlurAnimationUpdate(valueAnimator, true);
                    } else {
                        MaterialEffectManager materialEffectManager = vButtonStateHelper.materialEffectManager;
                        // With no effect manager, a manager that is not a linear-layout host, or
                        // hasEffect off, the helper applies the alpha itself. Otherwise the value
                        // is only stored in alphaValue for later drawing.
                        if (materialEffectManager == null || !materialEffectManager.isLinearLayoutHost() || !vButtonStateHelper.hasEffect) {
                            vButtonStateHelper.onAlphaAnimationUpdate(valueAnimator);
                        } else {
                            vButtonStateHelper.alphaValue = ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue();
                        }
                    }
                }
                // Set on every frame, so a listener that cleared the flag mid-run is overridden by
                // the next frame.
                vButtonStateHelper.animating = true;
                // Without this invalidate the stored strokeWidth and alphaValue would not reach
                // the screen until some other redraw.
                vButtonStateHelper.button.invalidate();
                break;
            default:
                VButtonStateHelper vButtonStateHelper2 = this.owner;
                if ((vButtonStateHelper2.buttonSize & 1) != 0) {
                    vButtonStateHelper2.button.setPivotX(vButtonStateHelper2.button.getWidth() >> 1);
                    vButtonStateHelper2.button.setPivotY(vButtonStateHelper2.button.getHeight() >> 1);
                    vButtonStateHelper2.button.setScaleX(((Float) valueAnimator.getAnimatedValue("scaleX")).floatValue());
                    vButtonStateHelper2.button.setScaleY(((Float) valueAnimator.getAnimatedValue("scaleY")).floatValue());
                    vButtonStateHelper2.strokeWidth = Math.round(((Float) valueAnimator.getAnimatedValue("strokeWidth")).floatValue());
                }
                if ((vButtonStateHelper2.buttonSize & 2) != 0 && vButtonStateHelper2.button.isEnabled()) {
                    if (vButtonStateHelper2.isAnimating()) {
                        // Same flow as mode 0 but with false as the second argument.
                        vButtonStateHelper2.onBlurAnimationUpdate(valueAnimator, false);
                    } else {
                        MaterialEffectManager materialEffectManager2 = vButtonStateHelper2.materialEffectManager;
                        if (materialEffectManager2 == null || !materialEffectManager2.isLinearLayoutHost() || !vButtonStateHelper2.hasEffect) {
                            vButtonStateHelper2.onAlphaAnimationUpdate(valueAnimator);
                        } else {
                            vButtonStateHelper2.alphaValue = ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue();
                        }
                    }
                }
                vButtonStateHelper2.animating = true;
                vButtonStateHelper2.button.invalidate();
                break;
        }
    }
}
