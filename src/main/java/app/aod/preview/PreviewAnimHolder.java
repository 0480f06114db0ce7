/*
 * Bundles what a preview animation needs: its config, a GLImage built from the renderer, image
 * type and preview mode, and a TextureDrawer on the same renderer. The constructor sets the image
 * up and installs it as the owner's videoImage. The empty constructor leaves the fields unset and
 * startTime at 0.
 */
package app.aod.preview;

import app.glrender.TextureDrawer;
import mediaplayer.GLImage;
import oneshot.render.OneShotKFrameRender;
import oneshot.render.VideoPlayer;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;

public final class PreviewAnimHolder {
    public AnimConfigBean animConfig;
    public GLImage animator;
    public long startTime = 0L;
    public VideoPlayer owner;
    public TextureDrawer lockModel;
    public int previewMode;

    public PreviewAnimHolder(VideoPlayer owner, OneShotKFrameRender renderer, int imageType, int previewMode, AnimConfigBean animConfig) {
        this.animConfig = animConfig;
        this.owner = owner;
        this.previewMode = previewMode;
        GLImage image = new GLImage(renderer, imageType, previewMode);
        this.animator = image;
        image.setup();
        this.lockModel = new TextureDrawer(renderer, 2);
        owner.videoImage = image;
    }

    public PreviewAnimHolder() {
    }
}
