/*
 * An immutable pair; ColorParamTable hands the same SDR and HDR instances to every caller.
 */
package app.ball;

/**
 * Saturation and brightness the ball background shader mixes its colours with; 1 leaves them as
 * they are.
 */
public final class SaturationBrightness {
    public final float saturation;
    public final float brightness;

    public SaturationBrightness(float saturation, float brightness) {
        this.saturation = saturation;
        this.brightness = brightness;
    }
}
