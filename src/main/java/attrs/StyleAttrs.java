/*
 * Holds two fixed int arrays of attribute resource ids. The first has seven theme attributes from
 * the app's R class. The second has ten entries that mix numeric framework attribute ids with app
 * attributes. Any code that reads values by position depends on this order.
 */
package attrs;

import com.vivo.livewallpaper.box.R;

public abstract class StyleAttrs {
    public static final int[] themeAttrs = {R.attr.style_theme_attrs_0, R.attr.style_theme_attrs_1, R.attr.style_theme_attrs_2, R.attr.style_theme_attrs_3, R.attr.style_theme_attrs_4, R.attr.style_theme_attrs_5, R.attr.style_theme_attrs_6};
    public static final int[] androidAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.style_android_attrs_5, R.attr.style_android_attrs_6, R.attr.wallpaper_attr_ids_g_16, R.attr.vbutton_font_weight, R.attr.style_android_attrs_9};
}
