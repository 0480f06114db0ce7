/*
 * Acts as a list selector built on a two-layer LayerDrawable: layer 0 is a background, a
 * RippleDrawable only when usesRippleStyle is false and the ROM is not vos, and layer 1 is an l_2
 * highlight layer. Presses are painted over the layers in draw: onStateChange decides whether the
 * selector is active, setSelectorActive starts a SelectorOpacityHelper fade-in through startFadeIn
 * or, on release, moves that helper into activeEffects with a fade-out, and draw fills the bounds
 * with pressColor at each helper's state alpha. Colours arrive from the SystemColorListener
 * registered in the constructor, which calls setPressColor and writes highlightColor.
 * highlightBackgroundInternal separately fades layer 1 to about 15% alpha of highlightColor and
 * back using the Highlight listeners. The ripple is kept in a static field, so setPressColor on
 * any instance retints the most recently built one.
 */
package app.selector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.j_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.l_2;
import com.torviria.core.utils.p_2;

import app.log.WallpaperUtils;
import app.task.DelayedAction;
import text.StringConcat;
import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.box.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class VivoListSelectorDrawable extends LayerDrawable {
    /**
     * Read once from k_2.a when the class loads, while setSelectorActive checks k_2.a directly.
     */
    public static final boolean debugEnabled = k_2.a;
    /**
     * Holds the result of the latest isVosRomSystem call from any instance, and onStateChange
     * reads it without recomputing.
     */
    public static Boolean vosRom = false;
    public static final List<String> animatorScaleSettingKeys;
    /**
     * The ripple from the most recent createBackgroundDrawable call, and setPressColor retints it
     * for whichever instance calls.
     */
    public static RippleDrawable rippleDrawable;
    /**
     * Always true, and onStateChange needs it for selected or activated states to count.
     */
    public final boolean rippleEnabled;
    /**
     * Whether the press overlay should show, and setVisible restarts the fade-in from it when the
     * drawable becomes visible again.
     */
    public boolean selectorActive;
    public final ColorStateList baseColor;
    public ColorStateList pressColor;
    public ColorStateList highlightColorList;
    /**
     * Alpha of the colour that setPressColor picks, used as the fade-in target and the fade-out
     * start.
     */
    public int pressAlpha = 0;
    /**
     * Written by SystemColorListener, and highlightBackgroundInternal keeps only its RGB bits.
     */
    public int highlightColor;
    /**
     * Made lazily by draw or setColorFilter with anti-aliasing and fill style, and shared by every
     * overlay rectangle.
     */
    public Paint paint;
    public Bitmap centerBitmap;
    public final int noIndex;
    /**
     * Released effects still fading out, allocated with 10 slots on first release and compacted in
     * draw, while startFadeIn starts nothing once 10 are held.
     */
    public RippleEffect[] activeEffects;
    public int activeEffectCount;
    /**
     * Effect for the current press, null when the selector is inactive, and moved into
     * activeEffects on release.
     */
    public SelectorOpacityHelper rippleEffect;
    public final Context context;
    public final boolean stateTracking;
    public final boolean hoverAllowed;
    public final boolean hoverSupported;
    public int highlightStartColor;
    public int highlightEndColor;
    /**
     * Set to layer 1 by highlightBackgroundInternal, and the animator listeners write into it.
     */
    public l_2 highlightDrawable;
    public AnimatorSet highlightAnimator;
    /**
     * Main-looper handler that runs the delayed action posted when animations are disabled.
     */
    public final Handler handler;

    public VivoListSelectorDrawable(Context context) {
        // Picks the base colour resource by ROM version support and the overseas flag under ripple
        // style, and otherwise by whether the ROM is vos.
        this(context, WallpaperDisplayHelper.getColorSafe(context,
                usesRippleStyle(context)
                        ? WallpaperUtils.isRomVersionSupported(WallpaperUtils.getMergedRomVersion(context)) && !com.torviria.core.utils.f_2.isOverseas() ? R.color.system_color_listener_off_setkey : R.color.system_color_listener_off_setkey_2
                        : isVosRomSystem(context) ? R.color.vivo_list_selector_drawable_uses_ripple_style_2 : R.color.vivo_list_selector_drawable_uses_ripple_style));
    }

    /**
     * Static because the constructor needs the background before its own fields exist, inside the
     * super call.
     */
    private static Drawable createBackgroundDrawable(Context context, ColorStateList color) {
        Drawable bg = new ColorDrawable();
        if (!usesRippleStyle(context)) {
            if (isVosRomSystem(context)) {
                k_2.b("vclickdrawable_7.0.0.10", "isVos6");
            } else {
                k_2.b("vclickdrawable_7.0.0.10", " not isVos6");
                // The ripple is tinted with the base colour and masked by a ColorDrawable, and
                // storing it in the static field lets setPressColor retint it later.
                RippleDrawable rippleDrawable = new RippleDrawable(color, null, new ColorDrawable(-1));
                bg = rippleDrawable;
                VivoListSelectorDrawable.rippleDrawable = rippleDrawable;
            }
        }

        return bg;
    }

    public VivoListSelectorDrawable(Context context, int color) {
        super(new Drawable[]{createBackgroundDrawable(context, ColorStateList.valueOf(color)), new l_2(0)});
        ColorStateList colorList = ColorStateList.valueOf(color);
        this.rippleEnabled = true;
        this.selectorActive = false;
        this.pressColor = ColorStateList.valueOf(-855310);
        this.highlightColorList = ColorStateList.valueOf(0);
        this.noIndex = -1;
        this.activeEffectCount = 0;
        this.stateTracking = true;
        this.hoverAllowed = true;
        this.hoverSupported = true;
        this.highlightStartColor = 0;
        this.highlightEndColor = 0;
        // This is not the layer-1 object passed to super, and highlightBackgroundInternal replaces
        // it with the real layer 1 before any use.
        this.highlightDrawable = new l_2(0);
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        if (colorList == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        } else {
            this.baseColor = colorList;
            // baseColor, context and hoverAllowed are all set above, so the listener finds them
            // set whenever it is called.
            p_2.i(context, true, new SystemColorListener(this, context), 0);
            k_2.b("vclickdrawable_7.0.0.10", "vclickdrawable_7.0.0.10");
        }
    }

    /**
     * Prefers the vivo resource color_list_item_background_highlight when j_2.e holds and the id
     * is valid, and otherwise falls back to a local colour chosen by ROM version.
     */
    public static int resolveDefaultColor(VivoListSelectorDrawable drawable) {
        int colorId = 0;

        if (j_2.e(drawable.context)) {
            colorId = WallpaperDisplayHelper.getResourceId(drawable.context, "color_list_item_background_highlight", "color", "vivo");
        }

        if (!WallpaperDisplayHelper.isValidResId(colorId)) {
            float version;
            version = WallpaperUtils.getMergedRomVersion(drawable.context);
            // Example: a merged version of 14.5 uses vivo_list_selector_drawable_color_id, while
            // 15.0 and above use the _2 resource.
            if (version >= 15.0F) {
                colorId = R.color.vivo_list_selector_drawable_color_id_2;
            } else  {
                colorId = R.color.vivo_list_selector_drawable_color_id;
            }
        }

        return WallpaperDisplayHelper.getColorSafe(drawable.context, colorId);
    }

    public static int getCentralPixelColor(VivoListSelectorDrawable drawable, Bitmap bmp) {
        int pixelValue;
        // Rounds half the size, so a 5x5 bitmap is sampled at (3, 3) because Math.round(2.5) is 3.
        int centerX = Math.round((float)bmp.getWidth() / 2.0F);
        int centerY = Math.round((float)bmp.getHeight() / 2.0F);

        try {
            pixelValue = bmp.getPixel(centerX, centerY);
        } catch (Exception e) {
            // setViewDefaultColor catches this exception and falls back to a resource colour.
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }

        if (debugEnabled) {
            k_2.h("vclickdrawable_7.0.0.10", "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixelValue));
        }

        return pixelValue;
    }

    /**
     * True whenever f_2.isOverseas() is false; when it is true, only for merged ROM versions above 6.
     */
    public static boolean usesRippleStyle(Context context) {
        if (!com.torviria.core.utils.f_2.isOverseas()) {
            return true;
        } else {
            return com.torviria.core.utils.f_2.isOverseas() && WallpaperUtils.getMergedRomVersion(context) > 6.0F;
        }
    }

    public static boolean isVosRomSystem(Context context) {
        float romVersion = WallpaperUtils.getMergedRomVersion(context);
        String osName = WallpaperUtils.getRomOsName();
        // A null OS name gives false because the literal is the receiver of equalsIgnoreCase.
        boolean isVos = romVersion > 5.0F && "vos".equalsIgnoreCase(osName);
        vosRom = isVos;
        return isVos;
    }

    // Fades the highlight layer in and back out, or shows it briefly when animations are disabled
    /**
     * The recycler view's name for highlightBackgroundInternal.
     */
    public final boolean startHighlightAnimation() {
        return highlightBackgroundInternal();
    }

    public final boolean highlightBackgroundInternal() {
        int color = this.highlightColor;
        // The start alpha is 0 and the end alpha is (int) 38.25 = 38, about 15% of 255, so
        // highlightColor's own alpha is dropped. Example: 0x80336699 gives a start of 0x00336699
        // and an end of 0x26336699.
        int startAlpha = Math.min(255, Math.max(0, (int) 0.0F)) << 24;
        int rgb = color & 0xffffff;
        this.highlightStartColor = startAlpha + rgb;
        this.highlightEndColor = (Math.min(255, Math.max(0, (int) 38.25F)) << 24) + rgb;
        Drawable drawable = this.getDrawable(1);
        // Layer 1 is read again on each call because setHighlightColor may have replaced it, and a
        // layer that is not l_2 leaves null, so the method returns false.
        this.highlightDrawable = drawable instanceof l_2 ? (l_2) drawable : null;
        boolean animatorDurationScaleDisable = true;
        // Animations count as disabled only when all three scale settings are 0 or below, and a
        // missing setting reads as 1.0.
        for (String key : animatorScaleSettingKeys) {
            if (Settings.Global.getFloat(this.context.getContentResolver(), key, 1.0F) > 0.0F) {
                animatorDurationScaleDisable = false;
                break;
            }
        }

        if (debugEnabled) {
            k_2.b("vclickdrawable_7.0.0.10",
                    StringConcat.builderOf("highlightBackgroundInternal: animatorDurationScaleDisable = ", ";mHighlightColorStart = ",
                    animatorDurationScaleDisable).append(this.highlightStartColor).append(";mHighlightColorEnd = ")
                    .append(this.highlightEndColor).append(";mColorDrawale = ").append(this.highlightDrawable).toString());
        }

        l_2 highlight = this.highlightDrawable;
        if (highlight == null) {
            return false;
        }

        if (animatorDurationScaleDisable) {
            // With animations off, layer 1 jumps straight to the end colour, and a DelayedAction
            // runs on the main handler 700 ms later.
            highlight.b(this.highlightEndColor);
            this.setHighlightDrawable(this.highlightDrawable);
            DelayedAction resetAction = new DelayedAction(6, this);
            this.handler.postDelayed(resetAction, 700L);
            return true;
        }

        // Each half lasts 350 ms with its own curve and the two play back to back, so one
        // highlight takes 700 ms, the same as the delay on the no-animation path.
        PathInterpolator fadeInInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 0.1F);
        Animator[] animators = new Animator[2];
        ValueAnimator fadeIn = ValueAnimator.ofArgb(this.highlightStartColor, this.highlightEndColor);
        animators[0] = fadeIn;
        fadeIn.setInterpolator(fadeInInterpolator);
        fadeIn.setDuration(350L);
        fadeIn.addUpdateListener(new HighlightUpdateListener(this, 0));
        fadeIn.addListener(new HighlightAnimatorListener(this, 0));
        PathInterpolator fadeOutInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
        ValueAnimator fadeOut = ValueAnimator.ofArgb(this.highlightEndColor, this.highlightStartColor);
        animators[1] = fadeOut;
        fadeOut.setInterpolator(fadeOutInterpolator);
        fadeOut.setDuration(350L);
        fadeOut.addUpdateListener(new HighlightUpdateListener(this, 1));
        fadeOut.addListener(new HighlightAnimatorListener(this, 1));
        this.highlightAnimator = new AnimatorSet();
        this.highlightAnimator.playSequentially(animators);
        this.highlightAnimator.start();
        return true;
    }

    @Override
    public final int getOpacity() {
        return -3;
    }

    @Override
    public final void getOutline(Outline outline) {
        // The outline is a zero-radius rectangle over the bounds, with alpha scaled to 0..1, so
        // 255 gives 1.0.
        outline.setRoundRect(this.getBounds(), 0.0F);
        outline.setAlpha((float)this.getAlpha() / 255.0F);
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        // Hiding steps and drops the current effect and clears every released one, so nothing
        // resumes when the drawable shows again.
        if (!visible) {
            if (this.rippleEffect != null) {
                this.rippleEffect.step();
                this.rippleEffect = null;
                this.selectorActive = false;
            }

            this.resetEffects();
        } else if (changed) {
            if (this.selectorActive) {
                this.startFadeIn();
            }

            this.jumpToCurrentState();
        }

        return changed;
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    public final boolean onStateChange(int[] state) {
        boolean isPressed = false;
        boolean isHovered = false;
        boolean isSelected = false;
        boolean isActivated = false;
        int count = state.length;
        boolean enable = false;
        boolean isFocused = false;
        for(int i = 0; i<count; i++) {
            int stateAttr = state[i];
            if (stateAttr == android.R.attr.state_enabled) {
                enable = true;
            } else {
                if (stateAttr == android.R.attr.state_focused) {
                    isFocused = true;
                } else if (stateAttr == android.R.attr.state_pressed) {
                    isPressed = true;
                } else if (stateAttr == android.R.attr.state_hovered) {
                    // A hover counts only when hoverSupported is set.
                    isHovered = this.hoverSupported;
                } else if (stateAttr != android.R.attr.state_selected && stateAttr != android.R.attr.state_active) {
                    if (stateAttr == android.R.attr.state_activated) {
                        isActivated = true;
                    }
                } else {
                    isSelected = true;
                }
            }
        }

        if (debugEnabled) {
            k_2.b("vclickdrawable_7.0.0.10", "enabled:" + enable + " focused:" + isFocused + " pressed:" + isPressed + " hovered:" + isHovered + " selected:" + isSelected + " activated:" + isActivated + " color:" + Integer.toHexString(this.pressColor.getColorForState(this.getState(), -855310)));
        }

        if (this.stateTracking) {
            boolean useRipple = usesRippleStyle(this.context);
            boolean rippleOn = this.rippleEnabled;
            boolean active;
            // In this case layer 0 is the RippleDrawable from createBackgroundDrawable and gets
            // the state through super.onStateChange, so a press alone does not activate the
            // overlay here. Example: {enabled, pressed} activates only on the other branch, while
            // {enabled, selected} activates on both because rippleEnabled is true.
            if (!useRipple && !vosRom) {
                active = enable && isHovered || enable && isSelected && rippleOn || enable && isActivated && rippleOn;
            } else {
                active = enable && isPressed || enable && isHovered || enable && isSelected && rippleOn || enable && isActivated && rippleOn;
            }

            this.setSelectorActive(active);
        }

        // The LayerDrawable super call passes the state to both layers and reports whether any of
        // them changed.
        return super.onStateChange(state);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
        }
        // The filter reaches only the overlay paint, because super.setColorFilter is never called,
        // so the layers stay unfiltered.
        this.paint.setColorFilter(colorFilter);
        super.invalidateSelf();
    }

    public final void setSelectorActive(boolean active) {
        if (k_2.a) {
            androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(new StringBuilder().append(this).append(" setSelectorActive active=")
                    .append(active).append(",mSelectorActive="), this.selectorActive, "vclickdrawable_7.0.0.10");
        }

        // Only a real change does anything, so repeated calls with the same value start no new
        // animation.
        if (this.selectorActive != active) {
            this.selectorActive = active;
            if (active) {
                this.startFadeIn();
            } else if (this.rippleEffect != null) {
                if (this.activeEffects == null) {
                    this.activeEffects = new RippleEffect[10];
                }

                this.activeEffects[this.activeEffectCount++] = this.rippleEffect;
                SelectorOpacityHelper self = this.rippleEffect;
                // Fades the released effect from pressAlpha down to 0, and it keeps drawing from
                // activeEffects until it reports finished.
                ObjectAnimator animator = ObjectAnimator.ofInt(self, SelectorOpacityHelper.OPACITY_PROPERTY, new int[]{self.owner.pressAlpha, 0});
                SelectorOpacityHelper.configureOpacityAnimator(animator, false);
                animator.addListener(self.handler);
                // A release within 100 ms of the press delays the fade-out by the rest of those
                // 100 ms. Example: a release after 30 ms gives a 70 ms delay, while 0 ms, or 100
                // ms or more, gives none.
                long elapsed = AnimationUtils.currentAnimationTimeMillis() - self.startTime;
                if (elapsed <= 0L || elapsed >= 100L) {
                    elapsed = 0L;
                } else {
                    elapsed = 100L - elapsed;
                }

                animator.setStartDelay(elapsed);
                animator.start();
                self.animators.add(animator);
                this.rippleEffect = null;
            }
        }

    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The current and released effects are invalidated through their owners as well as this
        // drawable, so the overlays repaint at the new bounds.
        if (this.rippleEffect != null) {
            this.rippleEffect.owner.refreshDrawable();
        }

        if (this.activeEffectCount > 0) {
            RippleEffect[] activeEffects = this.activeEffects;
            int activeEffectCount = this.activeEffectCount;

            for (int i = 0; i < activeEffectCount; i++) {
                ((SelectorOpacityHelper) activeEffects[i]).owner.refreshDrawable();
            }
        }

        super.invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layers draw first, so the press overlays paint over them.
        super.draw(canvas);
        RippleEffect[] activeEffects = this.activeEffects;
        int activeEffectCount = this.activeEffectCount;
        int index = 0;

        int keptCount;
        // Compacts activeEffects in place and keeps unfinished effects in order. Example: with a
        // count of 3 and the middle one finished, the array becomes [a, c], slot 2 is set to null
        // and the count drops to 2.
        for (keptCount = 0; index < activeEffectCount; ++index) {
            RippleEffect activeEffect = activeEffects[index];
            if (!(activeEffect.finished)) {
                activeEffects[keptCount] = activeEffect;
                ++keptCount;
            }
        }

        for (int n = keptCount; n < activeEffectCount; n++) {
            activeEffects[n] = null;
        }

        this.activeEffectCount = keptCount;
        if (this.rippleEffect != null || keptCount > 0) {
            if (this.paint == null) {
                this.paint = new Paint();
                this.paint.setAntiAlias(true);
                this.paint.setStyle(Paint.Style.FILL);
            }

            // All overlays share the press colour for the current state, falling back to a fixed
            // default, and only the alpha differs per effect.
            int pressedColor = this.pressColor.getColorForState(this.getState(), -855310);
            Paint paint = this.paint;
            paint.setColor(pressedColor);
            // Released effects paint before the current one, so the live press ends on top.
            if (keptCount > 0) {
                activeEffects = this.activeEffects;

                for (int a = 0; a < keptCount; ++a) {
                    SelectorOpacityHelper g = (SelectorOpacityHelper) activeEffects[a];
                    g.removeFinished();
                    paint.setAlpha(g.state);
                    canvas.drawRect(g.owner.getBounds(), paint);
                }
            }

            if (this.rippleEffect != null) {
                SelectorOpacityHelper self = this.rippleEffect;
                self.removeFinished();
                paint.setAlpha(self.state);
                canvas.drawRect(self.owner.getBounds(), paint);
            }
        }
    }

    @Override
    public final void jumpToCurrentState() {
        super.jumpToCurrentState();
        // Steps the current effect but keeps it in rippleEffect, unlike setVisible(false), which
        // drops it.
        SelectorOpacityHelper self = this.rippleEffect;
        if (self != null) {
            self.step();
        }

        this.resetEffects();
    }

    public final void setHighlightColor(ColorStateList colorList) {
        this.highlightColorList = colorList;
        int defaultColor = colorList.getDefaultColor();
        l_2 highlightLayer = null;
        l_2 backgroundLayer;
        // A zero default colour sets layer 0 to null, and any other colour reuses an l_2 already
        // in layer 0 or builds one.
        if (defaultColor == 0) {
            backgroundLayer = null;
        } else {
            Drawable drawable = this.getDrawable(0);
            if (drawable instanceof l_2) {
                backgroundLayer = (l_2) drawable;
            } else {
                backgroundLayer = null;
            }

            // The background from the constructor is not an l_2, so the first call with a non-zero
            // colour replaces it with a new one.
            if (backgroundLayer == null) {
                backgroundLayer = new l_2(this.highlightColorList.getDefaultColor());
                backgroundLayer.b = false;
                backgroundLayer.c = false;
                backgroundLayer.d = false;
                backgroundLayer.e = false;
                backgroundLayer.invalidateSelf();
            } else {
                backgroundLayer.a = 0;
                backgroundLayer.invalidateSelf();
                backgroundLayer.b(this.highlightColorList.getDefaultColor());
                backgroundLayer.b = false;
                backgroundLayer.c = false;
                backgroundLayer.d = false;
                backgroundLayer.e = false;
                backgroundLayer.invalidateSelf();
            }
        }

        this.setDrawable(0, backgroundLayer);
        // Layer 1 is either built as l_2(0) or reused after b(0), whatever the list's colour.
        Drawable drawable = this.getDrawable(1);
        if (drawable instanceof l_2) {
            highlightLayer = (l_2) drawable;
        }

        if (highlightLayer == null) {
            highlightLayer = new l_2(0);
            highlightLayer.b = false;
            highlightLayer.c = false;
            highlightLayer.d = false;
            highlightLayer.e = false;
            highlightLayer.invalidateSelf();
        } else {
            highlightLayer.a = 0;
            highlightLayer.invalidateSelf();
            highlightLayer.b(0);
            highlightLayer.b = false;
            highlightLayer.c = false;
            highlightLayer.d = false;
            highlightLayer.e = false;
            highlightLayer.invalidateSelf();
        }

        // Layer 1 may be a new object now, which is why highlightBackgroundInternal reads it again
        // instead of trusting highlightDrawable.
        this.setDrawable(1, highlightLayer);
        super.invalidateSelf();
    }

    public final void setPressColor(ColorStateList colorList) {
        if (colorList == null) {
            throw new IllegalArgumentException("color cannot be null");
        } else {
            this.pressColor = colorList;
            // pressAlpha is the alpha of the colour the list gives for that one-state set, or of
            // its default colour when no entry matches. Example: 0x33000000 gives 51.
            int pressedColor = colorList.getColorForState(new int[]{16842919}, colorList.getDefaultColor());
            this.pressAlpha = Color.alpha(pressedColor);
            if (debugEnabled) {
                k_2.b("vclickdrawable_7.0.0.10", "pressColor:" + Integer.toHexString(pressedColor) + "  mPressAlpha:" + this.pressAlpha + " this:" + this);
            }

            Drawable ripple = VivoListSelectorDrawable.rippleDrawable;
            if (ripple != null) {
                // The ripple takes both the new alpha and the new colour list, so all instances
                // retint the same shared ripple.
                ripple.setAlpha(this.pressAlpha);
                VivoListSelectorDrawable.rippleDrawable.setColor(colorList);
            }

            super.invalidateSelf();
        }
    }

    @Override
    public final void inflate(Resources resources, XmlPullParser parser, AttributeSet set, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        int[] attrs = SelectorAttrs.attrs;
        TypedArray array;
        // Without a theme, the attribute is resolved from the resources alone.
        if (theme == null) {
            array = resources.obtainAttributes(set, attrs);
        } else {
            array = theme.obtainStyledAttributes(set, attrs, 0, 0);
        }

        super.setPaddingMode(1);
        super.inflate(resources, parser, set, theme);
        // Index 0 is list_selector_drawable, the only entry in SelectorAttrs.attrs. The field is
        // assigned directly, so pressAlpha and the shared ripple keep their values until
        // setPressColor runs.
        ColorStateList colorStateList = array.getColorStateList(0);
        if (colorStateList != null) {
            this.pressColor = colorStateList;
        }

        array.recycle();
    }

    public final void setHighlightDrawable(Drawable drawable) {
        // The highlight listeners call this with the same object on every frame just to force a
        // redraw.
        this.setDrawable(1, drawable);
        super.invalidateSelf();
    }

    public final void startFadeIn() {
        // Starts nothing once 10 released effects are held, which is the capacity of
        // activeEffects.
        if (this.activeEffectCount < 10) {
            if (this.rippleEffect == null) {
                this.rippleEffect = new SelectorOpacityHelper(this);
            }

            RippleEffect effect = this.rippleEffect;
            effect.owner.refreshDrawable();
            SelectorOpacityHelper helper = this.rippleEffect;
            // setSelectorActive measures its 100 ms minimum from this start time.
            helper.startTime = AnimationUtils.currentAnimationTimeMillis();
            ArrayList animators = helper.animators;

            // Cancels any animators left on a reused effect, so the new fade-in does not run next
            // to an old one.
            for (int i = 0; i < animators.size(); ++i) {
                ((Animator) animators.get(i)).cancel();
            }

            animators.clear();
            // Fades from 0 up to pressAlpha, so with a pressAlpha of 0 the overlay stays
            // invisible.
            ObjectAnimator animator = ObjectAnimator.ofInt(helper, SelectorOpacityHelper.OPACITY_PROPERTY, new int[]{0, helper.owner.pressAlpha});
            SelectorOpacityHelper.configureOpacityAnimator(animator, true);
            animator.start();
            animators.add(animator);
        }
    }

    public final void resetEffects() {
        int activeEffectCount = this.activeEffectCount;
        RippleEffect[] activeEffects = this.activeEffects;

        // activeEffects is null until the first release, but the count is then 0, so the loop is
        // skipped and the fill is guarded.
        for (int i = 0; i < activeEffectCount; i++) {
            activeEffects[i].step();
        }

        if (activeEffects != null) {
            Arrays.fill(activeEffects, 0, activeEffectCount, null);
        }

        this.activeEffectCount = 0;
        this.refreshDrawable();
    }

    public final void refreshDrawable() {
        super.invalidateSelf();
    }

    static {
        // The three Settings.Global animation scales that highlightBackgroundInternal checks to
        // choose between animating and jumping.
        animatorScaleSettingKeys = Arrays.asList(new String[]{"window_animation_scale", "transition_animation_scale", "animator_duration_scale"});
    }
}
