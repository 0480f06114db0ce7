/*
 * Shared holder of AlphaInterpolators for tab animations. Four fields have lazy getters that build
 * the interpolator on the first call with (0.35, 0) and start value 0, run prepare, and then
 * return the cached instance. The other fields are filled and read directly by callers, as
 * TabColorLayoutListener does with tabSelectInterpolator.
 */
package tabindicator;

import interpolator.AlphaInterpolator;

public final class TabInterpolators {
    public AlphaInterpolator tabSelectInterpolator;
    public AlphaInterpolator textColorInterpolator;
    public AlphaInterpolator tabUnselectInterpolator;
    public AlphaInterpolator overshootInterpolator;
    public AlphaInterpolator scaleInterpolator;
    public AlphaInterpolator translationInterpolator;
    public AlphaInterpolator iconInterpolator;
    public AlphaInterpolator elevationInterpolator;
    public AlphaInterpolator bounceInterpolator;
    public AlphaInterpolator offsetInterpolator;
    public AlphaInterpolator linearInterpolator;
    public AlphaInterpolator quickInterpolator;
    public AlphaInterpolator slowInterpolator;
    public AlphaInterpolator indicatorInterpolator;
    public AlphaInterpolator textSizeInterpolator;
    public AlphaInterpolator reverseInterpolator;
    public AlphaInterpolator mediumInterpolator;
    public AlphaInterpolator fastInterpolator;
    public AlphaInterpolator alphaInterpolator;

    public final AlphaInterpolator getSlowInterpolator() {
        // Each getter keeps its own instance, so changing one, for example its clamped flag, does
        // not affect the other three even though all start with equal settings.
        if (this.slowInterpolator == null) {
            this.slowInterpolator = new AlphaInterpolator(0.35f, 0.0f);
            // The start value is set before prepare, the same order TabColorLayoutListener uses.
            this.slowInterpolator.setInitialValue(0.0f);
            this.slowInterpolator.prepare();
        }
        return this.slowInterpolator;
    }

    public final AlphaInterpolator getFastInterpolator() {
        if (this.fastInterpolator == null) {
            this.fastInterpolator = new AlphaInterpolator(0.35f, 0.0f);
            this.fastInterpolator.setInitialValue(0.0f);
            this.fastInterpolator.prepare();
        }
        return this.fastInterpolator;
    }

    public final AlphaInterpolator getMediumInterpolator() {
        if (this.mediumInterpolator == null) {
            this.mediumInterpolator = new AlphaInterpolator(0.35f, 0.0f);
            this.mediumInterpolator.setInitialValue(0.0f);
            this.mediumInterpolator.prepare();
        }
        return this.mediumInterpolator;
    }

    public final AlphaInterpolator getQuickInterpolator() {
        if (this.quickInterpolator == null) {
            quickInterpolator = new AlphaInterpolator(0.35f, 0.0f);
            quickInterpolator.setInitialValue(0.0f);
            this.quickInterpolator.prepare();
        }
        return this.quickInterpolator;
    }
}
