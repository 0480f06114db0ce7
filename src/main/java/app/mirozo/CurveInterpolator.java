/*
 * Eases the touch light's intensity between two values, choosing the curve from curveType, and
 * also holds the light's per-pointer tracking state. The fields are public and are written
 * directly by callers.
 */
package app.mirozo;

/**
 * Easing of the touch light's intensity between two values, by curve type: 0 linear, 1 ease-in,
 * 2 ease-out (the default), 3 ease-in-out. It also keeps the light's last eased progress, the
 * index of the pointer it follows (-1 for none) and that pointer's last position.
 */
public final class CurveInterpolator {
    public int curveType = 2;
    public float progress;
    public int index = -1;
    public final float[] source = new float[2];

    public void setCurveType(int curveType) {
        this.curveType = curveType;
    }

    /** from when fraction is 0, to when it is 1, eased in between. */
    public float interpolate(float from, float to, float fraction) {
        // Fractions outside 0..1 are clamped, so -0.5 gives from and 1.5 gives to.
        float t = Math.max(0.0f, Math.min(1.0f, fraction));
        float eased;
        switch (this.curveType) {
            case 0:
                eased = t;
                break;
            case 1:
                eased = t * t;
                break;
            case 3:
                // Smoothstep: at t = 0.5 it gives 0.5, and its slope is zero at both ends.
                eased = t * t * (3.0f - 2.0f * t);
                break;
            default:
                // Also used for any unknown curveType. At t = 0.5 it gives 0.75, so from 0 to 10
                // returns 7.5, where ease-in would return 2.5.
                eased = 1.0f - (1.0f - t) * (1.0f - t);
                break;
        }
        return from + (to - from) * eased;
    }
}
