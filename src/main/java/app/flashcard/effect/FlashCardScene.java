/*
 * Builds a flash-card scene from three child layers on one renderer: a frame layer, an image layer
 * and a text render node. The constructor picks a multi-surface frame layer with three slots when
 * deep mode is opened, and a single-surface one otherwise, with every size starting at zero.
 * setResource then gives the image layer the first slot's image and a depth flag, and hands the
 * whole strategy to the text node.
 */
package app.flashcard.effect;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.flashcard.render.FlashCardImageRenderNode;
import app.flashcard.render.ImageLayer;
import app.flashcard.render.LayerBase;
import app.flashcard.render.LayerNode;
import app.flashcard.render.MultiSurfaceLayer;
import app.flashcard.render.SingleSurfaceLayer;
import app.lifecycle.WaterEffectStrategy;
import app.log.WallpaperUtils;
import render.node.FrameSlot;

import lorradex.HeartEffectConfig;

import java.util.ArrayList;

public final class FlashCardScene extends LayerNode {
    public final LayerBase frameRenderer;
    public final ImageLayer imageNode;
    public final FlashCardImageRenderNode textNode;
    public boolean pendingUpdate = false;

    public FlashCardScene(GLImageRenderer renderer, HeartEffectConfig config) {
        super(renderer, config);

        if (config.isDeepOpened()) {
            MultiSurfaceLayer multi = new MultiSurfaceLayer(surface, config);
            multi.surfaces = new FrameSlot[3];
            multi.glVersion = 25;
            // Each of the three slots gets its own FrameSlot, so no entry stays null.
            for (int i = 0; i < multi.surfaces.length; i++) {
                FrameSlot s = new FrameSlot();
                s.width = 0;
                s.height = 0;
                multi.surfaces[i] = s;
            }
            frameRenderer = multi;
        } else {
            SingleSurfaceLayer single = new SingleSurfaceLayer(surface, config);
            single.surfaceWidth = 0;
            single.surfaceHeight = 0;
            single.glVersion = 25;
            frameRenderer = single;
        }

        ImageLayer imageLayer = new ImageLayer(surface, config);
        imageLayer.surfaceWidth = 0;
        imageLayer.surfaceHeight = 0;
        imageLayer.depth = 0;
        imageLayer.blur = imageLayer.surface.getGL();
        imageNode = imageLayer;

        FlashCardImageRenderNode textRender = new FlashCardImageRenderNode(surface, config);
        textRender.surfaceWidth = 0;
        textRender.surfaceHeight = 0;
        textRender.styleId = -1;
        textRender.patternStyle = "";
        textRender.renderMode = 1;
        textRender.gl = textRender.surface.getGL();
        textNode = textRender;
    }

    public final void setResource(WaterEffectStrategy transform) {
        // Does nothing for a null strategy or an empty slot list, and the layers keep their
        // previous resources.
        if (transform == null || ((ArrayList) transform.mConfig).size() < 1) return;
        int depth;
        ArrayList owners = (ArrayList) transform.mFrameLoop;
        // Depth is 1 only when the first frame-loop entry is the Integer 0. For example, [0, 4]
        // gives 1, while [3], an empty list or null gives 0.
        if (owners == null || owners.size() <= 0 || (Integer) owners.get(0) == null || ((Integer) owners.get(0)) != 0) {
            depth = 0;
        } else {
            depth = 1;
        }

        EffectImageSlot heartEffectResource = (EffectImageSlot) ((ArrayList) transform.mConfig).get(0);
        // A null first slot clears the image layer's image.
        GLImage GLImage = heartEffectResource != null ? heartEffectResource.image : null;

        ImageLayer imageLayer = this.imageNode;
        imageLayer.image = GLImage;
        imageLayer.depth = depth;


        FlashCardImageRenderNode textRender = this.textNode;
        WallpaperUtils.logVLogDebug("FlashCardImageRenderNode", "setResource riRes:" + transform);
        textRender.riRes = transform;
    }
}
