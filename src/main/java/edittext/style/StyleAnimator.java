/*
 * Drives the look of one VEditText: it builds an EditTextStyle with defaults, installs a
 * StrokeDrawable around an l_2 render as the view background, and animates the stroke, solid and
 * cursor colors. applyBackground reads the style's getters once to build the drawable.
 * animateColors runs a single reusable ValueAnimator whose two float properties go from 1 through
 * 0 to -1, and both listeners turn each value into colors through applyColors. Unless the persist
 * flag is set, applyColors also stores these colors in the style, so a later applyBackground
 * rebuilds with them. Stroke and solid changes reach only a drawable that applyBackground has
 * already installed.
 */
package edittext.style;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import interpolator.AlphaInterpolator;
import com.bumptech.glide.c_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.l_2;
import com.torviria.core.utils.p_2;
import com.torviria.core.utils.t_2;

import java.util.ArrayList;

public final class StyleAnimator {
    public final EditTextStyle styleState;

    public final StateHolder strokeState;
    public final StateHolder solidState;
    public final StateHolder cursorState;
    public final StateHolder backgroundState;
    public final StateHolder hintState;
    public final VEditText host;
    public final Context context;
    /**
     * Created by the first animateColors call and reused for every later call.
     */
    public ValueAnimator colorAnimator;
    public Interpolator interpolator;
    /**
     * animateColors uses this only when animating; otherwise the duration is 0.
     */
    public long duration;

    public StyleAnimator(VEditText host) {
        this.host = host;
        this.context = host.getContext();
        if (this.interpolator == null) {
            float versionName = f_2.getRomVersion();
            // Above version 7 for overseas builds, or above 16 otherwise, an AlphaInterpolator
            // supplies its own duration after prepare(). Older versions get a cubic path curve
            // with a fixed 250 ms.
            if (f_2.isOverseas() ? versionName > 7.0d : versionName > 16.0d) {
                AlphaInterpolator alphaInterpolator = new AlphaInterpolator(0.3f, 0.0f);
                this.interpolator = alphaInterpolator;
                alphaInterpolator.prepare();
                this.duration = (long) ((AlphaInterpolator) this.interpolator).getDuration();
            } else {
                this.interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
                this.duration = 250L;
            }
        }
        EditTextStyle style = new EditTextStyle(host.getContext());
        boolean coreFlag = p_2.a;
        // The defaults are transparent color resources, -1 widths, no hidden sides, and MIN_VALUE
        // padding values that make applyInset use the view's padding.
        style.enabled = true;
        style.mode = 0;
        style.strokeWidth = -1;
        style.strokeWidthAlt = -1;
        style.gravityFlags = 0;
        style.strokeColorAttr = android.R.color.transparent;
        style.strokeColorRes = android.R.color.transparent;
        style.solidColorRes = android.R.color.transparent;
        style.paddingStartOverride = Integer.MIN_VALUE;
        style.paddingEndOverride = Integer.MIN_VALUE;
        style.insetsApplied = false;
        this.styleState = style;
        this.strokeState = new StateHolder(host.getContext());
        this.solidState = new StateHolder(host.getContext());
        this.cursorState = new StateHolder(host.getContext());
        this.backgroundState = new StateHolder(host.getContext());
        this.hintState = new StateHolder(host.getContext());
    }

