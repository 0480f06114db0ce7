/*
 * Groups a param layer, a mask image layer and a video layer over one render context and
 * configure. The constructor only creates them, and the caller links them into a tree.
 * bindResource then points the mask at the resource's held image and the video layer at the
 * resource itself.
 */
package app.eldabex;

import app.render3.BufferRenderNode;
import app.render3.SingleBufferRenderNode;
import app.render3.ImageEffectNode;
import app.render3.VideoRenderNode;

import app.log.WallpaperUtils;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EldaBexConfigure;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.ipc.ResourceHolder;

public final class RasterRenderNode extends BufferRenderNode {

    public final SingleBufferRenderNode paramLayer;
    public final ImageEffectNode maskLayer;
    public final VideoRenderNode videoLayer;
    public RasterResource resource;
    /**
     * Starts false; the caller sets it after linking the child layers.
     */
    public boolean isReady;

    public RasterRenderNode(GLImageRenderer renderer, EldaBexConfigure config) {
        super(renderer, config);

        this.isReady = false;
        this.paramLayer = new SingleBufferRenderNode(this.renderContext, config);
        this.maskLayer = new ImageEffectNode(this.renderContext, config);
        VideoRenderNode videoNode = this.videoLayer = new VideoRenderNode(this.renderContext, config);
        // The video node starts with a zero last size and the GL handle from the shared render
        // context.
        videoNode.lastWidth = 0;
        videoNode.lastHeight = 0;
        videoNode.gl = videoNode.renderContext.getGL();
    }

    public void bindResource(RasterResource resource) {
        // A null resource leaves the previous binding in place.
        if (resource == null) {
            return;
        }

        final String tag = resource.tag;
        this.resource = resource;

        boolean depthModeEnable = ((EldaBexConfigure) this.configure).isDepthModeEnable();
        GLImage image = null;
        ImageEffectNode maskNode = this.maskLayer;
        // Both branches take the same image; depth mode only switches the mask's mode from 0 to 1.
        if (depthModeEnable) {
            ResourceHolder item = resource.imageItem;
            GLImage held;
            if (item != null && (held = (GLImage) item.second) != null) {
                image = held;
            } else {
                // With no holder or image, the mask image is still overwritten, with null, after
                // the error is logged.
                WallpaperUtils.logVLogError(tag, "getRasterImage(): image item is null!!!");
            }

            maskNode.image = image;
            maskNode.mode = 1;
        } else {
            ResourceHolder item = resource.imageItem;
            GLImage held;
            if (item != null && (held = (GLImage) item.second) != null) {
                image = held;
            } else {
                WallpaperUtils.logVLogError(tag, "getRasterImage(): image item is null!!!");
            }

            maskNode.image = image;
            maskNode.mode = 0;
        }

        RasterResource current = this.resource;
        VideoRenderNode videoNode = this.videoLayer;
        WallpaperUtils.logVLogDebug("VideoRasterRenderNode", "setResource riRes:" + current);
        // The video layer reads the same resource, so mask and video draw from one source.
        videoNode.resource = current;
    }
}
