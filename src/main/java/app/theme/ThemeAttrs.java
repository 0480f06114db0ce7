/*
 * Reads three theme attributes through FoldWallpaperUtils.resolveThemeAttribute, plus the display
 * density, once at construction into final fields.
 */
package app.theme;

import android.content.Context;
import android.util.TypedValue;

import app.reflect.FoldWallpaperUtils;
import com.vivo.livewallpaper.box.R;

public final class ThemeAttrs {
    public final int styleMode;
    public final int styleIndex;
    public final float density;
    public final boolean enabled;

    public ThemeAttrs(Context context) {
        TypedValue enableValue = FoldWallpaperUtils.resolveThemeAttribute(context, R.attr.theme_attrs_enable_value);
        // enabled needs a boolean-typed value with non-zero data, so any other type or a missing
        // attribute gives false.
        this.enabled = enableValue != null && enableValue.type == TypedValue.TYPE_INT_BOOLEAN && enableValue.data != 0;

        TypedValue styleValue = FoldWallpaperUtils.resolveThemeAttribute(context, R.attr.theme_attrs_style_value);
        // A missing attribute gives 0, and the value's data is used whatever its type.
        this.styleMode = styleValue != null ? styleValue.data : 0;

        TypedValue indexValue = FoldWallpaperUtils.resolveThemeAttribute(context, R.attr.theme_attrs_index_value);
        this.styleIndex = indexValue != null ? indexValue.data : 0;

        this.density = context.getResources().getDisplayMetrics().density;
    }

}
