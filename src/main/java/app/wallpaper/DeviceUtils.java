/*
 * Answers device questions: device type, product and OEM model, screen size and orientation, fold,
 * flip and tablet form, space-system and OS version support, and the current user id. Most lookups
 * go through reflection or system properties and fall back to a fixed default when the call
 * throws. The product model, fold result and space-system support are computed once and kept in
 * static fields, while the device type is fetched again on every call.
 */
package app.wallpaper;

import android.content.Context;
import android.os.FtBuild;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FtFeature;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.exifinterface.media.a_2;
import com.bumptech.glide.e_2;
import log.LogFormatter;

import java.lang.reflect.Method;

import vivo.util.VLog;

public final class DeviceUtils {
    public static final Object sLock = new Object();
    public static volatile DeviceUtils sInstance;
    /**
     * True until isFoldDevice has run once; after that sIsFold is returned without rechecking.
     */
    public static boolean mFoldCheckPending = true;
    public static boolean sIsFold = false;
    public static String sProductModel;
    public static final String[] FOLD_MODELS = {"PD2178", "PR2003"};
    /**
     * Null until isSpaceSystemSupported first runs, then holds the cached answer.
     */
    public static Boolean sSpaceSupported = null;
    public int mUserId = 0;

    /**
     * With fromUserHandle true the id comes from the static myUserId call; otherwise it comes from
     * calling getUserId on the given context. In both paths a reflection failure leaves the id at
     * 0.
     */
    public DeviceUtils(Context context, boolean fromUserHandle) {
        int userId = 0;
        this.mUserId = 0;
        if (fromUserHandle) {
            try {
                int intValue = ((Integer) WallpaperDisplayHelper.invokeStaticMethod("android.os.UserHandle", "myUserId")).intValue();
                e_2.logDebug("DeviceUtils", "GLFireworkWallpaperPlugin: currentUserId:" + intValue);
                userId = intValue;
            } catch (Exception e) {
                a_2.logErrorWithException(e, "e:", "DeviceUtils");
            }
            this.mUserId = userId;
            return;
        }
        try {
            userId = ((Integer) WallpaperDisplayHelper.invokeMethod(context, "getUserId")).intValue();
        } catch (Exception e) {
            a_2.logErrorWithException(e, "e:", "DeviceUtils");
        }
        this.mUserId = userId;
    }

    /**
     * Reads the global animator duration scale and, when it is anything other than 1, sets it back
     * to 1 through the display helper. A missing setting or any other failure is caught and leaves
     * the scale unchanged.
     */
    public static void resetAnimationScale(Context context) {
        try {
            float scale = Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale");
            e_2.logDebug("DeviceUtils", "animator_duration_scale\uff1a" + scale);
            if (scale != 1.0f) {
                WallpaperDisplayHelper.setDurationScale(1.0f);
            }
        } catch (Exception e) {
            e_2.logErrorWithThrowable("DeviceUtils", "getAnimationDurationState fail: ", e);
        }
    }

    /**
     * Falls back to "phone" only when the reflective call throws; whatever the call returns,
     * including null, is passed through.
     */
    public static String getDeviceType() {
        String deviceType = "phone";
        try {
            deviceType = (String) WallpaperDisplayHelper.invokeStaticMethod("android.util.FtDeviceInfo", "getDeviceType");
            e_2.logInfo("DeviceUtils", "deviceType = " + deviceType);
            return deviceType;
        } catch (Exception e) {
            a_2.logErrorWithException(e, "e : ", "DeviceUtils");
            return deviceType;
        }
    }

