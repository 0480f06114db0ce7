/*
 * Drives a raster wallpaper effect that draws a static image and a video frame buffer through a
 * layer tree, with alpha, blur and video-progress animators feeding that tree on each frame.
 * onConfigure must run first: it builds the config-backed delegate, the layer tree and the
 * animators that the other callbacks dereference. onSizeChanged loads the image and frame buffer
 * into the delegate's resource and binds it to the tree; onResume then copies the animator values
 * onto the layers and renders. Lock changes, fold-screen switches and surface changes funnel into
 * onTransition, which starts an animation type at once or, for lock-bound types, hides the video
 * and queues a task on the delegate.
 */
package app.eldabex;

import android.os.Message;
import android.os.SystemClock;
import android.util.Size;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.AnimationInfo;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EldaBexConfigure;

import app.animation3.AlphaBlurAnimationCtrl;
import app.animation3.AnimationUpdateCtrl;
import app.animation3.RasterAnimationHost;
import app.animation3.VideoRasterAnimationCtrl;

import app.effects.FeatureFlag;
import app.drawable.DispatchCallback;
import app.delegate.TaggedDelegate;
import app.ipc.ResourceHolder;
import app.gl2.IntPair;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.mesh.AlgoServiceController;
import app.media.CodecInfoHolder;
import app.framebuffer.FrameBuffer;
import app.image.ImageSource;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import raster2.RasterImageRender;

public final class EldaBexController extends RasterAnimationHost {
    /**
     * Root of the layer tree: paramLayer holds maskLayer and videoLayer, and onResume and
     * setRenderDesignSize write their transforms.
     */
    public RasterRenderNode effectRender;
    public AnimationUpdateCtrl animationHost;
    public AlphaBlurAnimationCtrl alphaAnimator;
    public AlphaBlurAnimationCtrl blurAnimator;
    public VideoRasterAnimationCtrl processAnimator;
    public EldaBexConfigure config;
    /**
     * Its target is the RasterResource carrying the image, frame buffer and video state; it also
     * queues tasks and serves as the progress animator's timer.
     */
    public TaggedDelegate preController;

    /**
     * The transition in progress; onTransition compares against it to skip repeats and
     * onAnimationEnd clears it, so while it is null doStartAnimation does nothing.
     */
    public AnimationInfo currentAnimation;
    /**
     * Whether the video layer is drawn; together with alpha it also decides whether the mask layer
     * is hidden.
     */
    public FeatureFlag visibility;

    @Override
    public final void onAngleUpdate(int type, int windowFlag, boolean flipMode) {
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "refreshOneFrame:width=" + type + " height=" + windowFlag);
        handler.removeMessages(1);
        com.torviria.core.utils.f_2.frameBoost(true,config.isPreview());
        renderer.requestRending();
        resumeNow();
        if (!WallpaperUtils.isKeyguardLocked() || flipMode) {
            scheduleDelayedStart();
            handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    @Override
    public final void onPause() {
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "onGLSurfaceCreate:");
        effectRender.invalidate();
        RasterResource resource = (RasterResource) preController.target;
        WallpaperUtils.logLvSdkInfo(resource.tag, "releaseResource");
        resource.imageItem = null;
        resource.imageRenderer = null;
    }

    @Override
    public final void onDestroy() {
        config.isUseDepthPostProcessing = false;
    }

    @Override
    public final void onVisibleChange(boolean visible){
        processAnimator.onVisibleChange(visible);
    }

