/*
 * Stores the values a SheetDrawable copies into itself lazily. The drawable reads strokeWidth on
 * invalidation, strokeColor on a state change and parentAbsoluteElevation in refreshElevation.
 * initializeWithContext fills in themeAttrs.
 */
package sheet;

import android.content.res.ColorStateList;

import app.theme.ThemeAttrs;

/**
 * The values a SheetDrawable's owner writes directly: stroke width and colour (taken up on the
 * next invalidateSelf or state change), the elevation of the view's ancestors (taken up by
 * refreshElevation) and the theme's elevation-overlay settings once the drawable knows its
 * context.
 */
public final class SheetDrawableState {
    public float strokeWidth;
    public ColorStateList strokeColor;
    public float parentAbsoluteElevation;
    public ThemeAttrs themeAttrs;
}
