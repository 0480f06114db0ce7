/*
 * Runs a live-wallpaper renderer whose scene is a blur node with an image node and an effect node
 * beneath it. Its state changes as the screen turns off and on, the keyguard locks and unlocks,
 * and interaction events arrive. create builds the config, sets up a frame loop with blur and fade
 * controllers, then builds the scene and the strategy. Screen and keyguard handlers all end in
 * startAnimation, which sets depth surfaces, blur, fade and the strategy animation, then either
 * runs a timed loop or schedules a pause. While the apply-info lock is held, the GL callbacks hand
 * sizing, creation and drawing to the preview renderer.
 */
package app.anim;

import animation2.AlphaFadeAnimationCtrl;
import animation2.EffectStrategy;
import animation2.FrameAnimationLoop;

import app.animation3.AlphaBlurAnimationCtrl;
import app.base.DispatchRunnable;
import app.config.DefaultEffectConfig;
import app.quabetro.BaseQuabeTro;
import app.render.RenderConfig;
import app.galmelix.WallpaperDataManager;
import app.keyguard.ScreenSizeProvider;
import app.log.WallpaperUtils;
import app.callback.CallbackHolder;
import app.reflect.FoldWallpaperUtils;
import app.state.WallpaperState;
import app.wallpaper.AodUtils;
import app.wallpaper.DeskImageRenderer;
import app.wallpaper.DeviceUtils;
import app.wallpaper.KeyguardLockedCallback;
import app.wallpaper.KeyguardLockedStateManager;

import effects.water.WaterLorraDexConfig;

import render.node.ButtonTintHelper;
import render.node.EffectResource;
import render.node.TorlaVikScene;
import render.node.SceneRenderNode;
import render.node.RenderParams;

import sensor.compat.ApplyInfoChangeManager;
import sensor.compat.KeyguardAodNode;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexConfig;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexCustomDataApplyHelperNew;
import com.vivo.livewallpaper.sdk.r2d.render.RenderHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Outside preview, create registers the renderer as a keyguard-locked callback, and destroy
 * removes it.
 */
public final class TorlaVikRender extends BaseQuabeTro implements KeyguardLockedCallback {

    private static final String TAG = "TorlaVikRender";

    /**
     * Created in create with the blur controller (if any) and the fade controller added. It runs a
     * 7000 ms loop for types 1–3 and a 5000 ms loop after a consumed touch, and destroy sets it to
     * null.
     */
    public FrameAnimationLoop animationCtrl;
    public TorlaVikScene scene;
    /**
     * These four fields hold the last keyguard touch so case 1008 can drop repeats. Because
     * lastTouchTime starts at 0 and elapsedRealtime is far above 50, the first touch is never
     * dropped.
     */
    public long lastTouchTime;
    public int lastActionMasked;
    public float lastRawX;
    public float lastRawY;
    public EffectStrategy strategy;
    /**
     * Holds up to three EffectResource objects: buttonView as the default, tintList for the small
     * fold screen and tintMode for landscape. Its flags tintModeEnabled, tintFlag and
     * tintListEnabled decide which one is loaded and drawn.
     */
    public ButtonTintHelper resManager;
    /**
     * While isApplyInfoLocked is true, the GL callbacks defer to previewRenderer and interaction
     * events are ignored after the base class handles them.
     */
    public ApplyInfoChangeManager renderSwitcher;
    public DeskImageRenderer previewRenderer;
    /**
     * Exists only when config.isBlurOpen. Its value is read every frame as the blur node's
     * strength, and 0 is used when it is absent.
     */
    public AlphaBlurAnimationCtrl blurAnimator;
    /**
     * Always created in create. Its alpha decides which of the effect node and the image node are
     * visible.
     */
    public AlphaFadeAnimationCtrl lightAnimator;
    public boolean isScreenOff;
    public boolean isUnlock;
    public boolean isVisible;
    public boolean isFoldDevice;

    public boolean isPreview;

    public int effectId;
    /**
     * The last type passed to startAnimation. It is reset to -1 after types 5, 6 and 8,
     * refreshOneFrame checks it for below zero, and case 1004 checks it for 1.
     */
    public int animationType;
    /**
     * Incremented on every startAnimation and captured with the type into the AnimationEndTask of
     * the 7000 ms loop.
     */
    public int animationCount;
    public WaterLorraDexConfig config;

    /**
     * Read in create outside preview and replaced by event 1027. AodUtils.isFullAodType on it
     * chooses between the animation types, and the values 1, 2 and 3 are compared directly.
     */
    public int keyguardToAodType;
    /**
     * Set by event 1025; onKeyguardLockedStateChanged posts message 103 only when this is 0 or 2.
     */
    public int keyguardToAodState;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Mirrors the last keyguard callback value. onScreenUnlock uses it so an unlock while already
     * unlocked still runs when the keyguard was seen locked again.
     */
    public boolean isKeyguardLocked;
    /**
     * Set to true by events 1026, 1020 and AOD states 1, 3, 5 and 6. Cleared by onScreenOn,
     * onScreenUnlock and both fold screen branches. onScreenOn proceeds only when this flag or
     * isScreenOff is set.
     */
    public boolean actionScreenOffDone;
    public boolean isPadDevice;
    /**
     * Set from orientation in create and recomputed as width > height in onSurfaceChanged.
     * startAnimation uses it to pick the landscape depth flag.
     */
    public boolean isPadLand;
    /**
     * Handler on which messages 102, 103 and 104 are posted and cancelled.
     */
    public Handler handler2;


