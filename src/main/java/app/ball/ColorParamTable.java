/*
 * Picks the shared SDR or HDR pair for an environment; the scene and mode it carries are not
 * consulted.
 */
package app.ball;

/**
 * Saturation and brightness of the ball background for an environment. The colours are shown as
 * they are, except on an HDR display, where they are drawn brighter and a little less saturated
 * so they keep their look next to the brighter content.
 */
public final class ColorParamTable {
    private static final SaturationBrightness SDR = new SaturationBrightness(1.0f, 1.0f);
    private static final SaturationBrightness HDR = new SaturationBrightness(0.9f, 1.2f);

    private ColorParamTable() {
    }

    public static SaturationBrightness lookup(EnvParams env) {
        // Callers always receive one of the two shared instances, never a new one.
        return env.hdr ? HDR : SDR;
    }
}
