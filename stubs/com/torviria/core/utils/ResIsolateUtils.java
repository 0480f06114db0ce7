// Stand-in for the maker's UI kit class com.torviria.core.utils.ResIsolateUtils: whether the ROM isolates the
// kit's colours so the system colour can replace them (KitSupport).
package com.torviria.core.utils;

import android.content.Context;

public final class ResIsolateUtils {
    private ResIsolateUtils() {
    }

    public static boolean isSupported(Context context) {
        return KitSupport.systemColorEnabled();
    }
}
