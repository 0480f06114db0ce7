/*
 * Extends MaterialShapeDrawable so that its owner can write stroke and elevation values into
 * drawableState. The overrides then copy those values into the drawable when it invalidates or
 * changes state. initializeWithContext must run before anything reads themeAttrs, and
 * refreshElevation must be called explicitly after the elevation field changes.
 */
package sheet;

import android.content.Context;

import app.theme.ThemeAttrs;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Material shape drawable whose stroke and elevation can be set by writing drawableState, the way
 * the button and sheet helpers do: a written stroke width shows after invalidateSelf, a written
 * stroke colour after onStateChange, a written ancestor elevation after refreshElevation.
 */
public class SheetDrawable extends MaterialShapeDrawable {
    /**
     * Final and never reassigned, but still null during the superclass constructor, which can call
     * the overrides below.
     */
    public final SheetDrawableState drawableState = new SheetDrawableState();

    public SheetDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        super(shapeAppearanceModel);
    }

    public void initializeWithContext(Context context) {
        initializeElevationOverlay(context);
        // themeAttrs stays null until this runs.
        this.drawableState.themeAttrs = new ThemeAttrs(context);
    }

    @Override
    public void invalidateSelf() {
        // drawableState is still null while the superclass constructor runs.
        SheetDrawableState state = this.drawableState;
        if (state != null && getStrokeWidth() != state.strokeWidth) {
            // Returns without calling super. setStrokeWidth invalidates again, and that second
            // call finds the widths equal and reaches super.invalidateSelf.
            setStrokeWidth(state.strokeWidth);
            return;
        }
        super.invalidateSelf();
    }

    @Override
    public boolean onStateChange(int[] state) {
        SheetDrawableState drawableState = this.drawableState;
        // Compares ColorStateList references, so a different object with equal colours is still
        // applied.
        if (drawableState != null && getStrokeColor() != drawableState.strokeColor) {
            setStrokeColor(drawableState.strokeColor);
        }
        return super.onStateChange(state);
    }

    public void refreshElevation() {
        // Passes whatever value was last written; a new value has no effect until this is called
        // again.
        setParentAbsoluteElevation(this.drawableState.parentAbsoluteElevation);
    }
}
