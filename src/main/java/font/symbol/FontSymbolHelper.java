/*
 * Drives a platform font-symbol engine through reflection, reaching FontSymbolDrawable and
 * FontSymbolSpan only by class and method names. The class, constructors and each setter are
 * looked up on first use and cached in static fields, with a separate handle for the drawable
 * class and for the span class. bindToButton builds a drawable from a SymbolParams and hands it to
 * applySymbolParams for weight, size, color and animation settings. It then checks the result with
 * isValidSymbol and falls back to a resource drawable when the engine is off, its version is too
 * low, or the result is invalid. Every reflective step catches its own exceptions, so a failure
 * shows up as a default return value or a skipped setting, never as a thrown reflection error.
 */
package font.symbol;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.fontweight.BoldFontWeightManager;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.o_2;
import com.torviria.core.utils.t_2;
import com.torviria.widget.sheet.VHotspotButton;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

/**
 * The engine flag and font version are captured per instance at construction. The reflected Class,
 * Constructor and Method handles are static and shared by all instances, so a lookup made for one
 * caller is reused by every other.
 */
public final class FontSymbolHelper {
    /**
     * Read once when the class initializes, through c_2.getIntProperty with 550 as its first
     * argument. scaleFontSize divides the current size by this value, so it is the reference size
     * that gives a scale of 1.0.
     */
    public static final int defaultFontSize = c_2.getIntProperty(550, "persist.vivo.defaultsize");
    public static volatile FontSymbolHelper INSTANCE = null;
    /**
     * Fixed for the life of the instance, so a change in engine availability after construction is
     * not seen by bindToButton.
     */
    public final boolean mSymbolEngineEnabled;

    public FontSymbolHelper() {
        // Both probes go through getSymbolSpanClass. If that class cannot be loaded they yield
        // false and 1, and with that pair bindToButton always takes the resource fallback path.
        mSymbolEngineEnabled = isSymbolEngineEnabled();
        mFontVersion = loadFontVersion();
        k_2.h("FontSymbolHelper", "isSymbolEngineEnabled=" + mSymbolEngineEnabled + ",fontVersion=" + mFontVersion);
    }

    /**
     * Maps a symbol size under the device font settings. The o_2.m() branch is checked first and
     * takes priority over f_2.isOverseas(). Zero and negative sizes skip the times-10 step but are still
     * scaled.
     */
    public static int scaleFontSize(int fontSize) {
        // 默认字号
        int newFontSize = defaultFontSize;
        // Used only on the f_2.isOverseas() path. The o_2.m() path overwrites scale directly
        // instead of multiplying by this.
        float boldMultiplier = 1.0f;
        if (o_2.m()) {
            // 小于100的字号按放大10倍处理
            if (fontSize > 0 && fontSize < 100) {
                fontSize *= 10;
            }
            // The current size is read with newFontSize passed as the first argument of the same
            // call used for defaultFontSize.
            int currentFontSize = c_2.getIntProperty(newFontSize, "persist.system.vivo.fontsize");
            // The 1.0f factor forces float division, since integer 600 / 500 would truncate to 1.
            // Worked example: with defaultFontSize 500 and a read of 600, scale is 1.2, so an
            // input of 40 returns (int)(400 * 1.2) = 480.
            float scale = 1.0f * currentFontSize / newFontSize;
            // When both f_2.isOverseas() and bold hold, the fixed 1.75 replaces the ratio rather
            // than multiplying it. An input of 40 then returns 700 whatever the current size is.
            if (f_2.isOverseas() && BoldFontWeightManager.getInstance().isBoldEnabled(null)) {
                scale = 1.75f;
            }
            // The int cast truncates toward zero. For example 137 with scale 1.2 gives 164.4 and
            // returns 164.
            return (int) (fontSize * scale);
        }
        // Reached only when o_2.m() is false. Here the current-size ratio is not used at all, and
        // only bold applies 1.75, so 40 returns 400, or 700 with bold.
        if (f_2.isOverseas()) {
            // 小于100的字号按放大10倍处理
            if (fontSize > 0 && fontSize < 100) {
                fontSize *= 10;
            }
            if (BoldFontWeightManager.getInstance().isBoldEnabled(null)) {
                boldMultiplier = 1.75f;
            }
            return (int) (fontSize * boldMultiplier);
        }
        // Neither branch applies, so the size comes back unchanged, with no times-10 step even
        // below 100.
        return fontSize;
    }

