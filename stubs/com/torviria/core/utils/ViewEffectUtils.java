// Stand-in for the maker's UI kit class com.torviria.core.utils.ViewEffectUtils: the shared press effect
// listeners and their cached reflection, version marks, colour alpha and the ROM's after-draw hook of smooth
// round rects (which has nothing to add off the ROM).
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ViewEffectUtils {
    /** View.getListenerInfo(), looked up once by the callers. */
    public static Method getListenerInfoMethod;
    /** View.ListenerInfo.mOnTouchListener, looked up once by the callers. */
    public static Field onTouchListenerField;
    public static final PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static final PressTouchListener pressTouchListener = new PressTouchListener(pressInterpolator);
    public static final PressTouchListener secondaryTouchListener =
            new PressTouchListener(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));

    private ViewEffectUtils() {
    }

    /** The ROM draws a rim light over the smooth round rect just drawn; a plain canvas has none. */
    public static void afterRoundRectDrawn(Canvas canvas, float left, float top, float right, float bottom, float radius) {
    }

    public static void setVersionInfo(View view, boolean enabled, String version) {
        KitSupport.markView(view, enabled, version);
    }

    public static int colorWithAlpha(float alpha, int color) {
        return KitSupport.withAlpha(alpha, color);
    }
}