    public TorlaVikRender(com.vivo.livewallpaper.sdk.r2d.render.RenderConfig renderConfig, ScreenSizeProvider screenSizeProvider) {
        super(renderConfig, screenSizeProvider);
    }

    @Override
    public final void create(SurfaceHolder surfaceHolder, RenderConfig renderConfig, WallpaperState wallpaperState) {
        // The apply-info manager starts listening here, so isApplyInfoLocked can switch the GL
        // callbacks to previewRenderer at any later point.
        previewRenderer = new DeskImageRenderer(renderConfig, wallpaperState, this);
        renderSwitcher = new ApplyInfoChangeManager(renderConfig, wallpaperState, mContext.context);
        renderSwitcher.startListener();
        isFoldDevice = DeviceUtils.isFoldDevice();
        isPadDevice = DeviceUtils.isPadDevice();
        if (isPadDevice) {
            isPadLand = !DeviceUtils.isPortrait(mContext.context);
        }
        long startTime = SystemClock.elapsedRealtime();
        // renderConfig must really be a WallpaperDataManager, or this cast throws
        // ClassCastException.
        WallpaperDataManager wallManager = (WallpaperDataManager) renderConfig;
        LorraDexCustomDataApplyHelperNew applyHelper = new LorraDexCustomDataApplyHelperNew(wallpaperState, effectId);
        WaterLorraDexConfig config = new WaterLorraDexConfig();
        config.setFoldDevice(isFoldDevice);
        config.setPadDevice(isPadDevice);
        applyHelper.reset(wallManager.wallpaperInfo, "com.vivo.livewallpaper.box.wallpaper.TorlaVik", config);

        // Only the depth flags that fit the device are queried. A fold queries the main and second
        // screens, a pad queries landscape and the main screen, and a phone queries only the main
        // screen. Flags that are not queried stay false.
        boolean isDeepOpen = false;
        boolean isSecondDeepOpen = false;
        boolean isLandDeepOpen = false;
        if (isFoldDevice) {
            isDeepOpen = WallpaperUtils.isDeepOpen(true, false, false, renderConfig, wallpaperState.wallpaperType, mContext.context);
            isSecondDeepOpen = WallpaperUtils.isDeepOpen(true, true, false, renderConfig, wallpaperState.wallpaperType, mContext.context);
        } else {
            if (isPadDevice) {
                isLandDeepOpen = WallpaperUtils.isDeepOpen(false, false, true, renderConfig, wallpaperState.wallpaperType, mContext.context);
            }
            isDeepOpen = WallpaperUtils.isDeepOpen(false, false, false, renderConfig, wallpaperState.wallpaperType, mContext.context);
        }
        config.setDeepOpened(isDeepOpen);
        config.setSecondIsDeepOpen(isSecondDeepOpen);
        config.setLandDeepOpen(isLandDeepOpen);
        e_2.logInfo(TAG, "initData cost time:" + (SystemClock.elapsedRealtime() - startTime) + "ms"
                + "isDeepOpen=" + isDeepOpen
                + ",secondIsDeepOpen=" + isSecondDeepOpen
                + ",isLandDeepOpen=" + isLandDeepOpen);
        this.config = config;
        super.create(surfaceHolder, renderConfig, wallpaperState);

        // Collects the non-empty image paths, device-specific ones first and then the main lock
        // image and mask. A null holder or empty path is skipped. For example, a pad with all four
        // set gives [land image, land mask, lock image, mask].
        List<String> imageList = new ArrayList<>();
        if (isFoldDevice) {
            // 折叠屏 内屏 数据加载
            if (config.userLockSecondImagePath != null && !TextUtils.isEmpty(config.userLockSecondImagePath.path)) {
                imageList.add(config.userLockSecondImagePath.path);
            }

            if (config.wallpaperMaskSecondPath != null && !TextUtils.isEmpty(config.wallpaperMaskSecondPath.path)) {
                imageList.add(config.wallpaperMaskSecondPath.path);
            }
        } else if (isPadDevice) {
            // 平板横屏
            if (config.userLandImagePath != null && !TextUtils.isEmpty(config.userLandImagePath.path)) {
                imageList.add(config.userLandImagePath.path);
            }

            if (config.wallpaperMaskLandPath != null && !TextUtils.isEmpty(config.wallpaperMaskLandPath.path)) {
                imageList.add(config.wallpaperMaskLandPath.path);
            }
        }

        if (config.userLockImagePath != null && !TextUtils.isEmpty(config.userLockImagePath.path)) {
            imageList.add(config.userLockImagePath.path);
        }

        if (config.wallpaperMaskPath != null && !TextUtils.isEmpty(config.wallpaperMaskPath.path)) {
            imageList.add(config.wallpaperMaskPath.path);
        }

        // When no path is found, no thread is started.
        if (!imageList.isEmpty()) {
            String[] imageArray = imageList.toArray(new String[0]);
            e_2.logInfo(TAG, "addToLocalCache array:" + Arrays.toString(imageArray));
            // The paths go to a DispatchRunnable on a new plain thread, so create does not wait
            // for that work.
            DispatchRunnable task = new DispatchRunnable(1, this, imageArray);
            new Thread(task).start();
        }

        // The blur controller starts at 0 and targets config, whose tintColor and durationMillis
        // startAnimation later reads. It is added to the loop before the fade controller.
        animationCtrl = new FrameAnimationLoop(this);
        if (config.isBlurOpen()) {
            WaterLorraDexConfig blurConfig = config;
            AlphaBlurAnimationCtrl ctrl = new AlphaBlurAnimationCtrl();
            ctrl.value = 0f;
            ctrl.target = blurConfig;
            blurAnimator = ctrl;
            animationCtrl.addAnimation(ctrl);
        }
        AlphaFadeAnimationCtrl fadeCtrl = new AlphaFadeAnimationCtrl();
        lightAnimator = fadeCtrl;
        animationCtrl.addAnimation(fadeCtrl);

        // Preview skips the AOD type read, the default effect config and the keyguard callback, so
        // keyguardToAodType keeps its initial value there.
        if (!wallpaperState.isPreview) {
            keyguardToAodType = KeyguardAodNode.readAodType(mContext.context);
            DefaultEffectConfig.getInstance().reset(mContext.context, "com.vivo.livewallpaper.box.wallpaper.TorlaVik",
                    config.innerId, config.resId, isFoldDevice);
            isKeyguardLocked = WallpaperUtils.isKeyguardLocked();
            KeyguardLockedStateManager.getInstance().init(mContext.context);
            KeyguardLockedStateManager.getInstance().addCallback(this);
        }

        isPreview = wallpaperState.isPreview;
        e_2.logDebug(TAG, "create()"
                + " mIsPreview=" + isPreview
                + " effectType=" + config.effectType
                + " isDepthEnabled=" + config.isDeepOpened()
                + " isKeyguardLocked=" + WallpaperUtils.isKeyguardLocked()
        );
        scene = new TorlaVikScene(this, config);
        // build the node tree once: scene -> blur node -> image node, effect node
        if (!scene.resourceSet) {
            scene.children.add(scene.blurNode);
            scene.blurNode.children.add(scene.imageNode);
            scene.blurNode.children.add(scene.effectNode);
            scene.resourceSet = true;
        }
        resManager = new ButtonTintHelper(this, config);
        // The strategy receives the same loop and scene, and later every GL and animation callback
        // is forwarded to it.
        strategy = WallpaperUtils.createRenderer(this, config);
        strategy.create(animationCtrl, scene);

        // The first animation depends on lock state: type 6 (blur 0, no pause scheduled) when
        // locked, otherwise type 5 (full blur, loop stopped, pause after 2000 ms).
        isScreenOff = false;
        if (WallpaperUtils.isKeyguardLocked()) {
            startAnimation(6);
        } else {
            startAnimation(5);
        }
    }

