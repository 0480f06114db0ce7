/*
 * Screen helpers for density conversion, orientation, real display size and working out which
 * screen arrangement the current context is on. getScreenState returns one code from a fixed order
 * of checks: 3 for the car virtual display, 6 for the desk-mode display, 5 or 4 for a tablet in
 * landscape or portrait, 2 or 1 for a foldable's inner screen in landscape or portrait, and 0 for
 * everything else, including errors. The device type comes from FtDeviceInfo, fetched once and
 * cached in the static deviceType. Both isFoldableDevice and isTabletDevice read and fill that
 * same cache.
 */
package app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.FtDeviceInfo;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import app.log.WallpaperUtils;

public abstract class ScreenUtils {
    /**
     * An empty string means not fetched yet; after a failed fetch it holds "-1", which is
     * non-empty, so the fetch is not retried.
     */
    public static String deviceType = "";

    public static WindowManager windowManager;


    /**
     * The cast truncates, so 1.5 dp at density 2.75 gives 4.125 and returns 4.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The real size of the current display in pixels, decorations included: {width, height}.
     */
    public static int[] getRealScreenSize(Context context) {
        // getRealSize fills the Point with the full display size, including areas taken by system
        // decorations.
        android.graphics.Point size = new android.graphics.Point();
        getCurrentDisplay(context).getRealSize(size);
        return new int[]{size.x, size.y};
    }

    /**
     * 获取当前 Display 对象。
     */
    public static Display getCurrentDisplay(Context context) {
        WallpaperUtils.logDebug("ScreenUtils", "getCurrentDisplay above sdk 31");
        return context.getDisplayNoVerify();
    }

    /**
     * 判断当前设备和屏幕状态，返回对应的状态码。
     */
    public static int getScreenState(Context context) {
        // The first check that matches wins. For example, a tablet in landscape that is also the
        // desk-mode display returns 6, not 5. Any exception thrown along the way is logged and
        // gives 0.
        try {
            int orientation = context.getResources().getConfiguration().orientation;
            Display currentDisplay = getCurrentDisplay(context);
            boolean isCarVirtualScreen = false;
            // A null display is logged and treated as not being the car screen, and the later
            // checks still run.
            if (currentDisplay == null) {
                WallpaperUtils.logError("ScreenUtils", "isCarVirtualScreen error: currentDisplay is null");
            } else {
                isCarVirtualScreen = "vivo_car_screen".equals(currentDisplay.getName());
            }
            if (isCarVirtualScreen) {
                WallpaperUtils.logDebug("ScreenUtils", "getScreenState: isCarVirtualScreen,return CAR");
                return 3;
            }

            if (isDeskModeDisplay(context)) {
                WallpaperUtils.logDebug("ScreenUtils", "getScreenState: isDeskModeDisplay,return PC_MODE");
                return 6;
            }
            if (isTabletDevice()) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                    WallpaperUtils.logDebug("ScreenUtils", "getScreenState: foldable device in landscape, return PAD_LAND");
                    return 5;
                } else { // 竖屏
                    WallpaperUtils.logDebug("ScreenUtils", "getScreenState: foldable device in portrait, return PAD_PORT");
                    return 4;
                }
            } else if (isFoldableDevice()) {
                // On a foldable, the outer screen is reported as 0, the same code a plain phone
                // gets.
                boolean isInnerScreen = isInnerScreen(context.getResources().getConfiguration());
                WallpaperUtils.logDebug("ScreenUtils", "getScreenState: isInnerScreen = " + isInnerScreen);
                if (!isInnerScreen) {
                    WallpaperUtils.logDebug("ScreenUtils", "getScreenState: using outer screen, return NORMAL");
                    return 0;
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                    WallpaperUtils.logDebug("ScreenUtils", "getScreenState: foldable device in landscape, return FOLD_LAND");
                    return 2;
                } else { // 竖屏
                    WallpaperUtils.logDebug("ScreenUtils", "getScreenState: foldable device in portrait, return FOLD_PORT");
                    return 1;
                }
            }
            WallpaperUtils.logDebug("ScreenUtils", "getScreenState: not foldable device, return NORMAL");
            return 0;
        } catch (Exception e) {
            WallpaperUtils.logDebug("ScreenUtils", "getScreenState: exception occurred = " + e);
            return 0;
        }
    }

    /**
     * 判断当前 Context 对应的 Display 是否为桌面模式（PC 模式）。
     */
    public static boolean isDeskModeDisplay(Context context) {
        // The global setting defaults to -1 when absent, and -1 never matches. For example, a
        // context on display 2 with the setting at 2 returns true. A null context returns false.
        if (context != null) {
            int displayId = context.getDisplayId();
            int deskModeDisplayId = Settings.Global.getInt(context.getContentResolver(), "vivo_pc_mode_displayId", -1);
            WallpaperUtils.logDebug("ScreenUtils", "[getDeskModeDisplayId] displayId:" + deskModeDisplayId);
            WallpaperUtils.logDebug("ScreenUtils", "[isDeskModeDisplay] displayId:" + displayId + ", pcModeDisplayId:" + deskModeDisplayId);
            return deskModeDisplayId != -1 && deskModeDisplayId == displayId;
        }
        return false;
    }

    /**
     * 判断当前设备是否为可折叠设备。
     */
    public static boolean isFoldableDevice() {
        // Once cached, any value other than "foldable" (including "tablet" or "-1") answers false
        // with no further lookup.
        if (!TextUtils.isEmpty(deviceType)) {
            return TextUtils.equals("foldable", deviceType);
        }
        try {
            deviceType = FtDeviceInfo.getDeviceType();
        } catch (Exception e) {
            WallpaperUtils.logDebug("ScreenUtils", "isFoldableDevice: e = " + e);
            deviceType = "-1";
        } catch (Error e) {
            WallpaperUtils.logDebug("ScreenUtils", "isFoldableDevice: error = " + e);
            deviceType = "-1";
        }
        return TextUtils.equals("foldable", deviceType);
    }

    /**
     * 如果当前Configuration对应的是可折叠设备的内屏，则返回为true，否则返回false；
     */
    public static boolean isInnerScreen(Configuration config) {
        try {
            if (isFoldableDevice()) {
                // On a foldable, an inner screen is one whose configuration is not marked long.
                // LONG_NO or an undefined value gives true, and LONG_YES gives false. Non-foldable
                // devices always give false.
                int screenLayoutLongMask = config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                WallpaperUtils.logDebug("ScreenUtils", "isInnerScreenByFoldable: screenLayoutLongMask = " + screenLayoutLongMask);
                return screenLayoutLongMask != Configuration.SCREENLAYOUT_LONG_YES;
            }
            return false;
        } catch (Exception e) {
            WallpaperUtils.logDebug("ScreenUtils", "isInnerScreenByFoldable: e = " + e);
            return false;
        }
    }

    /**
     * 判断当前设备是否为平板。
     */
    public static boolean isTabletDevice() {
        // Shares the cache with isFoldableDevice, so whichever of the two runs first fetches the
        // type for both.
        if (TextUtils.isEmpty(deviceType)) {
            try {
                deviceType = FtDeviceInfo.getDeviceType();
            } catch (Exception e) {
                WallpaperUtils.logDebug("ScreenUtils", "isFoldableDevice: e = " + e);
                deviceType = "-1";
            } catch (Error e) {
                WallpaperUtils.logDebug("ScreenUtils", "isFoldableDevice: error = " + e);
                deviceType = "-1";
            }

        }
        return deviceType.equals("tablet");
    }
}
