// Stand-in for the maker's UI kit class com.torviria.core.utils.DrawableUtils: a tinted, mutated drawable.
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable tint(Drawable drawable, ColorStateList tint) {
        if (drawable == null) {
            return null;
        }
        Drawable mutated = drawable.mutate();
        mutated.setTintList(tint);
        return mutated;
    }
}
