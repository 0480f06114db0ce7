/*
 * Each channel is clamped to 0..1, scaled by 255, rounded and shifted into its own byte; rgb fixes
 * alpha at 1.
 */
package lightconfig;

/**
 * Packs colour channels given as 0..1 floats into an int, as android.graphics.Color.argb(float...)
 * does; channels outside the range are clamped.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static int rgb(float red, float green, float blue) {
        return argb(1.0f, red, green, blue);
    }

    public static int argb(float alpha, float red, float green, float blue) {
        // Example: argb(1, 0.5, 0, 1.2) gives alpha 255, red round(127.5) = 128, green 0 and blue
        // clamped to 255, which is 0xFF8000FF.
        return (toByte(alpha) << 24) | (toByte(red) << 16) | (toByte(green) << 8) | toByte(blue);
    }

    private static int toByte(float channel) {
        return Math.round(Math.max(0.0f, Math.min(1.0f, channel)) * 255.0f);
    }
}
