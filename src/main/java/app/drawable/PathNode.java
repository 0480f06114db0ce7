/*
 * Draws its path with its paint, skipping the draw while path is null.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;

import app.utils.SystemEffectFlags;

public final class PathNode extends DrawNode {
    public Path path = null;

    public PathNode(Paint paint) {
        super(paint);
    }

    @Override // app.drawable.DrawNode
    public final String getName() {
        return "drawPathNode";
    }

    @Override // app.drawable.DrawNode
    public final void onDraw(Canvas canvas) {
        // The property is consulted only while system-effect flags are enabled, and it defaults to
        // drawing.
        if (!SystemEffectFlags.enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawpath", true)) {
            if (this.path != null) {
                canvas.drawPath(this.path, this.paint);
            }
        }
    }
}
