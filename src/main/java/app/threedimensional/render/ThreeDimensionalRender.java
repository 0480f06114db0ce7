/*
 * Renders a depth-effect live wallpaper that switches between a cached still frame and a spatial
 * photo player as the device moves between lock screen, AOD, home and screen-off states.
 * Interaction events and keyguard callbacks feed screenOn, screenOff and screenUnlock, which pick
 * a render message for handleRenderMessage. That method sets the shared drawAod, drawHome,
 * playerReady, forceBlur and blur-intensity state, starts or pauses the player and schedules
 * delayed releases tagged with releaseToken. glSurfaceDraw reads that state each frame and draws
 * either the cached frame or the player output into the viewport framebuffer, adds an optional
 * overlay, then composites to the screen directly or through a two-pass half-size blur.
 * glSurfaceCreate must run before glSurfaceDraw, since it builds the background, foreground and
 * overlay renderers that the draw uses.
 */
package app.threedimensional.render;


import app.handler.ClickListenerAdapter;
import app.handler.MessageDispatcher;
import app.handler.KeyguardStateTask;

import app.quabetro.BaseQuabeTro;
import app.quabetro.DefaultQuabeTro;

import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.animation.PathInterpolator;

import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.personalization.plugin.threedimension.ThreeDimensionalCustomDataApplyHelper;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import com.vivo.render3d.player.SpatialPhotoPlayer;

import app.wallpaper.WallpaperTaskManager;
import app.wallpaper.DeviceUtils;
import app.wallpaper.LockWallpaperApplier;
import app.wallpaper.SpatialRenderAgent;
import app.wallpaper.ActivityObserverManager;
import app.wallpaper.AodUtils;

import app.galmelix.WallpaperDataManager;

import app.render.RenderConfig;
import dispatch.SensorEventDispatch;
import util.PathUtils;
import app.keyguard.ScreenSizeProvider;
import app.lifecycle.WaterEffectStrategy;
import app.log.WallpaperUtils;
import app.logging.LogConcat;
import app.motion.BlurAnimationCtrl;
import app.motion.BlurAnimatorListener;
import app.motion.MotionParams;
import spatial.motion.EndCallback;
import spatial.motion.PoseListener;
import app.params.ParamsConfig;
import app.reflect.FoldWallpaperUtils;
import app.drawable.DispatchCallback;
import app.geometry.PixelRect;
import app.geometry.ByteBufferSlice;
import app.spatial.RenderRect;
import app.state.WallpaperState;
import app.config2.SourceConfig;
import animation4.PririTraAnimationCallback;
import animation.AnimationHandler;
import animation.spring.SpringAnimationSet;
import animation.spring.FloatValueHolder2;
import quaternion.Quaternion;
import tabs.indicator.TabAnimatorUpdateListener;
import oneshot.render.ActivityObserverListener;
import sensor.compat.KeyguardAodNode;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements KeyguardLockedStateListener so the keyguard manager can report lock changes; the
 * listener is registered in create outside preview and removed in destroy.
 */
public final class ThreeDimensionalRender extends BaseQuabeTro implements KeyguardManager.KeyguardLockedStateListener {
    public ForegroundRender foregroundRender;
    public OverlayRender overlayRender;
    public int originalHeight;
    public int originalWidth;
    public BlurRender blurPasses;
    public SpatialPhotoPlayer photoPlayer;
    public ScreenImageDrawer imageDrawer;
    public BlurAnimationCtrl blurState;
    public ThreeDimensionalCustomDataApplyHelper customDataHelper;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Frame target built from the surface size. The draw uses its left as the framebuffer to
     * render into, right and bottom as that framebuffer's width and height, and top as the texture
     * sampled when compositing to the screen. It is rebuilt on surface change, on the first draw
     * if null, and when needsViewReload is set.
     */
    public PixelRect viewport;

    public BackgroundRender backgroundRender;

    public final String wallpaperId;
    public boolean unlocked = false; //是否解锁
    public boolean pendingInit = false;
    public boolean deepOpened = false; //深度壁纸是否开启
    public boolean blurOpen = false;

    public boolean foldDevice = false;
    public boolean smallScreen;
    /**
     * Main-looper handler for delayed release tasks and postRefresh frames; cancelRelease and
     * destroy clear everything on it, so any work posted here is dropped by those calls too.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public KeyguardManager keyguardManager;
    public boolean keyguardLocked;
    /**
     * Set by event 1020 and read by screenOn and by the fold screen-off event, which runs
     * screenOff at once only when it is already true; screenOn, screenUnlock and the fold events
     * reset it.
     */
    public boolean screenOffDone = false;

    /**
     * aodType is set by interaction event 1025, and aodState by event 1027 and, outside preview,
     * from KeyguardAodNode in create; screen-off event 1020 only calls screenOff when aodState is
     * 2 or 3.
     */
    public int aodType = 0;
    public int aodState = 1;
    public boolean imageExpanded = false;

    public String cacheFileName = "wallpaper-cache.bin";

    /**
     * Stays false until the player reports ready; while false, glSurfaceDraw keeps drawing the
     * cached frame even when drawAod and drawHome are both off. releasePlayer and render message
     * 1001 reset it.
     */
    public volatile boolean playerReady = false;

    /**
     * drawAod and drawHome are the two cached-frame modes: when either is true the draw uses
     * frameCache instead of the player. create sets exactly one of them from the keyguard state,
     * and the render messages flip them.
     */
    public volatile boolean drawAod = false;

    public volatile boolean drawHome = false;

    /**
     * When true at render message 1001, the existing player is resumed directly instead of being
     * animated back to its zero location; each branch that consumes it sets it back to false.
     */
    public volatile boolean resumePending = false;

    /**
     * Pixel buffer loaded from the cached background file; volatile because it is written by
     * loadFrameCache from create and from the draw, and read by the draw. The draw reads its
     * offset and length fields as image width and height. Only destroy clears it.
     */
    public volatile ByteBufferSlice frameCache;

    public boolean needsViewReload = false;
    /**
     * Normalized x, y, width and height of the visible region within the source image, computed by
     * updateCropArea and passed to the shaders' u_cropRect and to the player's draw calls.
     */
    public final float[] cropArea = new float[4];

    public String alphaPath = "";
    /**
     * Same layout as cropArea but for the overlay texture; it is only written for expanded images,
     * and its y is not shifted by the quarter-height expansion.
     */
    public final float[] overlayCropArea = new float[4];
    public ExecutorService executor;
    public int cropHeight;
    public boolean screenOff = false;

    public boolean wallpaperVisible = false;
    public int blurMode = -2;
    public boolean resumed = true;

    /**
     * Counter whose current value is captured by delayRelease tasks and SpatialPhotoListener
     * instances when they are created; cancelRelease and destroy increment it.
     */
    public volatile int releaseToken = 0;

    public WaterEffectStrategy animHelper;
    /**
     * When true the draw raises the blur value to at least 1.0, so full blur shows even while the
     * animated intensity is lower; it is set from blurOpen on the home paths and cleared on the
     * lock and AOD paths.
     */
    public volatile boolean forceBlur = false;
    /**
     * Main-looper handler whose messages go to MessageDispatcher: 104 is what onPauseDelayed
     * schedules, 102 is the deferred fold screen-off, and most screen events remove 103.
     */
    public final Handler animHandler = new Handler(Looper.getMainLooper(), new MessageDispatcher(20, this));
    public String stateTag = "";
    /** Class name of the activity last paused, as the activity observer reported it. */
    public String currentActivity;
    public final ActivityObserverListener stateListener = new ActivityObserverListener(5, this);

    /**
     * Reads tuning overrides for the static MotionParams from system settings, using each current
     * static value as the default, so an absent key keeps the value in place. Because the fields
     * are static, each new instance overwrites them for every user of MotionParams.
     */
    public ThreeDimensionalRender(ScreenSizeProvider context, String wallpaperId) {
        super(new DefaultQuabeTro(), context);
        AodUtils.isFullAod(context.context);
        this.wallpaperId = wallpaperId;
        Context ctx = this.getContext();
        int paramsFlag = ParamsConfig.flag;
        ContentResolver resolver = ctx.getContentResolver();
        // animMinValue is always the negation of the animMaxValue just read; for example, a stored
        // 0.5 gives a range of -0.5 to 0.5.
        MotionParams.animMinValue = -(MotionParams.animMaxValue = Settings.System.getFloat(resolver, "animMaxValue", MotionParams.animMaxValue));
        MotionParams.maxRotateRange = Settings.System.getFloat(resolver, "maxRotateRange", MotionParams.maxRotateRange);
        MotionParams.resetAnimDuration = Settings.System.getInt(resolver, "resetAnimDuration", MotionParams.resetAnimDuration);
        MotionParams.resetType = Settings.System.getInt(resolver, "resetType", MotionParams.resetType);
        MotionParams.resetSpringStiffness = Settings.System.getFloat(resolver, "resetSpringStiffness", MotionParams.resetSpringStiffness);
        MotionParams.resetDampingCoefficient = Settings.System.getFloat(resolver, "resetDampingCoefficient", MotionParams.resetDampingCoefficient);
        MotionParams.duration0 = Settings.System.getFloat(resolver, "duration0", MotionParams.duration0);
        MotionParams.bounce0 = Settings.System.getFloat(resolver, "bounce0", MotionParams.bounce0);
        // The velocity keys are spelled star_velocity0 to star_velocity2 and must be stored under
        // those exact names to take effect.
        MotionParams.startVelocity0 = Settings.System.getFloat(resolver, "star_velocity0", MotionParams.startVelocity0);
        MotionParams.duration1 = Settings.System.getFloat(resolver, "duration1", MotionParams.duration1);
        MotionParams.bounce1 = Settings.System.getFloat(resolver, "bounce1", MotionParams.bounce1);
        MotionParams.startVelocity1 = Settings.System.getFloat(resolver, "star_velocity1", MotionParams.startVelocity1);
        MotionParams.duration2 = Settings.System.getFloat(resolver, "duration2", MotionParams.duration2);
        MotionParams.bounce2 = Settings.System.getFloat(resolver, "bounce2", MotionParams.bounce2);
        MotionParams.startVelocity2 = Settings.System.getFloat(resolver, "star_velocity2", MotionParams.startVelocity2);
        MotionParams.cropRatio = Settings.System.getFloat(resolver, "crop_ratio", MotionParams.cropRatio);
        MotionParams.rotationCenterRatio = Settings.System.getFloat(resolver, "rotation_center_ratio", MotionParams.rotationCenterRatio);
        MotionParams.yawRange = Settings.System.getFloat(resolver, "yaw_range", MotionParams.yawRange);
        MotionParams.pitchRange = Settings.System.getFloat(resolver, "pitch_range", MotionParams.pitchRange);
        MotionParams.yawScaleFactor = Settings.System.getFloat(resolver, "yaw_scale_factor", MotionParams.yawScaleFactor);
        MotionParams.pitchScaleFactor = Settings.System.getFloat(resolver, "pitch_scale_factor", MotionParams.pitchScaleFactor);
        MotionParams.fps3d = Settings.System.getFloat(resolver, "3D_fps", MotionParams.fps3d);
        MotionParams.isOnRender = Settings.System.getFloat(resolver, "is_on_render", MotionParams.isOnRender);
        MotionParams.imuFps = Settings.System.getInt(resolver, "imu_fps", MotionParams.imuFps);
        MotionParams.staticTime = Settings.System.getInt(resolver, "static_time", MotionParams.staticTime);
        MotionParams.motionAccDecay = Settings.System.getFloat(resolver, "motion_acc_decay", MotionParams.motionAccDecay);
        MotionParams.motionAccLag = Settings.System.getFloat(resolver, "motion_acc_lag", MotionParams.motionAccLag);
        androidx.exifinterface.media.a_2.appendFloatAndLogDebug(new StringBuilder("parmas,"), MotionParams.cropRatio, "ThreeDimensionalRender");
    }

