/*
 * Drives an animated lock-screen wallpaper effect through GL surface callbacks, screen and
 * keyguard events, and fold and orientation changes. create reads the wallpaper data into one
 * HeartEffectConfig and hands that same object to a FlashCardEffectController. The controller owns
 * the scene, the image resource set and three animation models, and most later calls end in its
 * startAnimation, onGLSurfaceChanged or onUpdateAnimationData. While the ApplyInfoChangeManager
 * reports the apply info as locked, surface callbacks go to a DeskImageRenderer instead and
 * interaction events are ignored. The flags mIsScreenOff, mIsUnlock and mActionScreenOffDone are
 * shared by the event handlers and decide which animation mode starts next. create must run before
 * the other callbacks, because they dereference mEffectCtrl and mEffectConfigure without a check.
 */
package app.scene.runtime;

import app.debug.MessageDispatchHandler;

import app.glrender.FullScreenQuad;

import app.glrender.ImgRenderObj;

import app.glrender.PacketReader;

import sensor.compat.ApplyInfoChangeManager;

import sensor.compat.KeyguardAodNode;

import app.state.WallpaperState;

import app.keyguard.ScreenSizeProvider;

import app.image.ImageSource;

import app.callback.CallbackHolder;

import animation4.FadeBlurAnimationCtrl;

import animation4.FlashCardAnimationCtrl;

import app.animation3.AnimationUpdateCtrl;


import app.flashcard.effect.FlashCardEffectController;

import app.flashcard.effect.FlashCardScene;

import app.flashcard.effect.ImageResourceSet;

import app.galmelix.WallpaperDataManager;

import app.config2.SourceConfig;

import app.effects.FeatureFlag;

import lorradex.HeartEffectConfig;

import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexConfig;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexCustomDataApplyHelperNew;

import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

import app.quabetro.BaseQuabeTro;

import app.wallpaper.DeskImageRenderer;

import app.wallpaper.DeviceUtils;

import app.wallpaper.KeyguardLockedCallback;

import app.wallpaper.KeyguardLockedStateManager;

import app.wallpaper.ActivityObserverManager;

import app.wallpaper.AodUtils;

import app.singleton.AppSingleton;

import app.lifecycle.WaterEffectStrategy;

import app.handler.KeyguardStateTask;

import app.reflect.FoldWallpaperUtils;

import app.log.WallpaperUtils;

import log.LogFormatter;

import app.base.DispatchRunnable;

import oneshot.render.ActivityObserverListener;

import app.wallpaper.preview.TaskDispatcher;

import com.bumptech.glide.c_2;

import com.bumptech.glide.e_2;

import androidx.exifinterface.media.a_2;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * Registers itself as a KeyguardLockedCallback with KeyguardLockedStateManager, but only outside
 * preview in create, and removes itself in destroy. The keyguard lock callback does not act
 * directly; it posts the work to mHandler.
 */
public final class FlashCardImageRender extends BaseQuabeTro implements KeyguardManager.KeyguardLockedStateListener, KeyguardLockedCallback {
    /**
     * Carries messages 102, 103 and 104 and the posted KeyguardStateTask. It must be non-null
     * before onHandleInteractionEvent, onKeyguardLockedStateChanged or handleScreenUnlock runs,
     * because each of them dereferences it without a check.
     */
    public Handler mHandler;
    /** Class name of the activity last paused, as the activity observer reported it. */
    public String cachedKey;
    /**
     * Set true by glSurfaceCreate and cleared once the controller gets the surface size. If a draw
     * sees it still true, the draw makes the missed onGLSurfaceChanged call itself.
     */
    public boolean mGLSurfaceRebuild;
    /**
     * Supplies the Context used for the device queries, the AOD type and the animation-scale
     * reset.
     */
    public ScreenSizeProvider hostParams;
    /**
     * Built lazily by the two-argument draw while the config is paused. glSurfaceCreate drops it,
     * so a new quad and framebuffer are made for the new surface.
     */
    public FullScreenQuad mPostProcessor;
    /**
     * This is the same object as mEffectCtrl.deviceConfig, so fields written here, such as
     * surfaceType, isPaused and the title texts, are seen by the controller.
     */
    public HeartEffectConfig mEffectConfigure;
    /**
     * Set by events 1020, 1026 and some AOD statuses of 1025. Cleared by handleScreenOn,
     * handleScreenUnlock and the fold branches of 1001 and 1002. When true, handleScreenOn goes
     * ahead even if mIsScreenOff is false.
     */
    public boolean mActionScreenOffDone;
    public FlashCardEffectController mEffectCtrl;
    /**
     * The fold flag is tested before the pad flag in create and supportTimeDepth, so a device that
     * reports both takes the fold paths there.
     */
    public boolean mIsFoldDevice;
    public boolean mIsPad;
    /**
     * Holds the last args[0] received with event 1025.
     */
    public int aodStatus;
    public boolean mIsFingerPressed;
    /**
     * Assigned in create from WallpaperUtils.isKeyguardLocked(). handleScreenOff reads this field
     * instead of asking WallpaperUtils again.
     */
    public boolean mIsKeyguardLocked;
    /**
     * Read in create outside preview and replaced by event 1027. AodUtils.isFullAodType on this
     * value decides whether blur is allowed and which screen-off animation runs. Event 1026
     * compares it with 2.
     */
    public int mKeyguardToAodType;
    public boolean mIsPreview;
    public boolean mIsScreenOff;
    public boolean mIsUnlock;
    /**
     * Fallback renderer that receives create, change and draw callbacks while the apply info is
     * locked.
     */
    public DeskImageRenderer mSurfaceImageRenderer;
    /**
     * destroy sets this to null, after which every locked check reads as unlocked and the effect
     * path is taken.
     */
    public ApplyInfoChangeManager mApplyInfoChangeManager;
    public int mStyleId;
    public String mSdkVersion;
    /**
     * Added to ActivityObserverManager at the end of create and removed in destroy.
     */
    public ActivityObserverListener mActivityObserverListener;
    /** Asks this render for one more frame when run. */
    public Runnable redrawRunnable;

    /**
     * The host parameters are read through hostParams, which this constructor assigns.
     */
    public FlashCardImageRender(RenderConfig renderConfig, ScreenSizeProvider screenSizeProvider) {
        super(renderConfig, screenSizeProvider);
        this.hostParams = screenSizeProvider;
    }


