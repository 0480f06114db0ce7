/*
 * Draws a single image layer through a TextureDrawer after stretching the current matrix
 * vertically. The constructor loads the image from a resource id and a path and keeps the config.
 * The config's video data is read each time draw runs, so a changed target height takes effect on
 * the next draw.
 */
package app.effects;

import app.glrender.TextureDrawer;
import app.image.ImageSource;
import app.log.WallpaperUtils;
import app.math.MatrixStack;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;

/**
 * One still frame of a video wallpaper (first, lock or end frame), drawn full width. The image is
 * stretched vertically from its own height to the screen-on resource height of the config.
 */
public final class FrameLayerRenderer {
    public final int height;
    public final AnimConfigBean config;
    public final TextureDrawer drawer;
    public final GLImage image;

    public FrameLayerRenderer(GLImageRenderer renderer, int resId, String imagePath, int height, AnimConfigBean config) {
        this.height = height;
        this.config = config;
        this.drawer = new TextureDrawer(renderer, 1);
        this.image = new GLImage(renderer, new ImageSource(resId, imagePath), true);
        WallpaperUtils.logVLogDebug("FrameLayerRenderer", "FrameLayerRenderer height: " + height);
    }

    /**
     * The x factor is 1; y scales by screenOnResourceHeight / height, so 1200 / 2400 halves it.
     */
    public void draw(MatrixStack matrixStack) {
        // The 1.0f factor makes the division floating point. Draw leaves this scale on the
        // caller's stack and does not undo it.
        matrixStack.scale(1.0f, (1.0f * this.config.videoData.screenOnResourceHeight) / this.height);
        this.drawer.drawImage(this.image);
    }
}
