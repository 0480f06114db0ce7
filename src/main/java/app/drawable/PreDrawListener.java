/*
 * Hook run on a node's canvas before its rotation and translation.
 */
package app.drawable;

import android.graphics.Canvas;

public interface PreDrawListener {
    void onPreDraw(Canvas canvas);
}
