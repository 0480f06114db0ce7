/*
 * Drives a lock-screen live wallpaper that plays one video, whose frames hold a mask in the left
 * half and color in the right half, and shows still first-frame and end-frame images around it,
 * optionally blurring the output in three GL passes. create reads device geometry, the animation
 * config and settings, then builds the VideoPlayer and the animator holding the AOD_LOCK,
 * LOCK_HOME and LOCK_AOD animations. glSurfaceCreate must follow with a GL context current to
 * compile the shaders and build the two blur drawers and the still-image views. Interaction events
 * update the shared flags (isScreenOn, isUnlock, isFullAod, isEndFrameDraw, isFirstFrameDraw) and
 * start animations through handleRenderMsg, while glSurfaceDraw reads the same flags each frame to
 * pick a still image, the depth shader or the blur chain. Work posted on mainHandler is discarded
 * in one step by clearPendingRender.
 */
package lightshadow3;

import android.app.KeyguardManager;
import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.animation.PathInterpolator;

import com.vivo.livewallpaper.box.wallpaper.lightshadow.bean.WallpaperBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import com.vivo.livewallpaper.sdk.videoAnim.bean.AnimConfigBean;
import com.vivo.livewallpaper.sdk.videoAnim.bean.VideoDataBean;

import pelviMex.WallpaperHolder;
import app.slide.AnimationType;
import animation.AnimationTask;
import app.aod.AodToLockAnimator;
import app.aod.Lock2AodAnimation;
import app.aod.Lock2HomeAnimation;
import app.aod.preview.AnimFinishCallback;
import app.config2.SourceConfig;
import app.quabetro.BaseQuabeTro;
import app.quabetro.DefaultQuabeTro;
import app.galmelix.WallpaperDataManager;
import app.gl.BlurImageDrawer;
import app.handler.KeyguardStateListener;
import app.handler.MessageDispatcher;
import app.ipc.ResourceHolder;
import app.keyguard.ScreenSizeProvider;
import app.log.WallpaperUtils;
import app.math.MatrixStack;
import app.media.CodecInfoHolder;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.ActivityObserverManager;
import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperTaskManager;
import app.render.RenderConfig;
import app.logging.LogConcat;
import mediaplayer.GLImage;
import oneshot.render.ActivityObserverListener;
import app.image.ImageSource;
import app.state.WallpaperState;
import task.FrameIndexTask;
import oneshot.render.VideoPlayer;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds on BaseQuabeTro for push, pop, resume, requestRending, compileShader and newProgram. The
 * public fields below are written by the interaction callbacks and read by glSurfaceDraw; only the
 * videoPlayer.updateFrame call runs under a lock on this instance.
 */
public class LightShadowRender extends BaseQuabeTro {

    /**
     * Static, and reassigned in create to append the state's service flag, so all instances log
     * under the value set by the most recent create.
     */
    public static String TAG = "LightShadowRender";

    /**
     * Still images for the first and last video frame, built in glSurfaceCreate from
     * resourceInfo.data plus the matching path; drawFirstFrame draws one of them whenever
     * glSurfaceDraw does not take its video branch.
     */
    public ImgRenderObj firstFrameView;
    public ImgRenderObj endFrameView;
    /**
     * updateFrame returns the index that glSurfaceDraw draws, and frameCount is copied from the
     * animation config in create.
     */
    public VideoPlayer videoPlayer;
    /**
     * External-texture image sampled by the depth shader and the video blur; glSurfaceCreate
     * recreates it at 2160x2540 on fold devices and 1080x2520 otherwise, then hands it to
     * videoPlayer as its output.
     */
    public GLImage depthRenderer;

    /**
     * code is the source type and data the root path prefix that each relative asset path below is
     * appended to.
     */
    public CodecInfoHolder resourceInfo;
    /**
     * Relative asset paths. create may switch the two image paths to their dark variants, and
     * onNightModeChanged swaps light and dark in all three.
     */
    public String firstFrameFilePath;
    public String videoFilePath;
    public String endFrameFilePath;
    public boolean isSurfaceValid = false;
    /**
     * Parsed from animation/animation_data.json, or built with fallback values in create when
     * parsing fails or yields null.
     */
    public AnimConfigBean animConfig;
    /**
     * Keeps the animation map in value, a main-looper Handler in listener (used to post frame
     * indices), the current AnimationTask in state and videoPlayer as owner.
     */
    public WallpaperHolder animator;
    public int resId = 1;
    /**
     * Starts true and is changed by onScreenOn, onScreenOff and several events; glSurfaceDraw,
     * drawFirstFrame and the unlock block read it.
     */
    public boolean isScreenOn = true;
    public boolean isUnlock = false;
    /**
     * Read from AodUtils in the constructor and replaced by event 1027. When set, onScreenOff
     * plays LOCK_AOD instead of restarting playback, and the 1001, 1002, 1019 and 1020 handlers
     * return early.
     */
    public boolean isFullAod;
    /**
     * "nightMode" makes create log the system night mode instead of the time level and lets event
     * 1018 swap assets; replaced by the bean's gearType when a bean loads.
     */
    public String gearType = "nightMode";
    /**
     * Last value from event 1030, where a missing key gives -2; only 1 counts as night.
     */
    public int gearValue = 1;
    public WallpaperBean wallpaperBean;
    public NightModeLightShadowRenderCtrl nightModeConfig;
    public boolean isNightMode;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Set in create when the keyguard is locked at start outside preview. glSurfaceCreate consumes
     * it by seeking the animator to its end, and until then drawFirstFrame draws no first-frame
     * image.
     */
    public boolean isBootUpStart = false;
    /**
     * When false, the next still draw shows the end frame instead of the first frame.
     * restartPlayback sets it back to true; unlock, visibility, end-frame and fold paths clear it.
     */
    public boolean isEndFrameDraw = true;
    /**
     * False means the next glSurfaceDraw draws a still image and then sets this true. The video
     * branch runs only while it is true, so clearing it (playFirstFrame, playEndFrame,
     * resetAfterFoldChange, glSurfaceCreate) forces one still frame before video.
     */
    public boolean isFirstFrameDraw = false;
    public boolean isFoldDevice = false;
    /**
     * Read only together with isFoldDevice. It is true while the secondary display is active and
     * is refreshed in create, on event 1024 (state 0) and on event 1018.
     */
    public boolean isSmallScreen;
    public KeyguardManager keyguardManager;
    public KeyguardStateListener keyguardListener;
    public ResourceHolder depthDrawer;
    public String wallpaperType;
    /**
     * Result of isDeepOpen. While false, glSurfaceDraw drops every surface type except 1, and the
     * handlers call pauseDepthSurface instead of showFgAndBgSurface.
     */
    public boolean isDeepOpened = false;
    /**
     * Set in create outside preview when the source config's density is 0. glSurfaceCreate builds
     * both blur drawers only when it is true, which is why glSurfaceChange checks them for null.
     */
    public boolean isBlurOpen = false;
    /**
     * blurRender blurs video frames from the external texture; blurRenderSecondary blurs the
     * end-frame image from a 2D texture.
     */
    public BlurImageDrawer blurRender;
    public BlurImageDrawer blurRenderSecondary;
    /**
     * Carries the delayed draws and RenderStateTask posts. clearPendingRender and destroy empty it
     * in one call, so a state change cancels anything still queued here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the last video frame or the end-frame image has been drawn. resetAfterFoldChange
     * redraws only when this or full AOD holds, and restartPlayback clears it.
     */
    public boolean isNeedDrawEndFrame = false;
    /**
     * Set by restartPlayback so the next glSurfaceCreate clears isFirstFrameDraw and the rebuilt
     * surface starts with a still.
     */
    public boolean isNeedResetFirstFrame = false;
    /**
     * Last args[0] of event 1025. In full AOD a value of 1 keeps glSurfaceDraw off the blur branch
     * and makes event 1030 replay the first frame.
     */
    public int keyguardToAodState = 0;
    /**
     * Set by event 1020 and cleared by the screen-on and screen-off events. On fold devices, event
     * 1002 calls onScreenOff at once when it is set, instead of deferring.
     */
    public boolean isPendingUnlock = false;
    /**
     * Set by handleFingerprintUnlock(1) when blur is on outside full AOD, and cleared on success
     * or any screen change. It lets both blur branches run before isUnlock becomes true.
     */
    public boolean isFingerprintUnlocking = false;
    public String stringCache = "";
    /**
     * elapsedRealtime of the previous type-1 draw, -1 before the first one; used only for the
     * interval in the draw log.
     */
    public long lastFrameTime = -1L;

    public final ActivityObserverListener screenStateListener = new ActivityObserverListener(6, this);
    /**
     * Message 0 on this handler marks a deferred screen-off on fold devices; events 1001 and 1019
     * test hasMessages(0) to decide between cancelling it and turning the screen on.
     */
    public final Handler interactionHandler = new Handler(Looper.getMainLooper(), new MessageDispatcher(21, this));

    /**
     * Reads the full-AOD state once from the context; everything else is set in create.
     */
    public LightShadowRender(ScreenSizeProvider mContext, String wallpaperType) {
        super(new DefaultQuabeTro(), mContext);
        this.isFullAod = AodUtils.isFullAod(mContext.context);
        this.wallpaperType = wallpaperType;
    }

    /**
     * Rewinds to frame 0. If the player last showed another index, it resets the index, releases
     * the player and clears isFirstFrameDraw, so the next draw shows the first-frame still. If it
     * is already at 0, it only schedules a RenderStateTask one second later. Both paths resume and
     * request a frame.
     */
    public final void playFirstFrame() {
        if (videoPlayer.lastRenderedIndex != 0) {
            videoPlayer.lastRenderedIndex = 0;
            releaseVideoPlayer("videoPlayerFirstFrame");
            isFirstFrameDraw = false;
            resume();
            requestRending();
        } else {
            postDelayedDraw("videoPlayerFirstFrame1");
            resume();
            requestRending();
        }
    }

    /**
     * Logs the caller before the release so each release can be traced.
     */
    public final void releaseVideoPlayer(String from) {
        com.bumptech.glide.e_2.logDebug(TAG, "[videoPlayerRelease] from: " + from);
        videoPlayer.release();
    }

    /**
     * Acts only while the keyguard is locked. When visible, prepared and screen-on, it checks the
     * lock apply key (the secondary key on a folded small screen). If applied, it calls
     * showFgAndBgSurface when deep is opened, chooses the end frame, drops pending posts, resumes
     * and seeks the animator to its end without a callback. When unlocked it only logs.
     */
    public final void onVisibilityChanged(boolean visible) {
        if (WallpaperUtils.isKeyguardLocked()) {
            LogConcat.logAppendBool(LogConcat.builderWithBool("visibilityChanged: ", ", mIsUnlock:", visible), isUnlock, TAG);
            if (visible && videoPlayer.isPrepared && isScreenOn) {
                String settingKey;
                if (isFoldDevice && isSmallScreen) {
                    settingKey = "wallpaper_apply_info_secondary_lock";
                } else {
                    settingKey = "wallpaper_apply_info_lock";
                }
                if (!WallpaperTaskManager.isWallpaperApplied(((WallpaperDataManager) mDataManager).getSourceIdBean(),
                        wallpaperType, settingKey)) {
                    com.bumptech.glide.e_2.logInfo(TAG, "onVisibilityChanged: not apply in lock, return");
                    return;
                }
                if (isDeepOpened) {
                    showFgAndBgSurface();
                }
                isEndFrameDraw = false;
                // Drops delayed first-frame draws queued earlier so they cannot replace the end
                // frame chosen on the line above.
                clearPendingRender();
                resume();
                animator.seekToEnd(null);
                return;
            }
            return;
        }
        com.bumptech.glide.e_2.logDebug(TAG, "visibilityChanged: " + visible + ", mIsUnlock: true");
    }

