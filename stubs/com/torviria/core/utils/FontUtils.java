// Stand-in for the maker's UI kit class com.torviria.core.utils.FontUtils: the kit's text font set-up and weight.
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public final class FontUtils {
    private FontUtils() {
    }

    /** The kit's texts use the system sans-serif family at its regular weight. */
    public static void setupFont(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }

    public static void setFontWeight(TextView textView, int weight) {
        FontWeightUtils.setFontWeight(textView, weight);
    }
}
