// Stand-in for the maker's UI kit class com.torviria.core.utils.DimenUtils: dp conversion and the ROM's
// corner radius by radius level (KitSupport).
package com.torviria.core.utils;

import android.content.Context;

public final class DimenUtils {
    /** The ROM's radius level, read by refresh(). */
    public static int radiusLevel = KitSupport.radiusLevel();

    private DimenUtils() {
    }

    public static void refresh() {
        radiusLevel = KitSupport.radiusLevel();
    }

    /**
     * A system dimension of the given kind (103 is the panel corner radius), following the ROM's radius
     * level when follow is set, else the given default level.
     */
    public static int resolveDimen(Context context, int kind, boolean follow, int defaultLevel) {
        refresh();
        return KitSupport.radiusPx(context, follow ? radiusLevel : defaultLevel);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(KitSupport.dp2px(context, dp));
    }
}
