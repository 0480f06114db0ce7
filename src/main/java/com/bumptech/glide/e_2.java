package com.bumptech.glide;

import app.delegate.SessionManager;
import app.keyguard.ScreenSizeProvider;
import androidx.exifinterface.media.LogHelper;
import sybenix.SybeNixLog;
import app.log.WallpaperUtils;
import app.wallpaper.LogTagHelper;
import app.wallpaper.WideColorGamutUtils;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Path;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.BaseBundle;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import vivo.util.VLog;

/**
 * Static helpers. Several methods cache results in the static fields below, so a cached value
 * lasts for the life of the process.
 */
public abstract class e_2 {
    public static volatile boolean a = true;
    public static Method myUserIdMethod;
    /**
     * Cached XSPACE_USER_ID read by isXSpaceUser. Stays -1 until a lookup finds the field, and a result of -1
     * is never stored here.
     */
    public static int cachedXSpaceUserId = -1;
    /**
     * Set by isXSpaceUser after its first full run. Later calls then return cachedIsXSpaceUser at once, without repeating the
     * reflection.
     */
    public static boolean xSpaceUserChecked;
    /**
     * Cached result of isXSpaceUser: true only when the current user id equals the XSPACE_USER_ID value.
     */
    public static boolean cachedIsXSpaceUser;
    /**
     * True once cachedXSpaceUserId holds a value read successfully, so later isXSpaceUser runs reuse it instead of reflecting
     * again.
     */
    public static boolean hasCachedXSpaceUserId;
    public static int tabCornerFillet;

    /**
     * pxToSp converts pixels to scale-independent units with scaledDensity and does not round. Example:
     * 42px at scaledDensity 3.0 gives 14.0. A null context or null resources gives 0.
     */
    public static float pxToSp(Context context, float px) {
        if (context == null || context.getResources() == null) {
            return 0.0f;
        }
        float sp = px / context.getResources().getDisplayMetrics().scaledDensity;
        // Zero input always gives exactly 0, whatever the density.
        if (Math.abs(px) <= 0.0f) {
            return 0.0f;
        }
        return sp;
    }

