/*
 * Static helpers shared across the app, most of them thin calls into KitSupport, FtBuild or
 * Android APIs: size conversion, ROM and OS checks, reflection lookups, file reading, GL frame
 * targets, mask sampling, view layout tweaks and font-family XML parsing. The public static fields
 * are process-wide flags and caches with no locking. vboostPermissionGranted gates reportVBoost
 * and frameBoost, which return without effect until it is set. The font parser and its private
 * helpers all advance one XmlResourceParser, and each expects the parser to sit on the tag it
 * reads.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.DataSpace;
import android.os.Bundle;
import android.os.FtBuild;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.MaskImageInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.debug.CommandRequest;
import sensordata.FontFamilyEntry;
import sensordata.FontFamilyFiles;
import sensordata.Options;
import sensordata.SourceRange;
import app.geometry.PixelRect;
import app.image.ImageSource;
import app.lifecycle.WaterEffectStrategy;
import app.log.DestroyCallback;
import app.log.DoneListener;
import app.log.ReportCallback;
import postprocessing.RenderTarget;

/**
 * The app's shared helpers: dp and screen sizes, ROM and device checks, reflection, the VBoost
 * frame-boost requests and a few one-off helpers.
 * The static fields are the caches the callers fill in.
 */
public final class f_2 {
    /** True while a frame boost is running. */
    public static boolean frameBoosting;
    /** Set once the VBoost permission request has been answered. */
    public static boolean vboostPermissionGranted;
    /** vboost_sdk_version from the manifest metadata; -1 until read. */
    public static int vboostSdkVersion = -1;
    /** The app's long version code; -1 until read. */
    public static long appVersionCode = -1L;
    /** The package name reported to VBoost. */
    public static String vboostPackageName;
    /**
     * Reflection handles for callers to cache; they start null and this class never assigns them.
     */
    public static Class<?> vivoCastAppManagerClass;
    public static Method isCustomDesktopModeByIdMethod;
    public static Method getOsNameMethod;
    /** The ROM's OS name once read through FtBuild. */
    public static String romOsName;
    /**
     * Starts null; this class never creates or assigns an executor.
     */
    public static ExecutorService taskExecutor;

    private f_2() {
    }

