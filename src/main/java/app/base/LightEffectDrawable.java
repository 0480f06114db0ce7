/*
 * A Drawable that hands drawing and size changes to a BaseCanvasEffect. When the debug server
 * flags are on, it draws through a ClipCanvas recorder. The recorder is registered in
 * ClipCanvas.instances under a tag built from the effect, and setEffect keeps that tag in step
 * when the effect changes. Alpha and color filter calls are ignored.
 */
package app.base;

import app.drawable.ClipCanvas;
import app.utils.SystemEffectFlags;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class LightEffectDrawable extends Drawable {
    public ClipCanvas recorder = null;
    public BaseCanvasEffect effect = null;
    public int lastWidth = 0;
    public int lastHeight = 0;

    public static String tagOf(BaseCanvasEffect canvasEffect) {
        // The tag is the class simple name, then '#', then the identity hash in hex, so two
        // instances of one class get different tags.
        return canvasEffect.getClass().getSimpleName() + "#" + Integer.toHexString(System.identityHashCode(canvasEffect));
    }

    public final void setEffect(BaseCanvasEffect canvasEffect) {
        // The registry is updated only once a recorder exists. Before the first debug draw nothing
        // is registered, and later the entry is moved from the old effect's tag to the new one.
        ClipCanvas clipCanvas = this.recorder;
        if (clipCanvas != null) {
            BaseCanvasEffect baseCanvasEffect = this.effect;
            if (baseCanvasEffect != null) {
                String tagOf = tagOf(baseCanvasEffect);
                ClipCanvas.instances.remove(tagOf);
            }
            if (canvasEffect != null) {
                String tagOf2 = tagOf(canvasEffect);
                ClipCanvas.instances.put(tagOf2, new WeakReference(clipCanvas));
            }
        }
        this.effect = canvasEffect;
    }

    @Override
    public final void draw(Canvas canvas) {
        BaseCanvasEffect canvasEffect = this.effect;
        // Effects that support hardware drawing are skipped on software canvases. Effects that do
        // not support it draw on any canvas.
        if (canvasEffect != null && (canvasEffect.supportsHardwareDraw() && canvas.isHardwareAccelerated() || !this.effect.supportsHardwareDraw())) {
            if (SystemEffectFlags.debugServerEnabled && SystemEffectFlags.initialized) {
                // Record the draw commands so they can be inspected
                if (this.recorder == null) {
                    ClipCanvas clipCanvas = new ClipCanvas();
                    this.recorder = clipCanvas;
                    String tagOf = tagOf(this.effect);
                    ClipCanvas.instances.put(tagOf, new WeakReference(clipCanvas));
                }
                ClipCanvas clipCanvas2 = this.recorder;
                clipCanvas2.canvas = canvas;
                // Commands and counter are reset each frame, so the snapshot holds only this
                // frame's commands.
                clipCanvas2.commands.clear();
                clipCanvas2.counter.set(0);
                clipCanvas2.recording = true;
                this.effect.draw(this.recorder);
                ClipCanvas clipCanvas3 = this.recorder;
                clipCanvas3.recording = false;
                Canvas canvas2 = clipCanvas3.canvas;
                if (canvas2 != null) {
                    clipCanvas3.width = canvas2.getWidth();
                    clipCanvas3.height = clipCanvas3.canvas.getHeight();
                }
                synchronized (clipCanvas3.commands) {
                    // The copy is made while holding the commands list's monitor, and snapshot is
                    // replaced rather than changed in place.
                    clipCanvas3.snapshot = new ArrayList(clipCanvas3.commands);
                }
                // The frame's canvas is dropped once drawing ends, so the recorder holds no
                // reference to it between frames.
                this.recorder.canvas = null;
                return;
            }
            this.effect.draw(canvas);
        }
    }

    @Override
    public final int getOpacity() {
        // -1 is PixelFormat.TRANSLUCENT.
        return -1;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        BaseCanvasEffect canvasEffect = this.effect;
        if (canvasEffect != null) {
            // The previous size is passed as the old one, so the first call reports 0 by 0. The
            // size is stored only while an effect is set, so a new effect may receive a size that
            // was left over from an earlier one.
            canvasEffect.onSizeChanged(rect.width(), rect.height(), this.lastWidth, this.lastHeight);
            this.lastWidth = rect.width();
            this.lastHeight = rect.height();
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