    /**
     * The version reported by the platform symbol class, or 1 when it cannot be read. bindToButton
     * builds symbols only when this is above 1.
     */
    public final int mFontVersion;
    /**
     * Filled lazily by getSymbolSpanClass. It stays null while loading fails, so each later call
     * retries Class.forName.
     */
    public static Class spanClass;
    /**
     * These handles are looked up once on the span class and then reused. They are invoked with a
     * null receiver, which reflection accepts only for static methods. Any other case throws, and
     * the caller returns its fallback.
     */
    public static Method isSymbolEngineEnabledMethod;
    public static Method fontVersionMethod;
    public static Method isSymbolExistMethod;
    public static Method measureSymbolSizeMethod;

    /**
     * Falls back to 1 on any failure, including a class that cannot be loaded. bindToButton needs
     * a version above 1, so a failed lookup sends buttons to the params.fallbackResId fallback.
     */
    public static int loadFontVersion() {
        try {
            if (fontVersionMethod == null) {
                // getSymbolSpanClass may return null. In that case this line throws
                // NullPointerException, which is caught below, and the method returns 1 without
                // caching a handle.
                fontVersionMethod = getSymbolSpanClass().getDeclaredMethod("getFontVersion");
            }
            // The Object result is cast to int through Integer unboxing. A non-Integer result
            // throws ClassCastException, which is caught below and gives 1.
            return (int) fontVersionMethod.invoke(null);
        } catch (Exception ignored) {
        }
        return 1;
    }

    public static Class getSymbolSpanClass() {
        // A failed load is not remembered. spanClass stays null and the next call tries again.
        if (spanClass == null) {
            try {
                // Catching Exception covers ClassNotFoundException where the engine class is
                // absent. The method then returns null, and each caller's own try turns that into
                // its fallback value.
                spanClass = Class.forName("android.graphics.text.fontsymbol.FontSymbolSpan");
            } catch (Exception ignored) {
            }
        }
        return spanClass;
    }