    /**
     * z is the persist flag: when true, colors reach the drawable and cursor but are not stored in
     * the style. Each array holds a start color at index 0 and an end color at index 1; arrays
     * with fewer than two entries are skipped.
     */
    public static void applyColors(StyleAnimator animator, boolean z, float strokeColorAlpha, float solidColorAlpha, Integer[] strokeColors,
                                   Integer[] solidColors, Integer[] cursorColors) {
        EditTextStyle editTextStyle = animator.styleState;
        if ((strokeColors == null ? 0 : strokeColors.length) >= 2) {
            int strokeColorStart = strokeColors[0];
            int strokeColorEnd = strokeColors[1];
            // Positive progress pairs the value with the start color, and negative progress pairs
            // its negation with the end color; exactly 0 takes the end branch. For example, -0.6
            // gives t_2.a(0.6, end).
            ColorStateList valueOf = ColorStateList.valueOf(strokeColorAlpha > 0.0f ? t_2.a(strokeColorAlpha, strokeColorStart) : t_2.a(-strokeColorAlpha, strokeColorEnd));
            if (!z) {
                // Stored so that getSolidColor returns it on the next applyBackground.
                editTextStyle.strokeColorList = valueOf;
            }
            // setStroke does nothing unless a ready l_2 background exists.
            editTextStyle.setStroke(editTextStyle.getStrokeWidth(), valueOf);
        }

        if ((solidColors == null ? 0 : solidColors.length) >= 2) {
            int solidColorStart = solidColors[0];
            int solidColorEnd = solidColors[1];

            int solidColor = solidColorAlpha > 0.0f ? t_2.a(solidColorAlpha, solidColorStart) : t_2.a(-solidColorAlpha, solidColorEnd);
            if (!z) {
                // Stored so that getStrokeColor returns it on the next rebuild.
                editTextStyle.solidColorOverride = solidColor;
            }

            StrokeDrawable drawable = editTextStyle.getBackgroundDrawable();
            l_2 render = null;
            if (drawable != null) {
                Drawable innerDrawable = drawable.getDrawable();
                if (innerDrawable instanceof l_2) {
                    render = (l_2) innerDrawable;
                }
            }
            if (render != null) {
                render.mutate();
                ColorStateList colorStateList = c_2.colorStatesFadedWhenDisabled(solidColor);
                // The solid color goes into render.f, the same field applyBackground fills from
                // getStrokeColor.
                render.f = colorStateList;
                render.a();
                render.invalidateSelf();
            }
        }

        if ((cursorColors == null ? 0 : cursorColors.length) >= 2) {
            int cursorColorStart = cursorColors[0];
            int cursorColorEnd = cursorColors[1];
            // The cursor follows the stroke progress value, not the solid one.
            int cursorColor = strokeColorAlpha > 0.0f ? t_2.a(strokeColorAlpha, cursorColorStart) : t_2.a(-strokeColorAlpha, cursorColorEnd);
            animator.host.setEditTextCursorDrawableTint(ColorStateList.valueOf(cursorColor));
        }
    }

    /**
     * Acts only when the style is ready, and holds the style's monitor while it builds and
     * installs the drawable.
     */
    public final void applyBackground() {
        EditTextStyle style = this.styleState;

        VEditText editText = this.host;
        synchronized (style) {
            if (style.isReady()) {
                int cornerRadius = style.getCornerRadius();
                // The radius uses the resolved getCornerRadius, and p and q take the raw
                // strokeWidth fields. i, l and f take the solid-color getter, the effective width
                // and the stroke-color getter.
                l_2 render = new l_2(0);
                render.a = cornerRadius;
                render.invalidateSelf();

                int strokeWidth = style.strokeWidth;
                int strokeWidthAlt = style.strokeWidthAlt;
                render.p = strokeWidth;
                render.q = strokeWidthAlt;
                render.invalidateSelf();

                int strokeWidth2 = style.getStrokeWidth();
                render.i = style.getSolidColor();
                render.l = strokeWidth2;
                render.a();
                render.invalidateSelf();

                ColorStateList strokeColor = style.getStrokeColor();
                render.f = strokeColor;
                render.a();
                render.invalidateSelf();
                StrokeDrawable strokeDrawable = new StrokeDrawable(render, 0, 0, 0, 0);
                // Gravity 3 sets both bits, so StrokeDrawable.draw shrinks the clip on both axes
                // for hidden sides.
                strokeDrawable.gravity = 3;
                strokeDrawable.strokeRect = new StrokeRect();
                strokeDrawable.insetRect = new Rect();
                // The helper fields are filled right after construction, because updateBounds and
                // draw use them without null checks.
                strokeDrawable.radii = new float[8];
                strokeDrawable.clipPath = new Path();
                style.backgroundDrawable = strokeDrawable;
                strokeDrawable.gravity = 3;
                strokeDrawable.invalidateSelf();
                StrokeDrawable strokeDrawable2 = style.backgroundDrawable;
                // For example, a gravityFlags value of 5 hides the top and bottom.
                boolean hideLeft = (style.gravityFlags & 8) != 0;
                boolean hideTop = (style.gravityFlags & 4) != 0;
                boolean hideRight = (style.gravityFlags & 2) != 0;
                boolean hideBottom = (style.gravityFlags & 1) != 0;
                StrokeRect strokeRect = strokeDrawable2.strokeRect;
                strokeRect.hideLeft = hideLeft;
                strokeRect.hideTop = hideTop;
                strokeRect.hideRight = hideRight;
                strokeRect.hideBottom = hideBottom;
                // Until setBackground makes the view this drawable's callback, updateBounds
                // returns early, so these calls only store values.
                strokeDrawable2.updateBounds();
                strokeDrawable2.invalidateSelf();

                style.backgroundDrawable.setRadius(cornerRadius);

                StrokeDrawable strokeDrawable3 = style.backgroundDrawable;
                int strokeWidth3 = style.getStrokeWidth();
                strokeDrawable3.strokeRect.strokeWidth = strokeWidth3;
                strokeDrawable3.updateBounds();
                strokeDrawable3.invalidateSelf();

                // Setting the background makes the view the callback, so the updateBounds call in
                // applyInset can size the drawable from the view.
                editText.setBackground(style.backgroundDrawable);
                // Pending is cleared before applyInset, which returns early unless the style is
                // ready.
                StateHolder.clearPending(style);

                style.applyInset(editText);
                StateHolder.clearPending(style);
            }
        }
    }

