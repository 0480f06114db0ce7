/*
 * Static helpers for a foldable-device live wallpaper. They tell the narrow and wide screens apart
 * by aspect ratio (short side over long side below 0.6 counts as the narrow screen) and by display
 * type. Through reflection they find which wallpaper component each screen's desk and lock surface
 * is using. parseSceneFile drives an XML pull parse that builds a TransitionScene tree through
 * createSceneNode and parseAttributeToTriple, and wires animations, interpolator tracks and color
 * groups into an AnimationController. Other groups cap text size against the system font-level
 * table, write preview bitmaps, compile GL shaders, choose focus targets between rectangles, check
 * WAV, Vorbis and PSSH headers, and gate debug logging on static flags. The font table and both
 * screen sizes are shared static caches, filled lazily on first use.
 */
package app.reflect;

import log.LogFormatter;

import app.animation2.AnimProperty;
import app.animation2.AnimationController;
import app.animation2.AnimationSet;
import app.animation2.AnimationSpec;
import app.animation2.ScreenState;
import app.animation2.SetVisibleAniOp;
import app.animation2.SlideAnimation;

import render.node2.NodeProperties;
import render.node2.SceneNode;
import render.node2.ShaderNode;
import render.node2.ImageSpriteNode;
import render.node2.ColorSpriteNode;
import render.node2.ImageNode;
import render.node2.BackgroundNode;
import render.node2.TransitionScene;
import render.node2.NodeTransform;

import braretec.TextureSprite;
import braretec.PathShape;
import braretec.OutlineSprite;
import braretec.BaseSprite;

import render.text.TextNode;
import decor.DecorationImageNode;

import app.drawable.FocusPoint;

import app.dialog.WeatherDataSource;

import app.render2.ReflectMeshCache;

import app.render4.PririTraRenderController;

import app.gl.BlurDrawer;
import app.gl.AlphaImageDrawer;
import app.gl.BaseDrawer;

import app.log.WallpaperUtils;

import upstream.HttpDataSourceError;

import util.Assertions;
import util.Equality;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.t_2;
import com.vivo.livewallpaper.box.wallpaper.priritra.bean.PririTraConfigure;

import app.wallpaper.WideColorGamutUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperDisplayHelper;

import app.galmelix.WallpaperDataManager;

import app.image.ImageSource;

import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import extractor.ExtractorInput;

import parser.BinaryReader;

import wav.ChunkHeader;
import wav.WavHeader;

import media.MediaParserException;
import engine.Format;

import track.TrackExclusionPolicy;

import mp4.BoxTypes;

import drm.PsshInfo;

import daemon.DaemonCommandThread;

import util.PathUtils;

import app.state.SettingLayer;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.display.DisplayManager;
import android.opengl.GLES20;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.TextView;
import com.vivo.livewallpaper.box.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

/**
 * 折叠屏动态壁纸的实用方法 
 */
public abstract class FoldWallpaperUtils {
    
    /**
     * Master switch for the MiroZo log helpers: while false, every logMiroZo*, logCoordinator,
     * logStrategy and traceMiroZo call returns before its own flag is even read.
     */
    public static boolean miroZoEnabled = true;
    /**
     * Second-level switch read only by logMiroZoWithFlagI; it has effect only while miroZoEnabled
     * is also true.
     */
    public static boolean dispatchLogEnabled = false;
    /**
     * Second-level switch for logMiroZoWithFlagK and so for logCoordinator; ignored while
     * miroZoEnabled is false.
     */
    public static boolean miroZoFlagK = false;
    public static boolean hitTestLogEnabled = false;
    public static boolean nodeLogEnabled = false;
    public static boolean stateLogEnabled = false;
    public static boolean moveLogEnabled = false;
    public static boolean eventLogEnabled = false;
    /**
     * Second-level switch for logMiroZoWithFlagL and its wrapper logStrategy.
     */
    public static boolean miroZoFlagL = false;
    /**
     * Second-level switch for logMiroZoWithFlagM, reached through logMiroZoDriver and
     * logMiroZoVerbose.
     */
    public static boolean miroZoFlagM = false;
    public static boolean interpLogEnabled = false;
    /**
     * Cache of font scale per font level, where index 0 holds level 1. getSystemFontLevels fills
     * it once and then returns it unchanged, so getCurrentFontLevel, getFontLevelScale and the
     * size-capping methods all see the same table for the life of the process.
     */
    public static float[] fontSizeLevels;
    /**
     * Lazily created singleton. It is volatile so that the double-checked lock in
     * getWeatherManager never hands another thread a reference before the instance is fully
     * published.
     */
    public static volatile WeatherDataSource weatherManager;
    /**
     * Narrow screen as {short side, long side} in pixels, set by initFoldableScreenSize; it stays
     * null until that runs and finds a matching display.
     */
    public static int[] secondScreenSize;
    /**
     * Wide screen as {short side, long side} in pixels, filled by the same scan as
     * secondScreenSize and null until then.
     */
    public static int[] mainScreenSize;

    /**
     * 获取当前时间段
     */
    public static int getCurrentTimeLevel() {
        // Hours 6 to 12 give level 1, hours 13 to 18 give level 2, and every other hour (19 to 23
        // and 0 to 5) gives level 3. For example 18:59 reads hour 18 and yields 2, while 19:00
        // yields 3. The boundaries match getNextHourLevel.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        LogFormatter.logInt(hour, "[getCurrentTimeLevel] hour:", "AlarmTimeUtils");
        if (hour >= 6 && hour < 13) {
            return 1;
        }
        if (hour >= 13 && hour < 19) {
            return 2;
        }
        return 3;
    }

    /**
     * 在类层次结构中查找方法 
     */
    public static Method findMethodInHierarchy(Class<?> currentClass,
            String methodName, Class[] paramTypes) {
        // getDeclaredMethod only sees methods declared on one class, of any visibility, so each
        // superclass is tried in turn, stopping before Object. The first match wins, so a subclass
        // override shadows its parent. Any exception, not only a missing method, moves the search
        // up one level. The result is null when nothing up to Object declares the exact name and
        // parameter types.
        while (currentClass != Object.class) {
            try {
                return currentClass.getDeclaredMethod(methodName, paramTypes);
            } catch (Exception e) {
                currentClass = currentClass.getSuperclass();
            }
        }
        return null;
    }

    /** 获取用户壁纸状态 */
    public static SettingLayer getUserWallpaperState(Context context, String mainUserPath, int changeScreen) {
        // Four reflective lookups of the component for each display and surface code; each may
        // come back null, which isUserService treats as not ours. The numeric codes are passed
        // unchanged to getComponentNameForDisplay, and the results are stored under the labels the
        // variables give them.
        String mainDesk = getComponentNameForDisplay(context, DeviceUtils.sInstance.mUserId, 1073741825);
        String secondDesk = getComponentNameForDisplay(context, DeviceUtils.sInstance.mUserId, -2147483647);
        String mainLock = getComponentNameForDisplay(context, DeviceUtils.sInstance.mUserId, 1073741826);
        String secondLock = getComponentNameForDisplay(context, DeviceUtils.sInstance.mUserId, -2147483646);
        e_2.logInfo("FoldWallpaperUtils", "mainDesk = " + mainDesk + ",secondDesk = " + secondDesk + ",mainLock = " + mainLock + ",secondLock = " + secondLock);
        // The target service name is built from the wallpaper path plus a suffix chosen by
        // changeScreen. A component counts as this wallpaper only when it comes from this package
        // and ends with that exact name.
        String userService = PathUtils.buildServiceName(mainUserPath, c_2.serviceTagSuffix(changeScreen));
        boolean isUserMainDesk = isUserService(mainDesk, userService);
        boolean isUserMainLock = isUserService(mainLock, userService);
        boolean isUserSecDesk = isUserService(secondDesk, userService);
        boolean isUserSecLock = isUserService(secondLock, userService);
        e_2.logInfo("FoldWallpaperUtils", "isUserMainDesk = " + isUserMainDesk + ",isUserMainLock = " + isUserMainLock + ",isUserSecDesk = " + isUserSecDesk + ",isUserSecLock = " + isUserSecLock);
        // The four flags are copied into a fresh SettingLayer, which compareUserWallpaperState
        // reads to decide which screen the wallpaper occupies.
        final SettingLayer item = new SettingLayer();
        item.isUserMainLock = isUserMainLock;
        item.isUserMainDesk = isUserMainDesk;
        item.isUserSecDesk = isUserSecDesk;
        item.isUserSecLock = isUserSecLock;
        return item;
    }

    /** 判断壁纸只在主屏(0)还是只在副屏(1)，否则返回 -1 */
    public static int compareUserWallpaperState(SettingLayer item) {
        // Returns 0 when only wide-screen surfaces use the wallpaper, 1 when only narrow-screen
        // surfaces do, and -1 when both or neither do. For example, main desk true with second
        // lock true counts as both screens and gives -1, while main lock alone gives 0.
        boolean result1 = item.isUserMainDesk || item.isUserMainLock;
        boolean result2 = item.isUserSecDesk || item.isUserSecLock;
        if (!result1 || !result2) {
            if (result1) {
                return 0;
            } else if (result2) {
                return 1;
            } else {
                return -1;
            }
        }
        return -1;
    }
    
    /**
     * Whether a surface of width x height is the fold's small screen, in either orientation.
     */
    public static boolean isSmallScreen(Context context, int width, int height) {
        // The check ignores orientation: min and max of the given size are compared with the
        // cached short and long sides. A 2520x1080 surface therefore matches a 1080x2520 screen.
        // When no narrow display is found the answer is false.
        int[] smallScreenSize = findSmallScreenSize(context);
        return smallScreenSize != null && Math.min(width, height) == smallScreenSize[0]
                && Math.max(width, height) == smallScreenSize[1];
    }

