package app.blur2;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import render.node2.NodeProperties;

/**
 * The interface Render effect.
 */
public interface GLRenderEffect {
    /**
     * Update rect (x,y).
     *
     * @param np           the np
     * @param rectWidth    the rect width
     * @param rectHeight   the rect height
     * @param textureWidth the texture width
     * @param textureHeight the texture height
     */
    void updateRect(NodeProperties np, float rectWidth, float rectHeight, float textureWidth, float textureHeight);

    /**
     * Release.
     */
    void release();

    /**
     * Sets matrix.
     *
     * @param mvp the mvp
     * @param mm  the mm
     */
    void setMatrix(float[] mvp, float[] mm);

    /**
     * Draw.
     *
     * @param tx    the tx
     * @param bk    the bk
     * @param alpha the alpha
     */
    void draw(GLImage tx, GLImage bk, float alpha);

    /**
     * Sets alpha.
     *
     * @param alpha the alpha
     */
    void setAlpha(float alpha);

    /**
     * Sets progress.
     *
     * @param progress the progress
     */
    void setProgress(float progress);
}
