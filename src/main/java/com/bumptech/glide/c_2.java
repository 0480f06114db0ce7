/*
 * Static helpers for an Android wallpaper and effects module. They reach hidden platform APIs by
 * reflection (a feature probe, Trace, SystemProperties and a receiver flag), parse JSON through
 * Gson, read resource bytes from assets or disk, and build color state lists. They also run alpha
 * fades, load native libraries with fallbacks, compute spring and border math, convert images to
 * NV21 and parse ASTC headers. The shared state is the static Method and Class fields, which are
 * filled lazily on first use and reused later, and applicationContext, which loadLibrary fills. At
 * the bottom are overridable instance methods with neutral defaults.
 */
package com.bumptech.glide;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemProperties;
import android.os.Trace;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.animation4.SwitchAnimatorListener;

import app.evtato.BoxResourceManager;

import androidx.appcompat.content.res.AppCompatResources;

import com.torviria.core.utils.p_2;
import com.torviria.core.utils.t_2;

import lorradex.HeartEffectConfig;

import app.image.ImageSource;

import log.LogFormatter;

import app.glrender.ImgRenderObj;

import app.ipc.ResourceHolder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.log.WallpaperUtils;

import app.media.chunk.ResourcePath;

import org.json.JSONObject;

import util.PathUtils;

import app.reflect.FoldWallpaperUtils;

import app.wallpaper.ResUtils;


/**
 * The class is abstract only so subclasses can override the instance methods at the end. Every
 * other member is static and needs no instance.
 */
public abstract class c_2 {
    /**
     * traceBeginMethod and traceEndMethod cache the Trace methods, isFeatureSupportMethod and getFeatureAttributeMethod the feature probe methods, systemPropertiesClass, getStringPropertyMethod and getIntPropertyMethod the
     * SystemProperties lookups, and applicationContext the application context set by loadLibrary.
     */
    public static Method traceBeginMethod;
    public static Method traceEndMethod;
    /**
     * Holds the cached answer of isLightEffectSupported. It only has meaning once
     * lightEffectChecked is true.
     */
    public static boolean lightEffectSupported;
    public static boolean lightEffectChecked;
    public static Method isFeatureSupportMethod;
    public static Method getFeatureAttributeMethod;
    public static Class systemPropertiesClass;
    public static Method getStringPropertyMethod;
    public static Method getIntPropertyMethod;
    public static Context applicationContext;

    /**
     * Probes the feature once. lightEffectChecked is set before probing, so a probe that throws still counts as
     * done, and every later call returns the cached false.
     */
    public static boolean isLightEffectSupported() {
        if (lightEffectChecked) {
            return lightEffectSupported;
        } else {
            lightEffectChecked = true;
            try {
                Class<?> cls = Class.forName("android.util.FtFeature");
                if (isFeatureSupportMethod == null) {
                    isFeatureSupportMethod = cls.getDeclaredMethod("isFeatureSupport", String.class);
                    isFeatureSupportMethod.setAccessible(true);
                }
                // A null box is treated the same as false, so the version check below only runs
                // for a definite true.
                Boolean value = (Boolean) isFeatureSupportMethod.invoke(null, "vivo.software.torviria.diffused.light");
                if (value == null || !value.booleanValue()) {
                    lightEffectSupported = false;
                } else {
                    if (getFeatureAttributeMethod == null) {
                        getFeatureAttributeMethod = cls.getDeclaredMethod("getFeatureAttribute", String.class,
                                String.class, String.class);
                        getFeatureAttributeMethod.setAccessible(true);
                    }
                    // The Class is passed as the receiver. For a static method, reflection ignores
                    // the receiver.
                    String sdkVersion = (String) getFeatureAttributeMethod.invoke(cls,
                            "vivo.software.torviria.diffused.light", "version", "1");
                    // Comparing with equals on the literal avoids a null check. A null or any
                    // version string other than "6" leaves the flag false.
                    lightEffectSupported = "6".equals(sdkVersion);
                }
            } catch (Exception e) {
                com.torviria.core.utils.k_2.f("VLightEffectUtils", "isFeatureSupport failed");
                lightEffectSupported = false;
            }
            return lightEffectSupported;
        }
    }