    @Override
    public void create(SurfaceHolder surfaceHolder, RenderConfig renderConfig, WallpaperState wallpaperState) {
        // Expects renderConfig to be a WallpaperDataManager, since the cast below fails otherwise.
        // Only non-GL state is set here: geometry, paths, player, config, bean, animator and the
        // listeners that destroy removes. glSurfaceCreate builds every GL object afterwards.
        super.create(surfaceHolder, renderConfig, wallpaperState);
        // Adding the service flag separates the log lines of different wallpaper services.
        TAG = "LightShadowRender_" + wallpaperState.serviceFlag;
        WallpaperDataManager wallpaperDataManager = (WallpaperDataManager) renderConfig;
        isFoldDevice = DeviceUtils.isFoldDevice();
        isNightMode = com.bumptech.glide.d_2.isNightModeOpen(getContext());
        // On fold devices the design size is 1080x2520 for the secondary screen and 1916x2160 for
        // the main one, and the surface size comes from the current screen. Other devices take the
        // screen's min and max sides as width and height.
        if (isFoldDevice) {
            isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(mContext.context);
            FoldWallpaperUtils.initFoldableScreenSize(mContext.context);
            if (isSmallScreen) {
                setDesignSize(1080, 2520);
                int[] screenSize = FoldWallpaperUtils.getCurScreenSize(getContext(), true);
                surfaceWidth = screenSize[0];
                surfaceHeight = screenSize[1];
            } else {
                setDesignSize(1916, 2160);
                int[] screenSize = FoldWallpaperUtils.getCurScreenSize(getContext(), false);
                surfaceWidth = screenSize[0];
                surfaceHeight = screenSize[1];
            }
        } else {
            int[] screenMinMax = DeviceUtils.getScreenMinMax(getContext());
            surfaceWidth = screenMinMax[0];
            surfaceHeight = screenMinMax[1];
        }
        resourceInfo = wallpaperDataManager.getWallpaperResourcePath("");
        LogConcat.logAppendBool(new StringBuilder("[create] , fileType = ").append(resourceInfo.code)
                .append(", filePath = ").append((String) resourceInfo.data).append("mIsNightMode"), isNightMode, TAG);
        videoFilePath = "content/light.mp4";
        firstFrameFilePath = "content/picture/light_first.astc";
        endFrameFilePath = "content/picture/light_end.astc";
        // Only the two image paths get the dark variant here, e.g. content/picture/light_end.astc
        // becomes content/picture/dark_end.astc. The video path stays on light until
        // onNightModeChanged runs.
        if ("LightShadow".equals(wallpaperType)) {
            if (com.bumptech.glide.d_2.isNightModeOpen(mContext.context)) {
                firstFrameFilePath = firstFrameFilePath.replace("light", "dark");
                endFrameFilePath = endFrameFilePath.replace("light", "dark");
            }
        }
        videoPlayer = new VideoPlayer(wallpaperDataManager.getContext(), this, resourceInfo.code, (String) resourceInfo.data + videoFilePath, wallpaperType);
        videoPlayer.endRunnable = new RenderTask(this, 2);
        AnimConfigBean animConfigBean = null;
        // A read or parse failure is logged and leaves the bean null, so the next block
        // substitutes the fallback.
        try {
            String wallpaperJson = wallpaperDataManager.getWallpaperJson("animation/animation_data.json");
            animConfigBean = new com.google.gson.Gson().fromJson(wallpaperJson, AnimConfigBean.class);
            com.bumptech.glide.e_2.logDebug("LightShadowRenderCtrl", "getAnimConfigBean resStr: " + wallpaperJson);
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("LightShadowRenderCtrl", "getAnimConfigBean: fail to get resource item configure.json", e);
        }
        // Fallback config: AOD-to-lock runs from frame 0 to 179 of 270 frames at interval 1, so
        // the last index, frameCount - 1, is 269.
        if (animConfigBean == null) {
            com.bumptech.glide.e_2.logWarn("LightShadowRenderCtrl", "getAnimConfigBean is null");
            animConfigBean = new AnimConfigBean();
            VideoDataBean videoDataBean = animConfigBean.videoData;
            videoDataBean.aod2lockFirstFrameIndex = 0;
            videoDataBean.aod2lockEndFrameIndex = 179;
            videoDataBean.totalFrameCount = 270;
            videoDataBean.unlockFrameInterval = 1;
        }
        animConfig = animConfigBean;
        com.bumptech.glide.e_2.logDebug(TAG, "[create] anim config bean : " + animConfig.videoData);
        videoPlayer.frameCount = animConfig.videoData.totalFrameCount;
        // Preview skips both checks and leaves isDeepOpened and isBlurOpen false, so a preview
        // draws only surface type 1, without blur.
        if (!mWallpaperState.isPreview) {
            isDeepOpened = isDeepOpen(isFoldDevice, isSmallScreen);
            SourceConfig wallpaperInfo = ((WallpaperDataManager) mDataManager).wallpaperInfo;
            boolean blurOpen = wallpaperInfo != null && wallpaperInfo.density == 0;
            LogConcat.logWithBool("[isBlurOpen]:", TAG, blurOpen);
            isBlurOpen = blurOpen;
        }
        // resId and wallpaperType select the bean. A null bean leaves gearType at "nightMode" and
        // nightModeConfig null, which turns event 1030 into a no-op.
        resId = wallpaperDataManager.getSourceIdBean().resId;
        wallpaperBean = LightShadowRenderCtrl.loadWallpaperBean(resId, wallpaperType);
        com.bumptech.glide.e_2.logDebug(TAG, "[create] mWallpaperBean: " + wallpaperBean);
        if (wallpaperBean != null) {
            gearType = wallpaperBean.gearType;
            ImageSource imageSource = new ImageSource(resourceInfo.code, videoFilePath);
            // timeLevel is only logged. For the nightMode gear it holds the current system night
            // mode instead of the time level.
            int timeLevel = FoldWallpaperUtils.getCurrentTimeLevel();
            if ("nightMode".equals(gearType)) {
                timeLevel = com.bumptech.glide.d_2.getCurrentNightMode(mContext.context);
            }
            LogConcat.logWithInt(timeLevel, "create: behaviorValue = ", TAG);
            nightModeConfig = LightShadowRenderCtrl.createNightMode(imageSource, gearType);
        }
        // The animator keeps its animations in a raw HashMap keyed by AnimationType;
        // handleRenderMsg reaches them through switchAnimation.
        WallpaperHolder stateAnimator = new WallpaperHolder();
        HashMap animations = new HashMap<>();
        stateAnimator.value = animations;
        stateAnimator.listener = new Handler(Looper.getMainLooper());
        stateAnimator.owner = videoPlayer;
        animator = stateAnimator;
        // AOD_LOCK and LOCK_AOD get the same cubic-bezier easing with control points (0.17, 0) and
        // (0.13, 1); LOCK_HOME is given no interpolator here.
        AodToLockAnimator aodToLock = new AodToLockAnimator(stateAnimator, animConfig);
        aodToLock.isReversed = false;
        aodToLock.interpolator = new PathInterpolator(0.17F, 0.0F, 0.13F, 1.0F);
        animations.put(AnimationType.AOD_LOCK, aodToLock);
        Lock2HomeAnimation lockToHome = new Lock2HomeAnimation(animator, animConfig);
        ((HashMap) animator.value).put(AnimationType.LOCK_HOME, lockToHome);
        Lock2AodAnimation lockToAod = new Lock2AodAnimation(animator, animConfig);
        lockToAod.interpolator = new PathInterpolator(0.17F, 0.0F, 0.13F, 1.0F);
        ((HashMap) animator.value).put(AnimationType.LOCK_AOD, lockToAod);
        // Outside preview, an unlocked start chooses the end frame and marks the screen on and
        // unlocked. A locked start sets isBootUpStart for glSurfaceCreate to handle.
        if (!mWallpaperState.isPreview) {
            if (!WallpaperUtils.isKeyguardLocked()) {
                isEndFrameDraw = false;
                isScreenOn = true;
                isUnlock = true;
            } else {
                isBootUpStart = true;
            }
        }
        keyguardManager = (KeyguardManager) mContext.context.getSystemService("keyguard");
        // The listener runs on its own single-thread executor, so keyguard callbacks arrive off
        // the main thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        keyguardListener = new KeyguardStateListener(this, 8);
        keyguardManager.addKeyguardLockedStateListener(executorService, keyguardListener);
        ActivityObserverManager.getInstance().addListener(screenStateListener);
    }

    @Override
    public final void destroy() {
        // Unregisters the keyguard listener and nulls both fields, so a second call skips that
        // step. It then frees the player, its extractor and handler, drops every mainHandler post
        // and the activity listener, and pauses. videoPlayer must exist, so create must have run
        // first.
        super.destroy();
        if (keyguardManager != null && keyguardListener != null) {
            keyguardManager.removeKeyguardLockedStateListener(keyguardListener);
            keyguardManager = null;
            keyguardListener = null;
        }
        releaseVideoPlayer("destroy");
        videoPlayer.releaseExtractor();
        videoPlayer.releaseHandler();
        mainHandler.removeCallbacksAndMessages(null);
        ActivityObserverManager.getInstance().removeListener(screenStateListener);
        pause();
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        // The design size is reapplied on fold devices because the active screen may have changed.
        // The stored size then follows the real surface, and the blur drawers resize only when
        // both exist.
        super.glSurfaceChange(width, height);
        if (isFoldDevice) {
            if (isSmallScreen) {
                setDesignSize(1080, 2520);
            } else {
                setDesignSize(1916, 2160);
            }
        }
        surfaceWidth = width;
        surfaceHeight = height;
        androidx.exifinterface.media.a_2.logIntPairDebug(width, height, "glSurfaceChange width = ", ",height = ", TAG);
        if (isBlurOpen && blurRender != null && blurRenderSecondary != null) {
            blurRender.setScreenSize(width, height, isFoldDevice, isSmallScreen);
            blurRenderSecondary.setScreenSize(width, height, isFoldDevice, isSmallScreen);
        }
    }

