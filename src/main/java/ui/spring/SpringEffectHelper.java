/*
 * Looks up screen width and height with fixed fallbacks, and turns a spring effect on a VTabLayout
 * on or off through a HorizontalScrollView method found by reflection. safeSetSpringEffect
 * serializes calls on a shared lock, turns re-entrant calls into no-ops and returns false on
 * unexpected exceptions.
 */
package ui.spring;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;

import sybenix.SybeNixLog;
import tabs.indicator.VTabLayout;

public abstract class SpringEffectHelper {
    public static final Object lock = new Object();
    public static Method setSpringEffectMethod;
    /**
     * Set only while safeSetSpringEffect holds lock and reset in finally before the lock is
     * released, so only a re-entrant call on the same thread can see it true.
     */
    public static boolean processing;

    public static int getScreenHeight(Context context) {
        int screenHeight;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService("window");
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        int screenHeight2 = dm.heightPixels;
        // Metrics stay zero when no WindowManager is available; then 2400 density-independent
        // pixels are scaled by density and rounded, so density 2.75 gives 6600.
        if (screenHeight2 == 0) {
            DisplayMetrics dm2 = context.getApplicationContext().getResources().getDisplayMetrics();
            screenHeight = (int) ((2400.0f * dm2.density) + 0.5f);
        } else {
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        int screenWidth;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService("window");
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        int screenWidth2 = dm.widthPixels;
        // Same fallback with 1080: density 3.0 gives 3240 pixels.
        if (screenWidth2 == 0) {
            DisplayMetrics dm2 = context.getApplicationContext().getResources().getDisplayMetrics();
            screenWidth = (int) ((1080.0f * dm2.density) + 0.5f);
        } else {
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public static boolean safeSetSpringEffect(Context context, VTabLayout tabLayout, boolean enable) {
        synchronized (lock) {
            if (processing) {
                SybeNixLog.verbose("SpringEffectHelper", "SpringEffect is processing, skip duplicate call");
                // A skipped duplicate call reports success.
                return true;
            }
            processing = true;
            try {
                return setSpringEffect(context, tabLayout, enable);
            } catch (Exception e) {
                SybeNixLog.error("SpringEffectHelper", "safeSetSpringEffect unexpected error: " + e.getMessage());
                return false;
            } finally {
                processing = false;
            }
        }
    }

    // Calls HorizontalScrollView#setSpringEffect(boolean) on the tab layout through reflection.
    public static boolean setSpringEffect(Context context, VTabLayout tabLayout, boolean enable) {
        boolean isSuccess = true;
        Class[] setSpringMethodSingParamType = {Boolean.TYPE};
        try {
            // The method is looked up again on each call. If lookup fails, the static keeps its
            // earlier value, null at first, so a method found earlier would still be invoked while
            // false is returned.
            setSpringEffectMethod = Class.forName("android.widget.HorizontalScrollView").getMethod("setSpringEffect", setSpringMethodSingParamType);
        } catch (Exception e) {
            isSuccess = false;
            SybeNixLog.error("SpringEffectHelper", "initMethod fail e: " + e.getMessage());
        }
        if (setSpringEffectMethod != null) {
            try {
                // Invoking on tabLayout works only if VTabLayout is a HorizontalScrollView;
                // otherwise reflection throws and the result is false.
                setSpringEffectMethod.invoke(tabLayout, Boolean.valueOf(enable));
            } catch (Exception e2) {
                isSuccess = false;
                SybeNixLog.error("SpringEffectHelper", "setSpringEffect e: " + e2.getMessage());
            }
        }
        return isSuccess;
    }
}
