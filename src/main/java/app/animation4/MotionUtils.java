/*
 * Shared motion helpers: a common cubic-bezier interpolator, an alpha-scaling color helper and two
 * blur checks. Both checks combine a flag read once at class load from f_2.isOverseas() with the
 * version number returned by WallpaperUtils.
 */
package app.animation4;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.PathInterpolator;

import app.log.WallpaperUtils;

import com.torviria.core.utils.f_2;

public abstract class MotionUtils {
    public static final boolean IS_BLUR_SUPPORTED;
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.2f, 0.15f, 0.3f, 1.0f);

    static{
        IS_BLUR_SUPPORTED = f_2.isOverseas();
    }

    // Scales the alpha channel of the color by the fraction, keeping its RGB part.
    public  static int blendAlpha(float alphaFraction, int color) {
        // Example: 0x80FF0000 with 0.5 gives alpha (int)(128 * 0.5) = 64, so 0x40FF0000. Fractions
        // above 1 can push alpha past 255, and the shift then drops the high bits.
        return (color & 0xffffff) | (((int) (Color.alpha(color) * alphaFraction)) << 24);
    }

    public  static boolean isBlurEnabled(Context context){
        return IS_BLUR_SUPPORTED && WallpaperUtils.getMergedRomVersion(context) > 6.0f;
    }

    public  static boolean isHighBlurEnabled(Context context) {
        // The && binds first. Example: flag false with version 13 gives true, flag false with
        // version 12 gives false, and flag true with version 7 gives true through isBlurEnabled.
        return !IS_BLUR_SUPPORTED  && WallpaperUtils.getMergedRomVersion(context) >= 13.0f || isBlurEnabled(context);

    }

}
