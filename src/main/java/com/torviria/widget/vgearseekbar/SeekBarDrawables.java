/*
 * Static helpers that build seek bar track and thumb drawables and recolor vector drawables.
 * createTrackDrawable and createClippedLayerDrawable build a three-layer LayerDrawable from solid
 * GradientDrawables, wrapping both progress layers in ScaleDrawable and ClipDrawable;
 * createScaledLayerDrawable layers caller-supplied drawables instead. applySvgColors inflates a
 * vector XML and sets colors on named paths through reflection, caching the reflected handles in
 * static fields shared by every call. The padding sizes and vigourSupported are fixed once when
 * the class loads.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.SystemProperties;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Xml;

import com.torviria.resmap.bridge.ContextBridge;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.log.WallpaperUtils;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;
import com.vivo.livewallpaper.box.R;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public abstract class SeekBarDrawables {

    /**
     * Set once in the static block; GearSeekBarLayout.initSeekBar adds smallPaddingPx to the
     * minimum thumb height.
     */
    public static final int smallPaddingPx;
    public static final int mediumPaddingPx;
    public static final int largePaddingPx;
    /**
     * Computed once at class load from f_2.isOverseas() and never changed; isVigourAboveVersion
     * and GearSeekBarLayout's branch choice read it.
     */
    public static final boolean vigourSupported = f_2.isOverseas();
    /**
     * Reflective handles filled lazily by applySvgColors on first use and reused by every later
     * call.
     */
    public static Method setFillColorMethod;
    public static Method setStrokeColorMethod;
    public static Field vectorStateField;
    public static Field vgTargetsMapField;

    public SeekBarDrawables() {
    }

    /**
     * A trackHeight of 0 or less takes a default from resources, and the choice of resource
     * depends on f_2.isOverseas(). The result is always the clipped three-layer track.
     */
    public static LayerDrawable createTrackDrawable(Context context, int backgroundColor, int secondaryProgressColor, int progressColor, int trackHeight, boolean hasRoundCorner) {
        int height;
        if (trackHeight <= 0) {
            Resources res = context.getResources();
            height = res.getDimensionPixelSize(f_2.isOverseas() ? R.dimen.seek_bar_drawables_height_2 : R.dimen.seek_bar_drawables_height);
        } else {
            height = trackHeight;
        }

        return createClippedLayerDrawable(context, backgroundColor, secondaryProgressColor, progressColor, height, hasRoundCorner);
    }

    /**
     * Returns null unless both the background and progress drawables are given; a missing
     * secondary drawable reuses the background one. All three layers share the same gravity and
     * height, and a trackHeight of 0 or less takes the height from the dimension resource.
     */
    public static LayerDrawable createScaledLayerDrawable(Context context, Drawable backgroundDrawable, Drawable progressDrawable, Drawable secondaryProgressDrawable, int trackHeight) {
        if (backgroundDrawable != null && progressDrawable != null) {
            int height = trackHeight;
            if (trackHeight <= 0) {
                height = context.getResources().getDimensionPixelSize(R.dimen.seek_bar_drawables_height);
            }

            ScaleDrawable progressScale = new ScaleDrawable(progressDrawable, 3, 1.0F, -1.0F);
            Drawable secondaryDrawable = secondaryProgressDrawable != null ? secondaryProgressDrawable : backgroundDrawable;
            ScaleDrawable secondaryScale = new ScaleDrawable(secondaryDrawable, 3, 1.0F, -1.0F);
            Drawable[] layers = new Drawable[]{backgroundDrawable, progressScale, secondaryScale};
            LayerDrawable seekBarTrack = new LayerDrawable(layers);
            seekBarTrack.setId(0, 16908288);
            seekBarTrack.setId(1, 16908301);
            seekBarTrack.setId(2, 16908303);
            seekBarTrack.setLayerGravity(0, 16);
            seekBarTrack.setLayerGravity(1, 16);
            seekBarTrack.setLayerGravity(2, 16);
            seekBarTrack.setLayerHeight(0, height);
            seekBarTrack.setLayerHeight(1, height);
            seekBarTrack.setLayerHeight(2, height);
            return seekBarTrack;
        } else {
            return null;
        }
    }

    /**
     * Builds solid rectangles for background, progress and secondary progress. Each progress layer
     * is scaled and then clipped, so the clip level the seek bar sets reveals part of it. Only the
     * background layer gets an explicit gravity and height.
     */
    public static LayerDrawable createClippedLayerDrawable(Context context, int backgroundColor, int secondaryProgressColor, int progressColor, int trackHeight, boolean hasRoundCorner) {
        int height = trackHeight;
        if (trackHeight <= 0) {
            Resources res = context.getResources();
            height = res.getDimensionPixelSize(R.dimen.seek_bar_drawables_height);
        }

        // Half the track height gives fully rounded ends; a height of 9 gives an integer radius of
        // 4.
        int radius = height / 2;
        // Passing -1 for both sizes skips setSize, so these layers take their size from the bounds
        // they are given.
        GradientDrawable backgroundDrawable = createGradientDrawable(-1, -1, backgroundColor, true);
        GradientDrawable progressDrawable = createGradientDrawable(-1, -1, progressColor, true);
        ScaleDrawable progressScale = new ScaleDrawable(progressDrawable, 3, 1.0F, -1.0F);
        ClipDrawable progressClip = new ClipDrawable(progressScale, 3, 1);
        GradientDrawable secondaryProgressDrawable = createGradientDrawable(-1, -1, secondaryProgressColor, true);
        if (hasRoundCorner) {
            float roundRadius = (float)radius;
            backgroundDrawable.setCornerRadius(roundRadius);
            progressDrawable.setCornerRadius(roundRadius);
            secondaryProgressDrawable.setCornerRadius(roundRadius);
        }

        ScaleDrawable secondaryScale = new ScaleDrawable(secondaryProgressDrawable, 3, 1.0F, -1.0F);
        ClipDrawable secondaryProgressClip = new ClipDrawable(secondaryScale, 3, 1);
        Drawable[] layers = new Drawable[]{backgroundDrawable, progressClip, secondaryProgressClip};
        LayerDrawable seekBarTrack = new LayerDrawable(layers);
        seekBarTrack.setId(0, 16908288);
        seekBarTrack.setId(1, 16908303);
        seekBarTrack.setId(2, 16908301);
        seekBarTrack.setLayerGravity(0, 16);
        seekBarTrack.setLayerHeight(0, height);
        return seekBarTrack;
    }

    /**
     * A width or height of -1 skips setSize; a rectangle starts with square corners, which callers
     * may round afterwards.
     */
    public static GradientDrawable createGradientDrawable(int width, int height, int color, boolean isRect) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (width != -1 && height != -1) {
            gradientDrawable.setSize(width, height);
        }

        if (isRect) {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(0.0F);
        } else {
            gradientDrawable.setShape(GradientDrawable.OVAL);
        }

        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Returns null when there is no original. States are matched in insertion order, so pressed
     * wins over selected, and the empty state set added last matches every other state.
     */
    public static StateListDrawable createStateListDrawable(Drawable original, Drawable pressed, Drawable selected) {
        if (original == null) {
            return null;
        } else {
            StateListDrawable drawable = new StateListDrawable();
            if (pressed != null) {
                drawable.addState(new int[]{16842919}, pressed);
            }

            if (selected != null) {
                drawable.addState(new int[]{16842913}, selected);
            }

            drawable.addState(new int[0], original);
            return drawable;
        }
    }

    /**
     * Scales the existing alpha and keeps the low 24 color bits: opacity 0.5 on 0xFF336699 gives
     * an alpha of 127 (255 × 0.5, truncated), so the result is 0x7F336699. An opacity from 0 to 1
     * keeps the alpha within one byte.
     */
    public static int applyAlpha(float opacity, int color) {
        int alpha = (int)((float) Color.alpha(color) * opacity);
        return color & 16777215 | alpha << 24;
    }

    /**
     * Draws the source into a bitmap at its intrinsic size, using RGB_565 only for opaque sources
     * and ARGB_8888 otherwise. A null source, or one without a positive intrinsic width and
     * height, leaves bitmap null, and that null goes to the factory.
     */
    public static RoundedBitmapDrawable createRoundedBitmapDrawable(int radius, Context context, Drawable source) {
        Resources r = context.getResources();
        Bitmap bitmap = null;

        if (source != null) {
            int width = source.getIntrinsicWidth();
            int height = source.getIntrinsicHeight();

            if (width > 0 && height > 0) {
                Bitmap.Config config = source.getOpacity() != PixelFormat.OPAQUE
                        ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;

                // 创建 Bitmap
                bitmap = Bitmap.createBitmap(width, height, config);

                // 安全地创建 Canvas（处理夜间模式）
                Canvas canvas = new Canvas(bitmap);
                try {
                    // If this night-mode call is missing or throws, a fresh Canvas over the same
                    // bitmap replaces it.
                    com.torviria.core.utils.CanvasDrawUtils.setNightMode(canvas, 0);
                } catch (NoSuchMethodError | Exception e) {
                    canvas = new Canvas(bitmap);
                }

                // 绘制 Drawable
                source.setBounds(0, 0, width, height);
                source.draw(canvas);
            }
        }

        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(r, bitmap);
        // apply the corner radius; the bitmap shader is only used for a visible radius (over 0.05)
        dr.setCornerRadius(radius);
        return dr;
    }


    /**
     * 通过反射读取系统属性 persist.vivo.support.lra
     */
    public static String getLraSupport() {
        // The default is also returned when the property is unset, since it is passed to get as
        // the fallback, and when the reflective call throws.
        String lraSupport = "0";
        try {
            Method method = SystemProperties.class.getMethod("get", new Class[]{String.class, String.class});
            lraSupport = (String) method.invoke((Object) null, new Object[]{"persist.vivo.support.lra", "0"});
        } catch (Exception e) {

        }
        return lraSupport;
    }

    /**
     * Inflates the vector resource, then recolors two named paths: the inner path is always
     * filled, and the outer path is filled when needFill is true or stroked otherwise. An
     * innerColor of -1 selects the resource default thumb color, so opaque white (also -1 as an
     * int) cannot be requested. If inflation fails, drawable is null, reading its field throws
     * inside the second try, and null is returned after the error is logged.
     */
    public static NightModeVectorDrawable applySvgColors(Context context, int drawableId, int outerColor, int innerColor, boolean needFill) {
        HashMap<String, Integer> defaultInnerColorMap = new HashMap<>();
        HashMap<String, Integer> stateListOuterColorMap = new HashMap<>();
        int defaultThumbColor = context.getResources().getColor(R.color.seek_bar_drawables_default_thumb_color);
        // A ContextBridge maps the id before it is used to open the XML.
        if(context instanceof ContextBridge) {
            drawableId = ((ContextBridge)context).getResMapId(drawableId);
        }
        if (innerColor != -1) {
            defaultInnerColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", innerColor);
        } else {
            defaultInnerColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultThumbColor);
        }

        stateListOuterColorMap.put("SEEKBAR_THUMB_ROM13_5", outerColor);
        NightModeVectorDrawable drawable = null;
        Resources res = context.getResources();
        int defaultNightMode = NightModeVectorDrawable.DEFAULT_NIGHT_MODE;

        try {
            XmlPullParser parser = res.getXml(drawableId);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            for (int type = 0; (type = parser.next()) != 2 && type != 1; ) {
                // advance to the first start tag
            }

            drawable = new NightModeVectorDrawable();
            drawable.inflate(res, parser, attrs);
        } catch (IOException e) {
            drawable = null;
        } catch (XmlPullParserException e) {
            drawable = null;
        }

        try {
            Class<?> vectorDrawableState = Class.forName("android.graphics.drawable.VectorDrawable$VectorDrawableState");
            Class<?> vFullPathCls = Class.forName("android.graphics.drawable.VectorDrawable$VFullPath");
            // Each handle is resolved on the first call and kept in its static field for every
            // later call.
            if (vectorStateField == null) {
                vectorStateField = VectorDrawable.class.getDeclaredField("mVectorState");
                vectorStateField.setAccessible(true);
            }

            Object vectorState = vectorStateField.get(drawable);
            if (vgTargetsMapField == null) {
                vgTargetsMapField = vectorDrawableState.getDeclaredField("mVGTargetsMap");
                vgTargetsMapField.setAccessible(true);
            }

            ArrayMap vgTargetsMap = (ArrayMap) vgTargetsMapField.get(vectorState);
            if (setFillColorMethod == null) {
                setFillColorMethod = vFullPathCls.getDeclaredMethod("setFillColor", Integer.TYPE);
                setFillColorMethod.setAccessible(true);
            }

            if (setStrokeColorMethod == null) {
                setStrokeColorMethod = vFullPathCls.getDeclaredMethod("setStrokeColor", Integer.TYPE);
                setStrokeColorMethod.setAccessible(true);
            }

            Iterator innerIterator = defaultInnerColorMap.keySet().iterator();

            Iterator outerIterator;
            String key;
            while (innerIterator.hasNext()) {
                key = (String) innerIterator.next();
                // A name missing from the target map yields null, so the invoke throws and the
                // catch skips any colors not yet applied.
                setFillColorMethod.invoke(vgTargetsMap.get(key), defaultInnerColorMap.get(key));
            }

            if (needFill) {
                outerIterator = stateListOuterColorMap.keySet().iterator();

                while (outerIterator.hasNext()) {
                    key = (String) outerIterator.next();
                    setFillColorMethod.invoke(vgTargetsMap.get(key), stateListOuterColorMap.get(key));
                }
            } else {
                outerIterator = stateListOuterColorMap.keySet().iterator();

                while (outerIterator.hasNext()) {
                    key = (String) outerIterator.next();
                    setStrokeColorMethod.invoke(vgTargetsMap.get(key), stateListOuterColorMap.get(key));
                }
            }
        } catch (Exception e) {
            k_2.b("VSeekbarUtil", "fillSvgColor error:" + e.getMessage());
        }

        return drawable;
    }

    public static void applyVectorFillColor(Drawable vectorDrawable, HashMap<String, Integer> colorMap) {
        // Anything other than a VectorDrawable is only logged and left unchanged.
        if (!(vectorDrawable instanceof VectorDrawable)) {
            k_2.f("VSeekbarUtil", "not VectorDrawable");
        } else {
            VectorDrawable vectorDrawable1 = (VectorDrawable)vectorDrawable;

            try {
                // The lookup handle is fetched on every call. A null target or a failed call ends
                // the loop, and entries applied before it keep their new colors.
                Method getTargetByName = VectorDrawable.class.getDeclaredMethod("getTargetByName", new Class[]{String.class});
                getTargetByName.setAccessible(true);
                Iterator iterator = colorMap.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = (Map.Entry)iterator.next();
                    Object targetNode = getTargetByName.invoke(vectorDrawable1, new Object[]{entry.getKey()});
                    Method setFillColor = targetNode.getClass().getDeclaredMethod("setFillColor", new Class[]{Integer.TYPE});
                    setFillColor.setAccessible(true);
                    setFillColor.invoke(targetNode, new Object[]{entry.getValue()});
                }
            } catch (Exception e) {
                k_2.f("VSeekbarUtil", "getSvgAfterFillColor:" + e.getMessage());
            }

        }
    }

    static {
        // Values from e_2.systemDpToPx for 6, 8 and 40, fixed once when the class loads.
        smallPaddingPx = e_2.systemDpToPx(6);
        mediumPaddingPx = e_2.systemDpToPx(8);
        largePaddingPx = e_2.systemDpToPx(40);
    }

    /**
     * The comparison is strict: with above set to 13.0, a merged ROM version of exactly 13.0
     * returns false. Any version returns false when vigourSupported is false.
     */
    public static boolean isVigourAboveVersion(Context context, float above) {
        return vigourSupported && WallpaperUtils.getMergedRomVersion(context) > above;
    }

}
