/*
 * Gathers static helpers for a wallpaper app: resource reads that return 0, null or "" instead of
 * throwing, classification of the current window into a responsive state and device code,
 * RecyclerView scrollbar arithmetic, reflection calls, file and asset reads, a debug parameter
 * catalogue, and wallpaper apply-info and desk wallpaper writes. Several members cache reflective
 * Field and Method objects, the device type and a service binder in static fields that are filled
 * on first use and then reused by later calls. The responsive path starts at getResponsiveState,
 * which walks the context chain to an Activity and hands it to getActivityResponsiveState; any
 * other context gets a display-only BreakPointInfo. Subclasses implement onModeChanged and
 * onTypefaceChanged, and postOnMainLooper queues work that carries the instance to the main
 * thread.
 */
package app.wallpaper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.app.wallpaper.WallpaperDescription;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;

import androidx.exifinterface.media.a_2;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.reflect.FoldWallpaperUtils;
import app.debug.CommandRequest;
import app.debug.DebugIpcClient;
import app.debug.ParamSpec;
import androidx.core.graphics.ColorUtils;
import app.grid.BreakPointInfo;
import app.grid.SplitLayoutChecker;
import app.log.WallpaperUtils;
import app.theme.ThemeAttrs;
import anim.RevertAnimRunnable;
import androidx.core.view.ViewCompat;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;
import com.vivo.livewallpaper.box.data.bean.EngineApplyBean;
import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import sheet.SheetDrawable;
import sheet.SheetDrawableState;
import log.LogFormatter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WallpaperDisplayHelper {
    /**
     * Cached getBounds method of the hidden windowConfiguration object, looked up on the first
     * getWindowBounds call and reused afterwards; the static cache is not guarded, so two threads
     * racing on the first call may each perform the lookup.
     */
    public static Method boundsMethod;
    /**
     * The separate getBounds cache used only by getActivityResponsiveState, so that path does not
     * depend on getWindowBounds having run first.
     */
    public static Method boundsMethodCompat;
    /**
     * Becomes true once getDeviceType has resolved a value; after that, deviceType is returned
     * without any further system property or reflection lookup.
     */
    public static boolean deviceTypeLoaded;
    /**
     * Cached Configuration.windowConfiguration field shared by getActivityResponsiveState and
     * calculateResponsiveState; getWindowBounds keeps its own copy in windowConfigField.
     */
    public static Field freeformWindowConfigField;
    /**
     * Filled by getRmsBinder; it stays null while the service lookup finds nothing, so later calls
     * repeat the lookup.
     */
    public static IBinder rmsBinder;
    /**
     * Cached getWindowingMode method that getActivityResponsiveState uses to detect a freeform
     * window.
     */
    public static Method windowingModeMethod;
    public static Field windowConfigField;
    /**
     * Holds "phone" until getDeviceType replaces it with the looked-up type, and falls back to
     * "phone" again when both lookups come back empty.
     */
    public static String deviceType = "phone";
    public static volatile DebugIpcClient sharedConfig = null;
    /**
     * Cached getRotation method of windowConfiguration, used only by calculateResponsiveState.
     */
    public static Method rotationMethod = null;

    /**
     * Returns a dimension or float resource as a plain float; for a dimension the number is kept
     * in its declared unit, so 16dp yields 16.0 and not pixels. A null context, an id rejected by
     * isValidResId, a failed lookup or any other resource type all yield 0.
     */
    public static float getFloatResource(Context context, int resId) {
        float value = 0.0f;
        if (context != null && isValidResId(resId)) {
            TypedValue typedValue;
            try {
                if (isValidResId(resId)) {
                    typedValue = new TypedValue();
                    // Passing true resolves references, so a resource that aliases another returns
                    // the final value, not the reference itself.
                    context.getResources().getValue(resId, typedValue, true);
                } else {
                    typedValue = null;
                }
            } catch (Exception e) {
                typedValue = null;
            }
            if (typedValue != null) {
                try {
                    int type = typedValue.type;
                    // Any other type, including integers, returns 0.
                    if (type == TypedValue.TYPE_DIMENSION) {
                        value = TypedValue.complexToFloat(typedValue.data);
                    } else if (type == TypedValue.TYPE_FLOAT) {
                        // For TYPE_FLOAT the data word holds the raw IEEE bits of the float, so it
                        // must be reinterpreted rather than cast.
                        value = Float.intBitsToFloat(typedValue.data);
                    }
                } catch (Exception e) {
                    // falls back to 0
                }
            }
        }
        return value;
    }

    /**
     * Truncates the scaled dimension toward zero, so 1.7 px gives 1 and 0.3 px gives 0; 0 is also
     * the result for a null context, an invalid id or a failed lookup.
     */
    public static int getDimensionPixelOffsetSafe(Context context, int resId) {
        if (context != null && isValidResId(resId)) {
            try {
                return context.getResources().getDimensionPixelOffset(resId);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Rounds the scaled dimension instead of truncating, and by Android's rule a nonzero size
     * never becomes less than one pixel, so 0.3 px gives 1; failure still gives 0.
     */
    public static int getDimensionPixelSizeSafe(Context context, int resId) {
        if (context != null && isValidResId(resId)) {
            try {
                return context.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Null when the context is null, the id is invalid or loading fails, so callers must check
     * before using the drawable.
     */
    public static Drawable getDrawableSafe(Context context, int resId) {
        if (context != null && isValidResId(resId)) {
            try {
                return context.getDrawable(resId);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static ColorStateList getColorStateListSafe(Context context, int resId) {
        if (context != null && isValidResId(resId)) {
            try {
                return context.getResources().getColorStateList(resId);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static int getColor(Context context, int resId) {
        return getColorSafe(context, resId);
    }

    /**
     * Returns 0 on any failure, which cannot be told apart from a real fully transparent black
     * color resource.
     */
    public static int getColorSafe(Context context, int resId) {
        if (context != null && isValidResId(resId)) {
            try {
                return context.getResources().getColor(resId);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Two distinct fallbacks: null for a null context, and an empty string for an invalid id or a
     * failed lookup.
     */
    public static String getStringSafe(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            if (isValidResId(resId)) {
                return context.getString(resId);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Context.getDisplay throws for contexts not tied to a display, such as the application
     * context, and in that case the default display of the window service is returned instead.
     */
    public static Display getDisplaySafe(Context context) {
        try {
            return context.getDisplay();
        } catch (Exception e) {
            k_2.f("ResponsiveCalculate", "getDisplay error");
            return ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        }
    }

    // The dialog's checks and shared flags (VDialog, SplitChangedCallback).
    /** Reset by every VDialog construction; shared by all dialogs of the process. */
    public static boolean initFlag;
    /** Whether the framework probe for the window liquid animation has run. */
    public static boolean liquidChecked;
    /** The probe's answer: View.createRootWindowAnimationLeash exists. */
    public static boolean liquidSupported;
    /** When set, the dialog buttons are told to follow the ROM's night mode. */
    public static boolean nightMode;

    /** The liquid dialog style belongs to ROM 15 and later. */
    public static boolean isLiquidSupported(Context context) {
        return context != null && WallpaperUtils.getMergedRomVersion(context) >= 15.0f;
    }

    /** The newer dialog button layout (three stacked 40 dp buttons) also starts with ROM 15. */
    public static boolean isSupportNewStyle(Context context) {
        return isLiquidSupported(context);
    }

    /** Pads keep the plain dialog: no liquid spring and no phone window animation. */
    public static boolean isPadBlocked(Context context) {
        return context != null && com.torviria.core.utils.DeviceUtils.isPad(context);
    }

    /**
     * Decided by the device utility alone; the context argument is not consulted.
     */
    public static boolean isFoldDevice(Context context) {
        return com.torviria.core.utils.DeviceUtils.isFoldDevice();
    }

    /** A dialog spans the whole width when the window is phone-sized (narrower than 600 dp). */
    public static boolean shouldFullWidth(Context context) {
        return context == null || context.getResources().getConfiguration().screenWidthDp < 600;
    }

    /** False when the user has switched animations off (animator duration scale 0). */
    public static boolean isSystemAnimationEnabled(Context context) {
        // A null context counts as animations enabled, and an unset setting reads as the default
        // 1.0.
        return context == null
                || Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0.0f;
    }

    /**
     * Reads only the night bits of uiMode, so UI_MODE_NIGHT_UNDEFINED and UI_MODE_NIGHT_NO both
     * give false, as does a null context.
     */
    public static boolean isDarkTheme(Context context) {
        return context != null
                && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** dp to whole pixels; the dialog's scroll views use it for their fading edges. */
    public static int getThemeColorIndex(Context context, int dp) {
        // Example: 5 dp at density 2.75 is 13.75, which rounds to 14 px; the context must not be
        // null.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Whether the event's screen position falls inside the view's on-screen bounds. */
    public static boolean isTouchInsideTarget(View view, android.view.MotionEvent event) {
        // Null view or event gives false, so callers need no null checks of their own.
        if (view == null || event == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Raw coordinates are screen-based, which is why the view's on-screen location is used;
        // the floats are truncated and Rect.contains excludes the right and bottom edges.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight())
                .contains((int) event.getRawX(), (int) event.getRawY());
    }

    public static boolean isValidResId(int resId) {
        // Accepts an id only when it is not -1, its top byte (mask 0xFF000000) is nonzero and its
        // second byte (mask 0x00FF0000) is nonzero, the package and type bytes of an Android
        // resource id; 0 and small plain integers are therefore rejected.
        return resId != -1 && ((-16777216) & resId) != 0 && (resId & 16711680) != 0;
    }

    /**
     * A null context throws inside the try and is turned into 0 like any other failure.
     */
    public static int getIntegerSafe(Context context, int resId) {
        try {
            if (isValidResId(resId)) {
                return context.getResources().getInteger(resId);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static Rect getAppBounds(Configuration configuration) {
        return getWindowBounds(configuration);
    }

    /**
     * Reads the hidden Configuration.windowConfiguration field by reflection and calls its
     * getBounds; any reflection failure, including a platform without that field, returns null, so
     * callers must handle a missing rectangle.
     */
    public static Rect getWindowBounds(Configuration configuration) {
        Rect rect = null;
        try {
            if (windowConfigField == null) {
                windowConfigField = Configuration.class.getField("windowConfiguration");
            }
            // Accessibility is set on every call, not only when the field is first cached.
            windowConfigField.setAccessible(true);
            Object windowConfiguration = windowConfigField.get(configuration);
            if (boundsMethod == null) {
                boundsMethod = windowConfiguration.getClass().getMethod("getBounds", new Class[0]);
            }
            rect = (Rect) boundsMethod.invoke(windowConfiguration, new Object[0]);
            k_2.b("VDisplayUtils", "getWindowBounds success");
            return rect;
        } catch (Exception e) {
            k_2.b("VDisplayUtils", "getWindowBounds error");
            return rect;
        }
    }

    /**
     * A new main-looper Handler is made per call, so the runnable always runs later on the main
     * thread, even when called from the main thread; it receives the reason, the constant 3 and
     * this instance.
     */
    public void postOnMainLooper(int reason) {
        new Handler(Looper.getMainLooper()).post(new RevertAnimRunnable(reason, 3, this));
    }

    public abstract void onModeChanged(int reason);

    public abstract void onTypefaceChanged(Typeface typeface);

    public static int getResourceId(Context context, String name, String defType, String defPackage) {
        return getResourceIdByName(context, name, defType, defPackage);
    }

    /**
     * Two failure values exist: -1 for a null context or resources or a thrown exception, and 0,
     * which getIdentifier returns for an unknown name; isValidResId rejects both.
     */
    public static int getResourceIdByName(Context context, String name, String defType, String defPackage) {
        if (context == null || context.getResources() == null) {
            return -1;
        }
        try {
            return context.getResources().getIdentifier(name, defType, defPackage);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Maps the cached device type: tablet to 2, flip to 16, and foldable to 4 or 8 depending on
     * isFoldDisplay's aspect-ratio test; a foldable with a null context, phone and any unknown
     * type map to 1.
     */
    public static int getDeviceTypeCode(Context context) {
        switch (getDeviceType()) {
            case "tablet":
                return 2;
            case "flip":
                return 16;
            case "foldable":
                if (context != null) {
                    if (isFoldDisplay(context)) {
                        return 4;
                    }
                    return 8;
                }
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Classifies an activity's window into a responsive state bit and device code. Freeform
     * windows win first, a full-screen activity is split only by orientation, and multi-window
     * activities are bucketed by how much of the real screen their window takes.
     */
    public static BreakPointInfo getActivityResponsiveState(Activity activity) {
        if (activity == null) {
            return null;
        }
        Display displaySafe = getDisplaySafe(activity);
        if (displaySafe == null) {
            return null;
        }
        Point point = new Point();
        // Display.getSize gives the app-usable area, and it serves as the fallback window size at
        // the end; the getRealSize result on the next line is discarded.
        displaySafe.getSize(point);
        displaySafe.getRealSize(new Point());
        int targetSdkVersion = activity.getApplicationContext().getApplicationInfo().targetSdkVersion;
        int windowWidth = 0;
        int windowHeight = 0;
        // Only apps targeting below API 35 read the window bounds; for newer targets windowWidth
        // and windowHeight stay 0 and the display size is used instead when the result is filled.
        if (targetSdkVersion < 35) {
            Rect rect = null;
            Configuration configuration = activity.getResources().getConfiguration();
            try {
                if (freeformWindowConfigField == null) {
                    freeformWindowConfigField = Configuration.class.getField("windowConfiguration");
                }
                freeformWindowConfigField.setAccessible(true);
                Object windowConfiguration = freeformWindowConfigField.get(configuration);
                if (boundsMethodCompat == null) {
                    boundsMethodCompat = windowConfiguration.getClass().getMethod("getBounds", new Class[0]);
                }
                rect = (Rect) boundsMethodCompat.invoke(windowConfiguration, new Object[0]);
                if (k_2.a) {
                    k_2.b("ResponsiveCalculate", "getWindowBounds success");
                }
            } catch (Exception e) {
                k_2.f("ResponsiveCalculate", "getWindowBounds error");
            }
            // A failed reflection leaves rect null, which keeps both sizes at 0 and so selects the
            // display-size fallback later.
            if (rect != null) {
                windowWidth = rect.width();
                windowHeight = rect.height();
            }
        }
        displaySafe.getRotation();
        displaySafe.getRotation();
        // Freeform detection runs before the multi-window check, so a freeform window is reported
        // as state 256 even when the system also reports multi-window mode.
        Configuration configuration = activity.getResources().getConfiguration();
        boolean inFreeform;
        try {
            if (freeformWindowConfigField == null) {
                freeformWindowConfigField = Configuration.class.getField("windowConfiguration");
            }
            freeformWindowConfigField.setAccessible(true);
            Object windowConfiguration = freeformWindowConfigField.get(configuration);
            if (windowingModeMethod == null) {
                windowingModeMethod = windowConfiguration.getClass().getMethod("getWindowingMode", new Class[0]);
            }
            int windowingMode = (Integer) windowingModeMethod.invoke(windowConfiguration, new Object[0]);
            if (k_2.a) {
                k_2.b("ResponsiveCalculate", "isWindowInFreeFormByTaskInfo, windowingMode: " + windowingMode);
            }
            // 106 is the vendor freeform windowing mode
            inFreeform = windowingMode == 106;
        } catch (Exception e) {
            k_2.f("ResponsiveCalculate", "isWindowInFreeFormByTaskInfo error");
            try {
                if (k_2.a) {
                    k_2.b("ResponsiveCalculate", "setInVivoFreeform == " + activity.getResources().getConfiguration().toString().contains("mWindowingMode=vivofreeform"));
                }
                // Fallback for platforms where getWindowingMode cannot be reached: searches the
                // configuration's text form for the vendor freeform marker, and any failure here
                // means not freeform.
                inFreeform = activity.getResources().getConfiguration().toString().contains("mWindowingMode=vivofreeform");
            } catch (Exception e1) {
                k_2.f("ResponsiveCalculate", "setInVivoFreeform error");
                inFreeform = false;
            }
        }
        int state;
        if (inFreeform) {
            state = 256;
        } else if (!activity.isInMultiWindowMode()) {
            // Outside multi-window only two results are possible: 1 for portrait and 16 for any
            // other orientation, including square and undefined.
            state = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 16;
        } else {
            // Probes the window's superclass for a controller-callback getter and then the
            // callback's class for the freeform query, by reflection; any exception, missing
            // getter or null callback counts as not freeform.
            Window window = activity.getWindow();
            boolean inVivoFreeform;
            try {
                Class<?> windowClass = window.getClass();
                Method method = null;
                if (windowClass.getSuperclass() != null) {
                    for (Method candidate : windowClass.getSuperclass().getDeclaredMethods()) {
                        if (candidate != null && "getWindowControllerCallback".equals(candidate.getName())) {
                            method = candidate;
                        }
                    }
                }
                if (method != null) {
                    Object controllerCallback = method.invoke(window, new Object[0]);
                    if (controllerCallback != null) {
                        for (Method candidate : controllerCallback.getClass().getDeclaredMethods()) {
                            if (candidate != null && "isInVivoFreeformMode".equals(candidate.getName())) {
                                method = candidate;
                            }
                        }
                        inVivoFreeform = (Boolean) method.invoke(controllerCallback, new Object[0]);
                    } else {
                        inVivoFreeform = false;
                    }
                } else {
                    k_2.f("ResponsiveCalculate", "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                    inVivoFreeform = false;
                }
            } catch (Exception e) {
                k_2.f("ResponsiveCalculate", "<isWindowModeFreeForm> registerActivityObserver-error");
                inVivoFreeform = false;
            }
            if (inVivoFreeform) {
                state = 256;
            } else {
                Rect realRect = new Rect();
                Point realSize = new Point();
                displaySafe.getRealSize(realSize);
                realRect.set(0, 0, realSize.x, realSize.y);
                Point displaySize = new Point();
                displaySafe.getSize(displaySize);
                Rect displayRect = new Rect();
                displayRect.set(0, 0, displaySize.x, displaySize.y);
                // From here real size (the whole panel) is compared with the activity's display
                // metrics (its window), and the ratio picks the split bucket.
                int height = realRect.height();
                int width = realRect.width();
                int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
                int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                if (k_2.a) {
                    StringBuilder builder = a_2.buildWithIntPair(height, width, "calculateResponsiveState mAbsHeight:", ",mAbsWidth:", ",windowHeight:");
                    LogFormatter.appendFields(builder, heightPixels, ",windowWidth:", widthPixels, ",displayHeight:");
                    k_2.b("ResponsiveCalculate", builder.append(displayRect.height()).append(",displayWidth:").append(displayRect.width()).append(",responsive_6.1.0.3").toString());
                }
                boolean smartFreeform = false;
                // The smart-freeform setting is read only when the window is smaller than the real
                // screen in both directions; a window that fills either dimension never counts as
                // freeform here.
                if (widthPixels < width && heightPixels < height) {
                    try {
                        smartFreeform = Settings.System.getInt(activity.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
                    } catch (Exception e) {
                        smartFreeform = false;
                    }
                }
                if (smartFreeform) {
                    state = 256;
                } else if (widthPixels != width && !(widthPixels >= width * 0.95d)) {
                    // Example: window width 540 of 1080 gives 50.0, which falls in the 40 to 55
                    // band and selects 64; 40.0 exactly still belongs to the 20 to 40 band because
                    // that band's upper bound is inclusive.
                    double percentage = (float) widthPixels / width * 100.0f;
                    if (percentage > 20.0d && percentage <= 40.0d) {
                        state = 128;
                    } else if (percentage > 40.0d && percentage <= 55.0d) {
                        state = 64;
                    } else if (percentage > 55.0d && percentage < 80.0d) {
                        state = 32;
                    } else if (!activity.isInMultiWindowMode()) {
                        state = 1;
                    } else {
                        state = 64;
                    }
                } else {
                    // Example: real height 2400 and window height 1560 give 65.0, inside the 55 to
                    // 80 band, so the state is 2.
                    double percentage = (float) heightPixels / height * 100.0f;
                    if (percentage > 20.0d && percentage <= 40.0d) {
                        state = 8;
                    } else if (percentage > 40.0d && percentage <= 55.0d) {
                        state = 4;
                    } else if (percentage > 55.0d && percentage < 80.0d) {
                        state = 2;
                    } else if (!activity.isInMultiWindowMode()) {
                        state = 1;
                    } else {
                        state = 4;
                    }
                }
            }
        }
        BreakPointInfo breakPointInfo = new BreakPointInfo();
        // Window bounds from the reflective read are preferred; a value of 0 means they were not
        // read or were empty, so the display size from getSize is used.
        breakPointInfo.windowHeight = windowHeight == 0 ? point.y : windowHeight;
        breakPointInfo.responsiveState = state;
        breakPointInfo.setWindowWidth(activity, windowWidth == 0 ? point.x : windowWidth);
        // True for every state the code can produce except 1 and 16, the two full-screen results.
        boolean isSplitState = state == 2 || state == 4 || state == 8 || state == 32 || state == 64 || state == 128 || state == 256;
        int deviceTypeCode;
        switch (getDeviceType()) {
            case "tablet":
                deviceTypeCode = 2;
                break;
            case "flip":
                deviceTypeCode = 16;
                break;
            // Unlike getDeviceTypeCode, a foldable that is not split is judged by the
            // configuration's long-screen flag, and only a split window falls back to the
            // aspect-ratio test of isFoldDisplay.
            case "foldable": {
                Configuration foldConfiguration = activity.getResources().getConfiguration();
                if (foldConfiguration != null) {
                    // An undefined long flag falls back to 1.
                    int screenLong = foldConfiguration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                    if (!isSplitState) {
                        if (screenLong == Configuration.SCREENLAYOUT_LONG_YES) {
                            deviceTypeCode = 4;
                        } else if (screenLong != Configuration.SCREENLAYOUT_LONG_NO) {
                            deviceTypeCode = 1;
                        } else {
                            deviceTypeCode = 8;
                        }
                    } else if (isFoldDisplay(activity)) {
                        deviceTypeCode = 4;
                    } else {
                        deviceTypeCode = 8;
                    }
                } else {
                    deviceTypeCode = 1;
                }
                break;
            }
            default:
                deviceTypeCode = 1;
                break;
        }
        breakPointInfo.deviceTypeCode = deviceTypeCode;
        return breakPointInfo;
    }

    /**
     * Variant that works from any Context: orientation comes from the window configuration's
     * rotation rather than Configuration.orientation, there is no freeform windowing-mode check,
     * and both the width and the height reported come from the display size.
     */
    public static BreakPointInfo calculateResponsiveState(Context context) {
        Display displaySafe = getDisplaySafe(context);
        if (displaySafe == null) {
            return null;
        }
        Point point = new Point();
        displaySafe.getSize(point);
        displaySafe.getRealSize(new Point());
        Configuration configuration = context.getResources().getConfiguration();
        int state = 1;
        int rotation = 0;
        try {
            if (freeformWindowConfigField == null) {
                freeformWindowConfigField = Configuration.class.getField("windowConfiguration");
            }
            freeformWindowConfigField.setAccessible(true);
            Object windowConfiguration = freeformWindowConfigField.get(configuration);
            if (rotationMethod == null) {
                rotationMethod = windowConfiguration.getClass().getMethod("getRotation", new Class[0]);
            }
            rotation = (Integer) rotationMethod.invoke(windowConfiguration, new Object[0]);
            if (k_2.a) {
                k_2.b("ResponsiveCalculate", "getRotation success");
            }
        } catch (Exception e) {
            // If the rotation cannot be read it stays 0, so the window is treated as portrait.
            k_2.f("ResponsiveCalculate", "getRotation error");
        }
        // 1 = portrait, 2 = landscape
        int orientation;
        // Rotations 0 and 2 (natural and upside down) count as portrait-like, and 1 and 3 as
        // landscape; this is relative to the display's natural orientation, so a device whose
        // natural orientation is landscape reports 1 when held that way.
        if (rotation != 0 && rotation != 2) {
            orientation = 2;
        } else {
            orientation = 1;
        }
        Rect realRect = new Rect();
        Point realSize = new Point();
        displaySafe.getRealSize(realSize);
        realRect.set(0, 0, realSize.x, realSize.y);
        Point displaySize = new Point();
        displaySafe.getSize(displaySize);
        Rect displayRect = new Rect();
        displayRect.set(0, 0, displaySize.x, displaySize.y);
        int height = realRect.height();
        int width = realRect.width();
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        boolean debug = k_2.a;
        if (debug) {
            StringBuilder builder = a_2.buildWithIntPair(height, width, "calculateResponsiveState mAbsHeight:", ",mAbsWidth:", ",windowHeight:");
            LogFormatter.appendFields(builder, heightPixels, ",windowWidth:", widthPixels, ",displayHeight:");
            k_2.b("ResponsiveCalculate", builder.append(displayRect.height()).append(",displayWidth:").append(displayRect.width()).append(",orien=").append(orientation).toString());
        }
        boolean smartFreeform = false;
        if (widthPixels < width && heightPixels < height) {
            try {
                if (Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1) {
                    smartFreeform = true;
                }
            } catch (Exception e) {
            }
        }
        if (smartFreeform) {
            state = 256;
        } else if (orientation == 1) {
            float heightPercentage = (float) heightPixels / height * 100.0f;
            if (debug) {
                k_2.b("ResponsiveCalculate", "PORTRAIT heightPercentage=" + heightPercentage);
            }
            double percentage = heightPercentage;
            if (percentage > 20.0d && percentage <= 40.0d) {
                state = 8;
            } else if (percentage > 40.0d && percentage <= 55.0d) {
                state = 4;
            } else if (percentage > 55.0d && percentage < 80.0d) {
                state = 2;
            }
        } else {
            float widthPercentage = (float) widthPixels / width * 100.0f;
            if (debug) {
                k_2.b("ResponsiveCalculate", "LANDSCAPE widthPercentage=" + widthPercentage);
            }
            double percentage = widthPercentage;
            // Landscape splits by width; example: window width 1200 of real width 2400 gives 50.0
            // and state 64, while anything outside the bands gives 16.
            state = percentage > 20.0d && percentage <= 40.0d ? 128 : percentage > 40.0d && percentage <= 55.0d ? 64 : percentage > 55.0d && percentage < 80.0d ? 32 : 16;
        }
        BreakPointInfo breakPointInfo = new BreakPointInfo();
        breakPointInfo.windowHeight = point.y;
        breakPointInfo.responsiveState = state;
        // The device code comes from getDeviceTypeCode, so a foldable here always uses the
        // aspect-ratio test, never the long-screen flag.
        breakPointInfo.deviceTypeCode = getDeviceTypeCode(context);
        breakPointInfo.setWindowWidth(context, point.x);
        return breakPointInfo;
    }

    /**
     * Treats a screen as the tall, narrow panel of a foldable when its long side exceeds 1.67
     * times its short side. Example: 1080 by 2400 gives about 2.22 and true, while 1916 by 2160
     * gives about 1.13 and false.
     */
    public static boolean isFoldDisplay(Context context) {
        float ratio;
        try {
            // getMaximumWindowMetrics exists only from API 30; on older platforms the error is
            // caught below and the result is false.
            Rect bounds = ((WindowManager) context.getSystemService("window")).getMaximumWindowMetrics().getBounds();
            float height = bounds.height();
            float width = bounds.width();
            if (SplitLayoutChecker.isSplitLayout(context)) {
                // In a split layout the right edge is used as the width instead of the bounds'
                // width, and the two differ only when the bounds do not start at x = 0.
                width = bounds.right;
            }
            if (height > width) {
                ratio = height / width;
            } else {
                ratio = width / height;
            }
            if (k_2.a) {
                k_2.f("ResponsiveCalculate", "screenHeight: " + height + "screenWidth\uff1a" + width);
            }
            return ratio > 1.67f;
        } catch (Throwable e) {
            k_2.f("ResponsiveCalculate", "isFolderByDisplay error");
            return false;
        }
    }

    /**
     * Entry point for responsive state. An activity anywhere in the wrapper chain is fully
     * classified; any other context gets responsiveState 0, a value the activity path never
     * produces, so callers can tell the two apart.
     */
    public static BreakPointInfo getResponsiveState(Context context) {
        Activity activity;
        if (context == null) {
            return null;
        }
        Context current = context;
        while (true) {
            // The non-wrapper test comes first because it ends the walk at the base context; since
            // Activity is itself a ContextWrapper, the next test catches it before unwrapping
            // further.
            if (!(current instanceof ContextWrapper)) {
                activity = null;
                break;
            } else if (current instanceof Activity) {
                activity = (Activity) current;
                break;
            } else {
                current = ((ContextWrapper) current).getBaseContext();
            }
        }
        if (activity != null) {
            return getActivityResponsiveState(activity);
        }
        Display displaySafe = getDisplaySafe(context);
        if (displaySafe == null) {
            return null;
        }
        Point point = new Point();
        displaySafe.getSize(point);
        displaySafe.getRealSize(new Point());
        displaySafe.getRotation();
        BreakPointInfo breakPointInfo = new BreakPointInfo();
        breakPointInfo.windowHeight = point.y;
        breakPointInfo.responsiveState = 0;
        breakPointInfo.deviceTypeCode = getDeviceTypeCode(context);
        breakPointInfo.setWindowWidth(context, point.x);
        return breakPointInfo;
    }

    /**
     * Resolves the device type once and caches it. The system property is read through the hidden
     * SystemProperties.get by reflection; if that comes back empty or fails, the platform
     * FtDeviceInfo class is tried, and "phone" is used when both give nothing.
     */
    public static String getDeviceType() {
        if (!deviceTypeLoaded) {
            String type = "";
            try {
                Method declaredMethod = SystemProperties.class.getDeclaredMethod("get", String.class);
                Object[] args = new Object[1];
                args[0] = "ro.vivo.device.type";
                type = (String) declaredMethod.invoke(SystemProperties.class, args);
            } catch (Throwable e) {
            }
            // deviceType is assigned before the flag is set, so a caller on another thread may see
            // an interim value only if it skips the flag check, which nothing shown here does.
            deviceType = type;
            if (TextUtils.isEmpty(type)) {
                type = "";
                try {
                    Class<?> cls = Class.forName("android.util.FtDeviceInfo");
                    type = (String) cls.getDeclaredMethod("getDeviceType", new Class[0]).invoke(cls.newInstance(), new Object[0]);
                } catch (Throwable e) {
                }
                deviceType = type;
            }
            if (TextUtils.isEmpty(deviceType)) {
                deviceType = "phone";
            }
            deviceTypeLoaded = true;
        }
        return deviceType;
    }

    public static boolean isRtl() {
        return isRtlLayout();
    }

    public static boolean isRtlLayout() {
        // The result comes from the default locale alone (1 is View.LAYOUT_DIRECTION_RTL), not
        // from any view's configuration, so a per-view or per-app layout direction override does
        // not affect it.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    /**
     * Builds the fixed catalogue of 61 tunable debug parameters, one array slot each from 0 to 60,
     * grouped by labels that start with A, E, F, H, V and Z. Entries made through newParam get a
     * maximum, step, group and numeric id; the six color and boolean entries are built directly
     * and get only a default, a group and an id. Arrays.asList returns a fixed-size list over the
     * array, so callers cannot add or remove entries.
     */
    public static List<ParamSpec> getAllParams() {
        ParamSpec[] params = new ParamSpec[61];
        params[0] = newParam(f_2.newDebugParam("gradientSplitRatio", "\u6e10\u53d8\u6bb5\u6bd4\u4f8b (1=\u5355\u6bb5\u8870\u51cf)", "float", "1.0", "0"), "1.0", "0.05", "A \u989c\u8272/Alpha", 25111);
        params[1] = newParam(f_2.newDebugParam("gradientHoldAlphaRatio", "\u5916\u6bb5\u4fdd\u6301alpha\u6bd4 (0=\u900f\u660e)", "float", "0", "0"), "1.0", "0.05", "A \u989c\u8272/Alpha", 25112);
        params[2] = newParam(f_2.newDebugParam("gradientInnerCurve", "\u5185\u6bb5\u66f2\u7ebf (0\u7f13\u51fa/1\u5e73\u6ed1)", "float", "0.5", "0"), "1.0", "0.05", "A \u989c\u8272/Alpha", 25113);
        params[3] = newParam(f_2.newDebugParam("circleGradientSplitRatio", "\u5706\u5f62\u6309\u94ae \u5206\u5272\u70b9", "float", "1.0", "0"), "1.0", "0.05", "A \u989c\u8272/Alpha", 25117);
        params[4] = newParam(f_2.newDebugParam("circleGradientHoldAlphaRatio", "\u5706\u5f62\u6309\u94ae hold alpha", "float", "0.0", "0"), "1.0", "0.01", "A \u989c\u8272/Alpha", 25118);
        params[5] = newParam(f_2.newDebugParam("circleGradientInnerCurve", "\u5706\u5f62\u6309\u94ae \u5185\u6bb5\u66f2\u7ebf", "float", "1.0", "0"), "1.0", "0.05", "A \u989c\u8272/Alpha", 25119);
        CommandRequest lightColor = new CommandRequest("lightColor", "\u5149\u6548\u989c\u8272", "color");
        lightColor.defaultValue = "#FFFFFFFF";
        lightColor.group = "A \u989c\u8272/Alpha";
        lightColor.id = 25004;
        params[6] = new ParamSpec(lightColor);
        params[7] = newParam(f_2.newDebugParam("peakAlphaDay", "\u5cf0\u503c alpha (\u6d45\u8272)", "float", "0.8", "0"), "1", "0.01", "A \u989c\u8272/Alpha", 25001);
        params[8] = newParam(f_2.newDebugParam("peakAlphaNight", "\u5cf0\u503c alpha (\u6df1\u8272)", "float", "0.2", "0"), "1", "0.01", "A \u989c\u8272/Alpha", 25002);
        params[9] = newParam(f_2.newDebugParam("dimAlphaRatio", "dim \u6001 alpha \u6bd4\u4f8b", "float", "0.5", "0"), "1", "0.01", "A \u989c\u8272/Alpha", 25003);
        params[10] = newParam(f_2.newDebugParam("centerSmoothTau", "\u5706\u5fc3\u5e73\u6ed1 tau (ms\uff0c0=\u5173)", "float", "0", "0"), "200", "5", "A \u989c\u8272/Alpha", 25114);
        params[11] = newParam(f_2.newDebugParam("ringAlphaStartMode", "\u03b1\u8d77\u70b9(0\u4e3b/1\u6ee1/2\u5cf0)", "float", "0", "0"), "2", "1.0", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25051);
        params[12] = newParam(f_2.newDebugParam("ringAlphaScale", "\u03b1\u7f29\u653e", "float", "0.25", "0"), "1.0", "0.05", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25066);
        params[13] = newParam(f_2.newDebugParam("ringAlphaDecayExponent", "\u03b1\u8870\u51cf\u6307\u6570n(1=\u7ebf\u6027)", "float", "1.5", "1.0"), "3.0", "0.1", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25069);
        CommandRequest ringColor = new CommandRequest("ringColor", "\u989c\u8272", "color");
        ringColor.defaultValue = "#FFFFFFFF";
        ringColor.group = "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)";
        ringColor.id = 25052;
        params[14] = new ParamSpec(ringColor);
        params[15] = newParam(f_2.newDebugParam("ringHollowRatio", "\u9542\u7a7a\u6bd4", "float", "0.7", "0"), "0.9", "0.05", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25053);
        params[16] = newParam(f_2.newDebugParam("ringEdgeFeather", "\u5185\u7fbd\u5316", "float", "0.35", "0"), "0.5", "0.05", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25054);
        params[17] = newParam(f_2.newDebugParam("ringOuterFeather", "\u5916\u7fbd\u5316", "float", "0.45", "0"), "0.5", "0.05", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25067);
        params[18] = newParam(f_2.newDebugParam("ringRadiusMode", "\u534a\u5f84\u6a21\u5f0f(0\u7f29/1\u7edd)", "float", "0", "0"), "1", "1.0", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25055);
        params[19] = newParam(f_2.newDebugParam("ringRadiusScale", "\u534a\u5f84\u6bd4", "float", "1.0", "0.5"), "3.0", "0.1", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25056);
        params[20] = newParam(f_2.newDebugParam("ringAbsRadius", "\u7edd\u5bf9\u534a\u5f84L", "float", "600", "100"), "2000", "50", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25057);
        params[21] = newParam(f_2.newDebugParam("ringAbsRadiusRatio", "\u534a\u5f84\u500d\u7387", "float", "0", "0"), "3.0", "0.05", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25065);
        params[22] = newParam(f_2.newDebugParam("ringScaleStart", "scale\u8d77", "float", "0", "0"), "0.5", "0.05", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25060);
        params[23] = newParam(f_2.newDebugParam("ringScaleEnd", "scale\u7ec8", "float", "1.0", "0.5"), "2.0", "0.05", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25061);
        params[24] = newParam(f_2.newDebugParam("ringDuration", "\u65f6\u957fms", "float", "500", "0"), "2000", "10.0", "E Ring \u9542\u7a7a\u5706\u73af (Spec 03)", 25062);
        params[25] = newParam(f_2.newDebugParam("durGlowUp", "GLOW_UP \u65f6\u957f (ms)", "int", "200", "0"), "2000", "10", "F \u66f2\u7ebf/Duration", 25020);
        params[26] = newParam(f_2.newDebugParam("durFollow", "FOLLOW \u65f6\u957f (ms)", "int", "200", "0"), "2000", "10", "F \u66f2\u7ebf/Duration", 25021);
        params[27] = newParam(f_2.newDebugParam("durDim", "DIM_FOLLOW \u65f6\u957f (ms)", "int", "300", "0"), "2000", "10", "F \u66f2\u7ebf/Duration", 25022);
        params[28] = newParam(f_2.newDebugParam("durFadeOut", "FADE_OUT \u65f6\u957f (ms)", "int", "500", "0"), "2000", "10", "F \u66f2\u7ebf/Duration", 25023);
        params[29] = newParam(f_2.newDebugParam("fadeOutRadiusScale", "FADE_OUT \u4e3b\u5149\u4f53\u534a\u5f84\u6269\u6563\u500d\u7387 (1=\u4e0d\u6269\u6563)", "float", "2.5", "1.0"), "3.0", "0.05", "F \u66f2\u7ebf/Duration", 25120);
        // Array-typed entries carry comma-separated defaults, for example the spring triple
        // "0.2,0,0" here and the four Bezier values "0.4,0,0.2,1" next.
        params[30] = newParam(f_2.newDebugParam("curveGlowUp", "GLOW_UP Spring (durSec,bounce,vel)", "float[]", "0.2,0,0", "0"), "2", "0.01", "F \u66f2\u7ebf/Duration", 25030);
        params[31] = newParam(f_2.newDebugParam("curveFollow", "FOLLOW Bezier (x1,y1,x2,y2)", "float[]", "0.4,0,0.2,1", "0"), "1", "0.01", "F \u66f2\u7ebf/Duration", 25031);
        params[32] = newParam(f_2.newDebugParam("curveDim", "DIM Bezier (x1,y1,x2,y2)", "float[]", "0.25,0.12,0.25,1", "0"), "1", "0.01", "F \u66f2\u7ebf/Duration", 25032);
        params[33] = newParam(f_2.newDebugParam("curveFadeOut", "FADE_OUT Spring (durSec,bounce,vel)", "float[]", "0.5,0,0", "0"), "2", "0.01", "F \u66f2\u7ebf/Duration", 25033);
        CommandRequest hdrEnable = new CommandRequest("hdrEnable", "HDR \u5f00\u5173 (0\u5173/1\u5f00)", "bool");
        hdrEnable.defaultValue = "true";
        hdrEnable.group = "H HDR \u8d85\u4eae";
        hdrEnable.id = 25080;
        params[34] = new ParamSpec(hdrEnable);
        params[35] = newParam(f_2.newDebugParam("hdrRatio", "HDR \u589e\u76ca", "float", "1.5", "1.0"), "4.0", "0.1", "H HDR \u8d85\u4eae", 25081);
        CommandRequest windowHdrEnable = new CommandRequest("windowHdrEnable", "Window HDR \u5f00\u5173 (colorMode=300 headroom=2.0)", "bool");
        windowHdrEnable.defaultValue = "false";
        windowHdrEnable.group = "H HDR \u8d85\u4eae";
        windowHdrEnable.id = 25110;
        params[36] = new ParamSpec(windowHdrEnable);
        CommandRequest vibrancyEnable = new CommandRequest("vibrancyEnable", "\u900f\u5f69\u8272\u5f00\u5173 (0\u5173/1\u5f00)", "bool");
        vibrancyEnable.defaultValue = "true";
        vibrancyEnable.group = "V \u900f\u5f69\u8272";
        vibrancyEnable.id = 25082;
        params[37] = new ParamSpec(vibrancyEnable);
        params[38] = newParam(f_2.newDebugParam("vibrancyContentType", "ContentType(0-3)", "int", "1", "0"), "3", "1", "V \u900f\u5f69\u8272", 25083);
        params[39] = newParam(f_2.newDebugParam("vibrancyBlurRadius", "\u6a21\u7cca\u534a\u5f84", "float", "0.5", "0"), "1", "0.05", "V \u900f\u5f69\u8272", 25084);
        params[40] = newParam(f_2.newDebugParam("vibrancySaturation", "\u9971\u548c\u5ea6", "float", "100", "0"), "200", "1", "V \u900f\u5f69\u8272", 25085);
        params[41] = newParam(f_2.newDebugParam("vibrancyMask1R", "Mask1-R", "int", "255", "0"), "255", "1", "V \u900f\u5f69\u8272", 25086);
        params[42] = newParam(f_2.newDebugParam("vibrancyMask1G", "Mask1-G", "int", "255", "0"), "255", "1", "V \u900f\u5f69\u8272", 25087);
        params[43] = newParam(f_2.newDebugParam("vibrancyMask1B", "Mask1-B", "int", "255", "0"), "255", "1", "V \u900f\u5f69\u8272", 25088);
        params[44] = newParam(f_2.newDebugParam("vibrancyMask1Opacity", "Mask1-\u4e0d\u900f\u660e\u5ea6", "float", "0", "0"), "1", "0.05", "V \u900f\u5f69\u8272", 25089);
        params[45] = newParam(f_2.newDebugParam("vibrancyMask1Fusion", "Mask1-\u878d\u5408", "int", "10", "0"), "20", "1", "V \u900f\u5f69\u8272", 25090);
        params[46] = newParam(f_2.newDebugParam("vibrancyMask2R", "Mask2-R", "int", "255", "0"), "255", "1", "V \u900f\u5f69\u8272", 25091);
        params[47] = newParam(f_2.newDebugParam("vibrancyMask2G", "Mask2-G", "int", "255", "0"), "255", "1", "V \u900f\u5f69\u8272", 25092);
        params[48] = newParam(f_2.newDebugParam("vibrancyMask2B", "Mask2-B", "int", "255", "0"), "255", "1", "V \u900f\u5f69\u8272", 25093);
        params[49] = newParam(f_2.newDebugParam("vibrancyMask2Opacity", "Mask2-\u4e0d\u900f\u660e\u5ea6", "float", "1", "0"), "1", "0.05", "V \u900f\u5f69\u8272", 25094);
        params[50] = newParam(f_2.newDebugParam("vibrancyMask2Fusion", "Mask2-\u878d\u5408", "int", "6", "0"), "20", "1", "V \u900f\u5f69\u8272", 25095);
        params[51] = newParam(f_2.newDebugParam("vibrancyMask3R", "Mask3-R", "int", "0", "0"), "255", "1", "V \u900f\u5f69\u8272", 25096);
        params[52] = newParam(f_2.newDebugParam("vibrancyMask3G", "Mask3-G", "int", "0", "0"), "255", "1", "V \u900f\u5f69\u8272", 25097);
        params[53] = newParam(f_2.newDebugParam("vibrancyMask3B", "Mask3-B", "int", "0", "0"), "255", "1", "V \u900f\u5f69\u8272", 25098);
        params[54] = newParam(f_2.newDebugParam("vibrancyMask3Opacity", "Mask3-\u4e0d\u900f\u660e\u5ea6", "float", "0", "0"), "1", "0.05", "V \u900f\u5f69\u8272", 25099);
        params[55] = newParam(f_2.newDebugParam("vibrancyMask3Fusion", "Mask3-\u878d\u5408", "int", "0", "0"), "20", "1", "V \u900f\u5f69\u8272", 25100);
        params[56] = newParam(f_2.newDebugParam("vibrancyFinalOpacity", "Final-\u4e0d\u900f\u660e\u5ea6", "float", "1", "0"), "1", "0.05", "V \u900f\u5f69\u8272", 25101);
        params[57] = newParam(f_2.newDebugParam("vibrancyFinalFusion", "Final-\u878d\u5408", "int", "0", "0"), "20", "1", "V \u900f\u5f69\u8272", 25102);
        CommandRequest fadeOutOnAsyncUp = new CommandRequest("fadeOutOnAsyncUp", "\u5f02\u6b65\u6307\u62ac\u8d77\u6d88\u6563 (0=\u5706\u5fc3\u56de\u79fb/1=\u6d88\u6563)", "boolean");
        fadeOutOnAsyncUp.defaultValue = "true";
        fadeOutOnAsyncUp.group = "Z \u5168\u5c40\u63a7\u5236";
        fadeOutOnAsyncUp.id = 25115;
        params[58] = new ParamSpec(fadeOutOnAsyncUp);
        params[59] = newParam(f_2.newDebugParam("timeScale", "\u65f6\u95f4\u7f29\u653e (\u6162\u653e)", "float", "1.0", "0.25"), "1.0", "0.05", "Z \u5168\u5c40\u63a7\u5236", 25050);
        params[60] = newParam(f_2.newDebugParam("radiusStrategy", "\u534a\u5f84\u7b56\u7565 (0=\u5bf9\u89d2\u7ebf/1=\u6700\u8fdc\u89d2/2=\u5706\u5f62\u5f25\u6563)", "int", "1", "0"), "2", "1", "Z \u5168\u5c40\u63a7\u5236", 25116);
        return Arrays.asList(params);
    }

    /**
     * Passes the view's context, its class's canonical name and the value to
     * FoldWallpaperUtils.getThemeDimension; getCanonicalName is null for anonymous and local
     * classes, and that null is passed through unchanged.
     */
    public static int getColorForView(int colorValue, View view) {
        return FoldWallpaperUtils.getThemeDimension(view.getContext(), view.getClass().getCanonicalName(), colorValue);
    }

    /**
     * Scales the foreground's own alpha by the fraction and composites it over the background.
     * Example: opaque black at 0.5 gets alpha round(127.5) = 128 and over white yields 0xFF7F7F7F.
     * A fraction that pushes alpha outside 0 to 255 makes setAlphaComponent throw.
     */
    public static int blendColorAlpha(float alphaFraction, int background, int foreground) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(foreground, Math.round(((float) Color.alpha(foreground)) * alphaFraction)), background);
    }

    /**
     * Estimates the total content length in pixels: the visible span divided by the number of
     * visible positions, times the item count. Example: children from pixel 0 to 600 at positions
     * 3 to 8 give 100 px per item, and 50 items give 5000. Without smooth scrolling the item count
     * itself is returned.
     */
    public static int computeScrollExtent(RecyclerView.State state, OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        return (int) ((((float) (orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild))) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))) * ((float) state.getItemCount()));
    }

    /**
     * Without smooth scrolling this counts the positions between the two children inclusively, so
     * positions 3 to 8 give 6; with it the pixel span is used but capped at the layout's total
     * space, so a 600 px span in a 500 px layout gives 500.
     */
    public static int countVisibleSpan(RecyclerView.State state, OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        }
        int extent = orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild);
        return Math.min(orientationHelper.getTotalSpace(), extent);
    }

    /**
     * Counts the items before the visible range; in reverse layout they are counted from the end,
     * so 50 items with the last visible position 8 give 41. With smooth scrolling that count is
     * scaled by the average item size, and the start child's overhang is added; example: 3 items
     * of 100 px with the first child scrolled 40 px past the padding start gives 340.
     */
    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        int maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        int itemsBefore = reverseLayout ? Math.max(0, (state.getItemCount() - maxPosition) - 1) : Math.max(0, minPosition);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }
        return Math.round(itemsBefore * (((float) Math.abs(orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild))) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))) + (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(startChild)));
    }

    public static int isItemZero(int index, List list) {
        return zeroFlagAt(index, list);
    }

    /**
     * Returns 1 only when the index is in range and the element equals 0; a null list, an
     * out-of-range index, a null element or any nonzero value give 0. Elements must be Integer,
     * otherwise the cast throws.
     */
    public static int zeroFlagAt(int index, List list) {
        if (list == null) {
            return 0;
        }
        if (index >= 0 && index < list.size()) {
            Integer value = (Integer) list.get(index);
            if (value == null) {
                return 0;
            }
            if (value.intValue() == 0) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Only family 1 yields a cut corner; 0 and every unknown value fall back to rounded corners.
     */
    public static CornerTreatment createCornerTreatment(int cornerFamily) {
        if (cornerFamily != 0) {
            if (cornerFamily != 1) {
                return new RoundedCornerTreatment();
            }
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    public static int alphaColor(int alpha) {
        return alphaToArgb(alpha);
    }

    /**
     * Places the alpha in the top byte with black RGB; example: 128 gives 0x80000000, which as a
     * Java int is negative.
     */
    public static int alphaToArgb(int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return alpha << 24;
    }

    /**
     * Double-checked lookup: the fast path reads the field without locking, and the class lock
     * only serializes the first lookup; a null result from checkService leaves the field empty so
     * the lookup is retried next time.
     */
    public static IBinder getRmsBinder() {
        IBinder binder = rmsBinder;
        if (binder != null) {
            return binder;
        }
        synchronized (WallpaperDisplayHelper.class) {
            if (rmsBinder == null) {
                rmsBinder = ServiceManager.checkService("rms");
            }
        }
        return rmsBinder;
    }

    /**
     * True only on a non-fold device at API 36 or later whose description's first entry parses to
     * an EngineApplyBean with applyType above 0; a null or empty description, or a null parse
     * result, gives false.
     */
    public static boolean isSupportMultipleEngine(WallpaperDescription wallpaperDescription) {
        boolean foldDevice = DeviceUtils.isFoldDevice();
        boolean supported = false;
        if (!foldDevice && Build.VERSION.SDK_INT >= 36 && wallpaperDescription != null) {
            List<CharSequence> description = wallpaperDescription.getDescription();
            if (description != null && !description.isEmpty()) {
                String data = description.get(0).toString();
                EngineApplyBean engineApplyBean = GsonUtil.fromJson(data, EngineApplyBean.class);
                if ((engineApplyBean == null ? 0 : engineApplyBean.applyType) > 0) {
                    supported = true;
                }
                WallpaperUtils.logVLogDebug("EngineTagUtils", "WallpaperDescription data = " + data);
            }
        }
        WallpaperUtils.logVLogDebug("EngineTagUtils", "Wallpaper isSupportMultipleEngine = " + supported);
        return supported;
    }

    /**
     * Writes ValueAnimator's private static sDurationScale by reflection, a value held
     * process-wide rather than per animator; any failure is logged and leaves the scale unchanged.
     */
    public static void setDurationScale(float scale) {
        try {
            Field declaredField = ValueAnimator.class.getDeclaredField("sDurationScale");
            declaredField.setAccessible(true);
            declaredField.set((Object) null, Float.valueOf(scale));
        } catch (Exception e) {
            e_2.logErrorWithThrowable("ReflectUtils", "setDurationScale error:", e);
        }
    }

    /**
     * Recomputes the sheet's parent elevation only when its theme attributes are present and
     * enabled. The elevations of every View ancestor are summed, so parents at 2 and 4 give 6, and
     * refreshElevation runs only when that sum differs from the stored value.
     */
    public static void updateElevation(View view, SheetDrawable sheet) {
        ThemeAttrs themeAttrs = sheet.drawableState.themeAttrs;
        if (!(themeAttrs == null || !themeAttrs.enabled)) {
            ViewParent parent = view.getParent();
            float elevation = 0.0f;
            while (parent instanceof View) {
                elevation += ((View) parent).getElevation();
                parent = parent.getParent();
            }
            SheetDrawableState sheetDrawableState = sheet.drawableState;
            if (sheetDrawableState.parentAbsoluteElevation != elevation) {
                sheetDrawableState.parentAbsoluteElevation = elevation;
                sheet.refreshElevation();
            }
        }
    }

    /**
     * Allocates a buffer of the file's length and fills it completely. A missing file has length
     * 0, so the empty array is allocated before opening fails, and the method returns that empty
     * array rather than null; null is returned only if the allocation itself fails.
     */
    public static byte[] readDownloadResource(String path) {
        byte[] bytes = null;
        DataInputStream stream = null;
        try {
            File file = new File(path);
            bytes = new byte[((int) file.length())];
            stream = new DataInputStream(new FileInputStream(file));
            stream.readFully(bytes);
            stream.close();
        } catch (IOException e) {
            e_2.logErrorWithThrowable("", "readDownloadResource: error-1", e);
        } catch (Throwable th) {
            // any other failure returns what was allocated so far
        } finally {
            // Covers the exception paths; on success the stream was already closed in the try
            // block and closing it again here has no further effect.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e_2.logErrorWithThrowable("", "readDownloadResource: error-2", e);
                }
            }
        }
        return bytes;
    }

    /**
     * Returns null when the file cannot be opened; on success the caller owns the stream and must
     * close it.
     */
    public static DataInputStream openDownloadInputStream(String path) {
        try {
            return new DataInputStream(new FileInputStream(new File(path)));
        } catch (IOException e) {
            e_2.logErrorWithThrowable("WallpaperSettings", "openDownloadInputStream error: ", e);
            return null;
        }
    }

    public static String getIdName(View view) {
        return getViewResourceName(view);
    }

    /**
     * The hex form is built before the lookup so it can serve as the fallback when the id has no
     * resource name; View.NO_ID (-1) gives "0Xffffffff".
     */
    public static String getViewResourceName(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        int id = view.getId();
        String hexId = "0X" + Integer.toHexString(id);
        try {
            return context.getResources().getResourceName(id);
        } catch (Exception e) {
            return hexId;
        }
    }

    /**
     * Looks up the public constructor matching the given parameter types exactly; every reflection
     * failure propagates to the caller instead of being caught.
     */
    public static Object newLockPatternUtils(Object[] args, Class[] parameterTypes) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return Class.forName("com.android.internal.widget.LockPatternUtils").getConstructor(parameterTypes).newInstance(args);
    }

    /**
     * Sizes the buffer from available() and decodes the bytes with the platform default charset.
     * An asset that cannot be opened gives null, not an empty string.
     */
    public static String readSystemResource(Context context, String assetName) {
        InputStream stream = null;
        byte[] bytes = null;
        try {
            stream = context.getAssets().open(assetName);
            if (stream != null) {
                int available = stream.available();
                e_2.logDebug("", "readSystemResource: length:" + available);
                bytes = new byte[available];
                stream.read(bytes);
                stream.close();
            }
        } catch (IOException e) {
            e_2.logErrorWithThrowable("", "readSystemResource: error-2", e);
        } catch (Throwable th) {
            // any other failure falls through to the result check
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e_2.logErrorWithThrowable("", "readSystemResource: error-3", e);
                }
            }
        }
        if (bytes == null) {
            return null;
        }
        return new String(bytes);
    }

    /**
     * Unlike readSystemResource, this decodes explicitly as UTF-8 and returns an empty string
     * rather than null on any failure.
     */
    public static String readRawResource(Context context, int resId) {
        try {
            InputStream stream = context.getResources().openRawResource(resId);
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            WallpaperUtils.logError("FileUtils", e.toString());
            return "";
        }
    }

    /**
     * Zero passes; only negative values throw.
     */
    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Mutates the given request in place and wraps that same object, so the ParamSpec and the
     * caller's request share the changed fields.
     */
    public static ParamSpec newParam(CommandRequest request, String maxValue, String step, String group, int id) {
        request.maxValue = maxValue;
        request.step = step;
        request.group = group;
        request.id = id;
        return new ParamSpec(request);
    }

    /**
     * The value stays appended to the caller's builder after logging, so reusing the builder
     * carries it forward.
     */
    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        sb.append(value);
        WallpaperUtils.logDebug(tag, sb.toString());
    }

    public static String withVBoostTag(String tag) {
        return WallpaperUtils.joinNonNull("_V_VBoostSDK-", tag);
    }

    /**
     * Clears the apply record of one screen: the main record when isSecondScreen is false,
     * otherwise the secondary one. Missing or empty settings are treated as "{}". The service and
     * packageName keys are blanked and effectType is set to 0 while other keys survive, and
     * malformed JSON is logged with nothing written.
     */
    public static void clearApplyResInfo(Context context, boolean isSecondScreen) {
        try {
            String mainInfo = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info");
            if (TextUtils.isEmpty(mainInfo)) {
                mainInfo = "{}";
            }
            String secondaryInfo = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary");
            if (TextUtils.isEmpty(secondaryInfo)) {
                secondaryInfo = "{}";
            }
            JSONObject mainObject = new JSONObject(mainInfo);
            JSONObject secondaryObject = new JSONObject(secondaryInfo);
            e_2.logInfo("WallpaperSettings", "setApplyResInfo: wallpaper_apply_info==" + mainObject);
            e_2.logInfo("WallpaperSettings", "setApplyResInfo: wallpaper_apply_info_secondary==" + secondaryObject);
            // Both records are read and logged first, but only the selected one is written back.
            if (!isSecondScreen) {
                String key = "wallpaper_apply_info";
                if (!TextUtils.isEmpty(key)) {
                    mainObject.put("service", "");
                    mainObject.put("packageName", "");
                    mainObject.put("effectType", 0);
                    boolean putString = Settings.Secure.putString(context.getContentResolver(), key, mainObject.toString());
                    e_2.logInfo("WallpaperSettings", "setApplyResInfo2: wallpaper_apply_info==" + mainObject + "===" + putString);
                }
            } else if (!TextUtils.isEmpty("wallpaper_apply_info_secondary")) {
                secondaryObject.put("service", "");
                secondaryObject.put("packageName", "");
                secondaryObject.put("effectType", 0);
                boolean putString = Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_secondary", secondaryObject.toString());
                e_2.logInfo("WallpaperSettings", "setApplyResInfo1: wallpaper_apply_info_secondary==" + secondaryObject + "===" + putString);
            }
        } catch (JSONException e) {
            e_2.logError("WallpaperSettings", "setApplyResInfo e:" + e.getMessage());
        }
    }

    /**
     * Sets the desk wallpaper from a file path. The default target flag is 1
     * (WallpaperManager.FLAG_SYSTEM), replaced on fold devices by a flag that depends on the
     * screen. The whole image is used because the crop argument is null, and backup is disabled.
     */
    public static void setDeskWallpaper(Context context, String path, boolean isSecondScreen) {
        WallpaperManager instance = WallpaperManager.getInstance(context);
        if (instance == null) {
            e_2.logInfo("WallpaperSettings", "setDeskWallpaper wallpaperManager is null");
            return;
        }
        int which = 1;
        if (DeviceUtils.isFoldDevice()) {
            which = isSecondScreen ? -2147483647 : 1073741825;
        }
        e_2.logInfo("WallpaperSettings", "setDeskWallpaper staticFramePath=" + path + ",isSecondScreen=" + isSecondScreen);
        InputStream stream = null;
        try {
            stream = openDownloadInputStream(path);
            // openDownloadInputStream has already logged the failure; returning here means no
            // wallpaper call is made.
            if (stream == null) {
                e_2.logInfo("WallpaperSettings", "setDeskWallpaper stream is null");
                return;
            }
            // setStream returns the new wallpaper's id, which is logged along with the target flag
            // used.
            e_2.logInfo("WallpaperSettings", "setDeskWallpaper setCode=" + instance.setStream(stream, null, false, which) + ",which=" + which);
        } catch (IOException e) {
            e_2.logErrorWithThrowable("WallpaperSettings", "setDeskWallpaper InputStream error1: ", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e_2.logErrorWithThrowable("WallpaperSettings", "setDeskWallpaper InputStream error2: ", e);
                }
            }
        }
    }

    /**
     * Fills positions with frame values between start and end. With four or more controls, the
     * first four build a cubic Bezier that is sampled at step/takeCount for step 0 to takeCount-1,
     * so 1.0 is never reached; start 0, end 100, takeCount 4 and controls 0,0,1,1 give about 0,
     * 25, 50 and 75. Without controls, consecutive integers are listed.
     */
    public static void fillPathInterpolatorPositions(int start, int end, int takeCount, ArrayList<Integer> positions, int direction, float... controls) {
        // The list is cleared first, so an unsupported direction leaves it empty, or partly filled
        // only in the control branch, where bad directions add nothing.
        positions.clear();
        e_2.logDebug("AnimUtils", "createPathInterpolator: start=" + start + ",end=" + end + ",takeCount=" + takeCount + ",controls=" + Arrays.toString(controls));
        if (controls != null && controls.length >= 4) {
            int range = end - start;
            if (direction == -1) {
                range = start - end;
            }
            for (int step = 0; step < takeCount; step++) {
                int offset = (int) (((float) range) * new PathInterpolator(controls[0], controls[1], controls[2], controls[3]).getInterpolation(((float) step) / ((float) takeCount)));
                if (direction == 0) {
                    positions.add(Integer.valueOf(offset + start));
                } else if (direction == -1) {
                    int position = start - offset;
                    // Backward values are clamped at 0, so a range larger than start produces
                    // repeated zeros rather than negatives.
                    if (position < 0) {
                        position = 0;
                    }
                    positions.add(Integer.valueOf(position));
                } else {
                    e_2.logError("AnimUtils", "createPathInterpolator: forward interpolator error!");
                }
            }
        } else if (direction == 0) {
            // Ascending without controls stops at whichever comes first, takeCount values or
            // reaching end; example: start 3, end 5, takeCount 4 gives 3 and 4.
            for (int position = start; position < start + takeCount && position < end; position++) {
                positions.add(Integer.valueOf(position));
            }
        } else {
            if (direction != -1) {
                e_2.logError("AnimUtils", "createPathInterpolator: forward error!");
                return;
            }
            // Descending stops at takeCount values, at end or at 0; example: start 10, end 7,
            // takeCount 5 gives 10, 9, 8 and 7.
            for (int position = start; position >= 0 && position > start - takeCount && position >= end; position--) {
                positions.add(Integer.valueOf(position));
            }
        }
    }

    /**
     * Calls a method declared on the target's own class, since getDeclaredMethod does not search
     * superclasses, and returns null on any failure, which cannot be told apart from a void or
     * null result.
     */
    public static Object invokeMethod(Object target, String methodName, Object... args) {
        try {
            Class<?> cls = target.getClass();
            Class[] parameterTypes = new Class[args.length];
            int length = args.length;
            for (int i = 0; i < length; i++) {
                // Integer, Float and Double arguments are matched to int, float and double
                // parameters; every other argument must match its parameter's declared type
                // exactly, so long, boolean or supertype parameters are not found, and a null
                // argument fails.
                if (args[i].getClass() == Integer.class) {
                    parameterTypes[i] = Integer.TYPE;
                } else if (args[i].getClass() == Float.class) {
                    parameterTypes[i] = Float.TYPE;
                } else if (args[i].getClass() == Double.class) {
                    parameterTypes[i] = Double.TYPE;
                } else {
                    parameterTypes[i] = args[i].getClass();
                }
            }
            Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(target, args);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("ReflectUtils", "invokeMethod: e=", e);
            return null;
        }
    }

    /**
     * Matches only public methods, inherited ones included, by the exact runtime classes of the
     * arguments with no primitive mapping, so a method taking int needs an Integer-typed
     * declaration to be found; all exceptions propagate.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(className);
        Class[] parameterTypes = new Class[args.length];
        int length = args.length;
        for (int i = 0; i < length; i++) {
            parameterTypes[i] = args[i].getClass();
        }
        Method method = cls.getMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke((Object) null, args);
    }

    /**
     * On a device whose natural orientation is landscape, this returns true in landscape.
     */
    public static boolean isPortraitRotation(Context context) {
        // Uses the default display of the window service, not necessarily the display the context
        // is shown on.
        int rotation = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    public static int resolveEngineType(Context context, WallpaperDescription wallpaperDescription) {
        return resolveApplyType(context, wallpaperDescription);
    }

    /**
     * Starts from the applyType in the description's first entry; the description must be
     * non-empty and parse to a bean, or the call throws. For types 3 and 4 with a parseable id,
     * the desk and lock apply records are checked against that id.
     */
    public static int resolveApplyType(Context context, WallpaperDescription wallpaperDescription) {
        boolean isUserDesk;
        boolean isUserLock;
        SourceIdBean deskId;
        SourceIdBean lockId;
        List<CharSequence> partDescriptions = wallpaperDescription.getDescription();
        EngineApplyBean engineApplyBean = GsonUtil.fromJson(partDescriptions.get(0).toString(), EngineApplyBean.class);
        SourceIdBean sourceIdBean = GsonUtil.fromJson(wallpaperDescription.getId(), SourceIdBean.class);
        WallpaperUtils.logLvSdkInfo("EngineTagUtils", "idBean = " + sourceIdBean);
        int applyType = engineApplyBean.applyType;
        if ((applyType == 3 || applyType == 4) && sourceIdBean != null) {
            WallpaperUtils.logLvSdkInfo("EngineTagUtils", "verify applyType Value");
            String deskInfo = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info");
            ThemeApplyBean deskBean = GsonUtil.fromJson(deskInfo, ThemeApplyBean.class);
            // A record counts as this wallpaper's only when its service contains the
            // live-wallpaper package name checked here and its id equals the wallpaper's id.
            if (deskBean == null || TextUtils.isEmpty(deskBean.service) || !deskBean.service.contains("com.vivo.livewallpaper.box") || (deskId = deskBean.id) == null || !deskId.equals(sourceIdBean)) {
                isUserDesk = false;
            } else {
                isUserDesk = true;
            }
            WallpaperUtils.logLvSdkInfo("EngineTagUtils", "main desk = " + deskInfo + " ,isUserDesk = " + isUserDesk);
            String lockInfo = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
            ThemeApplyBean lockBean = GsonUtil.fromJson(lockInfo, ThemeApplyBean.class);
            if (lockBean == null || TextUtils.isEmpty(lockBean.service) || !lockBean.service.contains("com.vivo.livewallpaper.box") || (lockId = lockBean.id) == null || !lockId.equals(sourceIdBean)) {
                isUserLock = false;
            } else {
                isUserLock = true;
            }
            WallpaperUtils.logLvSdkInfo("EngineTagUtils", "main lock = " + lockInfo + " ,isUserLock = " + isUserLock);
            // The lock check runs second and wins: desk matching alone gives 1, lock matching
            // alone gives 2, neither gives 1, and only both keep the original 3 or 4.
            if (!isUserDesk) {
                applyType = 2;
            }
            if (!isUserLock) {
                applyType = 1;
            }
        }
        WallpaperUtils.logLvSdkInfo("EngineTagUtils", "result = " + applyType);
        return applyType;
    }
}
