// Stand-in for the maker's UI kit class com.torviria.core.utils.LightEffectUtils: whether the ROM's light
// effect on tabs is on, a ROM feature (android.util.FtFeature).
package com.torviria.core.utils;

import android.content.Context;
import android.util.FtFeature;

public final class LightEffectUtils {
    private LightEffectUtils() {
    }

    public static boolean isLightEffectEnabled(Context context) {
        return FtFeature.isFeatureSupport("vivo.software.light_effect");
    }
}