    @Override
    public final void create(SurfaceHolder holder, RenderConfig config, WallpaperState state) {
        super.create(holder, config, state);
        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[create] ");
        this.foldDevice = DeviceUtils.isFoldDevice();
        // On a fold device the design size follows the active screen, 1080 by 2520 for the
        // secondary display and 1916 by 2160 for the main one, and the surface size comes from the
        // fold helper; other devices use the screen's min and max dimensions.
        if (this.foldDevice) {
            this.smallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(this.mContext.context);
            FoldWallpaperUtils.initFoldableScreenSize(this.mContext.context);
            int[] size;
            if (this.smallScreen) {
                this.setDesignSize(1080, 2520);
                size = FoldWallpaperUtils.getCurScreenSize(this.getContext(), true);
                this.surfaceWidth = size[0];
                this.surfaceHeight = size[1];
            } else {
                this.setDesignSize(1916, 2160);
                size = FoldWallpaperUtils.getCurScreenSize(this.getContext(), false);
                this.surfaceWidth = size[0];
                this.surfaceHeight = size[1];
            }
        } else {
            int[] size = DeviceUtils.getScreenMinMax(this.getContext());
            this.surfaceWidth = size[0];
            this.surfaceHeight = size[1];
        }

        // originalWidth, originalHeight and cropHeight start at the surface size and are replaced
        // by the image size once updateCropArea finds crop data.
        this.originalWidth = this.surfaceWidth;
        this.originalHeight = this.cropHeight = this.surfaceHeight;

        // Locked selects the AOD cached frame and unlocked the home cached frame, so the first
        // draw has a frame before any player is ready.
        boolean locked = WallpaperUtils.isKeyguardLocked();
        this.keyguardLocked = locked;
        this.unlocked = !locked;
        if (!locked) {
            this.drawAod = false;
            this.drawHome = true;
        } else {
            this.drawAod = true;
            this.drawHome = false;
        }

        // Runs before the depth check below because it creates customDataHelper, when a data
        // manager is present, and the fold branch reads that helper.
        this.updateCropArea(this.smallScreen);
        if (!this.mWallpaperState.isPreview) {
            this.aodState = KeyguardAodNode.readAodType(this.mContext.context);
            this.keyguardManager = (KeyguardManager) this.mContext.context.getSystemService("keyguard");
            // The listener is given a single-thread executor, so lock changes arrive off the main
            // thread; onKeyguardLockedStateChanged posts them back to animHandler.
            ExecutorService service = this.executor = Executors.newSingleThreadExecutor();
            this.keyguardManager.addKeyguardLockedStateListener(service, this);

            if (this.foldDevice) {
                if (this.smallScreen) {
                    this.deepOpened = this.customDataHelper.ismFoldSecondDeepOpened();
                } else {
                    this.deepOpened = this.customDataHelper.ismFoldMainDeepOpened();
                }
            } else {
                this.deepOpened = this.isDeepOpen();
            }

            SourceConfig info = ((WallpaperDataManager) this.mDataManager).wallpaperInfo;
            com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[isBlurOpen] = " + (info == null ? false : info.density));
            // Blur counts as enabled when density (isBlurOpen) is 0, and a null info leaves it off. Preview
            // skips this block, so blurOpen stays false and no blur state or passes are created.
            this.blurOpen = info != null && info.density == 0;
        }

        // The blur controller starts at intensity 0 and exists only when blur is on, so every
        // later use of blurState is null-checked.
        if (this.blurOpen) {
            BlurAnimationCtrl ctrl = new BlurAnimationCtrl();
            ctrl.blurIntensity = 0.0F;
            this.blurState = ctrl;
        }

        // Unlocked at creation means full blur for home. Locked means intensity 0, and the player
        // is created now with prepare type 0 because the lock-screen path draws from the player.
        if (!this.mWallpaperState.isPreview) {
            if (!WallpaperUtils.isKeyguardLocked()) {
                com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[create] blur set:1");
                this.blurMode = -2;
                if (this.blurState != null) {
                    this.blurState.setBlurIntensity(1.0F);
                }
            } else {
                this.pendingInit = true;
                this.blurMode = -3;
                com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[create] blur set:0");
                this.initSpatialPhotoPlayer(0);
                if (this.blurState != null) {
                    this.blurState.setBlurIntensity(0.0F);
                }
            }
        }

        // The activity-observer listener is registered here and removed in destroy. The frame
        // cache is loaded last, so the first draw has a still frame even before the GL surface
        // exists.
        ActivityObserverManager.getInstance().addListener(this.stateListener);
        this.loadFrameCache("create");
    }

