/*
 * Static helpers for a live-wallpaper process: tagged logging wrappers, ROM, OS and feature checks
 * read by reflection, app metadata and system settings, bitmap and file I/O, font loading,
 * analytics events, and a mask pipeline that turns a binary mask bitmap into lattice-vertex
 * weights. Version checks share the lazily filled mergedRomVersion and featureVersion fields, so
 * the first call pays for the reflective lookup and later calls reuse the value. The mask path
 * runs createGradientMask, then labelConnectedComponents, then distanceTransform1D on rows and
 * then columns, and ends in computeLatticeWeights. It leaves its gradient, size and scaled crop in
 * the static mask fields and its distance statistics in globalMaxDistance and normByDiagonal.
 */
package app.log;

import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;

import app.cache.CacheStore;

import com.torviria.core.utils.k_2;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.data.bean.ReverseSupportBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import animation2.EffectStrategy;
import animation2.SpringLatticeEffectStrategy;

import app.galmelix.WallpaperDataManager;
import app.galmelix.WallpaperServiceBase;
import app.graphics.TypefaceLoader;
import app.lifecycle.WaterEffectStrategy;
import app.media.CodecInfoHolder;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.WallpaperTaskManager;


import app.render.RenderConfig;

import dispatch.SensorEventDispatch;

import effects.water.WaterLorraDexConfig;

import log.LogFormatter;
import app.reflect.FoldWallpaperUtils;

import app.image.ImageSource;

import sensordata.FontFamilyEntry;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParserException;

import vivo.util.VLog;

/**
 * Declared abstract and holds only static members, so callers use it without an instance.
 */
public abstract class WallpaperUtils {

    public static IBinder binder;

    // 渐变 mask 缓存
    public static int[] maskPixels;
    /**
     * Crop rectangle from the last createGradientMask call, already scaled into downsampled-mask
     * coordinates, or null when the caller passed no usable crop.
     */
    public static Rect maskCropRect;
    /**
     * Size of the downsampled mask that maskPixels describes, so maskPixels.length equals
     * maskWidth * maskHeight after each createGradientMask call.
     */
    public static int maskWidth;
    public static int maskHeight;

    public static int secondaryWidth;
    public static int secondaryHeight;
    public static Rect secondaryCropRect;
    public static int secondaryCols;
    public static int secondaryRows;
    public static int secondaryMode;

    /**
     * Largest Euclidean distance, in downsampled pixels, from any kept mask pixel to the nearest
     * background pixel; the square root of the largest squared value from the distance transform,
     * or 0 when no pixel is kept.
     */
    public static float globalMaxDistance;
    /**
     * globalMaxDistance divided by the downsampled mask's diagonal; for a 300x400 mask the
     * diagonal is 500, so a max distance of 50 gives 0.1.
     */
    public static float normByDiagonal;

    /**
     * Set before the lookup in isFeatureSupported, so a failing or non-numeric lookup is never
     * retried and featureVersion keeps -1.
     */
    public static boolean featureVersionLoaded;
    public static float featureVersion = -1.0f;

    /**
     * -1 marks "not computed yet" for getMergedRomVersion; a computed result of exactly -1 is
     * therefore recomputed on the next call.
     */
    public static float mergedRomVersion = -1.0f;

    /**
     * Only logDebugIfEnabled reads this flag; every other logger here writes regardless.
     */
    public static boolean debugLogEnabled = true;

    /**
     * The Android Log wrappers pass the tag through getLogTag, while the LV_SDK_ wrappers below
     * write to VLog with a literal prefix, so the two families produce differently tagged output
     * for the same tag argument.
     */
    public static void logDebug(String tag, String message) {
        Log.d(getLogTag(tag), message);
    }

