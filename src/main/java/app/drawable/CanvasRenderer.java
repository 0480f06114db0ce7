/*
 * Holds an ordered list of draw nodes and renders them onto a canvas each frame, between an
 * optional overlay pre-draw hook and an optional debug text line. Size changes are stored, then
 * passed first to the renderer's own listener and then to each node's listener. The trace tag is
 * rebuilt from name and draw index whenever either one changes. Toggling enabled fires the
 * invalidator only on a real change.
 */
package app.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemProperties;

import java.util.ArrayList;

import app.utils.SystemEffectFlags;
import lighteffect.shader.LightEffectCallbacks;

public abstract class CanvasRenderer {
    public String debugText = null;
    public SizeChangedListener sizeListener = null;
    /**
     * Raw list; every element must be a DrawNode, or the casts in drawNodes and onSizeChanged
     * throw.
     */
    public final ArrayList nodes = new ArrayList();
    public final Context context;
    public LightEffectCallbacks overlay = null;
    public boolean enabled = true;
    public Runnable invalidator = null;
    public int width = 0;
    public int height = 0;
    public String name = "unset";
    /**
     * Built as name + " draw" + drawIndex, so it reads "unset draw-1" until either setter runs.
     */
    public String tag = "unset";
    public int drawIndex = -1;
    public float textX = 0.0f;
    public float textY = 0.0f;
    public Paint debugPaint = null;

    public CanvasRenderer(Context context) {
        this.context = context;
    }

    public final void addNode(DrawNode drawNode) {
        this.nodes.add(drawNode);
    }

    public void draw(Canvas canvas) {
        // When disabled nothing is drawn, not even the overlay or the debug text, and no trace
        // section is opened.
        if (!this.enabled) {
            return;
        }
        com.bumptech.glide.c_2.traceBegin(this.tag);
        // Canvas.setNightMode is the maker's framework API, absent from the SDK, so it is called by name.
        app.reflect.FoldWallpaperUtils.invokeMethod(canvas, "setNightMode", new Class[]{Integer.TYPE}, new Object[]{0});
        if (this.overlay != null) {
            // The overlay runs before any node, so whatever it does to the canvas applies to every
            // node drawn after it.
            this.overlay.onPreDraw(canvas);
        }
        drawNodes(canvas);
        if (SystemEffectFlags.enabled && SystemProperties.getBoolean("persist.debug.systemeffect.debugtext", false) && this.debugText != null) {
            // The debug paint is created on first use and reused on every later frame.
            if (this.debugPaint == null) {
                this.debugPaint = new Paint();
                this.debugPaint.setColor(-65536);
                this.debugPaint.setTextSize(30.0f);
            }
            canvas.drawText(this.debugText, this.textX, this.textY, this.debugPaint);
        }
        com.bumptech.glide.c_2.traceEnd();
    }

    public void drawNodes(Canvas canvas) {
        ArrayList arrayList = this.nodes;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            DrawNode drawNode = (DrawNode) arrayList.get(i);
            // The property is read for each node on every frame; setting it false skips all nodes
            // while the flag is enabled.
            if (!SystemEffectFlags.enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawnode", true)) {
                com.bumptech.glide.c_2.traceBegin(drawNode.getName());
                drawNode.draw(canvas);
                com.bumptech.glide.c_2.traceEnd();
            }
        }
    }

    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        this.width = newWidth;
        this.height = newHeight;
        // The renderer's listener is told before any node listener, and nodes are then told in
        // list order.
        if (this.sizeListener != null) {
            this.sizeListener.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        }
        ArrayList arrayList = this.nodes;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            SizeChangedListener sizeChangedListener = ((DrawNode) arrayList.get(i)).sizeListener;
            if (sizeChangedListener != null) {
                sizeChangedListener.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
            }
        }
    }

    public final void fireInvalidate() {
        if (this.invalidator != null) {
            this.invalidator.run();
        }
    }

    public final void removeNode(DrawNode drawNode) {
        this.nodes.remove(drawNode);
    }

    public final void setName(String value) {
        this.name = value;
        // e.g. name "clock" with index 2 gives the tag "clock draw2"; setIndex builds it the same
        // way.
        this.tag = this.name + " draw" + this.drawIndex;
    }

    public final void setIndex(int index) {
        this.drawIndex = index;
        this.tag = this.name + " draw" + this.drawIndex;
    }

    public final void setEnabled(boolean enable) {
        // Setting the current value again does nothing, so the invalidator runs only when the
        // state really changes.
        if (this.enabled != enable) {
            this.enabled = enable;
            fireInvalidate();
        }
    }
}
