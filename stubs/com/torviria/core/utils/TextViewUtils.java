// Stand-in for the maker's UI kit class com.torviria.core.utils.TextViewUtils: the kit's default text style
// and the ROM's font size levels (level n scales the text by the ROM's table; off the ROM, level 0 is the
// text's own size and each level adds a tenth).
package com.torviria.core.utils;

import android.util.TypedValue;
import android.widget.TextView;

public final class TextViewUtils {
    private TextViewUtils() {
    }

    public static void applyDefaultStyle(TextView textView) {
        FontWeightUtils.setFontWeight(textView, 60);
    }

    /** Pins the text size to a font level, so it no longer follows the system font scale beyond it. */
    public static void applyFontLevel(TextView textView, int level) {
        if (textView == null || level < 0) {
            return;
        }
        float density = textView.getResources().getDisplayMetrics().density;
        float sizeDp = textView.getTextSize() / density / textView.getResources().getConfiguration().fontScale;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp * (1.0f + level / 10.0f));
    }
}
