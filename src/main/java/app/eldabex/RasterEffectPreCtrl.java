/*
 * Drives the raster video preview from JSON render params carried by the layer. attachLayer copies
 * those params into the configure, builds the task delegate whose target is the RasterResource,
 * links the render node tree, and creates the mask texture and its framebuffer for the video
 * player. applyRenderParams stores design sizes and per-display placement, and updateDesignSize
 * copies the placement for the active display onto both layers. On each draw a video frame is
 * rendered, which also advances the bind task; shear and alpha come from the animation
 * controllers, and the mask is dropped once the video covers it.
 */
package app.eldabex;

import app.effects.FeatureFlag;

import app.delegate.TaggedDelegate;

import app.animation3.VideoRasterAnimationCtrl;

import app.animation3.AlphaBlurAnimationCtrl;

import app.animation3.AnimationUpdateCtrl;

import app.framebuffer.FrameBuffer;

import app.log.WallpaperUtils;

import app.reflect.FoldWallpaperUtils;

import app.wallpaper.GsonUtil;

import app.gl2.IntPair;

import app.ipc.ResourceHolder;

import app.render3.EffectRenderNode;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Size;

import com.android.systemui.plugins.IVAGLayer;
import com.vivo.livewallpaper.box.personalization.plugin.raster.GLRasterPreImage;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterPreRender;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterVideoPreRenderParamBean;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EldaBexConfigure;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.Texture;

import app.image.ImageSource;

import raster.effect.LayerRenderer;

/**
 * Renders the raster video preview as a mask image layer and a video layer, kept aligned and
 * animated by fade and shear. attachLayer must run first, because every other method
 * uses the fields it creates.
 */
public final class RasterEffectPreCtrl implements LayerRenderer {
    /**
     * Queue for load tasks; its target is cast to RasterResource in attachLayer and destroy.
     */
    public TaggedDelegate playerController;
    public EldaBexConfigure renderConfig;
    public AnimationUpdateCtrl animator;
    public VideoRasterAnimationCtrl windController;
    public RasterRenderNode renderNode;
    public RasterPreRender renderer;
    public AlphaBlurAnimationCtrl visibleController;
    public boolean isSmallScreen;
    /**
     * Its enabled value becomes the video layer's visible flag on every draw; setVisible(true) and
     * startAnim clear it before queuing a load.
     */
    public FeatureFlag renderFlag;
    // Set when the controller drives the theme editor's plugin preview
    public boolean isPlugin;

    @Override
    public void stopAnim() {
        // animator is created only in attachLayer, so this check lets stopAnim run before it.
        if (animator != null) {
            animator.stopAnimation();
        }
    }

    @Override
    public EffectConfigure getConfigure() {
        return renderConfig;
    }

    @Override
    public void setVisible(boolean isVisible) {
        RasterPreRender render = renderer;
        if (isVisible) {
            // Turns the video layer off and redraws, so the next frames show only the mask, then
            // queues a mode-0 VideoLoadListener.
            playerController.flushPending();
            renderFlag.enabled = false;
            render.requestRending();
            playerController.enqueueTask(new VideoLoadListener(this, 0));
        } else {
            render.requestRending();
            // Hiding only redraws and resets the wind sensor; the video layer flag keeps its
            // value.
            windController.sensor.reset();
        }
    }


