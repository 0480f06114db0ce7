// Stand-in for the maker's UI kit class com.torviria.core.utils.ColorAlphaUtils: a colour with a new alpha.
package com.torviria.core.utils;

public final class ColorAlphaUtils {
    private ColorAlphaUtils() {
    }

    public static int withAlpha(float alpha, int color) {
        return KitSupport.withAlpha(alpha, color);
    }
}
