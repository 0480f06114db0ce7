// Stand-in for the maker's UI kit helper com.torviria.core.utils.t_2 (colours and text views): the kit's
// standard curve, colours with alpha, state lists, tints, the hosting activity and text-view helpers.
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

public final class t_2 {
    /** The kit's standard ease-out curve. */
    public static final PathInterpolator a = new PathInterpolator(0.2f, 0.0f, 0.1f, 1.0f);

    private t_2() {
    }

    public static int a(float alpha, int color) {
        return ColorAlphaUtils.withAlpha(alpha, color);
    }

    /** A state list: pressed, disabled, selected, focused, then the default colour. */
    public static ColorStateList b(int pressed, int disabled, int selected, int focused, int normal) {
        int[][] states = {
                {android.R.attr.state_pressed},
                {-android.R.attr.state_enabled},
                {android.R.attr.state_selected},
                {android.R.attr.state_focused},
                {}
        };
        return new ColorStateList(states, new int[]{pressed, disabled, selected, focused, normal});
    }

    /** The activity the context belongs to, or null. */
    public static Activity c(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static Object e(int key, TextView textView) {
        return textView.getTag(key);
    }

    /** Sets the text size in pixels. */
    public static void g(TextView textView, float px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public static void g(TextView textView, int px) {
        g(textView, (float) px);
    }

    public static void h(TextView textView, float alpha) {
        textView.setAlpha(alpha);
    }

    public static Drawable i(Drawable drawable, ColorStateList tint) {
        return DrawableTintUtils.tintDrawable(drawable, tint);
    }
}
