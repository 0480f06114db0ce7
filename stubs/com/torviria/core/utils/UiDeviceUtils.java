// Stand-in for the maker's UI kit class com.torviria.core.utils.UiDeviceUtils (device form and unit helpers):
// the form comes from android.util.FtDeviceInfo, the mode from the current screen width.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.FtDeviceInfo;
import android.util.TypedValue;

public final class UiDeviceUtils {
    private UiDeviceUtils() {
    }

    /**
     * True on a device built as a phone.
     */
    public static boolean isPhoneType() {
        return "phone".equals(FtDeviceInfo.getDeviceType());
    }

    /**
     * True while the screen is phone sized: narrower than 600dp, the tablet threshold.
     */
    public static boolean isPhoneMode() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
