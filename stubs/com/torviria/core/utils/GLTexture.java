// Stand-in for the maker's UI kit class com.torviria.core.utils.GLTexture (view outline and material blur helper):
// corner radii and outline clipping use the platform's outline; the ROM's material blur behind a view does not
// exist on a stock phone, so applyBlur only keeps track of the views that asked for it.
package com.torviria.core.utils;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import java.util.ArrayList;

public final class GLTexture {
    /** Views that have material blur switched on. */
    public static final ArrayList viewList = new ArrayList();

    private GLTexture() {
    }

    public static void setCornerRadius(View view, float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.invalidateOutline();
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    public static void setCornerRadii(View view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                Path path = new Path();
                path.addRoundRect(new RectF(0, 0, v.getWidth(), v.getHeight()),
                        new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft},
                        Path.Direction.CW);
                outline.setPath(path);
            }
        });
        view.invalidateOutline();
    }

    public static void setClipToOutline(View view, boolean clip) {
        view.setClipToOutline(clip);
    }

    public static void applyBlur(View view, int type, Object params, boolean blurWindow, boolean enable, boolean nightMode,
            int nightModeValue, int contentType, Object callback) {
        if (enable) {
            if (!viewList.contains(view)) {
                viewList.add(view);
            }
        } else {
            viewList.remove(view);
        }
    }
}
