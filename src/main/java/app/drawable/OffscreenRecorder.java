/*
 * Records an OffscreenNode's children into one reusable RenderNode shrunk by the scale. The node's
 * bounds are the offset and size divided by scale and truncated to ints. The recording canvas is
 * scaled by the inverse, so children keep drawing in full-size coordinates.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RenderNode;

import java.util.ArrayList;

public final class OffscreenRecorder {
    public float height;
    public final RenderNode renderNode;
    /**
     * Replaced by 24 in the constructor. It sets the node bounds, while the canvas shrink uses the
     * OffscreenNode's own scale.
     */
    public float scale = 1.0f;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float width = 0.0f;

    public OffscreenRecorder() {
        new Paint();
        this.renderNode = new RenderNode("OffscreenRenderNode");
        this.scale = 24.0f;
    }

    public final RenderNode record(DispatchCallback dispatchCallback) {
        // e.g. width 1080 and offsetX 100 at scale 24 give 45 and 4, since the int casts drop
        // fractions.
        int scaledWidth = (int) (this.width / this.scale);
        int scaledHeight = (int) (this.height / this.scale);
        int scaledOffsetX = (int) (this.offsetX / this.scale);
        int scaledOffsetY = (int) (this.offsetY / this.scale);
        this.renderNode.setPosition(scaledOffsetX, scaledOffsetY, scaledOffsetX + scaledWidth, scaledOffsetY + scaledHeight);
        Canvas canvasBeginRecording = this.renderNode.beginRecording();
        // Canvas.setNightMode is the maker's framework API, absent from the SDK, so it is called by name.
        app.reflect.FoldWallpaperUtils.invokeMethod(canvasBeginRecording, "setNightMode", new Class[]{Integer.TYPE}, new Object[]{0});
        // The callback's target must be an OffscreenNode.
        OffscreenNode offscreenNode = (OffscreenNode) dispatchCallback.target;
        float inverseScale = 1.0f / offscreenNode.scale;
        canvasBeginRecording.scale(inverseScale, inverseScale);
        ArrayList arrayList = offscreenNode.children;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            DrawNode drawNode = (DrawNode) arrayList.get(i);
            com.bumptech.glide.c_2.traceBegin(drawNode.getName());
            drawNode.draw(canvasBeginRecording);
            com.bumptech.glide.c_2.traceEnd();
        }
        // The same RenderNode is re-recorded on each call, replacing its previous content.
        this.renderNode.endRecording();
        return this.renderNode;
    }
}