    /**
     * Parses one JSON value leniently and restores the caller's lenient setting in finally, so the
     * reader keeps its earlier mode even after an error. Deep nesting that overflows the stack,
     * and running out of memory, both surface as the unchecked JsonParseException, with the
     * reader's description in the message.
     */
    public static JsonElement parseReader(JsonReader reader) {
        boolean oldLenient = reader.isLenient();
        reader.setLenient(true);
        try {
            return Streams.parse(reader);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } catch (OutOfMemoryError e4) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e4);
        } finally {
            reader.setLenient(oldLenient);
        }
    }

    /**
     * Returns the element parsed from a whole JSON document string.
     */
    public static JsonElement parseString(String string) {
        try {
            JsonReader reader = new JsonReader(new StringReader(string));
            JsonElement value = parseReader(reader);
            // 10 marks the end of the document
            if (value instanceof JsonNull || reader.peek() == JsonToken.END_DOCUMENT) {
                return value;
            } else {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Maps a tag to its text suffix. 0, 1, 10 and 11 give their decimal text, 100 gives "00", 101
     * gives "01", and -1 gives an empty suffix. Any other value, such as 2, throws
     * IllegalArgumentException.
     */
    public static String serviceTagSuffix(int serviceTag) {
        switch (serviceTag) {
            case 0:
            case 1:
            case 10:
            case 11:
                return String.valueOf(serviceTag);
            case 100:
                return "00";
            case 101:
                return "01";
            case -1:
                return "";
            default:
                throw new IllegalArgumentException("illegal serviceTag");
        }
    }

    /**
     * Returns the resource's bytes as a String. Type 1 is read from the app's assets; any other
     * type is read as a file path. Only the assets branch can return null, either for a null
     * context or an I/O error. The disk branch sizes its buffer before opening the file, so it
     * always returns a string, and a missing file has length 0.
     */
    public static String readResourceText(Context context, ImageSource source) {
        byte[] temp = null;
        String res = null;
        int locationType = source.type;
        String locationPath = source.path;
        if (locationType == 1) {// LOCATION_ASSETS
            if (context == null) {
                e_2.logError("FlashCardUtil", "readSystemResource: error-1");
            } else {
                InputStream is = null;
                try {
                    is = context.getAssets().open(locationPath);
                    if (is != null) {
                        // The asset's length is taken from available() and read in one call.
                        int length = is.available();
                        e_2.logDebug("FlashCardUtil", "readSystemResource: length:" + length);
                        temp = new byte[length];
                        is.read(temp);
                        is.close();
                    }
                } catch (IOException e) {
                    e_2.logErrorWithThrowable("FlashCardUtil", "readSystemResource: error-2", e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                            e_2.logErrorWithThrowable("FlashCardUtil", "readSystemResource: error-3", e2);
                        }
                    }
                }
            }
        } else {// LOCATION_DISK
            DataInputStream dis = null;
            File file = new File(locationPath);
            temp = new byte[(int) file.length()];
            try {
                dis = new DataInputStream(new FileInputStream(file));
                dis.readFully(temp);
                dis.close();
            } catch (IOException e) {
                e_2.logErrorWithThrowable("FlashCardUtil", "readDownloadResource: error-1", e);
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e2) {
                        e_2.logErrorWithThrowable("FlashCardUtil", "readDownloadResource: error-2", e2);
                    }
                }
            }
        }
        if (temp != null) {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            res = new String(temp);
        }
        return res;
    }

    /**
     * RECEIVER_EXPORTED is looked up reflectively. When the field is absent, the receiver is
     * registered without the flag.
     */
    public static void registerExportedReceiver(Context ctx, BroadcastReceiver receiver, IntentFilter filter) {
        WallpaperUtils.logLvSdkInfo("AndroidTUtils", "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        try {
            Class cls = Class.forName("android.content.Context");
            Field field = cls.getField("RECEIVER_EXPORTED");
            int flag = field.getInt(null);
            ctx.registerReceiver(receiver, filter, flag);
        } catch (NoSuchFieldException e) {
            ctx.registerReceiver(receiver, filter);
        } catch (Exception e) {
            WallpaperUtils.logVLogError("AndroidTUtils", "Failed to register receiver");
        }
    }

    /**
     * Appends the extension to a given name, so "star" becomes "star.png". A null or empty name
     * gives the fixed default file.
     */
    public static String resolvePatternName(String patternName) {
        if (patternName == null || patternName.isEmpty()) {
            return "d5_pattern_circle.png";
        } else {
            WallpaperUtils.logLvSdkInfo("FlashCardUtil", "resolvePatternName: " + patternName);
            return patternName + ".png";
        }
    }

    /**
     * Fills the three slots of a copy of colorLists; slots that are already non-null are kept.
     * Slot 0 gets the solid edit-text color when state is 2 and the base color otherwise. Slot 1
     * gets t_2.a(0.35F, base), and slot 2 gets the base itself. The base is the named title color
     * when useVivoTitleColor is set and that name resolves to a valid id; otherwise it is
     * p_2.c(context).
     */
    public static ColorStateList[] resolveCursorColors(Context context, boolean useVivoTitleColor, int state, ColorStateList[] colorLists) {
        // Copying the entries leaves the caller's array untouched. The input must hold at least
        // three entries.
        ColorStateList[] result = {colorLists[0], colorLists[1], colorLists[2]};
        int stateTwoColor = ResUtils.getColor(context, com.vivo.livewallpaper.box.R.color.edit_text_style_get_solid_color);
        if (useVivoTitleColor) {
            // The color is looked up by name at runtime. An invalid id falls through to the
            // theme-color path below instead of failing.
            int titleColorId = com.torviria.core.utils.j_2.d(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            if (ResUtils.isValidResId(titleColorId)) {
                int titleColor = ResUtils.getColor(context, titleColorId);
                ColorStateList first = result[0];
                result[0] = first == null ? ColorStateList.valueOf(state != 2 ? titleColor : stateTwoColor) : first;
                ColorStateList second = result[1];
                result[1] = second == null ? ColorStateList.valueOf(t_2.a(0.35F, titleColor)) : second;
                ColorStateList third = result[2];
                result[2] = third == null ? ColorStateList.valueOf(titleColor) : third;
                return result;
            }
        }
        String editTextStyleColor = edittext.style.VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR;
        int themeColor = p_2.c(context);
        ColorStateList first = result[0];
        result[0] = first == null ? ColorStateList.valueOf(state != 2 ? themeColor : stateTwoColor) : first;
        ColorStateList second = result[1];
        result[1] = second == null ? ColorStateList.valueOf(t_2.a(0.35F, themeColor)) : second;
        ColorStateList third = result[2];
        result[2] = third == null ? ColorStateList.valueOf(themeColor) : third;
        return result;
    }

    /**
     * State 0 fades the view in and state 1 fades it out, each over 250 ms on the same curve. Any
     * other state does nothing. Without animation, the end state is applied at once.
     */
    public static void startSelectAlphaAnimation(View view, int state, boolean animation) {
        e_2.logDebug("AnimationUtils", "startSelectAlphaAnimation");
        // The listener exists only for animated calls and receives the view, so work after the
        // fade can happen when the animator finishes.
        SwitchAnimatorListener animatorListener = animation ? new SwitchAnimatorListener(1, view) : null;
        if (state == 0) { // VISIBLE
            if (animation) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
                objectAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
                objectAnimator.setDuration(250L);
                if (animatorListener != null) {
                    objectAnimator.addListener(animatorListener);
                }
                objectAnimator.start();
                return;
            }
            // This is the immediate path for state 0. Alpha is forced to 1, so a view left at 0 by
            // an earlier fade-out becomes visible.
            view.setAlpha(1.0f);
            view.setVisibility(View.VISIBLE);
        } else if (state == 1) { // GONE
            if (animation) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
                objectAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
                objectAnimator.setDuration(250L);
                if (animatorListener != null) {
                    objectAnimator.addListener(animatorListener);
                }
                objectAnimator.start();
                return;
            }
            // The immediate hide changes only visibility. Alpha keeps its current value, which is
            // why the show path resets it.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The Trace method is resolved once. If it is not found, the call does nothing, and errors are
     * logged rather than thrown. Pair each call with traceEnd, which uses the same tag.
     */
    public static void traceBegin(String str) {
        Method method;
        try {
            // If the lookup returns null, the field stays null and the search runs again on the
            // next call.
            if (traceBeginMethod == null) {
                traceBeginMethod = FoldWallpaperUtils.findMethodInHierarchy(Trace.class, "traceBegin", new Class[]{long.class, String.class});
            }
            method = traceBeginMethod;
            if (method != null) {
                method.invoke(null, new Object[]{Long.valueOf(8L), str});
            }
        } catch (Exception e) {
            WallpaperUtils.logErrorWithThrowable("TraceUtils", "traceBegin Exception", e);
        }
    }

    /**
     * Ends the section that traceBegin opened. It uses the same lazy lookup: a null lookup result
     * is retried on every call, and exceptions are only logged.
     */
    public static void traceEnd() {
        Method method;
        try {
            if (traceEndMethod == null) {
                traceEndMethod = FoldWallpaperUtils.findMethodInHierarchy(Trace.class, "traceEnd", new Class[]{long.class});
            }
            method = traceEndMethod;
            if (method != null) {
                method.invoke(null, new Object[]{Long.valueOf(8L)});
            }
        } catch (Exception e) {
            WallpaperUtils.logErrorWithThrowable("TraceUtils", "traceEnd Exception", e);
        }
    }

    public static StringBuilder newBuilderWithInts(int a, int b, String separator, String part1, String part2) {
        return androidx.exifinterface.media.a_2.buildWithIntPair(a, b, separator, part1, part2);
    }

    public static StringBuilder newBuilderWithInt(int a, String part1, String part2) {
        return androidx.exifinterface.media.a_2.buildWithInt(a, part1, part2);
    }

    /**
     * Tries three loads in order and stops at the first success: System.loadLibrary by name, then
     * an absolute path in the app's data directory, then the ResourceHolder loader. A null or
     * empty name skips every attempt. The method always returns normally, whether or not any
     * library loaded.
     */
    public static void loadLibrary(String libName) {
        try {
            // The application context is kept in static applicationContext across calls. If this lookup fails and it
            // is still null, only the first attempt runs.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method applicationMethod = activityThreadClass.getMethod("currentApplication");
            Application application = (Application) applicationMethod.invoke(null);
            applicationContext = application.getApplicationContext();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(libName)) {
            try {
                System.loadLibrary(libName);
                return;
            } catch (Throwable e) {
                Log.i("a", androidx.exifinterface.media.a_2.buildWithString("loadLibrary ", libName, " fail! Error: ")
                        .append(e.getMessage()).toString());
            }
        }
        // For the name "foo", the path is the app dataDir followed by "/lib/libfoo.so". This
        // attempt needs applicationContext, which the reflective lookup above may have left null.
        if (applicationContext != null && !TextUtils.isEmpty(libName)) {
            try {
                System.load(applicationContext.getApplicationInfo().dataDir + "/lib" + File.separator + "lib"
                        + libName + ".so");
                return;
            } catch (Throwable e2) {
                Log.i("a", "load  fail! " + "Error: " + e2.getMessage());
            }
        }

        if (applicationContext != null && !TextUtils.isEmpty(libName)) {
            try {
                ResourceHolder loader = new ResourceHolder(24, (byte) 0);
                if (libName.length() == 0) {
                    throw new IllegalArgumentException("Given library is either null or empty");
                }
                ResourceHolder.logFormatted("Beginning load of %s...", libName);
                loader.loadLibrary(applicationContext, libName);
            } catch (Throwable e4) {

            }
        }
    }

    /**
     * Splits the range 0..1 into eight segments weighted by two angles, returned as nine
     * cumulative bounds. For positive inputs, atan(f2/f) and atan(f/f2) sum to 90 degrees, so the
     * weights sum to 360. With f=1 and f2=√3 the weights are 60,30,30,60,60,30,30,60, giving
     * bounds 0, 1/6, 0.25, 1/3, 0.5, 2/3, 0.75, 5/6, 1. Equal inputs give steps of 0.125.
     */
    public static float[] borderSegmentBounds(float f, float f2) {
        // With f=0 and f2>0, the division gives infinity, so forty5 is 90 and fifty5 is 0. The
        // result stays finite.
        float forty5 = (float)Math.toDegrees(Math.atan(f2 / f));
        float fifty5 = (float)Math.toDegrees(Math.atan(f / f2));

        float[] weightsArray = new float[8];
        weightsArray[0] = forty5;
        weightsArray[1] = fifty5;
        weightsArray[2] = fifty5;
        weightsArray[3] = forty5;
        weightsArray[4] = forty5;
        weightsArray[5] = fifty5;
        weightsArray[6] = fifty5;
        weightsArray[7] = forty5;

        // 计算总和
        float sum = 0;
        for (int k = 0; k < 8; ++k) {
            sum += weightsArray[k];
        }

        // 归一化 & 累积
        float[] normalizedArray = new float[8];;
        for (int k = 0; k < 8; ++k) {
            normalizedArray[k] = weightsArray[k] / sum;
        }

        float accumArray[] = new float[9];
        float accum = 0;
        accumArray[0] = accum;
        for (int k = 0; k < 8; ++k) {
            accum += normalizedArray[k];
            accumArray[k + 1] = accum;
        }
        // The last bound is forced to exactly 1, so float rounding in the running sum cannot leave
        // it at 0.9999.
        accumArray[8] = 1;

        return accumArray;
    }

    /**
     * A bounce of 0 gives ratio 1 and a bounce of 1 gives 0.5. Larger bounce values give lower
     * ratios, and -1 divides by zero.
     */
    public static float bounceToDampingRatio(float value) {
        return 1.0F / (value + 1.0F);
    }

    /**
     * At a ratio of 1 or more, the result is 2π/(ln2·stiffness); stiffness 1 gives about 9.065.
     * Below 1 it is ln(ζ/(√(1−ζ²)·0.001))/(ζ·stiffness). With ζ=0.5 and stiffness 1:
     * 0.5/0.000866≈577.35, ln≈6.358, and dividing by 0.5 gives ≈12.717.
     */
    public static float naturalFrequency(float normalizedStiffness, float dampingRatio) {
        return dampingRatio >= 1.0F
                ? (float) ((Math.PI * 2) / (Math.log(2.0) * (double) normalizedStiffness))
                : (float) (Math.log((double) dampingRatio /
                ((float) Math.sqrt(1.0F - dampingRatio * dampingRatio) * 0.001)) /
                (dampingRatio * normalizedStiffness));
    }

    /**
     * Decodes the file and builds an NV21 buffer: a full-resolution Y plane of w·h bytes, followed
     * by interleaved V,U pairs. Each pair is sampled from the top-left pixel of a 2×2 block. An
     * undecodable file returns null.
     */
    public static ImgRenderObj imageToNv21(File imageFile) {
        Bitmap imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (imageBitmap == null) {
            return null;
        }
        int width = imageBitmap.getWidth();
        int height = imageBitmap.getHeight();

        final int w = imageBitmap.getWidth(), h = imageBitmap.getHeight();
        final int frameSize = w * h;
        final int[] argb = new int[frameSize];
        imageBitmap.getPixels(argb, 0, w, 0, 0, w, h);
        // The buffer holds 1.5 bytes per pixel. A 4×2 image gives 12 bytes: Y at 0..7 and V,U
        // pairs from pixels (0,0) and (2,0) at 8..11.
        byte[] yuvData = new byte[frameSize * 3 / 2];

        int yIndex = 0;
        int uvIndex = frameSize;
        int argbIdx = 0;
        int Y, U, V;

        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                final int R = (argb[argbIdx] >> 16) & 0xFF;
                final int G = (argb[argbIdx] >> 8) & 0xFF;
                final int B = argb[argbIdx] & 0xFF;

                // BT.601 standard conversion
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                // A white pixel gives Y=((220·255+128)>>8)+16=235 with U=V=128. Black gives Y=16
                // and also U=V=128.
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // Clamp values to valid range
                Y = Math.max(0, Math.min(255, Y));
                U = Math.max(0, Math.min(255, U));
                V = Math.max(0, Math.min(255, V));

                // Write Y values
                if (yIndex < yuvData.length) {
                    yuvData[yIndex++] = (byte) Y;
                }

                // For NV21 format (VUVU), interleave V and U
                if (j % 2 == 0 && i % 2 == 0) {
                    // These checks matter when a dimension is odd. A 3×3 image has 13 bytes but
                    // four sampled pixels, which would need 8 chroma bytes after 9 Y bytes. Writes
                    // past the end are dropped instead of throwing.
                    if (uvIndex < yuvData.length) {
                        yuvData[uvIndex++] = (byte) V;
                    }
                    if (uvIndex < yuvData.length) {
                        yuvData[uvIndex++] = (byte) U;
                    }
                }

                argbIdx++;
            }
        }
        ImgRenderObj imgRenderObj = new ImgRenderObj();
        imgRenderObj.image = yuvData;
        imgRenderObj.height = width;
        imgRenderObj.screenOnResourceHeight = height;
        return imgRenderObj;
    }

    /**
     * Builds a 30% alpha copy of the color, so alpha 255 becomes (int)76.5 = 76. That copy is
     * passed second to t_2.b, and the original color fills the other four positions.
     */
    public static ColorStateList colorStatesFadedWhenDisabled(int color) {
        return t_2.b(color, Color.argb((int)(Color.alpha(color) * 0.3F), Color.red(color), Color.green(color), Color.blue(color)) , color, color, color);
    }

    /**
     * When f_2.isRom15OrLater(f) holds, every entry after the first uses the 30% alpha variant. Otherwise the
     * result is colorStatesFadedWhenDisabled(color).
     */
    public static ColorStateList colorStatesForRom(float f, int color) {
        if (com.torviria.core.utils.f_2.isRom15OrLater(f)) {
            int semi = Color.argb((int)(Color.alpha(color) * 0.3F), Color.red(color), Color.green(color), Color.blue(color));
            return t_2.b(color, semi, semi, semi, semi);
        }
        return colorStatesFadedWhenDisabled(color);
    }

    /**
     * The default comes first and the key second, the reverse of getProperty. Any reflection failure returns
     * the default.
     */
    public static int getIntProperty(int n, String s) {
        try {
            if (c_2.getIntPropertyMethod == null) {
                // systemPropertiesClass is only the receiver for invoke. getInt is static, so
                // reflection ignores it.
                c_2.systemPropertiesClass = SystemProperties.class;
                c_2.getIntPropertyMethod = SystemProperties.class.getDeclaredMethod("getInt", String.class, Integer.TYPE);
            }
            // The key is passed first and the default second, and the boxed result is unboxed by
            // the cast. A null result would throw inside the try and fall back to n.
            return (int)c_2.getIntPropertyMethod.invoke(c_2.systemPropertiesClass, s, n);
        }
        catch (Throwable t) {
            com.torviria.core.utils.k_2.b("SystemProperties", "get(<int>), e = " + t);
            return n;
        }
    }

    /**
     * Reads a string property with the key first and the default second. Any Throwable returns s2.
     * The class field is shared with getIntProperty, but each method caches its own Method.
     */
    public static String getProperty(String s, String s2) {
        try {
            if (c_2.getStringPropertyMethod == null) {
                c_2.systemPropertiesClass = SystemProperties.class;
                c_2.getStringPropertyMethod = SystemProperties.class.getDeclaredMethod("get", String.class, String.class);
            }
            return (String) c_2.getStringPropertyMethod.invoke( c_2.systemPropertiesClass, s, s2);
        }
        catch (Throwable t) {
            com.torviria.core.utils.k_2.b("SystemProperties", "get(<String>), e = " + t);
            return s2;
        }
    }

    /**
     * Resolves the resource path through BoxResourceManager, then reads it from the box context's
     * assets for system ids or from a file otherwise. The bytes are copied into a direct buffer in
     * native order. Only an I/O error before the array is allocated yields null.
     */
    public static ByteBuffer readResourceBuffer(int resourceId, String bucketName, String fileName) {
        InputStream is = null;
        byte[] data = null;
        try {
            ResourcePath rp = BoxResourceManager.getInstance().getResourcePath(resourceId, bucketName,
                    fileName);
            e_2.logDebug("ASTCUtils", "readResourceFromRawPath:::::" + (String) rp.path);
            int size;
            if (BoxResourceManager.getInstance().isSystemResourceId(resourceId)) {
                AssetManager am = BoxResourceManager.getInstance().getBoxContext().getAssets();
                is = am.open((String) rp.path);
                size = is.available();
            } else {
                File file = new File((String) rp.path);
                is = new FileInputStream(file);
                size = (int) file.length();
            }
            data = new byte[size];
            is.read(data);
        } catch (IOException e) {
            e.printStackTrace();
            e_2.logError("ASTCUtils", "[readSystemResource]");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    e_2.logError("ASTCUtils", "[readDownloadResource]" + ex.getMessage());
                }
            }
        }
        if (data == null) {
            e_2.logError("ASTCUtils", "the data is null");
            return null;
        }
        // After put, the position sits at the end. parseAstcHeader seeks to an absolute position
        // so it works anyway, but any other reader would need to rewind or flip first.
        ByteBuffer dst = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        dst.put(data);
        return dst;
    }

    /**
     * Reads the ASTC file header: 4 magic bytes, one byte each for the block's x, y and z size,
     * then three 24-bit little-endian image sizes. It returns the compressed data size at 16 bytes
     * per block, followed by the three sizes. A null buffer returns null.
     */
    public static int[] parseAstcHeader(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            e_2.logError("ASTCUtils", "the buffer is null");
            return null;
        }
        // Seeks past the magic bytes without checking them. This works regardless of where the
        // caller left the position.
        byteBuffer.position(4);
        int[] data = new int[4];
        int widthBlocks = byteBuffer.get() & 0xff;
        int heightBlocks = byteBuffer.get() & 0xff;
        int depthBlocks = byteBuffer.get() & 0xff;

        // Masking each shifted byte drops sign extension. The bytes 0x00, 0x04, 0x00 give 1024.
        int xSize = (byteBuffer.get() & 0xff) + (byteBuffer.get() << 8 & 0xffff) + (byteBuffer.get() << 16 & 0xffffff);
        int ySize = (byteBuffer.get() & 0xff) + (byteBuffer.get() << 8 & 0xffff) + (byteBuffer.get() << 16 & 0xffffff);
        int zSize = (byteBuffer.get() & 0xff) + (byteBuffer.get() << 8 & 0xffff) + (byteBuffer.get() << 16 & 0xffffff);

        int xblocks = (xSize + widthBlocks - 1) / widthBlocks;
        int yblocks = (ySize + heightBlocks - 1) / heightBlocks;
        int zblocks = (zSize + depthBlocks - 1) / depthBlocks;
        // Shift binds looser than multiply, so the block product is computed first and then times
        // 16. For 4×4×1 blocks and a 100×60×1 image: (103/4)·(63/4)·1 = 25·15 = 375 blocks, which
        // is 6000 bytes.
        data[0] = xblocks * yblocks * zblocks << 4;
        data[1] = xSize;
        data[2] = ySize;
        data[3] = zSize;
        return data;
    }

    /**
     * resourceHolder.second must hold a TypedArray, or the cast throws. A referenced resource id
     * is loaded through AppCompatResources first. When there is no id or no list, the holder's own
     * getColorStates(n) is used. getColorStateList and getDrawable below follow the same pattern.
     */
    public static ColorStateList getColorStateListFromHolder(Context context, ResourceHolder resourceHolder, int n) {
        TypedArray typedArray = (TypedArray)resourceHolder.second;
        if (typedArray.hasValue(n)) {
            int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }

        return resourceHolder.getColorStates(n);
    }

    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int n) {
        if (typedArray.hasValue(n)) {
            int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        // This is the fallback when the attribute is absent, has no resource id, or AppCompat
        // returns null.
        return typedArray.getColorStateList(n);
    }

    /**
     * Style 1 maps to type 1, the assets under flash_card/res/. Everything else maps to type 3,
     * the box resource path, which readResourceText reads as a file.
     */
    public static ImageSource resolveImageSource(HeartEffectConfig heartEffectConfig, String resourcePath) {
        if (heartEffectConfig.animationStyle == 1) {
            return new ImageSource(1, LogFormatter.joinPath("flash_card/res/", resourcePath));
        } else {
            BoxResourceManager boxResourceManager = BoxResourceManager.getInstance();
            int resId = heartEffectConfig.resId;
            return new ImageSource(3, PathUtils.join((String) boxResourceManager.getResourcePath(resId, "FlashCard", "content/wallpaper_res/").path, resourcePath));
        }
    }

    public static Drawable getDrawable(Context context, TypedArray typedArray, int n) {
        if (typedArray.hasValue(n)) {
            int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null)
                    return drawable;
            }
        }
        return typedArray.getDrawable(n);
    }

    /**
     * A null context returns the default without touching settings. Settings.Global.getFloat
     * returns the default when the name is missing or not a number.
     */
    public static float getGlobalFloat(Context context, String name, float defaultValue) {
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            return Settings.Global.getFloat(resolver, name, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Behaves like getGlobalFloat but for integers. A null context or a missing or unparsable
     * setting yields defaultValue.
     */
    public static int getGlobalInt(Context context, String name, int defaultValue) {
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            return Settings.Global.getInt(resolver, name, defaultValue);
        }
        return defaultValue;
    }

    /**
     * A missing key or any exception returns an empty string instead of null, so callers can use
     * the result directly. A present non-string value is converted to its text by getString.
     */
    public static String getJsonString(JSONObject jSONObject, String str) {
        try {
            if (jSONObject.has(str)) {
                return jSONObject.getString(str);
            }
        } catch (Exception e) {
            LogFormatter.logError(e, new StringBuilder("getJsonString"), "JsonUtils");
        }
        return "";
    }

    public static boolean isLargeFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // The bound is inclusive: a scale of exactly 1.3 counts as large, and 1.15 does not.
        return configuration.fontScale >= 1.3f;
    }

    // Two families extend this class: the drag callbacks (onView*, tryCaptureView, clampView*, getViewHorizontalDragRange, x) and the
    // raster angle animators (animateToAngle, resetAngle, isFinished). Each overrides its own set; the other set keeps these
    // neutral bodies and is never called on it.
    public void onViewCaptured(int i, View view) {}

    public int clampViewPositionHorizontal(int i, View view) {
        return 0;
    }

    /**
     * Default false: a subclass that does not override this never reports completion.
     */
    public boolean isFinished() {
        return false;
    }

    public int getViewHorizontalDragRange(View view) {
        return 0;
    }

    public int x() {
        return 0;
    }

    public int clampViewPositionVertical(int i, View view) {
        return 0;
    }

    public void resetAngle() {}

    public void animateToAngle(float f) {}

    public void onViewDragStateChanged(int i) {}

    public void onViewPositionChanged(View view, int i, int i2) {}

    public void onViewReleased(View view, float f, float f2) {}

    /**
     * Default false, so a subclass that does not override this captures no view.
     */
    public boolean tryCaptureView(int i, View view) {
        return false;
    }
}