    @Override
    public final void onReset() {
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "doPause");
        RasterResource resource = (RasterResource) preController.target;
        if (resource.bindState != 0) {
            WallpaperUtils.logVLogError("EldaBexCtrl", "Video play state is not idle, state=" + resource.bindState);
        }
        renderer.pause();
    }

    @Override
    public final void onConfigure(EffectConfigure renderConfig) {
        // The cast throws ClassCastException for any other configure type; every object built
        // below depends on this config.
        config = (EldaBexConfigure) renderConfig;
        preController = new TaggedDelegate(renderer, config);
        // On fold devices enabled records whether the secondary display is active; it becomes the
        // screen flag of each AnimationInfo.
        if (config.isFoldDevice()) {
            enabled = FoldWallpaperUtils.isSecondaryDisplayActive(renderer.getContext());
        }
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl",
                "create: mIsHomeBlur=" + config.isHomeBlur() +
                        " mEndAngle=" + config.getEndAngle() +
                        " mImageDesignScreenWidth=" + config.getImageDesignScreenWidth() +
                        " mImageDesignScreenHeight=" + config.getImageDesignScreenHeight() +
                        "  mRIEffectConfigure.videoDuration=" + config.videoDuration +
                        ", videoFrom=" + config.getResourceFrom() +
                        ",mRIEffectConfigure.videoFramesCount=" + config.videoFramesCount +
                        ",mRIEffectConfigure.imagePath=" + config.imagePath +
                        " ,mRIEffectConfigure.videoPath=" + config.videoPath +
                        ",mRIEffectConfigure.imageSize=" + config.imageSize
        );

        effectRender = new RasterRenderNode(renderer, config);
        // The flag makes the three layers attach only once per node.
        if (!effectRender.isReady) {
            effectRender.addChild(effectRender.paramLayer);
            effectRender.paramLayer.addChild(effectRender.maskLayer);
            effectRender.paramLayer.addChild(effectRender.videoLayer);
        }
        effectRender.isReady = true;

        // Registering all three animators with one host lets a single stopAnimation halt them
        // together.
        animationHost = new AnimationUpdateCtrl(renderer, 0);
        alphaAnimator = new AlphaBlurAnimationCtrl(config, 0);
        visibility = new FeatureFlag();
        processAnimator = new VideoRasterAnimationCtrl(renderer, config);
        processAnimator.timer = preController;
        blurAnimator = new AlphaBlurAnimationCtrl(config, 1);
        animationHost.addAnimation(alphaAnimator);
        animationHost.addAnimation(processAnimator);
        animationHost.addAnimation(blurAnimator);

        // This transition has to come last because onTransition uses the host, delegate,
        // visibility flag and config set above; type 6 is chosen when locked, 5 otherwise.
        if (WallpaperUtils.isKeyguardLocked()) {
            onTransition(6, false);
        } else {
            onTransition(5, false);
        }
    }

    @Override
    public final void onStop() {
        // The pending delayed start is cancelled before pausing, so a queued start cannot run
        // after stop; the null check covers a stop that arrives before onConfigure.
        delayedStarter.bound = true;
        ((RasterAnimationHost) delayedStarter.delegate).handler.removeCallbacks((Runnable) delayedStarter.holder);
        onReset();
        if (animationHost != null) {
            animationHost.stopAnimation();
        }
    }

    @Override
    public final void onSizeChanged(int width, int windowFlag) {
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "onGLSurfaceChanged:width=" + width + " height=" + windowFlag);
        RasterResource resource = (RasterResource) preController.target;
        GLImageRenderer glRenderer = resource.glRender;
        ImageSource imageSource = resource.imagePath;
        EldaBexConfigure resourceConfig = resource.config;
        String tag = resource.tag;
        WallpaperUtils.logLvSdkInfo(tag, "loadResource: ");
        ResourceHolder holder = resource.imageItem;
        ImageSource builtSource;
        // The image is rebuilt only when there is no holder or its stored source differs from the
        // current imagePath; an equal source keeps the already bound GLImage.
        if (holder != null && (builtSource = (ImageSource) holder.first) != null && builtSource.equals(imageSource)) {
            WallpaperUtils.logLvSdkInfo(tag, "loadResource: image have build ");
        } else {
            // The holder keeps the source in first, the GLImage in second and the image's reported
            // width and height as an IntPair in third.
            ResourceHolder newHolder = new ResourceHolder('\0', 18);
            resource.imageItem = newHolder;
            newHolder.first = imageSource;
            newHolder.second = new GLImage(glRenderer, imageSource, false);
            Size imageSize = resourceConfig.imageSize;
            // A configured size applies only when both sides are positive; for example 0x2400 is
            // ignored and the image keeps its own dimensions.
            if (imageSize != null && imageSize.getWidth() > 0 && resourceConfig.imageSize.getHeight() > 0) {
                ((GLImage) resource.imageItem.second)
                        .setSize(resourceConfig.imageSize.getWidth(), resourceConfig.imageSize.getHeight());
            }
            ((GLImage) resource.imageItem.second).bind();
            // The bound image's real dimensions are written back into the config before the size
            // pair is recorded.
            resourceConfig.updateRealImageSize((int) ((GLImage) resource.imageItem.second).getWidth(),
                    (int) ((GLImage) resource.imageItem.second).getHeight());
            ResourceHolder imageHolder = resource.imageItem;
            imageHolder.third = new IntPair((int) ((GLImage) imageHolder.second).getWidth(),
                    (int) ((GLImage) resource.imageItem.second).getHeight());
            WallpaperUtils.logLvSdkInfo(tag, "loadResource: image  width= " + ((IntPair) resource.imageItem.third).first
                    + " ,height=" + ((IntPair) resource.imageItem.third).second);
        }
        // The frame buffer is built once and sized from that pair, so a 1080x2400 image gives a
        // 1080x2400 buffer. With no pair or a non-positive side only an error is logged and
        // imageRenderer stays null, so the next call tries again.
        if (resource.imageRenderer != null) {
            WallpaperUtils.logLvSdkInfo(tag, "loadResource: video have build ");
        } else {
            ResourceHolder loadedHolder = resource.imageItem;
            IntPair size;
            if (loadedHolder != null && (size = (IntPair) loadedHolder.third) != null
                    && size.first > 0 && size.second > 0) {
                (resource.imageRenderer = new FrameBuffer(glRenderer, size.first, size.second)).create();
                resource.videoPlayer.frameBuffer = resource.imageRenderer;
            } else {
                WallpaperUtils.logVLogError(tag, "loadResource: video size error!!!");
            }
        }
        // Binding and design sizing run on every call, even when nothing was rebuilt.
        effectRender.bindResource(resource);
        setRenderDesignSize(width, windowFlag);
    }

    @Override
    public final void onResume() {
        SystemClock.elapsedRealtime();
        // Advances the resource's video; the returned frame index is only logged.
        int videoFrameIndex = effectRender.resource.updateFrame();
        boolean visible = visibility.enabled;
        RasterRenderNode r = effectRender;
        // Blur drives the parameter layer's rotation, progress the video's shear and alpha the
        // video's opacity, copied fresh each frame.
        r.paramLayer.transform.rotation = blurAnimator.value;
        r.videoLayer.transform.shear = processAnimator.pendingAngle;
        r.videoLayer.transform.alpha = alphaAnimator.value;
        r.videoLayer.transform.visible = visible;
        // The mask is hidden only when the video is both visible and fully opaque; at alpha 0.6,
        // or with the video hidden, the mask is still drawn.
        if (visible && r.videoLayer.transform.alpha >= 1.0f) {
            r.maskLayer.transform.visible = false;
        } else {
            r.maskLayer.transform.visible = true;
        }
        WallpaperUtils.logVLogDebug("EldaBexCtrl", "onUpdateAnimationData: r.process =" + processAnimator.pendingAngle + ", r.alpha =" + alphaAnimator.value + ", b.blur =" + blurAnimator.value + "r.visible=" + visible + ",videoFrameIndex=" + videoFrameIndex);
        GLImageRenderer renderer2 = renderer;
        // push and pop bracket the tree's render so its matrix changes do not carry into later
        // drawing.
        renderer2.push();
        r.render(renderer2.getMatrixManager());
        renderer2.pop();
    }

    @Override
    public final void onSeek(int width, int windowFlag, boolean flipMode) {
        // After refreshing the fold flag it picks 5 when unlocked, 6 when locked outside flip mode
        // and 3 when locked in flip mode, then resizes the design area.
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "onSurfaceChanged:width=" + width + " height=" + windowFlag);
        if (config.isFoldDevice()) {
            enabled = FoldWallpaperUtils.isSecondaryDisplayActive(renderer.getContext());
        }
        if (!WallpaperUtils.isKeyguardLocked()) {
            onTransition(5, false);
        } else if (!flipMode) {
            onTransition(6, false);
        } else {
            onTransition(3, false);
        }
        setRenderDesignSize(width, windowFlag);
    }

    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                com.torviria.core.utils.f_2.frameBoost(false,config.isPreview());
                break;
            case 2:
                doStartAnimation();
                break;
        }
    }

    @Override
    public final void setRenderState(boolean open, boolean physicalOpen) {
        // Acts only on fold devices and only when the state differs from enabled, so repeats do
        // nothing; the transition choice matches onSeek, with physicalOpen as the flip flag.
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "onFoldStateChanged: isSmallScreen=" + open);
        if (!config.isFoldDevice() || enabled == open) {
            return;
        }
        enabled = open;
        if (!WallpaperUtils.isKeyguardLocked()) {
            onTransition(5, false);
        } else if (!physicalOpen) {
            onTransition(6, false);
        } else {
            onTransition(3, false);
        }
    }

    @Override
    public final void onStartAnimation(int orientation, boolean ifIsDepthStatus) {
        // Re-reads the secondary display and, on a fold device whose screen changed, reruns the
        // onSeek transition choice with ifIsDepthStatus as the flip flag.
        boolean isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(renderer.getContext());
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "configurationChanged orientation: " + orientation + "isSmallScreen:" + isSmallScreen + ",mIsSmallScreen:" + enabled);
        if (config.isFoldDevice() && enabled != isSmallScreen) {
            enabled = isSmallScreen;
            if (!WallpaperUtils.isKeyguardLocked()) {
                onTransition(5, false);
            } else if (!ifIsDepthStatus) {
                onTransition(6, false);
            } else {
                onTransition(3, false);
            }
        }
    }

    @Override
    public final void onTransition(int animType, boolean animType2) {
        AnimationInfo nextAnimationInfo = new AnimationInfo(animType, enabled, paused, animType2);
        // A request equal to the running one is dropped, except types 5 and 6, which always
        // restart.
        if (animType != 5
                && animType != 6
                && currentAnimation != null
                && currentAnimation.equals(nextAnimationInfo)) {
            WallpaperUtils.logVLogError("EldaBexCtrl", "startAnimation: already in progress!");
            return;
        }
        logAnimationType(animType, "EldaBexCtrl");
        currentAnimation = nextAnimationInfo;
        // The previous transition is torn down first: animators, queued delegate tasks, the
        // pending boost-off and the delayed start; then the boost is turned on.
        animationHost.stopAnimation();
        preController.flushPending();
        handler.removeMessages(1);
        delayedStarter.bound = true;
        ((RasterAnimationHost) delayedStarter.delegate).handler.removeCallbacks((Runnable) delayedStarter.holder);
        com.torviria.core.utils.f_2.frameBoost(true,config.isPreview());
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl",
                "getIsDeepOpen:mIsSmallScreen=" + enabled + ",isSecondIsDeepOpen=" + config.isSecondIsDeepOpen() + ",isDeepOpen=" + config.isDeepOpen());
        // Fold devices use the deep-open flag of the screen currently in use.
        if (config.isFoldDevice()
                ? enabled && config.isSecondIsDeepOpen() || !enabled && config.isDeepOpen()
                : config.isDeepOpen()) {
            // With deep open on, lock-bound types activate the renderer, types 1, 2 and 5 disable
            // animation and other types change neither; with it off animation is always disabled.
            // On a fold device with enabled true only isSecondIsDeepOpen counts.
            if (isToLockType(animType)) {
                activateRenderer();
            } else if (animType == 2 || animType == 1 || animType == 5) {
                disableAnimation();
            }
        } else {
            disableAnimation();
        }

        if (animType == 0) {
            WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "startAnimation:dumpImgStr=" + config.getDumpImgsStr());
            WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "startAnimation:dumpImgSecondStr=" + config.getDumpImgsSecondStr());
            // For type 0 only the blur animator starts here, with the paused flag in place of the
            // full-screen flag.
            if (config.isHomeBlur()) {
                blurAnimator.onLockStateChanged(animType, paused);
            }
        }

        // The renderer resumes unless the transition draws a single frame, but lock-bound types
        // resume regardless.
        if (!currentAnimation.refreshOneFrame() || isToLockType(animType)) {
            resumeNow();
        }

        // Lock-bound types hide the video, request a render and queue a task with code 14 on the
        // delegate instead of starting; all others start now and reset the video.
        if (isToLockType(animType)) {
            renderer.requestRending();
            visibility.enabled = false;
            preController.enqueueTask(new DispatchCallback(14, this));
        } else {
            doStartAnimation();
            ((RasterResource) preController.target).resetVideo();
        }
    }

    public final void onAnimationEnd(int animType) {
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "doAnimationEnd type:" + animType);
        // With currentAnimation cleared, the next onTransition is never treated as a repeat.
        currentAnimation = null;
        // For types 1, 2, 3 and 5 the video is hidden and reset, a frame drawn, a delayed start
        // scheduled and the boost ended a second later; other types only clear the state.
        if (animType == 1 || animType == 3 || animType == 2 || animType == 5) {
            visibility.enabled = false;
            ((RasterResource) preController.target).resetVideo();
            renderer.requestRending();
            scheduleDelayedStart();
            handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    public final void doStartAnimation() {
        // Also covers a message 2 arriving after onAnimationEnd has cleared the state.
        if (currentAnimation == null || !currentAnimation.isSurfaceReady()) {
            WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "doStartAnimation: surface not ready yet.");
            return;
        }
        int animType = currentAnimation.getType();
        boolean isFullSize = currentAnimation.isFullScreen();
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "doStartAnimation: type=" + animType + "isFullScreen=" + isFullSize);
        boolean isAnimationReady = true;
        // A lock-bound type starts only once its lock resources are ready, and only then shows the
        // video; otherwise no animator starts.
        if (isToLockType(currentAnimation.getType())) {
            if (currentAnimation.isLockResourceReady()) {
                visibility.enabled = true;
            } else {
                isAnimationReady = false;
            }
        }
        WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "doStartAnimation: isAnimationReady=" + isAnimationReady);
        if (isAnimationReady) {
            alphaAnimator.onLockStateChanged(animType, isFullSize);
            processAnimator.startAnimation(animType, isFullSize);
            if (config.isHomeBlur()) {
                blurAnimator.onLockStateChanged(animType, isFullSize);
            }
            // A single-frame transition ends at once through onAnimationEnd, which clears
            // currentAnimation; otherwise the host starts after a delay of 1000 with a holder
            // carrying the type and code 7.
            if (currentAnimation.refreshOneFrame()) {
                if (currentAnimation.isNeedRequestRending()) {
                    renderer.requestRending();
                }
                resumeNow();
                onAnimationEnd(animType);
            } else {
                animationHost.startAnimationWithDelay(1000, new CodecInfoHolder(animType, 7, this), false);
            }
        }
    }

    public final void setRenderDesignSize(int surfaceWidth, int surfaceHeight) {
        EldaBexConfigure.RVDumpInfo dumpInfo = null;
        // On fold devices the surface size picks the screen: the folded one takes the second dump
        // info and the smaller design size, the other the primary dump info and the larger size.
        if (config.isFoldDevice()) {
            boolean isFoldScreen = FoldWallpaperUtils.isFoldScreen(renderer.getContext(), surfaceWidth, surfaceHeight);
            WallpaperUtils.logLvSdkInfo("EldaBexCtrl", "setRenderDesignSize:isSecondary=" + isFoldScreen);
            if (isFoldScreen) {
                dumpInfo = config.getDumpInfoSecond();
                renderer.setDesignSize(config.getImageDesignScreenWidth(EffectConfigure.SCREEN_TYPE_FOLD_SMALLER), config.getImageDesignScreenHeight(EffectConfigure.SCREEN_TYPE_FOLD_SMALLER));
            } else {
                dumpInfo = config.getDumpInfo();
                renderer.setDesignSize(config.getImageDesignScreenWidth(EffectConfigure.SCREEN_TYPE_FOLD_LARGER), config.getImageDesignScreenHeight(EffectConfigure.SCREEN_TYPE_FOLD_LARGER));
            }
        } else {
            dumpInfo = config.getDumpInfo();
            renderer.setDesignSize(config.getImageDesignScreenWidth(), config.getImageDesignScreenHeight());
        }
        // Mask and video take the same scale and offset so they stay aligned; with no dump info
        // both keep their previous transforms.
        if (dumpInfo != null) {
            RasterRenderNode r = effectRender;
            r.maskLayer.transform.scaleX = dumpInfo.scaleX;
            r.maskLayer.transform.scaleY = dumpInfo.scaleY;
            r.maskLayer.transform.translateX = dumpInfo.posX;
            r.maskLayer.transform.translateY = dumpInfo.posY;
            r.videoLayer.transform.scaleX = dumpInfo.scaleX;
            r.videoLayer.transform.scaleY = dumpInfo.scaleY;
            r.videoLayer.transform.translateX = dumpInfo.posX;
            r.videoLayer.transform.translateY = dumpInfo.posY;
        }
    }

    public EldaBexController(RasterImageRender renderer) {
        // Only hands the renderer to the host; the fields stay null until onConfigure runs.
        super(renderer);
    }
}