    public static boolean isSymbolEngineEnabled() {
        try {
            if (isSymbolEngineEnabledMethod == null) {
                // A null class from getSymbolSpanClass makes this throw, and the method returns
                // false.
                isSymbolEngineEnabledMethod = getSymbolSpanClass().getDeclaredMethod("isSymbolEngineEnabled");
            }
            // The Boolean result is unboxed. A non-Boolean result or any reflection failure falls
            // through to false.
            return (boolean) isSymbolEngineEnabledMethod.invoke(null);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Asks the object itself whether it is valid by calling its isValid method through reflection.
     * The type is chosen by a substring of the runtime class name, so any class whose name
     * contains FontSymbolDrawable or FontSymbolSpan qualifies. Null, any other object, and any
     * failure in lookup or invocation all give false. bindToButton relies on this, so a plain
     * resource Drawable never counts as valid.
     */
    public static boolean isValidSymbol(Object symbol) {
        if (symbol != null) {
            try {
                // The drawable test runs first, so a class name containing both strings is handled
                // as a drawable.
                if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                    if (drawableIsValid == null) {
                        // The Method is cached from the first matching object and reused for every
                        // later one. If the lookup throws, the field stays null and the next call
                        // repeats the lookup.
                        drawableIsValid = f_2.findMethod(symbol, "isValid", null);
                        drawableIsValid.setAccessible(true);
                    }
                    return (boolean) drawableIsValid.invoke(symbol);
                } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                    if (spanIsValid == null) {
                        // Kept apart from drawableIsValid because a Method can only be invoked on
                        // instances of its declaring class. The span's isValid cannot be reached
                        // through the drawable's handle.
                        spanIsValid = f_2.findMethod(symbol, "isValid", null);
                        spanIsValid.setAccessible(true);
                    }
                    return (boolean) spanIsValid.invoke(symbol);
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Sets the animation end color of one layer by a color name, dispatching on the class name in
     * the same way as isValidSymbol. Unlike the loop in applySymbolParams, it does not check key
     * against 0 to 2, so a direct caller's index is passed through as given. Null and unrecognized
     * objects are ignored, and failures are dropped silently.
     */
    public static void applyAnimEndColorByName(Object symbol, int key, String colorName) {
        if (symbol != null) {
            try {
                if (symbol.getClass().getName().contains("FontSymbolDrawable")) {
                    if (drawableSetAnimEndColorByName == null) {
                        drawableSetAnimEndColorByName = f_2.findMethod(symbol, "setAnimEndColorByName", new Class[]{int.class, String.class});
                        drawableSetAnimEndColorByName.setAccessible(true);
                    }
                    // invoke unboxes key into the int parameter and passes colorName as the String
                    // parameter.
                    drawableSetAnimEndColorByName.invoke(symbol, key, colorName);
                } else if (symbol.getClass().getName().contains("FontSymbolSpan")) {
                    if (spanSetAnimEndColorByName == null) {
                        spanSetAnimEndColorByName = f_2.findMethod(symbol, "setAnimEndColorByName", new Class[]{int.class, String.class});
                        spanSetAnimEndColorByName.setAccessible(true);
                    }
                    spanSetAnimEndColorByName.invoke(symbol, key, colorName);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pushes every set field of params onto a FontSymbolDrawable or FontSymbolSpan by reflection.
     * Each step has its own try, so a failing step is dropped silently and the later steps still
     * run, possibly leaving the target partly configured. Objects of any other class are ignored.
     * A null intent skips every setter, but params.colors, params.weight and params.size are still updated.
     */
    public static void applySymbolParams(Object intent, SymbolParams params, Context context) {
        // Captured before defaultColorRes is applied. It is the same map object, so the layer 0
        // color put below is seen when the color step reads it later.
        Map<Integer, Integer> colors = params.colors;
        BoldFontWeightManager.getInstance().isBoldEnabled(context);
        try {
            if (params.defaultColorRes != null) {
                // This writes into params.colors, so the resource color replaces any layer 0 color the
                // caller put there, and the change stays on params. If params.colors is null the put
                // throws, and the error is only logged, leaving no default color.
                int colorFromRes = context.getResources().getColor(params.defaultColorRes);
                colors.put(0, colorFromRes);
            }
        } catch (Exception exception) {
            if (k_2.a) {
                k_2.d(exception, "FontSymbolHelper", "setSymbolParams defaultColorRes error:");
            }
        }
        Map<Integer, Integer> animEndColors = params.animEndColors;
        Map<Integer, String> animEndColorsByName = params.animEndColorNames;
        // Used only when colors is null or empty. A defaultColorRes fills colors, so it causes any
        // color state lists on params to be skipped.
        Map<Integer, ColorStateList> colorStateLists = params.colorStateLists;
        if (!TextUtils.isEmpty(null)) {
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimName == null) {
                            drawableSetAnimName = f_2.findMethod(intent, "setAnimName", new Class[]{String.class});
                            drawableSetAnimName.setAccessible(true);
                        }
                        drawableSetAnimName.invoke(intent, new Object[]{null});
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimName == null) {
                            spanSetAnimName = f_2.findMethod(intent, "setAnimName", new Class[]{String.class});
                            spanSetAnimName.setAccessible(true);
                        }
                        spanSetAnimName.invoke(intent, new Object[]{null});
                    }
                } catch (Exception e) {
                }
            }
        }
        // -1 is the not-set marker for frame and for each int field below. Any other value,
        // including 0 and other negatives, is pushed as given.
        if (params.frame != -1) {
            final int frame = params.frame;
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetFrame == null) {
                            drawableSetFrame = f_2.findMethod(intent, "setFrame", new Class[]{int.class});
                            drawableSetFrame.setAccessible(true);
                        }
                        drawableSetFrame.invoke(intent, frame);
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetFrame == null) {
                            spanSetFrame = f_2.findMethod(intent, "setFrame", new Class[]{int.class});
                            spanSetFrame.setAccessible(true);
                        }
                        spanSetFrame.invoke(intent, frame);
                    }
                } catch (Exception e) {
                }
            }
        }
        // 设置字重
        if (params.style() != null) {
            // This overwrites params.weight and params.size on the caller's own params object. It must run
            // before the weight and size steps below read them, and later calls with the same
            // params see the overwritten values.
            params.weight = params.style().weight;
            params.size = e_2.spToPx(context, params.style().size);
        }
        // The value pushed is scaleFontSize(wght), so the same device branches apply to it. When
        // neither branch holds, a weight of 700 passes through unchanged.
        if (params.weight != -1) {
            final int wght = params.weight;
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetWght == null) {
                            drawableSetWght = f_2.findMethod(intent, "setWght", new Class[]{int.class});
                            drawableSetWght.setAccessible(true);
                        }
                        drawableSetWght.invoke(intent, scaleFontSize(wght));
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetWght == null) {
                            spanSetWght = f_2.findMethod(intent, "setWght", new Class[]{int.class});
                            spanSetWght.setAccessible(true);
                        }
                        spanSetWght.invoke(intent, scaleFontSize(wght));
                    }
                } catch (Exception e) {
                }
            }
        }
        // 设置大小
        if (params.size != -1 && params.fontLevelLimit != -1) {
            // Kept as float so the clamp below scales without rounding until the final cast.
            float textSize = params.size;
            // The limit is treated as 1-based against this table, because the clamp reads entry
            // limit - 1.
            int fontLevel = FoldWallpaperUtils.getCurrentFontLevel(context);
            float[] systemFontLevel = FoldWallpaperUtils.getSystemFontLevels();
            // 限制字号检查
            int limit = params.fontLevelLimit;
            if (limit > 0 && fontLevel > limit && fontLevel > 0) {
                try {
                    // Because limit is at least 1, below fontLevel, and fontLevel is at most the
                    // table length, limit - 1 is always a valid index here.
                    if (fontLevel <= systemFontLevel.length) {
                        // Dividing by fontScale removes the current system scaling, and
                        // multiplying by the table entry for the limit applies the capped level
                        // instead. Example: size 48, fontScale 1.5 and an entry of 1.1 give 48 /
                        // 1.5 = 32, then 35.2.
                        float limitSize = textSize / context.getResources().getConfiguration().fontScale;
                        limitSize = limitSize * systemFontLevel[limit - 1];
                        // The details are built only when k_2.a is set and the object from
                        // t_2.c(context) has a class name containing VToolbarDemoMainActivity.
                        // Otherwise nothing is logged here.
                        if (k_2.a && t_2.c(context).getClass().getName().contains("VToolbarDemoMainActivity")) {
                            StringBuffer sb = new StringBuffer();
                            sb.append("curFontLevel  = " + fontLevel + ";");
                            sb.append("fontLimit  = " + limit + ";");
                            sb.append("curTextSize  = " + textSize + ";");
                            sb.append("limitSize  = " + limitSize + ";");
                            sb.append("sysFontLevel  = " + Arrays.toString(systemFontLevel) + ";");
                            k_2.b("VFontSizeLimitUtils", "resetFontsizeIfneeded-getTextSize: sb = " + sb);
                        }
                        textSize = limitSize;
                    }
                } catch (Exception e) {
                    k_2.f("VFontSizeLimitUtils", "resetFontsizeIfneeded error=" + e.getMessage());
                }
            }
            // Truncates toward zero, so the 35.2 from the example above is pushed as 35.
            int symbolSize = (int) textSize;
            applySymbolSize(symbolSize, intent);
        } else if (params.size != -1) {
            // 设置图标大小
            final int symbolSize = params.size;
            applySymbolSize(symbolSize, intent);
        }
        // The float -1.0F marks an unset progress. The comparison is exact, so only that value
        // skips the step.
        if (params.animProgress != -1.0F) {
            final float progress = params.animProgress;
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimProgress == null) {
                            drawableSetAnimProgress = f_2.findMethod(intent, "setAnimProgress", new Class[]{float.class});
                            drawableSetAnimProgress.setAccessible(true);
                        }
                        drawableSetAnimProgress.invoke(intent, progress);
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimProgress == null) {
                            spanSetAnimProgress = f_2.findMethod(intent, "setAnimProgress", new Class[]{float.class});
                            spanSetAnimProgress.setAccessible(true);
                        }
                        spanSetAnimProgress.invoke(intent, progress);
                    }
                } catch (Exception e) {
                }
            }
        }
        // 设置颜色
        if (!TextUtils.isEmpty(null)) {
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetSymbolParamsByToken == null) {
                            drawableSetSymbolParamsByToken = f_2.findMethod(intent, "setSymbolParamsByToken", new Class[]{String.class});
                            drawableSetSymbolParamsByToken.setAccessible(true);
                        }
                        drawableSetSymbolParamsByToken.invoke(intent, new Object[]{null});
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetSymbolParamsByToken == null) {
                            spanSetSymbolParamsByToken = f_2.findMethod(intent, "setSymbolParamsByToken", new Class[]{String.class});
                            spanSetSymbolParamsByToken.setAccessible(true);
                        }
                        spanSetSymbolParamsByToken.invoke(intent, new Object[]{null});
                    }
                } catch (Exception e) {
                }
            }
        } else if (colors != null && colors.size() != 0) {
            for (Map.Entry<Integer, Integer> entry : colors.entrySet()) {
                final Integer layerIndex = entry.getKey();
                final Integer value = entry.getValue();
                if (layerIndex < 0 || layerIndex >= 3) {
                    continue;
                }
                if (intent != null) {
                    try {
                        if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                            if (drawableSetColor == null) {
                                drawableSetColor = f_2.findMethod(intent, "setColor", new Class[]{int.class, int.class});
                                drawableSetColor.setAccessible(true);
                            }
                            drawableSetColor.invoke(intent, layerIndex, value);
                        } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                            if (spanSetColor == null) {
                                spanSetColor = f_2.findMethod(intent, "setColor", new Class[]{int.class, int.class});
                                spanSetColor.setAccessible(true);
                            }
                            spanSetColor.invoke(intent, layerIndex, value);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (colorStateLists != null && colorStateLists.size() != 0) {
            for (Map.Entry<Integer, ColorStateList> entry : colorStateLists.entrySet()) {
                final Integer layerIndex = entry.getKey();
                final ColorStateList value = entry.getValue();
                if (layerIndex < 0 || layerIndex >= 3) {
                    continue;
                }
                if (intent != null) {
                    try {
                        if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                            if (drawableSetColorStateLists == null) {
                                drawableSetColorStateLists = f_2.findMethod(intent, "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                                drawableSetColorStateLists.setAccessible(true);
                            }
                            drawableSetColorStateLists.invoke(intent, layerIndex, value);
                        } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                            if (spanSetColorStateLists == null) {
                                spanSetColorStateLists = f_2.findMethod(intent, "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                                spanSetColorStateLists.setAccessible(true);
                            }
                            spanSetColorStateLists.invoke(intent, layerIndex, value);
                        }
                        // Only this branch asks a Drawable target to redraw after each layer. The
                        // call sits inside the try, so it is skipped when the reflective call
                        // fails.
                        if (intent instanceof Drawable) {
                            ((Drawable) intent).invalidateSelf();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // This is pushed only when params.followSystemColorMode is false. When it is true, the symbol keeps whatever
        // setting it already has.
        if (!params.followSystemColorMode) {
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetSymbolColorFollowSystemMode == null) {
                            drawableSetSymbolColorFollowSystemMode = f_2.findMethod(intent, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                            drawableSetSymbolColorFollowSystemMode.setAccessible(true);
                        }
                        drawableSetSymbolColorFollowSystemMode.invoke(intent, params.followSystemColorMode);
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetSymbolColorFollowSystemMode == null) {
                            spanSetSymbolColorFollowSystemMode = f_2.findMethod(intent, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                            spanSetSymbolColorFollowSystemMode.setAccessible(true);
                        }
                        spanSetSymbolColorFollowSystemMode.invoke(intent, params.followSystemColorMode);
                    }
                } catch (Exception e) {
                }
            }
        }
        // This is pushed only when params.fixedDrawableSize is true, the opposite case to the previous step.
        if (params.fixedDrawableSize) {
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetIsFixedDrawableSize == null) {
                            drawableSetIsFixedDrawableSize = f_2.findMethod(intent, "setIsFixedDrawableSize", new Class[]{boolean.class});
                            drawableSetIsFixedDrawableSize.setAccessible(true);
                        }
                        drawableSetIsFixedDrawableSize.invoke(intent, params.fixedDrawableSize);
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetIsFixedDrawableSize == null) {
                            spanSetIsFixedDrawableSize = f_2.findMethod(intent, "setIsFixedDrawableSize", new Class[]{boolean.class});
                            spanSetIsFixedDrawableSize.setAccessible(true);
                        }
                        spanSetIsFixedDrawableSize.invoke(intent, params.fixedDrawableSize);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Each animation setting from here on is pushed independently, with -1 meaning unset. A
        // failure in one does not stop the ones after it.
        if (params.animationStyle != -1) {
            final int type = params.animationStyle;
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimationStyle == null) {
                            drawableSetAnimationStyle = f_2.findMethod(intent, "setAnimationStyle", new Class[]{int.class});
                            drawableSetAnimationStyle.setAccessible(true);
                        }
                        drawableSetAnimationStyle.invoke(intent, type);
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimationStyle == null) {
                            spanSetAnimationStyle = f_2.findMethod(intent, "setAnimationStyle", new Class[]{int.class});
                            spanSetAnimationStyle.setAccessible(true);
                        }
                        spanSetAnimationStyle.invoke(intent, type);
                    }
                } catch (Exception e) {
                }
            }
        }
        if (params.animationType != -1) {
            final int type = params.animationType;
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimationType == null) {
                            drawableSetAnimationType = f_2.findMethod(intent, "setAnimationType", new Class[]{int.class});
                            drawableSetAnimationType.setAccessible(true);
                        }
                        drawableSetAnimationType.invoke(intent, type);
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimationType == null) {
                            spanSetAnimationType = f_2.findMethod(intent, "setAnimationType", new Class[]{int.class});
                            spanSetAnimationType.setAccessible(true);
                        }
                        spanSetAnimationType.invoke(intent, type);
                    }
                } catch (Exception e) {
                }
            }
        }
        if (params.animationDirection != -1) {
            final int direction = params.animationDirection;
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimationDirection == null) {
                            drawableSetAnimationDirection = f_2.findMethod(intent, "setAnimationDirection", new Class[]{int.class});
                            drawableSetAnimationDirection.setAccessible(true);
                        }
                        drawableSetAnimationDirection.invoke(intent, direction);
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimationDirection == null) {
                            spanSetAnimationDirection = f_2.findMethod(intent, "setAnimationDirection", new Class[]{int.class});
                            spanSetAnimationDirection.setAccessible(true);
                        }
                        spanSetAnimationDirection.invoke(intent, direction);
                    }
                } catch (Exception e) {
                }
            }
        }
        if (params.animRange != -1) {
            final int range = params.animRange;
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimationRange == null) {
                            drawableSetAnimationRange = f_2.findMethod(intent, "setAnimationRange", new Class[]{int.class});
                            drawableSetAnimationRange.setAccessible(true);
                        }
                        drawableSetAnimationRange.invoke(intent, range);
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimationRange == null) {
                            spanSetAnimationRange = f_2.findMethod(intent, "setAnimationRange", new Class[]{int.class});
                            spanSetAnimationRange.setAccessible(true);
                        }
                        spanSetAnimationRange.invoke(intent, range);
                    }
                } catch (Exception e) {
                }
            }
        }
        if (params.inactiveLayersAnimType != -1) {
            final int inactiveLayersAnimType = params.inactiveLayersAnimType;
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimationInactiveLayersStyle == null) {
                            drawableSetAnimationInactiveLayersStyle = f_2.findMethod(intent, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                            drawableSetAnimationInactiveLayersStyle.setAccessible(true);
                        }
                        drawableSetAnimationInactiveLayersStyle.invoke(intent, inactiveLayersAnimType);
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimationInactiveLayersStyle == null) {
                            spanSetAnimationInactiveLayersStyle = f_2.findMethod(intent, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                            spanSetAnimationInactiveLayersStyle.setAccessible(true);
                        }
                        spanSetAnimationInactiveLayersStyle.invoke(intent, inactiveLayersAnimType);
                    }
                } catch (Exception e) {
                }
            }
        }
        if (params.replaceDirection != -1) {
            final int replaceDirection = params.replaceDirection;
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimationReplaceDirection == null) {
                            drawableSetAnimationReplaceDirection = f_2.findMethod(intent, "setAnimationReplaceDirection", new Class[]{int.class});
                            drawableSetAnimationReplaceDirection.setAccessible(true);
                        }
                        drawableSetAnimationReplaceDirection.invoke(intent, replaceDirection);
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimationReplaceDirection == null) {
                            spanSetAnimationReplaceDirection = f_2.findMethod(intent, "setAnimationReplaceDirection", new Class[]{int.class});
                            spanSetAnimationReplaceDirection.setAccessible(true);
                        }
                        spanSetAnimationReplaceDirection.invoke(intent, replaceDirection);
                    }
                } catch (Exception e) {
                }
            }
        }
        if (!TextUtils.isEmpty(null)) {
            if (intent != null) {
                try {
                    if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                        if (drawableSetAnimationReplaceWith == null) {
                            drawableSetAnimationReplaceWith = f_2.findMethod(intent, "setAnimationReplaceWith", new Class[]{String.class});
                            drawableSetAnimationReplaceWith.setAccessible(true);
                        }
                        drawableSetAnimationReplaceWith.invoke(intent, new Object[]{null});
                    } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                        if (spanSetAnimationReplaceWith == null) {
                            spanSetAnimationReplaceWith = f_2.findMethod(intent, "setAnimationReplaceWith", new Class[]{String.class});
                            spanSetAnimationReplaceWith.setAccessible(true);
                        }
                        spanSetAnimationReplaceWith.invoke(intent, new Object[]{null});
                    }
                } catch (Exception e) {
                }
            }
        }
        // End colors by value are pushed before end colors by name. For a layer present in both
        // maps, the named color is the one set last.
        if (animEndColors != null && animEndColors.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : animEndColors.entrySet()) {
                final int layerIndex = entry.getKey();
                final int value = entry.getValue();
                if (layerIndex < 0 || layerIndex >= 3) {
                    continue;
                }
                if (intent != null) {
                    try {
                        if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                            if (drawableSetAnimEndColor == null) {
                                drawableSetAnimEndColor = f_2.findMethod(intent, "setAnimEndColor", new Class[]{int.class, int.class});
                                drawableSetAnimEndColor.setAccessible(true);
                            }
                            drawableSetAnimEndColor.invoke(intent, layerIndex, value);
                        } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                            if (spanSetAnimEndColor == null) {
                                spanSetAnimEndColor = f_2.findMethod(intent, "setAnimEndColor", new Class[]{int.class, int.class});
                                spanSetAnimEndColor.setAccessible(true);
                            }
                            spanSetAnimEndColor.invoke(intent, layerIndex, value);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Each entry goes through applyAnimEndColorByName, which has its own pair of cached
        // handles. The layer range check happens here because that method does not do it.
        if (animEndColorsByName != null && animEndColorsByName.size() > 0) {
            for (Map.Entry<Integer, String> entry : animEndColorsByName.entrySet()) {
                final int layerIndex = entry.getKey();
                final String value = entry.getValue();
                if (layerIndex < 0 || layerIndex >= 3) {
                    continue;
                }
                applyAnimEndColorByName(intent, layerIndex, value);
            }
        }
    }

    /**
     * Pushes a size unchanged to a drawable or span through its setSymbolSize. Scaling and
     * clamping are not done here; applySymbolParams does them before calling. Null and
     * unrecognized objects are ignored, and failures are dropped.
     */
    public static void applySymbolSize(int symbolSize, Object intent) {
        if (intent != null) {
            try {
                if (intent.getClass().getName().contains("FontSymbolDrawable")) {
                    if (drawableSetSymbolSize == null) {
                        drawableSetSymbolSize = f_2.findMethod(intent, "setSymbolSize", new Class[]{int.class});
                        drawableSetSymbolSize.setAccessible(true);
                    }
                    drawableSetSymbolSize.invoke(intent, symbolSize);
                } else if (intent.getClass().getName().contains("FontSymbolSpan")) {
                    if (spanSetSymbolSize == null) {
                        spanSetSymbolSize = f_2.findMethod(intent, "setSymbolSize", new Class[]{int.class});
                        spanSetSymbolSize.setAccessible(true);
                    }
                    spanSetSymbolSize.invoke(intent, symbolSize);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets the button background to a font symbol built from params.symbolId when the symbol engine is
     * usable, and otherwise to the resource params.fallbackResId. A null button is ignored. A null context
     * skips building and goes straight to the params.fallbackResId fallback. A params.fallbackResId of 0 means no
     * fallback, so the background is left as it was.
     */
    public final void bindToButton(VHotspotButton hotspotButton, SymbolParams params) {
        if (hotspotButton == null) {
            return;
        }
        Object fontSymbolDrawable = null;
        Context context = hotspotButton.getContext();
        if (context != null) {
            // All three must hold. The engine flag and version were fixed at construction, while
            // WallpaperUtils.isLiveEffectSupported is called on every bind. A version of 1, which
            // includes the fallback from loadFontVersion, sends the button to the else branch.
            if (mSymbolEngineEnabled && WallpaperUtils.isLiveEffectSupported(context) && mFontVersion > 1) {
                try {
                    int drawableResId = params.symbolId;
                    // 仅在全部设置完成后才替换结果
                    Object createdSymbol;
                    if (!TextUtils.isEmpty(null)) {
                        if (drawableStringConstructor == null) {
                            if (drawableClass == null) {
                                try {
                                    drawableClass = Class.forName("android.graphics.text.fontsymbol.FontSymbolDrawable");
                                } catch (Exception ignored) {
                                }
                            }
                            drawableStringConstructor = drawableClass.getDeclaredConstructor(String.class);
                            drawableStringConstructor.setAccessible(true);
                        }
                        createdSymbol = drawableStringConstructor.newInstance(new Object[]{null});
                    } else {
                        // The int constructor is looked up once and cached. If the drawable class
                        // cannot be loaded, drawableClass stays null and getDeclaredConstructor
                        // throws NullPointerException. The outer catch then leaves
                        // fontSymbolDrawable null, so the button falls back to
                        // params.fallbackResId.
                        if (drawableIntConstructor == null) {
                            if (drawableClass == null) {
                                try {
                                    drawableClass = Class.forName("android.graphics.text.fontsymbol.FontSymbolDrawable");
                                } catch (Exception ignored) {
                                }
                            }
                            drawableIntConstructor = drawableClass.getDeclaredConstructor(int.class);
                            drawableIntConstructor.setAccessible(true);
                        }
                        // params.symbolId is the constructor's only argument.
                        createdSymbol = drawableIntConstructor.newInstance(drawableResId);
                    }
                    // Configuration runs before the validity check, so the check sees the fully
                    // configured object.
                    applySymbolParams(createdSymbol, params, context);
                    isValidSymbol(createdSymbol);
                    if (!isValidSymbol(createdSymbol)) {
                        // params.fallbackResId replaces the symbol here. Being a plain Drawable, it then fails
                        // the final isValidSymbol check, so the button still gets it through
                        // setBackgroundResource.
                        if (params.fallbackResId != 0) {
                            // If getDrawable throws, the exception is caught below and
                            // fontSymbolDrawable stays null.
                            createdSymbol = context.getDrawable(params.fallbackResId);
                            k_2.b("FontSymbolHelper", "fontSymbolDrawable is not valid,use defaultResId");
                        }
                    }
                    fontSymbolDrawable = createdSymbol;
                } catch (Exception exception) {
                    if (k_2.a) {
                        k_2.d(exception, "FontSymbolHelper", "setFontSymbolDrawable exception: ");
                    }
                }
            } else {
                k_2.b("FontSymbolHelper", "SymbolEngine is not Enable, rom = " + WallpaperUtils.getMergedRomVersion(context) + ",mFontVersion=" + mFontVersion);
                // Here only a positive params.fallbackResId is loaded, while the checks after building and at
                // the end accept any non-zero value.
                if (params.fallbackResId > 0) {
                    fontSymbolDrawable = context.getDrawable(params.fallbackResId);
                }
            }
        }
        // A plain Drawable loaded from params.fallbackResId fails isValidSymbol, because its class name
        // contains neither symbol name. So every fallback path ends in the else branch and is
        // applied through setBackgroundResource. Only a valid symbol that is also a Drawable goes
        // through setBackground. A valid object that is not a Drawable leaves the background
        // untouched.
        if (isValidSymbol(fontSymbolDrawable) && fontSymbolDrawable != null) {
            if (fontSymbolDrawable instanceof Drawable) {
                hotspotButton.setBackground((Drawable) fontSymbolDrawable);
            }
        } else {
            k_2.b("FontSymbolHelper", "fontSymbolDrawable is not valid");
            if (params.fallbackResId != 0) {
                hotspotButton.setBackgroundResource(params.fallbackResId);
            }
        }
    }

    /**
     * Reflection handles cached by the methods above, filled on first use and shared by the whole
     * process. Each setter has a drawable handle and a span handle because a Method taken from one
     * class cannot be invoked on an instance of the other. The class-name test picks which handle
     * of the pair is used before each call.
     */
    public static Class drawableClass;
    public static Constructor drawableIntConstructor;
    public static Constructor drawableStringConstructor;
    public static Method drawableIsValid;
    public static Method drawableSetAnimationType;
    public static Method spanSetAnimationType;
    public static Method drawableSetAnimationRange;
    public static Method spanSetAnimationRange;
    public static Method drawableSetAnimationDirection;
    public static Method spanSetAnimationDirection;
    public static Method drawableSetAnimationStyle;
    public static Method drawableSetAnimName;
    public static Method spanSetAnimationStyle;
    public static Method spanSetAnimName;
    public static Method drawableSetAnimationInactiveLayersStyle;
    public static Method spanSetAnimationInactiveLayersStyle;
    public static Method drawableSetAnimationReplaceWith;
    public static Method spanSetAnimationReplaceWith;
    public static Method drawableSetAnimationReplaceDirection;
    public static Method spanSetAnimationReplaceDirection;
    public static Method drawableSetColor;
    public static Method drawableSetColorStateLists;
    public static Method drawableSetWght;
    public static Method drawableSetSymbolSize;
    public static Method drawableSetSymbolParamsByToken;
    public static Method drawableSetFrame;
    public static Method spanSetFrame;
    public static Method drawableSetAnimProgress;
    public static Method drawableSetSymbolColorFollowSystemMode;
    public static Method drawableSetIsFixedDrawableSize;
    public static Method spanIsValid;
    public static Method spanSetWght;
    public static Method spanSetSymbolSize;
    public static Method spanSetSymbolParamsByToken;
    public static Method spanSetColor;
    public static Method spanSetColorStateLists;
    public static Method spanSetAnimEndColor;
    public static Method spanSetAnimProgress;
    public static Method drawableSetAnimEndColor;
    public static Method spanSetSymbolColorFollowSystemMode;
    public static Method spanSetIsFixedDrawableSize;
    public static Method drawableSetAnimEndColorByName;
    public static Method spanSetAnimEndColorByName;
}
