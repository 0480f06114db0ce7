// Stand-in for the maker's UI kit (com.torviria.core.utils.DensityUtils): the screen's density.
package com.torviria.core.utils;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    /**
     * The screen's density in dots per inch, from the system display metrics (the maker's kit
     * reads the ROM's fixed density; stock Android reports the current one).
     */
    public static int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
