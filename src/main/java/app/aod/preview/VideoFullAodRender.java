/*
 * Plays a full-screen wallpaper video through OpenGL and moves it between an always-on-display
 * (AOD) picture, the lock screen and the home screen, driven by integer interaction events from
 * the host. onHandleInteractionEvent turns screen, keyguard, fingerprint and visibility events
 * into the flags isScreenOn, isUnlocked, isBootUpStart and animStatus, then calls screenOn,
 * screenOff, screenUnlock or one of the show*Frame methods, which pick a clip through
 * playAnimation. Each rendered frame goes through glSurfaceDraw, which either draws the current
 * video frame or falls back to drawFirstFrame, which paints one of three still textures. create
 * must run before the GL callbacks, because it builds the video player, the clip controller and
 * the animation config that glSurfaceCreate and glSurfaceDraw read. A delayed task on handler
 * releases the player once a still frame is shown, and clearPendingFrames cancels it whenever a
 * new animation starts.
 */
package app.aod.preview;

import app.effects.FrameLayerRenderer;

import app.handler.KeyguardStateListener;

import oneshot.render.VideoPlayer;

import app.galmelix.WallpaperDataManager;

import app.host.KFramePlayer;

import app.keyguard.ScreenSizeProvider;

import app.state.WallpaperState;


import app.math.MatrixStack;

import app.media.CodecInfoHolder;

import app.reflect.FoldWallpaperUtils;

import app.slide.AnimationController;

import app.slide.AnimationType;

import app.slide.SwitchTask;

import app.animation.Aod2LockAnimationClip;

import app.animation.TransitionAnimationClip;

import app.handler.MessageDispatcher;

import app.task.DispatchRunnable;

import app.quabetro.DefaultQuabeTro;

import app.log.RefreshRateHelper;

import app.log.WallpaperUtils;

import com.bumptech.glide.LogUtils;

import com.google.gson.Gson;

import app.wallpaper.AodUtils;

import app.wallpaper.DeviceUtils;

import app.glrender.TextureDrawer;

import mediaplayer.GLImage;

import com.bumptech.glide.d_2;

import com.bumptech.glide.e_2;

import com.torviria.core.utils.f_2;

import androidx.exifinterface.media.a_2;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.DynamicEffectCurve;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The GL renderer for the video wallpaper; one instance owns one VideoPlayer, one
 * AnimationController and the three still-frame layers built in glSurfaceCreate.
 */
public class VideoFullAodRender extends GLImageRenderer {
    public VideoPlayer videoPlayer;
    public final float defaultScale = 1;
    private static final String TAG = "VideoFullAodRender";
    public AnimationController animManager;
    public PreviewAnimHolder renderObj;
    public boolean isFullAod;
    public CodecInfoHolder fileInfo;
    public WallpaperState surfaceConfig;
    public DisplayManager displayManager;
    /**
     * Set by event 1005 when a fingerprint wake resumes playback while the screen is off; while
     * true, drawFirstFrame does not post the screen-off release after drawing the first frame.
     */
    public boolean fingerResumed = false;
    public boolean isScreenOn = false;
    public boolean isUnlocked = false;
    public boolean isGotoSleep = false;
    public boolean isFirstAnimStarted = false;
    /**
     * Start with -1 so the first glSurfaceDraw has no previous draw time to measure against;
     * afterwards it holds the elapsed-realtime of the previous draw.
     */
    public long lastFrameTime = -1;
    /**
     * AOD type taken from AodUtils in create or from event 1027; the value 3 is the one that turns
     * isFullAod on.
     */
    public int keyguardToAodType;
    public KeyguardManager keyguardManager;
    public boolean isKeyguardLocked = false;
    public KeyguardStateListener keyguardLockListener;
    /**
     * Most recent keyguard/AOD state from event 1025 (states 1, 2, 3, 4 and 6 are acted on); event
     * 1027 and onVisibilityChanged read it later.
     */
    public int lastKeyguardState;
    /**
     * Copy of lastKeyguardState from the previous full-AOD 1025 event, so state 1 can tell whether
     * it came straight after state 7.
     */
    public int lastAodState;
    /**
     * Sticky: once a slide event reports authentication it stays true until screenOff or
     * screenUnlock clear it.
     */
    public boolean isAuthenticating = false;
    public boolean isBootUpStart = false;
    /**
     * Inverted by its name: drawFirstFrame paints the end frame only when this is false, so false
     * means show the end frame and true means show the first or lock frame.
     */
    public boolean isNeedDrawEndFrame = true;
    /**
     * While false, the next glSurfaceDraw skips the video and calls drawFirstFrame; the show*Frame
     * methods clear it to force a still frame.
     */
    public boolean isFirstFrameDrawn = false;
    public FrameLayerRenderer firstFrameLayer;
    public FrameLayerRenderer lockFrameLayer;
    public FrameLayerRenderer endFrameLayer;
    public boolean isFirstFrame = false;
    /**
     * When true, drawFirstFrame paints the lock frame instead of the first frame; set by
     * showLockFrame and cleared once a video frame is drawn.
     */
    public boolean isLockFrameMode = false;
    /**
     * Width from the previous onSurfaceChanged; 0 means no change has been seen yet.
     */
    public int lastWidth = 0;
    /**
     * Set when the view is hidden while the keyguard is locked in state 2, so onVisibilityChanged
     * can restore the lock frame when it is shown again.
     */
    public boolean isPinching;
    public final String resourceDir;
    public AnimConfigBean animConfig;
    /**
     * Main-thread handler whose messages go to a MessageDispatcher tied to this renderer;
     * glSurfaceCreate sends it message 101, and updateRefreshRate posts to it.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper(), new MessageDispatcher(1, this));
    /**
     * Main-thread handler for the delayed release tasks; clearPendingFrames wipes every pending
     * callback on it, which is how a new animation cancels a scheduled release.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Bit set of the running transition: bit 1 for AOD to lock (value 1), bit 2 for lock to home
     * (value 2), bit 4 set with bit 2 for home to lock (6) and with bit 1 for lock to AOD (5); 0
     * means idle. It is volatile so a write from one thread is seen by others reading it.
     */
    public volatile int animStatus = 0;
    /**
     * Taken from the curve block of the animation config in create; 1 makes unlock and relock use
     * the lock-home and home-lock clips, any other value uses the origin unlock and lock-AOD
     * paths.
     */
    public int curveType = 0;
    /**
     * Set before the fixed-size attempt in event 1002 so the surface resize is tried at most once
     * per renderer, even if it throws.
     */
    public boolean fixedSizeApplied = false;
    /**
     * Matched against the platform system property in create; a match switches the player to
     * sequence-frame mode.
     */
    public static final String[] supportedPlatforms = {"MTK6886", "MTK6891", "MTK6893"}; // 支持的平台
    /**
     * Matched against the OEM model on screen-off; a match forces a 540x1260 surface.
     */
    public static final String[] specialModels = {"PD2285"}; // 特殊model
    public boolean isSmallScreen = false;
    public final ScreenSizeProvider renderHost;

