// Stand-in for the maker's UI kit class com.torviria.core.utils.FontWeightUtils: sets a text view's font
// weight, given in the kit's scale (hundreds divided by ten: 70 is weight 700).
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public final class FontWeightUtils {
    private FontWeightUtils() {
    }

    public static void setFontWeight(TextView textView, int weight) {
        if (textView == null || weight <= 0) {
            return;
        }
        int fontWeight = Math.max(1, Math.min(1000, weight * 10));
        Typeface base = textView.getTypeface() != null ? textView.getTypeface() : Typeface.DEFAULT;
        textView.setTypeface(Typeface.create(base, fontWeight, base.isItalic()));
    }
}
