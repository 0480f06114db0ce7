// Stand-in for the maker's UI kit class com.torviria.core.utils.TextStyleUtils: the ROM 14 text style of the
// kit's small labels, a medium weight.
package com.torviria.core.utils;

import android.widget.TextView;

public final class TextStyleUtils {
    private TextStyleUtils() {
    }

    public static void applyTextStyle(TextView textView) {
        FontWeightUtils.setFontWeight(textView, 60);
    }
}
