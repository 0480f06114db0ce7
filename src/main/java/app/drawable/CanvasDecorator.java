/*
 * Hook applied to a node's canvas after its transforms and just before onDraw.
 */
package app.drawable;

import android.graphics.Canvas;

public interface CanvasDecorator {
    void apply(Canvas canvas);
}
