/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius.
 */
package com.torviria.widget.vgearseekbar;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.OutlineUtils;

/**
 * 圆角矩形轮廓提供者。
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {

    public final float cornerRadius;

    public RoundOutlineProvider(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // Reads the view's current width and height on every call, so the outline follows the
        // view's size whenever it is asked for again.
        OutlineUtils.setRoundRectOutline(outline, view.getWidth(), view.getHeight(), cornerRadius, view);
    }
}
