/*
 * Pairs one GL image, loaded from a resource type and path, with a TextureDrawer built on the same
 * GLImageRenderer that draws it.
 */
package lightshadow3;

import app.glrender.TextureDrawer;
import app.image.ImageSource;
import app.log.WallpaperUtils;
import app.math.MatrixStack;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class ImgRenderObj {
    public final TextureDrawer renderer;
    public final GLImage image;

    public ImgRenderObj(GLImageRenderer renderer, int resourceType, String resourcePath, int quality) {
        this.renderer = new TextureDrawer(renderer, 1);
        ImageSource source = new ImageSource(resourceType, resourcePath);
        this.image = new GLImage(renderer, source, true);
        // The quality argument is only written to this log line.
        WallpaperUtils.logVLogDebug("ImgRenderObj", "ImgRenderObj height: " + quality);
    }

    public final void draw() {
        renderer.drawImage(image);
    }

    /**
     * Shifts the given stack by (x, y, 0) before drawing. The shift is never reversed here, so the
     * caller must restore the stack.
     */
    public final void drawAt(MatrixStack stack, float x, float y) {
        stack.translate(x, y, 0.0f);
        renderer.drawImage(image);
    }
}