    @Override
    public final void destroy() {
        // Teardown order: unregister the callback, pause and drop the strategy, stop the loop,
        // then cancel the delayed task, pause, free GPU resources and release the scene. Later
        // draws return early because scene becomes null.
        super.destroy();
        e_2.logDebug(TAG, "destroy");
        KeyguardLockedStateManager.getInstance().removeCallback(this);
        if (strategy != null) {
            strategy.onPause();
            strategy = null;
        }
        if (animationCtrl != null) {
            animationCtrl.stopAnimation();
            animationCtrl = null;
        }
        // enabled is set under the holder's own monitor before its task is removed from the owning
        // handler.
        CallbackHolder holder = delayedTask;
        synchronized (holder) {
            holder.enabled = true;
        }
        ((BaseQuabeTro) holder.owner).handler.removeCallbacks((Runnable) holder.task);
        pause();
        // The default resource is always released, while the small-screen and landscape ones are
        // released only when present.
        if (resManager != null) {
            e_2.logInfo("EffectsResManager", "releaseGPU");
            ((EffectResource) resManager.buttonView).releaseGpu();
            EffectResource smallScreenResource = (EffectResource) resManager.tintList;
            if (smallScreenResource != null) {
                smallScreenResource.releaseGpu();
            }
            EffectResource landResource = (EffectResource) resManager.tintMode;
            if (landResource != null) {
                landResource.releaseGpu();
            }
            resManager = null;
        }
        if (scene != null) {
            scene.releaseAll();
            scene = null;
        }
    }

    @Override
    public final boolean isSpecialRender() {
        return true;
    }

