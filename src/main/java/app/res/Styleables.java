/*
 * Holds the id arrays that fix each attribute's index: a reader asking for index n gets the
 * attribute at position n. Inserting, removing or reordering an entry therefore shifts every later
 * index, and the index lists in the comments and the readers must change with it.
 */
package app.res;

import com.vivo.livewallpaper.box.R;

/**
 * Attribute sets read by textappearance.TextAppearance, by position. Like any styleable, each set is
 * in ascending id order: the platform attributes first, then the app's (aapt numbers those
 * alphabetically).
 */
public final class Styleables {
    /**
     * 0 textSize, 1 typeface, 2 textStyle, 3 textColor, 4 textColorHint, 5 textColorLink,
     * 6 shadowColor, 7 shadowDx, 8 shadowDy, 9 shadowRadius, 10 android:fontFamily,
     * 11 textFontWeight, 12 fontFamily, 13 fontVariationSettings, 14 textAllCaps, 15 textLocale.
     */
    public static final int[] textAppearance = {
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.textColorLink,
            android.R.attr.shadowColor,
            android.R.attr.shadowDx,
            android.R.attr.shadowDy,
            android.R.attr.shadowRadius,
            android.R.attr.fontFamily,
            android.R.attr.textFontWeight,
            R.attr.fontFamily,
            R.attr.fontVariationSettings,
            R.attr.textAllCaps,
            R.attr.textLocale,
    };

    /** 0 letterSpacing. */
    public static final int[] textAppearanceLetterSpacing = {
            android.R.attr.letterSpacing,
    };

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private Styleables() {
    }
}
