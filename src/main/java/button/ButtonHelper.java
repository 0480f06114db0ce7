/*
 * Builds a button's background as a RippleDrawable. Its content is an InsetDrawable around a
 * two-layer LayerDrawable, with a surface-stroke SheetDrawable at index 0 and the background
 * SheetDrawable at index 1, and a separate SheetDrawable serves as the ripple mask. The public
 * style fields are read when rebuildBackground runs, and updateTint and updateShapeAppearance
 * later push stroke and shape changes into the drawables already built. getShapeDrawable and
 * getStrokeDrawable find drawables purely by layer index, so they depend on the layer order set up
 * in rebuildBackground. Before the first rebuild the getters return null, updateShapeAppearance
 * only stores the model and updateTint does nothing.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.vivo.livewallpaper.box.R;

import colors.ColorStateCache;

import sheet.ShapeAppearanceModel;
import sheet.SheetDrawable;
import sheet.SheetDrawableState;
import sheet.StrokeDrawable;

import app.wallpaper.WallpaperDisplayHelper;

public final class ButtonHelper {
    public final MaterialButton button;
    public PorterDuff.Mode tintMode;
    public boolean useThemeColor;
    public ColorStateList tintList;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public int insetTop;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public boolean initialized;
    public int elevation;
    public boolean checkable;
    public boolean pressed;
    public ShapeAppearanceModel shapeAppearance;
    public int cornerRadius;
    public SheetDrawable maskDrawable;
    public RippleDrawable rippleDrawable;

    public ButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.useThemeColor = false;
        this.initialized = false;
        this.pressed = false;
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Returns layer 2 when the ripple has more than two layers, otherwise layer 1, and null when
     * there is no ripple or it has at most one layer; the ripple built by rebuildBackground holds
     * only the inset content and the mask, so there layer 1 is the mask.
     */
    public final StrokeDrawable getStrokeDrawable() {
        final RippleDrawable ripple = this.rippleDrawable;
        if (ripple != null && ripple.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                return (StrokeDrawable) this.rippleDrawable.getDrawable(2);
            }
            return (StrokeDrawable) this.rippleDrawable.getDrawable(1);
        } else {
            return null;
        }
    }

    // Layer 0 of the inset layers is the surface stroke, layer 1 the background.
    public final SheetDrawable getShapeDrawable(final boolean surfaceStroke) {
        // Ripple layer 0 is the InsetDrawable from rebuildBackground; unwrapping it gives the
        // LayerDrawable whose index 0 or 1 is returned.
        final RippleDrawable ripple = this.rippleDrawable;
        if (ripple != null && ripple.getNumberOfLayers() > 0) {
            return (SheetDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surfaceStroke ? 1 : 0);
        }
        return null;
    }

    public final void updateShapeAppearance(final ShapeAppearanceModel shapeAppearance) {
        // Stored first so a later rebuildBackground uses this model even when no drawables exist
        // yet.
        this.shapeAppearance = shapeAppearance;
        if (this.getShapeDrawable(false) != null) {
            this.getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }
        if (this.getShapeDrawable(true) != null) {
            this.getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }
        if (this.getStrokeDrawable() != null) {
            this.getStrokeDrawable().setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Stores new top and bottom insets and shifts the padding by the change, so the content keeps
     * its place inside the inset background; for example, insetTop going from 4 to 10 with
     * paddingTop 16 gives paddingTop 22, and the bottom works the same way.
     */
    public final void setInsets(int newInsetTop, int newInsetBottom) {
        final int[] stateSet = ColorStateCache.STATE_SET;
        final MaterialButton materialButton = this.button;
        final int paddingStart = materialButton.getPaddingStart();
        final int paddingTop = materialButton.getPaddingTop();
        final int paddingEnd = materialButton.getPaddingEnd();
        final int paddingBottom = materialButton.getPaddingBottom();
        final int insetTop = this.insetTop;
        final int insetBottom = this.insetBottom;
        // Written before the rebuild because rebuildBackground reads insetTop and insetBottom for
        // its InsetDrawable.
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        if (!this.initialized) {
            this.rebuildBackground();
        }
        materialButton.setPaddingRelative(paddingStart, paddingTop + newInsetTop - insetTop, paddingEnd, paddingBottom + newInsetBottom - insetBottom);
    }

    /**
     * Creates fresh drawables from the current fields and installs them as the button's
     * background, replacing any earlier ripple, so the getters then see the new layers.
     */
    public final void rebuildBackground() {
        final SheetDrawable backgroundDrawable = new SheetDrawable(this.shapeAppearance);
        backgroundDrawable.initializeWithContext(this.button.getContext());
        backgroundDrawable.setTintList(this.tintList);
        if (this.tintMode != null) {
            backgroundDrawable.setTintMode(this.tintMode);
        }
        final float backgroundStrokeWidth = (float) this.strokeWidth;
        final ColorStateList backgroundStrokeColor = this.strokeColor;
        backgroundDrawable.drawableState.strokeWidth = backgroundStrokeWidth;
        backgroundDrawable.invalidateSelf();
        final SheetDrawableState backgroundState = backgroundDrawable.drawableState;
        // Compared by reference: onStateChange runs only when a different ColorStateList object is
        // assigned, so the drawable re-resolves its stroke color for the current state.
        if (backgroundState.strokeColor != backgroundStrokeColor) {
            backgroundState.strokeColor = backgroundStrokeColor;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        final SheetDrawable surfaceStrokeDrawable = new SheetDrawable(this.shapeAppearance);
        // Tint 0 leaves this layer's fill transparent so it adds only its stroke, whose color is
        // the theme color when useThemeColor is set and 0, transparent, otherwise.
        surfaceStrokeDrawable.setTint(0);
        final float width = (float) this.strokeWidth;
        int color;
        if (this.useThemeColor) {
            color = WallpaperDisplayHelper.getColorForView(R.attr.theme_attrs_index_value, this.button);
        }
        else {
            color = 0;
        }
        surfaceStrokeDrawable.drawableState.strokeWidth = width;
        surfaceStrokeDrawable.invalidateSelf();
        final ColorStateList surfaceStrokeColor = ColorStateList.valueOf(color);
        final SheetDrawableState surfaceStrokeState = surfaceStrokeDrawable.drawableState;
        if (surfaceStrokeState.strokeColor != surfaceStrokeColor) {
            surfaceStrokeState.strokeColor = surfaceStrokeColor;
            surfaceStrokeDrawable.onStateChange(surfaceStrokeDrawable.getState());
        }
        ColorStateList rippleColors;
        // A null rippleColor becomes a fully transparent ripple instead of being passed on.
        if (this.rippleColor == null) {
            rippleColors = ColorStateList.valueOf(0);
        }
        else {
            rippleColors = this.rippleColor;
        }

        // getShapeDrawable(true) reads index 0 and getShapeDrawable(false) reads index 1, and
        // index 1 draws over index 0.
        final Drawable[] layers = {surfaceStrokeDrawable, backgroundDrawable};
        final LayerDrawable layerDrawable = new LayerDrawable(layers);
        InsetDrawable insetDrawable = null;
        // The insets shrink the drawn shape inside the button bounds, while the mask below is
        // handed to the ripple without an inset.
        insetDrawable = new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        this.maskDrawable = new SheetDrawable(this.shapeAppearance);
        // Tint -1 is opaque white; the mask only needs opaque pixels in the shape of the model to
        // mark where the ripple may draw.
        this.maskDrawable.setTint(-1);
        this.rippleDrawable = new RippleDrawable(rippleColors, insetDrawable, this.maskDrawable);
        this.button.setInternalBackground(this.rippleDrawable);
        final SheetDrawable shapeDrawable = this.getShapeDrawable(false);
        // Applied after the ripple is installed because getShapeDrawable finds the layer through
        // rippleDrawable.
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(this.elevation);
        }
    }

    /**
     * Reapplies strokeWidth and strokeColor to the existing background layer and the
     * theme-or-transparent stroke to the surface layer without rebuilding; the surface layer is
     * updated only when the background layer exists.
     */
    public final void updateTint() {
        final SheetDrawable shapeDrawable = this.getShapeDrawable(false);
        final SheetDrawable shapeDrawable2 = this.getShapeDrawable(true);
        if (shapeDrawable != null) {
            final float backgroundStrokeWidth = (float) this.strokeWidth;
            final ColorStateList backgroundStrokeColor = this.strokeColor;
            shapeDrawable.drawableState.strokeWidth = backgroundStrokeWidth;
            shapeDrawable.invalidateSelf();
            final SheetDrawableState backgroundState = shapeDrawable.drawableState;
            if (backgroundState.strokeColor != backgroundStrokeColor) {
                backgroundState.strokeColor = backgroundStrokeColor;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                final float width = (float) this.strokeWidth;
                int colorForView;
                if (this.useThemeColor) {
                    colorForView = WallpaperDisplayHelper.getColorForView(R.attr.theme_attrs_index_value, this.button);
                } else {
                    colorForView = 0;
                }
                shapeDrawable2.drawableState.strokeWidth = width;
                shapeDrawable2.invalidateSelf();
                final ColorStateList surfaceStrokeColor = ColorStateList.valueOf(colorForView);
                final SheetDrawableState surfaceStrokeState = shapeDrawable2.drawableState;
                if (surfaceStrokeState.strokeColor != surfaceStrokeColor) {
                    surfaceStrokeState.strokeColor = surfaceStrokeColor;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