    /**
     * Stores the host and resource directory and raises the calling thread to urgent-audio
     * priority, the same priority glSurfaceCreate sets again on the GL thread.
     */
    public VideoFullAodRender(ScreenSizeProvider context, String resourceDir) {
        super(createRenderConfig(), context);
        e_2.logInfo(TAG, "VideoFullAodRender create");
        this.renderHost = context;
        this.resourceDir = resourceDir;
        Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    /**
     * Builds the base render config passed to the superclass, with portraitMode fixed at 0.
     */
    private static RenderConfig createRenderConfig() {
        RenderConfig config = new DefaultQuabeTro(0);
        config.portraitMode = 0;
        return config;
    }

    /**
     * Reads the wallpaper resource, the animation JSON and device state, then builds the video
     * player and registers the four transition clips; every later callback depends on the fields
     * set here, so it must run first.
     */
    @Override
    public void create(SurfaceHolder holder, app.render.RenderConfig config, WallpaperState surfaceConfig) {
        super.create(holder, config, surfaceConfig);
        this.surfaceConfig = surfaceConfig;
        // Holds the display service that updateRefreshRate uses to look up the display for a
        // screen-on event.
        displayManager = (DisplayManager) this.renderHost.context.getSystemService(Context.DISPLAY_SERVICE);
        isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(this.renderHost.context);
        WallpaperDataManager dataManager = (WallpaperDataManager) config;
        fileInfo = dataManager.getWallpaperResourcePath("");
        LogUtils.logBoolean(new StringBuilder("create: this:: ").append(this).append(", fileType = ").append(fileInfo.code)
                .append(", filePath = ").append((String) fileInfo.data).append(", mIsSmallScreen: "), isSmallScreen, TAG);
        // Only a live wallpaper, not a preview, reads the AOD mode and type; in preview isFullAod
        // stays false and keyguardToAodType stays 0.
        if (!surfaceConfig.isPreview) {
            f_2.registerVBoost();
            isFullAod = AodUtils.isFullAod(this.renderHost.context);
            keyguardToAodType = AodUtils.getAodType(this.renderHost.context);
            LogUtils.logBoolean(new StringBuilder("keyguardToAodType:").append(keyguardToAodType).append(", mIsFullAod:"), isFullAod, TAG);
        }

        AnimConfigBean bean;
        try {
            // Any failure in reading or parsing the JSON is caught here, and a null result is
            // replaced below by a default AnimConfigBean, so animConfig is never null after
            // create.
            String resStr = ((WallpaperDataManager) mDataManager).getWallpaperJson("animation/local_aod_config.json");
            e_2.logDebug(TAG, "getAnimConfigBean resStr\uff1a " + resStr);
            bean = new Gson().fromJson(resStr, AnimConfigBean.class);
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "getAnimConfigBean: fail to get resource item configure.json", e);
            bean = null;
        }
        if (bean == null) {
            bean = new AnimConfigBean();
            e_2.logError(TAG, "getAnimConfigBean is null");
        }
        animConfig = bean;
        DynamicEffectCurve curveConfig = animConfig.curve;
        // With no curve block, curveType keeps its default of 0, which selects the non-curve
        // unlock and relock paths.
        if (curveConfig != null) {
            curveType = curveConfig.customized;
        }
        String resPath = a_2.finishWithString(new StringBuilder(), (String) fileInfo.data, "content/video.mp4");
        videoPlayer = new VideoPlayer(dataManager.getContext(), this, fileInfo.code, resPath, resourceDir);
        videoPlayer.errorCallback = new RenderErrorTask(this, 2);
        // The player's frame count comes from the config, not from the video file; showEndFrame
        // uses it to find the last frame, so 300 total frames gives 299.
        videoPlayer.frameCount = animConfig.videoData.totalFrameCount;
        // The platform property is read only for live wallpapers; when it is empty or not in
        // supportedPlatforms, the player keeps its default mode.
        if (!surfaceConfig.isPreview) {
            String idlePropPath = "ro.vivo.product.platform";
            String idlePropValue = DeviceUtils.getSystemProperty(idlePropPath, "");
            e_2.logDebug(TAG, "getPropertyString platform: " + idlePropValue);
            if (!TextUtils.isEmpty(idlePropValue)) {
                for (int i = 0; i < supportedPlatforms.length; i++) {
                    String platformString = supportedPlatforms[i];
                    if (platformString.equals(idlePropValue)) {
                        videoPlayer.useSeqFrame(animConfig.videoData.aod2lockEndFrameIndex);
                        break;
                    }
                }
            }
        }
        // The controller drives the player; each clip is registered under its AnimationType so
        // switchTo and seekToEnd can find it later. The lists only get an initial capacity here,
        // with the lock-to-AOD clip given more room than the others.
        animManager = new AnimationController(this.renderHost.context, videoPlayer);
        //息屏到锁屏动画
        Aod2LockAnimationClip clipAodLock = new Aod2LockAnimationClip(animManager, animConfig);
        clipAodLock.frameList = new ArrayList<>(200);
        clipAodLock.restarted = false;
        animManager.registerClip(AnimationType.AOD_LOCK, clipAodLock);
        //锁屏到桌面
        TransitionAnimationClip clipLockToHome = new TransitionAnimationClip(animManager, animConfig, 2);
        clipLockToHome.frameList = new ArrayList<>(200);
        animManager.registerClip(AnimationType.LOCK_HOME, clipLockToHome);
        //桌面到锁屏
        TransitionAnimationClip clipHomeToLock = new TransitionAnimationClip(animManager, animConfig, 0);
        clipHomeToLock.frameList = new ArrayList<>(200);
        animManager.registerClip(AnimationType.HOME_LOCK, clipHomeToLock);
        //锁屏幕到息屏
        TransitionAnimationClip clipLockToAod = new TransitionAnimationClip(animManager, animConfig, 1);
        clipLockToAod.frameList = new ArrayList<>(1000);
        animManager.registerClip(AnimationType.LOCK_AOD, clipLockToAod);

        // Boot state: if the keyguard is already unlocked at creation, the renderer starts as
        // screen-on and unlocked and will paint the end frame; if it is locked, isBootUpStart
        // makes the first screen-on or unlock jump to the end of the AOD-to-lock clip.
        if (!surfaceConfig.isPreview) {
            if (!WallpaperUtils.isKeyguardLocked()) {
                isNeedDrawEndFrame = false;
                isScreenOn = true;
                isUnlocked = true;
            } else {
                isBootUpStart = true;
            }
        }

        keyguardManager = (KeyguardManager) this.renderHost.context.getSystemService(Context.KEYGUARD_SERVICE);
        // Keyguard lock changes arrive on this single background thread, not on the main looper,
        // through a KeyguardStateListener bound to this renderer; destroy removes the same
        // listener.
        ExecutorService keyguardLockStateExecutor = Executors.newSingleThreadExecutor();
        keyguardLockListener = new KeyguardStateListener(this, 1);
        keyguardManager.addKeyguardLockedStateListener(keyguardLockStateExecutor,
                keyguardLockListener);
    }