    /**
     * Returns the shorter side first and the longer side second, so a 2400 by 1080 landscape
     * window gives {1080, 2400} just as portrait does. The same pair is the default when no
     * metrics are returned.
     */
    public static int[] getScreenMinMax(Context context) {
        int[] minMax = {1080, 2400};
        WindowMetrics currentWindowMetrics = ((WindowManager) context.getSystemService("window")).getCurrentWindowMetrics();
        if (currentWindowMetrics != null) {
            int width = currentWindowMetrics.getBounds().width();
            int height = currentWindowMetrics.getBounds().height();
            minMax[0] = Math.min(width, height);
            minMax[1] = Math.max(width, height);
        }
        return minMax;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Every call takes the lock. The first call builds the instance with the user id from the
     * static user-handle call, and contexts passed later are ignored.
     */
    public static DeviceUtils getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance != null) {
                return sInstance;
            }
            sInstance = new DeviceUtils(context, true);
        }
        return sInstance;
    }

    public static String getModel() {
        return getProductModel();
    }

    /**
     * Fetched again whenever the cached value is null or empty; a failed fetch sets it to null so
     * the next call retries.
     */
    public static String getProductModel() {
        try {
            if (TextUtils.isEmpty(sProductModel)) {
                sProductModel = (String) WallpaperDisplayHelper.invokeStaticMethod("android.os.SystemProperties", "get", "ro.vivo.product.model", "unknown");
            }
        } catch (Exception e) {
            a_2.logErrorWithException(e, "getProductModel error : ", "DeviceUtils");
            sProductModel = null;
        }
        return sProductModel;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * The comparison is strict, so a square display counts as not portrait.
     */
    public static boolean isPortrait(Context context) {
        if (getScreenWidth(context) < getScreenHeight(context)) {
            return true;
        }
        return false;
    }

    public static boolean isRtl(View view) {
        if (view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return true;
        }
        return false;
    }

    /**
     * Cached after the first call: false when the feature is absent, otherwise true only when its
     * version attribute is 2 or more. A missing attribute defaults to "1" and an unparsable one to
     * 1, and both give false.
     */
    public static boolean isSpaceSystemSupported() {
        int spaceVersion;
        if (sSpaceSupported == null) {
            if (!FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
                sSpaceSupported = Boolean.FALSE;
            } else {
                try {
                    spaceVersion = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1"));
                } catch (Exception ignored) {
                    spaceVersion = 1;
                }
                if (spaceVersion < 2) {
                    sSpaceSupported = Boolean.FALSE;
                } else {
                    sSpaceSupported = Boolean.TRUE;
                }
            }
        }
        return sSpaceSupported.booleanValue();
    }

    public static Boolean isFlipDevice() {
        boolean isFlip;
        if ("flip".equals(getDeviceType())) {
            isFlip = true;
        } else {
            isFlip = false;
        }
        e_2.logDebug("DeviceUtils", "isDeviceFlip: " + isFlip);
        return Boolean.valueOf(isFlip);
    }

    public static boolean isFoldableDevice() {
        return isFoldDevice();
    }

    /**
     * A "foldable" device type makes it a fold. Otherwise the product model is compared with each
     * FOLD_MODELS entry, and the loop stops at the first match so sIsFold stays true. The answer
     * is computed only once, even when the lookups fail.
     */
    public static boolean isFoldDevice() {
        if (mFoldCheckPending) {
            if ("foldable".equals(getDeviceType())) {
                sIsFold = true;
            } else {
                for (int i = 0; i < 2; i++) {
                    boolean isFold;
                    if (FOLD_MODELS[i].equals(getProductModel())) {
                        isFold = true;
                    } else {
                        isFold = false;
                    }
                    sIsFold = isFold;
                    if (isFold) {
                        break;
                    }
                }
            }
            mFoldCheckPending = false;
            LogFormatter.appendBooleanAndLog(new StringBuilder("isDeviceFold: "), sIsFold, "DeviceUtils");
        }
        return sIsFold;
    }

    public static boolean isPad() {
        return isPadDevice();
    }

    public static boolean isTabletDevice() {
        return isPadDevice();
    }

    /**
     * Devices with an outer sub-screen are the flip phones.
     */
    public static boolean isSubScreenDevice() {
        return isFlipDevice();
    }

    public static Boolean isPadDevice() {
        String deviceType = getDeviceType();
        e_2.logDebug("DeviceUtils", "isDevicePad: " + deviceType);
        return Boolean.valueOf("tablet".equals(deviceType));
    }

    public static Boolean isPhoneDevice() {
        String deviceType = getDeviceType();
        boolean isPhone = true;
        if (!"phone".equals(deviceType)) {
            isPhone = false;
        }
        e_2.logDebug("DeviceUtils", "isPhone: " + isPhone);
        return Boolean.valueOf(isPhone);
    }

    /**
     * Uses the OS version on overseas builds and the ROM version elsewhere, parsed as a float.
     * Overseas builds need 7 or higher and others need 16 or higher, so a ROM version of 15.0
     * gives false and 16.0 gives true. A failed fetch or parse keeps 5.0, which fails both
     * thresholds.
     */
    public static boolean isSystemVersionSupported() {
        String version;
        try {
            if (FtBuild.isOverSeas()) {
                version = FtBuild.getOsVersion();
            } else {
                version = String.valueOf(FtBuild.getRomVersion());
            }
        } catch (Exception e) {
            VLog.d("LV_BOX_70101_DeviceUtils", "getSystemRomVer method error", e);
            version = null;
        }
        float versionValue = 5.0f;
        try {
            versionValue = Float.parseFloat(version);
        } catch (Exception ignored) {
        }
        e_2.logDebug("DeviceUtils", "current system version = " + versionValue);
        if (FtBuild.isOverSeas()) {
            if (Float.compare(versionValue, 7.0f) < 0) {
                return false;
            }
            return true;
        } else if (Float.compare(versionValue, 16.0f) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Falls back to the product model property, defaulting to "unknown", when the OEM model is
     * empty, null or the literal text "null".
     */
    public static String getOemModel() {
        String systemProperty = getSystemProperty("ro.vivo.oem.model", "");
        if (systemProperty == null || systemProperty.isEmpty() || systemProperty.equals("null")) {
            return getSystemProperty("ro.vivo.product.model", "unknown");
        }
        return systemProperty;
    }

    /**
     * Calls SystemProperties.get by reflection; on failure the caller's default is returned
     * unchanged.
     */
    public static String getSystemProperty(String key, String value) {
        try {
            Method method = SystemProperties.class.getMethod("get", new Class[]{String.class, String.class});
            value = (String) method.invoke(SystemProperties.class, new Object[]{key, value});
        } catch (Exception e) {
            e_2.logError("DeviceUtils", "Reflect exception : " + e.toString());
        }
        e_2.logDebug("DeviceUtils", key + " :value = " + value);
        return value;
    }
}
