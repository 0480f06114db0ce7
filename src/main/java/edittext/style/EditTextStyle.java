/*
 * Holds the settings for one styled text field's background and turns them into colors, widths and
 * radii. The getters resolve color resources by mode and ROM version. applyCornerRadius, setStroke
 * and applyInset edit the installed StrokeDrawable and its inner l_2 render in place. Each method
 * that edits the drawable first checks isReady, so nothing changes until a background exists and
 * the state matches the expected resource. Override fields written by StyleAnimator take
 * precedence over the resource-based colors.
 */
package edittext.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;
import com.bumptech.glide.c_2;
import com.torviria.core.utils.l_2;
import com.torviria.core.utils.p_2;
import com.torviria.core.utils.r_2;
import com.torviria.core.utils.t_2;
import com.vivo.livewallpaper.box.R;

/**
 * Readiness comes from the pending and state fields of StateHolder; StyleAnimator creates one
 * instance and fills in its defaults.
 */
public final class EditTextStyle extends StateHolder {

    public boolean enabled;
    public int mode;
    public int strokeWidth;
    public int strokeWidthAlt;
    /**
     * When enabled, getCornerRadius treats this only as an on/off switch: any positive value
     * yields a resource dimension, and zero or less yields 0.
     */
    public int cornerRadius;

    public int strokeColorRes;
    public int solidColorRes;

    /**
     * Integer.MIN_VALUE makes applyInset take the view's own start padding instead;
     * paddingEndOverride works the same way for the end side.
     */
    public int paddingStartOverride;
    public int paddingEndOverride;
    public int defaultStrokeWidth;

    public int strokeColorAttr;

    /**
     * When non-null, getStrokeWidth returns this instead of defaultStrokeWidth.
     */
    public Integer strokeWidthOverride;
    /**
     * A bit mask read by applyBackground: 8 hides the left stroke, 4 the top, 2 the right and 1
     * the bottom.
     */
    public int gravityFlags;
    /**
     * StyleAnimator.applyColors sets this unless persisting, and getSolidColor then returns it
     * unchanged.
     */
    public ColorStateList strokeColorList;
    /**
     * applyColors sets this unless persisting; when it is present, getStrokeColor uses only this
     * color.
     */
    public Integer solidColorOverride;

    public boolean insetsApplied;

    public StrokeDrawable backgroundDrawable;

    /**
     * applyInset uses this value for both the top and bottom inset.
     */
    public int insetTop;


    public EditTextStyle(Context context) {
        super(context);
    }

    @Override
    public boolean isReady() {
        // Stricter than the base check: state must equal this particular drawable resource id, not
        // merely differ from -1.
        return !this.pending && this.state == R.drawable.edit_text_style_state;
    }

    public void applyOutline(View view) {
        if (!this.enabled || !isReady()) return;

        StrokeDrawable drawable = getBackgroundDrawable();
        // Acts only when the installed render is an l_2 and a positive radius is configured.
        if (drawable == null || !(drawable.getDrawable() instanceof l_2) || cornerRadius <= 0)
            return;

        // Passes the resolved dimension rather than the raw field, so the ROM-specific radius is
        // applied.
        applyCornerRadius(getCornerRadius(), view);
    }

