/*
 * Follows the same blur flow as the three-slot node, but one GaussianBlurEffect serves every
 * surface type: prepare builds or resizes it, calls beginRender and clears it, and postDraw sets
 * transform.rotation as progress and presents it. Nothing happens while rotation is zero, negative
 * or NaN, because the guard is written as not greater than zero.
 */
package app.render3;

import android.opengl.GLES20;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import postprocessing.GaussianBlurEffect;

public final class SingleBufferRenderNode extends BufferRenderNode {
    public final int bufferSize = 25;

    public GaussianBlurEffect renderer;
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;

    public SingleBufferRenderNode(GLImageRenderer renderer, EffectConfigure configure) {
        super(renderer, configure);
    }

    @Override
    public final void onRelease() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    @Override
    public final void onInvalidate() {

    }

    @Override
    public final void prepare() {
        if (!(transform.rotation > 0.0f)) {
            return;
        }

        // Dirty drops the effect without releasing it, leaving it to be rebuilt below.
        if (dirty) {
            dirty = false;
            // reset
            renderer = null;
        }
        if (surfaceWidth != renderContext.getSurfaceWidth() || surfaceHeight != renderContext.getSurfaceHeight()) {
            surfaceWidth = renderContext.getSurfaceWidth();
            surfaceHeight = renderContext.getSurfaceHeight();
            if (renderer != null) {
                renderer.release();
                renderer = null;
            }
        }
        if (renderer == null) {
            // A 1440x3200 surface uses scale 2 and gives a 360x800 effect; a 720x1600 surface uses
            // scale 1 and also gives 360x800.
            int scale = (renderContext.getSurfaceWidth() > 720) ? 2 : 1;
            renderer = new GaussianBlurEffect(bufferSize > 0 ? bufferSize : 23,
                    renderContext.getSurfaceWidth() / (scale * 2),
                    renderContext.getSurfaceHeight() / (scale * 2),
                    renderContext, false);
        }
        renderer.beginRender();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public final void postDraw() {
        if (!(transform.rotation > 0.0f)) {
            return;
        }

        // Relies on prepare having built renderer in the same frame, since both methods share the
        // rotation guard.
        renderer.setProgress(transform.rotation);
        renderer.present();
    }
}
