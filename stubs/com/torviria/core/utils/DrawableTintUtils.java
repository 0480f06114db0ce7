// Stand-in for the maker's UI kit class com.torviria.core.utils.DrawableTintUtils: a tinted copy of a drawable.
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class DrawableTintUtils {
    private DrawableTintUtils() {
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint) {
        return DrawableUtils.tint(drawable, tint);
    }
}
