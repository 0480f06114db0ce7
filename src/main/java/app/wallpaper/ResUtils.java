/*
 * Resource lookups that never throw. Color, dimension and string lookups return 0 or an empty
 * string when the id is 0 or -1, the context is null, or the lookup fails.
 */
package app.wallpaper;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.e_2;

public abstract class ResUtils {
    /**
     * A missing id returns 0, so callers cannot tell that apart from a fully transparent color.
     */
    public static int getColor(Context context, int resId) {
        if (resId == 0 || resId == -1 || context == null) {
            return 0;
        }
        try {
            return context.getColor(resId);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("ResUtils", "getColor error: ", e);
            return 0;
        }
    }

    public static int getDimension(Context context, int resId) {
        return getDimensionPixelSize(context, resId);
    }

    /**
     * The resources' getDimensionPixelSize returns whole pixels, and getDimension returns this
     * same value.
     */
    public static int getDimensionPixelSize(Context context, int resId) {
        if (resId == 0 || resId == -1 || context == null) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("ResUtils", "getDimensionPixelSize error: ", e);
            return 0;
        }
    }

    public static String getString(Context context, int resId) {
        if (resId == 0 || resId == -1 || context == null) {
            return "";
        }
        try {
            return context.getString(resId);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("ResUtils", "getString error: ", e);
            return "";
        }
    }

    public static boolean isValidResId(int resId) {
        // The same ids the lookups above treat as "no resource".
        return resId != 0 && resId != -1;
    }

    /**
     * A null view is only noted; otherwise the view is passed with value 0 to the shared
     * setNightMode helper.
     */
    public static void resetNightMode(View view) {
        if (view == null) {
            e_2.logDebug("ResUtils", "setNightMode, view is null");
        } else {
            com.torviria.core.utils.CommonUtils.setNightMode(0, view);
        }
    }
}
