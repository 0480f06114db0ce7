/*
 * Builds a render node that owns three child nodes and feeds them an image resource group. The
 * constructor picks the buffering child from the configuration's depth-mode flag, creates an
 * effect child, and creates a raster image child whose foldRender flag depends on the configured
 * style id. setResource takes a resource group and records printable summaries of its image paths
 * and depth list. It hands the first image, and a mode derived from the depth list, to the effect
 * child, and stores the whole group on the raster child. The constructor must finish before
 * setResource, because setResource writes into resourceNode and renderNode.
 */
package raster.effect;

import android.text.TextUtils;

import app.render3.BufferRenderNode;
import app.render3.BufferedRenderNode;
import app.render3.ImageEffectNode;
import app.render3.RasterImageRenderNode;
import app.render3.SingleBufferRenderNode;
import app.log.WallpaperUtils;
import app.image.ImageSource;
import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import render.node.FrameSlot;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImageRasterRenderNode extends BufferRenderNode {

    /**
     * Buffering child, chosen once in the constructor: a three-slot BufferedRenderNode in depth
     * mode, otherwise a SingleBufferRenderNode.
     */
    public final BufferRenderNode renderer;
    /**
     * Receives the first image and its mode on each valid setResource call.
     */
    public final ImageEffectNode resourceNode;
    /**
     * Receives the full resource group on each valid setResource call; its foldRender flag is
     * fixed at construction.
     */
    public final RasterImageRenderNode renderNode;

    public boolean depthModeEnabled = false;
    /** Set once the root, cover and raster nodes are linked under this node. */
    public boolean nodesAttached;
    /**
     * Bracketed list of image file names built by setResource: "" when the group has no image
     * paths, "EXP" if building it threw, or null when the last group was invalid.
     */
    public String imageNames;
    /**
     * Text form of the group's depth list: "[]" when that list is null or empty, "EXP" if building
     * it threw, or null when the last group was invalid.
     */
    public String depthStates;

    public ImageRasterRenderNode(GLImageRenderer glRenderer, RIEffectConfigure config) {

        super(glRenderer, config);
        if (config.isDepthModeEnable()) {
            BufferedRenderNode depthRenderer = new BufferedRenderNode(this.renderContext, this.configure);
            // Depth mode renders through three empty frame slots
            depthRenderer.buffers = new FrameSlot[3];
            depthRenderer.cacheSize = 25;
            for (int i = 0; i < depthRenderer.buffers.length; i++) {
                FrameSlot slot = new FrameSlot();
                // Each slot starts with zero width and height; nothing in this constructor gives
                // the slots real dimensions.
                slot.width = 0;
                slot.height = 0;
                depthRenderer.buffers[i] = slot;
            }
            this.renderer = depthRenderer;
        }
        else {
            this.renderer = new SingleBufferRenderNode(this.renderContext, this.configure);
        }

        this.resourceNode = new ImageEffectNode(this.renderContext, this.configure);

        // The style id is read back from this.configure. The cast assumes the superclass kept an
        // RIEffectConfigure there.
        RIEffectConfigure effectConfig = (RIEffectConfigure) this.configure;
        RasterImageRenderNode imageNode = new RasterImageRenderNode(this.renderContext, effectConfig);
        // The raster child starts with zero surface size, style id -1 and foldRender true; the
        // switch below then overwrites foldRender for every style id.
        imageNode.surfaceWidth = 0;
        imageNode.surfaceHeight = 0;
        imageNode.styleId = -1;
        imageNode.foldRender = true;
        imageNode.glHelper = imageNode.renderContext.getGL();
        int styleId = effectConfig.getStyleId();
        // Style ids 1 to 5 copy mIsEnablePostProcess from the configuration entry for that style;
        // any other id, such as 0 or 6, is logged and leaves foldRender false.
        switch (styleId) {
            case 1:
                imageNode.foldRender = effectConfig.d1.mIsEnablePostProcess;
                break;
            case 2:
                imageNode.foldRender = effectConfig.d2.mIsEnablePostProcess;
                break;
            case 3:
                imageNode.foldRender = effectConfig.d3.mIsEnablePostProcess;
                break;
            case 4:
                imageNode.foldRender = effectConfig.d4.mIsEnablePostProcess;
                break;
            case 5:
                imageNode.foldRender = effectConfig.d5.mIsEnablePostProcess;
                break;
            default:
                WallpaperUtils.logVLogError("ImageRasterRenderNode", "error style id" + effectConfig.getStyleId());
                imageNode.foldRender = false;
                break;
        }
        this.renderNode = imageNode;
    }

    /**
     * Accepts a group only when it is non-null and has at least one entry; anything else is only
     * logged, leaving both summaries null and the child nodes unchanged.
     */
    public void setResource(ImageResourceGroup riRes) {

        // Cleared first so that an invalid group leaves null summaries rather than those of the
        // previous group.
        imageNames = null;
        depthStates = null;

        boolean valid = false;
        if (riRes != null) {
            List<Integer> depthList = riRes.depths;
            if (riRes.entries.size() >= 1) {
                valid = true;
                try {
                    List<ImageSource> imagePathList = riRes.imagePaths;
                    ArrayList<String> imageNamesList = new ArrayList<>();
                    // An absent or empty path list yields an empty imageNames string rather than
                    // "[]".
                    if (imagePathList == null || imagePathList.size() <= 0) {
                        WallpaperUtils.logVLogError("RIScene", "parseImageNamesInfo: Image size is nll or < 2!!!!");
                        imageNames = "";
                    } else {
                        for (int i = 0; i < imagePathList.size(); i++) {
                            String imagePath = imagePathList.get(i).path;
                            // Blank paths are kept as the literal "[]" so positions line up with
                            // the path list; other paths contribute only their last segment, e.g.
                            // paths "/a/b/sky.png" and "" give "[sky.png, []]".
                            if (TextUtils.isEmpty(imagePath)) {
                                imageNamesList.add("[]");
                            } else {
                                File file = new File(imagePath);
                                imageNamesList.add(file.getName());
                            }
                        }

                        imageNames = imageNamesList.toString();
                    }
                } catch (Exception e) {
                    WallpaperUtils.logVLogError("RIScene", "parseImageNamesInfo error:" + e.getMessage());

                    imageNames = "EXP";
                }

                try {
                    if (depthList != null && depthList.size() > 0) {
                        // For depths 0 and 1 this gives "[0, 1]".
                        depthStates = depthList.toString();
                    }
                    else {
                        WallpaperUtils.logVLogError("RIScene", "parseDepthStatesInfo: Image size is nll or < 2!!!!");
                        depthStates = "[]";
                    }
                }
                catch (Exception e) {

                    WallpaperUtils.logVLogError("RIScene", "parseDepthStatesInfo error:" + e.getMessage());
                    depthStates = "EXP";
                }

                // Only entry 0 is used: its mode comes from WallpaperDisplayHelper.isItemZero
                // applied to the depth list and its image from getImage, and both go to the effect
                // child.
                int depthIndex = 0;
                int mode = WallpaperDisplayHelper.isItemZero(depthIndex, depthList);
                GLImage image = riRes.getImage(depthIndex);

                resourceNode.image = image;
                resourceNode.mode = mode;
                WallpaperUtils.logVLogDebug("ImageRasterRenderNode", "setResource riRes:" + riRes);
                // The raster child keeps a reference to the whole group, not only entry 0.
                renderNode.riResource = riRes;
            }
        }

        if (!valid) {
            WallpaperUtils.logVLogError("RIScene", "setResource: invalid irRes");
        }
    }
}