    /**
     * Rounds KitSupport's float result to the nearest pixel. For example, 1.5 px becomes 2 and 2.4
     * px becomes 2.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(KitSupport.dp2px(context, dp));
    }

    /**
     * Widens the int and reuses the float form, so both forms round the same way.
     */
    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return KitSupport.screenWidth(context);
    }

    /** Overseas ROM. */
    public static boolean isOverseas() {
        return FtBuild.isOverSeas();
    }

    /** The ROM version, such as 15.0. */
    public static float getRomVersion() {
        return FtBuild.getRomVersion();
    }

    /** The ROM reports a version at all (a maker ROM). */
    public static boolean hasRomVersion() {
        // Any version at or below 0 counts as no version.
        return getRomVersion() > 0.0f;
    }

    /** ROM 15 and later. */
    public static boolean isRom15OrLater(float romVersion) {
        // Takes the version as an argument instead of reading it, so callers can pass
        // getRomVersion() or a cached value; 15.0 itself passes.
        return romVersion >= 15.0f;
    }

    /** OriginOS ("vos") 6 or later. */
    public static boolean isOriginOs6OrLater() {
        // The name check ignores case; any other OS name returns false without reading the
        // version.
        if (!"vos".equalsIgnoreCase(FtBuild.getOsName())) {
            return false;
        }
        try {
            // A version string that is not a plain number counts as older; "6.1" passes and "5.9"
            // fails.
            return Float.parseFloat(FtBuild.getOsVersion()) >= 6.0f;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /** Funtouch OS rather than OriginOS. */
    public static boolean isFuntouchOs() {
        // The exact negation of the name test in isOriginOs6OrLater, so any OS name other than
        // "vos" counts as Funtouch.
        return !"vos".equalsIgnoreCase(FtBuild.getOsName());
    }

    /** The device form: "tablet", "foldable" or "flip". */
    public static boolean isDeviceType(String type) {
        return KitSupport.isDeviceType(type);
    }

    /** A debug parameter: name, label, type, default and minimum; newParam adds the rest. */
    public static CommandRequest newDebugParam(String name, String text, String type, String defaultValue, String minValue) {
        // The constructor takes name, label and type; the two extra values are set on the fields
        // afterwards.
        CommandRequest request = new CommandRequest(name, text, type);
        request.defaultValue = defaultValue;
        request.minValue = minValue;
        return request;
    }

    /** The method of that name and parameter types on the object's class or a superclass, or null. */
    public static Method findMethod(Object target, String name, Class[] types) {
        return KitSupport.findMethod(target, name, types);
    }

    /** Calls the method; a missing method or a failure gives null. */
    public static Object invokeMethod(Object target, String name, Class[] types, Object[] args) {
        return KitSupport.invokeMethod(target, name, types, args);
    }

    /** Calls the method of that name that takes as many arguments as given. */
    public static Object invokeByArgCount(Object target, String name, Object... args) {
        // Walks from the object's own class up through each superclass, so a subclass method is
        // found before a same-named one above it. Only the name and argument count are compared.
        // Among overloads with the same count, the first one getDeclaredMethods lists wins, and
        // that order is unspecified.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    try {
                        // Needed for private and protected methods, which getDeclaredMethods also
                        // returns.
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (Exception ex) {
                        e_2.logErrorWithThrowable("ReflectionUtils", "invoke " + name + " failed", ex);
                        return null;
                    }
                }
            }
        }
        // Reached only when no class in the chain has a matching method.
        e_2.logError("ReflectionUtils", "no method " + name + " on " + target.getClass().getName());
        return null;
    }

    /** The ROM's per-view night mode (0 keeps the view's own colours); no-op where the ROM lacks it. */
    public static void setViewNightMode(int mode, View view) {
        if (view != null) {
            KitSupport.setNightMode(mode, view);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }

    /** The whole file at path, or null when it cannot be read. */
    public static byte[] readFileBytes(Context context, String path) {
        // try-with-resources closes the stream on every path, including the failure return.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 16 KiB chunks until read returns -1 at end of file. A 40000-byte file takes
            // three reads of 16384, 16384 and 7232 bytes, then the final -1.
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException ex) {
            e_2.logErrorWithThrowable("FileUtils", "read " + path + " failed", ex);
            return null;
        }
    }

    /**
     * The frame target for a width x height surface, made on the calling GL thread: left is a new
     * framebuffer, top the colour texture attached to it, right and bottom the size.
     */
    public static PixelRect createFrameTarget(int width, int height) {
        // The GL ids are taken from the first entries of the RenderTarget's arrays. The
        // RenderTarget itself is not returned, so the caller holds the ids only through the rect.
        RenderTarget target = new RenderTarget(width, height);
        PixelRect rect = new PixelRect();
        rect.left = target.framebufferId[0];
        rect.top = target.textureId[0];
        rect.right = width;
        rect.bottom = height;
        return rect;
    }

    /** 1 for an sRGB buffer, 2 for Display P3, 0 for anything else. */
    public static int colorSpaceType(int dataSpace) {
        // Linear sRGB also maps to 1, so callers cannot tell it apart from gamma-encoded sRGB.
        if (dataSpace == DataSpace.DATASPACE_SRGB || dataSpace == DataSpace.DATASPACE_SRGB_LINEAR) {
            return 1;
        }
        if (dataSpace == DataSpace.DATASPACE_DISPLAY_P3) {
            return 2;
        }
        return 0;
    }

    /** Samples the mask image on a grid and counts, per channel, the non-zero samples and the maximum. */
    public static MaskImageInfo readMaskImageInfo(ImageSource source) {
        MaskImageInfo info = new MaskImageInfo();
        // Always returns the fresh info, never null. path is set before decoding, so an
        // undecodable file still reports its path.
        if (source == null) {
            return info;
        }
        info.path = source.path;
        Bitmap bitmap = BitmapFactory.decodeFile(source.path);
        if (bitmap == null) {
            e_2.logError("MaskImageInfo", "cannot decode " + source.path);
            return info;
        }
        info.width = bitmap.getWidth();
        info.height = bitmap.getHeight();
        // About 100 samples along the shorter side.
        int step = Math.max(1, Math.min(info.width, info.height) / 100);
        // With step 10 on a 1080 x 2400 bitmap, 108 x 240 = 25920 pixels are read. A shorter side
        // under 200 px gives step 1, and every pixel is read.
        for (int y = 0; y < info.height; y += step) {
            for (int x = 0; x < info.width; x += step) {
                int color = bitmap.getPixel(x, y);
                // getPixel returns packed ARGB. The shifts take red, green and blue and ignore
                // alpha, so a fully transparent pixel with colour bits still counts as non-zero.
                int r = (color >> 16) & 0xff;
                int gr = (color >> 8) & 0xff;
                int bl = color & 0xff;
                info.totalSampled++;
                if (r != 0) {
                    info.nonZeroR++;
                }
                if (gr != 0) {
                    info.nonZeroG++;
                }
                if (bl != 0) {
                    info.nonZeroB++;
                }
                info.maxR = Math.max(info.maxR, r);
                info.maxG = Math.max(info.maxG, gr);
                info.maxB = Math.max(info.maxB, bl);
            }
        }
        // Freed as soon as sampling ends, because only the counts are kept.
        bitmap.recycle();
        return info;
    }

    public static void appendInts(StringBuilder sb, int first, String middle, int second, String suffix) {
        log.LogFormatter.appendValues(sb, first, middle, second, suffix);
    }

    public static void appendAndLog(StringBuilder sb, boolean value, String tag) {
        log.LogFormatter.appendAndLog(sb, value, tag);
    }

    /**
     * Asks VBoost to let this process boost: the request is answered at once, with result 0, to a
     * ReportCallback, which marks the permission and tells the listener.
     */
    public static void initAndReportPermission(int pid, DoneListener listener, String objectString) {
        e_2.logDebug("VBoostSDKUtils", "[initAndReportPermission] pid: " + pid + " object: " + objectString);
        // onResult(0) is called directly on the calling thread before this method returns.
        new ReportCallback(pid, listener, objectString).onResult(0);
    }

    /** Ends this process's VBoost session. */
    public static void destroyVBoost(int pid, String objectString) {
        e_2.logDebug("VBoostSDKUtils", "[destroy] pid: " + pid + " object: " + objectString);
        // frameBoosting is cleared before the callback, so no boost counts as running once the
        // session ends.
        frameBoosting = false;
        new DestroyCallback(0).onResult(0);
    }

    /** Reports the app to VBoost: will is true when the app is about to need frames. */
    public static void reportVBoost(boolean will) {
        if (!vboostPermissionGranted) {
            return;
        }
        Bundle bundle = new Bundle();
        e_2.putCallerInfo(bundle, will);
        e_2.logDebug("VBoostSDKUtils", "[report] " + bundle);
    }

    /** Starts or stops a frame boost for an animation; previews never boost. */
    public static void frameBoost(boolean start, boolean isPreview) {
        // frameBoosting changes only when the permission flag is set and the call is not for a
        // preview.
        if (isPreview || !vboostPermissionGranted) {
            return;
        }
        frameBoosting = start;
        e_2.logDebug("VBoostSDKUtils", "[frameBoost] start: " + start);
    }

    /** Registers the wallpaper for boosting while it is shown (not in preview). */
    public static void registerVBoost() {
        // Only a report is made; frameBoosting stays as it is until frameBoost is called.
        reportVBoost(true);
    }

    /** The counterpart of registerVBoost, on destroy. */
    public static void unregisterVBoost() {
        // The boost flag is cleared first, then the stop report goes out. Both steps are skipped
        // while the permission flag is unset.
        frameBoost(false, false);
        reportVBoost(false);
    }

    /** Re-reads the ROM's theme values (system colour, radius level) before a panel's views are built. */
    public static void refreshThemeValues(Context context) {
        ThemeColorUtils.refreshSystemValues();
    }

    /** Gives the view px of padding on both sides. */
    public static void setHorizontalPadding(View view, int px) {
        // Start and end both get px, while top and bottom keep their current values.
        view.setPaddingRelative(px, view.getPaddingTop(), px, view.getPaddingBottom());
    }

    /** Sets the view's left margin. */
    public static void setLeftMargin(int px, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Layout params without margins, or null params, leave the view unchanged. setLayoutParams
        // is called again so the new margin takes effect in a layout pass.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = px;
            view.setLayoutParams(params);
        }
    }

    /** Sets the view's right margin. */
    public static void setRightMargin(int px, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).rightMargin = px;
            view.setLayoutParams(params);
        }
    }

    /**
     * Parses a font-family resource: a provider request when the family names a provider
     * authority, package and query, else its font files. Null when the family lists no font.
     */
    public static FontFamilyEntry parseFontFamily(XmlResourceParser parser, Resources resources) throws XmlPullParserException, IOException {
        int type;
        // Skips the document start, text and other non-tag events up to the first tag. Reaching
        // the end of the document instead throws below.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // skip to the first tag
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        // The first tag must be font-family, or require throws.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        AttributeSet attrs = Xml.asAttributeSet(parser);
        TypedArray array = resources.obtainAttributes(attrs, androidx.core.R.styleable.FontFamily);
        String authority = array.getString(androidx.core.R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(androidx.core.R.styleable.FontFamily_fontProviderPackage);
        String query = array.getString(androidx.core.R.styleable.FontFamily_fontProviderQuery);
        int certsId = array.getResourceId(androidx.core.R.styleable.FontFamily_fontProviderCerts, 0);
        // 0 is a blocking fetch, 1 an asynchronous one.
        int fetchStrategy = array.getInteger(androidx.core.R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int fetchTimeout = array.getInteger(androidx.core.R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        String systemFamily = array.getString(androidx.core.R.styleable.FontFamily_fontProviderSystemFontFamily);
        array.recycle();
        // A provider family needs all three strings. If any one is missing, the children are read
        // as font files instead.
        if (authority != null && providerPackage != null && query != null) {
            // The provider branch ignores any child tags, skipping each one with its subtree until
            // the family's end tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                skipTag(parser);
            }
            WaterEffectStrategy request = new WaterEffectStrategy(authority, providerPackage, query, readCerts(resources, certsId));
            return new SourceRange(request, fetchStrategy, fetchTimeout, systemFamily);
        }
        List<Options> fonts = new ArrayList<>();
        // Collects only direct font children. Other tags are skipped with their subtrees, and text
        // between tags is passed over.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("font".equals(parser.getName())) {
                fonts.add(readFont(parser, resources));
            } else {
                skipTag(parser);
            }
        }
        // A family with no font tags returns null rather than an empty file list.
        return fonts.isEmpty() ? null : new FontFamilyFiles(fonts.toArray(new Options[0]));
    }

    /** One font tag: resource id, ttc index, variation settings, weight and italic. */
    private static Options readFont(XmlResourceParser parser, Resources resources) throws XmlPullParserException, IOException {
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamilyFont);
        Options font = new Options();
        // Each attribute prefers the app-namespace value and falls back to the android one.
        // sequence holds the weight (default 400), and active is true only for style 1. offset
        // holds the ttc index (default 0), title the variation settings, and limit the font
        // resource id.
        font.sequence = array.getInt(array.hasValue(androidx.core.R.styleable.FontFamilyFont_fontWeight)
                ? androidx.core.R.styleable.FontFamilyFont_fontWeight : androidx.core.R.styleable.FontFamilyFont_android_fontWeight, 400);
        font.active = 1 == array.getInt(array.hasValue(androidx.core.R.styleable.FontFamilyFont_fontStyle)
                ? androidx.core.R.styleable.FontFamilyFont_fontStyle : androidx.core.R.styleable.FontFamilyFont_android_fontStyle, 0);
        font.offset = array.getInt(array.hasValue(androidx.core.R.styleable.FontFamilyFont_ttcIndex)
                ? androidx.core.R.styleable.FontFamilyFont_ttcIndex : androidx.core.R.styleable.FontFamilyFont_android_ttcIndex, 0);
        font.title = array.getString(array.hasValue(androidx.core.R.styleable.FontFamilyFont_fontVariationSettings)
                ? androidx.core.R.styleable.FontFamilyFont_fontVariationSettings : androidx.core.R.styleable.FontFamilyFont_android_fontVariationSettings);
        font.limit = array.getResourceId(array.hasValue(androidx.core.R.styleable.FontFamilyFont_font)
                ? androidx.core.R.styleable.FontFamilyFont_font : androidx.core.R.styleable.FontFamilyFont_android_font, 0);
        array.recycle();
        // Skips any children so the parser ends on this font's end tag, which the caller's loop
        // relies on.
        while (parser.next() != XmlPullParser.END_TAG) {
            skipTag(parser);
        }
        return font;
    }

    /** The provider's certificates: one list of base64 signatures, or an array of such lists. */
    private static List<List<byte[]>> readCerts(Resources resources, int certsId) {
        // 0 means no certificates are named, and an empty list is returned.
        if (certsId == 0) {
            return Collections.emptyList();
        }
        List<List<byte[]>> result = new ArrayList<>();
        TypedArray array = resources.obtainTypedArray(certsId);
        try {
            // If the first item is a reference, the array lists string-array ids, and each is
            // decoded as one set with 0 entries skipped. Otherwise the resource itself is a single
            // string array.
            if (array.length() > 0 && array.getType(0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < array.length(); i++) {
                    int setId = array.getResourceId(i, 0);
                    if (setId != 0) {
                        result.add(decodeCerts(resources.getStringArray(setId)));
                    }
                }
            } else {
                result.add(decodeCerts(resources.getStringArray(certsId)));
            }
        } finally {
            // Recycled even when decoding throws.
            array.recycle();
        }
        return result;
    }

    private static List<byte[]> decodeCerts(String[] certs) {
        List<byte[]> list = new ArrayList<>();
        for (String cert : certs) {
            // Base64.decode throws IllegalArgumentException on bad input, which propagates out of
            // parseFontFamily.
            list.add(Base64.decode(cert, Base64.DEFAULT));
        }
        return list;
    }

    private static void skipTag(XmlResourceParser parser) throws XmlPullParserException, IOException {
        // On a start tag this skips that element with all its children; on any other event it does
        // nothing.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        // Depth counts open tags, starting at 1 for the current element, rising on each nested
        // start and falling on each end. For <a><b/></a> starting at a: b's start makes 2, b's end
        // 1, a's end 0, and the loop stops there.
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    break;
            }
        }
    }
}
