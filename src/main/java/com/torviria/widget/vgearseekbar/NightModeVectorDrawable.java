/*
 * A VectorDrawable whose draw first asks a canvas helper to set night mode 0, ignoring any
 * failure, then draws the vector as usual.
 */
package com.torviria.widget.vgearseekbar;

import android.graphics.Canvas;
import android.graphics.drawable.VectorDrawable;

public final class NightModeVectorDrawable extends VectorDrawable {

    public static final int DEFAULT_NIGHT_MODE = 0;

    @Override
    public void draw(Canvas canvas) {
        try {
            // Hidden canvas API; it may be missing on some builds
            com.torviria.core.utils.CanvasDrawUtils.setNightMode(canvas, DEFAULT_NIGHT_MODE);
        } catch (NoSuchMethodError | Exception ignored) {
        }
        // Drawing still happens when the helper call threw.
        super.draw(canvas);
    }
}
