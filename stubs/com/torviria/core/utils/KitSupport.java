// Stand-in for the shared core of the maker's UI kit utilities (com.torviria.core.utils): ROM theme state
// (system colour, radius level, global theme), device form, reflection and view marking. The public kit
// classes beside it delegate here. Values come from the maker's system properties; a phone without the
// maker's ROM has no system colour or global theme and the standard radius level.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.FtBuild;
import android.os.SystemProperties;
import android.util.FtDeviceInfo;
import android.util.TypedValue;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class KitSupport {
    /** Corner radius in dp for each radius level of the ROM: small, standard, large, extra large. */
    private static final float[] RADIUS_DP = {12.0f, 17.0f, 24.0f, 30.0f};
    private static final Map<View, Set<String>> MARKS = new WeakHashMap<>();

    private KitSupport() {
    }

    static int radiusLevel() {
        int level = SystemProperties.getInt("persist.vivo.radius.level", 1);
        return level < 0 || level >= RADIUS_DP.length ? 1 : level;
    }

    static int radiusPx(Context context, int level) {
        int index = level < 0 || level >= RADIUS_DP.length ? 1 : level;
        return Math.round(dp2px(context, RADIUS_DP[index]));
    }

    static boolean systemColorEnabled() {
        return SystemProperties.getBoolean("persist.vivo.theme.system_color", false);
    }

    /** The ROM's main accent colour, -1 when the ROM publishes none. */
    static int systemColor() {
        String value = SystemProperties.get("persist.vivo.theme.main_color", "");
        if (value.isEmpty() || !systemColorEnabled()) {
            return -1;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    static boolean globalThemeApplied() {
        return SystemProperties.getBoolean("persist.vivo.theme.global", false);
    }

    static boolean isNightMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Hands the ROM's colours to the callback: the system colours when the view follows them and the
     * ROM publishes one, else the view's own default colours.
     */
    static void dispatchSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback) {
        if (callback == null) {
            return;
        }
        int color = systemColor();
        if (!follow || color == -1) {
            callback.setViewDefaultColor();
            return;
        }
        if (FtBuild.getRomVersion() < 14.0f) {
            callback.setSystemColorRom13AndLess(FtBuild.getRomVersion());
            return;
        }
        // The ROM hands a palette of twelve tones; off the ROM every tone is the main colour.
        int[] colors = new int[12];
        java.util.Arrays.fill(colors, color);
        if (isNightMode(context)) {
            callback.setSystemColorNightModeRom14(colors);
        } else {
            callback.setSystemColorByDayModeRom14(colors);
        }
    }

    static boolean isDeviceType(String type) {
        return type != null && type.equals(FtDeviceInfo.getDeviceType());
    }

    static int getIdentifier(Context context, String name, String type, String packageName) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, packageName);
    }

    static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static Method findMethod(Object target, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args) {
        if (target == null) {
            return null;
        }
        Method method = findMethod(target, name, parameterTypes);
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The ROM's View.setNightMode(int): how the view follows the night theme; absent off the ROM. */
    static void setNightMode(int mode, View view) {
        invokeMethod(view, "setNightMode", new Class<?>[]{int.class}, new Object[]{mode});
    }

    /** Records a mark (a widget version, a role) on the view, as the kit does for its diagnostics. */
    static void markView(View view, boolean enabled, String mark) {
        if (view == null || mark == null) {
            return;
        }
        synchronized (MARKS) {
            Set<String> marks = MARKS.computeIfAbsent(view, v -> new java.util.HashSet<>());
            if (enabled) {
                marks.add(mark);
            } else {
                marks.remove(mark);
            }
        }
    }

    static int withAlpha(float alpha, int color) {
        int a = Math.round(Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f);
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