    public static void logError(String tag, String message) {
        Log.e(getLogTag(tag), message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        logErrorWithThrowable(tag, message, throwable);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        Log.e(getLogTag(tag), message, throwable);
    }

    /**
     * Takes the exception first and the tag second, the opposite order from logErrorWithThrowable.
     */
    public static void logErrorWithException(Exception e, String tag, String message) {
        VLog.e("LV_SDK_" + tag, message, e);
    }

    public static void logWarn(String tag, String message) {
        Log.w(getLogTag(tag), message);
    }

    public static void logSdkInfo(String tag, String message) {
        VLog.i("LV_SDK_" + tag, message);
    }

    public static void logSdkWarn(String tag, String message) {
        VLog.w("LV_SDK_" + tag, message);
    }

    public static void logSdkWarnWithException(Exception e, String tag, String message) {
        VLog.w("LV_SDK_" + tag, message, e);
    }

    public static void logSdkDebug(String tag, String message) {
        VLog.d("LV_SDK_" + tag, message);
    }

    public static void logSdkError(String tag, String message) {
        VLog.e("LV_SDK_" + tag, message);
    }

    /**
     * The short aliases from here to logError's aliases only forward to a base logger and add no
     * formatting of their own.
     */
    public static void logLvSdkInfo(String tag, String message) {
        logSdkInfo(tag, message);
    }

    public static void logVLogD(String tag, String message) {
        logVLogDebug(tag, message);
    }

    public static void logVLogDebug(String tag, String message) {
        logSdkDebug(tag, message);
    }

    public static void logVLogError(String tag, String message) {
        logSdkError(tag, message);
    }

    public static void logVLogWarn(String tag, String message) {
        logSdkWarn(tag, message);
    }

    public static void logVLogInfo(String tag, String message) {
        logSdkInfo(tag, message);
    }

    public static void logException(Exception e, String tag, String message) {
        logErrorWithException(e, tag, message);
    }

    public static void logWarningWithException(Exception e, String tag, String message) {
        logSdkWarnWithException(e, tag, message);
    }

    public static void logWarning(String tag, String message) {
        logWarn(tag, message);
    }

    public static void logI(String tag, String message) {
        logInfo(tag, message);
    }

    public static void LOGI(String tag, String message) {
        logInfo(tag, message);
    }

    public static void logMessage(String tag, String message) {
        logInfo(tag, message);
    }

    public static void info(String tag, String message) {
        logInfo(tag, message);
    }

    public static void logD(String tag, String message) {
        logDebug(tag, message);
    }

    public static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    public static void log(String tag, String message) {
        logDebug(tag, message);
    }

    public static void logE(String tag, String message) {
        logError(tag, message);
    }

    public static void LOGE(String tag, String message) {
        logError(tag, message);
    }

    public static void error(String tag, String message) {
        logError(tag, message);
    }

    /**
     * Argument order differs from logFloat's name order only in intent: logValue("alpha=", 0.5f,
     * tag) logs "alpha=0.5" at debug level under tag.
     */
    public static void logValue(String prefix, float value, String tag) {
        logFloat(prefix, value, tag);
    }

    /**
     * Fixed-tag debug channel; logDiag forwards here, while logState goes to the verbose channel
     * in logVerbose under the same tag.
     */
    public static void logMiroZoDebug(String message) {
        logDebug("MiroZo", message);
    }

    public static void logDiag(String message) {
        logMiroZoDebug(message);
    }

    public static void logState(String message) {
        logVerbose(message);
    }

    /**
     * Reaches the window manager service by reflection and asks for the initial density of display
     * 0, then turns dpi into a scale factor relative to 160; 480 dpi gives 3.0. On any failure
     * density stays -1, so the result is -1/160 = -0.00625 and callers must treat negative values
     * as unavailable.
     */
    public static float getDefaultDisplayDensity() {
        int density = -1;
        try {
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method method = cls.getMethod("getWindowManagerService", new Class[0]);
            method.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object invokeObject = method.invoke(cls, new Object[0]);
            Method method2 = invokeObject.getClass().getMethod("getInitialDisplayDensity", new Class[]{Integer.TYPE});
            method2.setAccessible(true);
            density = ((Integer) method2.invoke(invokeObject, new Object[]{0})).intValue();
        } catch (Exception e) {
            androidx.exifinterface.media.a_2.logErrorWithException(e, "getDefaultDisplayDensity,", "WallpaperUtils");
            density = -1;
        }
        return ((float) density) / 160.0f;
    }

    /**
     * Returns 0 when the context has no display; the real size is read only for the log line and
     * does not affect the result.
     */
    public static int getDisplayIdFromContext(Context lContext) {
        Display activeDisplay = lContext.getDisplay();
        if (activeDisplay == null) {
            return 0;
        }
        int displayID = activeDisplay.getDisplayId();
        Point lPoint = new Point();
        activeDisplay.getRealSize(lPoint);
        LogFormatter.appendIntAndLog(androidx.exifinterface.media.a_2.buildWithInt(displayID, "[getDisplayIdFromContext] displayId->", ", width->")
                .append(lPoint.x).append(", height->"), lPoint.y, "WallpaperUtils");
        return displayID;
    }

    /**
     * Asks FtFeature by reflection whether the feature is supported and, only if so, reads its
     * feature_version attribute with "-1" as the default. Returns null when the feature is
     * unsupported or any reflective step throws. The attribute comes back as Object, and
     * isFeatureSupported uses it only when it is a String.
     */
    public static Object getFeatureValue() {
        try {
            Class<?> cls = Class.forName("android.util.FtFeature");
            Method declaredMethod = cls.getDeclaredMethod("isFeatureSupport", new Class[]{String.class});
            declaredMethod.setAccessible(true);
            Boolean bool = (Boolean) declaredMethod.invoke((Object) null, new Object[]{"vivo.software.torviria.feature"});
            if (bool != null && bool.booleanValue()) {
                Method declaredMethod2 = cls.getDeclaredMethod("getFeatureAttribute", new Class[]{String.class, String.class, String.class});
                declaredMethod2.setAccessible(true);
                return declaredMethod2.invoke(cls, new Object[]{"vivo.software.torviria.feature", "feature_version", "-1"});
            }
        } catch (Exception unused) {
            if (k_2.a) {
                k_2.b("VFeatureUtils", "getFeatureValue failed vivo.software.torviria.feature");
            }
        }
        return null;
    }

    /**
     * Computes once and caches. Metadata "-1" means unlimited (Float.MAX_VALUE). Otherwise
     * domestic devices and overseas "vos" take the larger of the metadata value and
     * f_2.getRomVersion(), and any other overseas OS gets 1.0. For example, metadata "12" with a
     * ROM version of 13 on a domestic device caches 13.
     */
    public static float getMergedRomVersion(Context context) {
        Object limitValue;
        // A null context skips the lookup and returns the current cache, which is still -1 if
        // nothing has been computed before.
        if (mergedRomVersion == -1.0f && context != null) {
            try {
                // PackageManager.GET_META_DATA is needed for metaData to be filled.
                BaseBundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (bundle != null && (limitValue = bundle.get("torviria.version.limit")) != null) {
                    String versionLimit = limitValue.toString();
                    if (!TextUtils.isEmpty(versionLimit)) {
                        // A non-numeric value throws NumberFormatException here, which the catch
                        // below turns into the fallback to f_2.getRomVersion().
                        if (Float.parseFloat(versionLimit) == -1.0f) {
                            mergedRomVersion = Float.MAX_VALUE;
                        } else if (!com.torviria.core.utils.f_2.isOverseas() || TextUtils.equals(getRomOsName(), "vos")) {
                            mergedRomVersion = Math.max(Float.parseFloat(versionLimit), com.torviria.core.utils.f_2.getRomVersion());
                        } else {
                            k_2.g("overseas is not vos");
                            mergedRomVersion = 1.0f;
                        }
                        k_2.g("getMergedRomVersion sMergedRomVersion : " + mergedRomVersion + " , vcore_7.0.0.11");
                        return mergedRomVersion;
                    }
                }
            } catch (Exception e) {
                k_2.d(e, "VRomVersionUtils", "getMergedRomVersion error = ");
            }
            // Missing metadata, an empty value or a parse failure all fall through to f_2.getRomVersion().
            mergedRomVersion = com.torviria.core.utils.f_2.getRomVersion();
        }
        return mergedRomVersion;
    }

    /**
     * Unlike getRomOsName, nothing is cached: each call repeats the reflective lookup and falls
     * back to "Funtouch" on failure.
     */
    public static String getOsName() {
        String defaultOsName = "Funtouch";
        try {
            defaultOsName = (String) Class.forName("android.os.FtBuild").getDeclaredMethod("getOsName", new Class[0]).invoke((Object) null, new Object[0]);
            com.bumptech.glide.e_2.logDebug("WallpaperUtils", "getOsName: currentOsName " + defaultOsName);
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("WallpaperUtils", "getOsName error", e);
        }
        return defaultOsName;
    }

    public static String getWallpaperClassName(String className) {
        return LogFormatter.concat("com.vivo.livewallpaper.box.wallpaper.", className);
    }

    /**
     * On foldable devices one trailing digit is stripped before the package prefix is added, so
     * "Water2" becomes "Water" and "Water12" becomes "Water1". Other device types keep the name
     * unchanged. On a foldable device className must be non-empty, or charAt(-1) throws
     * StringIndexOutOfBoundsException.
     */
    public static String getFoldableWallpaperClassName(String className) {
        String deviceType = DeviceUtils.getDeviceType();
        if ("foldable".equals(deviceType)) {
            if (Character.isDigit(className.charAt(className.length() - 1))) {
                String lClassName = className.substring(0, className.length() - 1);
                return getWallpaperClassName(lClassName);
            }
        }
        return getWallpaperClassName(className);
    }

    /**
     * Writes at info level under a fixed tag; the message is not passed through getLogTag.
     */
    public static void logResponsiveDebug(String message) {
        VLog.i("ResponsiveDebug/GridLayout", message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(getLogTag(tag), message);
    }

    /**
     * Returns true only when every step succeeds: renderConfig and context are present, the source
     * id exists, the wallpaper is recorded as applied to the lock screen, the matching secure
     * setting holds JSON, and its isDeepOpened field reads 0. renderConfig must be a
     * WallpaperDataManager, or the cast throws ClassCastException.
     */
    public static boolean isDeepOpen(boolean isFoldDevice, boolean isSmallScreen, boolean isCameraDevice, RenderConfig renderConfig, String wallpaperClassName, Context context) {
        boolean isDeepOpen = false;
        if (renderConfig == null || context == null) {
            com.bumptech.glide.e_2.logError("WallpaperUtils", "[isDeepOpen] dataManager or context is null");
            return false;
        } else {
            SourceIdBean sourceIdBean = ((WallpaperDataManager) renderConfig).getSourceIdBean();
            if (sourceIdBean == null) {
                com.bumptech.glide.e_2.logError("WallpaperUtils", "[isDeepOpen] sourceIdBean is null");
                return false;
            }
            // The applied check uses the secondary lock key only for a small screen on a foldable
            // device, and the main lock key in every other case, including camera devices, which
            // read the landscape key below.
            boolean isWallpaperApplied = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, wallpaperClassName, isFoldDevice && isSmallScreen ? "wallpaper_apply_info_secondary_lock" : "wallpaper_apply_info_lock");
            StringBuilder logBuilder = LogFormatter.newBuilder("[isDeepOpen] applyInLock = ", ", mResId = ", isWallpaperApplied);
            logBuilder.append(sourceIdBean.resId);
            logBuilder.append(", isFoldDevice = ");
            logBuilder.append(isFoldDevice);
            logBuilder.append(", isSmallScreen = ");
            LogFormatter.appendBooleanAndLog(logBuilder, isSmallScreen, "WallpaperUtils");
            if (!isWallpaperApplied) {
                return false;
            }
            String templateJson = null;
            if (isFoldDevice) {
                if (isSmallScreen) {
                    templateJson = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary_lock");
                } else {
                    templateJson = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
                }
            } else if (isCameraDevice) {
                templateJson = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock_land");
            } else {
                templateJson = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
            }
            com.bumptech.glide.e_2.logInfo("WallpaperUtils", "[isDeepOpen]:" + templateJson);
            if (TextUtils.isEmpty(templateJson)) {
                com.bumptech.glide.e_2.logWarn("WallpaperUtils", "[isDeepOpen]: fail to get template json");
                return false;
            }
            try {
                // Any parse failure or non-numeric field is caught below and leaves the result
                // false. A present field with value 0 is the only case that sets true; 1 or any
                // other number stays false.
                JsonElement val = com.bumptech.glide.c_2.parseString(templateJson).getAsJsonObject().get("isDeepOpened");
                if (val != null) {
                    if (val.getAsInt() == 0) {
                        isDeepOpen = true;
                    }
                } else {
                    com.bumptech.glide.e_2.logWarn("WallpaperUtils", "[isDeepOpen]: fail to get isDeepOpened value");
                }
            } catch (Exception e) {
                com.bumptech.glide.e_2.logErrorWithThrowable("WallpaperUtils", "[isDeepOpen]: fail to parse json string", e);
            }
            LogFormatter.infoWithFlag("[isDeepOpen]:", "WallpaperUtils", isDeepOpen);
            return isDeepOpen;
        }
    }

    public static boolean isLiveEffectSupported(Context context) {
        // On f_2.isOverseas() devices or merged versions below 16 the ROM version check decides; everything
        // else counts as supported.
        if (com.torviria.core.utils.f_2.isOverseas() || getMergedRomVersion(context) < 16.0f) {
            // Example: a domestic device with merged version 15.5 lands here, and
            // isSupportedRomVersion on a "funtouch" ROM then returns true because 15.5 > 15.
            return isSupportedRomVersion(context);
        }
        return true;
    }

    /**
     * Domestic devices with a merged version of 17 or more pass straight away. Every other case
     * needs f_2.hasRomVersion(): "vos" then needs at least 8, "funtouch" needs at least 17, and
     * any other OS name fails.
     */
    public static boolean isSupportedRom(Context context) {
        if (com.torviria.core.utils.f_2.isOverseas() || getMergedRomVersion(context) < 17.0f) {
            if (com.torviria.core.utils.f_2.hasRomVersion()) {
                String romOsName = getRomOsName();
                if (FoldWallpaperUtils.equalsIgnoreCaseStr("vos", romOsName)) {
                    return getMergedRomVersion(context) >= 8.0f;
                }
                // Domestic devices at 17 or above have already returned true, so this branch can
                // only pass on overseas devices.
                if (FoldWallpaperUtils.equalsIgnoreCaseStr("funtouch", romOsName) && getMergedRomVersion(context) >= 17.0f) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static boolean fileExists(String path) {
        if (path == null) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Compares the cached feature version with 16.1: "16.1" or "17" passes, while "16.0", a
     * non-String value or an unparseable string, which leaves -1, fails.
     */
    public static boolean isFeatureSupported() {
        float lFloat;
        if (featureVersionLoaded) {
            lFloat = featureVersion;
        } else {
            featureVersionLoaded = true;
            try {
                Object value = getFeatureValue();
                if (value instanceof String) {
                    featureVersion = Float.parseFloat((String) value);
                }
            } catch (Exception ignored) {
            }
            lFloat = featureVersion;
        }
        return lFloat >= 16.1f;
    }

    /**
     * Uses strict thresholds: "vos" needs a merged version above 6 and "funtouch" above 15, so
     * exactly 15.0 fails. Without a ROM version, or with any other OS name, it returns false.
     */
    public static boolean isSupportedRomVersion(Context context) {
        if (!com.torviria.core.utils.f_2.hasRomVersion()) {
            return false;
        }
        String romOsName = getRomOsName();
        if (FoldWallpaperUtils.equalsIgnoreCaseStr("vos", romOsName)) {
            return getMergedRomVersion(context) > 6.0f;
        }
        if (!FoldWallpaperUtils.equalsIgnoreCaseStr("funtouch", romOsName) || getMergedRomVersion(context) <= 15.0f) {
            return false;
        }
        return true;
    }

    /**
     * Writes the bitmap as PNG into the fixed background directory, creating the directory on
     * first use. Android ignores the quality argument for lossless PNG. If an exception is thrown,
     * the possibly partial file is deleted. The finally block flushes and closes, and both helpers
     * skip a null stream left by an early failure.
     */
    public static void saveBitmapToBackground(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            com.bumptech.glide.e_2.logWarn("FileUtils", "saveBitmap(), bitmap is null.");
            return;
        }
        if (!fileExists("/data/bbkcore/background/")) {
            try {
                File lFile = new File("/data/bbkcore/background/");
                if (!lFile.exists() && !lFile.mkdirs()) {
                    com.bumptech.glide.e_2.logError("FileUtils", "mkdir failed: " + lFile.getAbsolutePath() + " exists: " + lFile.exists());
                }
            } catch (Exception e) {
                com.bumptech.glide.e_2.logErrorWithThrowable("FileUtils", "createDir Exception:", e);
            }
        }
        // The directory string already ends in a slash, so the joined path contains a double
        // separator; java.io.File normalizes duplicate separators on construction.
        String path = androidx.exifinterface.media.a_2.finishWithString(new StringBuilder("/data/bbkcore/background/"), File.separator, filePath);
        File lFile2 = new File(path);
        FileOutputStream lOutputStream = null;
        try {
            if (!lFile2.exists()) {
                lFile2.createNewFile();
            }
            lOutputStream = new FileOutputStream(lFile2);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, lOutputStream);
        } catch (Exception e2) {
            deleteFile(lFile2);
            com.bumptech.glide.e_2.logInfo("FileUtils", "saveBitmap failed :" + e2);
        } finally {
            flushQuietly(lOutputStream);
            closeQuietly(lOutputStream);
        }
    }

    /**
     * Same write and cleanup as saveBitmapToBackground, but no directory is created, so a missing
     * parent makes createNewFile throw IOException, which leads to deleteFile and a log line.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            com.bumptech.glide.e_2.logWarn("FileUtils", "saveBitmap(), bitmap is null.");
            return;
        }
        File lFile = new File(filePath);
        FileOutputStream lOutputStream = null;
        try {
            if (!lFile.exists()) {
                lFile.createNewFile();
            }
            lOutputStream = new FileOutputStream(lFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, lOutputStream);
        } catch (Exception e) {
            deleteFile(lFile);
            com.bumptech.glide.e_2.logInfo("FileUtils", "saveBitmap failed :" + e);
        } finally {
            flushQuietly(lOutputStream);
            closeQuietly(lOutputStream);
        }
    }

    /**
     * Needs WallpaperApplication.appContext to be set before the first call, since the
     * KeyguardManager is looked up through it on every call.
     */
    public static boolean isKeyguardLocked() {
        boolean isKeyguardLocked = WallpaperApplication.appContext.getSystemService(KeyguardManager.class).isKeyguardLocked();
        LogFormatter.infoWithFlag("[isKeyguardLocked] isKeyguardLocked=", "WallpaperUtils", isKeyguardLocked);
        return isKeyguardLocked;
    }

    /**
     * Strict: exactly 15.0 returns false.
     */
    public static boolean isBelow15(float value) {
        return value < 15.0f;
    }

    /** ROM 14 and later count as new; 13.5 and before keep the older styling. */
    public static boolean isNewRomVersion(float value) {
        return value >= 14.0f;
    }

    /**
     * Both this and isRomVersionSupported only forward to the 14.0 threshold in isNewRomVersion.
     */
    public static boolean isRomVersionAtLeast(float value) {
        return isNewRomVersion(value);
    }

    public static boolean isRomVersionSupported(float value) {
        return isNewRomVersion(value);
    }

    public static float getRomVersion(Context context) {
        return getMergedRomVersion(context);
    }

    public static boolean isIndentRefreshSupported(Context context) {
        return isSupportedRom(context);
    }

    /** Starting while the keyguard is locked is a boot-up start: the lock frame shows first. */
    public static boolean isBootUpStart() {
        return isKeyguardLocked();
    }

    public static String getOsType() {
        return getRomOsName();
    }

    /**
     * Only a system property value of exactly 1 enables the reverse animation; an unset property
     * reads as 0, and any exception also yields false.
     */
    public static boolean isSupportReverseAnim() {
        boolean isSupport = false;
        int value = -1;
        try {
            value = SystemProperties.getInt("ro.vivo.launcher_keyguard_aod.anim", 0);
            if (value == 1) {
                isSupport = true;
            }
            com.bumptech.glide.e_2.logInfo("ReverseAnimUtils", "isSupportReverseAnim isSupport:" + isSupport + ", value:" + value);
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("ReverseAnimUtils", "isSupportReverseAnim Exception:", e);
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * Type 1 reads from the app's assets, and any other type reads from a file path; both decode
     * the bytes with the platform default charset. The asset branch returns null when context is
     * null or reading fails before the buffer exists. The file branch allocates its buffer before
     * opening, so a missing file, with length 0, returns "" rather than null. A read that fails
     * after allocation returns a string built from the zero-filled or partly filled buffer.
     */
    public static String readResourceAsString(Context context, ImageSource lGImageSource) {
        String content = null;
        if (lGImageSource.type == 1) {
            byte[] lBuffer = null;
            if (context == null) {
                com.bumptech.glide.e_2.logError("RasterUtil", "readSystemResource: error-1");
            } else {
                InputStream is = null;
                try {
                    is = context.getAssets().open(lGImageSource.path);
                    if (is != null) {
                        // The buffer size comes from available() and is filled by one read() call;
                        // the read's return count is not checked.
                        int available = is.available();
                        com.bumptech.glide.e_2.logDebug("RasterUtil", "readSystemResource: length:" + available);
                        lBuffer = new byte[available];
                        is.read(lBuffer);
                        is.close();
                    }
                } catch (IOException e) {
                    com.bumptech.glide.e_2.logErrorWithThrowable("RasterUtil", "readSystemResource: error-2", (Throwable) e);
                } catch (Throwable ignored) {
                    // 其他异常只关闭流，不向外抛出
                }
                // This second close follows the one inside the try; Closeable.close has no effect
                // on an already-closed stream, so the extra call is harmless.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e3) {
                        com.bumptech.glide.e_2.logErrorWithThrowable("RasterUtil", "readSystemResource: error-3", (Throwable) e3);
                    }
                }
            }
            if (lBuffer != null) {
                content = new String(lBuffer);
            }
            return content;
        }
        DataInputStream lDataInputStream = null;
        byte[] lBuffer2 = null;
        try {
            File lFile = new File(lGImageSource.path);
            // The file length is cast to int; for a missing file File.length() is 0, which is why
            // that case ends as an empty string.
            lBuffer2 = new byte[((int) lFile.length())];
            lDataInputStream = new DataInputStream(new FileInputStream(lFile));
            lDataInputStream.readFully(lBuffer2);
            lDataInputStream.close();
        } catch (IOException e4) {
            com.bumptech.glide.e_2.logErrorWithThrowable("RasterUtil", "readDownloadResource: error-1", (Throwable) e4);
        } catch (Throwable ignored) {
            // 其他异常只关闭流，不向外抛出
        }
        if (lDataInputStream != null) {
            try {
                lDataInputStream.close();
            } catch (IOException e6) {
                com.bumptech.glide.e_2.logErrorWithThrowable("RasterUtil", "readDownloadResource: error-2", (Throwable) e6);
            }
        }
        if (lBuffer2 != null) {
            content = new String(lBuffer2);
        }
        return content;
    }

    /**
     * Resolves the font path, then takes one of three routes: non-"res/" paths fail, a cached
     * typeface is returned, or the resource is parsed as an XML font family or a single font file.
     * Successes are posted to the callback on the main looper through SensorEventDispatch, and
     * failures post -3. At the end the typeface is returned, or null when a callback exists or
     * skipParse is set; otherwise NotFoundException is thrown.
     */
    public static Typeface loadFont(Context context, int resId, TypedValue value, int style, WallpaperDisplayHelper lFontCallback, boolean syncFetch, boolean skipParse) {
        Resources wrapper = context.getResources();
        wrapper.getValue(resId, value, true);
        CharSequence charSequence = value.string;
        // A resource value without a string, such as a color or dimension, cannot name a font
        // file, so it is rejected immediately.
        if (charSequence == null) {
            throw new Resources.NotFoundException("Resource \"" + wrapper.getResourceName(resId) + "\" (" + Integer.toHexString(resId) + ") is not a Font: " + value);
        }
        String lFontPath = charSequence.toString();
        Typeface lTypeface = null;
        if (!lFontPath.startsWith("res/")) {
            if (lFontCallback != null) {
                lFontCallback.postOnMainLooper(-3);
            }
        } else {
            Typeface lCached = (Typeface) TypefaceLoader.typefaceCache.get(TypefaceLoader.buildCacheKey(wrapper, resId, style));
            if (lCached != null) {
                if (lFontCallback != null) {
                    new Handler(Looper.getMainLooper()).post(new SensorEventDispatch(9, lFontCallback, lCached));
                }
                lTypeface = lCached;
            } else if (!skipParse) {
                try {
                    if (lFontPath.toLowerCase().endsWith(".xml")) {
                        FontFamilyEntry lFontFamily = com.torviria.core.utils.f_2.parseFontFamily(wrapper.getXml(resId), wrapper);
                        if (lFontFamily == null) {
                            Log.e("ResourcesCompat", "Failed to find font-family tag");
                            if (lFontCallback != null) {
                                lFontCallback.postOnMainLooper(-3);
                            }
                        } else {
                            lTypeface = TypefaceLoader.loadTypeface(context, lFontFamily, wrapper, resId, style, lFontCallback, syncFetch);
                        }
                    } else {
                        Typeface lTypeface4 = TypefaceLoader.createFromResource(wrapper, resId, style);
                        if (lFontCallback != null) {
                            if (lTypeface4 != null) {
                                new Handler(Looper.getMainLooper()).post(new SensorEventDispatch(9, lFontCallback, lTypeface4));
                            } else {
                                lFontCallback.postOnMainLooper(-3);
                            }
                        }
                        lTypeface = lTypeface4;
                    }
                } catch (XmlPullParserException e) {
                    Log.e("ResourcesCompat", "Failed to parse xml resource ".concat(lFontPath), e);
                    if (lFontCallback != null) {
                        lFontCallback.postOnMainLooper(-3);
                    }
                } catch (IOException e2) {
                    Log.e("ResourcesCompat", "Failed to read xml resource ".concat(lFontPath), e2);
                    if (lFontCallback != null) {
                        lFontCallback.postOnMainLooper(-3);
                    }
                }
            }
        }
        // Example: a cache miss whose parse fails, with no callback and skipParse false, reaches
        // the throw; the same failure with a callback returns null and relies on the -3 already
        // posted.
        if (lTypeface != null || lFontCallback != null || skipParse) {
            return lTypeface;
        }
        throw new Resources.NotFoundException("Font resource ID #0x" + Integer.toHexString(resId) + " could not be retrieved.");
    }

    /**
     * Deletes depth-first: a directory's children are removed recursively before the directory
     * itself. For plain files, the later delete call runs a second time and simply returns false.
     * Exceptions are logged and stop the remaining deletions.
     */
    public static void deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File lFile : files) {
                            deleteFile(lFile);
                        }
                    }
                }
                file.delete();
            }
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("FileUtils", "deleteFile Exception:", e);
        }
    }

    /**
     * Null entries are skipped, and a flush exception is logged without stopping the remaining
     * flushables; closeQuietly follows the same rule for closing.
     */
    public static void flushQuietly(Flushable... flushableArr) {
        if (flushableArr.length != 0) {
            for (Flushable flushable : flushableArr) {
                if (flushable != null) {
                    try {
                        flushable.flush();
                    } catch (Exception e) {
                        com.bumptech.glide.e_2.logErrorWithThrowable("FileUtils", "flush Exception:", e);
                    }
                }
            }
        }
    }

    public static void closeQuietly(Closeable... closeableArr) {
        if (closeableArr.length != 0) {
            for (Closeable closeable : closeableArr) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (Exception e) {
                        com.bumptech.glide.e_2.logErrorWithThrowable("FileUtils", "close Exception:", e);
                    }
                }
            }
        }
    }

    /**
     * Caches both the reflective Method and the name in fields of f_2. An empty or null result is
     * not treated as cached, so the lookup repeats on the next call. Any exception caches
     * "Funtouch", so later calls return it without retrying.
     */
    public static String getRomOsName() {
        try {
            if (!TextUtils.isEmpty(com.torviria.core.utils.f_2.romOsName)) {
                return com.torviria.core.utils.f_2.romOsName;
            }
            if (com.torviria.core.utils.f_2.getOsNameMethod == null) {
                com.torviria.core.utils.f_2.getOsNameMethod = Class.forName("android.os.FtBuild").getDeclaredMethod("getOsName", new Class[0]);
            }
            com.torviria.core.utils.f_2.romOsName = (String) com.torviria.core.utils.f_2.getOsNameMethod.invoke((Object) null, new Object[0]);
            return com.torviria.core.utils.f_2.romOsName;
        } catch (Exception unused) {
            com.torviria.core.utils.f_2.romOsName = "Funtouch";
            return "Funtouch";
        }
    }

    /**
     * 返回与 key 相同的已存键；或与 key 互为后缀、较短者含 "/" 且较短长度大于 10 的已存键。
     */
    public static String findMatchingKey(CacheStore store, String key) {
        if (key != null) {
            HashSet keys;
            synchronized (store) {
                // Copies the key set while holding the store's lock and iterates the copy outside
                // it, so other threads can update the store during matching.
                keys = new HashSet(store.index.entries.keySet());
            }
            // HashSet order is unspecified, so when several stored keys match by suffix, which one
            // is returned is not defined; an exact match returns only if reached first.
            for (String candidate : (HashSet<String>) keys) {
                if (candidate.equals(key)) {
                    return key;
                }
                if (!candidate.endsWith(key) && !key.endsWith(candidate)) {
                    continue;
                }
                // Example: a stored key "cache/img/photo_01.png" and the key "img/photo_01.png"
                // (16 chars, contains "/") match. The key "photo_01.png" does not match, because
                // the shorter string has no slash. Equal-length suffix matches are already exact
                // matches.
                boolean shorterHasSlash = candidate.length() < key.length() ? candidate.indexOf("/") > -1 : key.indexOf("/") > -1;
                int min = Math.min(candidate.length(), key.length());
                if (shorterHasSlash && min > 10) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * 由二值 mask 生成渐变权重：
     * 1. 降采样到 ~512px
     * 2. 二值化 → labelConnectedComponents
     * 3. 欧氏距离变换 (2D EDT) → 平滑渐变
     * 4. 全样本全局最大距离归一化（所有连通域共用同一个 maxD）
     * 5. computeLatticeWeights 从缓存直接采样
     * <p>
     * 光效强度仅由与轮廓边缘的距离决定，不受连通域大小/形状影响。
     *
     * @param maskSource 输入 mask
     * @param cropRect   原始图像坐标下的裁剪区域（可为 null）
     * @param cols       晶格列数
     * @param rows       晶格行数
     * @return 晶格顶点级权重数组，cols 或 rows 非正时为 null
     */
    public static float[] createGradientMask(Bitmap maskSource, Rect cropRect, int cols, int rows) {
        // Checked before the bitmap is touched, so a non-positive lattice size returns null with
        // no change to the static cache.
        if (cols <= 0 || rows <= 0) return null;

        int origW = maskSource.getWidth();
        int origH = maskSource.getHeight();

        int srcW = maskSource.getWidth();
        int srcH = maskSource.getHeight();
        Bitmap downsampled = maskSource;
        int maxSize = 512;
        // Example: 2048x1024 gives scale 512/2048 = 0.25 and a 512x256 copy, while 400x300 is used
        // as is. Only the longer side is capped, so aspect ratio is kept up to rounding.
        if (srcW > maxSize || srcH > maxSize) {
            float scale = (float) maxSize / Math.max(srcW, srcH);
            int newW = Math.round(srcW * scale);
            int newH = Math.round(srcH * scale);
            downsampled = Bitmap.createScaledBitmap(maskSource, newW, newH, true);
        }

        int mW = downsampled.getWidth();
        int mH = downsampled.getHeight();
        // These ratios map original-image coordinates, used by cropRect, into downsampled pixels.
        float lScaleX = (float) mW / origW;
        float lScaleY = (float) mH / origH;

        int[] pixels = new int[mW * mH];
        downsampled.getPixels(pixels, 0, mW, 0, 0, mW, mH);

        int[] binarized = new int[mW * mH];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Luma from the standard 0.299/0.587/0.114 weights, thresholded at 30: pure red
            // (255,0,0) gives 76 and is lit, while (0,0,200) gives 22 and counts as background.
            int gray = (int) (Color.blue(c) * 0.114 + (Color.green(c) * 0.587 + Color.red(c) * 0.299));
            binarized[i] = gray >= 30 ? 255 : 0;
        }

        if (pixels.length != mW * mH) {
            throw new IllegalArgumentException("pixels array must be equal to width * height");
        }

        int[] regionLabels = new int[mW * mH];
        // The returned array keeps only components of at least 10 pixels, and regionLabels
        // receives their root labels, with 0 for dropped or background pixels.
        int[] binarizeCopy = labelConnectedComponents(mW, mH, binarized, regionLabels);

        // mask 全部点亮（没有背景像素）时清空边框像素，使距离变换有背景可依
        boolean allLit = true;
        for (int value : binarizeCopy) {
            if (value == 0) {
                allLit = false;
                break;
            }
        }
        // Clearing the one-pixel border gives the distance transform zero-distance seeds, so
        // values grow inward from the image edge instead of staying at the initial value
        // everywhere.
        if (allLit) {
            binarizeCopy = binarizeCopy.clone();
            for (int x = 0; x < mW; x++) {
                binarizeCopy[x] = 0;
                binarizeCopy[(mH - 1) * mW + x] = 0;
            }
            for (int y = 0; y < mH; y++) {
                binarizeCopy[y * mW] = 0;
                binarizeCopy[y * mW + mW - 1] = 0;
            }
            regionLabels = new int[mW * mH];
            // Re-labels because clearing the border can split or shrink components; regionLabels
            // must reflect the cleared mask for the max-distance scan below.
            labelConnectedComponents(mW, mH, binarizeCopy, regionLabels);
        }

        // 2D 距离变换
        // 初始化：0=背景, INF=mask内部
        int size = mW * mH;
        float[] distField = new float[size];
        // Background starts at 0 and mask pixels at the pixel count; the transforms below replace
        // these with squared distances to the nearest background pixel.
        float INF = (float) size;
        for (int i = 0; i < size; i++) {
            distField[i] = binarizeCopy[i] != 0 ? INF : 0f;
        }

        int maxDim = Math.max(mW, mH);
        float[] tmpOut = new float[maxDim];
        int[] v = new int[maxDim];
        // z needs one more slot than v because distanceTransform1D writes z[k + 1] after each new
        // parabola.
        float[] z = new float[maxDim + 1];
        float[] tmp = new float[maxDim];

        // 逐行 1D EDT
        for (int y = 0; y < mH; y++) {
            int off = y * mW;
            System.arraycopy(distField, off, tmp, 0, mW);
            distanceTransform1D(tmp, mW, tmpOut, v, z);
            System.arraycopy(tmpOut, 0, distField, off, mW);
        }
        // 逐列 1D EDT
        float[] transposed = new float[size];
        for (int y = 0; y < mH; y++) {
            int off = y * mW;
            for (int x = 0; x < mW; x++) {
                transposed[x * mH + y] = distField[off + x];
            }
        }
        for (int x = 0; x < mW; x++) {
            int off = x * mH;
            System.arraycopy(transposed, off, tmp, 0, mH);
            distanceTransform1D(tmp, mH, tmpOut, v, z);
            System.arraycopy(tmpOut, 0, transposed, off, mH);
        }
        for (int x = 0; x < mW; x++) {
            int off = x * mH;
            for (int y = 0; y < mH; y++) {
                distField[y * mW + x] = transposed[off + y];
            }
        }

        // === 全样本全局最大距离归一化 ===
        // 找出全图 mask 最大距离，所有连通域共用同一个 maxD
        float globalMaxD = 0f;
        // Only labelled pixels count, so components dropped for being under 10 pixels do not set
        // the maximum.
        for (int i = 0; i < size; i++) {
            if (regionLabels[i] != 0 && distField[i] > globalMaxD) {
                globalMaxD = distField[i];
            }
        }
        globalMaxDistance = globalMaxD > 0f ? (float) Math.sqrt(globalMaxD) : 0f;

        // 以对角线长度归一化的最大距离
        float diagonal = (float) Math.sqrt((double) mW * mW + (double) mH * mH);
        normByDiagonal = diagonal > 0f ? globalMaxDistance / diagonal : 0f;
        String info = "createGradientMaskGlobalMax: globalMaxDistance=" + globalMaxDistance
                + " normByDiagonal=" + normByDiagonal
                + " (maskSize=" + mW + "x" + mH + ", diagonal=" + diagonal + ")";
        com.bumptech.glide.e_2.logInfo("MaskGradientUtils", info);

        // 生成渐变像素（使用全局统一 maxD）
        int[] grayPixels = new int[size];
        // With no kept pixel, globalMaxD stays 0 and grayPixels remains all zero, which avoids a
        // division by zero.
        if (globalMaxD > 0f) {
            for (int i = 0; i < size; i++) {
                if (regionLabels[i] != 0 && distField[i] > 0f) {
                    // Values are squared, so sqrt(d² / max²) equals d / maxD. Example: d = 5, maxD
                    // = 10 gives sqrt(25/100) = 0.5 and gray 127 after truncation of 127.5.
                    float normalized = (float) Math.sqrt(distField[i] / globalMaxD);
                    grayPixels[i] = Math.min(255, (int) (normalized * 255f));
                } else {
                    grayPixels[i] = 0;
                }
            }
        }

        // 回收降采样 bitmap
        if (downsampled != maskSource) downsampled.recycle();

        // 按降采样比例换算裁剪区域
        Rect lDrawRect = null;
        // Example: crop (100,200,1100,1200) on a 2048x1024 source at scale 0.25 becomes
        // (25,50,275,300); the int casts truncate toward zero.
        if (cropRect != null && cropRect.width() > 0 && cropRect.height() > 0) {
            lDrawRect = new Rect(
                    (int) (cropRect.left * lScaleX),
                    (int) (cropRect.top * lScaleY),
                    (int) (cropRect.right * lScaleX),
                    (int) (cropRect.bottom * lScaleY)
            );
        }

        // 缓存结果并计算晶格顶点权重
        maskPixels = grayPixels;
        maskCropRect = lDrawRect;
        maskWidth = mW;
        maskHeight = mH;
        return computeLatticeWeights(grayPixels, mW, mH, lDrawRect, cols, rows);
    }

    /**
     * 1D 欧氏距离变换。
     */
    public static void distanceTransform1D(float[] srcDistance, int n, float[] dstDistance, int[] v, float[] z) {
        v[0] = 0;
        z[0] = Float.NEGATIVE_INFINITY;
        z[1] = Float.POSITIVE_INFINITY;
        int k = 0;
        for (int q = 1; q < n; q++) {
            // Horizontal position where the parabola at q meets the parabola at v[k]; if it lies
            // left of the current boundary, the earlier parabola is hidden and is popped.
            float s = (srcDistance[q] + q * (float) q - (srcDistance[v[k]] + v[k] * (float) v[k])) / (2 * q - 2 * v[k]);
            while (k > 0 && s <= z[k]) {
                k--;
                s = (srcDistance[q] + q * (float) q - (srcDistance[v[k]] + v[k] * (float) v[k])) / (2 * q - 2 * v[k]);
            }
            k++;
            v[k] = q;
            z[k] = s;
            z[k + 1] = Float.POSITIVE_INFINITY;
        }
        k = 0;
        // Second pass walks q left to right, advancing k to the parabola that covers q and
        // evaluating it, so the output is squared distance, not distance.
        for (int q = 0; q < n; q++) {
            while (z[k + 1] < q) k++;
            dstDistance[q] = (q - v[k]) * (q - v[k]) + srcDistance[v[k]];
        }
    }

    /**
     * 对二值遮罩数组进行4连通连通域标注。
     *
     * @param width  图像宽度
     * @param height 图像高度
     * @param binarized  二值 pixel 数组（255=potentially lit, 0=background）
     * @param labels 输出标签数组（预分配 width*height）
     * @return 清理后的二值数组（仅保留像素数不少于 10 的连通域的 255 像素）
     */
    public static int[] labelConnectedComponents(int width, int height, int[] binarized, int[] labels) {
        int total = width * height;
        // 并查集父节点数组，按需扩容
        int[] parent = new int[Math.max(256, total / 4)];
        int nextId = 1;

        // 第一遍：左 + 上连接
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int idx = y * width + x;
                if (binarized[idx] == 0) continue;

                int left = x > 0 ? labels[idx - 1] : 0;
                int up = y > 0 ? labels[idx - width] : 0;

                if (left == 0 && up == 0) {
                    if (nextId >= parent.length) {
                        int[] newP = new int[parent.length * 2];
                        System.arraycopy(parent, 0, newP, 0, parent.length);
                        for (int i = parent.length; i < newP.length; i++) newP[i] = i;
                        parent = newP;
                    }
                    parent[nextId] = nextId;
                    labels[idx] = nextId++;
                } else if (left != 0 && up == 0) {
                    labels[idx] = left;
                } else if (left == 0) {
                    labels[idx] = up;
                } else {
                    // When both neighbours are labelled, the pixel takes the smaller label, and
                    // differing roots are merged so the smaller root becomes the parent, which
                    // keeps roots stable as the lowest id.
                    labels[idx] = Math.min(left, up);
                    if (left != up) {
                        int root1 = left, root2 = up;
                        while (parent[root1] != root1) {
                            // Path halving: each step links a node to its grandparent, shortening
                            // later lookups.
                            root1 = parent[root1] = parent[parent[root1]];
                        }
                        while (parent[root2] != root2) {
                            root2 = parent[root2] = parent[parent[root2]];
                        }
                        if (root1 != root2) {
                            if (root1 < root2) parent[root2] = root1;
                            else parent[root1] = root2;
                        }
                    }
                }
            }
        }

        // 统计每个标签的像素数
        int[] sizes = new int[nextId];
        for (int i = 0; i < total; i++) {
            int lbl = labels[i];
            if (lbl > 0) {
                int root = lbl;
                while (parent[root] != root) {
                    root = parent[root] = parent[parent[root]];
                }
                labels[i] = root;
                sizes[root]++;
            }
        }

        int[] cleansed = new int[total];
        for (int i = 0; i < total; i++) {
            int lbl = labels[i];
            // Components with fewer than 10 pixels are removed from both outputs; a 9-pixel speck
            // leaves 0 in cleansed and 0 in labels.
            if (lbl > 0 && sizes[lbl] >= 10) {
                cleansed[i] = 255;
            } else {
                labels[i] = 0;
            }
        }
        return cleansed;
    }

    /**
     * 从渐变像素按晶格顶点采样权重（像素值 / 255）。
     *
     * @param rawPixels 渐变像素
     * @param width     mask 宽度
     * @param height    mask 高度
     * @param cropRect  采样区域（可为 null）
     * @param cols      晶格列数
     * @param rows      晶格行数
     * @return 权重数组，参数不合法时为 null
     */
    public static float[] computeLatticeWeights(int[] rawPixels, int width, int height, Rect cropRect, int cols, int rows) {
        int size = rawPixels.length;
        int lExpectedSize = height * width;
        com.bumptech.glide.e_2.logInfo("MaskGradientUtils", size + "," + lExpectedSize);
        if (rawPixels.length != lExpectedSize
                || width <= 0 || height <= 0 || cols <= 0 || rows <= 0) {
            return null;
        }

        // === 确定采样区域（应用 cropRect） ===
        int lSampleLeft, lSampleTop, lSampleRight, lSampleBottom;
        // Clamps the crop into the mask so that the region keeps at least one pixel per side; for
        // example, right = 600 on a 512-wide mask becomes 512.
        if (cropRect != null && cropRect.width() > 0 && cropRect.height() > 0) {
            lSampleLeft = Math.max(0, Math.min(cropRect.left, width - 1));
            lSampleTop = Math.max(0, Math.min(cropRect.top, height - 1));
            lSampleRight = Math.max(lSampleLeft + 1, Math.min(cropRect.right, width));
            lSampleBottom = Math.max(lSampleTop + 1, Math.min(cropRect.bottom, height));
            StringBuilder lAreaInfo = androidx.exifinterface.media.a_2.buildWithIntPair(lSampleLeft, lSampleTop,
                    "computeLatticeWeightsFromCache cropRect: [", ",", ",");
            LogFormatter.appendIntFields(lAreaInfo, lSampleRight, ",", lSampleBottom, "] sampleSize=");
            com.bumptech.glide.e_2.logInfo("MaskGradientUtils", lAreaInfo.append(lSampleRight - lSampleLeft)
                    .append("x").append(lSampleBottom - lSampleTop).toString());
        } else {
            com.bumptech.glide.e_2.logInfo("MaskGradientUtils", "computeLatticeWeightsFromCache no cropRect, full " + width + "x" + height);
            lSampleLeft = 0;
            lSampleTop = 0;
            lSampleRight = width;
            lSampleBottom = height;
        }

        int cropW = lSampleRight - lSampleLeft;
        int cropH = lSampleBottom - lSampleTop;

        // === 晶格顶点采样 ===
        float[] latticeWeights = new float[(cols + 1) * (rows + 1)];
        for (int row = 0; row <= rows; row++) {
            for (int col = 0; col <= cols; col++) {
                // Vertices span the crop from its first to its last pixel. Example: left 25, cropW
                // 250, cols 4 gives columns 25, 87, 149, 211 and 274 after truncation.
                int sx = lSampleLeft + (int) ((float) col / cols * (cropW - 1));
                int sy = lSampleTop + (int) ((float) row / rows * (cropH - 1));
                sx = Math.max(0, Math.min(sx, width - 1));
                sy = Math.max(0, Math.min(sy, height - 1));
                latticeWeights[row * (cols + 1) + col] = rawPixels[sy * width + sx] / 255f;
            }
        }
        com.bumptech.glide.e_2.logInfo("MaskGradientUtils",
                "computeLatticeWeightsFromCache done cols=" + cols + " rows=" + rows);
        return latticeWeights;
    }

    /**
     * The default effect selects the spring lattice strategy; any other config uses the water
     * strategy, and both get the same renderer and config.
     */
    public static EffectStrategy createRenderer(GLImageRenderer renderer, WaterLorraDexConfig lorraDexData) {
        if (lorraDexData.isDefaultEffect()) {
            return new SpringLatticeEffectStrategy(renderer, lorraDexData);
        }
        return new WaterEffectStrategy(renderer, lorraDexData);
    }

    /**
     * Builds the subtype and reason by string concatenation; for example, subType 2 and reason 5
     * give "10121_2" and "10121_2_5".
     */
    public static void reportExpose(int eventType, int subType, int reason, String expose) {
        CodecInfoHolder event = new CodecInfoHolder(eventType);
        event.setSubType("10121_" + subType);
        event.setReason("10121_" + subType + "_" + reason);
        // The event is still sent when expose is empty, just without the expose value.
        if (TextUtils.isEmpty(expose)) {
            VLog.e("FFPM", "Error. Your expose param should not be empty !");
        } else {
            ((ContentValues) event.data).put("expose", expose);
        }
        event.sendEvent();
    }

    /**
     * Entries of arrayList become data1, data2 and onward. The index starts at 1, so only the
     * upper bound of 20 can reject one: a 22-entry list stores data1 to data20 and logs two
     * errors. Empty expose or source values are logged and omitted, and the event is still sent.
     */
    public static void reportExposeWithSource(int reason, String expose, String exposeSource, ArrayList<String> arrayList) {
        CodecInfoHolder event = new CodecInfoHolder(1);
        event.setSubType("10121_1");
        event.setReason("10121_1_" + reason);
        if (TextUtils.isEmpty(expose)) {
            VLog.e("FFPM", "Error. Your expose param should not be empty !");
        } else {
            ((ContentValues) event.data).put("expose", expose);
        }
        if (TextUtils.isEmpty(exposeSource)) {
            VLog.e("FFPM", "Error. Your expsrc param should not be empty !");
        } else {
            ((ContentValues) event.data).put("expsrc", exposeSource);
        }
        if (arrayList != null && !arrayList.isEmpty()) {
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                String value = arrayList.get(i2);
                int dataIndex = i2 + 1;
                if (dataIndex >= 0 && dataIndex <= 20) {
                    ((ContentValues) event.data).put("data" + dataIndex, value);
                } else {
                    VLog.e("FFPM", "Invalid index. Your index should between 1 to 20.");
                }
            }
        }
        event.sendEvent();
    }

    /**
     * 将 state 映射为可读字符串
     */
    public static String getStateNameOrNull(int state) {
        switch (state) {
            case 1:
                return "IDLE";
            case 2:
                return "GLOW_UP";
            case 3:
                return "FOLLOW";
            case 4:
                return "DIM_FOLLOW";
            case 5:
                return "FADE_OUT";
            default:
                return "null";
        }
    }

    /**
     * Same mapping as getStateNameOrNull, but any state outside 1 to 5 reaches throw null, which
     * raises NullPointerException.
     */
    public static String getStateName(int state) {
        switch (state) {
            case 1:
                return "IDLE";
            case 2:
                return "GLOW_UP";
            case 3:
                return "FOLLOW";
            case 4:
                return "DIM_FOLLOW";
            case 5:
                return "FADE_OUT";
            default:
                throw null;
        }
    }

    public static String getLogTag(String tag) {
        return LogFormatter.concat("_V_FRE_20000_", tag);
    }

    /**
     * String.concat throws NullPointerException for a null tag, so tag must be non-null even when
     * logging is enabled.
     */
    public static void logDebugIfEnabled(String tag, String message) {
        if (debugLogEnabled) {
            VLog.d("LV_SDK_".concat(tag), message);
        }
    }

    public static void logFloat(String prefix, float value, String tag) {
        logDebug(tag, new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Assumes min ≤ max; otherwise the value < min test wins, so clamp(5, 10, 0) returns 10.
     */
    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float lerp(float start, float end, float t, float minimumValue) {
        return androidx.exifinterface.media.a_2.interpolate(start, end, t, minimumValue);
    }

    public static float lerpFloat(float start, float end, float t, float minimumValue) {
        return lerp(start, end, t, minimumValue);
    }

    /**
     * A single argument goes through String.valueOf, so joinNonNull((Object) null) returns "null",
     * while with two or more arguments nulls are skipped: (null, "a") returns "a".
     */
    public static String joinNonNull(Object... parts) {
        int len = parts.length;
        if (len == 0) {
            return "";
        }
        if (len == 1) {
            return String.valueOf(parts[0]);
        }
        StringBuilder sb = new StringBuilder(len);
        for (Object obj : parts) {
            if (obj != null) {
                sb.append(obj);
            }
        }
        return sb.toString();
    }

    /**
     * Targets the file named str plus a suffix derived from i in the service's external cache
     * directory. Returns quietly when that directory is null, which Android reports when shared
     * storage is unavailable. Any exception is logged, not thrown.
     */
    public static void cleanCacheFile(WallpaperServiceBase service, String str, int i) {
        try {
            String fileName = str + com.bumptech.glide.c_2.serviceTagSuffix(i);
            File lFile = service.getExternalCacheDir();
            if (lFile == null) {
                return;
            }
            WallpaperUtils.deleteFile(new File(lFile, fileName));
        } catch (Exception e) {
            androidx.exifinterface.media.a_2.logErrorWithException(e, "cleanCacheFile path fail", "WallpaperUtils");
        }
    }

    /**
     * Writes the same Gson JSON to the main secure-settings key and, on fold devices, to the
     * secondary key too. Writing secure settings needs a system-granted permission, so a
     * SecurityException lands in the catch and is logged.
     */
    public static void writeReverseSupport(Context mContext, ReverseSupportBean reverseSupportBean) {
        if (mContext != null) {
            try {
                String supportStr = new Gson().toJson(reverseSupportBean);
                com.bumptech.glide.e_2.logDebug("ReverseAnimUtils", "[writeReverseSupport] supportStr = " + supportStr);
                Settings.Secure.putString(mContext.getContentResolver(), "livewallpaper_reverse_support", supportStr);
                if (DeviceUtils.isFoldDevice()) {
                    Settings.Secure.putString(mContext.getContentResolver(), "livewallpaper_reverse_support_secondary", supportStr);
                }
            } catch (Exception e) {
                com.bumptech.glide.e_2.logErrorWithThrowable("ReverseAnimUtils", "[writeReverseSupport] error -> ", e);
            }
        }
    }

    public static void logVerbose(String message) {
        Log.v(getLogTag("MiroZo"), message);
    }
}