    @Override
    public final void destroy() {
        super.destroy();
        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[destroy] start ,this = " + this);
        ++this.releaseToken;
        this.mainHandler.removeCallbacksAndMessages(null);
        this.animHandler.removeCallbacksAndMessages(null);
        ActivityObserverManager.getInstance().removeListener(this.stateListener);
        this.releasePlayer();
        SpatialRenderAgent agent = SpatialRenderAgent.getInstance();
        // The agent's released flag, checked under the agent's lock, makes this block run only
        // once per agent instance; a second destroy skips to the keyguard cleanup.
        releaseAgent: {
            synchronized (agent) {
                if (agent.released) {
                    com.bumptech.glide.e_2.logDebug("SpatialRenderAgent", "releaseAgent skip, already released");
                    break releaseAgent;
                }
                agent.released = true;
                com.bumptech.glide.e_2.logDebug("SpatialRenderAgent", "releaseAgent");
                agent.cancelPauseTask();
                agent.player = null;
            }
            // The agent's executor gets up to 500 ms to stop; an interrupt during the wait is
            // restored on the thread so callers can still see it.
            try {
                agent.executor.shutdownNow();
                if (!agent.executor.awaitTermination(500L, TimeUnit.MILLISECONDS)) {
                    com.bumptech.glide.e_2.logDebug("SpatialRenderAgent", "releaseAgent: scheduler did not terminate in time");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                com.bumptech.glide.e_2.logErrorWithThrowable("SpatialRenderAgent", "releaseAgent interrupted: ", e);
            } catch (Exception e) {
                com.bumptech.glide.e_2.logErrorWithThrowable("SpatialRenderAgent", "releaseAgent shutdown scheduler error: ", e);
            }
            // The singleton is cleared only if it is still this agent, so an instance created
            // elsewhere in the meantime is left in place.
            synchronized (SpatialRenderAgent.lock) {
                if (SpatialRenderAgent.instance == agent) {
                    SpatialRenderAgent.instance = null;
                }
            }
        }
        KeyguardManager keyguard = this.keyguardManager;
        if (keyguard != null) {
            keyguard.removeKeyguardLockedStateListener(this);
        }

        ExecutorService service = this.executor;
        if (service != null) {
            service.shutdownNow();
        }

        // glIsBuffer guards the vertex-buffer deletes, so buffers that were never built (id 0) are
        // skipped; the two framebuffers and two textures are deleted whenever their arrays exist.
        BlurRender blur = this.blurPasses;
        if (blur != null) {
            if (GLES20.glIsBuffer(blur.vertexBuffer)) {
                GLES20.glDeleteBuffers(1, new int[]{blur.vertexBuffer}, 0);
                blur.vertexBuffer = 0;
            }
            if (GLES20.glIsBuffer(blur.scaledVertexBuffer)) {
                GLES20.glDeleteBuffers(1, new int[]{blur.scaledVertexBuffer}, 0);
                blur.scaledVertexBuffer = 0;
            }
            int[] framebuffers = blur.framebuffers;
            if (framebuffers != null) {
                GLES20.glDeleteFramebuffers(2, framebuffers, 0);
            }
            int[] textures = blur.textures;
            if (textures != null) {
                GLES20.glDeleteTextures(2, textures, 0);
            }
        }

        if (this.frameCache != null) {
            this.frameCache = null;
        }

        BlurAnimationCtrl ctrl = this.blurState;
        if (ctrl != null) {
            ValueAnimator animator = ctrl.animator;
            if (animator != null) {
                animator.cancel();
            }
            ctrl.animator = null;
        }

        this.onReleaseGPU();
        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[destroy] end");
    }

    @Override
    public final void onPauseDelayed(long delayMillis) {
        resumed = false;
        Handler handler = animHandler;

        handler.removeMessages(104);
        handler.sendEmptyMessageDelayed(104, delayMillis);
    }

    @Override
    public final void onResume() {
        resumed = true;
        animHandler.removeMessages(104);

        com.torviria.core.utils.f_2.frameBoost(true, this.mWallpaperState.isPreview);
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        super.glSurfaceChange(width, height);
        com.bumptech.glide.e_2.logInfo("ThreeDimensionalRender", "[glSurfaceChange] : width = " + width + " , height = " + height);
        this.setDesignSize(width, height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (this.blurOpen) {
            BlurRender blur = this.blurPasses;
            if (blur != null) {
                blur.width = width;
                blur.height = height;
                // Blur passes run at half resolution: a 1080 by 2400 surface gives 540 by 1200
                // blur framebuffers, and odd sizes round down.
                blur.scaledWidth = width / 2;
                blur.scaledHeight = height / 2;
                blur.initFramebuffers();
                blur.initVertexBuffers();
                blur.updateBlur(1.0F);
            }
        }

        // Fallback when neither create nor the crop data set a size, so later size checks and
        // player sizing do not work with zero.
        if (this.originalWidth == 0 || this.cropHeight == 0) {
            this.originalWidth = width;
            this.cropHeight = height;
        }

        this.viewport = com.torviria.core.utils.f_2.createFrameTarget(width, height);
        this.imageDrawer = new ScreenImageDrawer(this, this.surfaceWidth, this.surfaceHeight);
        androidx.exifinterface.media.a_2.logIntPairDebug(width, height, "onSurfaceChanged mWidth = ", ",height = ", "ThreeDimensionalRender");
    }

    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        com.bumptech.glide.e_2.logInfo("ThreeDimensionalRender", "[glSurfaceCreate]");

        Size screenSize = this.mContext.getScreenSize();
        int[] size;
        if (this.foldDevice) {
            this.smallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(this.mContext.context);
            FoldWallpaperUtils.initFoldableScreenSize(this.mContext.context);
            if (this.smallScreen) {
                size = FoldWallpaperUtils.getCurScreenSize(this.getContext(), true);
                this.surfaceWidth = size[0];
                this.surfaceHeight = size[1];
            } else {
                size = FoldWallpaperUtils.getCurScreenSize(this.getContext(), false);
                this.surfaceWidth = size[0];
                this.surfaceHeight = size[1];
            }
        } else {
            size = DeviceUtils.getScreenMinMax(this.getContext());
            this.surfaceWidth = size[0];
            this.surfaceHeight = size[1];
        }

        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[glSurfaceCreate] : mIsFoldDevice = " + this.foldDevice + " / mIsSmallScreen = " + this.smallScreen + " / mWidth = " + this.surfaceWidth + " / mHeight = " + this.surfaceHeight);

        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "SIZE = " + screenSize.getWidth() + screenSize.getHeight());
        this.backgroundRender = new BackgroundRender();
        this.foregroundRender = new ForegroundRender();
        this.overlayRender = new OverlayRender();
        int drawWidth = this.surfaceWidth;
        int drawHeight = this.surfaceHeight;
        this.imageDrawer = new ScreenImageDrawer(this, drawWidth, drawHeight);

        LogConcat.logWithBoolean(new StringBuilder("isImageExpand = "), this.imageExpanded, "ThreeDimensionalRender");
        // The blur renderer's fixed starting sizes are overwritten with the surface size below
        // before initFramebuffers runs, so only the surface size reaches the framebuffers.
        if (this.blurOpen) {
            int blurWidth = this.surfaceWidth;
            int blurHeight = this.surfaceHeight;
            BlurRender blur = new BlurRender();
            blur.framebuffers = new int[2];
            blur.textures = new int[2];
            blur.scaledWidth = 540;
            blur.scaledHeight = 1200;
            blur.width = 1080;
            blur.height = 2400;
            blur.vertexBuffer = 0;
            blur.maxRadius = 60;
            blur.scaledVertexBuffer = 0;
            blur.renderer = this;
            blur.gl = this.getGL();
            // One vertex shader is shared by the copy program and both blur programs, and all
            // three read the a_position, a_texCoord and mMVPMatrix names that the draw binds.
            int vertexShader = this.compileShader(GLES20.GL_VERTEX_SHADER,
                    "attribute vec4 a_position;  \nattribute vec4 a_texCoord; \nuniform mat4 mMVPMatrix;  \nvarying vec2 v_texCoord;  \nvoid main() {  \n   gl_Position = mMVPMatrix*a_position;  \n   v_texCoord = a_texCoord.xy;   \n}  \n",
                    null);
            int copyFragmentShader = this.compileShader(GLES20.GL_FRAGMENT_SHADER,
                    "precision mediump float;\nvarying vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nvoid main() {\n    gl_FragColor = texture2D(s_TextureMap, v_texCoord);\n}",
                    null);
            // The vertical shader adds weight[0] times the center sample plus weighted pairs above
            // and below for i from 1 to radius - 1. The arrays hold 60 entries, so any radius
            // above 60 stops at 59 pairs, and a radius of 0 or less copies the texture unchanged.
            int verticalFragmentShader = this.compileShader(GLES20.GL_FRAGMENT_SHADER,
                    "precision mediump float;\nuniform sampler2D s_TextureMap;\nuniform int radius;\nuniform float offset[60];\nuniform float weight[60];\nuniform vec2 texSize;\nvarying vec2 v_texCoord;\nvoid main() {\n    vec4 color = vec4(0.0);\n    float offsetDelta = 1.0 / texSize.y;\n    \n    if(radius <= 0) {\n        color = texture2D(s_TextureMap, v_texCoord);\n    } else {\n        color = texture2D(s_TextureMap, v_texCoord) * weight[0];\n        \n        for(int i = 1; i < 60; i++) {\n            if(i >= radius) break;\n            \n            vec2 offsetPos = vec2(0.0, offset[i] * offsetDelta);\n            color += texture2D(s_TextureMap, v_texCoord + offsetPos) * weight[i];\n            color += texture2D(s_TextureMap, v_texCoord - offsetPos) * weight[i];\n        }\n    }\n    \n    gl_FragColor = color;\n}",
                    null);
            // The horizontal shader works the same way along x but clamps any sample beyond 0 or 1
            // to the edge column, so edge pixels repeat instead of wrapping.
            int horizontalFragmentShader = this.compileShader(GLES20.GL_FRAGMENT_SHADER,
                    "precision mediump float;\nuniform sampler2D s_TextureMap;\nuniform int radius;\nuniform float offset[60];\nuniform float weight[60];\nuniform vec2 texSize;\nvarying vec2 v_texCoord;\nvoid main() {\n    vec4 color = vec4(0.0);\n    float offsetDelta = 1.0 / texSize.x;\n    \n    if(radius <= 0) {\n        color = texture2D(s_TextureMap, v_texCoord);\n    } else {\n        color = texture2D(s_TextureMap, v_texCoord) * weight[0];\n        \n        for(int i = 1; i < 60; i++) {\n            if(i >= radius) break;\n            \n            float offsetX = offset[i] * offsetDelta;\n            \n            // \u53f3\u4fa7\u91c7\u6837\n            vec2 rightPos = v_texCoord + vec2(offsetX, 0.0);\n            if(rightPos.x <= 1.0) {\n                color += texture2D(s_TextureMap, rightPos) * weight[i];\n            } else {\n                color += texture2D(s_TextureMap, vec2(1.0, rightPos.y)) * weight[i];\n            }\n            \n            // \u5de6\u4fa7\u91c7\u6837\n            vec2 leftPos = v_texCoord - vec2(offsetX, 0.0);\n            if(leftPos.x >= 0.0) {\n                color += texture2D(s_TextureMap, leftPos) * weight[i];\n            } else {\n                color += texture2D(s_TextureMap, vec2(0.0, leftPos.y)) * weight[i];\n            }\n        }\n    }\n    \n    gl_FragColor = color;\n}",
                    null);
            blur.copyProgram = this.newProgram(vertexShader, copyFragmentShader);
            ShaderProgram verticalProgram = this.newProgram(vertexShader, verticalFragmentShader);
            blur.verticalBlurProgram = verticalProgram;
            ShaderProgram horizontalProgram = this.newProgram(vertexShader, horizontalFragmentShader);
            blur.horizontalBlurProgram = horizontalProgram;
            // Uniform locations for both blur programs are stored on the blur renderer for later
            // uploads; the draw itself only looks up mMVPMatrix and s_TextureMap by name.
            blur.horizontalRadiusLocation = GLES20.glGetUniformLocation(horizontalProgram.programId, "radius");
            blur.horizontalWeightLocation = GLES20.glGetUniformLocation(horizontalProgram.programId, "weight");
            blur.horizontalOffsetLocation = GLES20.glGetUniformLocation(horizontalProgram.programId, "offset");
            blur.horizontalTexSizeLocation = GLES20.glGetUniformLocation(horizontalProgram.programId, "texSize");
            blur.verticalRadiusLocation = GLES20.glGetUniformLocation(verticalProgram.programId, "radius");
            blur.verticalWeightLocation = GLES20.glGetUniformLocation(verticalProgram.programId, "weight");
            blur.verticalOffsetLocation = GLES20.glGetUniformLocation(verticalProgram.programId, "offset");
            blur.verticalTexSizeLocation = GLES20.glGetUniformLocation(verticalProgram.programId, "texSize");
            blur.width = blurWidth;
            blur.height = blurHeight;
            blur.scaledWidth = blurWidth / 2;
            blur.scaledHeight = blurHeight / 2;
            blur.initFramebuffers();
            blur.initVertexBuffers();
            blur.updateBlur(1.0F);
            this.blurPasses = blur;
        }

        // The overlay texture is loaded here only for expanded images with a known alpha path;
        // otherwise the draw loads it lazily from overlayPath, or skips the overlay when that path
        // is empty.
        if (this.imageExpanded && !TextUtils.isEmpty(this.alphaPath)) {
            OverlayRender overlay = this.overlayRender;
            overlay.textureId = OverlayRender.loadTexture(overlay.overlayPath = this.alphaPath);
        } else {
            com.bumptech.glide.e_2.logError("ThreeDimensionalRender", "alphaPath is empty and skip loadTextures");
        }

        // pendingInit is set by create when the keyguard was locked; clearing it here means the
        // depth surfaces are shown or paused only once, on the first GL surface creation.
        if (this.pendingInit) {
            this.pendingInit = false;
            if (this.deepOpened) {
                this.showFgAndBgSurface();
            } else {
                this.pauseDepthSurface();
            }
        }

        // A cached frame loaded earlier in create gets its first frame requested as soon as GL is
        // ready.
        if (this.frameCache != null) {
            this.requestRending();
        }
    }

