/*
 * Answers AOD questions from the secure AOD type setting and from a smart-AOD system property. A
 * setting value of 3 counts as full AOD. A value of 2 counts as keyguard AOD only when
 * WallpaperUtils reports reverse-animation support. A missing setting reads as -1.
 */
package app.wallpaper;

import android.content.Context;
import android.provider.Settings;
import android.util.FtFeature;

import androidx.exifinterface.media.LogHelper;
import app.log.WallpaperUtils;
import com.bumptech.glide.LogUtils;

public abstract class AodUtils {
    public static int getAodType(Context context) {
        try {
            // A missing setting yields the default -1, and a read failure also returns -1, so
            // callers cannot tell the two apart.
            int aodType = Settings.Secure.getInt(context.getContentResolver(), "vivo_keyguard_aod_type", -1);
            LogUtils.logDebug("AodUtils", "isKeyguardAod=" + aodType);
            return aodType;
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("AodUtils", "[isFullAod] Exception:", e);
            return -1;
        }
    }

    /**
     * The keyguard-to-AOD type, read as getAodType reads it.
     */
    public static int getKeyguardToAodType(Context context) {
        return getAodType(context);
    }

    public static boolean isAodStateChanged(int i, int i2) {
        // True only when exactly one side is 3: 3 to 1 and 1 to 3 give true, while 3 to 3 or 1 to
        // 2 give false.
        if (i != 3 || i2 == 3) {
            return i != 3 && i2 == 3;
        }
        return true;
    }

    public static boolean isAodTypeSupported(int aodType) {
        return aodType == 2 && WallpaperUtils.isSupportReverseAnim();
    }

    public static boolean isFullAod(Context context) {
        int aodType;
        try {
            aodType = Settings.Secure.getInt(context.getContentResolver(), "vivo_keyguard_aod_type", -1);
            LogUtils.logDebug("AodUtils", "vodType=" + aodType);
        } catch (Exception e) {
            // A read failure counts as not full AOD.
            LogUtils.logErrorWithThrowable("AodUtils", "[isFullAod] Exception:", e);
            return false;
        }
        return aodType == 3;
    }

    public static boolean isFullAodType(int aodType) {
        return aodType == 3;
    }

    public static boolean isKeyguardAodSupported(Context context) {
        try {
            int aodType = Settings.Secure.getInt(context.getContentResolver(), "vivo_keyguard_aod_type", -1);
            LogUtils.logDebug("AodUtils", "isKeyguardAod=" + aodType);
            return aodType == 2 && WallpaperUtils.isSupportReverseAnim();
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("AodUtils", "[isFullAod] Exception:", e);
            return false;
        }
    }

    public static boolean isSmartAodDisabled() {
        if (FtFeature.isFeatureSupport("vivo.software.nightpearl")) {
            String value = "0";
            try {
                // The property is read by reflection with default "0"; if the call throws, value
                // stays "0" and smart AOD is reported as disabled.
                value = (String) WallpaperDisplayHelper.invokeStaticMethod("android.os.SystemProperties", "get", "persist.vivo.phone.smart_aod", "0");
            } catch (Exception e) {
                LogHelper.logExceptionWithPrefix(e, "e : ", "AodUtils");
            }
            // XOR with true negates the match, so smart AOD counts as disabled unless the property
            // is exactly "1".
            return "1".equals(value) ^ true;
        }
        // Without the feature flag, the method reports smart AOD as not disabled.
        return false;
    }
}
