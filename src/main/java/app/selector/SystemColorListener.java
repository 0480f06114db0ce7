/*
 * Supplies the selector drawable's press and highlight colours for each colour mode reported
 * through VThemeIconUtils.ISystemColorRom14, and the drawable's constructor passes a new instance
 * to p_2.i. The callbacks set the press colour through setPressColor and write highlightColor
 * directly, and highlightBackgroundInternal reads that field the next time a highlight starts. The
 * day and night system-colour callbacks first apply setViewDefaultColor and then replace only
 * highlightColor, using the third array entry with its alpha cut to 15%.
 */
package app.selector;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.j_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.p_2;

import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.box.R;

public final class SystemColorListener implements VThemeIconUtils.ISystemColorRom14 {

    public final VivoListSelectorDrawable drawable;

    public final Context context;

    public SystemColorListener(VivoListSelectorDrawable listSelectorDrawable, Context context) {
        this.drawable = listSelectorDrawable;
        this.context = context;
    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] intColor) {
        setViewDefaultColor();
        // The array needs at least three entries. Example: 0xFF3366CC has alpha 255, and 255 *
        // 0.15 = 38.25 truncates to 38 (0x26), so highlightColor becomes 0x263366CC.
        int entryColor = intColor[2];
        float alphaDadio = (float)Color.alpha(entryColor) * 0.15F;
        int alpha = (int)alphaDadio << 24;
        int rgb = 16777215 & entryColor;
        int newColor = alpha | rgb;
        drawable.highlightColor = newColor;
    }

    @Override
    public final void setMyDynamicColor() {
        if (VivoListSelectorDrawable.isVosRomSystem(drawable.context)) {
            // On vos ROMs and these noIndex values, setHighlightColor with a zero list also
            // removes layer 0 and rebuilds layer 1.
            if (drawable.noIndex == 1 || drawable.noIndex == 2 || drawable.noIndex == 3) {
                drawable.setHighlightColor(ColorStateList.valueOf(0));
            }
            drawable.setPressColor(ColorStateList.valueOf(0));
        } else {
            drawable.setPressColor(ColorStateList.valueOf(0));
        }
        // Color.alpha(0) is 0, so this yields 0 and the highlight fades towards a fully
        // transparent colour.
        drawable.highlightColor = (int)((float) Color.alpha(0) * 0.15F) << 24;
    }

    @Override
    public final void setViewDefaultColor() {
        Context drawableContext = drawable.context;
        // offSetkey matters only on the failure path, as the colour resource used when the named
        // vivo resource lookup returns an id of 0 or less.
        int offSetkey = 0;
        if (j_2.e(context)) {
            if (drawable.hoverAllowed) {
                offSetkey = R.color.system_color_listener_off_setkey;
            } else {
                offSetkey = R.color.system_color_listener_off_setkey_2;
            }

            try {
                // The press colour is sampled from the centre of the selected-background bitmap
                if (drawable.centerBitmap == null) {
                    // The decoded bitmap is kept on the drawable, so later colour callbacks reuse
                    // it instead of decoding again.
                    drawable.centerBitmap = BitmapFactory.decodeResource(drawableContext.getResources(),
                            j_2.c(drawableContext, 2131034465, true, "vigour_preference_unround_bg_selected_light", "drawable"));
                }

                drawable.setPressColor(ColorStateList.valueOf(VivoListSelectorDrawable.getCentralPixelColor(drawable, drawable.centerBitmap)));
            } catch (Exception e) {
                // A failure to decode or sample lands here, including the RuntimeException from
                // getCentralPixelColor.
                k_2.d(e, "vclickdrawable_7.0.0.10", "vigour_preference_unround_light not found:");
                int resId = j_2.d(context, "vigour_color_list_selector_background", "color", "vivo");
                drawable.setPressColor(WallpaperDisplayHelper.getColorStateListSafe(context, resId > 0 ? resId : offSetkey));
            }
        } else {
            // Without the j_2.e condition the press colour is the base colour given to the
            // drawable's constructor.
            drawable.setPressColor(drawable.baseColor);
        }
        // The Rom14 day and night callbacks overwrite this value right after calling this method.
        drawable.highlightColor = VivoListSelectorDrawable.resolveDefaultColor(drawable);
    }

    @Override
    public final void setSystemColorNightModeRom14(int[] nightModeColor) {
        setViewDefaultColor();
        // Same 15% alpha derivation as the day callback, except the third entry passes through
        // p_2.h first.
        int entryColor = p_2.h(nightModeColor[2]);
        float alphaDadio = (float)Color.alpha(entryColor) * 0.15F;
        int alpha = (int)alphaDadio << 24;
        int rgb = 16777215 & entryColor;
        int newColor = alpha | rgb;
        drawable.highlightColor = newColor;
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        if (VivoListSelectorDrawable.isVosRomSystem(drawable.context)) {
            drawable.setPressColor(ColorStateList.valueOf(0));
        } else {
            // Off vos ROMs night dynamic mode keeps the base press colour instead of clearing it.
            drawable.setPressColor(drawable.baseColor);
        }

        // Color.alpha(0) is 0, so the 0.2 factor still gives a highlightColor of 0.
        drawable.highlightColor = (int)((float) Color.alpha(0) * 0.2F) << 24;
    }

    @Override
    public final void setSystemColorRom13AndLess(float alpha) {
        // Applies the same base press colour and default highlight as setViewDefaultColor's
        // non-j_2.e path.
        drawable.setPressColor(drawable.baseColor);
        drawable.highlightColor = VivoListSelectorDrawable.resolveDefaultColor(drawable);
    }
}
