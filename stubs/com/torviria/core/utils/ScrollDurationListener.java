// Stand-in for a system theme helper of the maker's UI kit (com.torviria.core.utils): the ROM's system colour
// and corner radius handed to views (KitSupport).
package com.torviria.core.utils;

import android.content.Context;

public final class ScrollDurationListener {
    public static int radiusLevel = KitSupport.radiusLevel();
    public static boolean systemColorEnabled = KitSupport.systemColorEnabled();

    private ScrollDurationListener() {
    }

    public static void requestSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int mode) {
        systemColorEnabled = KitSupport.systemColorEnabled();
        KitSupport.dispatchSystemColor(context, follow, callback);
    }

    public static void applySystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int mode) {
        requestSystemColor(context, follow, callback, mode);
    }

    public static void refreshRadiusLevel() {
        radiusLevel = KitSupport.radiusLevel();
    }

    public static int getSystemRadius(Context context, int kind, boolean follow, int defaultLevel) {
        return DimenUtils.resolveDimen(context, kind, follow, defaultLevel);
    }
}
