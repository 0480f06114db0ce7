/*
 * Draws one image onto the current surface at the node's alpha through an AlphaImageRenderer.
 * drawBegin creates the renderer on demand and rebuilds it when the node is dirty or the surface
 * size changes. Blending is switched on only around draws that are partly transparent.
 */
package render.node;

import android.opengl.GLES20;

import app.gl2.GlUtil;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import effects.water.WaterLorraDexConfig;
import render.gl.AlphaImageRenderer;

// ========== 图像渲染节点 ==========

/**
 * 图像渲染节点 — 按 params.alpha 将图像直接绘制到当前 surface。
 */
public final class ImageRenderNode extends SceneRenderNode {
    public GLImage image;
    public AlphaImageRenderer renderer;
    public GlUtil glContext;
    public int surfaceWidth;
    public int surfaceHeight;

    public ImageRenderNode(GLImageRenderer context, WaterLorraDexConfig config) {
        super(context, config);
    }

    @Override
    public void drawBegin(int frameIdx) {
        // dirty forces a new renderer built with the current deep-opened setting.
        if (dirty) {
            renderer = new AlphaImageRenderer(context, config.isDeepOpened());
            dirty = false;
        }

        // 检查 surface 尺寸变化 — 重建 renderer
        if (surfaceWidth != context.getSurfaceWidth() || surfaceHeight != context.getSurfaceHeight()) {
            surfaceWidth = context.getSurfaceWidth();
            surfaceHeight = context.getSurfaceHeight();
            if (renderer != null) {
                renderer.release();
                renderer = null;
            }
        }

        // Covers the first frame, a rebuild after a size change, and the frame after invalidate.
        if (renderer == null) {
            renderer = new AlphaImageRenderer(context, config.isDeepOpened());
        }

        // 无图像时不绘制
        if (image == null) return;
        // 不可见或完全不透明时直接绘制
        if (!params.visible || params.alpha >= 1) {
            renderer.draw(image, params.alpha);
            return;
        }

        // 半透明时开启 alpha 混合
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source-over blending: with alpha 0.4, each pixel becomes 0.4 of the image plus 0.6 of
        // what is already drawn. Blending is switched off again afterwards, so later nodes start
        // with it off.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); // BlendMode.NORMAL
        renderer.draw(image, params.alpha);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void invalidate() {
        // Only the references are dropped. The next drawBegin builds a new renderer, but nothing
        // is drawn until image is set again.
        image = null;
        renderer = null;
    }

    @Override
    public void release() {
        image = null; // image is not released here
        // Only the renderer is released here; the image's GPU texture is left alone.
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }
}