    /**
     * Requires attachLayer to have run, since renderer is used without a check. After
     * release, the image item and framebuffer references are cleared from the resource.
     */
    @Override
    public void destroy() {
        // Animators stop before the renderer pauses and the resource is released, which also
        // cancels its bind polling.
        stopAnim();
        renderer.pause();
        if (playerController != null) {
            ((RasterResource)playerController.target).release();
            RasterResource resource=(RasterResource)playerController.target;
            WallpaperUtils.logLvSdkInfo(resource.tag, "releaseResource");
            resource.imageItem = null;
            resource.imageRenderer = null;
            WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "destroy: release video player and resource");
        }
    }


    public void updateDesignSize(){
        EldaBexConfigure.RVDumpInfo target = null;

        RasterPreRender renderer=this.renderer;
        EldaBexConfigure config = this.renderConfig;
        // On fold devices an active secondary display selects the second dump info and the smaller
        // design size, otherwise the first dump info and the larger size. Other devices use the
        // common size set by applyRenderParams.
        if(config.isFoldDevice()){
            boolean secondaryDisplayActive = FoldWallpaperUtils.isSecondaryDisplayActive(renderer.getContext());
            WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "setRenderDesignSize:isSecondary=" + secondaryDisplayActive);
            if (secondaryDisplayActive) {
                target = config.getDumpInfoSecond();
                renderer.setDesignSize(config.getImageDesignScreenWidth(EffectConfigure.SCREEN_TYPE_FOLD_SMALLER)
                        , config.getImageDesignScreenHeight(EffectConfigure.SCREEN_TYPE_FOLD_SMALLER));
            } else {
                target = config.getDumpInfo();
                renderer.setDesignSize(config.getImageDesignScreenWidth(EffectConfigure.SCREEN_TYPE_FOLD_LARGER)
                        , config.getImageDesignScreenHeight(EffectConfigure.SCREEN_TYPE_FOLD_LARGER));
            }
        }else {
            target = config.getDumpInfo();
            renderer.setDesignSize(config.getImageDesignScreenWidth(), config.getImageDesignScreenHeight());
        }


        // Both layers get the same scale and translation, so mask and video stay aligned; for
        // example scaleX 0.5 and posX 120 give both layers scaleX 0.5 and translateX 120. A null
        // dump info leaves both transforms untouched.
        if (target != null) {
            WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "setRenderDesignSize:" +
                    "scaleX=" + target.scaleX + ",scaleY=" + target.scaleY
                    + ",posX=rvDumpInfo.posX=" + target.posX +
                    ",posY=" + target.posY);
            final float scaleX = target.scaleX;
            final float scaleY = target.scaleY;
            final float posX = target.posX;
            final float posY = target.posY;

            renderNode.maskLayer.transform.scaleX = scaleX;
            renderNode.maskLayer.transform.scaleY = scaleY;
            renderNode.maskLayer.transform.translateX = posX;
            renderNode.maskLayer.transform.translateY = posY;

            renderNode.videoLayer.transform.scaleX = scaleX;
            renderNode.videoLayer.transform.scaleY = scaleY;
            renderNode.videoLayer.transform.translateX = posX;
            renderNode.videoLayer.transform.translateY = posY;
        }

    }

    /**
     * Writes sizes and placement only into the configure; the layers take them when
     * updateDesignSize runs next.
     */
    public void applyRenderParams(RasterVideoPreRenderParamBean bean) {
        Rect inImageRect = bean.getInImageRect();
        Rect outImageRect = bean.getOutImageRect();
        Size imageSize = bean.getTexImageSize();
        Size inScreenSize = bean.getInScreenSize();
        Size outScreenSize = bean.getOutScreenSize();
        EldaBexConfigure config = this.renderConfig;

        WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "inImageRect=" + inImageRect + ",outImageRect=" + outImageRect +
                ",imageSize=" + imageSize + ",inScreenSize=" + inScreenSize + ",outScreenSize" + outScreenSize);

        // A null size leaves the matching stored design size unchanged.
        if (inScreenSize != null) {
            config.setImageDesignScreenWidth(EffectConfigure.SCREEN_TYPE_FOLD_LARGER,inScreenSize.getWidth());
            config.setImageDesignScreenHeight(EffectConfigure.SCREEN_TYPE_FOLD_LARGER,inScreenSize.getHeight());

            //公共属性默认和折叠屏大屏属性保持一致
            config.setImageDesignScreenWidth(inScreenSize.getWidth());
            config.setImageDesignScreenHeight(inScreenSize.getHeight());
        }

        if (outScreenSize != null) {
            config.setImageDesignScreenWidth(EffectConfigure.SCREEN_TYPE_FOLD_SMALLER,outScreenSize.getWidth());
            config.setImageDesignScreenHeight(EffectConfigure.SCREEN_TYPE_FOLD_SMALLER,outScreenSize.getHeight());
        }

        //适配折叠屏大屏位置、宽高缩放信息
        EldaBexConfigure.RVDumpInfo info = new EldaBexConfigure.RVDumpInfo();
        // The in rectangle is paired with the in screen for the first dump info and the out
        // rectangle with the out screen for the second; the texture size fills both size
        // arguments.
        EldaBexConfigure.convertRVDumpInfo(inImageRect,
                imageSize,
                imageSize,
                inScreenSize,
                info);

        config.setDumpInfo(info);
        //适配折叠屏小屏位置、宽高缩放信息
        info = new EldaBexConfigure.RVDumpInfo();
        EldaBexConfigure.convertRVDumpInfo(outImageRect,
                imageSize,
                imageSize,
                outScreenSize,
                info);
        config.setDumpInfoSecond(info);
    }


    @Override
    public void onGLSurfaceChanged(int width, int height) {
        WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "onGLSurfaceChanged:width=" + width + " height=" + height);
        RasterPreRender renderer = this.renderer;

        // width and height are only logged; layout comes from the active display and the stored
        // design sizes.
        renderer.setSmallScreen(FoldWallpaperUtils.isSecondaryDisplayActive(renderer.getContext()));

        updateDesignSize();
    }

    @Override
    public void onGLSurfaceDraw() {
        GLImageRenderer gl = renderer;
        SystemClock.elapsedRealtime();
        // Returns the rendered frame index, or -1 if rendering threw. While the bind task's
        // surface flag is clear, this call sets it; a later non-negative frame sets the seek flag,
        // which lets binding finish.
        int videoFrameIndex = renderNode.resource.updateFrame();
        boolean visible = renderFlag.enabled;
        EffectRenderNode video = renderNode.videoLayer;
        EffectRenderNode mask = renderNode.maskLayer;
        // Shear follows the wind controller and alpha the fade controller on every frame, which
        // overrides the alpha of 0 set at attach.
        float process = windController.pendingAngle;
        video.transform.shear = process;

        float alpha = visibleController.value;
        video.transform.alpha = alpha;
        video.transform.visible = visible;
        // The mask hides only when the video is on and fully opaque: at alpha 0.6 with the flag on
        // both layers show, and with the flag off only the mask shows.
        if(visible && alpha >= 1){
            mask.transform.visible = false;
        }else {
            mask.transform.visible = true;
        }
        WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "onUpdateAnimationData: r.process =" + process + ","
                + " r.alpha =" + alpha + "r.visible=" + visible+",videoFrameIndex="+videoFrameIndex);

        // push and pop confine the 180-degree rotation to this tree's render.
        gl.push();
        gl.getMatrixManager().rotate(180f, 1f, 0f);

        renderNode.render(gl.getMatrixManager());

        gl.pop();
    }
    @Override
    public void reLoadSource(IVAGLayer vaglayer) {
        if (vaglayer == null) {
            WallpaperUtils.logVLogError("EldaBexPreCtrl", "reLoadSource: layer is null");
            return;
        }
        String renderParamStr = vaglayer.getRenderParams();
        WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "reLoadSource renderParamStr=" + renderParamStr);
        RasterVideoPreRenderParamBean paramBean = GsonUtil.fromJson(renderParamStr, RasterVideoPreRenderParamBean.class);
        if (paramBean == null) {
            WallpaperUtils.logVLogError("EldaBexPreCtrl", "reLoadSource renderParamBean is null");
            return;
        }
        WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "reLoadSource renderParamBean is " +
                paramBean.getTexIds() + "," + paramBean.getTexImageSize() + "," +
                paramBean.getInImageRect() + "," + paramBean.getOutImageRect() + "," +
                paramBean.getInScreenSize() + "," + paramBean.getOutScreenSize() + "," +
                paramBean.getVideoFrameNum() + "," + paramBean.getVideoPath());

        // Refreshes only the configure's sizes and dump info; the texture, video path and nodes
        // stay as attachLayer built them, and the layer transforms keep their values until
        // updateDesignSize runs.
        applyRenderParams(paramBean);
    }

    @Override
    public void attachLayer(EffectConfigure configure, IVAGLayer layer) {
        RasterPreRender render = renderer;

        // The cast throws ClassCastException unless configure is an EldaBexConfigure.
        EldaBexConfigure config = this.renderConfig = (EldaBexConfigure) configure;
        // Missing or unparseable params are only logged, and setup continues with whatever the
        // configure already holds.
        if (layer != null && layer.getRenderParams() != null) {
            WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "initRenderParamConfig getRenderParams:" + layer.getRenderParams());
            RasterVideoPreRenderParamBean paramBean = GsonUtil.fromJson(layer.getRenderParams(), RasterVideoPreRenderParamBean.class);
            if (paramBean == null) {
                WallpaperUtils.logVLogError("EldaBexPreCtrl", "loadSource renderParamBean is null");
            } else {
                config.textureId = paramBean.getTexIds();
                config.imageSize = paramBean.getTexImageSize();
                String videoPath = paramBean.getVideoPath();
                WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "initRenderParamConfig videoPath=" + videoPath);
                config.videoPath = new ImageSource(3, videoPath);
                config.imagePath = new ImageSource(3, paramBean.getVideoFirstFrame());
                config.videoFramesCount = paramBean.getVideoFrameNum();
                config.videoDuration = paramBean.getVideoTime();
                config.setResourceFrom(paramBean.getVideoResFrom());
                // Runs after videoDuration is stored, since it is passed that value.
                config.updateRasterParams(config.videoDuration);
                // RasterRenderNode.bindResource reads this flag to choose mask mode 1 instead of
                // 0.
                config.setDepthModeEnable(paramBean.isConcatVideo());
                WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "initRenderParamConfig: isDepthMode=" + paramBean.isDepthMode()
                        + "initRenderParamConfig: isConcatVideo=" + paramBean.isConcatVideo() + ", videoPath=" + paramBean.getVideoPath());
                applyRenderParams(paramBean);
            }
        } else {
            WallpaperUtils.logVLogError("EldaBexPreCtrl", "loadSource getRenderParams is null");
        }
        // Built after the configure is filled; its target is cast to RasterResource below.
        playerController = new TaggedDelegate(render, config);

        // On non-fold devices isSmallScreen keeps its previous value.
        if (renderConfig.isFoldDevice()) {
            isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(render.getContext());
            render.setSmallScreen(isSmallScreen);
        }

        WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "create: mIsHomeBlur=" + renderConfig.isHomeBlur()
                + " mEndAngle=" + renderConfig.getEndAngle() + "AngleOffsetType=" + renderConfig.getAngleOffsetType());

        RasterRenderNode container = renderNode = new RasterRenderNode(render,config);
        // Build the node tree only once: the param layer holds the mask and video layers
        if (!container.isReady) {
            // The param layer sits under the container and holds the mask layer, then the video
            // layer.
            EffectRenderNode root = container.paramLayer;
            container.addChild(root);
            root.addChild(container.maskLayer);
            root.addChild(container.videoLayer);
        }
        container.isReady = true;
        // The video starts transparent; from then on each draw takes alpha from visibleController.
        renderNode.videoLayer.transform.alpha = 0.0F;

        RasterResource res = (RasterResource) playerController.target;
        res.imageItem = new ResourceHolder('\0', 18);
        GLImageRenderer glRender = res.glRender;
        GLRasterPreImage image = new GLRasterPreImage(glRender);
        EldaBexConfigure resConfig = res.config;
        Size imageSize = resConfig.imageSize;
        // The mask texture uses the image size from the params when present, else the design
        // screen size. For example, with no image size and a 1080x2400 design, the texture is
        // 1080x2400.
        int width = imageSize != null ? imageSize.getWidth() : resConfig.getImageDesignScreenWidth();
        Size heightSource = resConfig.imageSize;
        int height = heightSource != null ? heightSource.getHeight() : resConfig.getImageDesignScreenHeight();
        image.bindPre(new Texture(resConfig.textureId, width, height, glRender.getGL()));
        ResourceHolder item = res.imageItem;
        item.second = image;
        // The framebuffer is sized to the bound image, truncated to whole pixels, created, and
        // then handed to the video player as its frameBuffer.
        item.third = new IntPair((int) image.getWidth(), (int) ((GLImage) res.imageItem.second).getHeight());
        IntPair size = (IntPair) res.imageItem.third;
        res.imageRenderer = new FrameBuffer(glRender, size.first, size.second);
        res.imageRenderer.create();
        res.videoPlayer.frameBuffer = res.imageRenderer;

        // Must come after imageItem is filled, because bindResource reads the held image for the
        // mask; called earlier, it would log an error and set a null mask image.
        container.bindResource(res);
        // Placement is applied now that the layers exist and the dump info is stored.
        updateDesignSize();


        animator = new AnimationUpdateCtrl(render, 0);

        visibleController = new AlphaBlurAnimationCtrl(config, 0);

        renderFlag = new FeatureFlag();
        windController = new VideoRasterAnimationCtrl(render, config);
        // The wind controller uses the task delegate as its timer.
        windController.timer = playerController;
        windController.onVisibleChange(true);

        // Registering both controllers lets the single stopAnimation call in stopAnim halt fade
        // and wind together.
        animator.addAnimation(visibleController);
        animator.addAnimation(windController);
    }

    @Override
    public void startAnim() {
        playerController.flushPending();
        renderFlag.enabled = false;
        renderer.requestRending();
        // Same steps as setVisible(true), except that the listener is queued with mode 1.
        playerController.enqueueTask(new VideoLoadListener(this, 1));
    }
}
