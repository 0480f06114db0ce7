// Stand-in for the maker's UI kit class com.torviria.core.utils.i_2 (material support of the ROM): h tells
// whether the ROM runs material effects on views, t is the ROM's material level from its system property
// (0 on a phone without the maker's ROM).
package com.torviria.core.utils;

import android.content.Context;
import android.os.SystemProperties;

public final class i_2 {
    /** Material level of the ROM; customised material layers need level 3 or more. */
    public static int t = SystemProperties.getInt("persist.vivo.material.level", 0);

    private i_2() {
    }

    public static boolean h(Context context) {
        return DeviceUtils.isEffectSupported(context);
    }
}