    /**
     * True when config exists and any depth flag that applies to the device kind is set. A fold
     * with only the second screen deep-opened returns true, while a phone ignores the
     * second-screen and landscape flags.
     */
    @Override
    public final boolean supportTimeDepth() {
        if (isFoldDevice) {
            return config != null && (config.isDeepOpened() || config.isSecondIsDeepOpen());
        } else if (isPadDevice) {
            return config != null && (config.isDeepOpened() || config.isLandDeepOpen());
        } else {
            return config != null && config.isDeepOpened();
        }
    }

    @Override
    public final void onPause() {
        // The scene is reset before the strategy is told to tear down.
        if (scene != null) {
            scene.reset();
        }
        strategy.onDestroy();
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        super.glSurfaceChange(width, height);
        e_2.logInfo(TAG, "glSurfaceChange width=" + width + " height=" + height);
        // While locked, only the preview renderer is resized; the surface size, design size and
        // resources stay as they were.
        if (renderSwitcher.isApplyInfoLocked()) {
            previewRenderer.onSurfaceChanged(width, height);
            return;
        }
        surfaceWidth = width;
        surfaceHeight = height;
        // The default design size comes from config. A fold picks SMALLER or LARGER from
        // isFoldScreen and a pad picks by orientation, for example 2560x1600 gives PAD_LAND and
        // 1600x2560 or a square gives PAD_PORT.
        int designWidth = config.getImageDesignScreenWidth();
        int designHeight = config.getImageDesignScreenHeight();
        if (isFoldDevice) {
            boolean isSmallerScreen = FoldWallpaperUtils.isFoldScreen(getContext(), width, height);
            // On a fold this records whether the small screen is active, and that flag decides the
            // small-screen resource below.
            resManager.tintModeEnabled = isSmallerScreen;
            if (isSmallerScreen) {
                designWidth = config.getImageDesignScreenWidth(LorraDexConfig.SCREEN_TYPE_FOLD_SMALLER);
                designHeight = config.getImageDesignScreenHeight(LorraDexConfig.SCREEN_TYPE_FOLD_SMALLER);
            } else {
                designWidth = config.getImageDesignScreenWidth(LorraDexConfig.SCREEN_TYPE_FOLD_LARGER);
                designHeight = config.getImageDesignScreenHeight(LorraDexConfig.SCREEN_TYPE_FOLD_LARGER);
            }
        } else if (isPadDevice) {
            // On a pad this records landscape, and that flag decides the landscape resource below;
            // tintModeEnabled is not assigned on a pad.
            resManager.tintFlag = width > height;
            if (width > height) {
                designWidth = config.getImageDesignScreenWidth(LorraDexConfig.SCREEN_TYPE_PAD_LAND);
                designHeight = config.getImageDesignScreenHeight(LorraDexConfig.SCREEN_TYPE_PAD_LAND);
            } else {
                designWidth = config.getImageDesignScreenWidth(LorraDexConfig.SCREEN_TYPE_PAD_PORT);
                designHeight = config.getImageDesignScreenHeight(LorraDexConfig.SCREEN_TYPE_PAD_PORT);
            }
        }
        e_2.logInfo(TAG, "glSurfaceChange designWidth=" + designWidth + " desigeHeight=" + designHeight);
        setDesignSize(designWidth, designHeight);

        // load the resource that matches the current screen (land, small fold screen or default)
        ButtonTintHelper manager = resManager;
        EffectResource defaultResource = (EffectResource) manager.buttonView;
        e_2.logInfo("EffectsResManager", "loadResource mIsSmallScreen=" + manager.tintModeEnabled
                + " mIsLand=" + manager.tintFlag);
        EffectResource landResource;
        // The land resource is loaded only when landscape is set and a land resource exists. On
        // the small fold screen without a small resource, the default resource is loaded here.
        if (manager.tintFlag && (landResource = (EffectResource) manager.tintMode) != null) {
            landResource.loadResource();
        } else if (manager.tintListEnabled) {
            if (manager.tintModeEnabled) {
                EffectResource smallScreenResource = (EffectResource) manager.tintList;
                if (smallScreenResource != null) {
                    smallScreenResource.loadResource();
                } else {
                    defaultResource.loadResource();
                }
            } else {
                defaultResource.loadResource();
            }
        } else {
            defaultResource.loadResource();
        }

        EffectResource currentResource;
        // This repeats the loading choice so the scene receives exactly the resource just loaded.
        // For example, a landscape pad with no landscape resource falls through to the default.
        if (!manager.tintFlag || (currentResource = (EffectResource) manager.tintMode) == null) {
            if (manager.tintListEnabled && manager.tintModeEnabled) {
                currentResource = (EffectResource) manager.tintList;
                if (currentResource == null) {
                    currentResource = (EffectResource) manager.buttonView;
                }
            } else {
                currentResource = (EffectResource) manager.buttonView;
            }
        }
        scene.setResource(currentResource);
        // The strategy gets the new size only after the scene has its resource.
        strategy.onGLSurfaceChange(width, height, scene);
    }

    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        e_2.logDebug(TAG, "glSurfaceCreate");
        // Resources are released here without freeing GPU objects, so the next glSurfaceChange
        // loads the matching one again.
        if (scene != null) {
            scene.reset();
        }
        ButtonTintHelper manager = resManager;
        e_2.logInfo("EffectsResManager", "releaseResource");
        ((EffectResource) manager.buttonView).releaseResource();
        EffectResource smallScreenResource = (EffectResource) manager.tintList;
        if (smallScreenResource != null) {
            smallScreenResource.releaseResource();
        }
        EffectResource landResource = (EffectResource) manager.tintMode;
        if (landResource != null) {
            landResource.releaseResource();
        }
        // The preview renderer gets its surface-created call only while the apply-info lock is
        // held.
        if (renderSwitcher.isApplyInfoLocked()) {
            previewRenderer.onSurfaceCreated();
        }
    }

    @Override
    public final void glSurfaceDraw() {
        super.glSurfaceDraw();
        // The no-argument draw always uses surfaceType 1 and pass 0, which clears to opaque black
        // and updates node params.
        glSurfaceDraw(1, 0);
    }

    @Override
    public final void glSurfaceDraw(final int surfaceType, int pass) {
        if (scene == null) {
            return;
        }
        if (renderSwitcher.isApplyInfoLocked()) {
            previewRenderer.onDraw();
            return;
        }

        // Only surfaceType 3 clears to transparent; every other type clears to opaque black.
        if (surfaceType == 3) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
        } else {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Missing controllers read as 0, so without a blur controller the blur strength stays 0.
        float blur = blurAnimator != null ? blurAnimator.value : 0f;
        float alphaValue = lightAnimator != null ? lightAnimator.alpha : 0f;
        // Only pass 0 pushes blur and alpha into the nodes and lets the strategy draw; other
        // passes draw with the params left by the last pass 0.
        if (pass == 0) {
            TorlaVikScene scene = this.scene;
            scene.blurNode.params.strength = blur;
            RenderParams effectParams = scene.effectNode.params;
            effectParams.alpha = alphaValue;
            // During a fade both nodes draw, for example alpha 0.4 shows both. Alpha 1 hides the
            // image node and alpha 0 hides the effect node.
            effectParams.visible = alphaValue > 0f;
            SceneRenderNode imageNode = scene.imageNode;
            imageNode.params.visible = alphaValue < 1.0f;

            strategy.onDrawFrame(this.scene);
            StringBuilder sb = new StringBuilder();
            sb.append("glSurfaceDraw surfaceType=").append(surfaceType);
            sb.append(", blur=").append(blur);
            sb.append(",alphaValue=").append(alphaValue);
            sb.append(" mSurfaceWidth=").append(surfaceWidth)
                    .append(", mSurfaceHeight=").append(surfaceHeight)
                    .append(" ").append(strategy.getStrategyTag());
            e_2.logInfo(TAG, sb.toString());
        }
        // The scene draw is wrapped in push and pop around the matrix manager.
        push();
        scene.draw(surfaceType, getMatrixManager());
        pop();
    }

    public final void onScreenOff() {
        e_2.logDebug(TAG, "screenOff->mIsScreenOff=" + isScreenOff
                + ",mIsKeyguardLocked=" + isKeyguardLocked
                + ",mIsUnlock=" + isUnlock);
        // Only the first call after the screen was on changes state. Type 3 animates the blur out,
        // while type 8 sets blur to 0, stops the loop and pauses after 2000 ms.
        if (!isScreenOff) {
            isScreenOff = true;
            isUnlock = false;
            if (AodUtils.isFullAodType(keyguardToAodType)) {
                startAnimation(3);
            } else {
                startAnimation(8);
            }
        }
        // The default effect config is paused on every call, even a repeated one.
        DefaultEffectConfig.getInstance().pause();
    }

    public final void onScreenOn() {
        e_2.logDebug(TAG, "screenOn->mIsScreenOff:" + isScreenOff
                + ",mActionScreenOffDone=" + actionScreenOffDone
        );
        // Nothing happens unless the screen was marked off or an off action is pending; both flags
        // are cleared before the new animation starts.
        if (!isScreenOff && !actionScreenOffDone) {
            return;
        }
        e_2.logInfo(TAG, "screenOn-> mConfig=" + config);
        isScreenOff = false;
        actionScreenOffDone = false;
        DeviceUtils.resetAnimationScale(mContext.context);
        // When locked, type 0 sets the depth surfaces and clears blur, and the default effect
        // config resumes. When unlocked, type 2 animates the blur in for full AOD and type 5 sets
        // it at once otherwise.
        if (WallpaperUtils.isKeyguardLocked()) {
            isUnlock = false;
            startAnimation(0);
            DefaultEffectConfig.getInstance().resume();
        } else {
            isUnlock = true;
            if (AodUtils.isFullAodType(keyguardToAodType)) {
                startAnimation(2);
            } else {
                startAnimation(5);
            }
        }
    }

    public final void onScreenUnlock() {
        e_2.logDebug(TAG, "screenUnlock:mIsUnlock=" + isUnlock + ",mIsScreenOff=" + isScreenOff + ",mIsVisible=" + isVisible);
        // The pending off action is cleared even when the method then returns early.
        actionScreenOffDone = false;
        // A repeat unlock is ignored only while the keyguard is also seen unlocked.
        if (isUnlock && !isKeyguardLocked) {
            return;
        }
        isUnlock = true;
        // From screen-off this picks 2 or 5 just as onScreenOn does. With the screen on, a visible
        // wallpaper gets type 1 (animated blur in with a 7000 ms loop) and a hidden one gets type
        // 5.
        if (isScreenOff) {
            isScreenOff = false;
            if (AodUtils.isFullAodType(keyguardToAodType)) {
                startAnimation(2);
            } else {
                startAnimation(5);
            }
        } else {
            if (isVisible) {
                startAnimation(1);
            } else {
                startAnimation(5);
            }
        }

        DefaultEffectConfig.getInstance().pause();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        e_2.logInfo(TAG, "onConfigurationChanged orientation=" + newConfig.orientation);
        // Orientation and fold changes only call onResume. The new size and resources are handled
        // by the surface-change callbacks.
        onResume();
    }

    @Override
    public final void onFoldStatusChanged(int status) {
        e_2.logInfo(TAG, "onFoldStatusChanged state=" + status);
        onResume();
    }

    @Override
    public final void onKeyguardLockedStateChanged(boolean newValue) {
        final Handler handler = handler2;
        isKeyguardLocked = newValue;
        e_2.logDebug(TAG, "onKeyguardLockedStateChanged mIsScreenOff=" + isScreenOff
                + ", mActionScreenOffDone=" + actionScreenOffDone
                + ", mIsUnlock=" + isUnlock
                + ", mKeyguardToAodState=" + keyguardToAodState
                + ", mIsVisible=" + isVisible);
        // The locked value is always recorded, but nothing else happens while the screen is off.
        if (!isScreenOff) {
            if (!newValue) {
                onScreenUnlock();
            } else {
                isUnlock = false;
                // AOD type 1 restarts type 6. Types 2 and 3 post message 103 only in state 0 or 2,
                // delayed 500 ms when visible and at once otherwise. Any other type does nothing
                // more.
                if (keyguardToAodType == 1) {
                    startAnimation(6);
                } else if (keyguardToAodType == 3 || keyguardToAodType == 2) {
                    if (keyguardToAodState == 2 || keyguardToAodState == 0) {
                        if (isVisible) {
                            handler.sendEmptyMessageDelayed(103, 500);
                        } else {
                            handler.sendEmptyMessageDelayed(103, 0);
                        }
                    }
                }
            }
        }
    }

    public final void startAnimation(int type) {
        animationType = type;
        // The count changes on every call, so the AnimationEndTask created below carries the count
        // of the call that started its loop.
        animationCount++;
        e_2.logDebug(TAG, "startAnimation-> type=" + type
                + " mIsPreview=" + isPreview
                + " mScene=" + (scene != null ? "ok" : "null")
        );
        onResume();
        // Types 0 and 6 show or pause depth from the main flag, switching to the second-screen
        // flag when the fold is folded or the landscape flag on a landscape pad. Types 1, 2 and 5
        // always pause depth, and the others leave it alone.
        if (type == 0 || type == 6) {
            boolean isDeepSurface = config.isDeepOpened();
            if (isFoldDevice) {
                if (FoldWallpaperUtils.isFoldedByDisplay(mContext.context)) {
                    isDeepSurface = config.isSecondIsDeepOpen();
                }
            } else if (isPadDevice) {
                if (isPadLand) {
                    e_2.logWarn(TAG, "startAnimation-> PAD mIsLand=" + isPadLand);
                    isDeepSurface = config.isLandDeepOpen();
                }
            }
            if (isDeepSurface) {
                showFgAndBgSurface();
            } else {
                pauseDepthSurface();
            }
        } else if (type == 5 || type == 2 || type == 1) {
            pauseDepthSurface();
        }

        // Rendering is resumed before the controllers change, so their new values get drawn.
        resumeNow();

        AlphaBlurAnimationCtrl blurCtrl = blurAnimator;
        if (blurCtrl != null) {
            WaterLorraDexConfig config = (WaterLorraDexConfig) blurCtrl.target;
            // Types 0, 6 and 8 drop the blur to 0 at once and 5 jumps it to 1, cancelling any
            // running animator. Types 1 and 2 animate with true and 3 and 4 with false. Other
            // types leave the blur unchanged.
            switch (type) {
                case 0:
                case 6:
                case 8: {
                    // hide the blur at once
                    blurCtrl.active = false;
                    blurCtrl.value = 0f;
                    ValueAnimator animator = blurCtrl.animator;
                    if (animator != null) {
                        animator.cancel();
                    }
                    break;
                }
                case 1:
                case 2:
                    blurCtrl.startBlurAnimation(true, config.tintColor, config.durationMillis);
                    break;
                case 3:
                case 4:
                    blurCtrl.startBlurAnimation(false, config.tintColor, config.durationMillis);
                    break;
                case 5: {
                    // show the full blur at once
                    blurCtrl.active = false;
                    blurCtrl.value = 1f;
                    ValueAnimator animator = blurCtrl.animator;
                    if (animator != null) {
                        animator.cancel();
                    }
                    break;
                }
                default:
                    break;
            }
        }
        AlphaFadeAnimationCtrl lightCtrl = lightAnimator;
        if (lightCtrl != null) {
            lightCtrl.startAnimation(type);
        }
        strategy.startAnimation(type);
        requestRending();

        // Types 8 and 5 mark no animation, stop the loop and pause after 2000 ms. Type 6 only
        // marks no animation and schedules no pause. Types 1–3 run a 7000 ms loop, and type 0
        // keeps its type without starting a loop here.
        if (type == 8 || type == 5) {
            animationType = -1;
            animationCtrl.stopAnimation();
            pauseDelayed(2000);
            onPauseDelayed(2000);
        } else if (type == 6) {
            animationType = -1;
        } else if (type == 1 || type == 2 || type == 3) {
            int count = animationCount;
            animationCtrl.callback = new AnimationEndTask(this, type, count, 0);
            animationCtrl.startLoop(7000, false);
        }
    }

    @Override
    public final void onSurfaceCreate(SurfaceHolder holder) {
        super.onSurfaceCreate(holder);
        e_2.logDebug(TAG, "onSurfaceCreate");
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        e_2.logInfo(TAG, "onSurfaceChanged width:" + width + " height:" + height);
        // The pad orientation is recomputed before the strategy is resized, so the next type 0 or
        // 6 picks the right depth flag.
        if (isPadDevice) {
            isPadLand = width > height;
        }
        strategy.onSurfaceResize(width, height, scene);
        final boolean isScreenOff = this.isScreenOff;
        // After a resize the animation restarts: type 5 when unlocked, 6 when locked with the
        // screen on and 8 when locked with the screen off.
        if (!WallpaperUtils.isKeyguardLocked()) {
            startAnimation(5);
        } else if (!isScreenOff) {
            startAnimation(6);
        } else {
            startAnimation(8);
        }
    }

    @Override
    public final void refreshOneFrame(int width, int height) {
        super.refreshOneFrame(width, height);
        e_2.logInfo(TAG, "refreshOneFrame width:" + width + " height:" + height);
        this.onResume();
        resumeNow();
        requestRending();
        // After drawing one frame, the pause is rescheduled 2000 ms out only when no animation is
        // running and the wallpaper is unlocked or the screen is off.
        if (animationType < 0 && (isUnlock || isScreenOff)) {
            pauseDelayed(2000);
            onPauseDelayed(2000);
        }
    }

    @Override
    public final void onHandleInteractionEvent(final int event, Bundle data, Object extData, int... args) {
        final Handler handler = handler2;
        super.onHandleInteractionEvent(event, data, extData, args);
        e_2.logDebug(TAG, "onHandleInteractionEvent event=" + event);
        // While the apply-info lock is held, events reach only the base class.
        if (renderSwitcher.isApplyInfoLocked()) {

            return;
        }
        switch (event) {
            case 1001:
                // On a fold, args must hold at least one value or this throws. If a delayed 102 is
                // still pending, all pending messages and callbacks are removed instead of turning
                // the screen on.
                handler.removeMessages(103);
                if (isFoldDevice) {
                    int screenStatus = args[0];
                    actionScreenOffDone = false;
                    if (handler.hasMessages(102)) {
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        onScreenOn();
                    }
                } else {
                    onScreenOn();
                }
                break;
            // On a fold, a pending off action turns the screen off now; otherwise 102 is posted
            // with the screen status after 500 ms. The flag is cleared either way.
            case 1002:
                handler.removeMessages(103);
                if (isFoldDevice) {
                    int screenStatus = args[0];
                    e_2.logDebug(TAG, "doScreenOffEvent mActionScreenOffDone:" + actionScreenOffDone);
                    if (actionScreenOffDone) {
                        onScreenOff();
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(102, screenStatus, 0), 500);
                    }
                    actionScreenOffDone = false;
                } else {
                    onScreenOff();
                }
                break;
            case 1003:

                isVisible = true;
                if (strategy != null) {
                    strategy.onVisibleChange(true);
                }
                break;
            case 1004:
                isVisible = false;
                if (strategy != null) {
                    strategy.onVisibleChange(false);
                }
                // Hiding the wallpaper during a type 1 animation switches to type 5, so blur goes
                // to full at once and the loop stops.
                if (animationType == 1) {
                    startAnimation(5);
                }
                break;
            case 1005:
                // Only while the screen is off and locked, rendering resumes and pauses again
                // after 2000 ms.
                if (isScreenOff && !isUnlock) {
                    e_2.logDebug(TAG, "fingerResumeWallpaper");
                    resumeNow();
                    pauseDelayed(2000);
                }
                break;
            case 1026:
                actionScreenOffDone = true;
                // Only AOD type 2 cancels message 103, and it resumes rendering only when unlocked
                // with blur enabled.
                if (keyguardToAodType == 2) {
                    handler.removeMessages(103);
                    if (isUnlock && config.isBlurOpen()) {
                        resumeNow();
                    }
                }
                break;
            case 1027: // MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED
                keyguardToAodType = args[0];
                e_2.logDebug(TAG, "MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED mKeyguardToAodType="
                        + keyguardToAodType);
                break;
            case 1025: // MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED
                keyguardToAodState = args[0];
                e_2.logDebug(TAG, "MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED mKeyguardToAodState=" + keyguardToAodState
                        + ",mKeyguardToAodType=" + keyguardToAodType);
                int toAodState = keyguardToAodState;
                // States 6 and 1 cancel 103, mark the off action and turn the screen off unless
                // the AOD type is 1. States 5 and 3 only cancel and mark. States 2 and 7 turn the
                // screen on unless the type is 1. Other states are just recorded.
                if (toAodState == 6 || toAodState == 1) {
                    handler.removeMessages(103);
                    actionScreenOffDone = true;
                    if (keyguardToAodType != 1) {
                        onScreenOff();
                    }
                } else if (toAodState == 5 || toAodState == 3) {
                    handler.removeMessages(103);
                    actionScreenOffDone = true;
                } else if (toAodState == 2 || toAodState == 7) {
                    if (keyguardToAodType == 1) {
                        return;
                    }
                    onScreenOn();
                }
                break;
            case 1019:
                onScreenOn();
                break;
            case 1020:
                onResume();
                handler.removeMessages(103);
                actionScreenOffDone = true;
                // Full AOD goes through onScreenOff. Otherwise the strategy pauses and the loop's
                // animator has its update listeners removed, is cancelled and is dropped. The
                // default effect config pauses in both cases.
                if (AodUtils.isFullAodType(keyguardToAodType)) {
                    onScreenOff();
                } else {
                    strategy.onPause();
                    FrameAnimationLoop loop = animationCtrl;
                    e_2.logInfo("AnimationUpdateCtrl", "pauseRefreshAnimation");
                    ValueAnimator animator = loop.animator;
                    if (animator != null) {
                        animator.removeAllUpdateListeners();
                        loop.animator.cancel();
                        loop.animator = null;
                    }
                }
                DefaultEffectConfig.getInstance().pause();
                break;
            case 1008: { // keyguard touch event
                // Touches are handled only with the screen on, no off action pending, the keyguard
                // locked, and data and strategy present. Missing keys default to -1, so an event
                // without actionMasked is ignored.
                if (!isScreenOff && !actionScreenOffDone && !isUnlock && data != null && strategy != null) {
                    final int actionMasked = data.getInt("actionMasked", -1);
                    final float rawX = data.getFloat("rawX", -1);
                    final float rawY = data.getFloat("rawY", -1);

                    e_2.logInfo("KEYGUARD_TOUCH_EVENT", "action=" + actionMasked
                            + " rawX=" + rawX
                            + " rawY=" + rawY);
                    if (actionMasked >= 0) {
                        final long currentTime = SystemClock.elapsedRealtime();
                        // For example, action 2 at x=100.0 followed 30 ms later by action 2 at
                        // x=100.8 is dropped. The last values are updated even for dropped events,
                        // so a run of near-identical events each within 50 ms keeps being dropped.
                        boolean uselessEvent = lastTouchTime >= 0
                                && actionMasked == lastActionMasked
                                && currentTime - lastTouchTime <= 50L
                                && Math.abs(rawX - lastRawX) <= 1.0F
                                && Math.abs(rawY - lastRawY) <= 1.0F;
                        lastActionMasked = actionMasked;
                        lastRawX = rawX;
                        lastRawY = rawY;
                        lastTouchTime = currentTime;
                        if (uselessEvent) {
                            // 重复事件，忽略
                            e_2.logWarn("KEYGUARD_TOUCH_EVENT", "ignored: duplicate event action=" + actionMasked
                                    + " rawX=" + rawX
                                    + " rawY=" + rawY);
                            return;
                        }
                        // 消费事件
                        strategy.onTouchEvent(true, actionMasked, rawX, rawY, surfaceWidth, surfaceHeight);
                        resumeNow();
                        animationCtrl.startLoop(5000, false);
                        return;
                    } else {
                        e_2.logWarn("KEYGUARD_TOUCH_EVENT", "ignored: invalid actionMasked=" + actionMasked);
                    }
                } else {
                    e_2.logWarn("KEYGUARD_TOUCH_EVENT", "ignored: data=" + (data != null)
                            + " mStrategy=" + (strategy != null));
                }
                break;
            }
            case 1032:
            case 1021:
            case 1007:
            case 1006:
                // These four events all cancel message 103 and take the unlock path.
                handler.removeMessages(103);
                onScreenUnlock();
                break;
            case 1031: // slide unlock
                // Only when data reports that the unlock animation has started is 103 cancelled
                // and 104 posted after 180 ms.
                if (data != null) {
                    boolean isUnLockAnimStart = data.getBoolean("is_unlock_anim_start", false);
                    e_2.logDebug(TAG, "MSG_INTERACTION_SLIDE_UNLOCK_NEW isUnLockAnimStart=" + isUnLockAnimStart);
                    if (isUnLockAnimStart) {
                        handler.removeMessages(103);
                        handler.sendEmptyMessageDelayed(104, 180);
                    }
                }
                break;
            default:
                break;
        }
    }
}