    public int getCornerRadius() {
        int dimensionIndex;
        Context context = (Context) this.context;
        int radius = this.cornerRadius;
        // A non-positive radius means square corners, whatever the other settings are.
        if (radius <= 0) {
            return 0;
        }
        if (!enabled) {
            return radius;
        }
        float version = WallpaperUtils.getMergedRomVersion(context);
        // The first branch covers ROM 15 or later, and also versions up to 14 when no ROM version
        // is reported; every other case uses the second set of four dimensions.
        if (com.torviria.core.utils.f_2.isRom15OrLater(version) || (!com.torviria.core.utils.f_2.hasRomVersion() && version <= 14.0f)) {
            p_2.d();
            int i = p_2.i;
            // p_2.i selects one of four resources: 0, 2 and 3 each have their own, and any other
            // value takes the last one. For example, ROM 15 with p_2.i == 2 gives
            // edit_text_style_dimension_index_3.
            dimensionIndex = i == 0 ? R.dimen.edit_text_style_dimension_index : i == 2 ? R.dimen.edit_text_style_dimension_index_3 : i == 3 ? R.dimen.edit_text_style_dimension_index_4 : R.dimen.edit_text_style_dimension_index_2;
        } else {
            p_2.d();
            int i = p_2.i;
            dimensionIndex = i == 0 ? R.dimen.edit_text_style_dimension_index_7 : i == 2 ? R.dimen.edit_text_style_dimension_index_5 : i == 3 ? R.dimen.edit_text_style_dimension_index_8 : R.dimen.edit_text_style_dimension_index_6;
        }
        return WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, dimensionIndex);
    }

    public StrokeDrawable getBackgroundDrawable() {
        // Returns null while not ready even if a drawable is stored, so every caller skips its
        // work.
        return !isReady() ? null : this.backgroundDrawable;
    }


    /**
     * Whatever its name, applyBackground stores this result in render.f, the same field
     * applyColors writes the solid color into.
     */
    public ColorStateList getStrokeColor() {
        Context context = (Context) this.context;
        // An animated solid override wins over all resource lookups.
        if (this.solidColorOverride != null) {
            return c_2.colorStatesFadedWhenDisabled(this.solidColorOverride);
        }

        int strokeColor = WallpaperDisplayHelper.getColorSafe(context, strokeColorRes);
        int solidColor = WallpaperDisplayHelper.getColorSafe(context, solidColorRes);

        // In mode 2 with a nonzero stroke color, both configured resources are ignored and a fixed
        // color chosen by ROM version is used. A zero stroke color in mode 2 falls through to the
        // checks below.
        if (strokeColor != 0 && this.mode == 2) {
            float mergedRomVersion = WallpaperUtils.getMergedRomVersion(context);

            if (!com.torviria.core.utils.f_2.isRom15OrLater(mergedRomVersion)) {
                return WallpaperUtils.isRomVersionAtLeast(mergedRomVersion) ? c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(context, R.color.edit_text_style_get_stroke_color)) : c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(context, R.color.edit_text_style_get_stroke_color_2));
            }
            return (c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(context, R.color.edit_text_style_get_stroke_color)));
        } else if (solidColor == 0) {
            return c_2.colorStatesFadedWhenDisabled(strokeColor);
        } else {
            // When both colors are set, a five-color list is built with solidColor in the second
            // slot and strokeColor in all the others.
            return t_2.b(strokeColor, solidColor, strokeColor, strokeColor, strokeColor);
        }
    }

    /**
     * The result goes to render.i, the field setStroke writes. An animated strokeColorList returns
     * before any resource is read.
     */
    public ColorStateList getSolidColor() {
        Context context = (Context) this.context;
        if (this.strokeColorList != null) {
            return this.strokeColorList;
        }
        if (hasStrokeColor()) {
            if (this.mode == 2) {
                return c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(context, R.color.edit_text_style_get_solid_color));
            }
            // Outside mode 2, a usable color attribute is turned into a list by colorStatesForRom
            // for the current merged ROM version.
            return c_2.colorStatesForRom(WallpaperUtils.getMergedRomVersion(context), WallpaperDisplayHelper.getColorSafe(context, strokeColorAttr));
        }
        return c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(context, strokeColorAttr));
    }

    public int getStrokeWidth() {
        // Falls back to defaultStrokeWidth, not the strokeWidth field; applyBackground stores that
        // field separately in render.p.
        Integer num = this.strokeWidthOverride;
        return num != null ? num : defaultStrokeWidth;
    }

    public boolean hasStrokeColor() {
        int colorAttr = this.strokeColorAttr;
        // This resource id counts as no stroke color even if it resolves to a nonzero color.
        if (colorAttr == R.color.edit_text_style_get_solid_color) {
            return false;
        }
        return (WallpaperDisplayHelper.getColorSafe((Context) this.context, colorAttr) != 0) && isReady();
    }


    public void applyCornerRadius(int radius, View view) {
        if (enabled && isReady()) {
            StrokeDrawable strokeDrawable = getBackgroundDrawable();
            if (strokeDrawable == null) return;
            Drawable drawable = strokeDrawable.getDrawable();
            if (!(drawable instanceof l_2)) return;

            l_2 render = (l_2) drawable;
            render.mutate();
            render.a = radius;
            render.invalidateSelf();

            strokeDrawable.mutate();
            // Fills all eight radii and recomputes the wrapper bounds.
            strokeDrawable.setRadius(radius);
            PathInterpolator pathInterpolator = t_2.a;
            // A negative radius is clamped to 0, and clipping to the outline is turned on only for
            // a positive radius.
            float[] radiuses = {Math.max(radius, 0.0f)};
            boolean clipToOutline = radiuses[0] > 0.0f;
            Drawable background = view.getBackground();
            // StrokeDrawable extends InsetDrawable, so when the view background is this style's
            // wrapper it unwraps to the inner l_2. A LayerDrawable yields layer 0 only when it has
            // more than one layer, and any other type yields null.
            if (!(background instanceof GradientDrawable) && !(background instanceof l_2)) {
                if (background instanceof InsetDrawable) {
                    background = ((InsetDrawable) background).getDrawable();
                } else if (background instanceof LayerDrawable) {
                    LayerDrawable asLayerDrawable = (LayerDrawable) background;
                    background = asLayerDrawable.getNumberOfLayers() > 1 ? asLayerDrawable.getDrawable(0) : null;
                } else {
                    background = null;
                }
            }
            // Unwrapping can return any drawable, so its type is checked again before use.
            Drawable target = null;
            if ((background instanceof GradientDrawable) || (background instanceof l_2)) {
                target = background;
            }
            if (target instanceof GradientDrawable) {
                ((GradientDrawable) target).setCornerRadius(radiuses[0]);
            } else if (target instanceof l_2) {
                l_2 targetRender = (l_2) target;
                targetRender.a = Math.max(radiuses[0], 0.0f);
                // Besides the radius, four flags are set to true on the target render.
                targetRender.b = true;
                targetRender.c = true;
                targetRender.d = true;
                targetRender.e = true;
                targetRender.invalidateSelf();
            }
            // The outline provider receives the same clamped radius array.
            view.setOutlineProvider(new r_2(radiuses));
            view.setClipToOutline(clipToOutline);
        }
    }

    /**
     * Changes nothing unless the style is ready and the installed render is an l_2.
     */
    public void setStroke(int strokeWidth, ColorStateList color) {
        l_2 l2 = null;
        StrokeDrawable strokeDrawable2 = getBackgroundDrawable();
        if (strokeDrawable2 != null) {
            Drawable drawable = strokeDrawable2.getDrawable();
            if (drawable instanceof l_2) {
                l2 = (l_2) drawable;
            }
        }
        StrokeDrawable strokeDrawable = getBackgroundDrawable();
        if (l2 != null && strokeDrawable != null) {
            l2.mutate();
            l2.i = color;
            l2.l = strokeWidth;
            l2.a();
            l2.invalidateSelf();

            StrokeRect strokeRect = strokeDrawable.strokeRect;
            // A wider stroke also pushes each hidden side further out in updateBounds.
            strokeRect.strokeWidth = strokeWidth;
            strokeDrawable.updateBounds();
            strokeDrawable.invalidateSelf();
        }
    }

    public void applyInset(View view) {
        if (this.backgroundDrawable == null || !isReady()) {
            return;
        }

        // The start and end insets stay 0 unless insetsApplied is set.
        int[] insets = new int[]{0, 0};
        if (this.backgroundDrawable != null && isReady() && this.insetsApplied) {
            int paddingStart = this.paddingStartOverride;
            insets[0] = paddingStart == Integer.MIN_VALUE ? view.getPaddingStart() : paddingStart;

            int paddingEnd = this.paddingEndOverride;
            insets[1] = paddingEnd == Integer.MIN_VALUE ? view.getPaddingEnd() : paddingEnd;
        }
        int left = insets[0];
        int top = this.insetTop;
        int right = insets[1];
        StrokeDrawable strokeDrawable = this.backgroundDrawable;
        // insetTop serves as both the top and bottom inset. For example, a start override of
        // MIN_VALUE with view padding 24, an end override of 8 and insetTop 4 give an inset of
        // (24, 4, 8, 4).
        Rect rect = new Rect(left, top, right, top);
        strokeDrawable.insetRect.set(rect);
        strokeDrawable.updateBounds();
    }
}
