// Stand-in for the maker's UI kit (com.torviria.core.utils.m_2): recolours named paths of a vector icon.
package com.torviria.core.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.lang.reflect.Method;
import java.util.Map;

public final class m_2 {
    private m_2() {
    }

    /**
     * Gives each path named in colors its fill colour. A VectorDrawable is searched by path name;
     * any other drawable, or a vector without the named path, takes the colour as a tint.
     */
    public static void a(Drawable drawable, Map<String, Integer> colors) {
        if (drawable == null || colors == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : colors.entrySet()) {
            int color = entry.getValue() != null ? entry.getValue() : 0;
            if (!(drawable instanceof VectorDrawable) || !setPathFill((VectorDrawable) drawable, entry.getKey(), color)) {
                drawable.setTint(color);
            }
        }
        drawable.invalidateSelf();
    }

    private static boolean setPathFill(VectorDrawable vector, String name, int color) {
        try {
            Method find = VectorDrawable.class.getMethod("getTargetByName", String.class);
            Object path = find.invoke(vector, name);
            if (path == null) {
                return false;
            }
            Method setFill = path.getClass().getMethod("setFillColor", int.class);
            setFill.setAccessible(true);
            setFill.invoke(path, color);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
