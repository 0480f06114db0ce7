/*
 * Abstract base that keeps the renderer and configuration given at construction, plus a mask image
 * and a secondary image set together through setImages. Subclasses implement release and
 * drawImage; LatticeDrawer reads maskImage as the depth mask for surface type 3.
 */
package app.gldraw;

import app.gl.GlShaderBase;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import effects.water.WaterLorraDexConfig;

/**
 * TexturedDrawer — 纹理渲染器基类。
 *
 * <p>持有渲染器、配置以及通过 {@link #setImages} 设置的遮罩图片和辅助图片。
 */
public abstract class TexturedDrawer extends GlShaderBase {

    public final GLImageRenderer renderer;
    public final WaterLorraDexConfig settings;

    public float scale = 0.0f;
    public    GLImage maskImage     = null;
    public    GLImage secondaryImage = null;

    public TexturedDrawer(GLImageRenderer renderer, WaterLorraDexConfig settings) {
        this.renderer  = renderer;
        this.settings  = settings;
    }

    /**
     * Replaces both images at once, so passing null for one clears that slot.
     */
    public void setImages(GLImage img1, GLImage img2) {
        this.maskImage      = img1;
        this.secondaryImage = img2;
    }

    /**
     * 设置偏移量（像素单位），默认不处理。
     */
    public void setOffset(float offsetX, float offsetY) {}

    public abstract void release();

    public abstract boolean drawImage(float alphaValue, int surfaceType, GLImage image);
}