    public final void animateColors(Integer[] strokeColors, Integer[] solidColors, Integer[] cursorColors, boolean animate, boolean isDarkMode) {
        // The animator is created once; the duration follows each call's animate flag.
        if (colorAnimator == null) {
            colorAnimator = new ValueAnimator();
            colorAnimator.setInterpolator(interpolator);
        }
        colorAnimator.setDuration(animate ? duration : 0L);

        // The old listeners are removed so that only the newest color arrays respond.
        colorAnimator.removeAllListeners();
        colorAnimator.removeAllUpdateListeners();
        // isDarkMode is passed through as the persist flag of applyColors.
        colorAnimator.addUpdateListener(new StrokeUpdateListener(this, isDarkMode, strokeColors, solidColors, cursorColors));
        colorAnimator.addListener(new StrokeAnimatorListener(this, isDarkMode, strokeColors, solidColors, cursorColors));

        // Because the listeners were swapped first, the new StrokeAnimatorListener handles this
        // cancel and applies the new start colors.
        if (colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }

        ArrayList<PropertyValuesHolder> values = new ArrayList<>();
        float initialValue = 1.0f;
        // Both properties run 1, 0, -1: the first half pairs with the start colors and the second
        // half with the end colors, since applyColors reads the sign.
        values.add(PropertyValuesHolder.ofFloat("strokeColor", initialValue, 0.0f, -1.0f));
        values.add(PropertyValuesHolder.ofFloat("solidColor", initialValue, 0.0f, -1.0f));
        colorAnimator.setValues(values.size() <= 0 ? null : values.toArray(new PropertyValuesHolder[0]));
        // Builds debug text with each pair's start and end colors in hex, only when k_2.a is true.
        if (k_2.a) {
            StringBuffer stringBuffer = new StringBuffer();
            if (strokeColors != null && strokeColors.length >= 2) {
                stringBuffer.append(" strokeColor = 【" + Integer.toHexString((strokeColors.length > 0 ? strokeColors[0] : 0)) + "，" + Integer.toHexString((1 < strokeColors.length ? strokeColors[1] : 0)) + "】;");
            }

            if (solidColors != null && solidColors.length >= 2) {
                stringBuffer.append(" strokeColor = 【" + Integer.toHexString((solidColors.length > 0 ? solidColors[0] : 0)) + "，" + Integer.toHexString((1 < solidColors.length ? solidColors[1] : 0)) + "】;");
            }
            k_2.b("VEditTextStyleHelper", ":setVbackgroundStrokeSolidColor: " + stringBuffer);
        }

        // start() triggers onAnimationStart, which applies the start colors.
        colorAnimator.start();
    }


}
