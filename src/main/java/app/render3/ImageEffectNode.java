/*
 * Draws image through an EffectRenderer using mode and transform.alpha, and does all of its work
 * in prepare. The renderer is rebuilt when the node is dirty or the surface size changes;
 * onRelease releases it, while onInvalidate only drops the references.
 */
package app.render3;

import android.opengl.GLES20;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.glrender.EffectRenderer;
import app.gl2.GlUtil;

public final class ImageEffectNode extends EffectRenderNode {
    public int lastWidth = 0;
    public int lastHeight = 0;

    public GLImage image;
    public int mode = 0;
    public final GlUtil gl;
    public EffectRenderer drawer;

    public ImageEffectNode(GLImageRenderer renderer, EffectConfigure configure) {
        super(renderer, configure);
        this.gl = renderContext.getGL();
    }

    @Override
    public final void onRelease() {
        image = null;
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }

    @Override
    public final void onInvalidate() {
        image = null;
        if (drawer != null) {
            drawer = null;
        }
    }

    @Override
    public final void prepare() {
        // If dirty is set while lastWidth is still 0, as before any frame, a 1080-wide surface
        // also trips the size check, so the renderer made here is released and rebuilt below.
        if (dirty) {
            drawer = new EffectRenderer(renderContext, configure);
            dirty = false;
        }
        if (lastWidth != renderContext.getSurfaceWidth() || lastHeight != renderContext.getSurfaceHeight()) {
            lastWidth = renderContext.getSurfaceWidth();
            lastHeight = renderContext.getSurfaceHeight();
            if (drawer != null) {
                drawer.release();
                drawer = null;
            }
        }
        if (drawer == null) {
            drawer = new EffectRenderer(renderContext, configure);
        }

        // With no image the renderer is still kept ready, but nothing is drawn.
        if (image != null) {
            // Blending is enabled only for a visible node with alpha under 1; otherwise the
            // current blend state is left as it is.
            if (transform.visible && transform.alpha < 1.0f) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                drawer.render(transform.alpha, mode, image);
                GLES20.glDisable(GLES20.GL_BLEND);
            } else {
                drawer.render(transform.alpha, mode, image);
            }
        }
    }
}