    /**
     * disableFocusAndAccessibility takes the view out of focus navigation and sets its accessibility importance to 2. A null
     * view is ignored.
     */
    public static void disableFocusAndAccessibility(View view) {
        if (view != null) {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * setWideColorGamut always sets the flag to true or false, so any earlier setting on the render is
     * overwritten. A null render is only logged.
     */
    public static void setWideColorGamut(AbstractGLRender render) {
        if (render == null) {
            WallpaperUtils.logVLogError("WideColorGamutUtil", "setWideColorGamut(): render is null");
            return;
        }
        boolean isWideColorGamutSupported = WideColorGamutUtils.isWideColorGamutSupported();
        WallpaperUtils.logVLogDebug("WideColorGamutUtil", "isWideColorGamutSupport = " + isWideColorGamutSupported);
        if (isWideColorGamutSupported) {
            render.setWideColorGamutEnable(true);
        } else {
            render.setWideColorGamutEnable(false);
        }
    }

    /**
     * spToPx converts sp to whole pixels with rounding. Example: 14sp at scaledDensity 3.0 gives 42. A
     * null context or null resources gives 0.
     */
    public static int spToPx(Context context, float sp) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        float px = context.getResources().getDisplayMetrics().scaledDensity * sp;
        // Results of at most 0.2px in magnitude are returned as 0.
        if (Math.abs(px) <= 0.2f) {
            return 0;
        }
        return Math.round(px);
    }

    /**
     * All logging helpers here add "LV_BOX_70101_" in front of the tag, so log filters must
     * include that prefix.
     */
    public static void logWarn(String tag, String message) {
        VLog.w("LV_BOX_70101_" + tag, message);
    }

    /**
     * describeResultCode turns a status code into readable text. Codes 3000..3005 are the VBoost SDK states named
     * in the strings, and any other unlisted code gives "Unknown reason!!!".
     */
    public static String describeResultCode(int code) {
        if (code != -2) {
            if (code != -1) {
                if (code != 0) {
                    if (code == 1) {
                        return "No permission!!!";
                    }
                    if (code == 2) {
                        return "Have all permission.";
                    }
                    switch (code) {
                        case 3000:
                            return "VBoost SDK is initializing.";
                        case 3001:
                            return "VBoost SDK are no init!!!";
                        case 3002:
                            return "VBoost SDK was initialized.";
                        case 3003:
                            return "VBoost SDK init failed!!!";
                        case 3004:
                            return "Application is null!!!";
                        case 3005:
                            return "Too fast to request!!!";
                        default:
                            if (TextUtils.isEmpty("")) {
                                return "Unknown reason!!!";
                            }
                            break;
                    }
                } else if (TextUtils.isEmpty("")) {
                    return "Success.";
                }
                return "";
            }
            return "System unsupported!!!";
        }
        return "Request failed!!!";
    }

    // Appends one quadrant of a superellipse to the path, collecting the points as x/y pairs
    public static void addSuperellipseQuadrant(Path path, float centerX, float centerY, int directionX, int directionY, float radius, float exponent, boolean ascending, ArrayList points) {
        // Each call emits 91 points, from 0 to 90 degrees in 1-degree steps, and adds 182 Floats
        // to points. Ascending runs from (centerX + directionX*radius, centerY) to (centerX,
        // centerY + directionY*radius), and descending runs the same points in reverse. Choosing
        // the direction per quadrant lets each quadrant start where the previous one ended.
        if (ascending) {
            for (int step = 0; step <= 90; step++) {
                double angle = (step * 1.5707963267948966d) / 90;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                // An exponent of 2 gives power 1, which is a circular arc. An exponent of 4 gives
                // power 0.5: at 45 degrees the term is 0.7071^0.5 ≈ 0.8409, so the point lies
                // further out than the circle's 0.7071 and the corner looks squarer.
                double power = 2.0f / exponent;
                double cosTerm = Math.pow(Math.abs(cos), power) * Math.signum(cos);
                double sinTerm = Math.pow(Math.abs(sin), power) * Math.signum(sin);
                float x = centerX + (float) (directionX * radius * cosTerm);
                float y = centerY + (float) (directionY * radius * sinTerm);
                // Only lineTo is used. Without an earlier moveTo, Android's Path draws the first
                // segment from (0,0).
                path.lineTo(x, y);
                points.add(Float.valueOf(x));
                points.add(Float.valueOf(y));
            }
            return;
        }
        for (int step = 90; step >= 0; step--) {
            double angle = (step * 1.5707963267948966d) / 90;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            double power = 2.0f / exponent;
            double cosTerm = Math.pow(Math.abs(cos), power) * Math.signum(cos);
            double sinTerm = Math.pow(Math.abs(sin), power) * Math.signum(sin);
            float x = centerX + (float) (directionX * radius * cosTerm);
            float y = centerY + (float) (directionY * radius * sinTerm);
            path.lineTo(x, y);
            points.add(Float.valueOf(x));
            points.add(Float.valueOf(y));
        }
    }

    /**
     * putCallerInfo fills the bundle with isWill, the vboost_sdk_version metadata value, the app's long
     * version code and, when isWill is false, the package name. The values are cached in f_2
     * static fields. vboostSdkVersion and appVersionCode stay -1 until a read succeeds, so the lookups repeat on every call
     * until then.
     */
    public static void putCallerInfo(Bundle bundle, boolean isWill) {
        bundle.putBoolean("isWill", isWill);
        int sdkVersion = com.torviria.core.utils.f_2.vboostSdkVersion;
        Context context = null;
        if (sdkVersion == -1) {
            // The package name is filled in lazily from SessionManager's context wrapper. It stays
            // empty while no base context is available.
            if (TextUtils.isEmpty(com.torviria.core.utils.f_2.vboostPackageName)) {
                ContextWrapper wrapper = SessionManager.application;
                Context baseContext;
                if (wrapper != null) {
                    baseContext = wrapper.getBaseContext();
                } else {
                    baseContext = null;
                }
                if (baseContext != null) {
                    com.torviria.core.utils.f_2.vboostPackageName = baseContext.getApplicationContext().getPackageName();
                }
            }
            String packageName = com.torviria.core.utils.f_2.vboostPackageName;
            BaseBundle metaData;
            if (!TextUtils.isEmpty(packageName)) {
                ContextWrapper wrapper = SessionManager.application;
                Context baseContext;
                if (wrapper != null) {
                    baseContext = wrapper.getBaseContext();
                } else {
                    baseContext = null;
                }
                if (baseContext != null) {
                    try {
                        metaData = baseContext.getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                    } catch (Exception ex) {
                        Log.e(LogTagHelper.getTag("AppUtils"), "getMetaData err!!!");
                        metaData = null;
                    }
                } else {
                    metaData = null;
                }
            } else {
                metaData = null;
            }
            if (metaData != null) {
                // If the key is absent, this stores -1 again, so the metadata is read again on the
                // next call.
                com.torviria.core.utils.f_2.vboostSdkVersion = metaData.getInt("vboost_sdk_version", -1);
            }
        }
        bundle.putInt("sdkVersion", com.torviria.core.utils.f_2.vboostSdkVersion);
        // Same caching rule as above: the version code is read again on each call until it is no
        // longer -1.
        if (com.torviria.core.utils.f_2.appVersionCode == -1L) {
            if (TextUtils.isEmpty(com.torviria.core.utils.f_2.vboostPackageName)) {
                ContextWrapper wrapper = SessionManager.application;
                Context baseContext;
                if (wrapper != null) {
                    baseContext = wrapper.getBaseContext();
                } else {
                    baseContext = null;
                }
                if (baseContext != null) {
                    com.torviria.core.utils.f_2.vboostPackageName = baseContext.getApplicationContext().getPackageName();
                }
            }
            String packageName = com.torviria.core.utils.f_2.vboostPackageName;
            if (!TextUtils.isEmpty(packageName)) {
                ContextWrapper wrapper = SessionManager.application;
                Context baseContext;
                if (wrapper != null) {
                    baseContext = wrapper.getBaseContext();
                } else {
                    baseContext = null;
                }
                if (baseContext != null) {
                    try {
                        PackageInfo packageInfo = baseContext.getApplicationContext().getPackageManager()
                                .getPackageInfo(packageName, 0);
                        if (packageInfo != null) {
                            com.torviria.core.utils.f_2.appVersionCode = packageInfo.getLongVersionCode();
                        }
                    } catch (Exception ex) {
                        Log.e(LogTagHelper.getTag("AppUtils"), "getVersionCode err!!!");
                    }
                }
            }
        }
        bundle.putLong("appVersion", com.torviria.core.utils.f_2.appVersionCode);
        // pkgName is left out when isWill is true. Otherwise it can still be null or empty if no
        // context could be reached.
        if (!isWill) {
            if (TextUtils.isEmpty(com.torviria.core.utils.f_2.vboostPackageName)) {
                ContextWrapper wrapper = SessionManager.application;
                if (wrapper != null) {
                    context = wrapper.getBaseContext();
                }
                if (context != null) {
                    com.torviria.core.utils.f_2.vboostPackageName = context.getApplicationContext().getPackageName();
                }
            }
            bundle.putString("pkgName", com.torviria.core.utils.f_2.vboostPackageName);
        }
    }

    public static void appendFloatAndLog(StringBuilder builder, float value, String tag) {
        builder.append(value);
        WallpaperUtils.logDebug(tag, builder.toString());
    }

    public static void appendStringAndLog(StringBuilder builder, String value, String tag) {
        builder.append(value);
        WallpaperUtils.logDebug(tag, builder.toString());
    }

    /**
     * readTypedObject reads a leading int written by the sender: 0 means null, anything else means the object
     * follows. The writing side must write that flag first.
     */
    public static Object readTypedObject(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    /**
     * checkOneShotEnable only gathers and logs the always-on display, lock screen and desktop conditions, along
     * with the time taken. It returns nothing. It needs a non-null context and a batterymanager
     * service.
     */
    public static void checkOneShotEnable(Context context) {
        boolean remindOn;
        boolean styleMatches;
        boolean batteryEnough;
        boolean aodEnabled;
        boolean themeMatches;
        boolean lockWallpaperMatches;
        boolean lockScreenEnabled;
        boolean deskApplied;
        boolean deskMatches;
        int themeId;
        int lockWallpaperType;
        int deskState;
        long startTime = SystemClock.elapsedRealtime();
        BatteryManager batteryManager = (BatteryManager) context.getSystemService("batterymanager");
        int remind = Settings.System.getInt(context.getContentResolver(), "screen_off_remind", 0);
        int remindStyle = Settings.System.getInt(context.getContentResolver(), "screen_off_remind_style", 0);
        int batteryLevel = batteryManager.getIntProperty(4);
        if (remind == 1) {
            remindOn = true;
        } else {
            remindOn = false;
        }
        if (remindStyle != 351) {
            styleMatches = false;
        } else {
            styleMatches = true;
        }
        if (batteryLevel < 10) {
            batteryEnough = false;
        } else {
            batteryEnough = true;
        }
        // The display condition needs all three at once: remind equal to 1, style 351 and battery
        // level at least 10.
        if (remind == 1 && remindStyle == 351 && batteryLevel >= 10) {
            aodEnabled = true;
        } else {
            aodEnabled = false;
        }
        try {
            themeId = Settings.System.getInt(context.getContentResolver(), "lock_screen_theme_id", 0);
        } catch (Exception ex) {
            themeId = -1;
        }
        if (themeId == 15 || themeId == 21) {
            themeMatches = true;
        } else {
            themeMatches = false;
        }
        try {
            lockWallpaperType = Settings.System.getInt(context.getContentResolver(), "vivo_type_lockscreen_wallpaper", -1);
        } catch (Exception ex) {
            lockWallpaperType = -1;
        }
        if (lockWallpaperType != 1) {
            lockWallpaperMatches = false;
        } else {
            lockWallpaperMatches = true;
        }
        if (themeMatches && lockWallpaperMatches) {
            lockScreenEnabled = true;
        } else {
            lockScreenEnabled = false;
        }
        // deskState codes: 0 means everything matches, -1 means no manager, -2 means no live
        // wallpaper info, -3 means the package or service differs from the stored JSON, -4 means
        // the display ids differ, and -5 means any exception while reading or parsing.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager == null) {
            deskState = -1;
        } else {
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo == null) {
                deskState = -2;
            } else {
                try {
                    String string = Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info");
                    logDebug("WallpaperSettings", "jsonStr=" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    if (TextUtils.equals(wallpaperInfo.getPackageName(), jsonObject.optString("packageName")) && TextUtils.equals(wallpaperInfo.getServiceName(), jsonObject.optString("service"))) {
                        // 30000 is the fallback for settings that are not set. The comparison is
                        // on strings, and optString returns the text form of a JSON number, so
                        // numeric and quoted ids both match.
                        int mainAodId = Settings.System.getInt(context.getContentResolver(), "screen_off_remind_style", 30000);
                        int subAodId = Settings.Secure.getInt(context.getContentResolver(), "screen_off_remind_style_sub_id", 30000);
                        if (TextUtils.equals(String.valueOf(mainAodId), jsonObject.optString("mainAodId")) && TextUtils.equals(String.valueOf(subAodId), jsonObject.optString("subAodId"))) {
                            deskState = 0;
                        } else {
                            logDebug("WallpaperSettings", "screen_off_remind_style=" + mainAodId + ", screen_off_remind_style_sub_id=" + subAodId);
                            deskState = -4;
                        }
                    } else {
                        deskState = -3;
                    }
                } catch (Exception ex) {
                    deskState = -5;
                }
            }
        }
        if (deskState == 0) {
            deskApplied = true;
        } else {
            deskApplied = false;
        }
        if (deskState == 0) {
            deskMatches = true;
        } else {
            deskMatches = false;
        }
        // Each condition string lists every flag next to the raw value it came from, so a false
        // flag can be traced in the log.
        String aodCondition = "[" + remindOn + "," + remind + "," + styleMatches + "," + remindStyle + "," + batteryEnough + "," + batteryLevel + "]";
        String lockScreenCondition = "[" + themeMatches + "," + themeId + "," + lockWallpaperMatches + "," + lockWallpaperType + "]";
        String deskCondition = "[" + deskApplied + "," + deskState + "]";
        logInfo("OneShotUtils", "checkOneShotEnable():" + (SystemClock.elapsedRealtime() - startTime) + ", aod=" + aodEnabled + ", lockScreen=" + lockScreenEnabled + ", desk=" + deskMatches + ", condition=" + aodCondition + lockScreenCondition + deskCondition);
    }

    /**
     * createProgram returns a linked program id, or 0 if a shader fails to compile, glCreateProgram returns 0,
     * or linking fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader != 0) {
            int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (fragmentShader != 0) {
                int program = GLES20.glCreateProgram();
                if (program != 0) {
                    GLES20.glAttachShader(program, vertexShader);
                    d_2.logSpatialError("ShaderUtils", "op");
                    GLES20.glAttachShader(program, fragmentShader);
                    d_2.logSpatialError("ShaderUtils", "op");
                    GLES20.glLinkProgram(program);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                    // Any link status other than GL_TRUE deletes the program and gives 0.
                    if (linkStatus[0] != 1) {
                        d_2.logSpatialError("ShaderUtils", "Could not link program:" + GLES20.glGetProgramInfoLog(program));
                        GLES20.glDeleteProgram(program);
                        return 0;
                    }
                }
                return program;
            }
        }
        return 0;
    }

    public static void logDebug(String tag, String message) {
        VLog.d("LV_BOX_70101_" + tag, message);
    }

    /**
     * systemDpToPx converts dp to pixels with system resources rather than app resources. Example: 16dp at
     * density 2.75 gives 44. Results of at most 0.2px in magnitude give 0.
     */
    public static int systemDpToPx(float dp) {
        float px = Resources.getSystem().getDisplayMetrics().density * dp;
        if (Math.abs(px) <= 0.2f) {
            return 0;
        }
        return Math.round(px);
    }

    /**
     * dpToPx works like systemDpToPx but uses the given context's density, and gives 0 for a null context or null
     * resources.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        float px = context.getResources().getDisplayMetrics().density * dp;
        if (Math.abs(px) <= 0.2f) {
            return 0;
        }
        return Math.round(px);
    }

    public static void logError(String tag, String message) {
        VLog.e("LV_BOX_70101_" + tag, message);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        VLog.e("LV_BOX_70101_" + tag, message, throwable);
    }

    /**
     * getOrientation asks each parser in list order and returns the first orientation other than -1, or -1 if
     * none gives one or the stream is null. Streams without mark support are wrapped so they can
     * be rewound.
     */
    public static int getOrientation(List list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Every parser must read no more than 5242880 bytes past the mark, or the following reset
        // cannot return to the start.
        inputStream.mark(5242880);
        int size = list.size();
        int orientation = -1;
        for (int index = 0; index < size; index++) {
            try {
                orientation = ((ImageHeaderParser) list.get(index)).getOrientation(inputStream, arrayPool);
            } finally {
                // The reset runs in finally, so the stream goes back to the mark even when a
                // parser throws. Each parser therefore starts at the same position.
                inputStream.reset();
            }
            if (orientation != -1) {
                return orientation;
            }
        }
        return orientation;
    }

    /**
     * getSystemProperty calls SystemProperties.get through reflection. Any failure, including a missing method,
     * returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class[] parameterTypes = {String.class, String.class};
            Method method = SystemProperties.class.getMethod("get", parameterTypes);
            Object[] arguments = {key, defaultValue};
            return (String) method.invoke(SystemProperties.class, arguments);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * getRefreshRate snaps the reported rate to a standard bucket. Example: 59.94 gives 60 and 89.9 gives 72.
     * Rates below 20 or from 150 upward are just truncated, so 165.0 gives 165.
     */
    public static int getRefreshRate(Context context) {
        float refreshRate = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRefreshRate();
        SybeNixLog.verbose("getRefreshRate", "rate=" + refreshRate);
        if (refreshRate >= 20.0f && refreshRate < 59.0f) {
            return 30;
        }
        if (refreshRate >= 59.0f && refreshRate < 65.0f) {
            return 60;
        }
        if (refreshRate >= 65.0f && refreshRate < 90.0f) {
            return 72;
        }
        if (refreshRate >= 90.0f && refreshRate < 120.0f) {
            return 90;
        }
        if (refreshRate >= 120.0f && refreshRate < 140.0f) {
            return 120;
        }
        if (refreshRate >= 140.0f && refreshRate < 150.0f) {
            return 144;
        }
        return (int) refreshRate;
    }

    /**
     * getType returns the first type other than UNKNOWN, trying parsers in list order. It uses the same
     * mark limit and reset-after-each rule as getOrientation.
     */
    public static ImageType getType(List list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageHeaderParser parser = (ImageHeaderParser) list.get(index);
            ImageType type;
            try {
                type = parser.getType(inputStream);
            } finally {
                inputStream.reset();
            }
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageType.UNKNOWN;
    }

    /**
     * getTypeFromBuffer gives UNKNOWN for a null buffer or when no parser recognizes the data. Otherwise the first
     * type other than UNKNOWN wins.
     */
    public static ImageType getTypeFromBuffer(List list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageType type = ((ImageHeaderParser) list.get(index)).getType(byteBuffer);
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageType.UNKNOWN;
    }

    public static void logInfo(String tag, String message) {
        VLog.i("LV_BOX_70101_" + tag, message);
    }

    /**
     * isOneShotEnabledForProvider reads the setting through the provider's context. A missing setting throws inside getInt,
     * and that gives false.
     */
    public static boolean isOneShotEnabledForProvider(ScreenSizeProvider screenSizeProvider) {
        try {
            return 1 == Settings.Secure.getInt(screenSizeProvider.context.getContentResolver(), "vivo_wallpaper_animation_status");
        } catch (Exception ex) {
            androidx.exifinterface.media.a_2.logErrorWithException(ex, "isEnable:", "OneShotUtils");
            return false;
        }
    }

    /**
     * isOneShotEnabled is the same check as isOneShotEnabledForProvider, using a Context directly.
     */
    public static boolean isOneShotEnabled(Context context) {
        try {
            return 1 == Settings.Secure.getInt(context.getContentResolver(), "vivo_wallpaper_animation_status");
        } catch (Exception ex) {
            androidx.exifinterface.media.a_2.logErrorWithException(ex, "isEnable error: ", "OneShotUtils");
            return false;
        }
    }

    /**
     * isXSpaceUser works out once whether the current user is the XSPACE user, then returns the cached
     * answer.
     */
    public static boolean isXSpaceUser(Context context) {
        Class<?> cls = UserHandle.class;
        if (xSpaceUserChecked) {
            androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(new StringBuilder("isPrivacyFileManager:"), e_2.cachedIsXSpaceUser, "VVXSpaceUtils");
            return e_2.cachedIsXSpaceUser;
        }
        Integer myUserId;
        try {
            if (myUserIdMethod == null) {
                myUserIdMethod = UserHandle.class.getDeclaredMethod("myUserId", (Class<?>[]) null);
            }
            myUserIdMethod.setAccessible(true);
            Object result = myUserIdMethod.invoke(null, (Object[]) null);
            myUserId = result instanceof Integer ? (Integer) result : null;
        } catch (Exception ex) {
            com.torviria.core.utils.k_2.d(ex, "VVXSpaceUtils", "getUserId error = ");
            myUserId = null;
        }
        com.torviria.core.utils.k_2.b("VVXSpaceUtils", "getCurrentUserId:" + myUserId);
        int currentUserId = myUserId != null ? myUserId : -1;
        if (currentUserId == -1) {
            // Fallback: uid / 100000, floored at 0. Example: uid 1010123 gives user 10. After this
            // step currentUserId is never -1.
            currentUserId = Math.max(context.getApplicationInfo().uid / 100000, 0);
            com.torviria.core.utils.k_2.h("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:" + currentUserId);
        } else {
            com.torviria.core.utils.k_2.h("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:" + currentUserId);
        }
        int xSpaceUserId;
        if (hasCachedXSpaceUserId) {
            androidx.exifinterface.media.a_2.appendIntAndLogDebug(new StringBuilder("getXSpaceUserId:"), e_2.cachedXSpaceUserId, "VVXSpaceUtils");
            xSpaceUserId = e_2.cachedXSpaceUserId;
        } else {
            lookup: {
                try {
                    // Look for the hidden XSPACE_USER_ID constant on UserHandle and its superclasses
                    while (true) {
                        Field declaredField;
                        // This walks up from UserHandle until Object. If the field is not found at
                        // any level, xSpaceUserId ends as -1.
                        if (cls != Object.class) {
                            try {
                                declaredField = cls.getDeclaredField("XSPACE_USER_ID");
                            } catch (Exception ex) {
                                cls = cls.getSuperclass();
                                continue;
                            }
                        } else {
                            declaredField = null;
                        }
                        if (declaredField != null) {
                            declaredField.setAccessible(true);
                            // The field is static, so get receives null as the instance.
                            xSpaceUserId = (Integer) declaredField.get(null);
                            break lookup;
                        }
                        break;
                    }
                } catch (Exception ex) {
                    com.torviria.core.utils.k_2.f("VVXSpaceUtils", "getXSpaceUserId error:" + ex.getMessage());
                }
                xSpaceUserId = -1;
            }
            // Only a real value is cached, so a failed lookup is not stored in cachedXSpaceUserId.
            if (xSpaceUserId != -1) {
                hasCachedXSpaceUserId = true;
                e_2.cachedXSpaceUserId = xSpaceUserId;
            }
            androidx.exifinterface.media.a_2.appendIntAndLogDebug(new StringBuilder("getXSpaceUserId:"), e_2.cachedXSpaceUserId, "VVXSpaceUtils");
        }
        // currentUserId is never -1 here, so a missing XSPACE_USER_ID always gives false. xSpaceUserChecked is set
        // even then, which caches that false.
        e_2.cachedIsXSpaceUser = currentUserId == xSpaceUserId;
        xSpaceUserChecked = true;
        androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(new StringBuilder("isPrivacyFileManager:"), e_2.cachedIsXSpaceUser, "VVXSpaceUtils");
        return e_2.cachedIsXSpaceUser;
    }

    /**
     * compileShader returns the shader id, or 0 when creation or compilation fails. A shader that fails to
     * compile is deleted before returning.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            // A status of 0 is a compile failure. The log includes the shader type and the
            // driver's info log.
            if (compileStatus[0] == 0) {
                d_2.logSpatialError("ShaderUtils", "Could not compile shader:" + type);
                d_2.logSpatialError("ShaderUtils", "GLES20 Error:" + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                return 0;
            }
        }
        return shader;
    }

    /**
     * notifyKeyguardShowDeep sends the keyguard foreground state as a query parameter, "visible" or "gone". The
     * returned cursor is only closed and its content is not read. Exceptions are logged and not
     * rethrown.
     */
    public static void notifyKeyguardShowDeep(Context context, boolean isShow) {
        LogHelper.logValue(isShow, "[notifyKeyguardShowDeep] isShow=", "DOFUtils");
        Cursor cursor;
        try {
            Uri.Builder builder = Uri.parse("content://com.vivo.systemuiplugin.keyguard.livewallpaper.foreground.state").buildUpon();
            if (isShow) {
                builder.appendQueryParameter("foreground_state", "visible");
            } else {
                builder.appendQueryParameter("foreground_state", "gone");
            }
            cursor = context.getContentResolver().query(builder.build(), null, null, null);
        } catch (Exception ex) {
            logErrorWithThrowable("DOFUtils", "[notifyKeyguardShowDeep] error", ex);
            return;
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * systemPxToSp converts px to sp with system scaledDensity, using +0.5 then truncation toward zero.
     * Example at 3.0: 43px gives 14, and -43px gives -13.
     */
    public static int systemPxToSp(float px) {
        if (Math.abs(px) <= 0.0f) {
            return 0;
        }
        return (int) ((px / Resources.getSystem().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    /**
     * pxToDp converts px to dp with the context's density, rounding as in systemPxToSp. A null context or null
     * resources gives 0.
     */
    public static int pxToDp(Context context, float px) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        return Math.abs(px) <= 0.0f ? 0 : (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Glide's RequestManager runnable that adds the manager to its lifecycle; the lifecycle field
     * is package-private, so it is reached from this package.
     */
    public static void addSelfToLifecycle(RequestManager requestManager) {
        requestManager.lifecycle.addListener(requestManager);
    }
}
