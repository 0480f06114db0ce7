/*
 * Renders into one of three downscaled GaussianBlurEffect buffers, picked by
 * configure.surfaceType, and presents it with transform.rotation as the blur progress. prepare
 * creates or resizes the slot's effect, calls beginRender and clears it to transparent; postDraw
 * then sets the progress and calls present on the same slot, so the two must run in that order
 * within a frame. Both do nothing unless rotation is above zero.
 */
package app.render3;

import android.opengl.GLES20;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import postprocessing.GaussianBlurEffect;

import render.node.FrameSlot;

public final class BufferedRenderNode extends BufferRenderNode {
    /**
     * Passed as the first GaussianBlurEffect argument; zero or less falls back to 23.
     */
    public int cacheSize;
    public FrameSlot[] buffers;

    public BufferedRenderNode(GLImageRenderer renderer, EffectConfigure configure) {
        super(renderer, configure);
    }

    @Override
    public final void onRelease() {
        FrameSlot slot;
        for (int i = 0; i < buffers.length; i++) {
            slot = buffers[i];
            if (slot.buffer != null) {
                slot.buffer.release();
                slot.buffer = null;
            }
        }
    }

    @Override
    public final void onInvalidate() {

    }

    @Override
    public final void prepare() {
        FrameSlot[] slots = buffers;
        if (!(transform.rotation > 0.0f)) {
            return;
        }
        // Dirty drops all three effects without releasing them, so the steps below rebuild the
        // current slot.
        if (dirty) {
            dirty = false;
            // reset
            slots[0].buffer = null;
            slots[1].buffer = null;
            slots[2].buffer = null;
        }
        FrameSlot slot = slots[configure.surfaceType - 1];  // 把surfaceType转成0-2的数组下标

        if (slot.width != renderContext.getSurfaceWidth() || slot.height != renderContext.getSurfaceHeight()) {
            slot.width = renderContext.getSurfaceWidth();
            slot.height = renderContext.getSurfaceHeight();
            if (slot.buffer != null) {
                slot.buffer.release();
                slot.buffer = null;
            }
        }
        if (slot.buffer == null) {
            // Effects are a quarter or half of the surface size: width 1080 gives scale 2 and a
            // 270-pixel buffer, while width 720 gives scale 1 and a 360-pixel buffer.
            int scale = (renderContext.getSurfaceWidth() > 720) ? 2 : 1;
            slot.buffer = new GaussianBlurEffect(cacheSize > 0 ? cacheSize : 23, renderContext.getSurfaceWidth() / (scale * 2),
                    renderContext.getSurfaceHeight() / (scale * 2), renderContext, false);
        }
        slot.buffer.beginRender();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public final void postDraw() {
        if (!(transform.rotation > 0.0f)) {
            return;
        }

        FrameSlot slot = buffers[configure.surfaceType - 1];

        slot.buffer.setProgress(transform.rotation);
        slot.buffer.present();
    }
}
