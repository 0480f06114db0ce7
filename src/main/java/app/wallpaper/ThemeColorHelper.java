/*
 * Reads the system theme colors and applies them to ImageView backgrounds. getSystemColors asks
 * ThemeIconManager for the primary, secondary and color-wheel colors, and falls back to two
 * Settings.System entries if that throws. It replaces the primary with a resource default when the
 * primary is still -1 or the wheel's second entry is -1. setDynamicColorBackground draws that
 * primary as a 2 dp stroke when dynamic color is on, and otherwise sets a fixed resource, as
 * setPlainBackground always does.
 */
package app.wallpaper;

import com.vivo.livewallpaper.box.R;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.FtBuild;
import android.provider.Settings;
import android.widget.ImageView;

import com.bumptech.glide.e_2;

import com.torviria.core.utils.f_2;
import com.torviria.core.utils.p_2;
import com.vivo.framework.themeicon.ThemeIconManager;

import log.LogFormatter;

public abstract class ThemeColorHelper {

    public static final ThemeIconManager themeIconManager;

    static {
        themeIconManager = ThemeIconManager.getInstance();
    }

    public static int[] getDynamicColors(Context context) {
        return getSystemColors(context);
    }

    public static int[] getSystemColors(Context context) {
        // -1 marks a color that was never obtained.
        int[] result = new int[2];
        // If the manager throws before returning the wheel, this zero-filled array stays in place,
        // so the final check depends on result[0] alone.
        int[] colorWheelColors = new int[15];
        result[0] = -1;
        result[1] = -1;
        try {
            result[0] = themeIconManager.getSystemPrimaryColor();
            result[1] = themeIconManager.getSystemSecondaryColor();
            colorWheelColors = themeIconManager.getSystemColorWheelIntArray();
        } catch (Throwable e) {
            e_2.logErrorWithThrowable("ThemeIconManager", "getSystemColor error: ", e);
            try {
                // These reads only replace what the manager returned before it threw. A missing
                // key leaves the earlier value, which is -1 if none was read.
                result[0] = Settings.System.getInt(context.getContentResolver(), "theme_custom_primary_color");
                result[1] = Settings.System.getInt(context.getContentResolver(), "theme_custom_secondary_color");
            } catch (Settings.SettingNotFoundException e1) {
                e_2.logError("ThemeIconManager", "Settings.SettingNotFoundException " + e1);
            }
        }
        // Only the primary is defaulted; a secondary of -1 is returned as is.
        if (result[0] == -1 || colorWheelColors == null || colorWheelColors[1] == -1) {
            result[0] = ResUtils.getColor(context, R.color.wallpaper_wx_color_default);
        }
        return result;
    }

    public static Boolean isDynamicColorEnabled() {
        // ROMs below 13 report false without querying the color mode; otherwise any mode above 0
        // counts as enabled.
        if (FtBuild.getRomVersion() >= 13.0f) {
            return themeIconManager.getSystemColorMode() > 0;
        }
        return false;
    }

    public static void setDynamicColorBackground(Context context, ImageView imageView, int wxResId) {
        if (context == null || imageView == null) {
            return;
        }

        if (isDynamicColorEnabled()) {
            try {
                // Assumes the background is a GradientDrawable. Any exception, including a failed
                // cast, is logged and the background is left unchanged.
                GradientDrawable gd = (GradientDrawable) imageView.getBackground();
                gd.setStroke(f_2.dpToPx(context, 2.0f), getSystemColors(context)[0]);
            } catch (Exception e) {
                LogFormatter.logWithException(e, new StringBuilder("setDynamicColorDomestic exception: "), "ThemeIconManager");
            }
        } else {
            imageView.setBackgroundResource(wxResId);
        }
    }

    public static void setPlainBackground(Context context, ImageView imageView, int wxResId) {
        if (context == null || imageView == null) {
            return;
        }

        // Read kept for its class-initialization side effect; the value is not used.
        boolean ignored = p_2.a;
        imageView.setBackgroundResource(wxResId);
    }
}
