// Stand-in for a font helper of the maker's UI kit (com.torviria.core.utils.o_2): text font weights and
// whether the ROM's font size setting is present.
package com.torviria.core.utils;

import android.os.SystemProperties;
import android.widget.TextView;

public final class o_2 {
    private o_2() {
    }

    /** Sets the weight; values under 100 are in the kit's scale (75 is 750). */
    public static void j(TextView textView, int weight) {
        FontWeightUtils.setFontWeight(textView, weight < 100 ? weight : weight / 10);
    }

    /** Back to the regular weight (400). */
    public static void i(TextView textView) {
        FontWeightUtils.setFontWeight(textView, 40);
    }

    /** True when the ROM has its own font size setting. */
    public static boolean m() {
        return !SystemProperties.get("persist.system.vivo.fontsize", "").isEmpty();
    }
}
