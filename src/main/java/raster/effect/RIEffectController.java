/*
 * Drives a layered image wallpaper effect. Configuration builds an image resource group per
 * display and a render scene, state changes arrive as numbered transitions, and each frame copies
 * animator values into the scene before drawing it. Starting an animation needs two flags in
 * AnimationInfo: the first frame drawn by onResume marks the surface ready, and for lock-bound
 * transitions the background decode of the remaining images marks lock resources ready. Handler
 * message 2 runs doStartAnimation, and message 1 calls frameBoost(false) to end the
 * frameBoost(true) issued by transitions and refreshes. On fold devices the enabled flag, meaning
 * the secondary display is active, picks the second group and the per-screen deep-open flag.
 */
package raster.effect;

import app.animation3.AlphaBlurAnimationCtrl;
import app.animation3.AnimationUpdateCtrl;
import app.animation3.RasterAnimationCtrl;
import app.animation3.RasterAnimationHost;
import app.debug.MessageDispatchHandler;
import app.drawable.DispatchCallback;
import app.effects.FeatureFlag;
import app.fontweight.DisplayGroups;
import app.image.ImageSource;
import app.log.WallpaperUtils;
import app.lighteffect.actions.EffectResultCallback;
import app.media.CodecInfoHolder;
import app.mesh.AlgoServiceController;
import app.reflect.FoldWallpaperUtils;
import app.render3.EffectState;
import app.render3.EffectRenderNode;
import app.task.DispatchRunnable;
import app.wallpaper.ActivityObserverManager;

import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.AnimationInfo;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

import raster2.RasterImageRender;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

public final class RIEffectController extends RasterAnimationHost {
    private static final String TAG = "RIEffectCtrl";
    /**
     * Cast once in onConfigure and read by every transition and sizing step.
     */
    public RIEffectConfigure effectConfigure;
    public AnimationUpdateCtrl animatorGroup;
    public AlphaBlurAnimationCtrl blurAnimator;
    public RasterAnimationCtrl processAnimator;
    public AlphaBlurAnimationCtrl alphaAnimator;
    public FeatureFlag visibility;
    /**
     * The transition in progress, or null after doAnimationEnd, which lets an identical transition
     * run again.
     */
    public AnimationInfo animationInfo;
    public ImageRasterRenderNode scene;
    /**
     * main always exists; second exists only on fold devices, and preferSecond selects it.
     */
    public DisplayGroups resources;