    /**
     * Order matters here. The fallback renderer and the apply-info listener come first, then the
     * config is filled from the wallpaper data before super.create. Next come the image prefetch,
     * the keyguard hooks, and the controller with its scene and animations. The first animation
     * starts last.
     */
    @Override
    public final void create(SurfaceHolder surfaceHolder, app.render.RenderConfig dataSource, WallpaperState wallpaperState) {
        this.mSurfaceImageRenderer = new DeskImageRenderer(dataSource, wallpaperState, this);
        ScreenSizeProvider screenSizeProvider = this.hostParams;
        Context managerContext = screenSizeProvider.context;
        Context context = screenSizeProvider.context;
        this.mApplyInfoChangeManager = new ApplyInfoChangeManager(dataSource, wallpaperState, managerContext);
        // Starting the listener here means isApplyInfoLocked can switch the surface callbacks to
        // mSurfaceImageRenderer from the first frame.
        this.mApplyInfoChangeManager.startListener();
        this.mIsFoldDevice = DeviceUtils.isFoldDevice();
        this.mIsPad = DeviceUtils.isPadDevice();

        // dataSource must really be a WallpaperDataManager; any other RenderConfig makes this cast
        // throw ClassCastException.
        SourceConfig wallpaperInfo = ((WallpaperDataManager) dataSource).wallpaperInfo;
        LorraDexCustomDataApplyHelperNew applyHelper = new LorraDexCustomDataApplyHelperNew(wallpaperState, this.mStyleId);
        HeartEffectConfig config = new HeartEffectConfig();
        config.setFoldDevice(this.mIsFoldDevice);
        config.setPadDevice(this.mIsPad);
        // The helper fills config from wallpaperInfo, including the image paths, effectType and
        // the keyMap used below.
        applyHelper.reset(wallpaperInfo, "com.vivo.livewallpaper.box.wallpaper.FlashCard", config);
        int effectType = config.effectType;
        // currentFrame is replaced only when keyMap has an entry for effectType; otherwise it
        // keeps what reset wrote. For example, effectType 3 with keyMap {3→12} gives currentFrame
        // 12, and an empty map leaves it unchanged.
        if (config.keyMap.containsKey(effectType)) {
            config.currentFrame = (Integer) config.keyMap.get(effectType);
        }

        String patternName = c_2.resolvePatternName(config.patternStyle);
        config.patternImage.name = patternName;
        boolean isDeepOpen;
        boolean secondIsDeepOpen;
        boolean isLandDeepOpen;
        // A fold device queries the main and the second display (second flag true), with no
        // landscape state. A pad queries main and landscape (third flag true), and any other
        // device queries main only. Flags that are not queried are false, so on a fold
        // isLandDeepOpen is false.
        if (this.mIsFoldDevice) {
            isDeepOpen = WallpaperUtils.isDeepOpen(true, false, false, dataSource, wallpaperState.wallpaperType, screenSizeProvider.context);
            secondIsDeepOpen = WallpaperUtils.isDeepOpen(true, true, false, dataSource, wallpaperState.wallpaperType, screenSizeProvider.context);
            isLandDeepOpen = false;
        } else {
            isLandDeepOpen = this.mIsPad ? WallpaperUtils.isDeepOpen(false, false, true, dataSource, wallpaperState.wallpaperType, screenSizeProvider.context) : false;
            isDeepOpen = WallpaperUtils.isDeepOpen(false, false, false, dataSource, wallpaperState.wallpaperType, screenSizeProvider.context);
            secondIsDeepOpen = false;
        }

        config.setDeepOpened(isDeepOpen);
        config.setSecondIsDeepOpen(secondIsDeepOpen);
        config.setLandDeepOpen(isLandDeepOpen);

        e_2.logInfo("FlashCardImageRender", "initData: effectType=" + effectType + " -> styleId=" + config.currentFrame + ",isDeepOpen=" + isDeepOpen + ",secondIsDeepOpen=" + secondIsDeepOpen + ",isLandDeepOpen=" + isLandDeepOpen);

        // The config is complete before super.create runs and before the controller below receives
        // it.
        this.mEffectConfigure = config;

        super.create(surfaceHolder, dataSource, wallpaperState);

        // Paths are gathered in this order: the fold second-screen lock image and mask, or the pad
        // landscape lock image and mask, and then the main lock image and mask. A null ImageSource
        // or an empty path is skipped.
        ArrayList<String> imagePaths = new ArrayList<>();
        if (this.mIsFoldDevice) {
            ImageSource userLockSecondImagePath = this.mEffectConfigure.userLockSecondImagePath;
            if (userLockSecondImagePath != null && !TextUtils.isEmpty(userLockSecondImagePath.path)) {
                imagePaths.add(this.mEffectConfigure.userLockSecondImagePath.path);
            }

            ImageSource wallpaperMaskSecondPath = this.mEffectConfigure.wallpaperMaskSecondPath;
            if (wallpaperMaskSecondPath != null && !TextUtils.isEmpty(wallpaperMaskSecondPath.path)) {
                imagePaths.add(this.mEffectConfigure.wallpaperMaskSecondPath.path);
            }
        } else if (this.mIsPad) {
            ImageSource userLandImagePath = this.mEffectConfigure.userLandImagePath;
            if (userLandImagePath != null && !TextUtils.isEmpty(userLandImagePath.path)) {
                imagePaths.add(this.mEffectConfigure.userLandImagePath.path);
            }

            ImageSource wallpaperMaskLandPath = this.mEffectConfigure.wallpaperMaskLandPath;
            if (wallpaperMaskLandPath != null && !TextUtils.isEmpty(wallpaperMaskLandPath.path)) {
                imagePaths.add(this.mEffectConfigure.wallpaperMaskLandPath.path);
            }
        }

        ImageSource userLockImagePath = this.mEffectConfigure.userLockImagePath;
        if (userLockImagePath != null && !TextUtils.isEmpty(userLockImagePath.path)) {
            imagePaths.add(this.mEffectConfigure.userLockImagePath.path);
        }

        ImageSource wallpaperMaskPath = this.mEffectConfigure.wallpaperMaskPath;
        if (wallpaperMaskPath != null && !TextUtils.isEmpty(wallpaperMaskPath.path)) {
            imagePaths.add(this.mEffectConfigure.wallpaperMaskPath.path);
        }

        // With at least one path, the array goes to a DispatchRunnable with code 6 on a new
        // thread, so create does not wait for it. No reference to the thread is kept.
        if (!imagePaths.isEmpty()) {
            String[] pathArray = imagePaths.toArray(new String[0]);
            e_2.logInfo("FlashCardImageRender", "addToLocalCache array:" + pathArray);
            DispatchRunnable cacheTask = new DispatchRunnable(6, this, pathArray);
            (new Thread(cacheTask)).start();
        }

        LogFormatter.logWithBoolean(new StringBuilder("create mIsFoldDevice=").append(this.mIsFoldDevice).append(",mIsPadDevice="), this.mIsPad, "FlashCardImageRender");

        this.mIsPreview = wallpaperState.isPreview;
        // mIsUnlock starts as the inverse of the lock state sampled here.
        this.mIsUnlock = !(this.mIsKeyguardLocked = WallpaperUtils.isKeyguardLocked());

        // Outside preview this reads the AOD type, resets the singleton and hooks keyguard
        // callbacks. In preview none of these happen, and mKeyguardToAodType keeps its current
        // value, which is 0 if nothing set it.
        if (!this.mWallpaperState.isPreview) {
            this.mKeyguardToAodType = KeyguardAodNode.readAodType(context);
            LorraDexConfig effectConfigure = this.mEffectConfigure;
            int innerId = effectConfigure.innerId;
            int resId = effectConfigure.resId;
            // The last argument is true on fold or pad devices, the same grouping used by the
            // image prefetch above.
            AppSingleton.getInstance().reset(screenSizeProvider.context, "com.vivo.livewallpaper.box.wallpaper.FlashCard", innerId, resId, this.mIsFoldDevice || this.mIsPad);
            KeyguardLockedStateManager.getInstance().init(context);
            KeyguardLockedStateManager.getInstance().addCallback(this);
        }

        // These are starting values. isBlurAllowed is replaced from the AOD type a few lines
        // below, and isSmallScreen is re-read from the display on fold devices.
        FlashCardEffectController effectCtrl = new FlashCardEffectController();
        effectCtrl.isBlurAllowed = false;
        effectCtrl.isSmallScreen = true;
        effectCtrl.isLandscape = false;

        Looper mainLooper = Looper.getMainLooper();
        // The controller's handler runs on the main looper, so refresh tasks posted through it run
        // on the main thread.
        effectCtrl.handler = new MessageDispatchHandler(effectCtrl, mainLooper, 9);
        // The holder starts with enabled false. destroy sets enabled to true and removes its
        // TaskDispatcher from the controller's handler.
        CallbackHolder refreshTask = new CallbackHolder();
        refreshTask.owner = effectCtrl;
        refreshTask.enabled = false;
        refreshTask.task = new TaskDispatcher(7, refreshTask);
        effectCtrl.refreshTask = refreshTask;
        effectCtrl.renderer = this;
        this.mEffectCtrl = effectCtrl;

        // Blur is allowed exactly when the AOD type counts as full; event 1027 applies the same
        // rule when the type changes.
        boolean fullScreen = AodUtils.isFullAodType(this.mKeyguardToAodType);
        WallpaperUtils.logLvSdkInfo("EffectCtrl", "setFullScreen: v=" + fullScreen);
        effectCtrl.isBlurAllowed = fullScreen;

        // Fold and pad are set again and preview is added now, because mIsPreview was only read
        // after the config was first filled.
        this.mEffectConfigure.setFoldDevice(this.mIsFoldDevice);
        this.mEffectConfigure.setPadDevice(this.mIsPad);
        this.mEffectConfigure.setPreview(this.mIsPreview);

        FlashCardEffectController controller = this.mEffectCtrl;
        // The controller keeps a reference to mEffectConfigure as deviceConfig, so both always see
        // the same config state.
        HeartEffectConfig deviceConfig = controller.deviceConfig = this.mEffectConfigure;
        FlashCardImageRender renderer = controller.renderer;

        // 初始化图像资源集合
        controller.resourceSet = new ImageResourceSet(renderer, deviceConfig);
        // On a fold, resourceSet.shown follows whether the secondary display is active. On a pad,
        // loaded false matches the portrait start where isLandscape is false.
        if (controller.deviceConfig.isFoldDevice()) {
            boolean isSmallScreen = controller.isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(renderer.getContext());
            controller.resourceSet.shown = isSmallScreen;
        }
        if (controller.deviceConfig.isPadDevice()) {
            controller.resourceSet.loaded = false;
        }

        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", " styleId=" + controller.deviceConfig.currentFrame + " isHomeBlur=" + controller.deviceConfig.isBlurOpen() + " frameCount=" + controller.deviceConfig.frameCount + " maxScale=" + controller.deviceConfig.maxScale);

        // 场景初始化
        FlashCardScene scene = new FlashCardScene(renderer, controller.deviceConfig);
        controller.scene = scene;
        // Children are added only when pendingUpdate is false, and the flag is then set, so this
        // wiring cannot add the nodes to the same scene twice.
        if (!scene.pendingUpdate) {
            scene.children.add(scene.frameRenderer);
            scene.frameRenderer.children.add(scene.imageNode);
            scene.frameRenderer.children.add(scene.textNode);
        }
        scene.pendingUpdate = true;

        // 动画初始化
        AnimationUpdateCtrl animationScheduler = controller.animationScheduler = new AnimationUpdateCtrl(renderer, 2);
        // The scheduler updates three models, added in this order: the effect fade, the motion and
        // the blur. The blur model is a second FadeBlurAnimationCtrl that starts at value 0 and
        // shares the same config.
        HeartEffectConfig animationConfig = controller.deviceConfig;
        controller.effectModel = new FadeBlurAnimationCtrl(animationConfig);
        controller.animationState = new FeatureFlag();
        controller.motionModel = new FlashCardAnimationCtrl(renderer, animationScheduler, animationConfig);

        FadeBlurAnimationCtrl blurModel = new FadeBlurAnimationCtrl();
        blurModel.currentValue = 0.0F;
        blurModel.config = controller.deviceConfig;
        controller.blurModel = blurModel;

        controller.animationScheduler.animations.add(controller.effectModel);
        controller.animationScheduler.animations.add(controller.motionModel);
        controller.animationScheduler.animations.add(controller.blurModel);

        // The first animation is mode 5 when the keyguard is unlocked and no activity observer is
        // active; otherwise it is mode 6. Neither passes the true flag that event-driven starts
        // use.
        if (!WallpaperUtils.isKeyguardLocked() && !ActivityObserverManager.getInstance().hasActiveObserver()) {
            controller.startAnimation(5, false);
        } else {
            controller.startAnimation(6, false);
        }
        ActivityObserverManager.getInstance().addListener(this.mActivityObserverListener);
    }

