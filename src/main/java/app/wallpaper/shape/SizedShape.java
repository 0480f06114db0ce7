/*
 * Adds halfWidth, half the constructed width, to GlShape. OutlinedCircleShape and RingShape upload
 * it as the shader radius, so a width of 200 gives a radius of 100.
 */
package app.wallpaper.shape;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * 有大小的形状基类
 */
public abstract class SizedShape extends GlShape {
    public final float halfWidth;

    public SizedShape(float width, float height, int textureMode, GLImageRenderer renderContext) {
        super(width, height, textureMode, renderContext);
        this.halfWidth = width / 2;
    }

    public SizedShape(GLImageRenderer renderContext, float width, float height) {
        super(renderContext, width, height);
        this.halfWidth = width / 2;
    }
}
