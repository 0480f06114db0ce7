/*
 * One static blend: mulAdd(10, 2, 0.5f, 2) gives (10 - 2) * 0.5 + 2 = 6, halfway from 2 to 10.
 */
package util;

/**
 * Float helpers of the light effect callbacks.
 */
public final class FloatMath {
    private FloatMath() {
    }

    /**
     * (a - b) * t + c: with c = b this moves from b (t = 0) to a (t = 1), e.g. a start and end
     * width interpolated by the animation progress.
     */
    public static float mulAdd(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}