    /**
     * 查找折叠屏小屏尺寸
     */
    public static int[] findSmallScreenSize(Context context) {
        if (context != null) {
            // The ALL_INCLUDING_DISABLED category is used so that the screen currently switched
            // off is still listed; otherwise the narrow screen would be missed while the device is
            // unfolded.
            DisplayManager dm = (DisplayManager) context.getSystemService("display");
            Display[] displays = dm.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED");
            for (Display display : displays) {
                int displayType;
                try {
                    // The display type is read reflectively. A failure is logged and treated as
                    // type 0, which the type check below then skips.
                    displayType = (Integer) WallpaperDisplayHelper.invokeMethod(display, "getType");
                } catch (Exception e) {
                    e_2.logError("FoldWallpaperUtils", "getFoldableScreenSize getType return error.");
                    displayType = 0;
                }
                LogFormatter.logInt(displayType, "getFoldableScreenSize success. type=", "FoldWallpaperUtils");
                // Only a type-1 display whose short side over long side is under 0.6 qualifies,
                // and the first one found is returned. For example 1080x2520 gives 0.4286 and is
                // returned, while 1916x2160 gives 0.887 and is skipped. A null context or no match
                // yields null.
                if (displayType == 1) {
                    int[] smallScreenSize = new int[2];
                    DisplayMetrics dm_mainscreen = new DisplayMetrics();
                    display.getRealMetrics(dm_mainscreen);
                    smallScreenSize[0] = Math.min(dm_mainscreen.widthPixels, dm_mainscreen.heightPixels); // 宽度
                    smallScreenSize[1] = Math.max(dm_mainscreen.widthPixels, dm_mainscreen.heightPixels); // 高度
                    float ratio = (float)smallScreenSize[0]/smallScreenSize[1];
                    if (ratio < 0.6F) {
                        return smallScreenSize;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * 如果需要，获取字体大小
     */
    public static float getFontSizeIfNeeded(Context context, int fontSizeLimitlevel, float textSize) {
        // When the current level is strictly above a positive limit and inside the table, the
        // result is table[limit - 1] times the raw textSize, so textSize is expected without the
        // user's scale applied. For example, with the default table {0.8, 0.9, 1.0, 1.12, ...}, a
        // limit of 3 and a current level of 5 give 1.0 times textSize. Otherwise the result is
        // textSize times the configuration fontScale. Any exception returns textSize unscaled.
        int currentFontLevel = getCurrentFontLevel(context);
        float[] fTempSystemFontLevels = getSystemFontLevels();
        float limitTextSize = textSize;
        try {
            // The level is compared with a strict greater-than here, whereas resetFontSizeForViews
            // uses greater-or-equal. At exactly the limit this method therefore falls through to
            // plain fontScale scaling.
            if (fontSizeLimitlevel > 0 && currentFontLevel > fontSizeLimitlevel && currentFontLevel > 0 && currentFontLevel <= fTempSystemFontLevels.length) {
                limitTextSize = fTempSystemFontLevels[fontSizeLimitlevel - 1] * textSize;
                // The extra diagnostic dump runs only when k_2.a is set and the class name of the
                // object returned by t_2.c contains the given marker text; it has no effect on the
                // returned size.
                if (k_2.a && t_2.c(context).getClass().getName().contains("VToolbarDemoMainActivity")) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("curFontLevel  = " + currentFontLevel + ";");
                    sb.append("fontLimit  = " + fontSizeLimitlevel + ";");
                    sb.append("curTextSize  = " + textSize + ";");
                    sb.append("limitSize  = " + limitTextSize + ";");
                    sb.append("sysFontLevel  = " + Arrays.toString(fTempSystemFontLevels) + ";");
                    k_2.b("VFontSizeLimitUtils", "resetFontsizeIfneeded-getTextSize: sb = " + sb);
                }
                return limitTextSize;
            }
            float fontScale = context.getResources().getConfiguration().fontScale;
            limitTextSize = textSize * fontScale;
        } catch (Exception e) {
            k_2.f("VFontSizeLimitUtils", "getFontSizeIfNeeded error=" + e.getMessage());
            return textSize;
        }
        return limitTextSize;
    }
  
    
    public static WeatherDataSource getWeatherManager(Context context) {
        // A null context returns null and never creates the singleton, so a later call with a real
        // context can still initialise it.
        if (context == null) {
            d_2.logWeatherError("WeatherBaseManager","context is null");
            return null;
        }
        if (weatherManager == null) {
          // Double-checked locking: the outer test avoids taking the class lock once the instance
          // exists, and the inner test stops two threads that both saw null from each building an
          // instance.
          synchronized (FoldWallpaperUtils.class) {
            if (weatherManager == null) {
              try {
                // The application context is preferred so the long-lived singleton holds no
                // Activity. If it is null or throws, the caller's context is used instead.
                Context  mGlobalContext = context.getApplicationContext();
                if (mGlobalContext == null) {
                  d_2.logWeatherError("WeatherBaseManager","globalContext is null");
                } else {
                  context = mGlobalContext;
                }
              } catch (Exception e) {
                d_2.logWeatherError("WeatherBaseManager","getApplicationContext error" + String.valueOf(e));
              }
              WeatherDataSource manager = new WeatherDataSource(context);
              weatherManager = manager;
            }
        }
    }
      return weatherManager;
    }

    /** 从字符串解析浮点数组 */
    public static float[] parseFloatArray(String posString) {
        // Splits on commas and parses each element with Float.valueOf, which tolerates surrounding
        // spaces: "1.5, 2" gives {1.5, 2.0}. Null or empty input gives an empty array. If any
        // element fails to parse, the error is logged and an empty array is returned rather than a
        // partly filled one.
        if (!TextUtils.isEmpty(posString)) {
            try {
                String[] posArray = posString.split(",");
            final float[] res = new float[posArray.length];
            for (int i = 0; i < posArray.length; i++) {
                res[i] = Float.valueOf(posArray[i]);
            }
                    return res;
            } catch (Exception e) {
                WallpaperUtils.logErrorWithException(e, "SceneFileParser", "error");
            }
        }
        return new float[0];
    }
    
    /** 获取下一个时间段开始的小时 */
    public static int getNextHourLevel() {
        // Returns the hour at which the next period of getCurrentTimeLevel begins. Hours 6 to 12
        // give 13, hours 13 to 18 give 19, and any other hour gives 6. After 19:00 that 6 means
        // the next morning; before 6:00 it means the same morning.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        LogFormatter.logInt(hour, "[getNextHour] hour:", "AlarmTimeUtils");
        if (hour >= 6 && hour < 13) {
            return 13;
        }
        if (hour >= 13 && hour < 19) {
            return 19;
        }
        return 6;
    }

    /** 解析动画属性 */
    public static ArrayList parseAnimProperties(String props) {
        // Each comma-separated name maps to its AnimProperty in input order. Matching is exact and
        // case-sensitive, and tokens are not trimmed, so "posX, posY" yields only POS_X because "
        // posY" matches no case. Unknown names are dropped silently and duplicates are kept. props
        // must not be null.
        String[] propsArray = props.split(",");
        final ArrayList aniProps = new ArrayList();
        for (int i = 0; i < propsArray.length; i++) {
            switch (propsArray[i]) {
                case "index":
                    aniProps.add(AnimProperty.INDEX);
                    break;
                case "posX":
                    aniProps.add(AnimProperty.POS_X);
                    break;
                case "posY":
                    aniProps.add(AnimProperty.POS_Y);
                    break;
                case "posYOffset":
                    aniProps.add(AnimProperty.POS_Y_OFFSET);
                    break;
                case "posZ":
                    aniProps.add(AnimProperty.POS_Z);
                    break;
                case "rotationX":
                    aniProps.add(AnimProperty.ROTATION_X);
                    break;
                case "rotationY":
                    aniProps.add(AnimProperty.ROTATION_Y);
                    break;
                case "rotationZ":
                    aniProps.add(AnimProperty.ROTATION_Z);
                    break;
                case "scaleX":
                    aniProps.add(AnimProperty.SCALE_X);
                    break;
                case "scaleY":
                    aniProps.add(AnimProperty.SCALE_Y);
                    break;
                case "alpha":
                    aniProps.add(AnimProperty.ALPHA);
                    break;
                case "deltaHue":
                    aniProps.add(AnimProperty.DELTA_HUE);
                    break;
                case "colorScale":
                    aniProps.add(AnimProperty.COLOR_SCALE);
                    break;
                case "localXOffset":
                    aniProps.add(AnimProperty.LOCAL_X_OFFSET);
                    break;
                case "localYOffset":
                    aniProps.add(AnimProperty.LOCAL_Y_OFFSET);
                    break;
                case "posXOffset":
                    aniProps.add(AnimProperty.POS_X_OFFSET);
                    break;
                case "blur":
                    aniProps.add(AnimProperty.BLUR);
                    break;
                case "cv01":
                    aniProps.add(AnimProperty.CV01);
                    break;
                case "cv02":
                    aniProps.add(AnimProperty.CV02);
                    break;
                case "isVisible":
                    aniProps.add(AnimProperty.IS_VISIBLE);
                    break;
                case "isTransparent":
                    aniProps.add(AnimProperty.IS_TRANSPARENT);
                    break;
            }
        }
        return aniProps;
    }

    public static float getScreenPpiRatio(Context context) {
        // Both densities start at 460 so that a missing class of display still gives a defined
        // ratio.
        float ppiRatio;
        float ppiFirst = 460;
        float ppiSecond = 460;
        try {
            DisplayManager dm = (DisplayManager) context.getSystemService("display");
            Display[] displays = dm.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED");
            // Unlike findSmallScreenSize, displays are classified only by aspect ratio with no
            // type check. A narrow display (ratio under 0.6) sets ppiSecond and any other sets
            // ppiFirst, each as the mean of xdpi and ydpi; the last display of each class wins.
            for (Display display : displays) {
                DisplayMetrics dmfirst = new DisplayMetrics();
                display.getRealMetrics(dmfirst);
                final int dmHeight = Math.min(dmfirst.widthPixels, dmfirst.heightPixels);
                final int dmWidth = Math.max(dmfirst.widthPixels, dmfirst.heightPixels);
                final float ratio = (float)dmHeight/dmWidth;
                if (ratio < 0.6F) {
                    ppiSecond = (dmfirst.xdpi + dmfirst.ydpi) / 2;
                } else {
                    ppiFirst = (dmfirst.xdpi + dmfirst.ydpi) / 2;
                }
            }
            // The result is wide-screen density over narrow-screen density. For example 400 and
            // 460 give about 0.8696. Any exception returns 1.0.
            ppiRatio = ppiFirst / ppiSecond;
            e_2.logDebug("FoldWallpaperUtils", "mainScreenPpi: " + ppiFirst + ",secondScreenPpi: " + ppiSecond);
        } catch (Exception e) {
            e_2.logError("FoldWallpaperUtils","getScreenPpiRatio error.");
            return 1.0F;
        }
        return ppiRatio;
    }  

    /**
     * 获取系统字体大小等级 
     */
    public static float[] getSystemFontLevels() {
        // The cache is returned as soon as it is filled, so the system property and the region
        // fallback are only read on the first call.
        if (fontSizeLevels != null) {
            return fontSizeLevels;
        }
        try {
            String sysLevel = null;
            // SystemProperties.get is reached by reflection. If that fails, the exception is
            // swallowed and sysLevel stays null, which selects the built-in fallback tables below.
            try {
                Class[] paramTypes= new Class[] {String.class};
                Method pFind = SystemProperties.class.getDeclaredMethod("get", paramTypes);
                pFind.setAccessible(true);
                sysLevel = (String) pFind.invoke(null,"persist.vivo.font_size_level");
            } catch (Exception e) {
                //do nothing
            }
            k_2.b("VFontSizeLimitUtils", "getSysLevel: " + sysLevel);
            // The property holds semicolon-separated scales, so "0.8;1.0;1.2" becomes {0.8, 1.0,
            // 1.2}. If any element fails to parse, the outer catch logs it and the fallback below
            // overwrites fontSizeLevels.
            if (sysLevel != null) {
                String[] levels = sysLevel.split(";");
                fontSizeLevels = new float[levels.length];
                for (int i = 0; i < levels.length; i ++) {
                    fontSizeLevels[i] = Float.parseFloat(levels[i]);
                }
                return fontSizeLevels; 
            }
        } catch (Exception e) {
            k_2.f("VFontSizeLimitUtils", "getSysLevel error=" + e.getMessage());
        }

        // The fallback table depends on region. Overseas builds get five levels, or six when the
        // customize property equals "EEA"; other builds get seven. The same limit level therefore
        // maps to a different scale per region: level 3 is 1.15 overseas but 1.0 otherwise.
        if (f_2.isOverseas()) {
            String res = c_2.getProperty("ro.product.customize.bbk", "N");
            if (TextUtils.equals(res, "EEA")) {
                fontSizeLevels = new float[]{0.85f, 1.0f, 1.15f, 1.3f, 1.54f, 2.0f};
            } else {
                fontSizeLevels = new float[]{0.85f, 1.0f, 1.15f, 1.3f, 1.54f};
            }
        } else {
            fontSizeLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        }
        return fontSizeLevels;
    }
    
    /** 解析浮点数三元组 */
    public static float[] parseFloatTriple(String propString) {
        // Always returns a three-element array. Three values fill it in order, and a single value
        // is copied to all three, so "2" gives {2, 2, 2}. Any other count, such as "1,2", leaves
        // {0, 0, 0}. A parse error keeps whatever was already set, so "1,x,3" gives {1, 0, 0}.
        // Null or empty input gives zeros.
        float[] prop = new float[3];
        if (!TextUtils.isEmpty(propString)) {
            try {
                String[] propArray = propString.split(",");
                if (propArray.length == 3) {
                    prop[0] = Float.valueOf(propArray[0]);
                    prop[1] = Float.valueOf(propArray[1]);
                    prop[2] = Float.valueOf(propArray[2]);
                } else if (propArray.length == 1) {
                    float value = Float.valueOf(propArray[0]);
                    prop[0] = value;
                    prop[1] = value;
                    prop[2] = value;
                }
            } catch (Exception e) {
                WallpaperUtils.logErrorWithException(e, "SceneFileParser", "error");
            }
        }
        return prop;
    }
    
    /**
     * 初始化可折叠屏幕尺寸 
     */
    public static void initFoldableScreenSize(Context context) {
        // This is the same display scan as findSmallScreenSize, but both classes are stored: a
        // type-1 display under the 0.6 ratio goes to secondScreenSize and any other type-1 display
        // goes to mainScreenSize. A reflection failure on any display ends the whole scan through
        // the outer catch, leaving both fields as they were.
        try {
            DisplayManager dm = (DisplayManager) context.getSystemService("display");
            Display[] displays = dm.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED");
            for (Display display : displays) {
                int displayType = 0;
                Object invoke = WallpaperDisplayHelper.invokeMethod(display, "getType");
                displayType = (Integer) invoke;
                e_2.logDebug("FoldWallpaperUtils", "getFoldableScreenSize success. type=" + displayType);
                if (displayType == 1) {
                    DisplayMetrics dm_mainscreen = new DisplayMetrics();
                    display.getRealMetrics(dm_mainscreen);
                    final int dmHeight = Math.min(dm_mainscreen.widthPixels, dm_mainscreen.heightPixels);
                    final int dmWeight = Math.max(dm_mainscreen.widthPixels, dm_mainscreen.heightPixels);
                    final float ratio = (float)dmHeight/dmWeight;
                    if (ratio < 0.6F) {
                        secondScreenSize = new int[]{dmHeight, dmWeight};
                    } else {
                        mainScreenSize = new int[]{dmHeight, dmWeight};
                    }
                }
            }
                e_2.logDebug("FoldWallpaperUtils", "getFoldableScreenSize success. mainScreen width=" + mainScreenSize[0] 
                                                          + ",height=" + mainScreenSize[1] + ", smallScreen width==" + secondScreenSize[0] + ",height=" + secondScreenSize[1]);

        } catch (Exception e) {
            e_2.logError("FoldWallpaperUtils","getFoldableScreenSize getType return error.");
        }
    }

    /**
     * 反射调用方法，找不到或调用失败时返回 null
     */
    public static Object invokeMethod(Object txt, String methodName, Class[] parameterTypes, Object[] pValues) {
        // getDeclaredMethod needs exact parameter types, so an int parameter must be given
        // int.class and not Integer.class. Every failure, including an exception thrown by the
        // target, returns null, which is indistinguishable from a method that returns null or
        // void. txt must not be null.
        Method method = findMethodInHierarchy(txt.getClass(), methodName, parameterTypes);
        if (method != null) {
            try {
                method.setAccessible(true);
                return method.invoke(txt, pValues);
            } catch (Exception localException) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 反射调用实例函数
     */
    public static void invokeViewMethod(View txt, String methodName, Object... pValues) throws IllegalAccessException, InvocationTargetException {
        Class<?> clazz = txt.getClass();
        // Parameter types come from the arguments' runtime classes. Integer, Float, Double and
        // Boolean are mapped to their primitives, so passing 14f finds a float method. Any other
        // argument uses its exact class, so a String argument will not find a method declared with
        // a CharSequence parameter, and Long is not unboxed. Null arguments are not allowed.
        Class<?>[] types = new Class<?>[pValues.length];
        for (int i = 0, len = pValues.length; i < len; i++) {
            if (pValues[i].getClass() == Integer.class) {
                types[i] = int.class;
            } else if (pValues[i].getClass() == Float.class) {
                types[i] = float.class;
            } else if (pValues[i].getClass() == Double.class) {
                types[i] = double.class;
            } else if (pValues[i].getClass() == Boolean.class) {
                types[i] = boolean.class;
            } else {
                types[i] = pValues[i].getClass();
            }
        }
        Method method = null;
        // Walks up the hierarchy as findMethodInHierarchy does. If no class declares a match, an
        // AndroidRuntimeException names the method; exceptions thrown inside the target arrive
        // wrapped in InvocationTargetException.
        while (clazz != Object.class) {
            try {
                method = clazz.getDeclaredMethod(methodName, types);
            } catch (Exception e) {
                //do nothing
            }
            if (method != null) {
                break;
            }
            clazz = clazz.getSuperclass(); //获取类的父类
        }
        if (method == null) {
            throw new AndroidRuntimeException("can not find method: ".concat(methodName));
        }
        method.setAccessible(true);
        method.invoke(txt, pValues);
    }

    /**
     * 反射调用 SystemProperties.get
     * @param args
     */
    public static Object invokeStaticMethod(Object... args) {
        try {
            // The SystemProperties.get overload is chosen from the argument classes: one String
            // finds get(String), and two Strings find get(String, String) with a default value.
            // getMethod only matches public overloads. Any failure, including a null argument, is
            // logged and returns null.
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0, size = args.length; i < size; i++) {
                types[i] = args[i].getClass();
            }
            Method method = SystemProperties.class.getMethod("get", types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            WallpaperUtils.logError("RefUtils", "invokeStaticMethod " + e.getMessage());
        }
        return null;
    }

    /**
     * 判断 dest 是否处于 source 指定方向上
     */
    public static boolean isCandidate(int direction, Rect source, Rect dest) {
        // True when dest lies in the given direction from source. For FOCUS_LEFT, source must
        // extend further right than dest or sit wholly right of it, and source's left edge must be
        // strictly right of dest's. Example: source x 100..200 and dest x 0..50 pass; dest x
        // 150..250 fails. The other directions mirror this on their own edges.
        switch (direction) {
            case View.FOCUS_LEFT:
                return (source.right > dest.right || source.left >= dest.right) && source.left > dest.left;
            case View.FOCUS_UP:
                return (source.bottom > dest.bottom || source.top >= dest.bottom) && source.top > dest.top;
            case View.FOCUS_RIGHT:
                return (source.left < dest.left || source.right <= dest.left) && source.right < dest.right;
            case View.FOCUS_DOWN:
                return (source.top < dest.top || source.bottom <= dest.top) && source.bottom < dest.bottom;
        }
        throw new IllegalArgumentException("direction must be one of "
                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    public static boolean isBlankOrNull(String text) {
        // Null, whitespace-only and the literal "null" in any case count as blank. " null " with
        // spaces does not, because the "null" comparison uses the untrimmed text.
        return text == null || text.trim().isEmpty() || "null".equalsIgnoreCase(text);
    }
    
    /**
     * 判断是否折叠 
     */
    public static boolean isFoldedByDisplay(Context context) {
        // Uses the maximum window bounds of the current display, so the answer is the same
        // whatever size this window has. A short-over-long ratio under 0.6 counts as folded:
        // 1080x2520 gives 0.43 and true. getMaximumWindowMetrics needs API level 30 or later.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
        Rect bound = windowMetrics.getBounds();
        float ratio = (float)Math.min(bound.width(), bound.height()) / (float)Math.max(bound.width(), bound.height());
        e_2.logDebug("FoldWallpaperUtils", "isFolderByDisplay windowMetrics.bound=" + bound + " ,ratio=" + ratio);
        return  ratio < 0.6F;  
    }

    /**
     * 是否副屏状态 
     */
    public static boolean isSecondaryDisplayActive(Context context) {
        DisplayManager dm = (DisplayManager) context.getSystemService("display");
        Display d = dm.getDisplay(Display.DEFAULT_DISPLAY);
        try {
            // Reads the hidden DisplayInfo.uniqueId of the default display through two reflective
            // field reads. Only the exact id "local:secondary" gives true, and any reflection
            // failure is logged and gives false.
            Field field = Display.class.getDeclaredField("mDisplayInfo");
            field.setAccessible(true);
            Object obj = field.get(d);
            field = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
            field.setAccessible(true);
            final Object pname = field.get(obj);
            boolean isSmallScreen = "local:secondary".equals((String) pname);
            return isSmallScreen;
        } catch (Exception e) {
          e_2.logDebug("FoldWallpaperUtils", "isFolderState Exception:" + e.getMessage());
          return false;
        }
    }
    
    /**
     * 判断是否需要设置静态壁纸 
     *
     * @param context             context
     * @param isSecondScreen      是否是副屏
     * @param wallpaperUserPath   壁纸包路径
     * @param currentTypes        当前类型
     * @return 是否需要设置静态壁纸
     */
    public static boolean isNeedSetDeskStaticWallpaperFold(Context context, boolean isSecondScreen, String wallpaperUserPath, int currentTypes) {
        // For the requested screen, the answer is true only when this package's service holds the
        // desk surface but not the lock surface. Example: desk ours and lock another component
        // gives true, while both ours gives false. The service name is built the same way for both
        // checks.
        if (isSecondScreen) {
            String secondLock = getComponentNameForDisplay(context, DeviceUtils.sInstance.mUserId, -2147483646);
            String serviceName = PathUtils.buildServiceName(wallpaperUserPath, c_2.serviceTagSuffix(currentTypes));
            e_2.logInfo("FoldWallpaperUtils", "isUserSecondLock=" + "secondLock:" + secondLock + "serviceName:" + serviceName);
            boolean isUserSecondLock = isUserService(secondLock, serviceName);
            LogFormatter.logBoolean("isUserSecondLock=", "FoldWallpaperUtils", isUserSecondLock);
            String secondDesk = getComponentNameForDisplay(context, DeviceUtils.sInstance.mUserId, -2147483647);
            serviceName = PathUtils.buildServiceName(wallpaperUserPath, c_2.serviceTagSuffix(currentTypes));
            e_2.logInfo("FoldWallpaperUtils", "isUserSecondDesk=" + "secondDesk:" + secondDesk + "serviceName:" + serviceName);
            boolean isUserSecondDesk = isUserService(secondDesk, serviceName);
            e_2.logInfo("FoldWallpaperUtils", "isUserSecondDesk=" + isUserSecondDesk);
            e_2.logInfo("FoldWallpaperUtils", "isNeedSetDeskStaticWallpaperFold currentSecondIsLock="
                    + isUserSecondLock + ",currentSecondIsDesk=" + isUserSecondDesk);
            return !isUserSecondLock && isUserSecondDesk;
        } else {
            String mainLock = getComponentNameForDisplay(context, DeviceUtils.sInstance.mUserId, 1073741826);
            String serviceName = PathUtils.buildServiceName(wallpaperUserPath, c_2.serviceTagSuffix(currentTypes));
            e_2.logInfo("FoldWallpaperUtils", "isUserMainLock=" + "mainLock:" + mainLock + "serviceName:" + serviceName);
            boolean isUserMainLock = isUserService(mainLock, serviceName);
            LogFormatter.logBoolean("isUserMainLock=", "FoldWallpaperUtils", isUserMainLock);
            String mainDesk = getComponentNameForDisplay(context, DeviceUtils.sInstance.mUserId, 1073741825);
            serviceName = PathUtils.buildServiceName(wallpaperUserPath, c_2.serviceTagSuffix(currentTypes));
            e_2.logInfo("FoldWallpaperUtils", "isUserMainDesk=" + "mainDesk:" + mainDesk + "serviceName:" + serviceName);
            boolean isUserMainDesk = isUserService(mainDesk, serviceName);
            e_2.logInfo("FoldWallpaperUtils", "isUserMainDesk=" + isUserMainDesk);
            e_2.logInfo("FoldWallpaperUtils", "isNeedSetDeskStaticWallpaperFold isUserMainLock=" + isUserMainLock + ",isUserMainDesk=" + isUserMainDesk);
            return !isUserMainLock && isUserMainDesk;
        }
    }
    
    /**
     * 判断是否是折叠屏 
     */
    public static boolean isFoldScreen(Context context, int screenWidth, int screenHeight) {
        // With both dimensions non-zero, only the ratio decides and the context is unused:
        // 1080x2520 gives true and 1916x2160 gives false. If either dimension is 0, the reflective
        // display check decides instead.
        if (screenWidth != 0 && screenHeight != 0) {
            float ratio = (float)Math.min(screenWidth, screenHeight) / (float)Math.max(screenWidth, screenHeight);
            return ratio < 0.6F;
        }
        // 宽高为0时通过显示信息判断
        return isSecondaryDisplayActive(context);
    }
    
    /** 判断是否是用户服务 */
    public static boolean isUserService(String currentUserService, String targetService) {
        e_2.logInfo("FoldWallpaperUtils","currentUserService = " + currentUserService + ",targetService = " + targetService);
        // A null component never matches. The package test is a substring check anywhere in the
        // name, and the target must be its exact suffix.
        return currentUserService != null && currentUserService.contains("com.vivo.livewallpaper.box") && currentUserService.endsWith(targetService);
    }

    /**
     * 判断文本是否为RTL（从右到左）
     */
    public static boolean isRtlText(TextView textView) {
        // Only checks when the view exists and the default locale lays out right to left. Only the
        // first character's directionality is examined, so text that starts with a digit or a
        // Latin letter gives false even if the rest is Arabic. Empty text gives false.
        if (textView != null && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            CharSequence text = textView.getText();
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            byte direction = Character.getDirectionality(text.charAt(0));
            return (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE);
        }
        return false;
    }

    /**
     * 编译着色器 
     */
    public static int compileShader(int shaderType, String source) {
        // Needs a current GL context on the calling thread. glCreateShader returns 0 when it
        // cannot create a shader, and that 0 is passed through as failure.
        int shader = GLES20.glCreateShader(shaderType);

        if (0 != shader) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);

            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            // On a failed compile, the info log is written out and the shader is deleted before 0
            // is returned, so no half-built shader object is kept.
            if (GLES20.GL_TRUE != compileStatus[0]) {
                String logInfo = GLES20.glGetShaderInfoLog(shader);
                WallpaperUtils.logVLogDebug("ShaderUtils", "SHADER COMPILE ERROR" + "logInfo = " + logInfo);
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }

        return shader;
    }

    /**
     * Passes its four arguments unchanged and in the same order to a_2.interpolate.
     */
    public static float lerpFloat(float start, float end, float startinstant, float endinstant) {
        return androidx.exifinterface.media.a_2.interpolate(start, end, startinstant, endinstant);
    }

    /**
     * 获取方向距离 
     */
    public static int getDirectionDistance(int direction, Rect source, Rect dest) {
        // Gap along the direction between source's leading edge and dest's near edge, clamped to 0
        // when the two overlap. For FOCUS_RIGHT, source.right 200 and dest.left 260 give 60, while
        // dest.left 150 gives 0. isBestCandidate uses this as its fudge distance.
        switch (direction) {
            case View.FOCUS_LEFT:
                return Math.max(0, source.left - dest.right);
            case View.FOCUS_RIGHT:
                return Math.max(0, dest.left - source.right);
            case View.FOCUS_UP:
                return Math.max(0, source.top - dest.bottom);
            case View.FOCUS_DOWN:
                return Math.max(0, dest.top - source.bottom);
        }
        throw new IllegalArgumentException("direction must be one of "
                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /** 解析 WAV 格式 */
    public static WavHeader parseWavFormat(ExtractorInput input) throws IOException, InterruptedException {
        // Works only through peek calls on the input, and reuses one 16-byte buffer throughout. It
        // returns null when the data is not RIFF/WAVE or uses an unsupported format, and throws
        // when the header fields contradict each other.
        BinaryReader buffer = new BinaryReader(16);

        ChunkHeader chunkHeader = ChunkHeader.peek(input, buffer);
        if (chunkHeader.id != Equality.toIntCode("RIFF")) {
            return null;
        }

        // The four bytes after the RIFF chunk header hold the form type, which must be WAVE.
        input.peekBytes(buffer.data, 0, 4, false);
        buffer.setPosition(0);
        int type = buffer.readInt();
        if (type != Equality.toIntCode("WAVE")) {
            return null;
        }

        // Skip all chunks until we hit the fmt chunk.
        chunkHeader = ChunkHeader.peek(input, buffer);
        // Each chunk that is not fmt is skipped by its declared size until fmt is found.
        while (chunkHeader.id != Equality.toIntCode("fmt ")) {
            input.advancePeek((int) chunkHeader.size, false);
            chunkHeader = ChunkHeader.peek(input, buffer);
        }

        // The fmt body must hold at least 16 bytes: format tag, channels, sample rate, byte rate,
        // block alignment and bits per sample, all little-endian.
        Assertions.checkState(chunkHeader.size >= 16);
        input.peekBytes(buffer.data, 0, 16, false);
        buffer.setPosition(0);
        int formatType = buffer.readLittleEndianUnsignedShort();
        int channelCount = buffer.readLittleEndianUnsignedShort();
        int sampleRate = buffer.readLittleEndianInt();
        // Sample rate and byte rate are unsigned 32-bit fields read into a signed int, so a
        // negative value means the top bit was set; such a value is rejected.
        if (sampleRate < 0) {
            throw new IllegalStateException(LogFormatter.appendInt(sampleRate, "Top bit not zero: "));
        }
        int bitsPerSecond = buffer.readLittleEndianInt();
        if (bitsPerSecond < 0) {
            throw new IllegalStateException(LogFormatter.appendInt(bitsPerSecond, "Top bit not zero: "));
        }
        int blockAlignment = buffer.readLittleEndianUnsignedShort();
        int bitsPerSample = buffer.readLittleEndianUnsignedShort();

        // The block alignment must equal channels times bytes per sample. For example, stereo
        // 16-bit gives 2 * 16 / 8 = 4, and any other stored value throws.
        int expectedBlockAlignment = channelCount * bitsPerSample / 8;
        if (blockAlignment != expectedBlockAlignment) {
            throw new MediaParserException("Expected block alignment: " + expectedBlockAlignment + "; got: " + blockAlignment);
        }

        int encoding;
        // Integer PCM and the extensible tag take their encoding from pcmEncodingForBits. Float
        // PCM is accepted only at 32 bits (encoding 4); other float widths give 0. Any other tag
        // returns null at once.
        switch (formatType) {
            case 0x0001: // integer PCM
                encoding = Equality.pcmEncodingForBits(bitsPerSample);
                break;
            case 0x0003: // 浮点PCM。
                encoding = (bitsPerSample == 32) ? 4 : 0;
                break;
            case 0xFFFE: // WAVE_FORMAT_EXTENSIBLE.
                encoding = Equality.pcmEncodingForBits(bitsPerSample);
                break;
            default:
                return null;
        }

        // An encoding of 0 means the bit depth is unsupported, so no header is returned.
        if (encoding == 0) {
            return null;
        }
        // 跳过 fmt 块的剩余部分
        input.advancePeek((int) chunkHeader.size - 16, false);
        // Before returning, the peek position has been moved past any fmt bytes beyond the first
        // 16 (for example 2 bytes for an 18-byte fmt chunk), so the next peek starts at the
        // following chunk.
        return new WavHeader(channelCount, sampleRate, bitsPerSecond, blockAlignment, bitsPerSample, encoding);
    }
    
    /**
     * 获取中心距离 
     */
    public static int getCenterDistance(int direction, Rect source, Rect dest) {
        // Measures how far apart the two centres are on the axis across the direction of travel.
        // For left or right moves it compares vertical centres: source top 0 with height 100 has
        // centre 50, dest top 80 with height 40 has centre 100, giving 50. Integer division rounds
        // odd sizes down.
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                int sourceCenter = source.top + source.height() / 2;
                int destCenter = dest.top + dest.height() / 2;
                return Math.abs(sourceCenter - destCenter);
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                sourceCenter = source.left + source.width() / 2;
                destCenter = dest.left + dest.width() / 2;
                return Math.abs(sourceCenter - destCenter);
        }
        throw new IllegalArgumentException("direction must be one of "
                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    public static void logMiroZoWithFlagK(final String content) {
        // Logs only when both the master switch and miroZoFlagK are on.
        if (!miroZoEnabled) {
            return;
        }

        if (miroZoFlagK) {
            WallpaperUtils.logDebug("MiroZo", content);
        }
    }

    /** The [TL-Coord] trace. */
    public static void logCoordinator(final String content) {
        // Only forwards to logMiroZoWithFlagK, so it follows the same two flags.
        logMiroZoWithFlagK(content);
    }

    /**
     * 发送壁纸更改广播 
     */
    public static void sendWallpaperChangedBroadcast(Context context, boolean isMainScreen, boolean isChangeLock, boolean isChangeDesk, boolean isChangeCarousel) {
        Intent wallpaperChangedIntent;
        // The action string is chosen by screen. Listeners for one screen's action do not receive
        // changes made to the other screen.
        if (isMainScreen) {
            wallpaperChangedIntent = new Intent("com.vivo.action.livewallpaper.changed");
        } else {
            wallpaperChangedIntent = new Intent("com.vivo.action.livewallpaper.secondary.changed");
        }
        // On supported system versions the lock, desk and clock extras carry 1 or 0 from the
        // flags. Otherwise only lock=1 is sent, whatever the flags say. fromwallpaper is always 1.
        if (DeviceUtils.isSystemVersionSupported()) {
            wallpaperChangedIntent.putExtra("lock", isChangeLock ? 1 : 0);
            wallpaperChangedIntent.putExtra("desk", isChangeDesk ? 1 : 0);
            wallpaperChangedIntent.putExtra("clock", isChangeCarousel ? 1 : 0);
        } else {
            wallpaperChangedIntent.putExtra("lock", 1);
        }
        wallpaperChangedIntent.putExtra("fromwallpaper", 1);
        e_2.logInfo("WriteBitmapUtil", "sendBroadcast screen=" + isMainScreen + ", lock=" + isChangeLock + ", desk=" + isChangeDesk + ", clock=" + isChangeCarousel);
        // A failure to send is logged and not rethrown, so callers cannot tell whether the
        // broadcast went out.
        try {
            context.sendBroadcast(wallpaperChangedIntent);
            e_2.logInfo("WriteBitmapUtil", "sendBroadcast success");
        } catch (Exception e) {
            e_2.logErrorWithThrowable("WriteBitmapUtil", "exception error:", e);
        }
    }

    /**
     * 检查Vorbis头信息
     */
    public static boolean checkVorbisHeader(int headerType, BinaryReader reader, boolean quiet) throws MediaParserException {
        // A valid header needs at least 7 bytes: the type byte and the six characters of "vorbis".
        // quiet chooses between returning false and throwing MediaParserException. The reader's
        // position moves past every byte checked, including on failure.
        if (reader.bytesLeft() < 7) {
            if (!quiet) {
                throw new MediaParserException("too short header: " + reader.bytesLeft());
            }
            return false;
        }
        if (reader.readUnsignedByte() != headerType) {
            if (!quiet) {
                throw new MediaParserException("expected header type " + Integer.toHexString(headerType));
            }
            return false;
        }
        // The || chain stops at the first mismatching character, so a failed check consumes only
        // the bytes up to and including the mismatch.
        if (reader.readUnsignedByte() != 'v'
                || reader.readUnsignedByte() != 'o'
                || reader.readUnsignedByte() != 'r'
                || reader.readUnsignedByte() != 'b'
                || reader.readUnsignedByte() != 'i'
                || reader.readUnsignedByte() != 's') {
            if (!quiet) {
                throw new MediaParserException("expected characters 'vorbis'");
            }
            return false;
        }
        return true;
    }
    
    /**
     * 解析场景文件 
     */
    public static TransitionScene parseSceneFile(Context context, ImageSource source, BaseDrawer mesh, GLImageRenderer renderer, AnimationController animController) {
        // A null controller is replaced by a fresh one, so the returned scene always has a
        // controller. The scene is returned even if parsing stops early, so a broken file yields a
        // partly built tree rather than null.
        if (animController == null) {
            animController = new AnimationController(0);
        }
        final ReflectMeshCache refData = new ReflectMeshCache();
        refData.cache = new HashMap();
        NodeTransform outRootTransform = new NodeTransform();
        outRootTransform.rotation = 0;
        FocusPoint focuspoint = new FocusPoint();
        TransitionScene rootScene = new TransitionScene(renderer, animController, refData, outRootTransform, focuspoint);
        // The controller keeps a back-reference to the scene it animates.
        animController.findAnimation = rootScene;
        // rootNode is the current insertion point: each SceneNode start tag adds a child here and
        // descends into it, and the matching end tag returns to its parent.
        SceneNode rootNode = rootScene;
        // Maps node names to nodes. Animation, operation, NodeHSV and NodeAnim tags can only refer
        // to nodes declared earlier in the file, and a repeated name replaces the earlier entry
        // for later lookups.
        HashMap<String, SceneNode> sceneNodeHashtable = new HashMap<>();

        // These hold parser state between tags: the current animation, the latest interpolator
        // track, the open color group and the slide-offset map. Child tags attach to whichever was
        // set most recently.
        AnimationSet animation = null;
        AnimationSpec animationTrack = null;
        List colorNodes = null;
        HashMap nodeKeyList = null;
        try {
            InputStream inputStream = null;
            int sourceType = source.type;
            String sourcePath = source.path;
            // Source type 1 reads from this app's assets, type 2 from the assets of the data
            // manager's context, and anything else from a file path.
            if (sourceType == 1) {
                inputStream = context.getAssets().open(sourcePath);
            } else if (sourceType == 2) {
                inputStream = ((WallpaperDataManager)renderer.mDataManager).getContext().getAssets().open(sourcePath); 
            } else {
                inputStream = new FileInputStream(new File(sourcePath));
            }
            XmlPullParser sceneDesc = Xml.newPullParser();
            sceneDesc.setInput(inputStream, "UTF-8");
            int eventType = sceneDesc.getEventType();
            // getName returns null for text and other non-tag events; it is only dereferenced in
            // the START_TAG and END_TAG branches.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = sceneDesc.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if (name.equalsIgnoreCase("Wallpaper")) {
                            String versionStr = sceneDesc.getAttributeValue(null, "version");
                            // The version attribute is parsed as a float and truncated into
                            // mesh.state, so "2.5" gives 2. When it is absent, 0 is stored.
                            float version = versionStr != null ? Float.parseFloat(versionStr) : 0;
                            mesh.state = (int)version;
                        } else if (name.equalsIgnoreCase("Scene")) {
                            String offsetXStr = sceneDesc.getAttributeValue(null, "designOffsetX");
                            String offsetYStr = sceneDesc.getAttributeValue(null, "designOffsetY");
                            String widthStr = sceneDesc.getAttributeValue(null, "width");
                            String heightStr = sceneDesc.getAttributeValue(null, "height");
                            // The design canvas defaults to offsets 0 and a size of 1080x2400 when
                            // the Scene tag leaves them out.
                            int offsetX = offsetXStr != null ? Integer.valueOf(offsetXStr) : 0;
                            rootScene.designOffsetX = offsetX;
                            rootScene.designOffsetY = offsetYStr != null ? Integer.valueOf(offsetYStr) : 0;
                            rootScene.designWidth = widthStr != null ? Integer.valueOf(widthStr) : 1080;
                            rootScene.designHeight = heightStr != null ? Integer.valueOf(heightStr) : 2400;
                        } else if (name.equalsIgnoreCase("SceneNode")) {
                            String nodeName = sceneDesc.getAttributeValue(null, "name");
                            String nodeType = sceneDesc.getAttributeValue(null, "type");
                            SceneNode curSceneNode = null;
                                // The type attribute chooses the node class; a missing or unknown
                                // type builds a plain SceneNode container.
                                if ("image".equals(nodeType)) {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, ImageNode.class);
                                } else if ("blurImage".equals(nodeType)) {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, ImageSpriteNode.class);
                                } else if ("postProcessingBlur".equals(nodeType)) {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, BackgroundNode.class);
                                } else if ("background".equals(nodeType)) {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, ShaderNode.class);
                                } else if ("colorMask".equals(nodeType)) {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, ColorSpriteNode.class);
                                } else if ("circle".equals(nodeType)) {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, TextureSprite.class);
                                } else if ("quad".equals(nodeType)) {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, OutlineSprite.class);
                                } else if ("softLightingEffect".equals(nodeType)) {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, PathShape.class);
                                } else if ("decorationImage".equals(nodeType)) {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, DecorationImageNode.class);
                                } else if ("textImage".equals(nodeType)) {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, TextNode.class);
                            } else {
                                curSceneNode = createSceneNode(sceneDesc, mesh, renderer, SceneNode.class);
                            }

                            // A null result (a colorMask without a color) is neither registered by
                            // name nor added to the tree.
                            if (curSceneNode != null) {
                                sceneNodeHashtable.put(nodeName, curSceneNode);
                                rootNode.addChild(curSceneNode);
                                // Descends so that nested SceneNode tags become children of this
                                // node until its end tag.
                                rootNode = curSceneNode;
                            }
                            } else if (name.equalsIgnoreCase("Animation")) {
                            String type = sceneDesc.getAttributeValue(null, "type");
                            String repeatCountStr = sceneDesc.getAttributeValue(null, "startTime");
                            String counterStr = sceneDesc.getAttributeValue(null, "queueId");
                            // The startTime attribute goes into repeatCount and the queueId
                            // attribute into counter. Without startTime the count is
                            // Integer.MAX_VALUE, and without queueId the counter is 0.
                            int repeatCount = repeatCountStr != null ? Integer.valueOf(repeatCountStr) : Integer.MAX_VALUE;
                            int counter = counterStr != null ? Integer.valueOf(counterStr) : 0;
                            // The type string chooses the screen-state transition. Only "slide"
                            // builds a SlideAnimation; every other known type builds a plain
                            // AnimationSet.
                            if ("aod2lock".equals(type)) {
                                animation = new AnimationSet();
                                animation.state = ScreenState.AOD_LOCK;
                            } else if ("lock2home".equals(type)) {
                                animation = new AnimationSet();
                                animation.state = ScreenState.LOCK_HOME;
                            } else if ("aod2home".equals(type)) {
                                animation = new AnimationSet();
                                animation.state = ScreenState.AOD_HOME;
                            } else if ("lock2aod".equals(type)) {
                                animation = new AnimationSet();
                                animation.state = ScreenState.LOCK_AOD;
                            } else if("home2aod".equals(type)){
                                animation = new AnimationSet();
                                animation.state = ScreenState.HOME_AOD;
                            }  else if("home2aodUnlocked".equals(type)){
                                animation = new AnimationSet();
                                animation.state = ScreenState.HOME_AOD_UNLOCKED;
                            } else if("home2aodLocked".equals(type)){
                                animation = new AnimationSet();
                                animation.state = ScreenState.HOME_AOD_LOCKED;
                            } else if ("slide".equals(type)) {
                                animation = new SlideAnimation();
                                animation.state = ScreenState.SLIDE;
                            } else if ("custom".equals(type)) {
                                animation = new AnimationSet();
                                animation.state = ScreenState.CUSTOM;
                                sceneDesc.getAttributeValue(null, "name");
                            } 
                            if (null != animation) {
                                animation.repeatCount = repeatCount;
                                animation.counter = counter;
                                // Animations with counter 0 go to findTextAnimation, and all
                                // others go to reverseQueue.
                                if (0 == counter) {
                                    animController.findTextAnimation.add(animation);
                                } else {
                                    animController.reverseQueue.add(animation);
                                }
                            }
                        } else if (name.equalsIgnoreCase("Interpolator")) {
                            sceneDesc.getAttributeValue(null, "name");
                            String interType = sceneDesc.getAttributeValue(null, "type");
                            String interParams = sceneDesc.getAttributeValue(null, "params");
                            String interStartStr = sceneDesc.getAttributeValue(null, "delay");
                            String interTotalStr = sceneDesc.getAttributeValue(null, "duration");
                            String endEventIdStr = sceneDesc.getAttributeValue(null, "endEventId");
                            // Interpolator defaults are a delay of 0 and a duration of 1000. The
                            // new track joins the current animation when there is one, and stays
                            // in animationTrack as the target for the Node tags that follow.
                            float interStart = interStartStr != null ? Float.valueOf(interStartStr) : 0.0f;
                            float interTotal = interTotalStr != null ? Float.valueOf(interTotalStr) : 1000.0f;
                            int endEventId = endEventIdStr != null ? Integer.valueOf(endEventIdStr) : 0;
                            animationTrack = new AnimationSpec(animController, interType, interStart, interTotal, interParams, endEventId);
                            if (animation != null) {
                                animation.addTrack(animationTrack);
                            }
                        } else if (name.equalsIgnoreCase("Node")) {
                            String nodeName = sceneDesc.getAttributeValue(null, "name");
                            final SceneNode animnode = sceneNodeHashtable.get(nodeName);
                            // A Node tag pairs the named node with its parsed property list on the
                            // latest track. A name not yet declared is logged and skipped.
                            if (animnode != null) {
                                animationTrack.addPair(animnode, parseAnimProperties(sceneDesc.getAttributeValue(null, "properties")));
                            } else {
                                WallpaperUtils.logVLogError("SceneFileParser", "not find sceneNode: " + nodeName);
                            }
                        } else if (name.equalsIgnoreCase("operation")) {
                            String operateType = sceneDesc.getAttributeValue(null, "type");
                            String nodeName = sceneDesc.getAttributeValue(null, "params");
                            String startTimeStr = sceneDesc.getAttributeValue(null, "startTime");
                            String targetName = sceneDesc.getAttributeValue(null, "target");
                            float startTime = startTimeStr != null ? Float.valueOf(startTimeStr) : 0.0f;
                            // setVisible is the only supported operation. params is read as a
                            // boolean (true only for "true", ignoring case). The target node may
                            // be null if its name is unknown, and the callback fires at startTime,
                            // default 0.
                            if ("setVisible".equals(operateType)) {
                                SetVisibleAniOp op = new SetVisibleAniOp();
                                op.position = startTime;
                                op.owner = sceneNodeHashtable.get(targetName);
                                op.visible = Boolean.parseBoolean(nodeName);
                                animation.addCallback(op);
                            }
                        } else if (name.equalsIgnoreCase("ColorGroup")) {
                            // Opens a new list keyed by the color string in refData.cache; the
                            // NodeHSV tags that follow append to it. A repeated color key replaces
                            // the earlier list in the map.
                            String mainColor = sceneDesc.getAttributeValue(null, "color");
                            colorNodes = new ArrayList<>();
                            refData.cache.put(mainColor, colorNodes);
                        } else if (name.equalsIgnoreCase("NodeHSV")) {
                            final SceneNode node = sceneNodeHashtable.get(sceneDesc.getAttributeValue(null, "name"));
                                // Unknown node names are skipped. A missing or unparsable deltaHue
                                // is logged for that one entry only, and parsing goes on.
                                if (node != null) {
                                try {
                                    String deltaHueStr = sceneDesc.getAttributeValue(null, "deltaHue");
                                    Pair curPair = new Pair(node, Float.parseFloat(deltaHueStr));
                                    colorNodes.add(curPair);
                                } catch (Exception e) {
                                    WallpaperUtils.logVLogError("SceneFileParser", "error: " + e);
                                }
                            }
                        } else if (name.equalsIgnoreCase("LauncherSlideAnimationConfig")) {
                            sceneDesc.getAttributeValue(null, "params");
                            // Starts a fresh map of node to offsetX, filled by the following
                            // NodeAnim tags; a bad offsetX is logged per entry.
                            nodeKeyList = new HashMap();
                        } else if (name.equalsIgnoreCase("NodeAnim")) {
                            final SceneNode sceneNode = sceneNodeHashtable.get(sceneDesc.getAttributeValue(null, "name"));
                            if (sceneNode != null) {
                            try {
                                String offsetStr = sceneDesc.getAttributeValue(null, "offsetX");
                                nodeKeyList.put(sceneNode, Float.valueOf(offsetStr));                              
                                } catch (Exception e) {
                                    WallpaperUtils.logVLogError("SceneFileParser", "error: " + e);
                                }
                            }                      
                        } else if (name.equalsIgnoreCase("FoldScale")) {
                            String scaleXStr = sceneDesc.getAttributeValue(null, "scaleX");
                            String scaleYStr = sceneDesc.getAttributeValue(null, "scaleY");
                            // Both attributes go through parseFloatTriple, so one value fills all
                            // three slots. The scaleX triple is stored in outRootTransform.scale
                            // and the scaleY triple in outRootTransform.translation.
                            final float[] scaleX = parseFloatTriple(scaleXStr);
                            final float[] scaleY = parseFloatTriple(scaleYStr);
                            outRootTransform.scale = scaleX;
                            outRootTransform.translation = scaleY;
                        } else if (name.equalsIgnoreCase("FoldPos")) {
                            String offsetXStr = sceneDesc.getAttributeValue(null, "posX");
                            String offsetYStr = sceneDesc.getAttributeValue(null, "posY");
                            // These are comma lists of any length, unlike the fixed triples above;
                            // posX is stored in matrix and posY in tint.
                            final float[] posX = parseFloatArray(offsetXStr);
                            final float[] posY = parseFloatArray(offsetYStr);
                            outRootTransform.matrix = posX;
                            outRootTransform.tint = posY;
                        } else if (name.equalsIgnoreCase("PadPos")) {
                            String offsetXStr = sceneDesc.getAttributeValue(null, "posX");
                            String offsetYStr = sceneDesc.getAttributeValue(null, "posY");
                            parseFloatTriple(offsetXStr);
                            parseFloatTriple(offsetYStr);
                        } else if (name.equalsIgnoreCase("FoldOffset")) {
                            String secOffsetXStr = sceneDesc.getAttributeValue(null, "secOffsetX");
                            // secOffsetX is stored in outRootTransform.rotation, which stays at
                            // its initial 0 when the attribute is absent.
                            float secOffsetX = secOffsetXStr != null ? Float.valueOf(secOffsetXStr) : 0;
                            outRootTransform.rotation = secOffsetX;
                        } else if (name.equalsIgnoreCase("Boundary")) {
                            String mainScreenGridNumStr = sceneDesc.getAttributeValue(null, "mainScreenGridNum");
                            String secondScreenGridNumStr = sceneDesc.getAttributeValue(null, "secondScreenGridNum");
                            WallpaperUtils.logVLogDebug("SceneFileParser", "mainScreenGridNumStr:" + mainScreenGridNumStr
                                    + " secondScreenGridNumStr:" + secondScreenGridNumStr);
                            // Grid counts for the two screens default to 0 when absent.
                            focuspoint.mainGridNum = mainScreenGridNumStr != null ? Float.valueOf(mainScreenGridNumStr) : 0.f;
                            focuspoint.secondGridNum = secondScreenGridNumStr != null ? Float.valueOf(secondScreenGridNumStr) : 0.f;
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if (name.equalsIgnoreCase("SceneNode")) {
                            // Closing a SceneNode moves the insertion point back to its parent, so
                            // the next sibling is added at the right level.
                            rootNode = rootNode.parent;
                        }
                        break;
                    }
                }
                eventType = sceneDesc.next();
            }
            inputStream.close();
        } catch (Exception e) {
                // Any I/O, XML or number-format error ends the parse here and the partly built
                // scene is returned.
                WallpaperUtils.logErrorWithException(e, "SceneFileParser", "error");
        }
        return rootScene;
    }  
    
    public static boolean shouldRetryOnHttpError(TrackExclusionPolicy policy, int errorCount, Exception e) {
      boolean retry = false;
      // Only HTTP 404 and 410 ask the policy to exclude the track for errorCount, and its answer
      // becomes the result; every other error gives false. misbehavings must have an entry at
      // errorCount.
      if (e instanceof HttpDataSourceError) {
        int errorCode = ((HttpDataSourceError) e).responseCode;
        if (errorCode == 404 || errorCode == 410) {
          retry = policy.excludeTrack(errorCount);
          Format[] misbehavings = policy.formats;
          if (retry) {
            Objects.toString(misbehavings[errorCount]);
          } else {
            Objects.toString(misbehavings[errorCount]);
          }
        }
      }
      return retry;
    }

    /** 解析属性到三元组 */
    public static void parseAttributeToTriple(XmlPullParser sceneDesc, String key, NodeProperties nodeprperties0, NodeProperties nodeprperties1, NodeProperties nodeprperties2) {
        String str = sceneDesc.getAttributeValue(null, key);
        // One attribute fills the same field in three NodeProperties, one per state. A single
        // value is copied to all three, so alpha="1" sets 1 everywhere, while "0,0.5,1" gives 0,
        // 0.5 and 1. index is truncated to int, and the boolean fields are true when their value
        // is above 0. An absent attribute or a key without a case leaves the fields unchanged.
        if (str != null) {
            float[] floatArray = parseFloatTriple(str);
            switch (key) {
                case "localXOffset":
                    nodeprperties0.localXOffset = floatArray[0];
                    nodeprperties1.localXOffset = floatArray[1];
                    nodeprperties2.localXOffset = floatArray[2];
                    break;
                case "localYOffset":
                    nodeprperties0.localYOffset = floatArray[0];
                    nodeprperties1.localYOffset = floatArray[1];
                    nodeprperties2.localYOffset = floatArray[2];
                    break;
                case "posX":
                    nodeprperties0.posX = floatArray[0];
                    nodeprperties1.posX = floatArray[1];
                    nodeprperties2.posX = floatArray[2];
                    break;
                case "posY":
                    nodeprperties0.posY = floatArray[0];
                    nodeprperties1.posY = floatArray[1];
                    nodeprperties2.posY = floatArray[2];
                    break;
                case "posYOffset":
                    nodeprperties0.posYOffset = floatArray[0];
                    nodeprperties1.posYOffset = floatArray[1];
                    nodeprperties2.posYOffset = floatArray[2];
                    break;
                case "posXOffset":
                    nodeprperties0.posXOffset = floatArray[0];
                    nodeprperties1.posXOffset = floatArray[1];
                    nodeprperties2.posXOffset = floatArray[2];
                    break;
                case "posZ":
                    nodeprperties0.posZ = floatArray[0];
                    nodeprperties1.posZ = floatArray[1];
                    nodeprperties2.posZ = floatArray[2];
                    break;
                case "rotationX":
                    nodeprperties0.rotationX = floatArray[0];
                    nodeprperties1.rotationX = floatArray[1];
                    nodeprperties2.rotationX = floatArray[2];
                    break;
                case "rotationY":
                    nodeprperties0.rotationY = floatArray[0];
                    nodeprperties1.rotationY = floatArray[1];
                    nodeprperties2.rotationY = floatArray[2];
                    break;
                case "rotationZ":
                    nodeprperties0.rotationZ = floatArray[0];
                    nodeprperties1.rotationZ = floatArray[1];
                    nodeprperties2.rotationZ = floatArray[2];
                    break;
                case "scaleX":
                    nodeprperties0.scaleX = floatArray[0];
                    nodeprperties1.scaleX = floatArray[1];
                    nodeprperties2.scaleX = floatArray[2];
                    break;
                case "scaleY":
                    nodeprperties0.scaleY = floatArray[0];
                    nodeprperties1.scaleY = floatArray[1];
                    nodeprperties2.scaleY = floatArray[2];
                    break;
                case "alpha":
                    nodeprperties0.alpha = floatArray[0];
                    nodeprperties1.alpha = floatArray[1];
                    nodeprperties2.alpha = floatArray[2];
                    break;
                case "index":
                    nodeprperties0.index = (int) floatArray[0];
                    nodeprperties1.index = (int) floatArray[1];
                    nodeprperties2.index = (int) floatArray[2];
                    break;
                case "blur":
                    nodeprperties0.blur = floatArray[0];
                    nodeprperties1.blur = floatArray[1];
                    nodeprperties2.blur = floatArray[2];
                    break;
                case "deltaHue":
                    nodeprperties0.deltaHue = floatArray[0];
                    nodeprperties1.deltaHue = floatArray[1];
                    nodeprperties2.deltaHue = floatArray[2];
                    break;
                case "isTransparent":
                    nodeprperties0.isTransparent = floatArray[0] > 0;
                    nodeprperties1.isTransparent = floatArray[1] > 0;
                    nodeprperties2.isTransparent = floatArray[2] > 0;
                    break;
                case "isVisible":
                    nodeprperties0.isVisible = floatArray[0] > 0;
                    nodeprperties1.isVisible = floatArray[1] > 0;
                    nodeprperties2.isVisible = floatArray[2] > 0;
                    break;
                case "colorScale":
                    nodeprperties0.colorScale = floatArray[0];
                    nodeprperties1.colorScale = floatArray[1];
                    nodeprperties2.colorScale = floatArray[2];
                    break;
                case "cv01":
                    nodeprperties0.cv01 = floatArray[0];
                    nodeprperties1.cv01 = floatArray[1];
                    nodeprperties2.cv01 = floatArray[2];
                    break;
                case "cv02":
                    nodeprperties0.cv02 = floatArray[0];
                    nodeprperties1.cv02 = floatArray[1];
                    nodeprperties2.cv02 = floatArray[2];
                    break;
            }
        }
    }
    
    /**
     * 构造 PSSH 盒子数据 
     */
    public static byte[] createPsshBox(UUID uuid, UUID[] keyIds, byte[] data) {
        boolean subSamples = keyIds != null;
        // The 32 fixed bytes are size, type, version/flags, 16 bytes of system id and the
        // data-size field. Key ids add a 4-byte count and 16 bytes each. For example, 2 key ids
        // and 10 data bytes give 32 + 10 + 36 = 78.
        int dataSize = 32 + (data != null ? data.length : 0) + (subSamples ? 4 + 16 * keyIds.length : 0);
        ByteBuffer psshBoxData = ByteBuffer.allocate(dataSize);
        psshBoxData.putInt(dataSize);
        psshBoxData.putInt(BoxTypes.TYPE_PSSH);
        // A non-null keyIds switches the full-box version byte (the top byte of this word) to 1;
        // otherwise it is version 0.
        psshBoxData.putInt(subSamples ? 1 << 24 : 0);
        psshBoxData.putLong(uuid.getMostSignificantBits());
        psshBoxData.putLong(uuid.getLeastSignificantBits());

        if (subSamples) {
            psshBoxData.putInt(keyIds.length);
            for (UUID keyId : keyIds) {
                psshBoxData.putLong(keyId.getMostSignificantBits());
                psshBoxData.putLong(keyId.getLeastSignificantBits());
            }
        }
        // With null or empty data the data-size field is not written, but ByteBuffer.allocate
        // zero-fills the buffer, so the box still ends with a zero size.
        if (data != null && data.length != 0) {
            psshBoxData.putInt(data.length);
            psshBoxData.put(data);
        }

        return psshBoxData.array();
    }
    
    /**
     * 从资源读取文本内容 
     */
    public static String readRawResourceText(Context context, int resId) {
        String line;
        // Each line is appended followed by "\n", including the last, so any line ending becomes
        // "\n". On an IOException the trace is printed and the text read so far is returned.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resId)));
        StringBuffer sb = new StringBuffer();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    
    /**
     * 从 PSSH 中解析 UUID 
     */
    public static UUID parseUuidFromPssh(byte[] data) {
        BinaryReader psshData = new BinaryReader(data);
        PsshInfo psshInfo;
        // The box is accepted only if it is at least 32 bytes long.
        if (psshData.limit < 32) {
            // Data too short.
            psshInfo = null;
        } else {
            psshData.setPosition(0);
            // After the first int is read, the declared size must equal the remaining bytes plus
            // those 4, and the type must be pssh. The || stops at the first failing check. For a
            // 78-byte box the size field reads 78 and 74 bytes remain.
            if (psshData.readInt() != psshData.bytesLeft() + 4 || psshData.readInt() != BoxTypes.TYPE_PSSH) {
                // Proto_box_size or pssh box type is incorrect.
                psshInfo = null;
            } else {
                int psshVersion = BoxTypes.parseFullBoxVersion(psshData.readInt());
                // Only full-box versions 0 and 1 are understood; higher versions give null.
                if (psshVersion > 1) {
                    psshInfo = null;
                } else {
                    UUID uuid = new UUID(psshData.readLong(), psshData.readLong());
                    // Version 1 carries a key-id count followed by 16 bytes per id, which are
                    // skipped.
                    if (psshVersion == 1) {
                        // keys[]
                        psshData.skipBytes(psshData.readUnsignedIntToInt() * 16);
                    }

                    int dataSize = psshData.readUnsignedIntToInt();
                    // The data-size field must equal exactly the bytes that remain, so trailing
                    // data makes the box invalid.
                    if (dataSize != psshData.bytesLeft()) {
                        psshInfo = null;
                    } else {
                        // The data is read into a throwaway array; only the system UUID is
                        // returned.
                        psshData.readBytes(new byte[dataSize], 0, dataSize);
                        psshInfo = new PsshInfo(uuid);
                    }
                }
            }
        }
        if (psshInfo == null) {
            return null;
        }
        return psshInfo.uuid;
    }

    /**
     * 兼容方式注册广播接收器
     */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LogFormatter.logAppendedInt(new StringBuilder("Build.VERSION.SDK_INT:"), Build.VERSION.SDK_INT, "AndroidTUtils");
        try {
            // RECEIVER_EXPORTED is looked up by reflection so the code also builds against SDKs
            // that lack it. When the field exists (API 33 and later), the receiver is registered
            // with that flag, which exports it to other apps.
            final Class<?> cls =Class.forName("android.content.Context");
            final Field value=cls.getField("RECEIVER_EXPORTED");
            final int exportFlag = value.getInt(null);
            context.registerReceiver(receiver, filter, exportFlag);
        } catch (NoSuchFieldException e) {
            // Older platforms have no such field and use the plain registration. Any other failure
            // is only logged, and the receiver stays unregistered.
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e_2.logError("AndroidTUtils","Failed to register receiver");
        }
    }

    public static void logMiroZoDebug(final String content) {
        // Unlike the flag-specific helpers, this needs only the master switch.
        if (miroZoEnabled) {
            WallpaperUtils.logDebug("MiroZo", content);
        }
    }

    public static void resetTextViewFontLimit(Context context, TextView textView, int TextSizelimitlevel) {
        // Wraps one view in a list so it goes through the same tagging logic as
        // resetFontSizeForViews. A null view is ignored.
        if (textView != null) {
            ArrayList<TextView> list = new ArrayList<>();
            list.add(textView);
            resetFontSizeForViews(context, list, TextSizelimitlevel);
        }
    }
    
    /**
     * 是否是最佳候选 
     */
    public static boolean isBestCandidate(int direction, Rect source, Rect dest, Rect best) {
        // dest must overlap the source's band across the direction of travel, and best must not.
        // If best already overlaps, or dest does not, dest cannot beat it.
        boolean destInSearch = isOverlapInDirection(direction, source, dest);
        boolean bestInSearch = isOverlapInDirection(direction, source, best);
        if (bestInSearch || !destInSearch) {
            return false;
        }
        // If best is not wholly beyond source in the direction (for FOCUS_UP, when source.top is
        // below best.bottom), dest wins at once.
        switch (direction) {
            case View.FOCUS_LEFT:
                if (source.left < best.right) {
                    return true;
                }
                break;
            case View.FOCUS_RIGHT:
                if (source.right > best.left) {
                    return true;
                }
                break;
            case View.FOCUS_UP:
                if (source.top < best.bottom) {
                    return true;
                }
                break;
            case View.FOCUS_DOWN:
                if (source.bottom > best.top) {
                    return true;
                }
                break;
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        
        // For up and down, dest still wins if its gap is smaller than the distance to best's far
        // edge, with a minimum of 1. Example for FOCUS_UP: source.top 500 and dest.bottom 480 give
        // a gap of 20; best spanning 300..400 gives 500 - 300 = 200; 20 < 200, so true. Left and
        // right reach the final true instead.
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            int fudge = getDirectionDistance(direction, source, dest);
            // source 到 best 远边的距离
            int farEdgeDistance;
            switch (direction) {
                case View.FOCUS_LEFT:
                    farEdgeDistance = source.left - best.left;
                    break;
                case View.FOCUS_UP:
                    farEdgeDistance = source.top - best.top;
                    break;
                case View.FOCUS_RIGHT:
                    farEdgeDistance = best.right - source.right;
                    break;
                case View.FOCUS_DOWN:
                    farEdgeDistance = best.bottom - source.bottom;
                    break;
                default:
                    throw new IllegalArgumentException("direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            return fudge < Math.max(1, farEdgeDistance);
        }
        return true;
    }
    
    
    public static boolean resetFontSizeForViews(Context context, ArrayList<TextView> list, int fontSizeLimitlevel) {
        // Rescales every view when the limit is positive and the current level is at or above it.
        // An empty list returns false, as does a current level beyond the table. The finally block
        // always writes the diagnostic buffer, whichever way the method exits.
        int curFontLevel = getCurrentFontLevel(context);
        float[] fTempSystemFontLevels = getSystemFontLevels();
        StringBuffer sb = new StringBuffer();
        try {
            // fontScale is used to undo the user's scale before the limit ratio is applied. For
            // example, 42px at fontScale 1.25 with a ratio of 1.0 becomes 42 / 1.25 * 1.0 =
            // 33.6px.
            float fontScale = context.getResources().getConfiguration().fontScale;
            if (fontSizeLimitlevel > 0 && curFontLevel >= fontSizeLimitlevel && curFontLevel > 0) {
                if (curFontLevel > fTempSystemFontLevels.length) {
                    return false;
                } else {
                    if (list.size() <= 0) {
                        return false;
                    }
                    sb.append("【");
                    for (TextView textView : list) {
                        try {
                            sb.append("textView = " + WallpaperDisplayHelper.getViewResourceName(textView) + ";");
                            float curTextSize = textView.getTextSize();
                            float limitScaleRatio = fTempSystemFontLevels[(fontSizeLimitlevel - 1)];
                            float limitTextSize = (curTextSize / fontScale) * limitScaleRatio;

                            // The -1 values mean no earlier capping is known. They are replaced by
                            // the values obtained for the three tag ids written below, when those
                            // hold the right type.
                            float tagCurTextSize = -1;
                            int tagCurFontLimit = -1;
                            float tagCurToTextSize = -1;
                            Object tag = t_2.e(R.id.fold_wallpaper_utils_tag, textView);
                            if (tag instanceof Float) {
                                tagCurTextSize = (Float) tag;
                            }
                            Object tagLimit = t_2.e(R.id.fold_wallpaper_utils_tag_limit, textView);
                            if (tagLimit instanceof Integer) {
                                tagCurFontLimit = (Integer) tagLimit;
                            }

                            Object tagLimitTextSize = t_2.e(R.id.fold_wallpaper_utils_tag_limit_text_size, textView);
                            if (tagLimitTextSize instanceof Float) {
                                tagCurToTextSize = (Float) tagLimitTextSize;
                            }
                            sb.append("curTextSize  = " + curTextSize + ";");
                            sb.append("curFontLimit  =【" + fontSizeLimitlevel + "__" + limitScaleRatio + "】;");
                            sb.append("curTotextSize  = " + limitTextSize + ";");
                            sb.append("tagCurTextSize  = " + tagCurTextSize + ";");
                            sb.append("tagCurFontLimit  = " + tagCurFontLimit + ";");
                            sb.append("tagCurToTextSize  = " + tagCurToTextSize + ";");
                            String action = "===>do[0];";
                            // With all three earlier values known: if the view still shows the
                            // size applied earlier under the same limit, it is skipped; if the
                            // limit changed, the new size is computed from the stored original so
                            // caps do not compound; if the size changed since, with the same
                            // limit, the current size is capped again.
                            if (tagCurTextSize > 0 && tagCurToTextSize > 0 && tagCurFontLimit > 0) {
                                if (curTextSize == tagCurToTextSize && tagCurFontLimit == fontSizeLimitlevel) {
                                    sb.append("===>do[continue];");
                                    continue;
                                }
                                if (tagCurToTextSize == curTextSize && tagCurFontLimit != fontSizeLimitlevel) {
                                    limitTextSize = ((tagCurTextSize / fontScale) * limitScaleRatio);
                                    action = "===>do[1];";
                                    curTextSize = tagCurTextSize;
                                }
                                if (tagCurToTextSize != curTextSize && tagCurFontLimit == fontSizeLimitlevel) {
                                    limitTextSize = ((curTextSize / fontScale) * limitScaleRatio);
                                    action = "===>do[2];";
                                }
                            } else if (curFontLevel == fontSizeLimitlevel) {
                                sb.append("===>do[curFontLevel == curFontLimit];");
                                continue;
                            }
                            sb.append(action);
                            // 保存原始字号、限制等级与限制后字号，供下次调整时恢复
                            textView.setTag(R.id.fold_wallpaper_utils_tag, Float.valueOf(curTextSize));
                            // The original size, the limit and the applied size are stored
                            // together; the next call uses them to tell a size it capped from one
                            // set elsewhere.
                            textView.setTag(R.id.fold_wallpaper_utils_tag_limit, Integer.valueOf(fontSizeLimitlevel));
                            textView.setTag(R.id.fold_wallpaper_utils_tag_limit_text_size, Float.valueOf(limitTextSize));
                            t_2.g(textView, limitTextSize);
                        } catch (Exception e) {
                            k_2.f("VFontSizeLimitUtils", "resetFontsizeIfneeded error=" + e.getMessage());
                        }
                    }
                    sb.append("】");
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            k_2.b("VFontSizeLimitUtils", "resetFontsizeIfneeded-s1: sb = " + sb);
        }
    }
    
    /**
     * 是否在方向上重叠 
     */
    public static boolean isOverlapInDirection(int direction, Rect source, Rect dest) {
        // For left and right moves, dest must overlap source's vertical span; for up and down, its
        // horizontal span. Edges are inclusive, so touching counts: source y 100..200 and dest y
        // 200..300 give true.
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return (dest.bottom >= source.top && dest.top <= source.bottom);
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return (dest.right >= source.left && dest.left <= source.right);
        }
        throw new IllegalArgumentException("direction must be one of "
                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }
    
    public static TypedValue resolveThemeAttribute(Context mContext, int id) {
        // Passing true follows references through to the final value. An attribute the theme does
        // not set returns null.
        TypedValue outValue = new TypedValue();
        if (mContext.getTheme().resolveAttribute(id, outValue, true)) {
            return outValue;
        }
        return null;
    }
    
    public static void logMiroZoWithFlagI(final String content) {
        if (!miroZoEnabled) {
            return;
        }

        // Logs only when both miroZoEnabled and dispatchLogEnabled are on.
        if (dispatchLogEnabled) {
            WallpaperUtils.logDebug("MiroZo", content);
        }
    }
    
    /**
     * 获取主题属性值，未设置时抛出异常
     * @param context
     * @param caller  用作错误日志的调用方名称
     * @param targetAttr  待获取的主题属性id
     * */
    public static int getThemeDimension(Context context, String caller, int targetAttr) {
        // Returns the raw data field of the resolved value with no unit conversion. If the theme
        // does not set the attribute, it throws and names both the caller and the attribute's
        // resource name.
        TypedValue tv = resolveThemeAttribute(context, targetAttr);
        if (tv != null) {
            return tv.data;
        }

        throw new IllegalArgumentException(
                String.format(
                        "%1$s requires a value for the %2$s attribute to be set "
                                + "in your app theme. You can either set the attribute in your theme or update "
                                + "your theme to inherit from Theme.MaterialComponents (or a descendant).",
                        caller,
                        context.getResources().getResourceName(targetAttr)));
    }    
    /**
     * 若背景目录存在，递归为其中所有文件赋予读写执行权限
     */
    public static void ensureBackgroundDirAccess() {
        File descDir;
        try {
          descDir = new File("/data/bbkcore/background/");
          // Nothing is done when the background directory is missing. Otherwise every file under
          // it is opened up through setFilePermissionsRecursive, and any error is logged, not
          // thrown.
          if (descDir.exists()) {
            e_2.logDebug("WriteBitmapUtil",
                "[checkBackgroundDirFiles] background dir exists.");
            setFilePermissionsRecursive(descDir);
          }
        } catch (Exception e) {
          e_2.logErrorWithThrowable("WriteBitmapUtil",
              "[checkBackgroundDirFiles] error -> ", e);
        }
      }
    
    /**
     * 保存壁纸图像 
     */
    public static void saveLiveWallpaperDeepLock(Bitmap bmp, boolean isMainScreen) {
        // A null bitmap is logged and nothing is written.
        if (bmp == null) {
            e_2.logInfo("WriteBitmapUtil", "Error saveLiveWallpaperDeepLock : bmp is null");
            return;
        }
        e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperDeepLock, by bitmap");
        ParcelFileDescriptor wallpaperFd = null;
        FileOutputStream fos = null;
        int userId = DeviceUtils.sInstance.mUserId;
        File lockFile;
        // The file is chosen by screen and by user: user 0 writes directly into the background
        // directory, and other users write into a per-user subdirectory built by
        // LogFormatter.wrapInt.
        if (isMainScreen) {
            if (userId == 0) {
                lockFile = new File("/data/bbkcore/background/layer_deep_lock.png");
            } else {
                lockFile = new File(LogFormatter.wrapInt(userId, "/data/bbkcore/background/", "/layer_deep_lock.png"));
            }
        } else {
            if (userId == 0) {
                lockFile = new File("/data/bbkcore/background/layer_deep_lock_secondary.png");
            } else {
                lockFile = new File(LogFormatter.wrapInt(userId, "/data/bbkcore/background/", "/layer_deep_lock_secondary.png"));
            }
        }
        try {
            // Missing parent directories are created before ensureBackgroundDirAccess runs, so a
            // new directory also receives the opened permissions.
            if (!lockFile.getParentFile().exists()) lockFile.getParentFile().mkdirs();
            ensureBackgroundDirAccess();
            e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperDeepLock, lockFile:" + lockFile);
            // The file is opened with create and truncate, so an existing image is replaced in
            // full rather than partly overwritten.
            wallpaperFd = ParcelFileDescriptor.open(lockFile,
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
            if (wallpaperFd != null) {
                // The file is made readable and writable by everyone, not only its owner,
                // presumably for consumers outside this app.
                lockFile.setReadable(true, false);
                lockFile.setWritable(true, false);
                fos = new ParcelFileDescriptor.AutoCloseOutputStream(wallpaperFd);
                // PNG is lossless, so the quality value 90 has no effect on this file.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                // sync forces the bytes to storage before the success log, so a reader that is
                // notified afterwards sees the complete image.
                fos.getFD().sync();
                e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperDeepLock Write success");
            }
        } catch (FileNotFoundException e) {
            e_2.logErrorWithThrowable("WriteBitmapUtil", "exception error:", e);
        } catch (IOException e) {
            e_2.logErrorWithThrowable("WriteBitmapUtil", "exception error:", e);
        } finally {
            f_2.closeQuietly(fos);
            f_2.closeQuietly(wallpaperFd);
        }
    }
    
    /**
     * 使用守护进程修改文件权限 
     */
    public static void chmodByVivoDaemon(String path) {
        // Only non-empty paths under the fixed data prefix are accepted; anything else is logged
        // and ignored.
        if (TextUtils.isEmpty(path) || (!path.startsWith("/data/bbkcore/"))) {
            e_2.logDebug("RunScriptUtils", "chmodByVivoDaemon : path == " + path + "and is empty or dismatch name style");
            return;
        }
        try {
            File f = new File(path);
            e_2.logDebug("RunScriptUtils", "chmodByVivoDaemon be: " + path + ", " + f.exists() + ", " + f.canWrite() + ", " + f.canRead());
            // The command is a fixed opaque prefix with the path appended after it, and it is
            // handed unchanged to DaemonCommandThread.
            String data = "NV/pfie+0qF0QpSz2znpixt7WeoA0LuTBe3hommqtowrIHcD9j877pu41QgIhkhPfkWRx2B+fWoIiiNJVGbMTiK63YSS67CnBW1x2/aD/yn41lA8QmMv4ZLrgNgIVY0/gH7u3bnLn++cCu0u3K/ub/hXY1krubUOiuVw8pxXX8PfaUDHk+fO109G2yQVZK6pDpGfOmAV8e7Pwbi+jtTw+dDubOp8+Dvh9v1IjGzQm8jon9goykYjP0D8PpGc9dI2ccNtKKO3c0RFjfXVaowtOSc7KBkpFHQr/JCYR/RzieidlptgfXj5TXbU20a6ixwzojfoV0sE9weYfjsOsbhsrw==?".concat(path);
            Thread thread = new DaemonCommandThread(data);
            thread.setName("chmodByVivoDaemon");
            thread.start();
            try {
                // The caller waits at most 1000 ms. A thread still running after that is
                // interrupted and given two more short waits, so the whole call blocks for at most
                // about 1.2 seconds.
                thread.join(1000);
                if (thread.isAlive()) {
                    thread.interrupt();
                    thread.join(150);
                    thread.join(50);
                }
            } catch (Exception e) {
                e_2.logError("RunScriptUtils", e.getMessage());
            }
          // The file's existence and access flags are logged before and after, so the log shows
          // whether the command changed them.
          e_2.logDebug("RunScriptUtils", "chmodByVivoDaemon af: " + path + ", " + f.exists() + ", " + f.canWrite() + ", " + f.canRead());
        } catch (Exception e) {
            LogFormatter.logAppendedError(e, new StringBuilder("chmodByVivoDaemon e: "), "RunScriptUtils");
        }
    }
    
    /**
     * 保存壁纸图像 
     */
    public static void saveLiveWallpaperPre(Bitmap bmp, boolean isMainScreen) {
        // Same flow as saveLiveWallpaperDeepLock with different file names, and it writes JPEG at
        // quality 90, so any alpha in the bitmap is not kept.
        if (bmp == null) {
            e_2.logInfo("WriteBitmapUtil", "Error saveLiveWallpaperPre : bmp is null");
            return;
        }
        e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperPre, by bitmap");
        ParcelFileDescriptor wallpaperFd = null;
        FileOutputStream fos = null;
        int userId = DeviceUtils.sInstance.mUserId;
        File lockFile;
        if (isMainScreen) {
            if (userId == 0) {
                lockFile = new File("/data/bbkcore/background/livewallpaper.png");
            } else {
                lockFile = new File(LogFormatter.wrapInt(userId, "/data/bbkcore/background/", "/livewallpaper.png"));
            }
        } else {
            if (userId == 0) {
                lockFile = new File("/data/bbkcore/background/livewallpaper_secondary.png");
            } else {
                lockFile = new File(LogFormatter.wrapInt(userId, "/data/bbkcore/background/", "/livewallpaper_secondary.png"));
            }
        }
        try {
            if (!lockFile.getParentFile().exists()) lockFile.getParentFile().mkdirs();
            ensureBackgroundDirAccess();
            e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperPre, lockFile:" + lockFile);
            wallpaperFd = ParcelFileDescriptor.open(lockFile,
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
            if (wallpaperFd != null) {
                lockFile.setReadable(true, false);
                lockFile.setWritable(true, false);
                fos = new ParcelFileDescriptor.AutoCloseOutputStream(wallpaperFd);
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.getFD().sync();
                e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperPre, Write success");
            }
        } catch (FileNotFoundException e) {
            e_2.logErrorWithThrowable("WriteBitmapUtil", "exception error:", e);
        } catch (IOException e) {
            e_2.logErrorWithThrowable("WriteBitmapUtil", "exception error:", e);
        } finally {
            f_2.closeQuietly(fos);
            f_2.closeQuietly(wallpaperFd);
        }
    }
    
    /**
     * 递归设置文件权限 
     */
    public static void setFilePermissionsRecursive(File file) {
        // Sets read, write and execute for everyone on the file or directory itself. It descends
        // into subdirectories, except that a directory named ".dwd" has its own permissions
        // changed but not its contents. A null listFiles result is skipped.
        file.setExecutable(true, false);
        file.setReadable(true, false);
        file.setWritable(true, false);
        if (file.isDirectory() && !".dwd".equals(file.getName())) {
            File[] subFiles = file.listFiles();
            if (subFiles != null) {
                for (File subFile : subFiles) {
                    setFilePermissionsRecursive(subFile);
                }
            }
        }
    }
    
    public static void saveLiveWallpaperPreLock(Bitmap bmp, boolean isMainScreen) {
        // Same flow as saveLiveWallpaperPre, writing the lock-screen file names. Its early log
        // lines reuse the saveLiveWallpaperPre wording; only the success line names this method.
        if (bmp == null) {
            e_2.logInfo("WriteBitmapUtil", "Error saveLiveWallpaperPre : bmp is null");
            return;
        }
        e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperPre, by bitmap");
        ParcelFileDescriptor wallpaperFd = null;
        FileOutputStream fos = null;
        int userId = DeviceUtils.sInstance.mUserId;
        File lockFile;
        if (isMainScreen) {
            if (userId == 0) {
                lockFile = new File("/data/bbkcore/background/livewallpaper_lock.png");
            } else {
                lockFile = new File(LogFormatter.wrapInt(userId, "/data/bbkcore/background/", "/livewallpaper_lock.png"));
            }
        } else {
            if (userId == 0) {
                lockFile = new File("/data/bbkcore/background/livewallpaper_secondary_lock.png");
            } else {
                lockFile = new File(LogFormatter.wrapInt(userId, "/data/bbkcore/background/", "/livewallpaper_secondary_lock.png"));
            }
        }
        try {
            if (!lockFile.getParentFile().exists()) lockFile.getParentFile().mkdirs();
            ensureBackgroundDirAccess();
            e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperPre, lockFile:" + lockFile);
            wallpaperFd = ParcelFileDescriptor.open(lockFile,
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
            if (wallpaperFd != null) {
                lockFile.setReadable(true, false);
                lockFile.setWritable(true, false);
                fos = new ParcelFileDescriptor.AutoCloseOutputStream(wallpaperFd);
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.getFD().sync();
                e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperPreLock, Write success");
            }
        } catch (FileNotFoundException e) {
            e_2.logErrorWithThrowable("WriteBitmapUtil", "exception error:", e);
        } catch (IOException e) {
            e_2.logErrorWithThrowable("WriteBitmapUtil", "exception error:", e);
        } finally {
            f_2.closeQuietly(fos);
            f_2.closeQuietly(wallpaperFd);
        }
    }
    
    /**
     * 创建 SensorEvent：非 vivo 设备先尝试反射构造，失败后通过 Unsafe 分配实例，全部失败返回 null
     */
    public static SensorEvent createSensorEvent(Sensor gravitySensor, int accuracy,
                                                long timestamp, float[] values) {
        SensorEvent result = null;

        // Manufacturers matching the checked name skip the constructor approach and go straight to
        // the allocation path below.
        if (!Build.MANUFACTURER.equalsIgnoreCase("vivo")){
            try {
                // The hidden SensorEvent(int) constructor sizes the values array to values.length.
                // The sensor field is set by reflection and the readings are copied in, so the
                // caller may reuse its own array.
                Constructor<SensorEvent> constructor = SensorEvent.class.getDeclaredConstructor(int.class);
                constructor.setAccessible(true);
                SensorEvent reuseEvent = constructor.newInstance(values.length);
                Field sensorField = SensorEvent.class.getDeclaredField("sensor");
                sensorField.setAccessible(true);
                sensorField.set(reuseEvent, gravitySensor);

                reuseEvent.accuracy = accuracy;
                reuseEvent.timestamp = timestamp;
                System.arraycopy(values, 0, reuseEvent.values, 0, values.length);
                result = reuseEvent;
            } catch (Exception e) {
                // 反射构造失败，尝试 Unsafe
                Log.d("SensorEventFactory_RDT", "tryReflect failed: " + e.getMessage());
            }
        }
        if (result != null) return result;
        // Fallback: allocateInstance creates the object without running any constructor, so values
        // would be null. A copy of the caller's array is therefore set explicitly before the
        // sensor, accuracy and timestamp.
        try {
            // 1. 通过 sun.misc.Unsafe 创建 SensorEvent 实例（跳过构造函数）
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafeField = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafeField.setAccessible(true);
            Object unsafe = theUnsafeField.get(null);

            Method allocateMethod = unsafeClass.getMethod("allocateInstance", Class.class);
            Object instance = allocateMethod.invoke(unsafe, SensorEvent.class);
            SensorEvent reuseEvent = (SensorEvent) instance;

            // 2. 通过反射设置 values 数组的拷贝
            Field valuesField = SensorEvent.class.getField("values");
            valuesField.setAccessible(true);
            float[] valuesCopy = new float[values.length];
            System.arraycopy(values, 0, valuesCopy, 0, values.length);
            valuesField.set(reuseEvent, valuesCopy);

            // 3. 通过反射设置 sensor 字段
            Field sensorField = SensorEvent.class.getDeclaredField("sensor");
            sensorField.setAccessible(true);
            sensorField.set(reuseEvent, gravitySensor);

            reuseEvent.accuracy = accuracy;
            reuseEvent.timestamp = timestamp;
            result = reuseEvent;
        } catch (Exception e) {
            Log.d("SensorEventFactory_RDT", "tryUnsafe failed: " + e.getMessage());
        }

        // Null means neither path worked; callers must handle null and skip that frame.
        if (result != null) return result;

        Log.w("SensorEventFactory_RDT", "All SensorEvent construction strategies failed, this frame will be skipped");
        return null;
    }
    
    
    public static void setVideoRasterSrgbToP3(int source, ImageSource imageSource, AbstractGLRender render) {
        // Source 2 always turns both image and video conversion on, and source 1 always turns them
        // off. Any other source decides from the image's own color space.
        if (source == 2) {
            WallpaperUtils.logVLogDebug("WideColorGamutUtil", "setVideoRasterSrgbToP3(): RES_FROM_CUSTOM");
            render.setImageSRGBToP3Enable(true);
            render.setVideoSRGBToP3Enable(true);
        } else if (source == 1) {
            WallpaperUtils.logVLogDebug("WideColorGamutUtil", "setVideoRasterSrgbToP3(): RES_FROM_PACKAGE");
            render.setImageSRGBToP3Enable(false);
            render.setVideoSRGBToP3Enable(false);
        } else {
            ColorSpace colorSpace = null;
            // Without an image source the color space cannot be read, so conversion is turned off.
            if (imageSource == null) {
                render.setImageSRGBToP3Enable(false);
                render.setVideoSRGBToP3Enable(false);
                WallpaperUtils.logVLogError("WideColorGamutUtil", "setVideoRasterSrgbToP3(): Fail to get color space, imagePath is null");
                return;
            }
            long start = SystemClock.elapsedRealtime();
            Context context = render.getContext();
            try {
                final int type = imageSource.type;
                final String path = imageSource.path;
                // Only the bounds are decoded, so no pixel memory is allocated. For type 1 or 2
                // the bytes come from f_2.readFileBytes and are decoded from memory; other types
                // are decoded straight from the path.
                if(type == 1 || type == 2) {
                    byte[] bytes = f_2.readFileBytes(context, path);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    colorSpace = options.outColorSpace;
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    colorSpace = options.outColorSpace;
                }
            } catch (Exception e) {
                WallpaperUtils.logVLogError("ColorSpaceUtil", "get color space error: " + e.getMessage());
            }

            WallpaperUtils.logVLogWarn("WideColorGamutUtil", "setVideoRasterSrgbToP3(): colorSpace=" + colorSpace
                    + ", du=" + (SystemClock.elapsedRealtime() - start));

            // Conversion is enabled only when the image reports an sRGB color space. An unknown
            // color space, including after a read error, leaves conversion off.
            if (colorSpace != null) {
                render.setImageSRGBToP3Enable(colorSpace.isSrgb());
                render.setVideoSRGBToP3Enable(colorSpace.isSrgb());
            } else {
                render.setImageSRGBToP3Enable(false);
                render.setVideoSRGBToP3Enable(false);
                WallpaperUtils.logVLogError("WideColorGamutUtil", "setVideoRasterSrgbToP3(): Fail to get color space");
            }
        }
    }
    
    
    public static SceneNode createSceneNode(XmlPullParser sceneDesc, BaseDrawer mesh, GLImageRenderer renderer, Class nodeClass) {
        // Three property sets, one per state, are filled from the shared attributes first; then
        // each node class reads its own attributes. Unknown classes, and colorMask without a
        // color, give null.
        final NodeProperties nodeprperties0 = new NodeProperties(), nodeprperties1 = new NodeProperties(), nodeprperties2 = new NodeProperties();
        parseAttributeToTriple(sceneDesc, "localXOffset", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "localYOffset", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "posX", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "posY", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "posYOffset", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "posZ", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "rotationX", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "rotationY", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "rotationZ", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "scaleX", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "scaleY", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "alpha", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "index", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "blur", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "deltaHue", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "offsetX", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "isTransparent", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "isVisible", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "colorScale", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "cv01", nodeprperties0, nodeprperties1, nodeprperties2);
        parseAttributeToTriple(sceneDesc, "cv02", nodeprperties0, nodeprperties1, nodeprperties2);
        String name = sceneDesc.getAttributeValue(null, "name");

        if (nodeClass == ImageNode.class) {
            String path = sceneDesc.getAttributeValue(null, "path");
            String widthStr = sceneDesc.getAttributeValue(null, "width");
            String heightStr = sceneDesc.getAttributeValue(null, "height");
            String isTransparentStr = sceneDesc.getAttributeValue(null, "isTransparent");
            String resIdStr = sceneDesc.getAttributeValue(null, "resId");
            // For ImageNode, width and height default to 0, isTransparent to true and resId to 0.
            int width = widthStr != null ? Integer.valueOf(widthStr) : 0;
            int height = heightStr != null ? Integer.valueOf(heightStr) : 0;
            boolean isTransparent = isTransparentStr != null ? Boolean.valueOf(isTransparentStr) : true;
            int resId = resIdStr != null ? Integer.valueOf(resIdStr) : 0;
            return new ImageNode(mesh, renderer, name, width, height, path, isTransparent, resId, nodeprperties0, nodeprperties1, nodeprperties2);
        } else if ( nodeClass == TextNode.class ) {
            final String path = sceneDesc.getAttributeValue(null, "path");
            String widthStr = sceneDesc.getAttributeValue(null, "width");
            String heightStr = sceneDesc.getAttributeValue(null, "height");
            String isTransparentStr = sceneDesc.getAttributeValue(null, "isTransparent");
            String resIdStr = sceneDesc.getAttributeValue(null, "resId");
            final int width = widthStr != null ? Integer.valueOf(widthStr) : 0;
            final int height = heightStr != null ? Integer.valueOf(heightStr) : 0;
            final boolean isTransparent = isTransparentStr != null ? Boolean.valueOf(isTransparentStr) : true;
            final int resId = resIdStr != null ? Integer.valueOf(resIdStr) : 0;
            // These initial values are overwritten below from the owner's configuration, except
            // textureId and the image fields. isTransparent is stored in visible.
            TextNode lDrawNode = new TextNode(mesh, renderer, name, nodeprperties0, nodeprperties1, nodeprperties2);
            lDrawNode.colorType = 2;
            lDrawNode.pririTraType = 2;
            lDrawNode.styleId = 1;
            lDrawNode.textureId = -1;
            lDrawNode.imageWidth = width;
            lDrawNode.imageHeight = height;
            lDrawNode.visible = isTransparent;
            lDrawNode.resId = resId;
            long start = SystemClock.elapsedRealtime();

            // The texture is loaded here only when a path exists and contains no '%' character;
            // otherwise none is loaded at this point.
            if (path != null && !path.contains("%")) {
                lDrawNode.mainTexture = mesh.textureLoader.loadTexture(lDrawNode.renderContext, path);
                lDrawNode.mainTexture.setSize(lDrawNode.imageWidth, lDrawNode.imageHeight);
            }

            // The node's owner must be a PririTraRenderController. Any other owner throws
            // ClassCastException, which ends parseSceneFile's loop.
            PririTraConfigure configure = ((PririTraRenderController)lDrawNode.owner).config;
            lDrawNode.pririTraType = configure.pririTraType;
            lDrawNode.styleId = configure.styleId;
            lDrawNode.colorType = configure.colorType;
            // The shader is built only after type, style and color type come from the
            // configuration, so it reflects the configured values.
            lDrawNode.shaderHandle = lDrawNode.buildShader();
            lDrawNode.gl = lDrawNode.renderContext.getGL();
            e_2.logDebug("TextImageNode", "create TextImageNode duration: "+(SystemClock.elapsedRealtime() -start) + ", this=" + lDrawNode);
            return lDrawNode;
        } else if (nodeClass == ImageSpriteNode.class) {
            String path = sceneDesc.getAttributeValue(null, "path");
            String blurpath = sceneDesc.getAttributeValue(null, "blurpath");
            // path is stored as vertexSrc and blurpath as fragmentSrc; both textures are loaded
            // only when path is present and contains no '%'.
            ImageSpriteNode lDrawNode = new ImageSpriteNode(mesh, renderer, name, nodeprperties0, nodeprperties1, nodeprperties2);
            lDrawNode.flip = true;
            lDrawNode.vertexSrc = path;
            lDrawNode.fragmentSrc = blurpath;
            lDrawNode.name = name;
            long start = SystemClock.elapsedRealtime();

            if (path != null && !path.contains("%")) {
                lDrawNode.mainTexture = lDrawNode.owner.context.loadTexture(lDrawNode.renderContext, path);
                lDrawNode.mainTexture.setSize(lDrawNode.targetWidth, lDrawNode.targetHeight);
                lDrawNode.maskTexture = lDrawNode.owner.context.loadTexture(lDrawNode.renderContext, blurpath);
            }

            lDrawNode.mesh = new BlurDrawer(lDrawNode.renderContext, true);
            lDrawNode.glState = lDrawNode.renderContext.getGL();
            e_2.logDebug("BlurImageNode", "create BlurImageNode duration: "+(SystemClock.elapsedRealtime() -start));
            return lDrawNode;
        } else if (nodeClass == BackgroundNode.class) {
            // blurType is stored as layerType and maxBlurRadius as quality. Here isTransparent
            // defaults to false, unlike the image nodes, and is stored in visible.
            String layerType = sceneDesc.getAttributeValue(null, "blurType");
            String quality = sceneDesc.getAttributeValue(null, "maxBlurRadius");
            String isTransparentStr = sceneDesc.getAttributeValue(null, "isTransparent");
            final int layerTypeInt = layerType != null ? Integer.valueOf(layerType) : 0;
            final int qualityInt = quality != null ? Integer.valueOf(quality) : 0;
            final boolean isTransparentBool = isTransparentStr != null ? Boolean.valueOf(isTransparentStr) : false;
            BackgroundNode lDrawNode = new BackgroundNode(mesh, renderer, name, nodeprperties0, nodeprperties1, nodeprperties2);
            lDrawNode.layerType = layerTypeInt;
            lDrawNode.quality = qualityInt;
            lDrawNode.visible = isTransparentBool;
            return lDrawNode;
        } else if (nodeClass == ColorSpriteNode.class) {
            // Without a color attribute no node is built, and the method falls through to return
            // null.
            String color = sceneDesc.getAttributeValue(null, "color");
            if (color != null) {
                float[] colors = parseFloatTriple(color);
                return new ColorSpriteNode(mesh, renderer, name, colors, nodeprperties0, nodeprperties1, nodeprperties2);
            }
        } else if (nodeClass == ShaderNode.class) {
            String color1 = sceneDesc.getAttributeValue(null, "colorFirst");
            String color2 = sceneDesc.getAttributeValue(null, "colorSecond");
            String color3 = sceneDesc.getAttributeValue(null, "colorThird");
            String color4 = sceneDesc.getAttributeValue(null, "colorFourth");
            // A missing color attribute gives {0, 0, 0}. Each triple is changed in place by
            // ShaderNode.normalizeColor before being stored, so the node holds the normalized
            // values.
            final float[] colors1 = parseFloatTriple(color1);
            final float[] colors2 = parseFloatTriple(color2);
            final float[] colors3 = parseFloatTriple(color3);
            final float[] colors4 = parseFloatTriple(color4);
            ShaderNode lDrawNode = new ShaderNode(mesh, renderer, name, nodeprperties0, nodeprperties1, nodeprperties2);
            lDrawNode.useOffscreen = false;
            lDrawNode.frameBufferA = null;
            lDrawNode.frameBufferB = null;
            ShaderNode.normalizeColor(colors1);
            lDrawNode.coordsA = colors1;
            ShaderNode.normalizeColor(colors2);
            lDrawNode.coordsB = colors2;
            ShaderNode.normalizeColor(colors3);
            lDrawNode.coordsC = colors3;
            ShaderNode.normalizeColor(colors4);
            lDrawNode.coordsD = colors4;
            lDrawNode.mode = 0;
            e_2.logDebug("BackgroundNode", "create BackgroundNode");
            return lDrawNode;
        } else if (nodeClass == TextureSprite.class || nodeClass == OutlineSprite.class) {
            String color = sceneDesc.getAttributeValue(null, "color");
            String widthStr = sceneDesc.getAttributeValue(null, "width");
            String heightStr = sceneDesc.getAttributeValue(null, "height");
            // Color components are divided by 255: "255,128,0" gives {1.0, 0.502, 0.0}. A missing
            // color gives black. Width and height are floats that default to 0.
            final float[] colors = parseFloatTriple(color);
            colors[0] = colors[0] / 255.0f;
            colors[1] = colors[1] / 255.0f;
            colors[2] = colors[2] / 255.0f;
            float width = widthStr != null ? Float.parseFloat(widthStr) : 0f;
            float height = heightStr != null ? Float.parseFloat(heightStr) : 0f;
            if (nodeClass == TextureSprite.class) {
                BaseSprite lnodeCircle =  new TextureSprite(mesh, renderer, name, width, height, nodeprperties0, nodeprperties1, nodeprperties2);
                lnodeCircle.vertices = colors;
                lnodeCircle.shapeType = 0;
                return lnodeCircle;
            } else {
                BaseSprite nodeRect = new OutlineSprite(mesh, renderer, name, width, height, nodeprperties0, nodeprperties1, nodeprperties2);
                nodeRect.vertices = colors;
                nodeRect.shapeType = 0;
                return nodeRect;
            }
        } else if (nodeClass == PathShape.class) {
            PathShape lNodeHighlight = new PathShape(mesh, renderer, name, nodeprperties0, nodeprperties1, nodeprperties2);
            lNodeHighlight.mode = 0;
            return lNodeHighlight;
        } else if (nodeClass == DecorationImageNode.class) {
            // Like ImageNode, but the texture is loaded here when the path is usable, and the node
            // draws through an AlphaImageDrawer.
            String path = sceneDesc.getAttributeValue(null, "path");
            String widthStr = sceneDesc.getAttributeValue(null, "width");
            String heightStr = sceneDesc.getAttributeValue(null, "height");
            String isTransparentStr = sceneDesc.getAttributeValue(null, "isTransparent");
            String resIdStr = sceneDesc.getAttributeValue(null, "resId");
            final int width = widthStr != null ? Integer.valueOf(widthStr) : 0;
            final int height = heightStr != null ? Integer.valueOf(heightStr) : 0;
            final boolean isTransparent = isTransparentStr != null ? Boolean.valueOf(isTransparentStr) : true;
            final int resId = resIdStr != null ? Integer.valueOf(resIdStr) : 0;
            DecorationImageNode lDrawNode = new DecorationImageNode(mesh, renderer, name, nodeprperties0, nodeprperties1, nodeprperties2);
            lDrawNode.imageWidth = width;
            lDrawNode.imageHeight = height;
            lDrawNode.visible = isTransparent;
            lDrawNode.resId = resId;
            long start = SystemClock.elapsedRealtime();

            if (path != null && !path.contains("%")) {
                lDrawNode.mainTexture = mesh.textureLoader.loadTexture(lDrawNode.renderContext, path);
                lDrawNode.mainTexture.setSize(width, height);
            }

            lDrawNode.drawer = new AlphaImageDrawer(lDrawNode.renderContext, 1);
            lDrawNode.gl = lDrawNode.renderContext.getGL();
            e_2.logDebug("ImageNode", "create ImageNode duration: "+(SystemClock.elapsedRealtime() -start));
            return lDrawNode;
        } else if (nodeClass == SceneNode.class) {
            // A plain SceneNode carries only the three property sets and acts as a grouping
            // container.
            return new SceneNode(mesh, renderer, name, nodeprperties0, nodeprperties1, nodeprperties2);
        } else {
            return null;
        }
        return null;
    }
    
    
    /**
     * 设置宽色域 
     *
     * @param abstractGLRender 渲染器
     */
    public static void setWideColorGamut(AbstractGLRender abstractGLRender) {
        if (abstractGLRender == null) {
            WallpaperUtils.logVLogError("WideColorGamutUtil", "setWideColorGamut(): render is null");
            return;
        }
        // Wide color gamut is switched on only when the device supports it and off otherwise; a
        // null renderer is logged and ignored.
        boolean isWCGSupport = WideColorGamutUtils.isWideColorGamutSupported();
        WallpaperUtils.logVLogDebug("WideColorGamutUtil", "isWideColorGamutSupport = " + isWCGSupport);
        if (isWCGSupport) {
            abstractGLRender.setWideColorGamutEnable(true);
        } else {
            abstractGLRender.setWideColorGamutEnable(false);
        }
    }
    
    public static int createShaderProgram(String viertexShaderCode, String fragmentShaderCode) {
        final int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, viertexShaderCode);
        final int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        // If either shader fails to compile, 0 is returned and no program is created.
        if (0 == vertexShader || 0 == fragmentShader) {
            WallpaperUtils.logVLogDebug("ShaderUtils", "0 == vertexShader || 0 == fragmentShader");
            return 0;
        }

        int programe = GLES20.glCreateProgram();
        if (0 != programe) {
            WallpaperUtils.logVLogDebug("ShaderUtils", "program != 0");

            GLES20.glAttachShader(programe, vertexShader);
            GLES20.glAttachShader(programe, fragmentShader);

            GLES20.glLinkProgram(programe);

            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programe, GLES20.GL_LINK_STATUS, linkStatus, 0);

            // A failed link deletes the program and returns 0, so callers only ever receive a
            // linked program or 0.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                WallpaperUtils.logVLogDebug("ShaderUtils", "LINK PROGRAM ERROR");
                GLES20.glDeleteProgram(programe);
                programe = 0;

            }
        } else {
            WallpaperUtils.logVLogDebug("ShaderUtils", "createPrograme: program == 0");
        }

        return programe;
    }
    
    public static void logMiroZoWithFlagM(final String content) {
        if (!miroZoEnabled) {
            return;
        }

        // Logs only when both miroZoEnabled and miroZoFlagM are on.
        if (miroZoFlagM) {
            WallpaperUtils.logDebug("MiroZo", content);
        }
    }

    /** The [TL-Driver] trace. */
    public static void logMiroZoDriver(final String content) {
        // Forwards to logMiroZoWithFlagM, so it uses the same two flags.
        logMiroZoWithFlagM(content);
    }

    public static void logMiroZoVerbose(final String content) {
        // Alias of logMiroZoDriver, so it also depends on miroZoFlagM.
        logMiroZoDriver(content);
    }
    
    public static void logMiroZoWithFlagL(final String content) {
        if (!miroZoEnabled) {
            return;
        }

        // Logs only when both miroZoEnabled and miroZoFlagL are on.
        if (miroZoFlagL) {
            WallpaperUtils.logDebug("MiroZo", content);
        }
    }

    /** The [TL-Strategy] trace. */
    public static void logStrategy(final String content) {
        // Forwards to logMiroZoWithFlagL, so it uses the same two flags.
        logMiroZoWithFlagL(content);
    }
    
    /**
     * 两个字符串是否全都不为空且相等 
     */
    public static boolean isEqualNonEmpty(String str1, String str2) {
        // Two blank values (in the isBlankOrNull sense) never count as equal: "null" with "null"
        // gives false, and "a" with "a" gives true. Otherwise String.equals decides, so a null
        // str1 also gives false.
        if (isBlankOrNull(str1) && isBlankOrNull(str2)) {
            return false;
        }
        return str1 != null && str1.equals(str2);
    }
    
    public static boolean equalsIgnoreCaseStr(String str1, String str2) {
        // str1 must not be null. A null str2 gives false.
        String typeTopNavi = str1;
        if (typeTopNavi.equalsIgnoreCase(str2))
            return true;
        return false;
    }
      
    public static void traceMiroZo(final String content) {
        // Writes at warn level and needs only the master switch, unlike the debug helpers.
        if (!miroZoEnabled) {
            return;
        }
        WallpaperUtils.logWarn("MiroZo", content);
    }
    
    public static String getComponentNameForDisplay(Context mContext, int userId, int which) {
            try {
                e_2.logInfo("FoldWallpaperUtils", "getComponentNameForDisplay userId:" + userId + ",which:" + which);
                Class<?> wpmClass = WallpaperManager.getInstance(mContext).getClass();
                Method getService = null;
                // The hidden getIWallpaperManager method is looked up by walking up from the
                // runtime class of the WallpaperManager instance; each level without it is logged
                // before the search moves on.
                while (wpmClass != Object.class) {
                    try {
                        getService = wpmClass.getDeclaredMethod("getIWallpaperManager", new Class[0]);
                        break;
                    } catch (Exception e) {
                        e_2.logError("ReflectUtils" , "e=" + e.toString());
                        wpmClass = wpmClass.getSuperclass();
                    }
                }
                WallpaperManager mInstance = WallpaperManager.getInstance(mContext);
                Object val = null;
                if (getService != null && mInstance != null) {
                    try {
                        val = getService.invoke(mInstance, new Object[0]);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        e_2.logError("ReflectUtils" , "e= " + e.toString());
                    }
                }
                // getComponentNameForDisplay is called reflectively on the service object with the
                // user id and the which code. Its result is cast to String, so a non-String result
                // goes to the catch. Any exception returns null.
                Object component = WallpaperDisplayHelper.invokeMethod(val,"getComponentNameForDisplay", userId, which);
                String name = (String)component;
                e_2.logInfo("FoldWallpaperUtils", "getComponentNameForDisplay res:" + name);
                return name;
            } catch (Exception e) {
                e_2.logErrorWithThrowable("FoldWallpaperUtils", "getComponentNameForDisplay exception", e);
            }
            e_2.logInfo("FoldWallpaperUtils", "getComponentNameForDisplay failed ");
        return null;
    }    
    
    
    /**
     * 获取当前字体级别 
     */
    public static int getCurrentFontLevel(Context context) {
        // Returns the first 1-based level whose scale is at least fontScale, with 0.001 tolerance.
        // With {0.8, 0.9, 1.0, 1.12, ...}, fontScale 1.0 gives level 3 and 1.1 gives level 4.
        float mFontSize = context.getResources().getConfiguration().fontScale;
        float[] fontLevels = getSystemFontLevels();
        for (int i = 0; i < fontLevels.length; i++) {
            if (mFontSize < fontLevels[i] + 0.001f) {
                return i + 1;
            }
        }
        // A fontScale above every entry returns 3, not the last level.
        return 3;
    }
    
    /**
     * 获取当前屏幕尺寸 
     */
    public static int[] getCurScreenSize(Context context, boolean mIsSmallScreen) {
        WallpaperUtils.logVLogDebug("FoldWallpaperUtils", "getCurScreenSize mIsSmallScreen: " + mIsSmallScreen);
        // The cache is filled on first use if either size is missing. The result can still be null
        // when the scan found no display of the requested kind.
        if (secondScreenSize == null || mainScreenSize == null) {
            initFoldableScreenSize(context);
        }
        if (mIsSmallScreen) {
            return secondScreenSize;
        }
        return mainScreenSize;
    }
    
    /**
     * 获取字体级别比例 
     */
    public static float getFontLevelScale(int level) {
        float[] fontLevels = getSystemFontLevels();
        // Levels are 1-based, so level 4 on the seven-entry table gives 1.12. An out-of-range
        // level gives 1.0, with an error logged only when k_2.a is set.
        if (level <= fontLevels.length && level > 0) {
            return fontLevels[level - 1];
        }
        if (k_2.a) {
            k_2.f("VFontSizeLimitUtils", "getCurrentLimitScale index error");
        }
        return 1.0f;
    }
}