    @Override
    public final void destroy() {
        // Listeners and callbacks are removed even if create never built the controller; only the
        // controller teardown is guarded by the null check.
        super.destroy();
        e_2.logDebug("FlashCardImageRender", "---->destroy");
        ActivityObserverManager.getInstance().removeListener(this.mActivityObserverListener);
        KeyguardLockedStateManager.getInstance().removeCallback(this);
        FlashCardEffectController effectCtrl = this.mEffectCtrl;
        if (effectCtrl != null) {
            WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "destroy");
            CallbackHolder refreshTask = effectCtrl.refreshTask;
            // The refresh TaskDispatcher is removed from the controller's handler, so a refresh
            // that is already queued does not run after destroy.
            refreshTask.enabled = true;
            ((FlashCardEffectController) refreshTask.owner).handler.removeCallbacks((TaskDispatcher) refreshTask.task);
            WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "doPause");
            // effectCtrl.renderer was set to this render in create, so this pauses this render.
            effectCtrl.renderer.pause();
            AnimationUpdateCtrl animationScheduler = effectCtrl.animationScheduler;
            if (animationScheduler != null) {
                animationScheduler.stopAnimation();
            }
            FlashCardAnimationCtrl motionModel = effectCtrl.motionModel;
            if (motionModel != null) {
                motionModel.cancelAnimation();
            }
        }

        ApplyInfoChangeManager applyInfoChangeManager = this.mApplyInfoChangeManager;
        if (applyInfoChangeManager != null) {
            applyInfoChangeManager.stopListener();
            // Once this is null, the locked checks in the GL callbacks and event handler are all
            // false.
            this.mApplyInfoChangeManager = null;
        }
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        super.glSurfaceChange(width, height);
        a_2.logIntPairDebug(width, height, "glSurfaceChange:width", ",height:", "FlashCardImageRender");

        ApplyInfoChangeManager applyInfoChangeManager = this.mApplyInfoChangeManager;
        // While locked, only the fallback gets the size. mGLSurfaceRebuild stays as it is, so the
        // first unlocked draw can still pass the size to the controller.
        if (applyInfoChangeManager != null && applyInfoChangeManager.isApplyInfoLocked()) {
            this.mSurfaceImageRenderer.onSurfaceChanged(width, height);
            return;
        }
        // The controller receives the size now, so the catch-up call in the draw methods is not
        // needed.
        this.mGLSurfaceRebuild = false;
        this.mEffectCtrl.onGLSurfaceChanged(width, height);
    }

    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        e_2.logDebug("FlashCardImageRender", "glSurfaceCreate");
        // The old quad's GL objects belong to the previous surface; a new quad is built on the
        // next paused draw.
        this.mPostProcessor = null;
        ApplyInfoChangeManager applyInfoChangeManager = this.mApplyInfoChangeManager;
        // The fallback is told about the new surface only while locked, but the effect state below
        // is reset either way.
        if (applyInfoChangeManager != null && applyInfoChangeManager.isApplyInfoLocked()) {
            this.mSurfaceImageRenderer.onSurfaceCreated();
        }

        // A size may not follow a new surface, so the draws check this flag and call
        // onGLSurfaceChanged themselves.
        this.mGLSurfaceRebuild = true;
        FlashCardEffectController effectCtrl = this.mEffectCtrl;
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "onGLSurfaceCreate:");
        // The scene is reset, and every image set releases its resources so it is reloaded against
        // the new GL context. mainImages is expected to exist, while the second and landscape sets
        // are optional.
        effectCtrl.scene.reset();
        ImageResourceSet resourceSet = effectCtrl.resourceSet;
        resourceSet.mainImages.releaseResource();
        WaterEffectStrategy secondImages = resourceSet.secondImages;
        if (secondImages != null) {
            secondImages.releaseResource();
        }

        WaterEffectStrategy landImages = resourceSet.landImages;
        if (landImages != null) {
            landImages.releaseResource();
        }
    }

    @Override
    public final void glSurfaceDraw() {
        // While locked, the fallback draws the frame. Otherwise the controller first gets the size
        // if it was missed, and then draws one frame with surface type 1.
        super.glSurfaceDraw();
        e_2.logDebug("FlashCardImageRender", "glSurfaceDraw");
        ApplyInfoChangeManager applyInfoChangeManager = this.mApplyInfoChangeManager;
        if (applyInfoChangeManager != null && applyInfoChangeManager.isApplyInfoLocked()) {
            this.mSurfaceImageRenderer.onDraw();
            return;
        }
        if (this.mGLSurfaceRebuild) {
            this.mGLSurfaceRebuild = false;
            e_2.logWarn("FlashCardImageRender", "glSurfaceDraw: GLContext rebuild but mEffectCtrl.onGLSurfaceChanged not call, sw=" + getSurfaceWidth() + ",sh=" + getSurfaceHeight());
            this.mEffectCtrl.onGLSurfaceChanged(getSurfaceWidth(), getSurfaceHeight());
        }

        this.mEffectCtrl.onUpdateAnimationData(1);
    }

    /**
     * Fold: true if the main or second display is deep-opened. Pad: true if main or landscape is.
     * Other devices: main only. A null config gives false. Example: a pad with only landscape deep
     * open returns true.
     */
    @Override
    public final boolean supportTimeDepth() {
        if (this.mIsFoldDevice) {
            LorraDexConfig effectConfigure = this.mEffectConfigure;
            return effectConfigure != null && (effectConfigure.isDeepOpened() || this.mEffectConfigure.isSecondIsDeepOpen());
        }
        if (this.mIsPad) {
            LorraDexConfig effectConfigure = this.mEffectConfigure;
            return effectConfigure != null && (effectConfigure.isDeepOpened() || this.mEffectConfigure.isLandDeepOpen());
        }
        LorraDexConfig effectConfigure = this.mEffectConfigure;
        return effectConfigure != null && effectConfigure.isDeepOpened();
    }

    /**
     * Acts only on the change from screen-on to screen-off, so repeated calls do nothing. When
     * locked, full AOD runs mode 3 and other types run mode 8. The singleton is stopped outside
     * preview whether or not the keyguard was locked.
     */
    public final void handleScreenOff() {
        LogFormatter.logWithInt(new StringBuilder("screenOff:").append(this.mIsScreenOff).append(",mIsKeyguardLocked=").append(this.mIsKeyguardLocked).append(",mIsUnlock=")
                .append(this.mIsUnlock).append(",mKeyguardToAodType="), this.mKeyguardToAodType, "FlashCardImageRender");
        if (!this.mIsScreenOff) {
            this.mIsScreenOff = true;
            if (this.mIsKeyguardLocked) {
                this.mIsUnlock = false;
                if (AodUtils.isFullAodType(this.mKeyguardToAodType)) {
                    this.mEffectCtrl.startAnimation(3, true);
                } else {
                    this.mEffectCtrl.startAnimation(8, true);
                }
            }
            if (!this.mIsPreview) {
                AppSingleton.getInstance().stop();
            }
        }
    }

    /**
     * Goes ahead if the screen was marked off or a screen-off action was recorded, and clears
     * both. When unlocked it runs mode 2 and returns without starting the singleton. When locked
     * it runs mode 0 and starts the singleton outside preview.
     */
    public final void handleScreenOn() {
        LogFormatter.logWithBoolean(new StringBuilder("screenOn:").append(this.mIsScreenOff).append(",mActionScreenOffDone="), this.mActionScreenOffDone, "FlashCardImageRender");
        if (this.mIsScreenOff || this.mActionScreenOffDone) {
            e_2.logInfo("FlashCardImageRender", "screenOn mEffectConfigure" + this.mEffectConfigure);
            this.mIsScreenOff = false;
            this.mActionScreenOffDone = false;

            DeviceUtils.resetAnimationScale(this.hostParams.context);
            if (!WallpaperUtils.isKeyguardLocked()) {
                this.mIsUnlock = true;
                this.mEffectCtrl.startAnimation(2, true);
                return;
            }
            this.mIsUnlock = false;
            this.mEffectCtrl.startAnimation(0, true);
            if (!this.mIsPreview) {
                AppSingleton.getInstance().start();
            }
        }
    }

    /**
     * Fold devices react only when the secondary-display state really changed. Pads recompute
     * orientation on every call. Both choose mode 5 when unlocked, 6 when locked with the screen
     * on, and 8 when locked with the screen off. The fold path passes false and the pad path
     * passes true. Other devices do nothing.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        e_2.logInfo("FlashCardImageRender", "onConfigurationChanged");

        FlashCardEffectController effectCtrl = this.mEffectCtrl;
        int orientation = configuration.orientation;
        boolean isScreenOff = this.mIsScreenOff;
        boolean isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(effectCtrl.renderer.getContext());
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "configurationChanged orientation: " + orientation + " isSmallScreen:" + isSmallScreen);
        boolean foldDevice = effectCtrl.deviceConfig.isFoldDevice();
        boolean isLandscape = false;
        if (foldDevice && effectCtrl.isSmallScreen != isSmallScreen) {
            effectCtrl.isSmallScreen = isSmallScreen;
            effectCtrl.resourceSet.shown = isSmallScreen;
            if (!WallpaperUtils.isKeyguardLocked()) {
                effectCtrl.startAnimation(5, false);
            } else if (!isScreenOff) {
                effectCtrl.startAnimation(6, false);
            } else {
                effectCtrl.startAnimation(8, false);
            }
        }

        if (effectCtrl.deviceConfig.isPadDevice()) {
            // Only ORIENTATION_LANDSCAPE counts as landscape, so portrait and undefined
            // orientations both clear isLandscape and resourceSet.loaded.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
            effectCtrl.isLandscape = isLandscape;
            effectCtrl.resourceSet.loaded = isLandscape;
            if (!WallpaperUtils.isKeyguardLocked()) {
                effectCtrl.startAnimation(5, true);
                return;
            }
            if (!isScreenOff) {
                effectCtrl.startAnimation(6, true);
                return;
            }
            effectCtrl.startAnimation(8, true);
        }
    }

    /**
     * foldState 0 is taken as the small screen. Nothing happens unless the device is a fold and
     * that state differs from the controller's. Mode choice follows onConfigurationChanged: 5 when
     * unlocked, 6 when locked and on, 8 when locked and off.
     */
    @Override
    public final void onFoldStatusChanged(int foldState) {
        LogFormatter.logIntValue(foldState, "onFoldStateChanged folderState", "FlashCardImageRender");
        boolean isSmallScreen = foldState == 0;

        FlashCardEffectController effectCtrl = this.mEffectCtrl;
        boolean isScreenOff = this.mIsScreenOff;
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "onFoldStateChanged: isSmallScreen=" + isSmallScreen);
        if (effectCtrl.deviceConfig.isFoldDevice() && effectCtrl.isSmallScreen != isSmallScreen) {
            effectCtrl.isSmallScreen = isSmallScreen;
            effectCtrl.resourceSet.shown = isSmallScreen;
            if (!WallpaperUtils.isKeyguardLocked()) {
                effectCtrl.startAnimation(5, false);
                return;
            }
            if (!isScreenOff) {
                effectCtrl.startAnimation(6, false);
                return;
            }
            effectCtrl.startAnimation(8, false);
        }
    }

    /**
     * The handler is read before super runs, and super always sees the event. After that, every
     * event is dropped while the apply info is locked.
     */
    @Override
    public final void onHandleInteractionEvent(int event, Bundle bundle, Object obj, int... args) {
        Handler handler = this.mHandler;
        super.onHandleInteractionEvent(event, bundle, obj, args);
        e_2.logInfo("FlashCardImageRender", "onHandleInteractionEvent: event=" + event + ",this=" + this);

        ApplyInfoChangeManager applyInfoChangeManager = this.mApplyInfoChangeManager;
        if (applyInfoChangeManager != null && applyInfoChangeManager.isApplyInfoLocked()) {
            return;
        }
        switch (event) {
            case 1001:
                handler.removeMessages(103);
                // On a fold, a pending 102 means a screen-off was queued within the last 500 ms.
                // This screen-on then clears every message and callback on the handler, including
                // any 104, and skips handleScreenOn, so the off and on cancel out.
                if (this.mIsFoldDevice && handler.hasMessages(102)) {
                    handler.removeCallbacksAndMessages(null);
                    this.mActionScreenOffDone = false;
                    return;
                }
                handleScreenOn();
                return;
            case 1002:
                handler.removeMessages(103);
                // On a fold, screen-off runs at once only if a screen-off action was already
                // recorded. Otherwise it is queued as message 102 for 500 ms later. The flag is
                // cleared in both cases.
                if (this.mIsFoldDevice) {
                    LogFormatter.logWithBooleanDebug(new StringBuilder("doScreenOffEvent mActionScreenOffDone:"), this.mActionScreenOffDone, "FlashCardImageRender");
                    if (this.mActionScreenOffDone) {
                        handleScreenOff();
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(102), 500L);
                    }
                    this.mActionScreenOffDone = false;
                    return;
                }
                handleScreenOff();
                return;
            // Finger press and release set mIsFingerPressed and pass the visibility change to the
            // motion model.
            case 1003:
                this.mIsFingerPressed = true;
                this.mEffectCtrl.motionModel.onVisibleChange(true);
                return;
            case 1004:
                this.mIsFingerPressed = false;
                this.mEffectCtrl.motionModel.onVisibleChange(false);
                return;
            // Resumes rendering and posts a delayed refresh only while the screen is off and the
            // render is not unlocked.
            case 1005:
                if (this.mIsScreenOff && !this.mIsUnlock) {
                    e_2.logDebug("FlashCardImageRender", "[fingerResumeWallpaper]");
                    this.mEffectCtrl.resumeRendering();
                    this.mEffectCtrl.postRefreshDelayed();
                }
                return;
            // Four event codes share the unlock path after dropping any pending 103.
            case 1006:
            case 1007:
            case 1021:
            case 1032:
                handler.removeMessages(103);
                handleScreenUnlock();
                return;
            // obj must be a SurfaceHolder here; any other object makes the cast throw.
            case 1013:
                super.onSurfaceCreate((SurfaceHolder) obj);
                return;
            // Unlike 1001, this runs handleScreenOn with no fold delay check.
            case 1019:
                handler.removeMessages(103);
                handleScreenOn();
                return;
            case 1020:
                handler.removeMessages(103);
                // The flag is set before the possible handleScreenOff, and stays set afterwards
                // because handleScreenOff does not clear it. Outside preview the singleton is
                // stopped here even when handleScreenOff has already stopped it.
                this.mActionScreenOffDone = true;
                if (AodUtils.isFullAodType(this.mKeyguardToAodType)) {
                    handleScreenOff();
                }
                if (!this.mIsPreview) {
                    AppSingleton.getInstance().stop();
                }
                return;
            case 1025: {
                this.aodStatus = args[0];
                LogFormatter.logWithInt(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>>>>>")
                        .append(args[0]).append(",mKeyguardToAodType"), this.mKeyguardToAodType, "FlashCardImageRender");
                int status = this.aodStatus;
                // args must hold at least one value. Statuses 6 and 1 run the screen-off path and
                // record it. Statuses 5, 7 and 3 only record it. Status 2 runs handleScreenOn. Any
                // other status is stored in aodStatus with no further action.
                if (status == 6 || status == 1) {
                    handler.removeMessages(103);
                    handleScreenOff();
                    this.mActionScreenOffDone = true;
                } else if (status == 5 || status == 7 || status == 3) {
                    handler.removeMessages(103);
                    this.mActionScreenOffDone = true;
                } else if (status == 2) {
                    handleScreenOn();
                }
                return;
            }
            case 1026:
                this.mActionScreenOffDone = true;
                // The flag is always recorded. With AOD type 2, pending 103 is dropped, and
                // rendering resumes if the render is unlocked and blur is open.
                if (this.mKeyguardToAodType == 2) {
                    handler.removeMessages(103);
                    if (this.mIsUnlock && this.mEffectConfigure.isBlurOpen()) {
                        this.mEffectCtrl.resumeRendering();
                    }
                }
                return;
            // The log runs before the assignment, so it shows the old type next to the new
            // args[0].
            case 1027: {
                LogFormatter.logWithInt(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>")
                        .append(args[0]).append("mKeyguardToAodType="), this.mKeyguardToAodType, "FlashCardImageRender");
                // The new type also changes whether blur is allowed, using the same rule as in
                // create.
                int aodType = this.mKeyguardToAodType = args[0];
                FlashCardEffectController effectCtrl = this.mEffectCtrl;
                boolean fullScreen = AodUtils.isFullAodType(aodType);
                WallpaperUtils.logLvSdkInfo("EffectCtrl", "setFullScreen: v=" + fullScreen);
                effectCtrl.isBlurAllowed = fullScreen;
                return;
            }
            // Only is_unlock_anim_start has an effect: it replaces 103 with a 104 due in 180 ms.
            // handleScreenUnlock removes 104, so an unlock event within those 180 ms cancels it.
            // The other bundle values are only logged.
            case 1031:
                if (bundle != null) {
                    boolean isUnlockByFinger = bundle.getBoolean("is_unlock_by_face_or_finger", false);
                    boolean isUnlockAnimStart = bundle.getBoolean("is_unlock_anim_start", false);
                    e_2.logInfo("FlashCardImageRender",
                            "onCommand:com.vivo.systemui.keyguard_new isUnLockByFinger=" + isUnlockByFinger + ",isUnLockAnimStart=" + isUnlockAnimStart
                            + ",isUnlockKeyguardHide=" + bundle.getBoolean("is_unlock_keyguard_hide", false)
                            + ",isLauncherApp=" + bundle.getBoolean("is_unlock_keyguard_hide", false) + ",keyguard_showing="
                            + bundle.getBoolean("keyguard_showing"));
                    if (isUnlockAnimStart) {
                        handler.removeMessages(103);
                        handler.sendEmptyMessageDelayed(104, 180L);
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns true after wide color gamut has been applied to this render.
     */
    @Override
    public final boolean onHandleSetWideColorGamut() {
        e_2.setWideColorGamut(this);
        return true;
    }

    /**
     * The change is not handled on the caller's thread; it is posted to mHandler as a
     * KeyguardStateTask with code 7.
     */
    @Override
    public final void onKeyguardLockedStateChanged(boolean isKeyguardLocked) {
        LogFormatter.logWithInt(LogFormatter.buildWithBoolean("onKeyguardLockedStateChanged isKeyguardLocked=", ",mKeyguardToAodType=", isKeyguardLocked), this.mKeyguardToAodType,
                "FlashCardImageRender");
        this.mHandler.post(new KeyguardStateTask(this, isKeyguardLocked, 7));
    }

    /**
     * The fold or pad layout flags are recomputed before refreshing. A pad is landscape when width
     * > height, so 2560x1600 is landscape while 1600x1600 is not. The refresh passes false for
     * screen-off here, unlike refreshOneFrame.
     */
    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        LogFormatter.logWithBoolean(a_2.buildWithIntPair(width, height, "OnSurfaceChanged:width", ",height", ",mIsScreenOff="), this.mIsScreenOff,
                "FlashCardImageRender");

        FlashCardEffectController effectCtrl = this.mEffectCtrl;
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "onSurfaceChanged:width=" + width + " height=" + height);
        if (effectCtrl.deviceConfig.isFoldDevice()) {
            boolean isSmallScreen = effectCtrl.isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(effectCtrl.renderer.getContext());
            effectCtrl.resourceSet.shown = isSmallScreen;
        } else if (effectCtrl.deviceConfig.isPadDevice()) {
            effectCtrl.isLandscape = width > height;
            effectCtrl.resourceSet.loaded = width > height;
        }

        effectCtrl.refreshOneFrame(width, height, false);
        effectCtrl.setRenderDesignSize(width, height);
    }

    /**
     * A pending 104 is always removed and the screen-off record cleared. The rest runs only if the
     * render was not yet unlocked. Coming from screen-off, it marks the screen on and runs mode 2;
     * otherwise it runs mode 1. Outside preview the singleton is stopped.
     */
    public final void handleScreenUnlock() {
        LogFormatter.logWithBoolean(new StringBuilder("screenUnlock:mIsUnlock=").append(this.mIsUnlock).append(",mIsScreenOff="), this.mIsScreenOff,
                "FlashCardImageRender");
        this.mHandler.removeMessages(104);

        this.mActionScreenOffDone = false;
        if (!this.mIsUnlock) {
            this.mIsUnlock = true;
            if (this.mIsScreenOff) {
                this.mIsScreenOff = false;
                this.mEffectCtrl.startAnimation(2, true);
            } else {
                this.mEffectCtrl.startAnimation(1, true);
            }

            if (!this.mIsPreview) {
                AppSingleton.getInstance().stop();
            }
        }
    }

    /**
     * Passes the current mIsScreenOff to the controller, so an explicit refresh while the screen
     * is off draws the screen-off state.
     */
    @Override
    public final void refreshOneFrame(int width, int height) {
        e_2.logInfo("FlashCardImageRender", "refreshOneFrame");
        this.mEffectCtrl.refreshOneFrame(width, height, this.mIsScreenOff);
    }

    @Override
    public final void glSurfaceDraw(int surfaceType, int drawIndex) {
        // Same fallback and rebuild catch-up as the no-argument draw, but this draw takes a
        // surface type and a draw index.
        ApplyInfoChangeManager applyInfoChangeManager = this.mApplyInfoChangeManager;
        if (applyInfoChangeManager != null && applyInfoChangeManager.isApplyInfoLocked()) {
            this.mSurfaceImageRenderer.onDraw();
            return;
        }
        if (this.mGLSurfaceRebuild) {
            this.mGLSurfaceRebuild = false;
            e_2.logWarn("FlashCardImageRender",
                    "glSurfaceDraw: GLContext rebuild but mEffectCtrl.onGLSurfaceChanged not call, sw="
                    + getSurfaceWidth() + ",sh=" + getSurfaceHeight());
            this.mEffectCtrl.onGLSurfaceChanged(getSurfaceWidth(), getSurfaceHeight());
        }

        // With auto-play on and deep open, the first draw switches to the paused path. Nothing in
        // this method sets isPaused back to false.
        if (drawIndex == 0) {
            FlashCardEffectController effectCtrl = this.mEffectCtrl;
            if (effectCtrl.deviceConfig.isAutoPlay && effectCtrl.isDeepOpen()) {
                effectCtrl.deviceConfig.isPaused = true;
            }
        }

        // Both texts are cleared before each draw, so the log below shows only what the controller
        // wrote during this call.
        HeartEffectConfig effectConfigure = this.mEffectConfigure;
        effectConfigure.titleText = null;
        effectConfigure.subtitleText = null;

        // Only surface types 1 to 3 are drawn; any other value logs an error and leaves the target
        // untouched.
        if (surfaceType > 0 && surfaceType < 4) {
            // Type 3 is cleared to fully transparent. Types 1 and 2 are cleared to opaque black.
            if (surfaceType == 3) {
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            } else {
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            HeartEffectConfig config = this.mEffectConfigure;
            config.surfaceType = surfaceType;
            // When paused, the scene is rendered offscreen only on draw index 0. Every index,
            // including 0, then composites the stored texture with the quad. When not paused, the
            // scene is drawn straight to the current target.
            if (config.isPaused) {
                if (drawIndex == 0) {
                    // 离屏渲染到帧缓冲，之后再通过全屏四边形绘制
                    if (this.mPostProcessor == null) {
                        this.mPostProcessor = new FullScreenQuad(this, getSurfaceWidth(), getSurfaceHeight());
                    }
                    // When the surface size changes, the old texture is deleted if it is still a
                    // texture. Each target framebuffer that was created is deleted, and a new
                    // frame object is built at the new size.
                    if (this.mPostProcessor.width != getSurfaceWidth() || this.mPostProcessor.height != getSurfaceHeight()) {
                        FullScreenQuad postProcessor = this.mPostProcessor;
                        int surfaceWidth = getSurfaceWidth();
                        int surfaceHeight = getSurfaceHeight();
                        postProcessor.width = surfaceWidth;
                        postProcessor.height = surfaceHeight;
                        ImgRenderObj oldFrame = (ImgRenderObj) postProcessor.frame;
                        if (oldFrame != null) {
                            int[] textures = (int[]) oldFrame.effect;
                            if (GLES20.glIsTexture(textures[0])) {
                                GLES20.glDeleteTextures(1, textures, 0);
                            }
                            PacketReader[] oldTargets = (PacketReader[]) oldFrame.image;
                            // Only targets marked pendingOutput own a framebuffer; each is deleted
                            // and unmarked, so a later draw creates a new one.
                            for (int index = 0; index < oldTargets.length; index++) {
                                PacketReader oldTarget = oldTargets[index];
                                int[] oldFramebuffers = (int[]) oldTarget.header;
                                if (oldTarget.pendingOutput) {
                                    if (GLES20.glIsFramebuffer(oldFramebuffers[0])) {
                                        GLES20.glDeleteFramebuffers(1, oldFramebuffers, 0);
                                    } else {
                                        WallpaperUtils.logVLogError("GLQuabeTroTexture", "releaseGPU(): is not FBO Object!!!!");
                                    }
                                    oldTarget.pendingOutput = false;
                                }
                            }
                        }
                        postProcessor.frame = new ImgRenderObj(surfaceWidth, surfaceHeight, 3);
                    }

                    ImgRenderObj frame = (ImgRenderObj) this.mPostProcessor.frame;
                    // Surface types 1, 2 and 3 map to targets 0, 1 and 2; for example, type 2
                    // renders through target 1.
                    int targetIndex = surfaceType - 1;
                    PacketReader target = ((PacketReader[]) frame.image)[targetIndex];
                    int[] previousFramebuffer = (int[]) target.dataBuffer;
                    int[] framebuffers = (int[]) target.header;
                    // The current framebuffer binding and viewport size are saved in the target
                    // and restored after rendering. Without this, the quad draw below would land
                    // in the offscreen framebuffer.
                    GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0);
                    int[] viewport = new int[4];
                    GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
                    target.segmentIndex = viewport[2];
                    target.lacingBytesRead = viewport[3];
                    // A target gets its framebuffer on first use, attached to the frame's single
                    // texture. An incomplete status is logged, but rendering continues.
                    if (!target.pendingOutput) {
                        GLES20.glGenFramebuffers(1, framebuffers, 0);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, ((int[]) frame.effect)[0], 0);
                        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                            WallpaperUtils.logVLogError("PostProcessing", "error status:" + GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER));
                        }
                        target.pendingOutput = true;
                    } else {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                    }
                    // The offscreen viewport uses the frame's height and screenOnResourceHeight
                    // fields as its width and height.
                    GLES20.glViewport(0, 0, frame.height, frame.screenOnResourceHeight);
                    this.mEffectCtrl.onUpdateAnimationData(surfaceType);

                    // The saved binding and viewport are read back from the same target index and
                    // restored before compositing.
                    PacketReader restoredTarget = ((PacketReader[]) ((ImgRenderObj) this.mPostProcessor.frame).image)[targetIndex];
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[]) restoredTarget.dataBuffer)[0]);
                    GLES20.glViewport(0, 0, restoredTarget.segmentIndex, restoredTarget.lacingBytesRead);
                }

                // If no quad exists yet, for example when index 0 has not run since the surface
                // was created, nothing is composited.
                FullScreenQuad postProcessor = this.mPostProcessor;
                if (postProcessor != null) {
                    // The sampler uTex reads texture unit 0. u_SurfaceType is set only when the
                    // program declares it.
                    GLES20.glUseProgram(postProcessor.program.programId);
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(postProcessor.program.programId, "uTex"), 0);
                    if (postProcessor.program.hasUniform("u_SurfaceType")) {
                        GLES20.glUniform1i(postProcessor.program.getUniformLocation("u_SurfaceType"), surfaceType);
                    }
                    ImgRenderObj frame = (ImgRenderObj) postProcessor.frame;
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ((int[]) frame.effect)[0]);
                    // Attribute 0 takes three floats of position and attribute 1 takes two floats
                    // of texture coordinate. The six indices draw two triangles.
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, postProcessor.vertexBuffer[0]);
                    GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(0);
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, postProcessor.textureCoordBuffer[0]);
                    GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(1);
                    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, postProcessor.indexBuffer[0]);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_INT, 0);
                    // The index buffer is unbound and both attributes are disabled, so later draws
                    // on this context do not inherit them.
                    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
                    GLES20.glDisableVertexAttribArray(1);
                    GLES20.glDisableVertexAttribArray(0);
                }
            } else {
                // Not paused: the controller draws this surface type directly into the cleared
                // target.
                this.mEffectCtrl.onUpdateAnimationData(surfaceType);
            }

            e_2.logInfo("FlashCardImageRender",
                    a_2.buildWithIntPair(surfaceType, drawIndex, "glSurfaceDraw2: , surfaceType:",
                    ", drawIndex:", ", dpp:").append(this.mEffectConfigure.isPaused).append(", sceneUpdate:{").append(this.mEffectConfigure.titleText)
                    .append("}, draw:{").append(this.mEffectConfigure.subtitleText).append("}").toString());
            String message = "glSurfaceDraw2: surfaceType=" + surfaceType + ", drawIndex=" + drawIndex;
            // One pending GL error code is read; a non-zero value is only logged as a warning, and
            // the frame is kept.
            int glError = GLES20.glGetError();
            if (glError != 0) {
                WallpaperUtils.logVLogWarn("FlashCardImageRender", message + ", rasterCheckGLError=" + glError);
            }
            return;
        }
        // Reached for surface types below 1 or above 3; nothing is drawn.
        e_2.logError("FlashCardImageRender", "glSurfaceDraw2: surfaceType is invalid val=" + surfaceType);
    }
}