    @Override
    public final void glSurfaceDraw(int surfaceType) {
        if (this.viewport == null) {
            this.viewport = com.torviria.core.utils.f_2.createFrameTarget(this.surfaceWidth, this.surfaceHeight);
        }

        // Set by the fold-state event, which changes the surface size without a GL surface change,
        // so the viewport and drawer are rebuilt here at the new size.
        if (this.needsViewReload) {
            this.viewport = com.torviria.core.utils.f_2.createFrameTarget(this.surfaceWidth, this.surfaceHeight);
            this.imageDrawer = new ScreenImageDrawer(this, this.surfaceWidth, this.surfaceHeight);
            this.needsViewReload = false;
        }

        if (this.deepOpened || surfaceType == 1) {
            // Reloads the cache whenever a cached-frame mode needs one and none is held.
            if ((this.drawAod || this.drawHome) && this.frameCache == null) {
                this.loadFrameCache("glSurfaceDraw");
            }

            // With no cache mode, no player and no cache, nothing could be drawn, so the cache is
            // loaded anyway to avoid an empty window.
            if (!this.drawAod && !this.drawHome && this.photoPlayer == null && this.frameCache == null) {
                com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender",
                        androidx.exifinterface.media.a_2.buildWithInt(surfaceType,
                                "BLACK_SCREEN_GUARD hit empty window, reload cache frame. surfaceType=", ", mIsScreenOff=")
                                .append(this.screenOff).append(", mIsUnlock=").append(this.unlocked)
                                .append(", mIsKeyguardLocked=").append(this.keyguardLocked)
                                .append(", mReleaseToken=").append(this.releaseToken).toString());
                this.loadFrameCache("glSurfaceDraw_fallback");
            }

            ByteBufferSlice cache = this.frameCache;
            if (this.blurState != null) {
                androidx.exifinterface.media.a_2.appendStringAndLogDebug(androidx.exifinterface.media.a_2.buildWithInt(surfaceType,
                        "[glSurfaceDraw] : surfaceType = ", " , isDrawAOD = ").append(this.drawAod).append(" , isDrawHome = ")
                        .append(this.drawHome).append(" , BlurValue = ").append(this.blurState.blurIntensity)
                        .append(" , isForceBlur = ").append(this.forceBlur)
                        .append(" , mFrameCache = "), cache != null ? cache.toString() : null, "ThreeDimensionalRender");
            } else {
                androidx.exifinterface.media.a_2.appendStringAndLogDebug(androidx.exifinterface.media.a_2.buildWithInt(surfaceType,
                        "[glSurfaceDraw] : surfaceType = ", " , isDrawAOD = ").append(this.drawAod).append(" , isDrawHome = ")
                        .append(this.drawHome).append(" , mFrameCache = "), cache != null ? cache.toString() : null, "ThreeDimensionalRender");
            }

            super.glSurfaceDraw(surfaceType);
            SpatialPhotoPlayer photo = this.photoPlayer;
            // Draw the cached frame while the player is not ready or the AOD/home state is shown.
            boolean drawCache = this.frameCache != null && (this.drawAod || this.drawHome || photo == null || !this.playerReady);
            PixelRect pixelRect;
            // Type 3 is the foreground surface: the cached frame is drawn by the inline code
            // below, and otherwise the player's foreground draw is used.
            if (surfaceType == 3) {
                if (drawCache) {
                    ForegroundRender foreground = this.foregroundRender;
                    ByteBuffer pixels = this.frameCache.buffer;
                    int imageWidth = this.frameCache.offset;
                    int imageHeight = this.frameCache.length;
                    pixelRect = this.viewport;
                    int framebuffer = pixelRect.left;
                    int fboWidth = pixelRect.right;
                    int fboHeight = pixelRect.bottom;
                    float[] crop = this.cropArea;
                    float[] foregroundCrop = foreground.cropRect;
                    com.bumptech.glide.d_2.logSpatialInfo("ForegroundRender",
                            "drawForeground, imageWidth: " + imageWidth + " imageHeight: " + imageHeight);
                    // The foreground program, textures and buffers are built lazily on the first
                    // cache draw and deleted again at the end of every depth draw, so each cached
                    // foreground frame rebuilds them.
                    if (foreground.program == 0) {
                        foreground.positionLocation = GLES20.glGetAttribLocation(foreground.program = com.bumptech.glide.e_2.createProgram("attribute vec4 av_Position;\nattribute vec2 af_Position;\nvarying vec2 v_texPosition;\nuniform vec4 u_cropRect; \nvoid main() {\n    gl_Position = av_Position;\n    v_texPosition = vec2(\n        u_cropRect.x + af_Position.x * u_cropRect.z,\n        u_cropRect.y + af_Position.y * u_cropRect.w\n    );\n}\n",
                                "precision mediump float;\nvarying vec2 v_texPosition;\nuniform sampler2D rgbaTexture;\nvoid main() {\n     if(v_texPosition.x < 0.0 || v_texPosition.x > 1.0 || v_texPosition.y < 0.0 || v_texPosition.y > 1.0) { \n         gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);  \n         return;  \n     }\n    vec4 color = texture2D(rgbaTexture, v_texPosition);\n    color.xyz = color.xyz * color.a;\n    if (color.a == 0.0) { \n          gl_FragColor = vec4(0.0);\n    } else { \n          gl_FragColor = color;\n    }\n}"),
                                "av_Position");
                        foreground.texCoordLocation = GLES20.glGetAttribLocation(foreground.program, "af_Position");
                        foreground.textureLocation = GLES20.glGetUniformLocation(foreground.program, "rgbaTexture");
                        foreground.cropRectLocation = GLES20.glGetUniformLocation(foreground.program, "u_cropRect");
                        // Two textures are generated with clamp-to-edge wrapping and linear
                        // filtering, though only the first one receives the image.
                        GLES20.glGenTextures(2, foreground.textures = new int[2], 0);
                        for (int index = 0; index < 2; index++) {
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, foreground.textures[index]);
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                        }
                        // Buffer sizes are in bytes at 4 per float, so a vertex array of 8 floats
                        // needs 32 bytes.
                        GLES20.glGenBuffers(2, foreground.buffers = new int[2], 0);
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, foreground.buffers[0]);
                        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, foreground.vertices.length * 4, foreground.vertexData, GLES20.GL_STATIC_DRAW);
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, foreground.buffers[1]);
                        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, foreground.texCoords.length * 4, foreground.texCoordData, GLES20.GL_STATIC_DRAW);
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
                    }
                    // The upload and draw are skipped when the cache has no size or no pixels; the
                    // lazily built GL objects above are still created and later deleted.
                    if (imageWidth > 0 && imageHeight > 0 && pixels != null) {
                        // The crop is copied into the foreground's own rect, which the shader maps
                        // as x + u*w and y + v*h. With a crop of 0.1, 0.2, 0.8, 0.6, the quad
                        // corner (1, 1) samples (0.9, 0.8); samples outside 0 to 1 come out
                        // transparent.
                        if (crop != null) {
                            float cropX = crop[0];
                            float cropY = crop[1];
                            float cropW = crop[2];
                            float cropH = crop[3];
                            foregroundCrop[0] = cropX;
                            foregroundCrop[1] = cropY;
                            foregroundCrop[2] = cropW;
                            foregroundCrop[3] = cropH;
                        }
                        ((Buffer) pixels).position(0);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
                        GLES20.glViewport(0, 0, fboWidth, fboHeight);
                        // The target is cleared to opaque black before drawing; with blending off,
                        // the quad's output, transparent texels included, replaces whatever it
                        // covers.
                        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        GLES20.glUseProgram(foreground.program);
                        GLES20.glUniform1i(foreground.textureLocation, 0);
                        GLES20.glUniform4f(foreground.cropRectLocation, foregroundCrop[0], foregroundCrop[1], foregroundCrop[2], foregroundCrop[3]);
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, foreground.buffers[0]);
                        GLES20.glEnableVertexAttribArray(foreground.positionLocation);
                        // Stride 8 is two 4-byte floats per vertex, matching the two-component
                        // position and texture-coordinate attributes.
                        GLES20.glVertexAttribPointer(foreground.positionLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, foreground.buffers[1]);
                        GLES20.glEnableVertexAttribArray(foreground.texCoordLocation);
                        GLES20.glVertexAttribPointer(foreground.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, foreground.textures[0]);
                        // The cache is uploaded as RGBA bytes at its stored width and height on
                        // each frame, so the buffer must hold at least width * height * 4 bytes.
                        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, imageWidth, imageHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    }
                } else if (photo != null) {
                    pixelRect = this.viewport;
                    photo.drawForeground(pixelRect.left, pixelRect.right, pixelRect.bottom, this.cropArea, true);
                }
            } else if (surfaceType == 2) {
                // Type 2 and any other type use the background: a cached frame goes through
                // BackgroundRender, otherwise the player's background draw runs with the same
                // crop.
                if (drawCache) {
                    pixelRect = this.viewport;
                    this.backgroundRender.draw(this.frameCache.buffer, this.frameCache.offset, this.frameCache.length, pixelRect.left, pixelRect.right, pixelRect.bottom, this.cropArea);
                } else if (photo != null) {
                    pixelRect = this.viewport;
                    photo.drawBackground(pixelRect.left, pixelRect.right, pixelRect.bottom, this.cropArea);
                }
            } else if (drawCache) {
                pixelRect = this.viewport;
                this.backgroundRender.draw(this.frameCache.buffer, this.frameCache.offset, this.frameCache.length, pixelRect.left, pixelRect.right, pixelRect.bottom, this.cropArea);
            } else if (photo != null) {
                pixelRect = this.viewport;
                photo.drawBackground(pixelRect.left, pixelRect.right, pixelRect.bottom, this.cropArea);
            }

            overlayDraw:
            if (this.imageExpanded && surfaceType != 3) {
                OverlayRender overlay = this.overlayRender;
                pixelRect = this.viewport;
                int framebuffer = pixelRect.left;
                int fboWidth = pixelRect.right;
                int fboHeight = pixelRect.bottom;
                float[] crop = this.overlayCropArea;
                com.bumptech.glide.e_2.logInfo("OverlayRender", "draw, fboWidth: " + fboWidth + " fboHeight: " + fboHeight);
                // Like the foreground, the overlay program and buffers are built once, when
                // program is 0; unlike the foreground, they are not deleted after the draw.
                if (overlay.program == 0) {
                    overlay.positionLocation = GLES20.glGetAttribLocation(overlay.program = com.bumptech.glide.e_2.createProgram("attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\nuniform vec4 u_cropRect;\nvoid main() {\n    gl_Position = aPosition;\n    vTexCoord = vec2(\n        u_cropRect.x + aTexCoord.x * u_cropRect.z,\n        u_cropRect.y + aTexCoord.y * u_cropRect.w\n    );\n}\n",
                            "precision mediump float;\nvarying vec2 vTexCoord;\nuniform sampler2D uTexture;\nvoid main() {\n    gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n"),
                            "aPosition");
                    overlay.texCoordLocation = GLES20.glGetAttribLocation(overlay.program, "aTexCoord");
                    overlay.textureLocation = GLES20.glGetUniformLocation(overlay.program, "uTexture");
                    overlay.cropRectLocation = GLES20.glGetUniformLocation(overlay.program, "u_cropRect");
                    GLES20.glGenBuffers(2, overlay.buffers = new int[2], 0);
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, overlay.buffers[0]);
                    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, overlay.vertices.length * 4, overlay.vertexData, GLES20.GL_STATIC_DRAW);
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, overlay.buffers[1]);
                    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, overlay.texCoords.length * 4, overlay.texCoordData, GLES20.GL_STATIC_DRAW);
                }
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
                GLES20.glViewport(0, 0, fboWidth, fboHeight);
                GLES20.glUseProgram(overlay.program);
                GLES20.glUniform4f(overlay.cropRectLocation, crop[0], crop[1], crop[2], crop[3]);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, overlay.buffers[0]);
                GLES20.glEnableVertexAttribArray(overlay.positionLocation);
                GLES20.glVertexAttribPointer(overlay.positionLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, overlay.buffers[1]);
                GLES20.glEnableVertexAttribArray(overlay.texCoordLocation);
                GLES20.glVertexAttribPointer(overlay.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
                // A missing texture is loaded from overlayPath on demand; with no path, the
                // overlay is abandoned for this frame through the label break.
                if (overlay.textureId == 0) {
                    if (TextUtils.isEmpty(overlay.overlayPath)) {
                        com.bumptech.glide.e_2.logError("OverlayRender", "mOverlayPath is empty and skip this draw");
                        break overlayDraw;
                    }
                    overlay.textureId = OverlayRender.loadTexture(overlay.overlayPath);
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlay.textureId);
                GLES20.glUniform1i(overlay.textureLocation, 0);
                // Blending with ONE and ONE_MINUS_SRC_ALPHA composites a premultiplied-alpha
                // overlay over what the framebuffer already holds, and blending is switched off
                // again right after.
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisable(GLES20.GL_BLEND);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }

            // Between push and pop, the viewport texture is composited to the screen, then this
            // frame's background and foreground GL objects are released.
            this.push();
            BlurAnimationCtrl ctrl = this.blurState;
            float blurValue;
            if (ctrl != null) {
                blurValue = ctrl.blurIntensity;
            } else {
                blurValue = 0.0F;
            }

            // forceBlur lifts the value to at least 1: an animated intensity of 0.3 becomes 1.0,
            // while 0 with forceBlur off stays at 0.
            if (this.forceBlur) {
                blurValue = Math.max(blurValue, 1.0F);
            }

            // The blur path needs blur enabled, a controller and a value above 0.01; otherwise the
            // texture goes to the screen unblurred through the image drawer.
            if (this.blurOpen && this.blurState != null && blurValue > 0.01F) {
                BlurRender blur = this.blurPasses;
                if (blur != null) {
                    int sourceTexture = this.viewport.top;
                    int[] blurTextures = blur.textures;
                    int[] blurFramebuffers = blur.framebuffers;
                    GLImageRenderer renderer = blur.renderer;
                    // Blur strength is refreshed only for values in (0, 1], so a forced value of
                    // exactly 1.0 is refreshed, while anything above 1 keeps the strength last
                    // set.
                    if (blurValue > 0.0F && blurValue <= 1.0F) {
                        blur.updateBlur(blurValue);
                    }
                    // Horizontal pass into the first half-size framebuffer.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurFramebuffers[0]);
                    GLES20.glViewport(0, 0, blur.scaledWidth, blur.scaledHeight);
                    ShaderProgram horizontal = blur.horizontalBlurProgram;
                    if (horizontal != null) {
                        horizontal.use();
                        GLES20.glUniformMatrix4fv(horizontal.getUniformLocation("mMVPMatrix"), 1, false, renderer.getMatrixManager().getMvpMatrix(), 0);
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
                        GLES20.glUniform1i(horizontal.getUniformLocation("s_TextureMap"), 0);
                        int position = horizontal.getAttribLocation("a_position");
                        // Both blur passes use the scaled vertex buffer for their half-size
                        // targets, while the final copy uses the full-size one; texture
                        // coordinates and indices come from the renderer, with six indices drawing
                        // two triangles.
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, blur.scaledVertexBuffer);
                        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(position);
                        int texCoord = horizontal.getAttribLocation("a_texCoord");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
                        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(texCoord);
                        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                        GLES20.glDisableVertexAttribArray(position);
                        GLES20.glDisableVertexAttribArray(texCoord);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    }
                    // Vertical pass into the second half-size framebuffer.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurFramebuffers[1]);
                    GLES20.glViewport(0, 0, blur.scaledWidth, blur.scaledHeight);
                    ShaderProgram vertical = blur.verticalBlurProgram;
                    if (vertical != null) {
                        vertical.use();
                        GLES20.glUniformMatrix4fv(vertical.getUniformLocation("mMVPMatrix"), 1, false, renderer.getMatrixManager().getMvpMatrix(), 0);
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTextures[0]);
                        GLES20.glUniform1i(vertical.getUniformLocation("s_TextureMap"), 0);
                        int position = vertical.getAttribLocation("a_position");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, blur.scaledVertexBuffer);
                        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(position);
                        int texCoord = vertical.getAttribLocation("a_texCoord");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
                        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(texCoord);
                        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                        GLES20.glDisableVertexAttribArray(position);
                        GLES20.glDisableVertexAttribArray(texCoord);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    }
                    // Copy the blurred result to the screen.
                    ShaderProgram copy = blur.copyProgram;
                    if (copy != null) {
                        // The copy targets framebuffer 0, the screen, at the full blur width and
                        // height, and samples the vertical pass's texture.
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        GLES20.glViewport(0, 0, blur.width, blur.height);
                        copy.use();
                        GLES20.glUniformMatrix4fv(copy.getUniformLocation("mMVPMatrix"), 1, false, renderer.getMatrixManager().getMvpMatrix(), 0);
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTextures[1]);
                        GLES20.glUniform1i(copy.getUniformLocation("s_TextureMap"), 0);
                        int position = copy.getAttribLocation("a_position");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, blur.vertexBuffer);
                        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(position);
                        int texCoord = copy.getAttribLocation("a_texCoord");
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
                        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, 0);
                        GLES20.glEnableVertexAttribArray(texCoord);
                        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                        GLES20.glDisableVertexAttribArray(position);
                        GLES20.glDisableVertexAttribArray(texCoord);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    }
                }
            } else {
                // Without blur, the image drawer's program draws the viewport texture to the
                // current framebuffer at the full surface size; a missing program only logs and
                // leaves the frame uncomposited.
                ScreenImageDrawer drawer = this.imageDrawer;
                int texture = this.viewport.top;
                int width = this.surfaceWidth;
                int height = this.surfaceHeight;
                GLImageRenderer renderer = (ThreeDimensionalRender) drawer.renderer;
                ShaderProgram program = drawer.program;
                if (program == null) {
                    WallpaperUtils.logError("GLImageDraw", "mProgram == null");
                } else {
                    GLES20.glViewport(0, 0, width, height);
                    program.use();
                    GLES20.glUniformMatrix4fv(program.getUniformLocation("mMVPMatrix"), 1, false, renderer.getMatrixManager().getMvpMatrix(), 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                    GLES20.glUniform1i(program.getUniformLocation("s_TextureMap"), 0);
                    int position = program.getAttribLocation("a_position");
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawer.vertexBuffer);
                    GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(position);
                    int texCoord = program.getAttribLocation("a_texCoord");
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
                    GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(texCoord);
                    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                    GLES20.glDisableVertexAttribArray(position);
                    GLES20.glDisableVertexAttribArray(texCoord);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                }
            }

            // After each depth frame, the background renderer is released and the foreground's
            // textures, buffers and program are deleted and reset, so the next cached foreground
            // draw recreates them from scratch.
            this.backgroundRender.release();
            ForegroundRender foreground = this.foregroundRender;
            int[] foregroundTextures = foreground.textures;
            if (foregroundTextures != null) {
                int firstTexture = foregroundTextures[0];
                if (firstTexture != 0) {
                    GLES20.glDeleteTextures(1, new int[]{firstTexture}, 0);
                }
                int secondTexture = foreground.textures[1];
                if (secondTexture != 0) {
                    GLES20.glDeleteTextures(1, new int[]{secondTexture}, 0);
                }
                foreground.textures = null;
            }
            int[] foregroundBuffers = foreground.buffers;
            if (foregroundBuffers != null) {
                if (GLES20.glIsBuffer(foregroundBuffers[0])) {
                    GLES20.glDeleteBuffers(1, new int[]{foreground.buffers[0]}, 0);
                }
                if (GLES20.glIsBuffer(foreground.buffers[1])) {
                    GLES20.glDeleteBuffers(1, new int[]{foreground.buffers[1]}, 0);
                }
                foreground.buffers = null;
            }
            int foregroundProgram = foreground.program;
            if (foregroundProgram != 0) {
                GLES20.glDeleteProgram(foregroundProgram);
                foreground.program = 0;
            }
            this.pop();
        } else {
            // When depth is off and the type is not 1, the frame is left undrawn and only a
            // warning is logged.
            com.bumptech.glide.e_2.logWarn("ThreeDimensionalRender", "glSurfaceDraw: surfaceType:" + surfaceType);
        }
    }

    @Override
    public final boolean supportTimeDepth() {
        this.foldDevice = DeviceUtils.isFoldDevice();
        if (!this.foldDevice) {
            return this.isDeepOpen();
        } else {
            if (this.customDataHelper == null) {
                this.customDataHelper = new ThreeDimensionalCustomDataApplyHelper(this.mContext.context);
            }

            return this.customDataHelper.ismFoldMainDeepOpened() || this.customDataHelper.ismFoldSecondDeepOpened();
        }
    }

    /**
     * Increments the release token and removes all main-handler work, which includes the delayed
     * task from delayRelease and any pending postRefresh frames.
     */
    public final void cancelRelease() {
        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "cancelRelease!!");
        ++this.releaseToken;
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * On fold devices only, reads the depth setting for the given screen and shows or pauses the
     * depth surfaces to match; customDataHelper must already exist.
     */
    public final void controlSurfacesForFold(boolean small) {
        com.bumptech.glide.e_2.logInfo("ThreeDimensionalRender", "[controlFgAndBgSurfaceForFold] isSmallScreen = " + small);
        if (DeviceUtils.isFoldDevice()) {
            if (small) {
                this.deepOpened = this.customDataHelper.ismFoldSecondDeepOpened();
            } else {
                this.deepOpened = this.customDataHelper.ismFoldMainDeepOpened();
            }

            if (this.deepOpened) {
                this.showFgAndBgSurface();
            } else {
                this.pauseDepthSurface();
            }
        }

    }

    @Override
    public final void onBgSurfaceSizeChanged(Surface surface, int width, int height) {
        this.controlSurfacesForFold(this.smallScreen = FoldWallpaperUtils.isSmallScreen(this.getContext(), width, height));
        super.onBgSurfaceSizeChanged(surface, width, height);
    }

    @Override
    public final void onFgSurfaceSizeChanged(Surface surface, int width, int height) {
        this.controlSurfacesForFold(this.smallScreen = FoldWallpaperUtils.isSmallScreen(this.getContext(), width, height));
        super.onFgSurfaceSizeChanged(surface, width, height);
    }

    @Override
    public final void onHandleInteractionEvent(int event, Bundle bundle, Object target, int... args) {
        super.onHandleInteractionEvent(event, bundle, target, args);
        LogConcat.printWithBoolean(new StringBuilder("onHandleInteractionEvent: event=").append(event).append(",this = ").append(this)
                .append(" / mIsDeepOpen = ").append(this.deepOpened).append(" / mIsBlurOpen = "), this.blurOpen, "ThreeDimensionalRender");
        switch (event) {
            case 1013: {
                this.onSurfaceCreate((SurfaceHolder) target);
                return;
            }
            case 1014: {
                // Event 1014 reads the format and size from the bundle, so it needs a non-null
                // bundle; missing keys give 0.
                this.onSurfaceChanged((SurfaceHolder) target, bundle.getInt("format", 0), bundle.getInt("width", 0), bundle.getInt("height", 0));
                return;
            }
            // Fold change, where state 0 means the small screen. The viewport is rebuilt at the
            // next draw, the crop area is recomputed for the new screen, and message 1006 redraws.
            // A pause is scheduled 1.5 seconds later unless onResume cancels it first.
            case 1024: {
                int foldState = bundle.getInt("state", 0);
                this.onResume();
                this.needsViewReload = true;
                this.smallScreen = foldState == 0;
                this.controlSurfacesForFold(this.smallScreen);
                FoldWallpaperUtils.initFoldableScreenSize(this.mContext.context);
                int[] size;
                if (this.smallScreen) {
                    size = FoldWallpaperUtils.getCurScreenSize(this.getContext(), true);
                } else {
                    size = FoldWallpaperUtils.getCurScreenSize(this.getContext(), false);
                }

                this.surfaceWidth = size[0];
                this.surfaceHeight = size[1];
                LogConcat.logWithBoolean(androidx.exifinterface.media.a_2.buildWithInt(foldState, "onFoldStateChanged folderState:", " ,mWidth:")
                        .append(this.surfaceWidth).append(" ,mHeight:").append(this.surfaceHeight).append(" ,mIsSmallScreen:").append(this.smallScreen)
                        .append(" ,mIsDeepOpen:"), this.deepOpened, "ThreeDimensionalRender");
                this.setDesignSize(this.surfaceWidth, this.surfaceHeight);
                this.updateCropArea(this.smallScreen);
                this.handleRenderMessage(1006, "onFoldStateChanged");
                this.onPauseDelayed(1500L);
                return;
            }
            case 1025: {
                // Pending message 103 is dropped when aodState is 2 and the new AOD type is not 2.
                this.aodType = args[0];
                LogConcat.logWithInt(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>>>>>")
                        .append(args[0]).append(",mKeyguardToAodType"), this.aodState, "ThreeDimensionalRender");
                if (this.aodState == 2 && this.aodType != 2) {
                    this.animHandler.removeMessages(103);
                }
                return;
            }
            case 1027: {
                LogConcat.logWithInt(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>")
                        .append(args[0]).append("mKeyguardToAodState="), this.aodState, "ThreeDimensionalRender");
                this.aodState = args[0];
                return;
            }
            // Lock wallpaper change, where the host flag picks the main (true) or secondary
            // (false) screen. On a fold, a change for a screen that is not active or not this
            // engine's display is ignored. If the wallpaper is already applied under the matching
            // key nothing is done; otherwise the matching image from the resource directory is
            // prepared and applied.
            case 1037: {
                if (bundle != null) {
                    boolean isHost = bundle.getBoolean("isHost", true);
                    LogConcat.logPrefixBoolean("[handleLockWallpaperChanged] isHost = ", "ThreeDimensionalRender", isHost);
                    String resDir;
                    // The resource directory includes the user id for any user other than 0; the
                    // same rule is repeated in updateCropArea, initSpatialPhotoPlayer and
                    // loadFrameCache.
                    if (DeviceUtils.sInstance.mUserId != 0) {
                        resDir = androidx.exifinterface.media.a_2.finishWithInt(new StringBuilder("/data/bbkcore/"),
                                DeviceUtils.sInstance.mUserId, "/bbkthemeres/editTheme/content/res/");
                    } else {
                        resDir = "/data/bbkcore/bbkthemeres/editTheme/content/res/";
                    }
                    String lockKey = "wallpaper_apply_info_lock";
                    if (isHost) {
                        if (this.foldDevice) {
                            Context ctx = this.mContext.context;
                            WallpaperState wallpaperState = this.mWallpaperState;
                            if (!matchesCurrentScreen(ctx, false, wallpaperState.displayId, wallpaperState.deviceType)) {
                                return;
                            }
                        }
                        if (WallpaperTaskManager.isWallpaperApplied(((WallpaperDataManager) this.mDataManager).getSourceIdBean(), this.wallpaperId, "wallpaper_apply_info_lock")) {
                            com.bumptech.glide.e_2.logInfo("ThreeDimensionalRender", "handleLockWallpaperChanged ApplyInCurLock");
                            return;
                        }
                        LockWallpaperApplier.prepare(this.mContext.context, false);
                        LockWallpaperApplier.apply(this.mContext.context, resDir + "user_desk.jpg", false);
                        return;
                    }
                    if (this.foldDevice) {
                        Context ctx = this.mContext.context;
                        WallpaperState wallpaperState = this.mWallpaperState;
                        if (!matchesCurrentScreen(ctx, true, wallpaperState.displayId, wallpaperState.deviceType)) {
                            return;
                        }
                    }
                    // The secondary-screen check uses the secondary lock key on fold devices and
                    // the main lock key otherwise.
                    if (WallpaperTaskManager.isWallpaperApplied(((WallpaperDataManager) this.mDataManager).getSourceIdBean(), this.wallpaperId,
                            this.foldDevice ? "wallpaper_apply_info_secondary_lock" : lockKey)) {
                        com.bumptech.glide.e_2.logInfo("ThreeDimensionalRender", "handleLockWallpaperChanged second ApplyInCurLock");
                        return;
                    }
                    LockWallpaperApplier.prepare(this.mContext.context, true);
                    LockWallpaperApplier.apply(this.mContext.context, resDir + "user_desk_second.jpg", true);
                }
                return;
            }
            // Screen on. On a fold, a still-pending deferred screen-off (102) means the screen
            // returned within 500 ms: all animHandler messages are dropped, including any delayed
            // pause, and the screen-off never takes effect, so screenOn is not called.
            case 1001: {
                this.animHandler.removeMessages(103);
                if (this.foldDevice) {
                    Handler handler = this.animHandler;
                    if (handler.hasMessages(102)) {
                        handler.removeCallbacksAndMessages(null);
                        this.screenOffDone = false;
                        return;
                    }
                    this.screenOn();
                    return;
                }
                this.screenOn();
                return;
            }
            // Screen off. On a fold, screenOff runs at once only if event 1020 already set
            // screenOffDone; otherwise message 102 is posted for 500 ms later. Either way the flag
            // is then reset.
            case 1002: {
                this.animHandler.removeMessages(103);
                if (this.foldDevice) {
                    Handler handler = this.animHandler;
                    LogConcat.logWithBoolean(new StringBuilder("doScreenOffEvent mActionScreenOffDone:"), this.screenOffDone,
                            "ThreeDimensionalRender");
                    if (this.screenOffDone) {
                        this.screenOff(5);
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(102), 500L);
                    }

                    this.screenOffDone = false;
                    return;
                }
                this.screenOff(2);
                return;
            }
            // Visibility changes drive the player only while locked with the screen on; the agent
            // is told 1009 on resume and 1010 on pause.
            case 1003: {
                this.wallpaperVisible = true;
                if (!this.unlocked && !this.screenOff) {
                    SpatialPhotoPlayer player = this.photoPlayer;
                    if (player != null) {
                        player.resume();
                        SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1009);
                    }
                }
                return;
            }
            case 1004: {
                this.wallpaperVisible = false;
                if (!this.unlocked && !this.screenOff) {
                    SpatialPhotoPlayer player = this.photoPlayer;
                    if (player != null) {
                        player.pause();
                        SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1010);
                    }
                }
                return;
            }
            // A finger event during screen-off on the lock screen resumes rendering for a while:
            // pending releases are cancelled, rendering resumes, and a new delayed release is
            // scheduled.
            case 1005: {
                if (this.screenOff && !this.unlocked) {
                    com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[fingerResumeWallpaper]");
                    com.torviria.core.utils.f_2.reportVBoost(true);
                    this.cancelRelease();
                    this.resume();
                    this.delayRelease("fingerResumeWallpaper");
                }
                return;
            }
            case 1019: {
                this.animHandler.removeMessages(103);
                this.screenOn();
                return;
            }
            // Sets screenOffDone first, so a later fold screen-off (1002) runs screenOff at once;
            // screenOff is called here only for aodState 2 or 3.
            case 1020: {
                this.animHandler.removeMessages(103);
                this.screenOffDone = true;
                int state = this.aodState;
                if (state != 3 && state != 2) {
                    return;
                }
                this.screenOff(4);
                return;
            }
            // All four of these events are handled as an unlock.
            case 1006:
            case 1007:
            case 1021:
            case 1032: {
                this.animHandler.removeMessages(103);
                this.screenUnlock();
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void onKeyguardLockedStateChanged(boolean locked) {
        LogConcat.logWithInt(LogConcat.builderWithBoolean("onKeyguardLockedStateChanged isKeyguardLocked=", ",mKeyguardToAodType=", locked),
                this.aodState, "ThreeDimensionalRender");
        KeyguardStateTask task = new KeyguardStateTask(this, locked, 12);
        this.animHandler.post(task);
    }

    /**
     * Depth counts as on when the source config's quality field is 0; a null config means off.
     */
    public final boolean isDeepOpen() {
        SourceConfig info = ((WallpaperDataManager) this.mDataManager).wallpaperInfo;
        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[isDeepOpen] = " + (info == null ? false : info.quality));
        return info != null && info.quality == 0;
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        LogConcat.printWithInt(androidx.exifinterface.media.a_2.buildWithIntPair(format, width, "[onSurfaceChanged] format = ", " / width = ", " / height"),
                height, "ThreeDimensionalRender");
    }

    @Override
    public final void onSurfaceCreate(SurfaceHolder holder) {
        super.onSurfaceCreate(holder);
        // Fold devices in preview skip the frame-rate request. Elsewhere the surface asks for 60
        // fps with compatibility value 1, the fixed-source mode, and a failure is only logged.
        if (this.foldDevice && this.mWallpaperState.isPreview) {
            return;
        }

        try {
            holder.getSurface().setFrameRate(60.0F, 1);
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("ThreeDimensionalRender", "error:", e);
        }

    }

    @Override
    public final void onSurfaceDestroy(SurfaceHolder holder) {
        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "onSurfaceDestroy!!");
        super.onSurfaceDestroy(holder);
    }

    /** Reads the keyguard's lock state again; in preview there is no keyguard manager. */
    public final void updateLockState() {
        KeyguardManager keyguard = this.keyguardManager;
        if (keyguard != null) {
            this.keyguardLocked = keyguard.isKeyguardLocked();
        }
    }

    /** The spatial photo player's run state, as its start callback reports it. */
    public volatile boolean isStopped = true;
    public volatile boolean isActive = false;

    /** Logs a step of the player's set-up. */
    public final void logStep(String step) {
        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[" + step + "] done");
    }

    /** Requests one more frame after the given delay. */
    public final void postRefresh(long delayMillis) {
        this.mainHandler.postDelayed(this::requestRending, delayMillis);
    }

    /**
     * Schedules a release in two ways, each tagged with the current token: a PostedTask queued
     * through queueEvent, and a ClickListenerAdapter run on mainHandler after one second.
     * cancelRelease removes the handler task and bumps the token.
     */
    public final void delayRelease(String from) {
        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "delayRelease from:".concat(from));
        int token = this.releaseToken;
        this.queueEvent(new androidx.recyclerview.widget.PostedTask(this, token, from));
        this.mainHandler.postDelayed(new ClickListenerAdapter(this, token, from, 2), 1000L);
    }

    /**
     * Pauses, unbinds the player from the agent and clears every player-related field before
     * queuing the old player in a SensorEventDispatch, so code reading photoPlayer sees null even
     * before that event runs; a null player is queued as well.
     */
    public final void releasePlayer() {
        this.pause();
        SpatialRenderAgent agent = SpatialRenderAgent.getInstance();
        synchronized (agent) {
            com.bumptech.glide.e_2.logDebug("SpatialRenderAgent", "unbindPlayer");
            agent.cancelPauseTask();
            agent.player = null;
        }
        SpatialPhotoPlayer player = this.photoPlayer;
        this.photoPlayer = null;
        this.animHelper = null;
        this.playerReady = false;
        this.resumePending = false;
        this.queueEvent(new SensorEventDispatch(17, this, player));
    }

    /**
     * Reloads crop data for the current wallpaper and screen, then derives the source and crop
     * sizes, the normalized crop rectangles and the overlay path. An exception is logged and
     * leaves the fields as far as they were written; with no data manager, config or crop data,
     * nothing changes.
     */
    public final void updateCropArea(boolean small) {
        float[] overlayArea = this.overlayCropArea;
        float[] cropArea = this.cropArea;

        try {
            RenderConfig dataManager = this.mDataManager;
            if (dataManager != null) {
                SourceConfig wallpaperInfo = ((WallpaperDataManager) dataManager).wallpaperInfo;
                if (this.customDataHelper == null) {
                    this.customDataHelper = new ThreeDimensionalCustomDataApplyHelper(this.mContext.context);
                }

                if (wallpaperInfo != null) {
                    this.customDataHelper.reset(wallpaperInfo, "ThreeDimensional", small);
                    DumpImgsBean dumpImgsBean = this.customDataHelper.getDeepCropImageJson();
                    if (dumpImgsBean != null) {
                        this.imageExpanded = dumpImgsBean.is_image_expand;
                        // Expanded images get extra height: for image_height 2000, cropHeight
                        // becomes 3000 and originalHeight 2500, while non-expanded images use 2000
                        // for both.
                        if (this.imageExpanded) {
                            this.originalWidth = dumpImgsBean.image_width;
                            this.cropHeight = (int) ((float) dumpImgsBean.image_height * 1.5F);
                            this.originalHeight = (int) ((float) dumpImgsBean.image_height * 1.25F);
                        } else {
                            this.originalWidth = dumpImgsBean.image_width;
                            this.originalHeight = this.cropHeight = dumpImgsBean.image_height;
                        }

                        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[getCropImageMessage] dumpImgsBean = " + this.imageExpanded + " / " + this.originalWidth + " / " + this.cropHeight + " / " + this.originalHeight);
                        // Crop values are divided by the source size to give 0-to-1 coordinates;
                        // for a width of 1000, formRect.x 100 and w 800 give 0.1 and 0.8.
                        cropArea[0] = dumpImgsBean.formRect.x / (float) this.originalWidth;
                        if (this.imageExpanded) {
                            // Expanded images shift y up by a quarter of the image height before
                            // dividing. With image_height 2000, originalHeight 2500 and formRect.y
                            // 600, y becomes (600 - 500) / 2500 = 0.04, while the overlay's
                            // unshifted y is 600 / 2500 = 0.24.
                            cropArea[1] = (dumpImgsBean.formRect.y - (float) dumpImgsBean.image_height * 0.25F) / (float) this.originalHeight;
                        } else {
                            cropArea[1] = dumpImgsBean.formRect.y / (float) this.originalHeight;
                        }
                        cropArea[2] = dumpImgsBean.formRect.w / (float) this.originalWidth;
                        cropArea[3] = dumpImgsBean.formRect.h / (float) this.originalHeight;

                        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[getCropImageMessage] originImageArea = " + cropArea[0] + " / " + cropArea[1] + " / " + cropArea[2] + " / " + cropArea[3]);
                        if (this.imageExpanded) {
                            overlayArea[0] = dumpImgsBean.formRect.x / (float) this.originalWidth;
                            overlayArea[1] = dumpImgsBean.formRect.y / (float) this.originalHeight;

                            overlayArea[2] = dumpImgsBean.formRect.w / (float) this.originalWidth;
                            overlayArea[3] = dumpImgsBean.formRect.h / (float) this.originalHeight;
                            com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[getCropImageMessage] overlayImageArea = " + overlayArea[0] + " / " + overlayArea[1] + " / " + overlayArea[2] + " / " + overlayArea[3]);
                        }

                        // The overlay path is the gradient image in the resource directory; the
                        // bean's own alpha path is used only if the joined path comes back empty.
                        this.alphaPath = PathUtils.join(DeviceUtils.sInstance.mUserId != 0
                                ? androidx.exifinterface.media.a_2.finishWithInt(new StringBuilder("/data/bbkcore/"), DeviceUtils.sInstance.mUserId,
                                "/bbkthemeres/editTheme/content/res/")
                                : "/data/bbkcore/bbkthemeres/editTheme/content/res/", "alpha_image_gradient.png");
                        if (TextUtils.isEmpty(this.alphaPath)) {
                            this.alphaPath = dumpImgsBean.alpha_img_path;
                        }
                    }
                }
            }
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("ThreeDimensionalRender", "[getCropImageMessage] mPortraitExportCoord:", e);
        }
    }

    /**
     * Applies one render transition: it sets the cached-frame flags, blur intensity and forceBlur,
     * cancels pending releases, resumes rendering, and either drives the existing player or
     * creates one. Messages 1001 and 1003 come from screenOn, 1002 and 1003 from screenUnlock,
     * 1004 from screenOff, and 1006 from the fold change.
     */
    public final void handleRenderMessage(int msg, String from) {
        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[handleRenderMsg] msg=" + msg + ", from = " + from);
        switch (msg) {
            // Locked screen on: the AOD cache shows with no blur while the player is resumed or,
            // if none exists, created with prepare type 0; a pause follows 1.5 seconds later
            // unless something resumes first.
            case 1001: {
                com.torviria.core.utils.f_2.reportVBoost(true);
                blurMode = -3;
                if (blurState != null) {
                    blurState.setBlurIntensity(0.0F);
                }
                forceBlur = false;
                cancelRelease();
                drawHome = false;
                drawAod = true;
                resume();
                requestRending();
                WaterEffectStrategy helper;
                // With a player and helper, clearing playerReady hides the player behind the
                // cache. A pending resume restarts it directly; otherwise the helper animates it
                // back to zero and then notifies listener 2 with the current token.
                if (photoPlayer != null && (helper = animHelper) != null) {
                    helper.cancelPendingMove();
                    drawHome = false;
                    playerReady = false;
                    resume();
                    if (resumePending) {
                        photoPlayer.resume();
                        SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1001);
                    } else {
                        int token = releaseToken;
                        animHelper.toZeroLocation(new SpatialPhotoListener(this, token, 2));
                    }
                    resumePending = false;
                } else {
                    initSpatialPhotoPlayer(0);
                }
                onPauseDelayed(1500L);
                return;
            }

            // Unlock with the screen on, along three paths: wallpaper not visible, player on
            // screen (neither cache flag set), or a cache already showing. Blur is set to full
            // wherever a controller exists.
            case 1002: {
                com.torviria.core.utils.f_2.reportVBoost(true);
                blurMode = 0;
                LogConcat.logWithBoolean(new StringBuilder("[handleRenderMsg] msg=").append(msg).append(", from = ").append(from).append("//"),
                        wallpaperVisible, "ThreeDimensionalRender");
                // Not visible: switch straight to the home cache, pause the player and schedule
                // its release.
                if (!wallpaperVisible) {
                    drawHome = true;
                    drawAod = false;
                    if (blurState != null) {
                        blurState.setBlurIntensity(1.0F);
                        forceBlur = blurOpen;
                    }
                    cancelRelease();
                    resume();
                    SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1002);
                    requestRending();
                    SpatialPhotoPlayer player = photoPlayer;
                    if (player != null) {
                        player.pause();
                    }
                    delayRelease("PLAY_LOCK_TO_HOME");
                    return;
                }
                if (blurState != null) {
                    blurState.setBlurIntensity(1.0F);
                    forceBlur = blurOpen;
                }
                // Player currently on screen. With blur on, a ready player is animated to zero and
                // listener 3 continues, while a player that is not ready is paused and replaced by
                // the home cache. Without blur, the player springs to its end pose below and
                // listener 4 continues; with no player, one is created.
                if (!drawHome && !drawAod) {
                    cancelRelease();
                    blurMode = 0;
                    if (blurOpen) {
                        SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1002);
                        if (photoPlayer != null && animHelper != null && playerReady) {
                            animHelper.cancelPendingMove();
                            resumePending = false;
                            int token = releaseToken;
                            animHelper.toZeroLocation(new SpatialPhotoListener(this, token, 3));
                            return;
                        }
                        SpatialPhotoPlayer player = photoPlayer;
                        if (player != null) {
                            player.pause();
                        }
                        drawHome = true;
                        drawAod = false;
                        WaterEffectStrategy helper = animHelper;
                        if (helper != null) {
                            helper.cancelPendingMove();
                        }
                        requestRending();
                        delayRelease("PLAY_LOCK_TO_HOME Blur");
                        return;
                    }
                    if (photoPlayer != null && animHelper != null) {
                        drawHome = false;
                        drawAod = false;
                        animHelper.cancelPendingMove();
                        resumePending = false;
                        int token = releaseToken;
                        WaterEffectStrategy helper = animHelper;
                        SpatialPhotoListener listener = new SpatialPhotoListener(this, token, 4);
                        // Spring the player back to its default rotation, then notify the listener.
                        FloatValueHolder2 valueHolder = (FloatValueHolder2) helper.mConfig;
                        SpatialPhotoPlayer player = (SpatialPhotoPlayer) helper.mTarget;
                        com.bumptech.glide.d_2.logSpatialInfo("SpatialAnimHelp", "toOneLocation");
                        // Any spring still running on the helper is cancelled first, and the new
                        // spring is stored in mFrameLoop so the next move can cancel it.
                        SpringAnimationSet running = (SpringAnimationSet) helper.mFrameLoop;
                        if (running != null && running.isRunning()) {
                            ((SpringAnimationSet) helper.mFrameLoop).cancel();
                        }
                        player.pause();
                        RenderRect renderBuffer = player.getRenderBuffer();
                        Quaternion defaultRotation = (Quaternion) helper.state;
                        // The start pose is the render buffer's quaternion when it is visible,
                        // else the helper's default; the end pose is built from animMinValue, the
                        // negated animMaxValue read in the constructor.
                        Quaternion startRotation = renderBuffer.visible
                                ? new Quaternion(renderBuffer.left, renderBuffer.top, renderBuffer.right, renderBuffer.bottom) : defaultRotation;
                        float minValue = MotionParams.animMinValue;
                        float startValue = valueHolder.value;
                        Quaternion endRotation = Quaternion.fromAngle(minValue);
                        SpringAnimationSet spring = AnimationHandler.createSpringAnimation(valueHolder);
                        // The spring uses the second tuning set (duration1, bounce1 and
                        // startVelocity1) with a minimum visible change of 0.0001.
                        spring.setSpring(null, 1.0F, MotionParams.duration1, MotionParams.bounce1);
                        spring.setMinimumVisibleChange(null, 0.0001F);
                        spring.setStartVelocityForAll(MotionParams.startVelocity1, true);
                        spring.addUpdateListener(new PoseListener(helper, startValue, startRotation, endRotation, 0));
                        spring.addEndListener(null, new EndCallback(helper, listener, 0));
                        helper.mFrameLoop = spring;
                        spring.start();
                        return;
                    }
                    initSpatialPhotoPlayer(0);
                    return;
                }
                // A cache was already on screen: keep the home cache, drop a pending resume move,
                // and schedule a release.
                cancelRelease();
                blurMode = -2;
                drawHome = true;
                drawAod = false;
                if (resumePending) {
                    WaterEffectStrategy helper = animHelper;
                    if (helper != null) {
                        helper.cancelPendingMove();
                    }
                }
                resume();
                SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1002);
                requestRending();
                delayRelease("PLAY_LOCK_TO_HOME");
                return;
            }

            // Into home from AOD or screen-off: home cache with full blur, player paused, and a
            // release scheduled.
            case 1003: {
                com.torviria.core.utils.f_2.reportVBoost(true);
                WaterEffectStrategy helper = animHelper;
                if (helper != null) {
                    helper.cancelPendingMove();
                }
                drawHome = true;
                drawAod = false;
                if (blurState != null) {
                    blurState.setBlurIntensity(1.0F);
                    forceBlur = blurOpen;
                }
                cancelRelease();
                SpatialPhotoPlayer player = photoPlayer;
                if (player != null) {
                    player.pause();
                }
                resume();
                SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1003);
                requestRending();
                delayRelease("PLAY_AOD_TO_HOME");
                return;
            }

            // Screen off while locked. From a cached frame, the AOD cache takes over and the blur
            // fades out; from the player, it is animated to zero with listener 5 and blur at 0.
            case 1004: {
                com.torviria.core.utils.f_2.reportVBoost(true);
                // From the home or AOD cached frame, the blur fades out and the work continues in
                // PririTraAnimationCallback.
                if (drawHome || drawAod) {
                    com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[handleRenderMsg22] msg=" + msg + ", from = Home");
                    blurMode = -2;
                    cancelRelease();
                    WaterEffectStrategy helper = animHelper;
                    if (helper != null) {
                        helper.cancelPendingMove();
                    }
                    drawHome = false;
                    drawAod = true;
                    resume();
                    resumePending = false;
                    forceBlur = false;
                    BlurAnimationCtrl ctrl = blurState;
                    if (ctrl != null) {
                        // Animate the blur intensity down to 0 before continuing in the callback.
                        PririTraAnimationCallback callback = new PririTraAnimationCallback(this);
                        com.bumptech.glide.d_2.logSpatialDebug("BlurAnimationCtrl", "startBlurAnimation:false//" + ctrl.blurIntensity);
                        float startValue = ctrl.blurIntensity;
                        // Fade length scales with the current intensity at 350 ms per unit: 1.0
                        // takes 350 ms, 0.4 takes 140 ms, and 0 ends at once.
                        long duration = (long) (Math.abs(startValue - 0.0F) * 350.0F);
                        com.bumptech.glide.d_2.logSpatialDebug("BlurAnimationCtrl",
                                "startBlurAnimation:" + duration + "startValue=" + startValue + ",endValue=0.0");
                        // Any running blur animation is cancelled before a new one replaces it on
                        // the controller.
                        ValueAnimator previous = ctrl.animator;
                        if (previous != null) {
                            previous.cancel();
                        }
                        (ctrl.animator = ValueAnimator.ofFloat(startValue, 0.0F))
                                .setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
                        ctrl.animator.addUpdateListener(new TabAnimatorUpdateListener(1, ctrl, this));
                        ctrl.animator.addListener(new BlurAnimatorListener(this, callback));
                        ctrl.animator.setDuration(duration);
                        ctrl.animator.start();
                        return;
                    }
                    // Without a blur controller, the AOD cache is drawn at once and the release is
                    // scheduled.
                    requestRending();
                    delayRelease("PLAY_HOME_TO_AOD");
                    return;
                }
                // From the player: the player only moves when both it and a helper exist;
                // otherwise only pending releases are cancelled.
                cancelRelease();
                if (photoPlayer != null && animHelper != null) {
                    com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[handleRenderMsg22] msg=" + msg + ", from = Lock");
                    drawHome = false;
                    drawAod = false;
                    if (blurState != null) {
                        blurState.setBlurIntensity(0.0F);
                    }
                    forceBlur = false;
                    animHelper.cancelPendingMove();
                    resumePending = false;
                    int token = releaseToken;
                    animHelper.toZeroLocation(new SpatialPhotoListener(this, token, 5));
                }
                return;
            }

            // Clears blur and, with a player and helper, animates the player to zero with listener
            // 0 and the current token; without them, a player is created with prepare type 0.
            case 1005: {
                com.torviria.core.utils.f_2.reportVBoost(true);
                blurMode = 0;
                cancelRelease();
                if (blurState != null) {
                    blurState.setBlurIntensity(0.0F);
                }
                forceBlur = false;
                if (photoPlayer != null && animHelper != null) {
                    drawHome = false;
                    drawAod = false;
                    animHelper.cancelPendingMove();
                    resumePending = false;
                    int token = releaseToken;
                    animHelper.toZeroLocation(new SpatialPhotoListener(this, token, 0));
                    return;
                }
                initSpatialPhotoPlayer(0);
                return;
            }

            // Shows or pauses the depth surfaces, clears blur and resumes an existing player
            // directly; with no player, it shows the AOD cache and creates one with prepare type
            // 1.
            case 1008: {
                com.torviria.core.utils.f_2.reportVBoost(true);
                cancelRelease();
                if (deepOpened) {
                    showFgAndBgSurface();
                } else {
                    pauseDepthSurface();
                }
                WaterEffectStrategy helper = animHelper;
                if (helper != null) {
                    helper.cancelPendingMove();
                }
                if (blurState != null) {
                    blurState.setBlurIntensity(0.0F);
                }
                forceBlur = false;
                if (photoPlayer != null) {
                    drawAod = false;
                    drawHome = false;
                    resume();
                    resumePending = false;
                    photoPlayer.resume();
                    SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1008);
                    return;
                }
                blurMode = -3;
                drawHome = false;
                drawAod = true;
                resume();
                requestRending();
                initSpatialPhotoPlayer(1);
                return;
            }

            // Like 1008, but resumes only when a helper exists as well, and creates the player
            // with prepare type 0.
            case 1007: {
                com.torviria.core.utils.f_2.reportVBoost(true);
                if (deepOpened) {
                    showFgAndBgSurface();
                } else {
                    pauseDepthSurface();
                }
                blurMode = -3;
                if (blurState != null) {
                    blurState.setBlurIntensity(0.0F);
                }
                forceBlur = false;
                cancelRelease();
                if (photoPlayer != null) {
                    WaterEffectStrategy helper = animHelper;
                    if (helper != null) {
                        helper.cancelPendingMove();
                        drawHome = false;
                        drawAod = false;
                        resume();
                        resumePending = false;
                        photoPlayer.resume();
                        SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1007);
                        return;
                    }
                }
                resume();
                requestRending();
                initSpatialPhotoPlayer(0);
                return;
            }

            // Fold change: cancel releases, resume, tell the agent and redraw, without touching
            // the cache flags.
            case 1006: {
                cancelRelease();
                resume();
                SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1006);
                requestRending();
                return;
            }

            default:
                return;
        }
    }

    /**
     * Creates and configures a player only if none exists. It binds the player to the shared
     * agent, points it at the cache file, sets the sizes and every MotionParams setting, then
     * starts preparation with a listener that carries prepareType; readiness arrives later through
     * that listener.
     */
    public final void initSpatialPhotoPlayer(int prepareType) {
        if (this.photoPlayer != null) {
            return;
        }
        this.photoPlayer = new SpatialPhotoPlayer();
        SpatialRenderAgent agent = SpatialRenderAgent.getInstance();
        SpatialPhotoPlayer player = this.photoPlayer;
        // Binding replaces a different player already held by the agent, cancelling that agent's
        // pending pause task, and does nothing if this same player is already bound.
        synchronized (agent) {
            if (player == null) {
                com.bumptech.glide.e_2.logDebug("SpatialRenderAgent", "bindPlayer skip, player == null");
            } else {
                SpatialPhotoPlayer boundPlayer = agent.player;
                if (boundPlayer == player) {
                    com.bumptech.glide.e_2.logDebug("SpatialRenderAgent", "bindPlayer skip, same player already bind");
                } else {
                    if (boundPlayer != null) {
                        com.bumptech.glide.e_2.logDebug("SpatialRenderAgent",
                                "bindPlayer: replace old player, cancel pending pause task");
                        agent.cancelPauseTask();
                    }
                    agent.player = player;
                    com.bumptech.glide.e_2.logDebug("SpatialRenderAgent", "bindPlayer = " + agent.player);
                }
            }
        }
        String resDir = "/data/bbkcore/bbkthemeres/editTheme/content/res/";
        if (DeviceUtils.sInstance.mUserId != 0) {
            resDir = androidx.exifinterface.media.a_2.finishWithInt(new StringBuilder("/data/bbkcore/"), DeviceUtils.sInstance.mUserId,
                    "/bbkthemeres/editTheme/content/res/");
        }
        // Uses the first file in the directory listing whose name contains wallpaper-cache, so
        // when several match, the choice depends on listing order; with no match, the previous
        // cacheFileName stays.
        File dir = new File(resDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File candidate : files) {
                    String name = candidate.getName();
                    if (name.contains("wallpaper-cache")) {
                        this.cacheFileName = name;
                        break;
                    }
                }
                androidx.exifinterface.media.a_2.appendStringAndLogDebug(new StringBuilder("parseCloudMesh :"), this.cacheFileName, "ThreeDimensionalRender");
            }
        }

        this.photoPlayer.setSource(PathUtils.newPathBuilder(resDir).append(this.cacheFileName).toString());
        LogConcat.logWithString(new StringBuilder("initSpatialPhotoPlayer: setSource:").append(resDir), this.cacheFileName, "ThreeDimensionalRender");
        this.photoPlayer.setOriFrameSize(this.originalWidth, this.originalHeight);
        // Frame size is the smaller, by pixel area, of the surface and the source image: a 1080 by
        // 2400 surface (2,592,000) against a 1200 by 2600 image (3,120,000) uses the surface size.
        if (this.surfaceWidth * this.surfaceHeight > this.originalWidth * this.originalHeight) {
            this.photoPlayer.setFrameSize(this.originalWidth, this.originalHeight);
        } else {
            this.photoPlayer.setFrameSize(this.surfaceWidth, this.surfaceHeight);
        }

        LogConcat.logWithInt(new StringBuilder("initSpatialPhotoPlayer: setFrameSize:").append(this.surfaceWidth).append(",").append(this.surfaceHeight).append(",")
                .append(this.originalWidth).append(","), this.originalHeight, "ThreeDimensionalRender");
        this.photoPlayer.setFps((int) MotionParams.fps3d);
        this.photoPlayer.setResetAnimParams(MotionParams.resetType, MotionParams.resetAnimDuration, MotionParams.resetSpringStiffness, MotionParams.resetDampingCoefficient);
        this.photoPlayer.restrictRotateRange(MotionParams.maxRotateRange);
        this.photoPlayer.adjustCropRatio(MotionParams.cropRatio);
        this.photoPlayer.setStaticTime(MotionParams.staticTime);
        this.photoPlayer.setRotationCenterRatio(MotionParams.rotationCenterRatio);
        this.photoPlayer.restrictMaxRenderAngleRange(MotionParams.yawRange, MotionParams.pitchRange);
        this.photoPlayer.restrictScaleFactor(MotionParams.yawScaleFactor, MotionParams.pitchScaleFactor);
        this.photoPlayer.restrictImuFps(MotionParams.imuFps);
        this.photoPlayer.restrictMotionAccParams(MotionParams.motionAccDecay, MotionParams.motionAccLag);
        // The prepared listener receives prepareType, and prepared() is called only after every
        // parameter above has been set.
        this.photoPlayer.setOnPreparedListener(new SpatialPhotoListener(this, prepareType, 1));
        this.photoPlayer.prepared();
        this.photoPlayer.setSpOnDataChangeListener(new DispatchCallback(22, this));
    }

    /**
     * Runs once per screen-off: later calls while screenOff is set do nothing. When the keyguard
     * is not locked only the flag changes; while locked, the unlocked flag is cleared and message
     * 1004 is sent.
     */
    public final void screenOff(int reason) {
        if (!this.screenOff) {
            LogConcat.printWithBoolean(new StringBuilder("[screenOff] mIsScreenOff = ").append(this.screenOff).append(" / mIsKeyguardLocked = ")
                    .append(this.keyguardLocked).append(" / mIsUnlock = ").append(this.unlocked).append(" / i = ").append(reason).append("//"),
                    this.screenOffDone, "ThreeDimensionalRender");
            this.screenOff = true;
            if (this.keyguardLocked) {
                this.unlocked = false;
                this.handleRenderMessage(1004, "screenOff");
            }
        }

    }

    /**
     * Does nothing unless either flag recorded a screen-off. Otherwise it cancels the delayed
     * pause, clears both flags and re-reads the keyguard: locked shows or pauses the depth
     * surfaces and sends 1001, unlocked sends 1003.
     */
    public final void screenOn() {
        LogConcat.printWithBoolean(new StringBuilder("[screenOn] mIsScreenOff = ").append(this.screenOff).append(" / mActionScreenOffDone = "),
                this.screenOffDone, "ThreeDimensionalRender");
        if (!this.screenOff && !this.screenOffDone) {
            return;
        }
        this.onResume();
        this.screenOff = false;
        this.screenOffDone = false;

        if (WallpaperUtils.isKeyguardLocked()) {
            this.unlocked = false;
            if (this.deepOpened) {
                this.showFgAndBgSurface();
            } else {
                this.pauseDepthSurface();
            }

            this.cancelRelease();
            this.handleRenderMessage(1001, "screenOn");
            return;
        }
        this.unlocked = true;
        this.handleRenderMessage(1003, "screenOn");
    }

    /**
     * Acts only while not unlocked, and skips while the screen is on and the keyguard is still
     * locked. It pauses the depth surfaces if depth was on, then sends 1003 if the screen was off,
     * else 1002.
     */
    public final void screenUnlock() {
        LogConcat.printWithBoolean(new StringBuilder("[screenUnlock] mIsUnlock = ").append(this.unlocked).append(" / mIsScreenOff = "),
                this.screenOff, "ThreeDimensionalRender");
        this.screenOffDone = false;
        if (!this.unlocked) {
            if (!this.screenOff && WallpaperUtils.isKeyguardLocked()) {
                com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[screenUnlock] screen still locked, skip set blur on lockscreen");
                return;
            }

            this.unlocked = true;
            if (this.deepOpened) {
                this.pauseDepthSurface();
            }

            if (this.screenOff) {
                this.screenOff = false;
                this.handleRenderMessage(1003, "screenUnlock");
                return;
            }
            this.handleRenderMessage(1002, "screenUnlock");
        }

    }

    /**
     * Reads the bg0 file from the resource directory into frameCache. A read failure only logs and
     * leaves any earlier frameCache in place, so draws keep the last frame that loaded.
     */
    public final void loadFrameCache(String from) {
        com.bumptech.glide.e_2.logInfo("ThreeDimensionalRender", "[setLruCache]:" + this.originalWidth + "," + this.originalHeight + ", from = " + from);

        byte[] bytes = null;

        try {
            String resDir;
            if (DeviceUtils.sInstance.mUserId != 0) {
                resDir = androidx.exifinterface.media.a_2.finishWithInt(new StringBuilder("/data/bbkcore/"), DeviceUtils.sInstance.mUserId,
                        "/bbkthemeres/editTheme/content/res/");
            } else {
                resDir = "/data/bbkcore/bbkthemeres/editTheme/content/res/";
            }

            try {
                bytes = Files.readAllBytes(Paths.get(PathUtils.join(resDir, "bg0")));
                com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "setLruCache");
            } catch (Exception readError) {
                com.bumptech.glide.e_2.logError("ThreeDimensionalRender", "[setLruCache] exception = " + readError);
            }

            if (bytes != null) {
                // The slice is built over the file's bytes; the draw paths read its offset and
                // length fields as the pixel width and height.
                this.frameCache = new ByteBufferSlice(bytes, 1536, 2560);
                com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "[setLruCache] mFrameCache = " + this.frameCache);
            } else {
                com.bumptech.glide.e_2.logError("ThreeDimensionalRender", "[setLruCache] bg is null ");
            }
        } catch (Exception e) {
            androidx.exifinterface.media.a_2.logErrorWithException(e, "[setLruCache] catch ", "ThreeDimensionalRender");
        }

    }

    /**
     * For a lock-wallpaper change aimed at the secondary (true) or main (false) screen of a fold:
     * true when that screen is the one currently shown and this engine's wallpaper is set on it
     * (displayId -1 means both screens, 0 main, 1 secondary). Other device types always match.
     */
    private static boolean matchesCurrentScreen(Context context, boolean secondary, int displayId, int deviceType) {
        if (deviceType != 1) {
            return true;
        }
        if (FoldWallpaperUtils.isSecondaryDisplayActive(context) != secondary) {
            return false;
        }
        // For example, a secondary-screen change matches displayId -1 or 1, and a main-screen
        // change matches -1 or 0.
        return displayId == -1 || displayId == (secondary ? 1 : 0);
    }
}
