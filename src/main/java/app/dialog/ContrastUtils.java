/*
 * Computes the contrast ratio between two colors from their relative luminance. contrastRatio
 * requires an opaque background, composites a translucent foreground over it using blendChannel,
 * converts both colors to luminance, and divides the larger value plus 0.05 by the smaller value
 * plus 0.05. luminance linearizes each sRGB channel and writes the XYZ result into a per-thread
 * array.
 */
package app.dialog;

import android.graphics.Color;

public abstract class ContrastUtils {

    /**
     * Holds one double[3] per thread, created on first use, so repeated luminance calls do not
     * allocate and threads do not share a buffer.
     */
    public static final ThreadLocal xyzBuffer = new ThreadLocal();

    public static double contrastRatio(int foreground, int background) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException("background can not be translucent: #" + Integer.toHexString(background));
        }
        int foreground2 = foreground;
        // A translucent foreground is first composited over the opaque background.
        if (Color.alpha(foreground2) < 255) {
            int fgAlpha = Color.alpha(foreground2);
            int bgAlpha = Color.alpha(background);
            // The background alpha is always 255 here, so a = 255 - ((255 - fgAlpha) * 0) / 255 =
            // 255, and the composite is opaque.
            int a = 255 - (((255 - fgAlpha) * (255 - bgAlpha)) / 255);
            foreground2 = Color.argb(a, blendChannel(Color.red(foreground2), fgAlpha, Color.red(background), bgAlpha, a), blendChannel(Color.green(foreground2), fgAlpha, Color.green(background), bgAlpha, a), blendChannel(Color.blue(foreground2), fgAlpha, Color.blue(background), bgAlpha, a));
        }
        double luminance1 = luminance(foreground2) + 0.05d;
        double luminance2 = luminance(background) + 0.05d;
        // The larger value is always divided by the smaller, so argument order does not matter;
        // white against black gives 1.05 / 0.05 = 21, and equal colors give 1.
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }

    /**
     * Source-over blend for one channel, using integer division that truncates. Example: fg 255 at
     * alpha 128 over an opaque bg of 0 with a = 255 gives (255*255*128) / (255*255) = 128.
     */
    public static int blendChannel(int fg, int fgAlpha, int bg, int bgAlpha, int a) {
        if (a == 0) {
            return 0;
        }
        return ((fg * 255 * fgAlpha) + (bg * bgAlpha * (255 - fgAlpha))) / (a * 255);
    }

    // Converts sRGB to XYZ in a per-thread buffer and returns Y scaled to 0..1.
    public static double luminance(int color) {
        double r;
        double g;
        double b;
        double[] result = (double[]) xyzBuffer.get();
        if (result == null) {
            result = new double[3];
            xyzBuffer.set(result);
        }
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        if (result.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }
        double sr = red / 255.0d;
        // Below 0.04045 the sRGB curve is linear and the channel is divided by 12.92; at or above
        // it, the 2.4 power segment applies.
        if (sr < 0.04045d) {
            r = sr / 12.92d;
        } else {
            r = Math.pow((sr + 0.055d) / 1.055d, 2.4d);
        }
        double sg = green / 255.0d;
        if (sg < 0.04045d) {
            g = sg / 12.92d;
        } else {
            g = Math.pow((sg + 0.055d) / 1.055d, 2.4d);
        }
        double sb = blue / 255.0d;
        if (sb < 0.04045d) {
            b = sb / 12.92d;
        } else {
            b = Math.pow((sb + 0.055d) / 1.055d, 2.4d);
        }
        result[0] = ((0.4124d * r) + (0.3576d * g) + (0.1805d * b)) * 100.0d;
        result[1] = ((0.2126d * r) + (0.7152d * g) + (0.0722d * b)) * 100.0d;
        result[2] = ((0.0193d * r) + (0.1192d * g) + (0.9505d * b)) * 100.0d;
        // Only Y is returned, and X and Z are left in the buffer. Y is scaled by 100 and then
        // divided back, so white gives 0.2126 + 0.7152 + 0.0722 = 1.0.
        return result[1] / 100.0d;
    }
}