    @Override
    public final void glSurfaceCreate() {
        // Rebuilds every GL object with a context current: depth image, depth program, both blur
        // drawers when blur is on, and the two still views. It reads the paths, player and flags
        // that create set, so create must run first. It ends by giving the depth image to the
        // player and starting the preview or locked-boot state.
        super.glSurfaceCreate();
        // Consumes the flag from restartPlayback so the rebuilt surface begins with a still.
        if (isNeedResetFirstFrame) {
            isNeedResetFirstFrame = false;
            isFirstFrameDraw = false;
        }
        Size screenSize = mContext.getScreenSize();
        // The surface size is recomputed from the screen as in create, replacing earlier
        // glSurfaceChange values until the next change.
        if (isFoldDevice) {
            FoldWallpaperUtils.initFoldableScreenSize(mContext.context);
            if (isSmallScreen) {
                int[] screenSize1 = FoldWallpaperUtils.getCurScreenSize(getContext(), true);
                surfaceWidth = screenSize1[0];
                surfaceHeight = screenSize1[1];
            } else {
                int[] screenSize1 = FoldWallpaperUtils.getCurScreenSize(getContext(), false);
                surfaceWidth = screenSize1[0];
                surfaceHeight = screenSize1[1];
            }
        } else {
            int[] screenMinMax = DeviceUtils.getScreenMinMax(getContext());
            surfaceWidth = screenMinMax[0];
            surfaceHeight = screenMinMax[1];
        }
        LogConcat.logAppendInt(new StringBuilder("mIsFoldDevice =").append(isFoldDevice).append("mIsSmallScreen = ")
                .append(isSmallScreen).append("mWidth = ").append(surfaceWidth).append(", mHeight = "), surfaceHeight, TAG);
        com.bumptech.glide.e_2.logDebug(TAG, "SIZE = " + screenSize.getWidth() + screenSize.getHeight());
        if (isFoldDevice) {
            depthRenderer = new GLImage(this, 2160, 2540);
        } else {
            depthRenderer = new GLImage(this, 1080, 2520);
        }
        // Per-device depth image offsets: a flip device with LightShadow gets -15,10; the listed
        // model gets 0 with -44 or 3 for LightShadow and -3,52 otherwise. drawFirstFrame applies
        // the same numbers to the still images, so changing only one side misaligns video and
        // stills.
        String productModel = DeviceUtils.getProductModel();
        if (DeviceUtils.isFlipDevice() && "LightShadow".equals(wallpaperType)) {
            depthRenderer.offsetX = -15;
            depthRenderer.offsetY = 10;
        } else if (productModel.contains("PD2545")) {
            if ("LightShadow".equals(wallpaperType)) {
                depthRenderer.offsetY = isSmallScreen ? -44 : 3;
            } else {
                depthRenderer.offsetX = -3;
                depthRenderer.offsetY = 52;
            }
        } else {
            // No offset elsewhere; the texture is (re)created by setup().
            depthRenderer.textureId = -1;
        }
        depthRenderer.setup();
        // depthDrawer holds the depth program in first, this renderer in second and the GL helper
        // in third; glSurfaceDraw reads first and second back with casts.
        depthDrawer = new ResourceHolder((char) 0, 14);
        depthDrawer.second = LightShadowRender.this;
        depthDrawer.third = getGL();
        // The fragment shader reads each frame as two halves. With xScale 1 and xOffset 0, color
        // comes from x*0.5+0.5, the right half. For surfaceType 3, alpha is the red channel at
        // x*0.5 in the left half and the output is premultiplied, e.g. a mask red of 0.5 halves
        // rgb and alpha.
        depthDrawer.first = newProgram(
                compileShader(GLES20.GL_VERTEX_SHADER, "attribute vec4 a_position;  \nattribute vec4 a_texCoord; \nuniform mat4 mMVPMatrix;  \nuniform mat4 uTexMatrix;  \nvarying vec2 v_texCoord;  \nvoid main() {  \n   gl_Position = mMVPMatrix*a_position;  \n   v_texCoord = (uTexMatrix * a_texCoord).xy;   \n}  \n", null),
                compileShader(GLES20.GL_FRAGMENT_SHADER, "#extension GL_OES_EGL_image_external : require\nprecision highp float;\nvarying vec2 v_texCoord;\nuniform samplerExternalOES s_TextureMap;\nuniform int surfaceType;\nuniform float xScale;\nuniform float xOffset;\nvoid main() {\n    if(surfaceType == 3){\n        vec4 maskColor = texture2D(s_TextureMap, vec2(v_texCoord.x * 0.5,v_texCoord.y));\n        float alpha = maskColor.r;\n        vec4 color2Map = texture2D(s_TextureMap, vec2(v_texCoord.x * 0.5 + 0.5 * xScale + xOffset,v_texCoord.y));\n        gl_FragColor = vec4(color2Map.r * alpha, color2Map.g * alpha, color2Map.b * alpha, alpha);\n    }else{\n        gl_FragColor = texture2D(s_TextureMap, vec2(v_texCoord.x * 0.5 + 0.5 * xScale + xOffset,v_texCoord.y));\n    }\n}", null)
        );
        if (isBlurOpen) {
            // Blur drawer for the video frames (external OES texture)
            boolean foldDevice = isFoldDevice;
            boolean smallScreen = isSmallScreen;
            int width = surfaceWidth;
            int height = surfaceHeight;
            BlurImageDrawer drawer = new BlurImageDrawer(1);
            int[] frameBuffers = new int[2];
            drawer.frameBuffers = frameBuffers;
            int[] fboTextures = new int[2];
            drawer.fboTextures = fboTextures;
            drawer.isFoldDevice = false;
            // Values before the device override: a blur target of 540x1260, half of the 1080x2520
            // design.
            drawer.blurWidth = 540;
            drawer.blurHeight = 1260;
            drawer.screenWidth = 1080;
            drawer.screenHeight = 2400;
            drawer.scale = 1.0F;
            drawer.designHeight = 2520;
            drawer.foldDesignWidth = 2160;
            drawer.foldDesignHeight = 2540;
            drawer.screenVerticesVbo = 0;
            drawer.blurVerticesVbo = 0;
            drawer.blurMatrix = new MatrixStack();
            drawer.screenMatrix = new MatrixStack();
            drawer.renderer = this;
            drawer.glUtil = getGL();
            drawer.isFoldDevice = foldDevice;
            drawer.screenWidth = width;
            drawer.screenHeight = height;
            // Fold devices blur at 1080x1270, half of 2160x2540. scale maps surface width to
            // design width: main screen width/1916 (1916 gives 1.0), small screen width/1080,
            // phones width/1080 (1440 gives 1.333).
            if (foldDevice) {
                drawer.blurWidth = 1080;
                drawer.blurHeight = 1270;
                float widthF = width;
                drawer.scale = widthF / 1916;
                if (smallScreen) {
                    drawer.scale = widthF / 1080;
                }
            } else {
                drawer.scale = (float) width / 1080;
            }
            // The vertex shader is
            // shared by the copy, vertical and horizontal programs of this drawer.
            int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER,
                    "attribute vec4 a_position;  \nattribute vec4 a_texCoord; \nuniform mat4 mMVPMatrix;  \nuniform mat4 uTexMatrix;  \nvarying vec2 v_texCoord;  \nvoid main() {  \n   gl_Position = mMVPMatrix*a_position;  \n   v_texCoord = (uTexMatrix * a_texCoord).xy;   \n}  \n",
                    null);
            int copyShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
                    "precision mediump float;\nvarying vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nvoid main() {\n    gl_FragColor = texture2D(s_TextureMap, v_texCoord);\n    //gl_FragColor = texture2D(s_TextureMap, vec2(v_texCoord.x, v_texCoord.y));\n}",
                    null);
            int verticalShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
                    "precision mediump float;\nuniform sampler2D s_TextureMap;\nuniform int radius;\nuniform float offset[30];\nuniform float weight[30];\nuniform vec2 texSize;\nvarying vec2 v_texCoord;\nvoid main() {\n    vec4 color = vec4(1.0,1.0,1.0,1.0);\n    float offsetDelta = 1.0 / texSize.y;\n    color = texture2D(s_TextureMap, v_texCoord);\n    if(radius > 0){\n        color.rgba *= weight[0];\n    }\n    for(int i = 1; i < radius; i++){\n        color.rgba += texture2D(s_TextureMap, v_texCoord + vec2(0.0, offset[i] * offsetDelta)).rgba * weight[i];\n        color.rgba += texture2D(s_TextureMap, v_texCoord - vec2(0.0, offset[i] * offsetDelta)).rgba * weight[i];\n    }\n   gl_FragColor = color;\n}",
                    null);
            // The horizontal pass reads only the video's right half through an external sampler. A
            // leftward tap that would fall below 0.5, inside the mask half, is taken at the
            // rightward position instead.
            int horizontalShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
                    "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES s_TextureMap;\nuniform int radius;\nuniform float offset[30];\nuniform float weight[30];\nuniform vec2 texSize;\nvarying vec2 v_texCoord;\nvoid main() {\nvec4 color = vec4(1.0,1.0,1.0,1.0);\n    float offsetDelta = 1.0 / texSize.x;\n    color = texture2D(s_TextureMap, vec2(v_texCoord.x*0.5+0.5, v_texCoord.y));\n    if(radius > 0){\n        color.rgba *= weight[0];\n    }\n    for(int i = 1; i < radius; i++){\n       if((v_texCoord.x*0.5+0.5-offset[i] * offsetDelta)<0.5) {\n           color.rgba += texture2D(s_TextureMap, vec2(v_texCoord.x*0.5+0.5+offset[i] * offsetDelta,v_texCoord.y)).rgba * weight[i];\n       }else {\n           color.rgba += texture2D(s_TextureMap, vec2(v_texCoord.x*0.5+0.5-offset[i] * offsetDelta,v_texCoord.y)).rgba * weight[i];\n       }\n       color.rgba += texture2D(s_TextureMap, vec2(v_texCoord.x*0.5+0.5+offset[i] * offsetDelta,v_texCoord.y)).rgba * weight[i];\n    }\n    gl_FragColor = color;\n}",
                    null);
            // The three programs share one vertex shader. Uniform locations for radius, weight,
            // offset and texSize are cached on the drawer for both blur programs.
            drawer.screenProgram = newProgram(vertexShader, copyShader);
            ShaderProgram verticalProgram = drawer.verticalBlurProgram = newProgram(vertexShader, verticalShader);
            int horizontalProgramId = (drawer.horizontalBlurProgram = newProgram(vertexShader, horizontalShader)).programId;
            drawer.hRadiusLoc = GLES20.glGetUniformLocation(horizontalProgramId, "radius");
            drawer.hWeightLoc = GLES20.glGetUniformLocation(horizontalProgramId, "weight");
            drawer.hOffsetLoc = GLES20.glGetUniformLocation(horizontalProgramId, "offset");
            drawer.hTexSizeLoc = GLES20.glGetUniformLocation(horizontalProgramId, "texSize");
            int verticalProgramId = verticalProgram.programId;
            drawer.vRadiusLoc = GLES20.glGetUniformLocation(verticalProgramId, "radius");
            drawer.vWeightLoc = GLES20.glGetUniformLocation(verticalProgramId, "weight");
            drawer.vOffsetLoc = GLES20.glGetUniformLocation(verticalProgramId, "offset");
            drawer.vTexSizeLoc = GLES20.glGetUniformLocation(verticalProgramId, "texSize");
            // Each framebuffer gets one RGBA texture with linear filtering and edge clamping. Pass
            // one renders into fboTextures[0], and pass two reads it and renders into
            // fboTextures[1]. Unbinding afterwards leaves the default framebuffer and no texture
            // bound.
            GLES20.glGenFramebuffers(2, frameBuffers, 0);
            GLES20.glGenTextures(2, fboTextures, 0);
            LogConcat.logAppendInt(new StringBuilder("mFrameBuffer = ").append(frameBuffers[0]).append("mFrameBuffer1 = ")
                    .append(frameBuffers[1]).append("mFboTexture0 =").append(fboTextures[0]).append("mFboTexture1="),
                    fboTextures[1], "GLVideoDepthDrawWithBlur");
            for (int index = 0; index < 2; index++) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboTextures[index]);
                if (drawer.isFoldDevice) {
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 1080, 1270, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                } else {
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, drawer.blurWidth, drawer.blurHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                }
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[index]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, fboTextures[index], 0);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            int blurHeight = drawer.blurHeight;
            int blurWidth = drawer.blurWidth;
            // Gaussian weights, then adjacent taps merged into one linear-filtered sample
            float blurRadius = 40;
            // Taps follow a Gaussian with sigma 0.4 * radius, and 2.5066283 is sqrt(2π). For
            // radius 40: sigma 16, normFactor 1/(16*2.5066283) ≈ 0.02493, expFactor 1/512.
            float radius = Math.max(blurRadius, 1.0F);
            int radiusInt = (int) radius;
            float radiusFloor = radiusInt;
            float radiusFraction = radius - radiusFloor;
            drawer.weights = new float[45];
            drawer.offsets = new float[45];
            float sigma = radius * 0.4F;
            float normFactor = 1.0F / (sigma * 2.5066283F);
            float expFactor = 1.0F / (sigma * 2.0F * sigma);
            float weightSum = 0.0F;
            // Index 0 is counted once and every other index twice, because the shaders apply each
            // weight on both sides of the center.
            for (int index = 0; index < radiusInt; index++) {
                drawer.weights[index] = (float) Math.exp(-(index * index) * expFactor) * normFactor;
                float weight = drawer.weights[index];
                weightSum = weight + (index != 0 ? weight : 0.0F) + weightSum;
            }
            // The tap at the full radius is scaled by the fractional part; radius 40 has fraction
            // 0, so weights[40] is 0. Dividing every tap by the two-sided total makes the kernel
            // sum to 1.
            drawer.weights[radiusInt] = (float) Math.exp(-(radiusInt * radiusInt) * expFactor) * normFactor * radiusFraction;
            float lastWeight = drawer.weights[radiusInt];
            float normalize = 1.0F / (lastWeight + (radiusInt != 0 ? lastWeight : 0.0F) + weightSum);
            for (int index = 0; index <= radiusInt; index++) {
                drawer.weights[index] *= normalize;
            }
            // Taps 2p-1 and 2p merge into one sample at their weighted mean, so one
            // linear-filtered read replaces two. For p = 1, weights ∝ 0.99805 and 0.99222 give
            // offset (0.99805 + 2*0.99222)/1.99027 ≈ 1.4985. The in-place merge works because
            // write index p stays below 2p+1, the lowest index still unread.
            int halfRadius = radiusInt / 2;
            // Count uploaded as the shader's radius: for radius 40 it is 20 + 2 = 22 (center, 19
            // merged pairs, tap 39 and tap 40), which fits the shaders' arrays of 30.
            int sampleCount = halfRadius + 2;
            drawer.offsets[0] = 0.0F;
            // Odd radius: pairs merge up to radius-1 and the radius tap follows. Even radius:
            // pairs stop at radius-2, tap radius-1 stays alone, and the radius tap follows it.
            // Radius 40 takes the even branch.
            if (radiusInt % 2 == 1) {
                int pair;
                for (pair = 1; pair <= halfRadius; pair++) {
                    int second = pair * 2;
                    float[] weights = drawer.weights;
                    int first = second - 1;
                    float firstWeight = weights[first];
                    float secondWeight = weights[second];
                    float pairWeight = firstWeight + secondWeight;
                    drawer.offsets[pair] = (second * secondWeight + first * firstWeight) / pairWeight;
                    weights[pair] = pairWeight;
                }
                float[] weights = drawer.weights;
                weights[pair] = weights[radiusInt];
                drawer.offsets[pair] = radiusFloor;
            } else {
                int lastPair = halfRadius - 1;
                int pair;
                for (pair = 1; pair <= lastPair; pair++) {
                    int second = pair * 2;
                    float[] weights = drawer.weights;
                    int first = second - 1;
                    float firstWeight = weights[first];
                    float secondWeight = weights[second];
                    float pairWeight = firstWeight + secondWeight;
                    drawer.offsets[pair] = (second * secondWeight + first * firstWeight) / pairWeight;
                    weights[pair] = pairWeight;
                }
                int oddIndex = pair * 2 - 1;
                float[] offsets = drawer.offsets;
                offsets[pair] = oddIndex;
                float[] weights = drawer.weights;
                weights[pair] = weights[oddIndex];
                int next = pair + 1;
                offsets[next] = radiusFloor;
                weights[next] = weights[radiusInt];
            }
            // Kernel uniforms are uploaded only here, while the draw paths set only matrices and
            // textures, so a different blur radius needs the drawer rebuilt.
            GLES20.glUseProgram(drawer.horizontalBlurProgram.programId);
            GLES20.glUniform1i(drawer.hRadiusLoc, sampleCount);
            GLES20.glUniform1fv(drawer.hWeightLoc, sampleCount, drawer.weights, 0);
            GLES20.glUniform1fv(drawer.hOffsetLoc, sampleCount, drawer.offsets, 0);
            int texSizeLoc = drawer.hTexSizeLoc;
            float blurWidthF = blurWidth;
            float blurHeightF = blurHeight;
            GLES20.glUniform2f(texSizeLoc, blurWidthF, blurHeightF);
            GLES20.glUseProgram(drawer.verticalBlurProgram.programId);
            GLES20.glUniform1i(drawer.vRadiusLoc, sampleCount);
            GLES20.glUniform1fv(drawer.vWeightLoc, sampleCount, drawer.weights, 0);
            GLES20.glUniform1fv(drawer.vOffsetLoc, sampleCount, drawer.offsets, 0);
            GLES20.glUniform2f(drawer.vTexSizeLoc, blurWidthF, blurHeightF);
            // Half field of view 22.5°, focal = 1/(2*tan 22.5°) ≈ 1.2071. Phones: aspect 1080/2520
            // ≈ 0.4286, eye distance 1260*1.2071 ≈ 1521, second perspective argument
            // (1.2071+0.5)*540*2.4 ≈ 2212. Fold: aspect ≈ 0.8504, eye distance ≈ 1533, argument ≈
            // 4425.
            MatrixStack blurMatrix = drawer.blurMatrix;
            float designWidth;
            int designHeight;
            if (drawer.isFoldDevice) {
                designWidth = 2160;
                designHeight = 2540;
            } else {
                designWidth = 1080;
                designHeight = 2520;
            }
            // designWidth is a float, so this is float division; int operands would give 0.
            float aspect = designWidth / designHeight;
            double halfFov = (float) (45.0F * 3.141592653589793 / 180.0) * 0.5F;
            float focal = (float) (1.0 / (Math.tan(halfFov) * 2.0));
            boolean foldLayout = drawer.isFoldDevice;
            double halfHeight;
            if (foldLayout) {
                halfHeight = 2540 * 0.5;
            } else {
                halfHeight = 2520 * 0.5;
            }
            double eyeDistance = halfHeight * focal;
            if (foldLayout) {
                blurMatrix.setPerspective(aspect, (focal + 0.5F) * (2160 * 0.5F) * 2.4F);
            } else {
                blurMatrix.setPerspective(aspect, (focal + 0.5F) * (1080 * 0.5F) * 2.4F);
            }
            drawer.blurMatrix.setEyeDistance((float) eyeDistance);
            blurMatrix.update();
            // The draw code binds blurVerticesVbo and screenVerticesVbo, which stay 0 until these
            // two calls create the quad buffers.
            drawer.initBlurVertices();
            drawer.initScreenVertices();
            blurRender = drawer;
            drawer.setScreenSize(surfaceWidth, surfaceHeight, isFoldDevice, isSmallScreen);

            // Blur drawer for the still end-frame image (2D texture)
            boolean secondaryFold = isFoldDevice;
            boolean secondarySmall = isSmallScreen;
            int secondaryWidth = surfaceWidth;
            int secondaryHeight = surfaceHeight;
            BlurImageDrawer secondaryDrawer = new BlurImageDrawer(0);
            secondaryDrawer.isFoldDevice = false;
            int[] secondaryFrameBuffers = new int[2];
            secondaryDrawer.frameBuffers = secondaryFrameBuffers;
            int[] secondaryFboTextures = new int[2];
            secondaryDrawer.fboTextures = secondaryFboTextures;
            secondaryDrawer.blurWidth = 540;
            secondaryDrawer.blurHeight = 1260;
            secondaryDrawer.screenWidth = 1080;
            secondaryDrawer.screenHeight = 2400;
            secondaryDrawer.scale = 1.0F;
            secondaryDrawer.designHeight = 2520;
            secondaryDrawer.foldDesignWidth = 2160;
            secondaryDrawer.foldDesignHeight = 2540;
            secondaryDrawer.screenVerticesVbo = 0;
            secondaryDrawer.blurVerticesVbo = 0;
            secondaryDrawer.blurMatrix = new MatrixStack();
            secondaryDrawer.screenMatrix = new MatrixStack();
            secondaryDrawer.renderer = this;
            secondaryDrawer.glUtil = getGL();
            secondaryDrawer.isFoldDevice = secondaryFold;
            secondaryDrawer.screenWidth = secondaryWidth;
            secondaryDrawer.screenHeight = secondaryHeight;
            if (secondaryFold) {
                secondaryDrawer.blurWidth = 1080;
                secondaryDrawer.blurHeight = 1270;
                float secondaryWidthF = secondaryWidth;
                secondaryDrawer.scale = secondaryWidthF / 1916;
                if (secondarySmall) {
                    secondaryDrawer.scale = secondaryWidthF / 1080;
                }
            } else {
                secondaryDrawer.scale = (float) secondaryWidth / 1080;
            }
            int secondaryVertexShader = compileShader(GLES20.GL_VERTEX_SHADER,
                    "attribute vec4 a_position;  \nattribute vec4 a_texCoord; \nuniform mat4 mMVPMatrix;  \nvarying vec2 v_texCoord;  \nvoid main() {  \n   gl_Position = mMVPMatrix*a_position;  \n   v_texCoord = a_texCoord.xy;   \n}  \n",
                    null);
            int secondaryCopyShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
                    "precision mediump float;\nvarying vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nvoid main() {\n    gl_FragColor = texture2D(s_TextureMap, v_texCoord);\n    //gl_FragColor = texture2D(s_TextureMap, vec2(v_texCoord.x, v_texCoord.y));\n}",
                    null);
            int secondaryVerticalShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
                    "precision mediump float;\nuniform sampler2D s_TextureMap;\nuniform int radius;\nuniform float offset[30];\nuniform float weight[30];\nuniform vec2 texSize;\nvarying vec2 v_texCoord;\nvoid main() {\n    vec4 color = vec4(1.0,1.0,1.0,1.0);\n    float offsetDelta = 1.0 / texSize.y;\n    color = texture2D(s_TextureMap, v_texCoord);\n    if(radius > 0){\n        color.rgba *= weight[0];\n    }\n    for(int i = 1; i < radius; i++){\n        color.rgba += texture2D(s_TextureMap, v_texCoord + vec2(0.0, offset[i] * offsetDelta)).rgba * weight[i];\n        color.rgba += texture2D(s_TextureMap, v_texCoord - vec2(0.0, offset[i] * offsetDelta)).rgba * weight[i];\n    }\n   gl_FragColor = color;\n}",
                    null);
            // In this variant a tap past the right edge (x plus offset above 1.0) adds the center
            // sample instead.
            int secondaryHorizontalShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
                    "precision mediump float;\nuniform sampler2D s_TextureMap;\nuniform int radius;\nuniform float offset[30];\nuniform float weight[30];\nuniform vec2 texSize;\nvarying vec2 v_texCoord;\nvoid main() {\nvec4 color = vec4(1.0,1.0,1.0,1.0);\n    float offsetDelta = 1.0 / texSize.x;\n    color = texture2D(s_TextureMap, v_texCoord);\n    if(radius > 0){\n        color.rgba *= weight[0];\n    }\n    for(int i = 1; i < radius; i++){\n        if((v_texCoord.x + offset[i] * offsetDelta) > 1.0){\n            color.rgba += texture2D(s_TextureMap, v_texCoord).rgba * weight[i];\n        }else {\n            color.rgba += texture2D(s_TextureMap, v_texCoord + vec2(offset[i] * offsetDelta, 0.0)).rgba * weight[i];\n        }\n        if((v_texCoord.x - offset[i] * offsetDelta) < 0.5){\n            color.rgba += texture2D(s_TextureMap, v_texCoord + vec2(offset[i] * offsetDelta, 0.0)).rgba * weight[i];\n        }else {\n            color.rgba += texture2D(s_TextureMap, v_texCoord - vec2(offset[i] * offsetDelta, 0.0)).rgba * weight[i];\n        }\n    }\ngl_FragColor = color;\n}",
                    null);
            secondaryDrawer.screenProgram = newProgram(secondaryVertexShader, secondaryCopyShader);
            ShaderProgram secondaryVerticalProgram = secondaryDrawer.verticalBlurProgram = newProgram(secondaryVertexShader, secondaryVerticalShader);
            int secondaryHorizontalId = (secondaryDrawer.horizontalBlurProgram = newProgram(secondaryVertexShader, secondaryHorizontalShader)).programId;
            secondaryDrawer.hRadiusLoc = GLES20.glGetUniformLocation(secondaryHorizontalId, "radius");
            secondaryDrawer.hWeightLoc = GLES20.glGetUniformLocation(secondaryHorizontalId, "weight");
            secondaryDrawer.hOffsetLoc = GLES20.glGetUniformLocation(secondaryHorizontalId, "offset");
            secondaryDrawer.hTexSizeLoc = GLES20.glGetUniformLocation(secondaryHorizontalId, "texSize");
            int secondaryVerticalId = secondaryVerticalProgram.programId;
            secondaryDrawer.vRadiusLoc = GLES20.glGetUniformLocation(secondaryVerticalId, "radius");
            secondaryDrawer.vWeightLoc = GLES20.glGetUniformLocation(secondaryVerticalId, "weight");
            secondaryDrawer.vOffsetLoc = GLES20.glGetUniformLocation(secondaryVerticalId, "offset");
            secondaryDrawer.vTexSizeLoc = GLES20.glGetUniformLocation(secondaryVerticalId, "texSize");
            GLES20.glGenFramebuffers(2, secondaryFrameBuffers, 0);
            GLES20.glGenTextures(2, secondaryFboTextures, 0);
            for (int index = 0; index < 2; index++) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondaryFboTextures[index]);
                if (secondaryDrawer.isFoldDevice) {
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 1080, 1270, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                } else {
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, secondaryDrawer.blurWidth, secondaryDrawer.blurHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                }
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, secondaryFrameBuffers[index]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, secondaryFboTextures[index], 0);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            int secondaryBlurHeight = secondaryDrawer.blurHeight;
            int secondaryBlurWidth = secondaryDrawer.blurWidth;
            // Same blurRadius of 40 as the video drawer, so both upload 22 samples with identical
            // weights and offsets.
            float secondaryRadius = Math.max(blurRadius, 1.0F);
            int secondaryRadiusInt = (int) secondaryRadius;
            float secondaryRadiusFloor = secondaryRadiusInt;
            float secondaryRadiusFraction = secondaryRadius - secondaryRadiusFloor;
            secondaryDrawer.weights = new float[45];
            secondaryDrawer.offsets = new float[45];
            float secondarySigma = secondaryRadius * 0.4F;
            float secondaryNormFactor = 1.0F / (2.5066283F * secondarySigma);
            float secondaryExpFactor = 1.0F / (2.0F * secondarySigma * secondarySigma);
            float secondaryWeightSum = 0.0F;
            for (int index = 0; index < secondaryRadiusInt; index++) {
                secondaryDrawer.weights[index] = (float) Math.exp(-(index * index) * secondaryExpFactor) * secondaryNormFactor;
                float weight = secondaryDrawer.weights[index];
                secondaryWeightSum += weight + (index != 0 ? weight : 0.0F);
            }
            secondaryDrawer.weights[secondaryRadiusInt] = (float) Math.exp(-(secondaryRadiusInt * secondaryRadiusInt) * secondaryExpFactor)
                    * secondaryNormFactor * secondaryRadiusFraction;
            float secondaryLastWeight = secondaryDrawer.weights[secondaryRadiusInt];
            float secondaryNormalize = 1.0F / (secondaryLastWeight + (secondaryRadiusInt != 0 ? secondaryLastWeight : 0.0F) + secondaryWeightSum);
            for (int index = 0; index <= secondaryRadiusInt; index++) {
                secondaryDrawer.weights[index] *= secondaryNormalize;
            }
            int secondaryHalfRadius = secondaryRadiusInt / 2;
            int secondarySampleCount = secondaryHalfRadius + 2;
            secondaryDrawer.offsets[0] = 0.0F;
            if (secondaryRadiusInt % 2 == 1) {
                int pair;
                for (pair = 1; pair <= secondaryHalfRadius; pair++) {
                    int second = pair * 2;
                    float[] weights = secondaryDrawer.weights;
                    int first = second - 1;
                    float firstWeight = weights[first];
                    float secondWeight = weights[second];
                    float pairWeight = firstWeight + secondWeight;
                    secondaryDrawer.offsets[pair] = (second * secondWeight + first * firstWeight) / pairWeight;
                    weights[pair] = pairWeight;
                }
                float[] weights = secondaryDrawer.weights;
                weights[pair] = weights[secondaryRadiusInt];
                secondaryDrawer.offsets[pair] = secondaryRadiusFloor;
            } else {
                secondaryHalfRadius--;
                int pair;
                for (pair = 1; pair <= secondaryHalfRadius; pair++) {
                    int second = pair * 2;
                    float[] weights = secondaryDrawer.weights;
                    int first = second - 1;
                    float firstWeight = weights[first];
                    float secondWeight = weights[second];
                    float pairWeight = firstWeight + secondWeight;
                    secondaryDrawer.offsets[pair] = (second * secondWeight + first * firstWeight) / pairWeight;
                    weights[pair] = pairWeight;
                }
                int oddIndex = pair * 2 - 1;
                float[] offsets = secondaryDrawer.offsets;
                offsets[pair] = oddIndex;
                float[] weights = secondaryDrawer.weights;
                weights[pair] = weights[oddIndex];
                pair++;
                offsets[pair] = secondaryRadiusFloor;
                weights[pair] = weights[secondaryRadiusInt];
            }
            GLES20.glUseProgram(secondaryDrawer.horizontalBlurProgram.programId);
            GLES20.glUniform1i(secondaryDrawer.hRadiusLoc, secondarySampleCount);
            GLES20.glUniform1fv(secondaryDrawer.hWeightLoc, secondarySampleCount, secondaryDrawer.weights, 0);
            GLES20.glUniform1fv(secondaryDrawer.hOffsetLoc, secondarySampleCount, secondaryDrawer.offsets, 0);
            int secondaryTexSizeLoc = secondaryDrawer.hTexSizeLoc;
            float secondaryBlurWidthF = secondaryBlurWidth;
            float secondaryBlurHeightF = secondaryBlurHeight;
            GLES20.glUniform2f(secondaryTexSizeLoc, secondaryBlurWidthF, secondaryBlurHeightF);
            GLES20.glUseProgram(secondaryDrawer.verticalBlurProgram.programId);
            GLES20.glUniform1i(secondaryDrawer.vRadiusLoc, secondarySampleCount);
            GLES20.glUniform1fv(secondaryDrawer.vWeightLoc, secondarySampleCount, secondaryDrawer.weights, 0);
            GLES20.glUniform1fv(secondaryDrawer.vOffsetLoc, secondarySampleCount, secondaryDrawer.offsets, 0);
            GLES20.glUniform2f(secondaryDrawer.vTexSizeLoc, secondaryBlurWidthF, secondaryBlurHeightF);
            MatrixStack secondaryBlurMatrix = secondaryDrawer.blurMatrix;
            float secondaryAspect;
            if (secondaryDrawer.isFoldDevice) {
                secondaryAspect = (float) 2160 / 2540;
            } else {
                secondaryAspect = (float) 1080 / 2520;
            }
            float secondaryFocal = (float) (1.0 / (Math.tan(halfFov) * 2.0));
            boolean secondaryFoldLayout = secondaryDrawer.isFoldDevice;
            double secondaryEyeDistance = (secondaryFoldLayout ? 2540 : 2520) * 0.5 * secondaryFocal;
            if (secondaryFoldLayout) {
                secondaryBlurMatrix.setPerspective(secondaryAspect, (secondaryFocal + 0.5F) * (2160 * 0.5F) * 2.4F);
            } else {
                secondaryBlurMatrix.setPerspective(secondaryAspect, (secondaryFocal + 0.5F) * (1080 * 0.5F) * 2.4F);
            }
            secondaryDrawer.blurMatrix.setEyeDistance((float) secondaryEyeDistance);
            secondaryBlurMatrix.update();
            secondaryDrawer.initBlurVertices();
            secondaryDrawer.initScreenVertices();
            blurRenderSecondary = secondaryDrawer;
            secondaryDrawer.setScreenSize(surfaceWidth, surfaceHeight, isFoldDevice, isSmallScreen);
        }
        // The player decodes into the depth image created above. The still views use height 2540
        // on fold devices and 2520 otherwise.
        videoPlayer.videoImage = depthRenderer;
        if (isFoldDevice) {
            firstFrameView = new ImgRenderObj(LightShadowRender.this, resourceInfo.code, (String) resourceInfo.data + firstFrameFilePath, 2540);
            endFrameView = new ImgRenderObj(LightShadowRender.this, resourceInfo.code, (String) resourceInfo.data + endFrameFilePath, 2540);
        } else {
            firstFrameView = new ImgRenderObj(LightShadowRender.this, resourceInfo.code, (String) resourceInfo.data + firstFrameFilePath, 2520);
            endFrameView = new ImgRenderObj(LightShadowRender.this, resourceInfo.code, (String) resourceInfo.data + endFrameFilePath, 2520);
        }
        // Preview calls onRenderReady. A locked boot clears isBootUpStart, calls
        // showFgAndBgSurface when deep is opened and seeks the animator to its end, so later still
        // draws can show the first frame again.
        if (mWallpaperState.isPreview) {
            onRenderReady();
        } else if (isBootUpStart) {
            isBootUpStart = false;
            if (isDeepOpened) {
                showFgAndBgSurface();
            }
            animator.seekToEnd(new AnimFinishCallback(14));
        }
    }

    @Override
    public final void glSurfaceDraw(int value) {
        // Called once per surface type: type 1 always, the others only when deep is opened. It
        // takes the next frame index under a lock on this, then inside push/pop either forwards
        // the index to the animator and draws the frame, or draws a still on the first draw after
        // a reset. A failing updateFrame skips everything, including push and pop.
        long startTime = SystemClock.elapsedRealtime();

        if (!isDeepOpened && value != 1) {
            com.bumptech.glide.e_2.logWarn(TAG, "glSurfaceDraw: surfaceType:" + value);
            return;
        }
        super.glSurfaceDraw(value);
        int frameIndex;
        synchronized (this) {
            try {
                frameIndex = videoPlayer.updateFrame();
            } catch (Exception e) {
                com.bumptech.glide.e_2.logError(TAG, "glSurfaceDraw: " + e);
                return;
            }
        }
        StringBuilder builder = androidx.exifinterface.media.a_2.buildWithIntPair(frameIndex, value, "glSurfaceDraw frameIndex:",
                ", surfaceType:", ", mIsFirstFrameDraw:").append(isFirstFrameDraw).append(", RenderInterval:");
        com.bumptech.glide.e_2.logDebug(TAG, LogConcat.appendDiff(startTime, lastFrameTime, builder));

        // Only type-1 draws record the time, so the logged interval measures the main surface.
        if (value == 1) {
            lastFrameTime = startTime;
        }

        push();

        // deviceType 2 enlarges the matrix by 6 percent on both axes for this push, which affects
        // the depth path and the still images.
        if (mWallpaperState.deviceType == 2) {
            mMatrixManager.scale(1.06f, 1.06f);
        }

        // The video branch needs a prior still draw and a valid index. In preview, index 0 goes to
        // the still branch once more. The index is posted to the animator on the main thread, so
        // animation progress follows the decoded frames.
        if (isFirstFrameDraw && frameIndex >= 0 && (!mWallpaperState.isPreview || frameIndex != 0)) {
            WallpaperHolder stateAnimator = animator;
            ((Handler) stateAnimator.listener).post(new FrameIndexTask(frameIndex, 5, stateAnimator));

            // Blur applies when blur is on and the wallpaper is unlocked, fingerprint-unlocking,
            // running LOCK_HOME, or screen-off with isEndFrameDraw set. In full AOD with
            // keyguardToAodState 1 it never applies.
            if (isBlurOpen && (isUnlock || isFingerprintUnlocking || ((AnimationTask) animator.state instanceof Lock2HomeAnimation)
                    || (!isScreenOn && isEndFrameDraw))
                    && (!isFullAod || keyguardToAodState != 1)) {
                // Three passes: horizontal blur of the external texture into framebuffer 0 at blur
                // size, vertical blur of that into framebuffer 1, then a copy of framebuffer 1 to
                // the default framebuffer at screen size, which is cleared before the copy.
                BlurImageDrawer drawer = blurRender;
                GLImage image = depthRenderer;
                float[] transformMatrix = videoPlayer.transformMatrix;
                GLImageRenderer renderer = drawer.renderer;
                com.bumptech.glide.e_2.logDebug("GLVideoDepthDrawWithBlur", "renderFrameWithBlur");
                int[] frameBuffers = drawer.frameBuffers;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
                int blurWidth = drawer.blurWidth;
                GLES20.glViewport(0, 0, blurWidth, drawer.blurHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                ShaderProgram horizontalProgram = drawer.horizontalBlurProgram;
                if (horizontalProgram != null) {
                    horizontalProgram.use();
                    image.setup();
                    GLES20.glUniformMatrix4fv(horizontalProgram.getUniformLocation("mMVPMatrix"), 1, false, drawer.blurMatrix.getMvpMatrix(), 0);
                    GLES20.glUniformMatrix4fv(horizontalProgram.getUniformLocation("uTexMatrix"), 1, false, transformMatrix, 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, image.textureId);
                    GLES20.glUniform1i(horizontalProgram.getUniformLocation("s_TextureMap"), 0);
                    int positionLoc = horizontalProgram.getAttributeLocation("a_position");
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawer.blurVerticesVbo);
                    GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(positionLoc);
                    int texCoordLoc = horizontalProgram.getAttributeLocation("a_texCoord");
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
                    GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(texCoordLoc);
                    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                }
                com.bumptech.glide.e_2.logDebug("GLVideoDepthDrawWithBlur", "renderFrameWithBlur");
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[1]);
                GLES20.glViewport(0, 0, blurWidth, drawer.blurHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                com.bumptech.glide.e_2.logDebug("GLVideoDepthDrawWithBlur", "renderFrameV");
                ShaderProgram verticalProgram = drawer.verticalBlurProgram;
                if (verticalProgram != null) {
                    verticalProgram.use();
                    GLES20.glUniformMatrix4fv(verticalProgram.getUniformLocation("mMVPMatrix"), 1, false, drawer.blurMatrix.getMvpMatrix(), 0);
                    GLES20.glUniformMatrix4fv(verticalProgram.getUniformLocation("uTexMatrix"), 1, false, transformMatrix, 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, drawer.fboTextures[0]);
                    GLES20.glUniform1i(verticalProgram.getUniformLocation("s_TextureMap"), 0);
                    int positionLoc = verticalProgram.getAttributeLocation("a_position");
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawer.blurVerticesVbo);
                    GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(positionLoc);
                    int texCoordLoc = verticalProgram.getAttributeLocation("a_texCoord");
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
                    GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(texCoordLoc);
                    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                }
                ShaderProgram screenProgram = drawer.screenProgram;
                if (screenProgram != null) {
                    com.bumptech.glide.e_2.logDebug("GLVideoDepthDrawWithBlur", "renderFrameScreen");
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    GLES20.glViewport(0, 0, drawer.screenWidth, drawer.screenHeight);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    screenProgram.use();
                    GLES20.glUniformMatrix4fv(screenProgram.getUniformLocation("mMVPMatrix"), 1, false, drawer.screenMatrix.getMvpMatrix(), 0);
                    GLES20.glUniformMatrix4fv(screenProgram.getUniformLocation("uTexMatrix"), 1, false, transformMatrix, 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, drawer.fboTextures[1]);
                    GLES20.glUniform1i(screenProgram.getUniformLocation("s_TextureMap"), 0);
                    int positionLoc = screenProgram.getAttributeLocation("a_position");
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawer.screenVerticesVbo);
                    GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(positionLoc);
                    int texCoordLoc = screenProgram.getAttributeLocation("a_texCoord");
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
                    GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(texCoordLoc);
                    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                }
            } else {
                // Depth path: draws the video quad with the depth program. It passes the surface
                // type plus the horizontal scale and offset from the transform matrix (elements 0
                // and 12), which shift the shader's color sample.
                ResourceHolder depthDrawer = LightShadowRender.this.depthDrawer;
                GLImage depthRenderer = LightShadowRender.this.depthRenderer;
                float[] transformMatrix = videoPlayer.transformMatrix;
                GLImageRenderer glRoot = (LightShadowRender) depthDrawer.second;
                androidx.exifinterface.media.a_2.appendFloatAndLogInfo(new StringBuilder("doDrawImage xOffset:").append(transformMatrix[12])
                        .append(", xScale:"), transformMatrix[0], "GLVideoDepthDraw");

                ShaderProgram shaderProgram = (ShaderProgram) depthDrawer.first;

                if (shaderProgram != null) {
                    shaderProgram.use();
                    depthRenderer.setup();
                    // The MVP comes from the renderer's matrix manager, so push, the 1.06 scale
                    // and pop apply here. The blur passes instead use the drawer's own matrices.
                    GLES20.glUniformMatrix4fv(shaderProgram.getUniformLocation("mMVPMatrix"), 1, false, glRoot.getMatrixManager().getMvpMatrix(), 0);
                    GLES20.glUniform1i(shaderProgram.getUniformLocation("surfaceType"), value);
                    GLES20.glUniform1f(shaderProgram.getUniformLocation("xOffset"), transformMatrix[12]);
                    GLES20.glUniform1f(shaderProgram.getUniformLocation("xScale"), transformMatrix[0]);
                    GLES20.glUniformMatrix4fv(shaderProgram.getUniformLocation("uTexMatrix"), 1, false, transformMatrix, 0);
                    int loc = shaderProgram.getUniformLocation("s_TextureMap");
                    depthRenderer.bindTexture();
                    GLES20.glUniform1i(loc, 0);
                    int loc2 = shaderProgram.getAttributeLocation("a_position");
                    int bufferId = depthRenderer.bufferId;
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
                    GLES20.glVertexAttribPointer(loc2, 3, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(loc2);
                    int loc3 = shaderProgram.getAttributeLocation("a_texCoord");
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glRoot.getTextureVBO());
                    GLES20.glVertexAttribPointer(loc3, 2, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(loc3);
                    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glRoot.getIndicesEBO());
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                }
            }

            // The last index (269 with the 270-frame fallback) marks the end frame as shown. On
            // phones without blur and while unlocked, the end-frame image is also drawn and a
            // RenderStateTask is posted.
            if (frameIndex == videoPlayer.frameCount - 1) {
                com.bumptech.glide.e_2.logDebug(TAG, "mIsNeedDrawFoldEndFrame1");
                isNeedDrawEndFrame = true;
                if (DeviceUtils.isPhoneDevice() && !isBlurOpen && isUnlock) {
                    ImgRenderObj endFrame = endFrameView;
                    if (endFrame != null) {
                        endFrame.draw();
                    }
                    com.bumptech.glide.e_2.logDebug(TAG, "[drawDeskFrameImg] draw end frame");
                    mainHandler.post(new RenderStateTask(LightShadowRender.this, "EndDeskFrameDraw", 1));
                }
            }
        } else {
            // First draw after a reset: setting the flag sends the next draw to the video branch.
            // Types 2 and 3 are cleared to transparent after the still draw, so those surfaces
            // show nothing this frame.
            isFirstFrameDraw = true;
            drawFirstFrame();
            if (value == 2 || value == 3) {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        }
        pop();
    }

    @Override
    public final boolean supportTimeDepth() {
        // Phones and flip devices check the main lock key; fold devices return true if either
        // screen has deep opened; any other device returns false.
        if (!DeviceUtils.isPhoneDevice() && !DeviceUtils.isFlipDevice()) {
            if (!DeviceUtils.isFoldDevice()) {
                return false;
            }
            return isDeepOpen(true, false) || isDeepOpen(true, true);
        }
        return isDeepOpen(false, false);
    }

    public final void clearPendingRender() {
        // Runs before every state change that starts a new draw. Besides the frame listener, it
        // drops every mainHandler post, including delayed first-frame draws and queued
        // RenderStateTasks.
        videoPlayer.firstFrameListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public final void postDelayedDraw(String stage) {
        // stage names the caller inside the RenderStateTask, which runs one second later with tag
        // 0.
        mainHandler.postDelayed(new RenderStateTask(LightShadowRender.this, stage, 0), 1000L);
    }

    /**
     * Events 1014, 1018 and 1024 read the bundle without a null check, and 1025 and 1027 read
     * args[0], so those events must carry them.
     */
    @Override
    public void onHandleInteractionEvent(int event, Bundle bundle, Object payload, int... args) {
        // The parent handles the event first. Then 1014 resizes, 1027 sets full AOD, 1030 handles
        // night-mode behavior, 1032 runs handleFingerprintUnlock(2), 1038 may show the depth
        // surfaces, 1024 handles fold state and 1025 keyguard/AOD state. The switch covers the
        // rest; 1007 and 1021 fall through to the unlock block, and unknown events are logged.
        super.onHandleInteractionEvent(event, bundle, payload, args);
        LogConcat.logWithInt(event, "[onHandleInteractionEvent] event ->", TAG);
        if (event == 1014) {
            onSurfaceChanged((SurfaceHolder) payload, bundle.getInt("format", 0), bundle.getInt("width", 0),
                    bundle.getInt("height", 0));
            return;
        }
        if (event == 1027) {
            // Only args[0] == 3 means full AOD; any other value turns it off.
            isFullAod = args[0] == 3;
            return;
        }
        if (event != 1030) {
            if (event != 1032) {
                if (event != 1038) {
                    if (event == 1024) {
                        // State 0 selects the small screen. Deep state is re-read for a fold
                        // device with that screen, surfaces are shown or paused to match, and
                        // handleRenderMsg(1006) redraws through resetAfterFoldChange.
                        isSmallScreen = bundle.getInt("state", 0) == 0;
                        isDeepOpened = isDeepOpen(true, isSmallScreen);
                        if (isDeepOpened) {
                            showFgAndBgSurface();
                        } else {
                            pauseDepthSurface();
                        }
                        handleRenderMsg(1006, "foldStatusChange");
                        return;
                    }
                    if (event == 1025) {
                        keyguardToAodState = args[0];
                        LogConcat.logAppendInt(new StringBuilder("MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED mKeyguardToAodState :"),
                                keyguardToAodState, TAG);
                        // Outside full AOD, states 5 and 6 only clear the screen and unlock flags,
                        // with no animation, and other states change nothing.
                        if (!isFullAod) {
                            int iValue = keyguardToAodState;
                            if (iValue == 5 || iValue == 6) {
                                isScreenOn = false;
                                isUnlock = false;
                                return;
                            }
                            return;
                        }
                        // Full AOD: state 5 marks the screen off. States 1, 3 and 6 call
                        // onScreenOff unless LOCK_AOD is running, after forcing isScreenOn true,
                        // because onScreenOff returns early in full AOD when it is false. States
                        // 4, 7 and 2 call onScreenOn.
                        int state = args[0];
                        if (state == 5) {
                            isScreenOn = false;
                            return;
                        } else if (state == 1 || state == 3 || state == 6) {
                            if (((AnimationTask) animator.state instanceof Lock2AodAnimation)) {
                                return;
                            }
                            isScreenOn = true;
                            onScreenOff();
                            return;
                        } else if (state == 4 || state == 7 || state == 2) {
                            onScreenOn();
                            return;
                        } else {
                            return;
                        }
                    }
                    switch (event) {
                        case 1001:
                            if (isFullAod) {
                                return;
                            }
                            // On fold devices, clearing isPendingUnlock comes first; a queued
                            // message 0 is then removed and onScreenOn skipped, because
                            // onScreenOff never ran and the flags still say on.
                            if (isFoldDevice) {
                                isPendingUnlock = false;
                                if (interactionHandler.hasMessages(0)) {
                                    interactionHandler.removeCallbacksAndMessages(null);
                                    return;
                                }
                                onScreenOn();
                                return;
                            }
                            onScreenOn();
                            return;
                        case 1002:
                            if (isFullAod) {
                                return;
                            }
                            // If event 1020 left an unlock pending, the screen goes off at once;
                            // otherwise the off is queued as message 0. The pending flag is
                            // cleared either way.
                            if (isFoldDevice) {
                                if (isPendingUnlock) {
                                    onScreenOff();
                                } else {
                                    // screen-off is deferred so a quick screen-on can cancel it
                                    interactionHandler.sendMessageDelayed(interactionHandler.obtainMessage(0), 400L);
                                }
                                isPendingUnlock = false;
                                return;
                            }
                            onScreenOff();
                            return;
                        case 1003:
                            onVisibilityChanged(true);
                            return;
                        case 1004:
                            onVisibilityChanged(false);
                            return;
                        // 1005 and 1006 call handleFingerprintUnlock with type 1 and type 2.
                        case 1005:
                            handleFingerprintUnlock(1);
                            return;
                        case 1006:
                            handleFingerprintUnlock(2);
                            return;
                        case 1007:
                            break;
                        default:
                            switch (event) {
                                // Only while the screen is on: a LightShadow wallpaper on the
                                // nightMode gear swaps assets and plays the end frame when the
                                // mode differs, and an unlocked, prepared player plays the end
                                // frame. That can call playEndFrame twice. isSmallScreen is
                                // refreshed in every case.
                                case 1018: {
                                    boolean zIsNightMode = bundle.getBoolean("isNightMode");
                                    LogConcat.logWithBool("[onHandleInteractionEvent] MSG_INTERACTION_CONFIGURATION_CHANGE ",
                                            TAG, zIsNightMode);
                                    if (isScreenOn) {
                                        String type = wallpaperType;
                                        if ("LightShadow".equals(type) && "nightMode".equals(gearType)) {
                                            if (isNightMode != zIsNightMode) {
                                                onNightModeChanged(zIsNightMode);
                                                playEndFrame();
                                            }
                                        }
                                        if (isUnlock && videoPlayer.isPrepared) {
                                            playEndFrame();
                                        }
                                    }
                                    isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(mContext.context);
                                    return;
                                }
                                case 1019:
                                    // Like 1001, except isPendingUnlock is cleared first even in
                                    // full AOD.
                                    isPendingUnlock = false;
                                    if (!isFullAod) {
                                        if (!isFoldDevice) {
                                            onScreenOn();
                                            return;
                                        }
                                        isPendingUnlock = false;
                                        if (interactionHandler.hasMessages(0)) {
                                            interactionHandler.removeCallbacksAndMessages(null);
                                            return;
                                        } else {
                                            onScreenOn();
                                            return;
                                        }
                                    }
                                    return;
                                case 1020:
                                    // Marks an unlock as pending. Outside full AOD it also clears
                                    // the screen and unlock flags, chooses the first frame, stops
                                    // every animation and resets the player, without requesting a
                                    // draw.
                                    isPendingUnlock = true;
                                    if (!isFullAod) {
                                        isScreenOn = false;
                                        isUnlock = false;
                                        isEndFrameDraw = true;
                                        animator.stopAll();
                                        com.bumptech.glide.e_2.logDebug(TAG, "mAnimator.reset()");
                                        videoPlayer.reset();
                                        return;
                                    }
                                    return;
                                case 1021:
                                    break;
                                default:
                                    com.bumptech.glide.e_2.logWarn(TAG, "[onHandleInteractionEvent] event ->" + event);
                                    return;
                            }
                            break;
                    }
                    // Unlock block for events 1007 and 1021; it acts only while isUnlock is false.
                    // It marks unlocked, calls pauseDepthSurface when deep is opened, drops posts
                    // and resumes. A screen that was off turns on and plays AOD_LOCK via 1001;
                    // otherwise it plays LOCK_HOME via 1002.
                    LogConcat.logAppendBool(new StringBuilder("doUnLock mIsUnlock:"), isUnlock, TAG);
                    if (!isUnlock) {
                        if (!mWallpaperState.isPreview) {
                            com.torviria.core.utils.f_2.reportVBoost(true);
                        }
                        isUnlock = true;
                        if (isDeepOpened) {
                            pauseDepthSurface();
                        }
                        clearPendingRender();
                        resume();
                        if (!isScreenOn) {
                            isScreenOn = true;
                            handleRenderMsg(1001, "doUnLock");
                            return;
                        }
                        handleRenderMsg(1002, "doUnLock");
                    }
                } else if (isDeepOpened) {
                    // 1038 calls showFgAndBgSurface only when deep is opened.
                    showFgAndBgSurface();
                    return;
                } else {
                    return;
                }
            } else {
                handleFingerprintUnlock(2);
                return;
            }
        } else if (bundle != null && nightModeConfig != null) {
            // Needs both a bundle and a night-mode controller. A missing key gives -2, which
            // counts as light, and only 1 counts as night. In full AOD with keyguardToAodState 1,
            // the first frame is replayed.
            gearValue = bundle.getInt("nightMode", -2);
            nightModeConfig.onBehaviorChange(gearValue, "nightMode");
            LogConcat.logAppendInt(new StringBuilder("MSG_INTERACTION_NIGHT_MODE_BEHAVIOR_CHANGE mGearValue = "), gearValue, TAG);
            onNightModeChanged(gearValue == 1);
            LogConcat.logAppendInt(new StringBuilder("MSG_INTERACTION_NIGHT_MODE_BEHAVIOR_CHANGE mEndFrameFilePath = ")
                    .append(endFrameFilePath).append(", mIsFullAod = ").append(isFullAod)
                    .append(", mKeyguardToAodState = "), keyguardToAodState, TAG);
            if (isFullAod && keyguardToAodState == 1) {
                playFirstFrame();
            }
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // On fold devices every surface change redraws through resetAfterFoldChange. Event 1014
        // forwards here with format, width and height from the bundle, each 0 when missing.
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        androidx.exifinterface.media.a_2.logIntPairDebug(width, height, "onSurfaceChanged width = ", ",height = ", TAG);
        if (isFoldDevice) {
            resetAfterFoldChange();
        }
    }

    @Override
    public final void onSurfaceCreate(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreate(surfaceHolder);

        // Fold-device previews keep the default frame rate.
        if (isFoldDevice && mWallpaperState.isPreview) {
            return;
        }

        try {
            // Asks for 60 fps with compatibility 1, Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE.
            // A failure is logged and surface creation continues.
            surfaceHolder.getSurface().setFrameRate(60.0f, 1);
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable(TAG, "error:", e);
        }
    }

    @Override
    public final void onSurfaceDestroy(SurfaceHolder surfaceHolder) {
        // The flag is cleared before the parent tears the surface down.
        isSurfaceValid = false;
        super.onSurfaceDestroy(surfaceHolder);
    }

    /**
     * Swaps light and dark in all three paths with replaceAll (the patterns contain no regex
     * characters), e.g. content/light.mp4 becomes content/dark.mp4, and points the player at the
     * new video. firstFrameView and endFrameView keep the paths they were built with until
     * glSurfaceCreate runs again. Passing the current mode leaves the paths unchanged.
     */
    public final void onNightModeChanged(boolean nightMode) {
        LogConcat.logWithBool("doNightModeChanged: isNightMode = ", TAG, nightMode);
        if (nightMode) {
            videoFilePath = videoFilePath.replaceAll("light", "dark");
            videoPlayer.videoPath = (String) resourceInfo.data + videoFilePath;
            firstFrameFilePath = firstFrameFilePath.replaceAll("light", "dark");
            endFrameFilePath = endFrameFilePath.replaceAll("light", "dark");
        } else {
            videoFilePath = videoFilePath.replaceAll("dark", "light");
            videoPlayer.videoPath = (String) resourceInfo.data + videoFilePath;
            firstFrameFilePath = firstFrameFilePath.replaceAll("dark", "light");
            endFrameFilePath = endFrameFilePath.replaceAll("dark", "light");
        }
        isNightMode = nightMode;
        androidx.exifinterface.media.a_2.appendStringAndLogDebug(new StringBuilder("doNightModeChanged: mVideoFilePath = "), videoFilePath, TAG);
    }

    /**
     * Draws one still: the end frame when isEndFrameDraw is false and endFrameView exists,
     * otherwise the first frame unless a locked boot is pending. The end frame is blurred through
     * blurRenderSecondary during an unlock with blur on, else drawn with per-device offsets, and a
     * RenderStateTask follows. After a first frame, a task is posted only when the screen is off.
     */
    public void drawFirstFrame() {
        String productModel = DeviceUtils.getProductModel();
        LogConcat.logAppendBool(new StringBuilder("[drawFirstFrameImg] mIsEndFrameDraw = ").append(isEndFrameDraw)
                .append(", mIsBootUpStart = "), isBootUpStart, TAG);
        if (!isEndFrameDraw && endFrameView != null) {
            isNeedDrawEndFrame = true;
            if (isBlurOpen && (isUnlock || isFingerprintUnlocking)) {
                BlurImageDrawer drawer = blurRenderSecondary;
                // With a null secondary drawer this branch draws nothing, and the RenderStateTask
                // below is still posted.
                if (drawer != null) {
                    com.vivo.livewallpaper.sdk.r2d.image.GLImage image = endFrameView.image;
                    int[] fboTextures = drawer.fboTextures;
                    MatrixStack blurMatrix = drawer.blurMatrix;
                    ShaderProgram horizontalProgram = drawer.horizontalBlurProgram;
                    com.bumptech.glide.e_2.logDebug("GLImageDrawWithBlur", "doDrawImage");
                    GLImageRenderer renderer = drawer.renderer;
                    int[] frameBuffers = drawer.frameBuffers;
                    // Same three passes as the video blur, but the source is the image's 2D
                    // texture and no texture matrix is set, matching the secondary shaders.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
                    int blurWidth = drawer.blurWidth;
                    int blurHeight = drawer.blurHeight;
                    GLES20.glViewport(0, 0, blurWidth, blurHeight);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    if (horizontalProgram != null) {
                        horizontalProgram.use();
                        image.bind();
                        GLES20.glUniformMatrix4fv(horizontalProgram.getUniformLocation("mMVPMatrix"), 1, false, blurMatrix.getMvpMatrix(), 0);
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, image.getTexture().id);
                        GLES20.glUniform1i(horizontalProgram.getUniformLocation("s_TextureMap"), 0);
                        int positionLoc = horizontalProgram.getAttributeLocation("a_position");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawer.blurVerticesVbo);
                        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(positionLoc);
                        int texCoordLoc = horizontalProgram.getAttributeLocation("a_texCoord");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
                        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(texCoordLoc);
                        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                    }
                    com.bumptech.glide.e_2.logDebug("GLImageDrawWithBlur", "renderFrameWithBlur");
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[1]);
                    GLES20.glViewport(0, 0, blurWidth, blurHeight);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    com.bumptech.glide.e_2.logDebug("GLImageDrawWithBlur", "renderFrameV");
                    ShaderProgram verticalProgram = drawer.verticalBlurProgram;
                    if (verticalProgram != null) {
                        verticalProgram.use();
                        GLES20.glUniformMatrix4fv(verticalProgram.getUniformLocation("mMVPMatrix"), 1, false, blurMatrix.getMvpMatrix(), 0);
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboTextures[0]);
                        GLES20.glUniform1i(verticalProgram.getUniformLocation("s_TextureMap"), 0);
                        int positionLoc = verticalProgram.getAttributeLocation("a_position");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawer.blurVerticesVbo);
                        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(positionLoc);
                        int texCoordLoc = verticalProgram.getAttributeLocation("a_texCoord");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
                        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(texCoordLoc);
                        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                    }
                    ShaderProgram screenProgram = drawer.screenProgram;
                    if (screenProgram != null) {
                        com.bumptech.glide.e_2.logDebug("GLImageDrawWithBlur",
                                "renderFrameScreen mWidth = " + drawer.screenWidth + " mHeight = " + drawer.screenHeight);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        GLES20.glViewport(0, 0, drawer.screenWidth, drawer.screenHeight);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        screenProgram.use();
                        GLES20.glUniformMatrix4fv(screenProgram.getUniformLocation("mMVPMatrix"), 1, false, drawer.screenMatrix.getMvpMatrix(), 0);
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboTextures[1]);
                        GLES20.glUniform1i(screenProgram.getUniformLocation("s_TextureMap"), 0);
                        int positionLoc = screenProgram.getAttributeLocation("a_position");
                        LogConcat.logAppendInt(new StringBuilder("mVerticesVboId =").append(drawer.screenVerticesVbo)
                                .append("mBlurVerticesVboId = "), drawer.blurVerticesVbo, "GLImageDrawWithBlur");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawer.screenVerticesVbo);
                        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(positionLoc);
                        int texCoordLoc = screenProgram.getAttributeLocation("a_texCoord");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
                        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(texCoordLoc);
                        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                    }
                }
            } else if (DeviceUtils.isFlipDevice() && "LightShadow".equals(wallpaperType)) {
                endFrameView.drawAt(getMatrixManager(), -15.0f, 10.0f);
            } else if (productModel.contains("PD2545")) {
                if ("LightShadow".equals(wallpaperType)) {
                    endFrameView.drawAt(getMatrixManager(), 0.0f, isSmallScreen ? -44.0f : 3.0f);
                } else {
                    endFrameView.drawAt(getMatrixManager(), -3.0f, 52.0f);
                }
            } else {
                endFrameView.draw();
            }
            com.bumptech.glide.e_2.logDebug(TAG, "[drawFirstFrameImg] draw end frame");
            mainHandler.post(new RenderStateTask(LightShadowRender.this, "EndFrameDraw", 1));
            return;
        }
        // While a locked boot is pending, no first frame is drawn; glSurfaceCreate clears the flag
        // when it seeks the animator to its end.
        if (isBootUpStart) {
            return;
        }
        if (DeviceUtils.isFlipDevice() && "LightShadow".equals(wallpaperType)) {
            firstFrameView.drawAt(getMatrixManager(), -15.0f, 10.0f);
        } else if (productModel.contains("PD2545")) {
            if ("LightShadow".equals(wallpaperType)) {
                firstFrameView.drawAt(getMatrixManager(), 0.0f, isSmallScreen ? -44.0f : 3.0f);
            } else {
                firstFrameView.drawAt(getMatrixManager(), -3.0f, 52.0f);
            }
        } else {
            firstFrameView.draw();
        }
        com.bumptech.glide.e_2.logDebug(TAG, "[drawFirstFrameImg] draw first frame");
        // With the screen on, nothing is posted after the first-frame still.
        if (isScreenOn) {
            return;
        }
        mainHandler.post(new RenderStateTask(LightShadowRender.this, "ScreenOff_FirstFrameDraw", 1));
    }

    public final void handleRenderMsg(int msg, String from) {
        // Maps messages to animations: 1001 AOD_LOCK with StageTask 1, 1002 LOCK_HOME with
        // StageTask 2, 1003 AOD_LOCK with StageTask 3, 1004 HOME_AOD and 1005 LOCK_AOD with
        // DelayedStartTask 0 and 1, and 1006 resetAfterFoldChange. Other values do nothing. from
        // is logged and passed to each StageTask.
        com.bumptech.glide.e_2.logDebug(TAG, "[handleRenderMsg] msg=" + msg + ", from = " + from);
        if (msg != 1001) {
            if (msg != 1002) {
                if (msg == 1003) {
                    animator.switchAnimation(AnimationType.AOD_LOCK, new StageTask(LightShadowRender.this, from, 3));
                    return;
                }
                if (msg == 1004) {
                    animator.switchAnimation(AnimationType.HOME_AOD, new DelayedStartTask(LightShadowRender.this, 0));
                    return;
                } else if (msg == 1005) {
                    animator.switchAnimation(AnimationType.LOCK_AOD, new DelayedStartTask(LightShadowRender.this, 1));
                    return;
                } else {
                    if (msg == 1006) {
                        resetAfterFoldChange();
                        return;
                    }
                    return;
                }
            }
            animator.switchAnimation(AnimationType.LOCK_HOME, new StageTask(LightShadowRender.this, from, 2));
            return;
        }
        animator.switchAnimation(AnimationType.AOD_LOCK, new StageTask(LightShadowRender.this, from, 1));
    }

    /**
     * True only when the wallpaper is applied for the chosen lock key and that Secure setting
     * holds JSON whose isDeepOpened member is 0. The secondary lock key is used for a folded small
     * screen and the main key otherwise. For example, {"isDeepOpened":0} gives true, while 1, a
     * missing or empty setting, a missing member or a parse failure gives false.
     */
    public final boolean isDeepOpen(boolean isFoldDevice, boolean isSmallScreen) {
        String settingKey;
        if (isFoldDevice && isSmallScreen) {
            settingKey = "wallpaper_apply_info_secondary_lock";
        } else {
            settingKey = "wallpaper_apply_info_lock";
        }
        boolean isWallpaperApplied = WallpaperTaskManager.isWallpaperApplied(((WallpaperDataManager) mDataManager)
                .getSourceIdBean(), wallpaperType, settingKey);
        LogConcat.logAppendBool(LogConcat.builderWithBool("[isDeepOpen] applyInLock = ", ", mResId = ", isWallpaperApplied)
                .append(resId).append(", isFoldDevice = ").append(isFoldDevice).append(", isSmallScreen = "), isSmallScreen, TAG);
        boolean deepOpened = false;
        if (!isWallpaperApplied) {
            return false;
        }
        String applyInfo;
        Context context = mContext.context;
        // The key read here matches the key used in the applied check above.
        if (isFoldDevice) {
            if (isSmallScreen) {
                applyInfo = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_secondary_lock");
            } else {
                applyInfo = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
            }
        } else {
            applyInfo = Settings.Secure.getString(context.getContentResolver(), "wallpaper_apply_info_lock");
        }
        com.bumptech.glide.e_2.logInfo(TAG, "[isDeepOpen]:" + applyInfo);
        if (TextUtils.isEmpty(applyInfo)) {
            com.bumptech.glide.e_2.logWarn(TAG, "[isDeepOpen]: fail to get template json");
            return false;
        }
        try {
            com.google.gson.JsonElement jsonValueA = com.bumptech.glide.c_2.parseString(applyInfo).getAsJsonObject().get("isDeepOpened");
            if (jsonValueA != null) {
                if (jsonValueA.getAsInt() == 0) {
                    deepOpened = true;
                }
            } else {
                com.bumptech.glide.e_2.logWarn(TAG, "[isDeepOpen]: fail to get isDeepOpened value");
            }
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable(TAG, "[isDeepOpen]: fail to parse json string", e);
        }
        LogConcat.logWithBool("[isDeepOpen]:", TAG, deepOpened);
        return deepOpened;
    }

    public final void handleFingerprintUnlock(int type) {
        LogConcat.logAppendBool(androidx.exifinterface.media.a_2.buildWithInt(type, "offFingerprintUnlock type:", ",mIsScreenOn:")
                .append(isScreenOn).append(",mIsUnlock:"), isUnlock, TAG);
        // Type 1, only with the screen off and locked: blur may start early, pending posts drop,
        // rendering resumes, the video loads and a still draw follows one second later. Type 2:
        // marks unlocked and pauses the depth surface; a screen that was off turns on and plays
        // AOD_LOCK. Other types do nothing.
        if (type != 1) {
            if (type == 2) {
                isUnlock = true;
                if (isDeepOpened) {
                    pauseDepthSurface();
                }
                if (!isScreenOn) {
                    if (!mWallpaperState.isPreview) {
                        com.torviria.core.utils.f_2.reportVBoost(true);
                    }
                    isScreenOn = true;
                    clearPendingRender();
                    resume();
                    handleRenderMsg(1001, "offFingerprintUnlockSuccess");
                }
                isFingerprintUnlocking = false;
                return;
            }
            return;
        }
        if (!isScreenOn && !isUnlock) {
            if (isBlurOpen && !isFullAod) {
                isFingerprintUnlocking = true;
            }
            clearPendingRender();
            resume();
            videoPlayer.load();
            postDelayedDraw("fingerResumeWallpaper");
        }
    }

    /**
     * Empty hook that glSurfaceCreate calls in preview; subclasses may override it.
     */
    public void onRenderReady() {
    }

    public final void onScreenOff() {
        // Full AOD: plays LOCK_AOD from the end frame, but only when the screen was on, so a
        // repeated call returns before touching any flag. Otherwise playback restarts at the first
        // frame. Both paths then clear the screen, unlock and fingerprint flags.
        if (!mWallpaperState.isPreview) {
            com.torviria.core.utils.f_2.reportVBoost(true);
        }
        if (isFullAod) {
            if (!isScreenOn) {
                return;
            }
            isEndFrameDraw = false;
            clearPendingRender();
            resume();
            handleRenderMsg(1005, "screenOff");
        } else {
            restartPlayback();
        }
        isScreenOn = false;
        isUnlock = false;
        isFingerprintUnlocking = false;
    }

    public final void restartPlayback() {
        // Returns to the locked start state: first-frame still chosen, the next surface rebuild
        // starts with a still, the end frame is no longer marked, animations stop, and
        // playFirstFrame rewinds the video.
        isEndFrameDraw = true;
        isNeedResetFirstFrame = true;
        isNeedDrawEndFrame = false;
        animator.stopAll();
        playFirstFrame();
    }

    public final void onScreenOn() {
        // Does nothing while the screen is already marked on. Otherwise it shows or pauses the
        // depth surfaces, drops posts and resumes. It plays AOD_LOCK when the keyguard is locked,
        // or marks unlocked and plays LOCK_HOME when it is not.
        if (!isScreenOn) {
            isFingerprintUnlocking = false;
            if (!mWallpaperState.isPreview) {
                com.torviria.core.utils.f_2.reportVBoost(true);
            }
            isScreenOn = true;
            if (isDeepOpened) {
                showFgAndBgSurface();
            } else {
                pauseDepthSurface();
            }
            clearPendingRender();
            resume();
            if (WallpaperUtils.isKeyguardLocked()) {
                handleRenderMsg(1001, "screenOn");
            } else {
                isUnlock = true;
                handleRenderMsg(1002, "screenOn");
            }
        }
    }

    public final void playEndFrame() {
        // Moves the player to its last index (269 for 270 frames), releases it and clears both
        // still flags, so the next draw shows the end-frame image. In full AOD the player stays
        // marked prepared after the release, so the isPrepared checks in resetAfterFoldChange,
        // event 1018 and onVisibilityChanged still pass.
        com.bumptech.glide.e_2.logDebug(TAG, "videoPlayerEndFrame");
        videoPlayer.lastRenderedIndex = videoPlayer.frameCount - 1;
        releaseVideoPlayer("videoPlayerEndFrame");
        if (isFullAod) {
            videoPlayer.isPrepared = true;
        }
        isFirstFrameDraw = false;
        isEndFrameDraw = false;
        resume();
        requestRending();
    }

    public final void resetAfterFoldChange() {
        // Redraws a still after a fold or surface change. It needs no preview, a prepared player,
        // and either a shown end frame or full AOD. Full AOD recomputes isUnlock from the keyguard
        // and chooses the end frame only when unlocked; otherwise the end frame is always chosen.
        // Clearing isFirstFrameDraw makes the next draw a still.
        if ((isNeedDrawEndFrame || isFullAod) && videoPlayer.isPrepared && !mWallpaperState.isPreview) {
            com.torviria.core.utils.f_2.reportVBoost(true);
            if (isFullAod) {
                boolean isLocked = WallpaperUtils.isKeyguardLocked();
                isUnlock = !isLocked;
                if (!isLocked) {
                    isEndFrameDraw = false;
                }
            } else {
                isEndFrameDraw = false;
            }
            isFirstFrameDraw = false;
            clearPendingRender();
            resume();
        }
    }
}
