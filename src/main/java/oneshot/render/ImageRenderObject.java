/*
 * Holds one image together with where it is drawn and its sizing data, in one of two shapes picked
 * by constructor: a GLImage drawn by a TextureDrawer and scaled from an AnimConfigBean, or an
 * image id with a DynamicHolder and BandwidthMeter handed to a new ImageRenderer. The untyped
 * fields are cast back on use, so drawFrame needs an object from the first constructor and
 * createRenderer one from the second; the other pairing fails its cast.
 */
package oneshot.render;

import app.effects.DynamicHolder;
import app.glrender.TextureDrawer;
import app.image.ImageSource;
import app.log.WallpaperUtils;
import app.math.MatrixStack;
import app.render.ImageRenderer;
import app.render.Renderable;
import app.render.Renderer;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import upstream.BandwidthMeter;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

/**
 * 图片渲染对象
 */
public final class ImageRenderObject implements Renderable {

    public final int width;
    public final int height;
    public final Object image;  // GLImage 或 String id
    public final Object target;  // TextureDrawer 或 DynamicHolder
    public final Object config;  // AnimConfigBean 或 BandwidthMeter

    public ImageRenderObject(OneShotKFrameRender renderer, int sourceId, String imagePath,
                              int width, int height, AnimConfigBean config) {
        this.config = config;
        this.width = width;
        this.height = height;
        this.target = new TextureDrawer(renderer, 1);
        ImageSource source = new ImageSource(sourceId, imagePath);
        this.image = new GLImage(renderer, source, true);

        WallpaperUtils.logVLogDebug("ImgRenderObj", "ImgRenderObj height: " + height);
    }

    public ImageRenderObject(String targetId, BandwidthMeter renderContext) {
        this.target = new DynamicHolder(21);
        this.image = targetId;
        this.config = renderContext;
        this.height = 8000;
        this.width = 8000;
    }

    public void drawFrame(MatrixStack matrix, boolean isFoldLayout, float scale) {
        AnimConfigBean config = (AnimConfigBean) this.config;
        int screenHeight = this.height;
        // Outside fold layout, x scales to a 1080 width and y by screenOnResourceHeight over the
        // image height; e.g. a 540 by 1000 image with resource height 2000 gives scale(2, 2). In
        // fold layout x takes scale directly and y multiplies it by that same height ratio.
        if (isFoldLayout) {
            matrix.scale(scale, (scale * config.videoData.screenOnResourceHeight) / screenHeight);
        } else {
            matrix.scale(1080.0F / (float) this.width, (1.0F * config.videoData.screenOnResourceHeight) / (float) screenHeight);
        }
        ((TextureDrawer) target).drawImage((GLImage) image);
    }

    @Override
    public Renderer createRenderer() {
        DynamicHolder holder = (DynamicHolder) target;
        return new ImageRenderer((String) image, (BandwidthMeter) config, height, width, holder);
    }
}
