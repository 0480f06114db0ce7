/*
 * Builds and holds the three render nodes of the natural-effect scene: a three-slot blur node, an
 * image node and the effect node. It also sets their starting fields. setResource passes an
 * EffectResource's images to the image and effect nodes, depending on interactive mode and on
 * whether the default effect is used. It pushes new mask and extra images into an existing drawer,
 * so they take effect without a rebuild.
 */
package render.node;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;
import effects.water.WaterLorraDexConfig;
import log.LogFormatter;

/**
 * 自然特效场景节点 — 封装 BufferedRenderNode(模糊) + ImageRenderNode + NaturalEffectNode。
 */
public final class TorlaVikScene extends SceneRenderNode {
    public boolean resourceSet;
    public final BufferedRenderNode blurNode;
    public final ImageRenderNode imageNode;
    public final NaturalEffectNode effectNode;

    public TorlaVikScene(GLImageRenderer context, WaterLorraDexConfig config) {
        super(context, config);
        this.resourceSet = false;
        BufferedRenderNode blurNode = new BufferedRenderNode(context, config);
        this.blurNode = blurNode;
        // Three slots cover frame indices 1 to 3. Format 25 replaces the node's fallback of 23,
        // and zero sizes make each slot record the real size on its first draw.
        blurNode.slots = new FrameSlot[3];
        blurNode.bufferFormat = 25;
        for (int i = 0; i < blurNode.slots.length; i++) {
            FrameSlot[] slots = blurNode.slots;
            slots[i] = new FrameSlot();
            slots[i].width = 0;
            slots[i].height = 0;
        }
        
        ImageRenderNode imageNode = new ImageRenderNode(context, config);
        this.imageNode = imageNode;
        imageNode.surfaceWidth = 0;
        imageNode.surfaceHeight = 0;
        imageNode.glContext = context.getGL();

        NaturalEffectNode effectNode = new NaturalEffectNode(context, config);
        this.effectNode = effectNode;
        effectNode.needsDrawerRelease = false;
        effectNode.speed = 0.0f;
        effectNode.flowParams = null;
        // Offset arguments passed to setOffset whenever the effect node creates its drawer.
        effectNode.scaleX = 1.0f;
        effectNode.scaleY = 0.0f;
        effectNode.lastWidth = 0;
        effectNode.lastHeight = 0;
        context.getGL();
    }

    public void setResource(EffectResource data) {
        e_2.logInfo("TorlaVikScene", "setResource");
        LogFormatter.logWithBoolean(new StringBuilder("mEffectConfig.isPlugin() = "), config.useInteractiveMode, "TorlaVikScene");
        // In interactive mode with the default effect, the effect node draws the user-lock image
        // and keeps its earlier mask and extra images. In interactive mode with any other effect,
        // the mask image serves as both the main image and the mask.
        if (config.useInteractiveMode) {
            imageNode.image = data.userLockImage;
            e_2.logInfo("TorlaVikScene", "mEffectConfig.isDuangEffect() = " + config.isDefaultEffect());
            if (config.isDefaultEffect()) {
                // This log reads userLockImage's texture, so the user-lock image must be loaded
                // for the default effect in interactive mode.
                LogFormatter.logWithInt(new StringBuilder("effectRes.getUserLockImage()").append(data.userLockImage.getTexture().id).append("---"),
                        ((Texture2D) data.userLockImage.getTexture()).textureId, "TorlaVikScene");

                effectNode.userLockImage = data.userLockImage;
            } else {
                GLImage maskImage = data.wallpaperMaskImage;
                effectNode.userLockImage = maskImage;
                GLImage extraImage = data.extraImage;
                effectNode.wallpaperMaskImage = maskImage;
                effectNode.extraImage = extraImage;
                // An existing drawer is updated now; a drawer created later reads these fields
                // when it is built.
                if (effectNode.drawer != null) {
                    effectNode.drawer.setImages(maskImage, extraImage);
                }
            }
        } else {
            // Outside interactive mode, both nodes draw the user-lock image, and the mask and
            // extra images are replaced even when they are null.
            effectNode.userLockImage = data.userLockImage;
            imageNode.image = data.userLockImage;
            GLImage maskImage = data.wallpaperMaskImage;
            GLImage extraImage = data.extraImage;
            effectNode.wallpaperMaskImage = maskImage;
            effectNode.extraImage = extraImage;

            // 更新蒙版
            if (effectNode.drawer != null) {
                effectNode.drawer.setImages(maskImage, extraImage);
            }
        }
    }
}
