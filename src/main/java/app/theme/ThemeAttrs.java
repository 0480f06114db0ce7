package app.theme;

import android.content.Context;
import android.util.TypedValue;

import app.reflect.FoldWallpaperUtils;

/**
 * Holds three theme attribute values and the display density, read once at construction.
 */
public final class ThemeAttrs {
    public final int styleMode;
    public final int styleIndex;
    public final float density;
    public final boolean enabled;

    public ThemeAttrs(Context context) {
        TypedValue enableValue = FoldWallpaperUtils.resolveThemeAttribute(context, 2130903457);
        // True only when the attribute resolves to a boolean value with non-zero data; a missing
        // or non-boolean attribute gives false.
        this.enabled = enableValue != null && enableValue.type == TypedValue.TYPE_INT_BOOLEAN && enableValue.data != 0;

        TypedValue styleValue = FoldWallpaperUtils.resolveThemeAttribute(context, 2130903456);
        // A missing attribute gives 0, here and for styleIndex.
        this.styleMode = styleValue != null ? styleValue.data : 0;

        TypedValue indexValue = FoldWallpaperUtils.resolveThemeAttribute(context, 2130903253);
        this.styleIndex = indexValue != null ? indexValue.data : 0;

        this.density = context.getResources().getDisplayMetrics().density;
    }

}