    @Override
    public final void destroy() {
        super.destroy();
        releasePlayer("destroy");
        videoPlayer.releaseExtractor();
        videoPlayer.releaseHandler();
        displayManager = null;
        uiHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (!surfaceConfig.isPreview) {
            f_2.unregisterVBoost();
        }
        keyguardManager.removeKeyguardLockedStateListener(keyguardLockListener);
        keyguardManager = null;
        keyguardLockListener = null;
    }

    /**
     * Detaches the player's first-frame listener and removes every pending callback on handler,
     * including a delayed release, so a following resume and animation are not released midway.
     */
    public final void clearPendingFrames() {
        videoPlayer.firstFrameListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Marks the renderer idle and schedules a release task 1500 ms later, unless
     * clearPendingFrames cancels it first.
     */
    public final void delayRelease(String from) {
        animStatus = 0;
        e_2.logDebug(TAG, "delayRelease from:" + from);
        handler.postDelayed(new RenderReleaseTask(this, from, 0), 1500);
    }

    /**
     * Paints one still frame in place of video, in this order of choice: the end frame when
     * isNeedDrawEndFrame is false, the lock frame during boot-up or lock-frame mode, and otherwise
     * the first frame. After a still frame is drawn while the screen is off and locked, a release
     * task is posted at once, since nothing will play next.
     */
    public void drawFirstFrame() {
        if (!isNeedDrawEndFrame && endFrameLayer != null) {
            e_2.logDebug(TAG, "mIsNeedDrawFoldEndFrame2");
            endFrameLayer.draw(this.mMatrixManager);
            e_2.logDebug(TAG, "[drawFirstFrameImg] draw end frame");
            // The end frame always posts a release task, whatever the screen state.
            handler.post(new RenderReleaseTask(this, "EndFrameDraw", 1));
        } else {
            if (isBootUpStart || isLockFrameMode) {
                lockFrameLayer.draw(this.mMatrixManager);
                e_2.logDebug(TAG, "[drawFirstFrameImg] draw lock frame ");
                // The release is skipped during boot-up because a screen-on or unlock is expected
                // to start the AOD-to-lock clip from this frame.
                if (!isScreenOn && !isUnlocked && !isBootUpStart) {
                    handler.post(new RenderReleaseTask(this, "ScreenOff_LockFrameDraw", 1));
                }
            } else {
                // Drawing the first frame also puts the player's index back to 0, so the next
                // screen-on starts the AOD-to-lock clip from the beginning.
                videoPlayer.lastRenderedIndex = 0;
                firstFrameLayer.draw(this.mMatrixManager);
                e_2.logDebug(TAG, "[drawFirstFrameImg] draw first frame");
                if (!isScreenOn && !isUnlocked && !fingerResumed) {
                    handler.post(new RenderReleaseTask(this, "ScreenOff_FirstFrameDraw", 1));
                }
            }
        }
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        e_2.logDebug(TAG, "glSurfaceChange");
        super.glSurfaceChange(width, height);
    }

    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        e_2.logDebug(TAG, "glSurfaceCreate");
        // After a screen-off, isFirstFrame is set, so a recreated surface shows a still frame
        // before any video.
        if (isFirstFrame) {
            isFirstFrame = false;
            e_2.logDebug(TAG, "mIsFirstFrameDrawx 2");
            isFirstFrameDrawn = false;
        }

        Size screenSize = this.renderHost.getScreenSize();
        final VideoPlayer owner = videoPlayer;

        //动效预览高度
        float widthRatio = screenSize.getWidth() / 1080.0F;
        int previewHeight = (int) (screenSize.getHeight() / widthRatio);
        AnimConfigBean animConfig = this.animConfig;
        PreviewAnimHolder proxy = new PreviewAnimHolder();
        proxy.startTime = 0;
        proxy.animConfig = animConfig;
        proxy.owner = owner;
        proxy.previewMode = previewHeight;
        // The video is decoded into a 1080 x previewHeight image that the player writes to through
        // videoImage; screenOn checks videoImage to tell whether this method has run yet.
        GLImage image = new GLImage(this, 1080, previewHeight);
        proxy.animator = image;
        image.setup();
        proxy.lockModel = new TextureDrawer(this, 2);
        owner.videoImage = image;
        PreviewAnimHolder renderObj = proxy;

        this.renderObj = renderObj;
        int mScenesId = ((WallpaperDataManager) this.mDataManager).getWallpaperMode();
        // A preview in scene mode 4 uses the AOD variant of the first frame; every other case uses
        // the normal first frame.
        if (surfaceConfig.isPreview && mScenesId == 4) {
            firstFrameLayer = new FrameLayerRenderer(this, fileInfo.code,
                    a_2.finishWithString(new StringBuilder(), (String) fileInfo.data, "content/first_frame_aod.astc"),
                    animConfig.videoData.lockResourceHeight, animConfig);
        } else {
            firstFrameLayer = new FrameLayerRenderer(this, fileInfo.code,
                    a_2.finishWithString(new StringBuilder(), (String) fileInfo.data, "content/first_frame.astc"),
                    animConfig.videoData.lockResourceHeight, animConfig);
        }
        // The lock and end frames use the screen-on resource height, while the first frame uses
        // the lock resource height.
        lockFrameLayer = new FrameLayerRenderer(this, fileInfo.code,
                a_2.finishWithString(new StringBuilder(), (String) fileInfo.data, "content/lock_frame.astc"),
                animConfig.videoData.screenOnResourceHeight, animConfig);
        endFrameLayer = new FrameLayerRenderer(this, fileInfo.code,
                a_2.finishWithString(new StringBuilder(), (String) fileInfo.data, "content/end_frame.astc"),
                animConfig.videoData.screenOnResourceHeight, animConfig);
        uiHandler.sendEmptyMessage(101);
        // Raises the GL thread to the same priority the constructor set on the creating thread.
        Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    @Override
    public final void glSurfaceDraw() {
        this.videoPlayer.lastFrameRendered = false;
        long nowTime = SystemClock.elapsedRealtime();
        StringBuilder startLog = new StringBuilder("[glSurfaceDraw] start videoFrameIndex: ")
                .append(this.videoPlayer.lastRenderedIndex).append(" renderTime: ");
        e_2.logDebug(TAG, LogUtils.appendElapsed(nowTime, lastFrameTime, startLog));
        lastFrameTime = nowTime;
        super.glSurfaceDraw();
        this.push();
        // updateFrame advances the player, but a valid lastRenderedIndex takes priority, so an
        // index forced by showEndFrame, showFirstFrame or showLockFrame is what gets drawn.
        int renderFrameIndex = this.videoPlayer.updateFrame();
        if (this.videoPlayer.isValidIndex(this.videoPlayer.lastRenderedIndex)) {
            renderFrameIndex = this.videoPlayer.lastRenderedIndex;
        }
        LogUtils.logBoolean(a_2.buildWithInt(renderFrameIndex, "glSurfaceDraw frameIndex: ", ", mIsFirstFrameDraw: "),
                isFirstFrameDrawn, TAG);
        // A still frame is used when one was requested (isFirstFrameDrawn false), when there is no
        // valid frame (negative index), or for frame 0 in preview; isFirstFrameDrawn is set first
        // so only one still is drawn until a show*Frame method asks again.
        if (!isFirstFrameDrawn || renderFrameIndex < 0 || (surfaceConfig.isPreview && renderFrameIndex == 0)) {
            isFirstFrameDrawn = true;
            drawFirstFrame();
        } else if (renderFrameIndex >= 0) {
            // A real video frame leaves lock-frame mode, and the controller is told the index on
            // its timeline handler so the active clip can react to progress.
            isLockFrameMode = false;
            AnimationController controller = animManager;
            ((Handler) controller.timeline).post(new SwitchTask(renderFrameIndex, 0, controller));

            PreviewAnimHolder renderObj = this.renderObj;
            MatrixStack mMatrixManager = this.mMatrixManager;
            if (renderFrameIndex >= 0) {
                long currentTime = SystemClock.elapsedRealtime();
                StringBuilder frameLog = a_2.buildWithInt(renderFrameIndex, "videoFrameIndex: ", ", time: ");
                WallpaperUtils.log("VideoRenderObj",
                        LogUtils.appendElapsed(currentTime, renderObj.startTime, frameLog));
                renderObj.startTime = currentTime;
                // Frames inside the AOD-to-lock part are scaled vertically from preview height to
                // the screen-on resource height; with a resource height of 1800 and previewHeight
                // of 2400, the y scale is 0.75.
                if (renderFrameIndex >= 0 && renderFrameIndex <= renderObj.animConfig.videoData.aod2lockEndFrameIndex) {
                    int screenHeight = renderObj.animConfig.videoData.screenOnResourceHeight;
                    mMatrixManager.scale(1, (float) screenHeight * 1.0f / renderObj.previewMode);
                }
                renderObj.lockModel.draw(renderObj.animator, renderObj.owner.transformMatrix2);
            }
        }
        this.videoPlayer.lastFrameRendered = true;
        this.pop();
        e_2.logDebug(TAG, "[glSurfaceDraw] end renderFrameIndex: " + renderFrameIndex);
    }


    /**
     * Starts playback once per surface: the flag stops repeats, and onSurfaceDestroy clears it so
     * the next surface can start again.
     */
    public void startFirstAnim() {
        if (!isFirstAnimStarted) {
            isFirstAnimStarted = true;
            e_2.logDebug(TAG, "onHandleStartFirstAnim resume");
            clearPendingFrames();
            resume();
        }
    }

    @Override
    public void onHandleInteractionEvent(int interaction, Bundle data, Object object, int... params) {
        LogUtils.infoPrefixed(interaction, "[onHandleInteractionEvent] event ->", TAG);
        super.onHandleInteractionEvent(interaction, data, object, params);
        switch (interaction) {
            case 1024: {
                break;
            }
            case 1013: {
                onSurfaceCreate((SurfaceHolder) object);
                break;
            }
            case 1014: {
                int format = data.getInt("format", 0);
                int width = data.getInt("width", 0);
                int height = data.getInt("height", 0);
                onSurfaceChanged((SurfaceHolder) object, format, width, height);
                break;
            }
            case 1008: {
                // Slide input goes straight to the controller; missing values become -1, and the
                // velocity value is passed as progress.
                int actionMasked = data.getInt("actionMasked", -1);
                float rawX = data.getFloat("rawX", -1);
                float rawY = data.getFloat("rawY", -1);
                float progress = data.getFloat("velocity", -1);
                if (!isAuthenticating) {
                    isAuthenticating = data.getBoolean("onAuthentication");
                }
                animManager.onKeyguardSlide(actionMasked, rawX, rawY, progress, isAuthenticating);
                break;
            }
            case 1003: {
                onVisibilityChanged(true);
                break;
            }
            case 1004: {
                onVisibilityChanged(false);
                break;
            }
            case 1007:
            case 1021: {
                screenUnlock();
                break;
            }
            // Status 1 is a screen-on; status 2 is a screen-off that resets the player, switches
            // to the lock-to-AOD clip without a completion callback, and then sets a fresh
            // first-frame listener, after clearPendingFrames has dropped the old one.
            case 1012: {
                int status = params[0];
                LogUtils.infoPrefixed(status, "screenStatusWallpaper status:", TAG);
                if (status == 1) {
                    screenOn(status);
                } else if (status == 2) {
                    isScreenOn = false;
                    isUnlocked = false;
                    clearPendingFrames();
                    videoPlayer.reset();
                    animManager.switchTo(AnimationType.LOCK_AOD, null);
                    videoPlayer.firstFrameListener = new AnimStateCallback(this, 1);
                }
                break;
            }
            case 1027: {
                LogUtils.warnInt(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>"),
                        params[0], TAG);
                keyguardToAodType = params[0];
                // Only AOD type 3 counts as full AOD; if the keyguard is already in state 1 when
                // it switches to full AOD, the first frame is shown right away.
                isFullAod = keyguardToAodType == 3;
                LogUtils.logInt(new StringBuilder("[onHandleInteractionEvent] mIsFullAod:").append(isFullAod)
                        .append(", mLastAodFullState:"), lastKeyguardState, TAG);
                if (isFullAod && lastKeyguardState == 1) {
                    showFirstFrame();
                }
                break;
            }
            case 1025: {
                LogUtils.warnBoolean(new StringBuilder("[onHandleInteractionEvent] MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>")
                        .append(params[0]).append(",mIsFullAod:"), isFullAod, TAG);
                // States are stored before the checks so that 1027 and onVisibilityChanged see the
                // latest one even when no branch below acts.
                lastKeyguardState = params[0];
                if (isFullAod) {
                    LogUtils.logBoolean(a_2.buildWithInt(lastKeyguardState, "keyguardToAodForFullAod:", ",mIsUnlock:")
                            .append(isUnlocked).append(",mIsScreenOn:"), isScreenOn, TAG);
                    // State 3 in full AOD plays the relock: a running clip is cut and replaced; at
                    // the AOD-to-lock end frame it plays lock-to-AOD; at the last frame or between
                    // the two it uses home-to-lock when curveType is 1; before the end frame it
                    // plays lock-to-AOD; at frame 0 it does nothing. Example: with
                    // aod2lockEndFrameIndex 60 and 300 frames, index 60 gives 6, 299 gives 4 or 6,
                    // 40 gives 6, and 150 gives 4 or 6.
                    if (lastKeyguardState == 3) {
                        e_2.logDebug(TAG, "playLockToAod\uff1aLOCK_AOD");
                        isUnlocked = false;
                        isScreenOn = false;
                        int curFrame = videoPlayer.lastRenderedIndex;
                        int aodLockEnd = animConfig.videoData.aod2lockEndFrameIndex;
                        int maxFrameCount = animConfig.videoData.totalFrameCount - 1;
                        // A running AOD-to-lock or lock-to-AOD clip (bit 1, values 1 or 5) goes
                        // back through lock-to-AOD; a lock-home or home-lock clip (bit 2, values 2
                        // or 6) goes through home-to-lock when the curve allows.
                        if (animStatus != 0) {
                            e_2.logDebug(TAG, "playLockToAod anim running :" + animStatus);
                            clearPendingFrames();
                            resume();
                            if ((animStatus & 1) > 0) {
                                playAnimation(6);
                            } else if ((animStatus & 2) > 0) {
                                if (curveType == 1) {
                                    playAnimation(4);
                                } else {
                                    playAnimation(6);
                                }
                            }
                        } else if (curFrame == aodLockEnd) {
                            clearPendingFrames();
                            resume();
                            playAnimation(6);
                        } else if (curFrame == maxFrameCount) {
                            clearPendingFrames();
                            resume();
                            if (curveType == 1) {
                                playAnimation(4);
                            } else {
                                playAnimation(6);
                            }
                        } else if (curFrame > 0) {
                            if (curFrame < aodLockEnd) {
                                playAnimation(6);
                            } else if (curFrame < maxFrameCount) {
                                if (curveType == 1) {
                                    playAnimation(4);
                                } else {
                                    playAnimation(6);
                                }
                            }
                        }
                    } else if (lastKeyguardState == 4) {
                        if (!isScreenOn) {
                            screenOn(0);
                        }
                    } else if (lastKeyguardState == 6) {
                        isScreenOn = false;
                        isUnlocked = false;
                        e_2.logDebug(TAG, "playHomeToLock: HOME_LOCK6");
                        clearPendingFrames();
                        resume();
                        isNeedDrawEndFrame = false;
                        if (curveType == 1) {
                            playAnimation(4);
                        } else {
                            playAnimation(6);
                        }
                    } else if (lastKeyguardState == 1) {
                        LogUtils.logInt(new StringBuilder("keyguardToAodForFullAod: AOD_STATE_AOD mIsUnlock:").append(isUnlocked)
                                .append(" mIsScreenOn:").append(isScreenOn).append(" mAnimStatus:"), animStatus, TAG);
                        // A move from state 7 to state 1 with curveType 0 still plays lock-to-AOD;
                        // otherwise the first frame is shown if unlocked, or if locked with no
                        // clip running, and in either case the flags then reset to screen-off and
                        // locked.
                        if (curveType == 0 && lastAodState == 7) {
                            playAnimation(6);
                        } else {
                            if (isScreenOn && isUnlocked) {
                                showFirstFrame();
                            } else if (animStatus == 0 && !isUnlocked && isScreenOn) {
                                showFirstFrame();
                            }
                        }

                        isNeedDrawEndFrame = true;
                        isScreenOn = false;
                        isUnlocked = false;
                    } else if (lastKeyguardState == 2) {
                        isUnlocked = false;
                        if (!isScreenOn) {
                            screenOn(0);
                        }
                    }
                    lastAodState = lastKeyguardState;
                } else if (AodUtils.isAodTypeSupported(keyguardToAodType)) {
                    int curState = lastKeyguardState;
                    LogUtils.logInt(a_2.buildWithInt(curState, "[BoxKeyguardToAod] curState=", ", mIsScreenOn=")
                            .append(isScreenOn).append(", mAnimStatus="), animStatus, TAG);
                    switch (curState) {
                        case 4:
                            if (!isScreenOn) {
                                screenOn(0);
                            }
                            break;
                        case 1:
                            screenOff(0);
                            break;
                        case 3:
                            isUnlocked = false;
                            isScreenOn = false;
                            break;
                        case 6:
                            isNeedDrawEndFrame = true;
                            isScreenOn = false;
                            isUnlocked = false;
                            break;
                        case 2:
                            isUnlocked = false;
                            if (animStatus == 0) {
                                showLockFrame();
                            } else if ((animStatus & 1) == 0) {
                                clearPendingFrames();
                                resume();
                                playAnimation(0);
                            }
                            break;
                    }
                }
                break;
            }
            case 1026: {
                LogUtils.logInt(new StringBuilder("MSG_INTERACTION_KEYGUARD_MASK_ANIM_START mKeyguardToAodType:"),
                        keyguardToAodType, TAG);
                // Only AOD type 2 reacts to the mask animation, through a dispatch task run 200 ms
                // later on handler.
                if (keyguardToAodType == 2) {
                    handler.postDelayed(new DispatchRunnable(2, this), 200);
                }
                break;
            }
            case 1020: {
                LogUtils.logBoolean(new StringBuilder("MSG_INTERACTION_WALLPAPER_SLEEP mIsScreenOn: ").append(isScreenOn)
                        .append(" mIsUnlock: ").append(isUnlocked).append(" mIsFingerUnlockStart: "), fingerResumed, TAG);
                // The sleep flag is recorded only while the screen is on; onVisibilityChanged uses
                // it and then clears it.
                if (isScreenOn) {
                    isGotoSleep = true;
                }
                break;
            }
            case 1001: {
                e_2.logDebug(TAG, "[onHandleInteractionEvent] MSG_INTERACTION_SCREEN_ON：" + interaction);
                screenOn(params[0]);
                break;
            }
            case 1019:
                // A wake with the keyguard already unlocked and wake reason 10 is handled as an
                // unlock; in full AOD it also needs the player's frameStartIndex to be at most 2.
                // The break inside the if leaves the whole switch, so screenOn(0) below runs only
                // when those checks fail.
                isGotoSleep = false;
                if (!WallpaperUtils.isKeyguardLocked() && data != null) {
                    int pmWakeReason = data.getInt("pmWakeReason", -1);
                    LogUtils.infoPrefixed(pmWakeReason, "pmWakeReason: ", TAG);
                    if (isFullAod) {
                        int revertStartIndex = videoPlayer.frameStartIndex;
                        LogUtils.logBoolean(a_2.buildWithInt(revertStartIndex, "insertFingerprintUnlock revertStartIndex: ",
                                ", mIsFullAod: "), isFullAod, TAG);
                        if (revertStartIndex <= 2 && pmWakeReason == 10) {
                            isScreenOn = true;
                            fingerResumed = false;
                            screenUnlock();
                            e_2.logDebug(TAG, "MSG_INTERACTION_WALLPAPER_WAKEUP insertFingerprintUnlock：" + interaction);
                            break;
                        }
                    } else {
                        if (pmWakeReason == 10) {
                            isScreenOn = true;
                            fingerResumed = false;
                            screenUnlock();
                            e_2.logDebug(TAG, "MSG_INTERACTION_WALLPAPER_WAKEUP insertFingerprintUnlock：" + interaction);
                            break;
                        }
                    }
                }
                e_2.logDebug(TAG, "[onHandleInteractionEvent] MSG_INTERACTION_SCREEN_ON：" + interaction);
                screenOn(0);

                break;
            case 1006: {
                e_2.logDebug(TAG, "fingerprintUnlock success");
                // In full AOD, a fingerprint success unlocks directly only when frameStartIndex is
                // at most 2; otherwise it takes the screen-on path and plays AOD-to-lock first.
                if (isFullAod) {
                    int revertStartIndex = videoPlayer.frameStartIndex;
                    LogUtils.logBoolean(a_2.buildWithInt(revertStartIndex, "fingerprintUnlock revertStartIndex: ",
                            ", mIsFullAod: "), isFullAod, TAG);
                    if (revertStartIndex <= 2) {
                        screenUnlock();
                    } else {
                        screenOn(0);
                    }
                } else {
                    screenUnlock();
                }
                break;
            }
            case 1002: {
                // In full AOD, screen-off is ignored here, and the full-AOD state events in 1025
                // handle the move to AOD.
                if (isFullAod) {
                    e_2.logDebug(TAG, "[onHandleInteractionEvent] isFullAod MSG_INTERACTION_SCREEN_OFF");
                    return;
                }
                e_2.logDebug(TAG, "[onHandleInteractionEvent] MSG_INTERACTION_SCREEN_OFF");
                screenOff(params[0]);
                // On a model listed in specialModels, the surface is fixed at 540x1260 the first
                // time the screen goes off on a live wallpaper; any exception is logged, and
                // because fixedSizeApplied is already true it is not retried.
                if (!surfaceConfig.isPreview && !fixedSizeApplied) {
                    try {
                        fixedSizeApplied = true;
                        String model = DeviceUtils.getOemModel();
                        SurfaceHolder holder = getHolder();
                        if (!TextUtils.isEmpty(model) && surfaceConfig.engine != null && holder != null) {
                            for (int i = 0; i < specialModels.length; i++) {
                                String specialModel = specialModels[i];
                                if (specialModel.equals(model)) {
                                    d_2.setFixedSizeAllowed(surfaceConfig.engine);
                                    holder.setFixedSize(540, 1260);
                                    e_2.logDebug(TAG, "[onSurfaceCreate] model: " + model + " use 540x1260 resolution");
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e_2.logErrorWithThrowable(TAG, "error:", e);
                    }
                }
                break;
            }
            case 1005: {
                // A fingerprint wake while the screen is off loads the player ahead of time and
                // schedules a release 1500 ms later, which a real screen-on or unlock cancels
                // through clearPendingFrames.
                isUnlocked = false;
                if (!isScreenOn) {
                    e_2.logDebug(TAG, "fingerResumeWallpaper");
                    if (!surfaceConfig.isPreview) {
                        f_2.reportVBoost(true);
                    }
                    fingerResumed = true;
                    clearPendingFrames();
                    resume();
                    videoPlayer.load();
                    delayRelease("fingerResumeWallpaper");
                }
                break;
            }
            case 1018: {
                // A configuration change resets all clips; the orientation and small-screen values
                // are only logged.
                int orientation = data.getInt("orientation", 1);
                e_2.logDebug(TAG, "configurationChanged orientation: " + orientation + " isSmallScreen: " + (FoldWallpaperUtils.isSecondaryDisplayActive(this.renderHost.context)));
                animManager.resetClips();
                break;
            }
            default:
                e_2.logWarn(TAG, "[onHandleInteractionEvent] event ->" + interaction);
                break;
        }
    }

    /**
     * Does real work only when the screen was on or unlocked: every interaction flag is reset, the
     * current clip is reset and the first frame is shown. animStatus is cleared in every case.
     */
    public final void screenOff(int status) {
        LogUtils.logBoolean(new StringBuilder("screenOff mIsScreenOn:").append(isScreenOn).append(" mIsUnlock:"),
                isUnlocked, TAG);
        animStatus = 0;
        if (isScreenOn || isUnlocked) {
            isAuthenticating = false;
            isScreenOn = false;
            isUnlocked = false;
            isNeedDrawEndFrame = true;
            // isFirstFrame makes the next glSurfaceCreate clear isFirstFrameDrawn, so a recreated
            // surface also starts on a still frame.
            isFirstFrame = true;
            fingerResumed = false;
            isLockFrameMode = false;
            isPinching = false;
            animManager.resetClip();
            showFirstFrame();
        }
    }

    /**
     * Acts only on the first screen-on: a locked screen starts the AOD-to-lock clip, and an
     * unlocked one only sets flags. status is used as the display id in updateRefreshRate.
     */
    public final void screenOn(int status) {
        LogUtils.logBoolean(new StringBuilder("ScreenOn mIsScreenOn:").append(isScreenOn).append(" mIsUnlock:")
                .append(isUnlocked).append("mIsBootUpStart:"), isBootUpStart, TAG);
        if (!isScreenOn) {
            isScreenOn = true;
            fingerResumed = false;
            if (!surfaceConfig.isPreview) {
                f_2.reportVBoost(true);
            }
            if (!isUnlocked) {
                if (isFullAod) {
                    int revertStartIndex = videoPlayer.lastRenderedIndex;
                    int aodLockEnd = animConfig.videoData.aod2lockEndFrameIndex;
                    a_2.logIntPairDebug(revertStartIndex, aodLockEnd, "screenOnToDeskAnimation revertStartIndex: ",
                            ", aod2lockEndFrameIndex: ", TAG);
                    // Full AOD starts AOD-to-lock only while the player is at or before that
                    // clip's end frame; with the end at 60, index 40 plays and index 90 leaves the
                    // current picture.
                    if (revertStartIndex <= aodLockEnd) {
                        updateRefreshRate(status);
                        clearPendingFrames();
                        resume();
                        playAnimation(0);
                    } else if (revertStartIndex > aodLockEnd) {
                        e_2.logDebug(TAG, "screenOnToDeskAnimation revertStartIndex > aod2lockEndFrameIndex");
                    }
                } else {
                    updateRefreshRate(status);
                    clearPendingFrames();
                    resume();
                    // On a boot-up start, the player jumps to the end of AOD-to-lock, unless
                    // glSurfaceCreate has not yet made videoImage, in which case the still lock
                    // frame is shown instead.
                    if (isBootUpStart) {
                        isBootUpStart = false;
                        if (videoPlayer.videoImage == null) {
                            showLockFrame();
                        } else {
                            playAnimation(1);
                        }
                    } else {
                        if (!isFullAod) {
                            isNeedDrawEndFrame = true;
                            isLockFrameMode = false;
                        }
                        playAnimation(0);
                    }
                }
            }
        }
    }

    /**
     * Marks the keyguard unlocked on every call but plays only once per unlock: isUnlocked stops
     * repeats until screenOff or a relock clears it.
     */
    public final void screenUnlock() {
        LogUtils.logBoolean(new StringBuilder("screenUnlock mIsScreenOn:").append(isScreenOn).append(",mIsUnlock:")
                .append(isUnlocked).append(",mIsBootUpStart:"), isBootUpStart, TAG);
        isKeyguardLocked = false;
        if (isUnlocked) return;
        if (!surfaceConfig.isPreview) {
            f_2.reportVBoost(true);
        }
        isUnlocked = true;
        isAuthenticating = false;
        fingerResumed = false;
        clearPendingFrames();
        resume();
        // A boot-up unlock skips to the end of AOD-to-lock (type 1); otherwise curveType 1 uses
        // the direct lock-home clip (type 2), and any other value uses type 3, which picks a clip
        // by the player's position.
        if (isBootUpStart) {
            e_2.logDebug(TAG, "screenUnlock2");
            isBootUpStart = false;
            playAnimation(1);
        } else {
            e_2.logDebug(TAG, "screenUnlock1");
            if (isFullAod) {
                clearPendingFrames();
            }
            if (curveType == 1) {
                playAnimation(2);
            } else {
                playAnimation(3);
            }
        }
    }

    /**
     * Starts a transition by type and records it in animStatus before calling the controller; each
     * AnimStateCallback gets its own id so the completion can tell which transition ended.
     */
    public final void playAnimation(int type) {
        LogUtils.logPrefixed(type, "toAnimWhenX animType:", TAG);
        switch (type) {
            case 1:
                animStatus = 1;
                e_2.logDebug(TAG, "toAnimWhenX ANIM_BOOT_UP_START_SCREEN AOD_LOCK start");
                animManager.seekToEnd(new AnimStateCallback(this, 3));
                break;
            case 0:
                // AOD-to-lock is not started over a running lock-home or home-lock clip (bit 2,
                // values 2 or 6).
                if ((animStatus & 2) > 0) {
                    LogUtils.logInt(new StringBuilder("toAnimWhenX ANIM_SCREEN_AOD_LOCK anim running:"), animStatus, TAG);
                    return;
                }
                animStatus = 1;
                e_2.logDebug(TAG, "toAnimWhenX ANIM_SCREEN_AOD_LOCK AOD_LOCK start");
                animManager.switchTo(AnimationType.AOD_LOCK, new AnimStateCallback(this, 2));
                break;
            // 小水珠解锁
            case 2:
                // An unlock during AOD-to-lock waits for it to finish; if the running clip is
                // lock-to-AOD (bits 1 and 4, value 5), AOD-to-lock is started again. Example:
                // animStatus 5 gives 5&1 = 1 and 5>>2&1 = 1, so it calls type 0, where 5&2 = 0
                // lets AOD-to-lock start with status 1.
                if ((animStatus & 1) > 0) {
                    if ((animStatus >> 2 & 1) > 0) {
                        e_2.logDebug(TAG, "toAnimWhenX ANIM_WZ_UNLOCK toAnim ANIM_SCREEN_AOD_LOCK go");
                        playAnimation(0);
                    }
                    e_2.logDebug(TAG, "toAnimWhenX ANIM_WZ_UNLOCK toAnim (mAnimStatus & 0b1) > 0 nothing");
                    return;
                }
                animStatus = 2;
                e_2.logDebug(TAG, "toAnimWhenX ANIM_WZ_UNLOCK LOCK_HOME start");
                animManager.switchTo(AnimationType.LOCK_HOME, new AnimStateCallback(this, 4));
                break;
            case 3:
                if ((animStatus & 1) > 0) {
                    if ((animStatus >> 2 & 1) > 0) {
                        e_2.logDebug(TAG, "toAnimWhenX ANIM_ORIGIN_UNLOCK toAnim ANIM_SCREEN_AOD_LOCK go");
                        playAnimation(0);
                    }
                    LogUtils.logInt(new StringBuilder("toAnimWhenX ANIM_ORIGIN_UNLOCK toAnim (mAnimStatus & 0b1) > 0 nothing "),
                            animStatus, TAG);
                } else {
                    // When the player has already reached the AOD-to-lock end frame, the unlock
                    // goes straight to lock-home; otherwise AOD-to-lock runs first, and its
                    // callback id 6 lets the follow-up happen on completion.
                    if (videoPlayer.lastRenderedIndex >= animConfig.videoData.aod2lockEndFrameIndex) {
                        animStatus = 2;
                        e_2.logDebug(TAG, "toAnimWhenX ANIM_ORIGIN_UNLOCK LOCK_HOME start");
                        animManager.switchTo(AnimationType.LOCK_HOME, new AnimStateCallback(this, 5));
                    } else {
                        animStatus = 1;
                        LogUtils.logInt(new StringBuilder("toAnimWhenX ANIM_ORIGIN_UNLOCK AOD_LOCK start"), animStatus, TAG);
                        animManager.switchTo(AnimationType.AOD_LOCK, new AnimStateCallback(this, 6));
                    }
                }
                break;
            // 息屏+小水珠 锁屏
            case 4:
                animStatus = 6;
                e_2.logDebug(TAG, "toAnimWhenX ANIM_WZ_HOME_LOCK HOME_LOCK start");
                animManager.switchTo(AnimationType.HOME_LOCK, new AnimStateCallback(this, 7));
                break;
            case 6:
                animStatus = 5;
                e_2.logDebug(TAG, "toAnimWhenX ANIM_LOCK_AOD LOCK_AOD start");
                animManager.switchTo(AnimationType.LOCK_AOD, new AnimStateCallback(this, 0));
                break;
            case 5:
                // Goes on to lock-home only if the renderer is marked unlocked or the keyguard now
                // reports unlocked; a still-locked screen stops here.
                boolean startByStatus = WallpaperUtils.isKeyguardLocked();
                LogUtils.logFlag("toAnimWhenX lockToHome51 mIsUnlock:", TAG, !startByStatus);
                if (isUnlocked || !startByStatus) {
                    animStatus = 2;
                    e_2.logDebug(TAG, "toAnimWhenX ANIM_TO_UNLOCK_ANIM LOCK_HOME start");
                    animManager.switchTo(AnimationType.LOCK_HOME, new AnimStateCallback(this, 8));
                } else {
                    e_2.logDebug(TAG, "toAnimWhenX lockToHome52 status lock");
                }
                break;
            default:
                break;
        }
    }

    /**
     * In a live wallpaper, looks up the display by the given id; with the adjuster enabled, a task
     * is posted 300 ms later on uiHandler, otherwise the player's frame rate becomes the display's
     * current mode rate cut to an int, so 59.94 gives 59.
     */
    public final void updateRefreshRate(int status) {
        if (!surfaceConfig.isPreview) {
            Display display = displayManager.getDisplay(status);
            if (display != null) {
                if (RefreshRateHelper.adjusterEnabled) {
                    RenderErrorTask task = new RenderErrorTask(this, 0);
                    uiHandler.postDelayed(task, 300);
                } else {
                    int refreshRate = (int) display.getMode().getRefreshRate();
                    videoPlayer.setVideoFrameRate(refreshRate);
                }
            }
        }
    }

    /**
     * Moves the player to the last frame and forces a redraw, where drawFirstFrame will paint the
     * end frame because isNeedDrawEndFrame is false; nothing is redrawn if the player is already
     * on that frame, but animStatus is cleared either way.
     */
    public final void showEndFrame() {
        int lastRenderedIndex = videoPlayer.lastRenderedIndex;
        KFramePlayer videoPlayer = this.videoPlayer;
        int frameCount = videoPlayer.frameCount;
        int maxFrameCount = frameCount - 1;
        if (lastRenderedIndex != maxFrameCount) {
            videoPlayer.lastRenderedIndex = maxFrameCount;
            animStatus = 0;
            releasePlayer("videoPlayerEndFrame");
            if (isFullAod) {
                // In full AOD, frameStartIndex is set to the frame count, above the limit of 2
                // checked on wake, so a fingerprint wake after this does not unlock directly.
                videoPlayer.frameStartIndex = videoPlayer.frameCount;
            }
            e_2.logDebug(TAG, "mIsFirstFrameDrawx 5");
            isFirstFrameDrawn = false;
            isNeedDrawEndFrame = false;
            resume();
            requestRending();
        }
        animStatus = 0;
    }

    /**
     * Puts the player on frame 0 and redraws the first-frame still; if it is already there, only a
     * delayed release is scheduled. animStatus ends at 0 either way.
     */
    public final void showFirstFrame() {
        int lastFrameIdx = videoPlayer.lastRenderedIndex;
        if (lastFrameIdx != 0) {
            videoPlayer.lastRenderedIndex = 0;
            releasePlayer("videoPlayerFirstFrame");
            e_2.logDebug(TAG, "mIsFirstFrameDrawx 3");
            isFirstFrameDrawn = false;
            isNeedDrawEndFrame = true;
            isLockFrameMode = false;
            resume();
            requestRending();
        } else {
            delayRelease("videoPlayerFirstFrame1");
        }
        animStatus = 0;
    }

    /**
     * Enters lock-frame mode and moves the player to the AOD-to-lock end frame, redrawing only if
     * it was elsewhere; otherwise a delayed release is scheduled.
     */
    public final void showLockFrame() {
        isLockFrameMode = true;
        int lastFrameIdx = videoPlayer.lastRenderedIndex;
        int lockFrameIdx = animConfig.videoData.aod2lockEndFrameIndex;
        if (lastFrameIdx != lockFrameIdx) {
            videoPlayer.lastRenderedIndex = lockFrameIdx;
            releasePlayer("videoPlayerLockFrame");
            e_2.logDebug(TAG, "mIsFirstFrameDrawx 4");
            isFirstFrameDrawn = false;
            resume();
            requestRending();
        } else {
            delayRelease("videoPlayerLockFrame1");
        }
        animStatus = 0;
    }

    /**
     * Releases the decoder for the reason given, which is only logged.
     */
    public final void releasePlayer(String reason) {
        e_2.logDebug(TAG, "[videoPlayerRelease] from: " + reason);
        videoPlayer.release();
        if (!surfaceConfig.isPreview) {
            f_2.reportVBoost(false);
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        LogUtils.logInt(a_2.buildWithIntPair(width, height, "onSurfaceChanged, width = ", ", height = ", ", lastWidth="),
                lastWidth, TAG);
        if (lastWidth != width && lastWidth != 0) {
            resume();
            requestRending();
        }
        lastWidth = width;
    }

    @Override
    public final void onSurfaceCreate(SurfaceHolder holder) {
        super.onSurfaceCreate(holder);
        e_2.logDebug(TAG, "onSurfaceCreate");
        try {
            Surface surface = holder.getSurface();
            surface.setFrameRate(60f, Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE);
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "error:", e);
        }
    }

    @Override
    public final void onSurfaceDestroy(SurfaceHolder holder) {
        isFirstAnimStarted = false;
        super.onSurfaceDestroy(holder);
    }

    /**
     * Reacts to the wallpaper being hidden or shown: hiding after a sleep request turns the screen
     * off, hiding while unlocked with the player released shows the end frame, and showing again
     * after a pinch restores the lock frame. isGotoSleep is cleared on every call.
     */
    public final void onVisibilityChanged(boolean visible) {
        e_2.logDebug(TAG,
                LogUtils.startBuilder("visibilityChanged: ", " mIsGotoSleep: ", visible).append(isGotoSleep)
                        .append(" mIsFullAod: ").append(isFullAod)
                        .append(" mIsScreenOn: ").append(isScreenOn)
                        .append(" mIsUnlock: ").append(isUnlocked)
                        .append("-").append(!WallpaperUtils.isKeyguardLocked())
                        .append(" mIsKeyguardLocked: ").append(isKeyguardLocked)
                        .append(" mIsPinchingState: ").append(isPinching)
                        .append(" this:: ").append(this).toString());
        if (isGotoSleep && !visible && !isFullAod) {
            screenOff(0);
        } else if (!visible) {
            boolean isKeyguardLocked = WallpaperUtils.isKeyguardLocked();
            // Hidden once the player has let go of its decoder, unlocked and not in full AOD: the
            // view jumps to the end frame. Hidden while locked in state 2 is recorded as a pinch, so the lock frame
            // can be restored when the view becomes visible again.
            if (videoPlayer.isLoaded() || isFullAod || isKeyguardLocked) {
                if (isKeyguardLocked && lastKeyguardState == 2) {
                    isPinching = true;
                }
            } else {
                showEndFrame();
            }
        } else if (visible && isKeyguardLocked && isPinching) {
            boolean startByStatus = WallpaperUtils.isKeyguardLocked();
            isUnlocked = !startByStatus;
            if (startByStatus) {
                e_2.logInfo(TAG, "visibilityChanged_unlock:" + isUnlocked);
                showLockFrame();
            }
            isPinching = false;
        }
        isGotoSleep = false;
    }
}