    public RIEffectController(RasterImageRender renderer) {
        super(renderer);
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onConfigure(EffectConfigure configure) {
        // configure must be an RIEffectConfigure or the cast throws ClassCastException.
        RIEffectConfigure riEffectConfigure = (RIEffectConfigure) configure;
        this.effectConfigure = riEffectConfigure;
        DisplayGroups displayGroups = new DisplayGroups();
        // preferSecond matters only when foldDevice is true, and fold devices overwrite it just
        // below from the active display.
        displayGroups.preferSecond = true;
        boolean foldDevice = displayGroups.foldDevice = riEffectConfigure.isFoldDevice();
        displayGroups.main = new ImageResourceGroup(this.renderer, riEffectConfigure.getDumpImgPathList(), riEffectConfigure.getImageDepthState(), "main");
        if (foldDevice) {
            displayGroups.second = new ImageResourceGroup(this.renderer, riEffectConfigure.getDumpImgSecondPathList(), riEffectConfigure.getImageDepthStateSecond(), "second");
        }
        this.resources = displayGroups;
        if (this.effectConfigure.isFoldDevice()) {
            this.enabled = FoldWallpaperUtils.isSecondaryDisplayActive(this.renderer.getContext());
            this.resources.preferSecond = this.enabled;
        }
        WallpaperUtils.logLvSdkInfo(TAG, "create: mStyleId=" + this.effectConfigure.getStyleId() + " mIsHomeBlur=" + this.effectConfigure.isHomeBlur() + " mImageCount=" + this.effectConfigure.getImageCount() + " mEndAngle=" + this.effectConfigure.getEndAngle() + " maxAngle=" + this.effectConfigure.maxAngle + "  maxAngleDuration=" + this.effectConfigure.maxAngleDuration + "AngleOffsetType=" + this.effectConfigure.getAngleOffsetType() + " mImageDesignScreenWidth=" + this.effectConfigure.getImageDesignScreenWidth() + " mImageDesignScreenHeight=" + this.effectConfigure.getImageDesignScreenHeight());
        ImageRasterRenderNode renderNode = new ImageRasterRenderNode(this.renderer, this.effectConfigure);
        this.scene = renderNode;
        // attach the cover and raster layers under the root node only once
        if (!renderNode.nodesAttached) {
            EffectRenderNode rootNode = renderNode.renderer;
            renderNode.addChild(rootNode);
            rootNode.addChild(renderNode.resourceNode);
            rootNode.addChild(renderNode.renderNode);
        }
        renderNode.nodesAttached = true;
        // animatorGroup updates all three controllers; onResume reads alpha (mode 0) and blur
        // (mode 1) through their value fields and the raster controller through lastAngle.
        this.animatorGroup = new AnimationUpdateCtrl(this.renderer, 0);
        this.alphaAnimator = new AlphaBlurAnimationCtrl(this.effectConfigure, 0);
        this.visibility = new FeatureFlag();
        this.processAnimator = new RasterAnimationCtrl(this.renderer, this.animatorGroup, this.effectConfigure);
        this.blurAnimator = new AlphaBlurAnimationCtrl(this.effectConfigure, 1);
        this.animatorGroup.addAnimation(this.alphaAnimator);
        this.animatorGroup.addAnimation(this.processAnimator);
        this.animatorGroup.addAnimation(this.blurAnimator);
        // The first transition is 6 when locked or switching from the theme editor, otherwise 5;
        // both skip the duplicate check in onTransition.
        if (WallpaperUtils.isKeyguardLocked() || ActivityObserverManager.getInstance().isQuickSwitchFromThemeEditor()) {
            onTransition(6, false);
        } else {
            onTransition(5, false);
        }
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onDestroy() {
        this.effectConfigure.isUseDepthPostProcessing = true;
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onStop() {
        WallpaperUtils.logLvSdkInfo(TAG, "destroy");
        // cancel the pending delayed task
        AlgoServiceController backgroundTask = this.delayedStarter;
        backgroundTask.bound = true;
        ((RasterAnimationHost) backgroundTask.delegate).handler.removeCallbacks((DispatchRunnable) backgroundTask.holder);
        // onReset runs before the executors shut down, so releaseBitmaps can still queue its
        // release task.
        onReset();
        AnimationUpdateCtrl animationUpdateCtrl = this.animatorGroup;
        if (animationUpdateCtrl != null) {
            animationUpdateCtrl.stopAnimation();
        }
        DisplayGroups displayGroups = this.resources;
        // shutdown lets queued tasks finish but refuses new ones, so later loads only log that the
        // executor is shut down.
        displayGroups.main.executor.shutdown();
        ImageResourceGroup second = displayGroups.second;
        if (second != null) {
            second.executor.shutdown();
        }
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                com.torviria.core.utils.f_2.frameBoost(false, this.effectConfigure.isPreview());
                return;
            case 2:
                doStartAnimation();
                return;
            default:
                return;
        }
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onTransition(int animationType, boolean isFullScreen) {
        // Two transitions count as the same when type, enabled, paused and fullscreen all match.
        AnimationInfo newInfo = new AnimationInfo(animationType, this.enabled, this.paused, isFullScreen);
        // For example, a repeated type 2 with unchanged state is dropped while the first is still
        // stored, but a repeated 5 or 6 always runs again.
        if (animationType != 5 && animationType != 6 && this.animationInfo != null && this.animationInfo.equals(newInfo)) {
            WallpaperUtils.logVLogError(TAG, "startAnimation: already in progress!");
            return;
        }
        RasterAnimationHost.logAnimationType(animationType, TAG);
        this.animationInfo = newInfo;
        this.animatorGroup.stopAnimation();
        // A pending message 1 is removed before frameBoost(true), so an older delayed
        // frameBoost(false) cannot end this boost early.
        this.handler.removeMessages(1);
        // cancel the pending delayed task
        AlgoServiceController backgroundTask = this.delayedStarter;
        backgroundTask.bound = true;
        ((RasterAnimationHost) backgroundTask.delegate).handler.removeCallbacks((DispatchRunnable) backgroundTask.holder);
        com.torviria.core.utils.f_2.frameBoost(true, this.effectConfigure.isPreview());
        boolean isDeepOpen = false;
        WallpaperUtils.logLvSdkInfo(TAG, "getIsDeepOpen:mIsSmallScreen" + this.enabled + ",isSecondIsDeepOpen：" + this.effectConfigure.isSecondIsDeepOpen() + ",isDeepOpen:" + this.effectConfigure.isDeepOpen());
        // Fold devices pick the flag for the active screen, e.g. enabled true with
        // isSecondIsDeepOpen true gives true even if isDeepOpen is false.
        if (this.effectConfigure.isFoldDevice()) {
            if ((this.enabled && this.effectConfigure.isSecondIsDeepOpen()) || (!this.enabled && this.effectConfigure.isDeepOpen())) {
                isDeepOpen = true;
            }
        } else {
            isDeepOpen = this.effectConfigure.isDeepOpen();
        }
        this.alphaAnimator.locked = isDeepOpen;
        this.processAnimator.locked = isDeepOpen;
        // With deep open, lock-bound types activate the renderer, types 1, 2 and 5 disable the
        // animation, and other types leave it as it is; without deep open it is always disabled.
        if (isDeepOpen) {
            if (RasterAnimationHost.isToLockType(animationType)) {
                activateRenderer();
            } else if (animationType == 2 || animationType == 1 || animationType == 5) {
                disableAnimation();
            }
        } else {
            disableAnimation();
        }
        // With home blur, a type 0 transition notifies the blur animator right away with the
        // paused flag, ahead of doStartAnimation.
        if (animationType == 0 && this.effectConfigure.isHomeBlur()) {
            this.blurAnimator.onLockStateChanged(animationType, this.paused);
        }
        if (!this.animationInfo.refreshOneFrame()) {
            resumeNow();
        }
        // The raster layer stays hidden until the background decode finishes; doStartAnimation
        // shows it once lock resources are ready.
        if (RasterAnimationHost.isToLockType(animationType)) {
            this.visibility.enabled = false;
            DisplayGroups displayGroups = this.resources;
            MessageDispatchHandler messageHandler = this.handler;
            // Runs on the main handler once every remaining image is decoded.
            Runnable callback = () -> {
                if (this.animationInfo != null) {
                    this.animationInfo.setLockResourceReady(true);
                }
                doStartAnimation();
            };
            // On non-fold devices foldDevice is false, so main is always chosen.
            ImageResourceGroup group = displayGroups.main;
            if (displayGroups.foldDevice && displayGroups.preferSecond) {
                group = displayGroups.second;
            }
            List imagePaths = group.imagePaths;
            // At least two paths are needed because index 0 is skipped; with one path this logs
            // and returns without posting the start callback.
            if (imagePaths != null && !imagePaths.isEmpty() && group.imagePaths.size() != 1) {
                ExecutorService executor = group.executor;
                if (executor != null && !executor.isShutdown()) {
                    try {
                        // Order matters: the previous release task and loads are cancelled first,
                        // since cancelLoading sets cancelled to true, and only then is cancelled
                        // reset so this batch's completion may post.
                        group.loading = true;
                        if (group.loadFuture != null) {
                            group.loadFuture.cancel(true);
                        }
                        group.cancelLoading();
                        group.cancelled = false;
                        List paths = group.imagePaths;
                        // the first image is already loaded, decode the rest in the background
                        for (ImageSource source : (List<ImageSource>) paths.subList(1, paths.size())) {
                            String path = source.path;
                            // Cached, non-recycled paths are skipped; with four paths and path 2
                            // cached, only paths 1 and 3 get futures.
                            synchronized (group.cacheLock) {
                                Bitmap bitmap = group.bitmapCache.get(path);
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    continue;
                                }
                            }
                            // Decoding and the result callback both run on the group's pool;
                            // exceptionally sits after both, so a failure in either stage is
                            // logged and does not fail the future.
                            CompletableFuture future = CompletableFuture.supplyAsync(new BitmapLoader(group, source), group.executor)
                                    .thenAcceptAsync(new EffectResultCallback(4, group, source), group.executor).exceptionally(new LoadErrorHandler(source));
                            group.pendingFutures.add(future);
                        }
                        final ImageResourceGroup activeGroup = group;
                        // pendingFutures holds only this batch because cancelLoading cleared it;
                        // if every path was cached, allOf completes at once and the callback is
                        // posted straight away.
                        CompletableFuture.allOf((CompletableFuture[]) group.pendingFutures.toArray(new CompletableFuture[0]))
                                .thenRunAsync(() -> {
                                    // A group cancelled in the meantime does not start the animation.
                                    if (!activeGroup.cancelled) {
                                        // Posting moves doStartAnimation off the pool and onto the
                                        // handler's thread.
                                        messageHandler.post(callback);
                                    }
                                }, group.executor);
                        return;
                    } catch (Exception e) {
                        WallpaperUtils.logWarningWithException(e, group.tag, "loadImages exception");
                        return;
                    }
                }
                WallpaperUtils.logVLogError(group.tag, "loadImages mExecutor isShutdown");
                return;
            }
            WallpaperUtils.logVLogError(group.tag, "loadImages: mImagePaths is empty or only have one");
        } else {
            DisplayGroups displayGroups = this.resources;
            ImageResourceGroup main = displayGroups.main;
            (displayGroups.foldDevice && displayGroups.preferSecond ? displayGroups.second : main).cancelLoading();
            doStartAnimation();
        }
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onReset() {
        WallpaperUtils.logLvSdkInfo(TAG, "doPause");
        // The renderer is paused before bitmaps are released in every group that exists.
        this.renderer.pause();
        DisplayGroups displayGroups = this.resources;
        displayGroups.main.releaseBitmaps();
        ImageResourceGroup second = displayGroups.second;
        if (second != null) {
            second.releaseBitmaps();
        }
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onAngleUpdate(int width, int height, boolean isDirectRender) {
        WallpaperUtils.logLvSdkInfo(TAG, "refreshOneFrame:width=" + width + " height=" + height);
        // Like onTransition, this clears the old boost-end message before boosting again.
        this.handler.removeMessages(1);
        com.torviria.core.utils.f_2.frameBoost(true, this.effectConfigure.isPreview());
        this.renderer.requestRending();
        resumeNow();
        // While the keyguard is locked, only a direct render schedules the delayed start and the
        // boost end after 1000 ms.
        if (WallpaperUtils.isKeyguardLocked() && !isDirectRender) {
            return;
        }
        scheduleDelayedStart();
        this.handler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onResume() {
        SystemClock.elapsedRealtime();
        ImageRasterRenderNode renderNode = this.scene;
        EffectRenderNode rootNode = renderNode.renderer;
        EffectRenderNode coverNode = renderNode.resourceNode;
        // Each frame copies animator output into the node transforms: blur becomes root rotation,
        // the raster angle becomes shear, and alpha becomes raster alpha.
        rootNode.transform.rotation = this.blurAnimator.value;
        EffectRenderNode rasterNode = renderNode.renderNode;
        EffectState rasterState = rasterNode.transform;
        rasterState.shear = this.processAnimator.lastAngle;
        float alpha = rasterState.alpha = this.alphaAnimator.value;
        // the cover layer is hidden only while the raster layer is visible and fully opaque
        if ((rasterState.visible = this.visibility.enabled) && alpha >= 1.0f) {
            coverNode.transform.visible = false;
        } else {
            coverNode.transform.visible = true;
        }
        WallpaperUtils.logLvSdkInfo(TAG, "onUpdateAnimationData: r.process=" + this.processAnimator.lastAngle + ", r.alpha=" + this.alphaAnimator.value + ", b.blur=" + this.blurAnimator.value + ", r.visible=" + this.visibility.enabled + ", dm=" + this.effectConfigure.isDepthModeEnable() + ", depths=" + this.scene.depthStates + ", imgs=" + this.scene.imageNames);
        // push and pop bracket the scene render, so any matrix changes it makes are undone
        // afterwards.
        this.renderer.push();
        this.scene.render(this.renderer.getMatrixManager());
        this.renderer.pop();
        // Only the first frame drawn after a transition sets surface ready and sends message 2,
        // which is what lets a start deferred for the surface proceed.
        if (this.animationInfo != null && !this.animationInfo.isSurfaceReady()) {
            this.animationInfo.setSurfaceReady(true);
            this.handler.sendEmptyMessage(2);
        }
    }

    public final void doStartAnimation() {
        // Callers may arrive before the first frame; onResume calls back through message 2 once
        // the surface is ready.
        if (this.animationInfo == null || !this.animationInfo.isSurfaceReady()) {
            WallpaperUtils.logVLogDebug(TAG, "doStartAnimation: surface not ready yet.");
            return;
        }
        int startType = this.animationInfo.getType();
        boolean finishFlag = this.animationInfo.isFullScreen();
        WallpaperUtils.logLvSdkInfo(TAG, "doStartAnimation: type=" + startType + "isFullScreen=" + finishFlag);
        boolean isAnimationReady = true;
        // Lock-bound types wait for lock resources and show the raster layer only when those are
        // ready; otherwise nothing starts and the posted load callback retries later.
        if (RasterAnimationHost.isToLockType(this.animationInfo.getType())) {
            if (this.animationInfo.isLockResourceReady()) {
                this.visibility.enabled = true;
            } else {
                isAnimationReady = false;
            }
        }
        WallpaperUtils.logLvSdkInfo(TAG, "doStartAnimation: isAnimationReady=" + isAnimationReady);
        if (isAnimationReady) {
            this.alphaAnimator.onLockStateChanged(startType, finishFlag);
            this.processAnimator.startAnimation(startType, finishFlag);
            if (this.effectConfigure.isHomeBlur()) {
                this.blurAnimator.onLockStateChanged(startType, finishFlag);
            }
            // A one-frame refresh applies the animators' start state, draws once and ends straight
            // away without running the animator group.
            if (this.animationInfo.refreshOneFrame()) {
                if (this.animationInfo.isNeedRequestRending()) {
                    this.renderer.requestRending();
                }
                resumeNow();
                doAnimationEnd(startType);
                return;
            }
            // Otherwise the animator group starts after a 1000 ms delay, with a CodecInfoHolder
            // built from the start type and this controller as its completion argument.
            this.animatorGroup.startAnimationWithDelay(1000, new CodecInfoHolder(startType, 6, this), false);
        }
    }

    public final void doAnimationEnd(int animationType) {
        WallpaperUtils.logLvSdkInfo(TAG, "doAnimationEnd type:" + animationType);
        // Clearing animationInfo lets the same transition pass the duplicate check again, and
        // makes doStartAnimation wait for a fresh surface-ready frame.
        this.animationInfo = null;
        // Types 1, 2, 3 and 5 hide the raster layer and schedule the delayed start and boost end;
        // type 4 and other types only clear the info.
        switch (animationType) {
            case 1:
            case 2:
            case 3:
            case 5:
                this.visibility.enabled = false;
                scheduleDelayedStart();
                this.handler.sendEmptyMessageDelayed(1, 1000L);
                return;
            case 4:
            default:
                return;
        }
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onVisibleChange(boolean isVisible) {
        this.processAnimator.onVisibleChange(isVisible);
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onSizeChanged(int width, int height) {
        WallpaperUtils.logLvSdkInfo(TAG, "onGLSurfaceChanged:width=" + width + " height=" + height);
        boolean foldDevice = this.effectConfigure.isFoldDevice();
        ImageResourceGroup group;
        // Fold devices pick the group from the current surface size, since the active display may
        // have changed with this resize.
        if (foldDevice) {
            boolean isSecondary = FoldWallpaperUtils.isFoldScreen(this.renderer.getContext(), width, height);
            DisplayGroups displayGroups = this.resources;
            group = isSecondary ? displayGroups.second : displayGroups.main;
        } else {
            DisplayGroups displayGroups = this.resources;
            group = displayGroups.main;
            if (displayGroups.foldDevice && displayGroups.preferSecond) {
                group = displayGroups.second;
            }
        }
        String groupTag = group.tag;
        WallpaperUtils.logLvSdkInfo(groupTag, "loadResource: ");
        List imagePaths = group.imagePaths;
        if (imagePaths != null && !imagePaths.isEmpty()) {
            // Entries are rebuilt only when their count differs from the path count, e.g. three
            // entries for three paths are kept; onPause empties them to force a rebuild.
            if (group.entries.size() == imagePaths.size()) {
                WallpaperUtils.logLvSdkInfo(groupTag, "loadResource: have build ");
            } else {
                group.entries.clear();
                for (int index = 0; index < imagePaths.size(); index++) {
                    ImageEntry entry = new ImageEntry();
                    ImageSource source = entry.path = (ImageSource) imagePaths.get(index);
                    entry.image = new GLImage(group.renderer, source, false);
                    // Only bitmaps already in the cache are uploaded here; other images stay
                    // unbound until getImage finds them cached.
                    group.bindBitmap(entry);
                    group.entries.add(entry);
                }
            }
        } else {
            WallpaperUtils.logVLogError(groupTag, "loadResource: mImagePaths is empty");
        }
        this.scene.setResource(group);
        // Fold devices take their design size from the per-screen configuration and never from the
        // image.
        if (this.effectConfigure.isFoldDevice()) {
            setRenderDesignSize(width, height);
            return;
        }
        GLImage firstImage = group.getImage(0);
        if (firstImage == null) {
            return;
        }
        firstImage.bind();
        WallpaperUtils.logLvSdkInfo(TAG, "setRenderDesignSize:firstImage.getWidth()=" + firstImage.getWidth() + " firstImage.getHeight()=" + firstImage.getHeight());
        // The design size is applied only when the first image is non-empty and matches the
        // configured design size exactly; otherwise the renderer keeps its default.
        if (0.0f == firstImage.getWidth() || 0.0f == firstImage.getHeight() || firstImage.getWidth() != this.effectConfigure.getImageDesignScreenWidth() || firstImage.getHeight() != this.effectConfigure.getImageDesignScreenHeight()) {
            WallpaperUtils.logVLogWarn(TAG, "setRenderDesignSize  SET DEFAULT");
        } else {
            this.renderer.setDesignSize(this.effectConfigure.getImageDesignScreenWidth(), this.effectConfigure.getImageDesignScreenHeight());
        }
    }

    @Override // app.animation3.RasterAnimationHost
    public final void setRenderState(boolean isSmallScreen, boolean isAnimationRequired) {
        WallpaperUtils.logLvSdkInfo(TAG, "onFoldStateChanged: isSmallScreen=" + isSmallScreen);
        updateSmallScreen(isSmallScreen, isAnimationRequired);
    }

    public final void updateSmallScreen(boolean isSmallScreen, boolean isAnimationRequired) {
        if (!this.effectConfigure.isFoldDevice()) {
            return;
        }
        // Nothing happens unless the active screen really changed, so repeated notifications
        // trigger no transition.
        if (this.enabled == isSmallScreen) {
            return;
        }
        this.enabled = isSmallScreen;
        this.resources.preferSecond = isSmallScreen;
        // Unlocked gives type 5; locked gives 6 without animation or 3 with it.
        if (!WallpaperUtils.isKeyguardLocked()) {
            onTransition(5, false);
        } else if (!isAnimationRequired) {
            onTransition(6, false);
        } else {
            onTransition(3, false);
        }
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onPause() {
        WallpaperUtils.logLvSdkInfo(TAG, "onGLSurfaceCreate:");
        // The scene and GL entries are released while cached bitmaps stay, so the next
        // onSizeChanged rebuilds entries from the cache.
        this.scene.release();
        DisplayGroups displayGroups = this.resources;
        ImageResourceGroup main = displayGroups.main;
        WallpaperUtils.logLvSdkInfo(main.tag, "releaseResource");
        main.entries.clear();
        ImageResourceGroup second = displayGroups.second;
        if (second != null) {
            WallpaperUtils.logLvSdkInfo(second.tag, "releaseResource");
            second.entries.clear();
        }
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onSeek(int width, int height, boolean isFullScreen) {
        WallpaperUtils.logLvSdkInfo(TAG, "onSurfaceChanged:width=" + width + " height=" + height);
        if (this.effectConfigure.isFoldDevice()) {
            // The active display is read again before the refresh, so group choice and deep-open
            // flags match the new surface.
            this.enabled = FoldWallpaperUtils.isSecondaryDisplayActive(this.renderer.getContext());
            this.resources.preferSecond = this.enabled;
        }
        onAngleUpdate(width, height, false);
        if (this.effectConfigure.isFoldDevice()) {
            setRenderDesignSize(width, height);
        }
    }

    @Override // app.animation3.RasterAnimationHost
    public final void onStartAnimation(int configuration, boolean isAnimationRequired) {
        // The current display state is compared with enabled, and updateSmallScreen acts only on a
        // change.
        boolean isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(this.renderer.getContext());
        WallpaperUtils.logLvSdkInfo(TAG, "configurationChanged orientation: " + configuration + "isSmallScreen:" + isSmallScreen + ",mIsSmallScreen:" + this.enabled);
        updateSmallScreen(isSmallScreen, isAnimationRequired);
    }

    public final void setRenderDesignSize(int width, int height) {
        // The surface size decides between the smaller and larger fold-screen design sizes.
        boolean isSecondary = FoldWallpaperUtils.isFoldScreen(this.renderer.getContext(), width, height);
        WallpaperUtils.logLvSdkInfo(TAG, "setRenderDesignSize:isSecondary=" + isSecondary);
        if (isSecondary) {
            this.renderer.setDesignSize(this.effectConfigure.getImageDesignScreenWidth(EffectConfigure.SCREEN_TYPE_FOLD_SMALLER), this.effectConfigure.getImageDesignScreenHeight(EffectConfigure.SCREEN_TYPE_FOLD_SMALLER));
        } else {
            this.renderer.setDesignSize(this.effectConfigure.getImageDesignScreenWidth(EffectConfigure.SCREEN_TYPE_FOLD_LARGER), this.effectConfigure.getImageDesignScreenHeight(EffectConfigure.SCREEN_TYPE_FOLD_LARGER));
        }
    }
}
