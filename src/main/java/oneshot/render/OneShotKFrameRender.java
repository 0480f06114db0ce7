/*
 * Renders a one-shot video wallpaper with GL, showing either a still image (first, lock or end
 * frame) or a decoded or sequence video frame as the device moves between AOD, lock screen and
 * home screen. onHandleInteractionEvent and the methods it calls update a shared set of state
 * flags (screen on, unlocked, lock frame visible, first frame drawn, boot start, pending sleep),
 * then start clips on the AnimationController or force the video player to a fixed frame index.
 * glSurfaceDraw reads those flags on each frame: until a still has been drawn it calls
 * drawFirstFrame, and after that it positions the matrix by frame index and draws the video
 * texture or a cached sequence image. create must run before the GL callbacks, because it builds
 * the configs, video player and clips they use, and destroy removes the listeners and handler work
 * that create and later calls register. Fold devices also get scale blending, a horizontal fold
 * offset and deferred screen-off handling.
 */
package oneshot.render;

import anim.RevertAnimRunnable;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.PathInterpolator;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.protocol.bean.AodConfigureBean;
import com.vivo.livewallpaper.box.protocol.bean.ImageBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.VideoDataBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

import app.aod.preview.PreviewAnimHolder;
import app.base.EffectCallback;
import app.quabetro.DefaultQuabeTro;
import app.galmelix.WallpaperDataManager;
import app.galmelix.WallpaperEngineBase;
import app.handler.KeyguardStateListener;
import app.handler.MessageDispatcher;
import app.keyguard.ScreenSizeProvider;
import app.log.Offset;
import app.log.RefreshRateHelper;
import app.log.SettingsDataObserver;
import app.log.WallpaperUtils;
import app.math.MatrixStack;
import app.media.CodecInfoHolder;
import app.reflect.FoldWallpaperUtils;
import app.slide.AnimationController;
import app.slide.AnimationType;
import app.slide.FrameUpdateTask;
import app.slide.Lock2AodAnimationClip;
import app.slide.LockToHomeClip;
import app.slide.SlideAnimationClip;
import app.slide.SlideClip;
import app.wallpaper.ActivityObserverManager;
import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.WallpaperTaskManager;
import com.google.gson.Gson;
import app.state.WallpaperState;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OneShotKFrameRender extends GLImageRenderer {
    /**
     * Platform property values that switch the video player to sequence frames up to
     * aod2lockEndFrameIndex; create compares against them only outside preview.
     */
    public static final String[] mtkPlatforms = {"MTK6886", "MTK6891", "MTK6893"};
    /**
     * Models for which the first non-fold screen-off event sets the surface to a fixed 540x1260
     * size.
     */
    public static final String[] specialKernelModels = {"PD2285"};
    public AnimationController mAnimManager;
    public LockToHomeClip mLockToHomeAni;
    public SlideAnimationClip mHomeToLockAni;
    public Offset mDesignSize;
    public SettingsDataObserver mAODOffset;
    public CodecInfoHolder mWallpaperFile;
    public AnimConfigBean mAnimConfig;
    public AodConfigureBean mAodConfig;
    public DisplayManager mDisplayManager;
    /**
     * Lazily filled cache of sequence-frame images indexed by frame index, sized
     * aod2lockEndFrameIndex + 1; it is allocated only when create matches a listed platform, and
     * pause empties it in sequence-frame mode.
     */
    public ImageRenderObject[] mScreenOnFrames;
    public KeyguardManager mKeyguardManager;
    /**
     * AOD state from the previous full-AOD status event; when state 1 arrives after 6 or 3, the
     * screen-off work is delayed instead of immediate.
     */
    public int mLastAodState;
    public KeyguardStateListener mLockListener;
    /**
     * Last status value from event 1025, checked by event 1027 so that switching into full AOD
     * while this is 1 redraws a still frame.
     */
    public int mLastAodFullState;
    /**
     * Keyguard lock state captured in create; the keyguard-AOD replay in event 1025 runs only when
     * this is true.
     */
    public boolean mLockedAtCreate;
    public VideoPlayer mVideoPlayer;
    /**
     * {short side, long side} of the built-in display whose aspect ratio is at least 0.6, filled
     * by initFoldableScreenSize.
     */
    public int[] mMainScreenSize;
    /**
     * {short side, long side} of the built-in display whose short/long ratio is below 0.6;
     * glSurfaceChange uses it while mIsFoldOpen is true.
     */
    public int[] mSmallScreenSize;
    public WallpaperState mWallpaperState;
    /**
     * Set when an AOD-to-lock transition starts so the keyguard-AOD replay in event 1025 fires
     * once; the sleep event 1020 clears it.
     */
    public boolean mAodTransition;
    /**
     * Frame index written into the player's lastRenderedIndex when the keyguard-AOD replay starts.
     */
    public int mResumeFrameIndex;
    public PreviewAnimHolder mVideoRender;
    public ImageRenderObject mFirstFrame;
    public ImageRenderObject mLockFrame;
    public ImageRenderObject mEndFrame;
    /**
     * Set by the finger-resume event 1005; cleared on screen on, unlock and screen off, and it
     * blocks the default-offset centering in drawFirstFrame.
     */
    public boolean mFingerUnlockStart = false;
    /**
     * True while the wallpaper treats the screen as on; handleScreenOn sets it and screenOff and
     * the off events clear it.
     */
    public boolean mScreenOnOff = false;
    public boolean mUnLock = false;
    /**
     * Set by the sleep event 1020 on non-fold devices while the screen is on, so the next
     * visibility loss runs screenOff, or so that handleScreenOn runs again even if the screen is
     * already marked on.
     */
    public boolean mGotoSleep = false;
    /**
     * Guards onStartFirstAnim to one resume per surface; onSurfaceDestroy clears it.
     */
    public boolean mResumed = false;
    /**
     * elapsedRealtime of the previous glSurfaceDraw, -1 before the first one, used only to log the
     * interval between draws.
     */
    public long mDrawStartTime = -1L;
    /**
     * Sticky once a slide event reports authentication; screenOff and the unlock events reset it.
     */
    public boolean mAuthenticated = false;
    /**
     * Milliseconds that screenOnToDesk has been waiting; the wait stops at 800.
     */
    public int mElapsed = 0;
    /**
     * Wall-clock start of the screenOnToDesk wait, 0 when no wait is running.
     */
    public long mStartTime = 0L;
    /**
     * Set in create when the keyguard is locked at start, so the first screen-on or unlock seeks
     * the animation to its end instead of playing it.
     */
    public boolean mBootUpStart = false;
    /**
     * When false and the end frame is loaded, drawFirstFrame draws the end frame.
     */
    public boolean mIsLockFrameVisible = true;
    /**
     * False means the next glSurfaceDraw draws a still through drawFirstFrame and then sets this
     * flag; while it is true, draws use video frame indices.
     */
    public boolean mIsFirstFrameDraw = false;
    /**
     * Set by screenOff so the next glSurfaceCreate clears mIsFirstFrameDraw and the new surface
     * starts with a still.
     */
    public boolean mIsFirstFramePending = false;
    /**
     * Marks that the last video frame or the end frame was drawn; unless full AOD is on,
     * onFoldEndFrame does nothing without it.
     */
    public boolean mFoldCardSetEndFrame = false;
    /**
     * While true, drawFirstFrame skips the first-frame branch and draws the lock frame; the first
     * video frame drawn clears it.
     */
    public boolean mPlayingShowLock = false;
    /**
     * Main-looper handler whose messages go to MessageDispatcher; this class uses codes 101
     * (surface ready), 103 (deferred fold screen-off) and 104 (delayed release).
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper(), new MessageDispatcher(4, this));
    /**
     * Runs deferred draw and cleanup tasks; clearPendingDraws empties it before each new resume.
     */
    public final Handler mDelayHandler = new Handler(Looper.getMainLooper());
    public boolean mIsFoldDevice = false;
    /**
     * Set by the sleep event 1020; a fold screen-off event then runs screenOff at once instead of
     * deferring it 400 ms through message 103.
     */
    public boolean mIsActionScreenOff = false;
    /**
     * Vertical AOD center from updateCenter, clamped to [-wallpaperDownOffsetY,
     * wallpaperUpOffsetY].
     */
    public float mCenterY = 0.0F;
    /**
     * Vertical offset that the AOD-to-lock frames start from; glSurfaceDraw eases it toward 0 over
     * frames 0..aod2lockEndFrameIndex.
     */
    public float mStartY = 0.0F;
    /**
     * Easing curve applied to frameIndex / aod2lockEndFrameIndex for the vertical offset during
     * the AOD-to-lock frames.
     */
    public final PathInterpolator mOffsetInterpolator = new PathInterpolator(0.29F, 0.0F, 0.41F, 1.0F);
    /**
     * One-time guard for the fixed-size surface step in the screen-off event; it is set before the
     * model check, so the step runs only once.
     */
    public boolean mPunchHoleLeft = false;
    public boolean mIsFoldOpen = false;
    /**
     * Ratio set in glSurfaceChange from the OS name or the display density; it feeds both
     * wallpaper and AOD offset scales.
     */
    public float mDpiScale = 1.0F;
    /**
     * Screen width relative to a reference width, set in glSurfaceChange for fold devices.
     */
    public float mCanvasScale = 1.0F;
    /**
     * Scale currently passed to drawFrame; glSurfaceDraw blends it toward mFoldCardWallpaperScale
     * on fold devices.
     */
    public float mWallpaperScale = 1.0F;
    /**
     * Multiplier for vertical AOD offsets in the draw translations.
     */
    public float mAodOffsetScale = 1.0F;
    /**
     * Target wallpaper scale after the AOD-to-lock frames on fold devices; the constructor may
     * raise it by model.
     */
    public float mFoldCardWallpaperScale = 1.02F;
    public float mFoldCardAodOffsetScale = 1.02F;
    /**
     * Copy of the scale that glSurfaceChange computed, restored by drawFirstFrame before the first
     * frame, because later draws overwrite mWallpaperScale.
     */
    public float mPendingWallpaperScale = 1.0F;
    /**
     * Copy of glSurfaceChange's AOD offset scale, restored alongside mPendingWallpaperScale.
     */
    public float mPendingAodOffsetScale = 1.0F;
    public String mStatusString = "";
    /**
     * Listener registered with ActivityObserverManager in create and removed in destroy.
     */
    public final ActivityObserverListener mInteractionListener = new ActivityObserverListener(0, this);
    /** Class name of the activity last paused, as the activity observer reported it. */
    public String currentActivity;
    /**
     * Task posted 2 s after a screen-on when the one-shot check is false; screenOff and the next
     * screen-on cancel it.
     */
    public final DelayedTask mLockDelayRunnable = new DelayedTask(this, 1);
    public final ScreenSizeProvider mEnv;
    /**
     * Full-AOD mode, read at construction and replaced by event 1027 when the AOD type is 3.
     */
    public boolean mFullAod;
    /**
     * Keyguard-AOD support, read at construction and replaced by event 1027 when the AOD type is
     * 2.
     */
    public boolean mIsKeyguardAod;
    public final String mWallpaperPath;

    /**
     * Reads AOD modes, raises the calling thread's priority, and picks fold-card scales: they stay
     * 1.02 for an empty model, the three listed models or a non-fold device, become 1.16 for one
     * fold model and 1.11 for other fold models.
     */
    public OneShotKFrameRender(ScreenSizeProvider env, String wallpaperPath) {
        super(OneShotKFrameRender.createPortraitConfig(), env);
        mEnv = env;
        mFullAod = AodUtils.isFullAod(env.context);
        mIsKeyguardAod = AodUtils.isKeyguardAodSupported(env.context);
        mWallpaperPath = wallpaperPath;
        // A nice value of -19 gives the calling thread very high scheduling priority.
        Process.setThreadPriority(Process.myTid(), -19);
        String productModel = DeviceUtils.getProductModel();
        // Early return keeps both fold-card scales at their 1.02 defaults.
        if((TextUtils.isEmpty(((CharSequence)productModel))) || (productModel.contains("PD2178")) || (productModel.contains("PD2229")) || (productModel.contains("PD2266"))) {
            return;
        }

        if(!DeviceUtils.isFoldDevice()) {
            return;
        }

        if(productModel.contains("PD2545")) {
            mFoldCardWallpaperScale = 1.16f;
            mFoldCardAodOffsetScale = 1.16f;
        }
        else {
            mFoldCardWallpaperScale = 1.11f;
            mFoldCardAodOffsetScale = 1.11f;
        }
    }

    /**
     * Builds the base render config passed to the superclass, with portraitMode set to 0.
     */
    private static RenderConfig createPortraitConfig() {
        RenderConfig config = new DefaultQuabeTro(0);
        config.portraitMode = 0;
        return config;
    }

    @Override
    public void create(SurfaceHolder holder, app.render.RenderConfig renderConfig, WallpaperState wallpaperState) {
        super.create(holder, renderConfig, wallpaperState);
        this.mWallpaperState = wallpaperState;
        this.mIsFoldDevice = DeviceUtils.isFoldDevice();
        this.mLockedAtCreate = WallpaperUtils.isKeyguardLocked();
        this.mDisplayManager = (DisplayManager) this.mEnv.context.getSystemService(Context.DISPLAY_SERVICE);
        Context context = this.mEnv.context;
        this.mIsFoldOpen = FoldWallpaperUtils.isSecondaryDisplayActive(context);
        e_2.logDebug("OneShotKFrameRender","mIsSmallScreen: " + this.mIsFoldOpen);
        this.initFoldableScreenSize();
        // The render config must be a WallpaperDataManager; any other type throws
        // ClassCastException here.
        WallpaperDataManager dataManager = (WallpaperDataManager) renderConfig;
        this.mWallpaperFile = dataManager.getWallpaperResourcePath("");
        e_2.logDebug("OneShotKFrameRender","create: , fileType = " + this.mWallpaperFile.code + ", filePath = " + (String) this.mWallpaperFile.data);
        AodConfigureBean aodConfig = null;
        AnimConfigBean animConfig;
        try {
            // Any failure in reading or parsing leaves animConfig null, and the null case below
            // replaces it with a default-constructed bean.
            String json = ((WallpaperDataManager)this.mDataManager).getWallpaperJson("animation/local_aod_config.json");
            animConfig = new Gson().fromJson(json, AnimConfigBean.class);
        }
        catch(Exception e) {
            e_2.logErrorWithThrowable("OneShotKFrameRender","getAnimConfigBean: fail to get resource item configure.json", e);
            animConfig = null;
        }

        if(animConfig == null) {
            animConfig = new AnimConfigBean();
            e_2.logError("OneShotKFrameRender","getAnimConfigBean is null");
        }

        this.mAnimConfig = animConfig;
        e_2.logDebug("OneShotKFrameRender","slideStiffness: " + this.mAnimConfig.springAnim.slideStiffness + " offset: " + this.mAnimConfig.videoData.offsetInFold + " unlockFrameInterval: " + this.mAnimConfig.videoData.unlockFrameInterval);
        // The video path is the wallpaper base path with content/video.mp4 appended, so the base
        // path has to end with a separator.
        this.mVideoPlayer = new VideoPlayer(dataManager.getContext(), this, this.mWallpaperFile.code, (String) this.mWallpaperFile.data + "content/video.mp4", this.mWallpaperPath);
        this.mVideoPlayer.endRunnable = new RenderTask(this, 2);
        // Total frame count drives end-of-video checks across this class, e.g. the last index is
        // frameCount - 1.
        this.mVideoPlayer.frameCount = this.mAnimConfig.videoData.totalFrameCount;
        if(!this.mWallpaperState.isPreview) {
            String platform = DeviceUtils.getSystemProperty("ro.vivo.product.platform", "");
            if(!TextUtils.isEmpty(((CharSequence)platform))) {
                // Scans the three platform names; on a match the player uses sequence frames and
                // the cache array is sized aod2lockEndFrameIndex + 1, e.g. 31 slots for index 30.
                for(int i = 0; i < 3; i++) {
                    if(OneShotKFrameRender.mtkPlatforms[i].equals(platform)) {
                        this.mVideoPlayer.useSeqFrame(this.mAnimConfig.videoData.aod2lockEndFrameIndex);
                        this.mScreenOnFrames = new ImageRenderObject[this.mAnimConfig.videoData.aod2lockEndFrameIndex + 1];
                        break;
                    }
                }
            }
        }

        try {
            String json = ((WallpaperDataManager)this.mDataManager).getWallpaperJson("aod/aod_configure.json");
            aodConfig = new Gson().fromJson(json, AodConfigureBean.class);
        }
        catch(Exception e) {
            e_2.logErrorWithThrowable("OneShotKFrameRender", "getAodConfigInfo: fail to get aod config json.", e);
        }

        // A fallback bean gets an empty ImageBean, because imageInfo.width is read a few lines
        // below.
        if(aodConfig == null) {
            e_2.logError("OneShotKFrameRender", "getAodConfigInfo is null");
            aodConfig = new AodConfigureBean();
            aodConfig.imageInfo = new ImageBean();
        }

        this.mAodConfig = aodConfig;
        int designWidth = aodConfig.designWidth;
        int designOffsetY = aodConfig.designOffsetY;
        int imageWidth = aodConfig.imageInfo.width;
        // Design width and design Y offset are kept as a pair; updateCenter divides by x and the
        // screen-status event reads y.
        this.mDesignSize = new Offset(designWidth, designOffsetY);
        this.mAnimManager = new AnimationController(context, this.mVideoPlayer);
        // The AOD-to-lock clip is built with fromStart false.
        SlideAnimationClip aodLockClip = new SlideAnimationClip(this.mAnimManager, this.mAnimConfig, 0);
        aodLockClip.fromStart = false;
        new PathInterpolator(0.17f, 0.17f, 1f, 0.47f);
        this.mAnimManager.registerClip(AnimationType.AOD_LOCK, aodLockClip);
        this.mLockToHomeAni = new LockToHomeClip(this.mAnimManager, this.mAnimConfig);
        // fastScroll and fromStart follow full-AOD mode here, and event 1027 updates both when the
        // AOD type changes.
        this.mLockToHomeAni.fastScroll = this.mFullAod;
        this.mAnimManager.registerClip(AnimationType.LOCK_HOME, this.mLockToHomeAni);
        this.mHomeToLockAni = new SlideAnimationClip(this.mAnimManager, this.mAnimConfig, 1);
        this.mHomeToLockAni.fromStart = this.mFullAod;
        this.mAnimManager.registerClip(AnimationType.HOME_LOCK, this.mHomeToLockAni);
        this.mAnimManager.registerClip(AnimationType.LOCK_AOD, new Lock2AodAnimationClip(this.mAnimManager, this.mAnimConfig, 1));
        this.mAnimManager.registerClip(AnimationType.HOME_AOD, new Lock2AodAnimationClip(this.mAnimManager, this.mAnimConfig, 0));
        this.mAnimManager.registerClip(AnimationType.SLIDE, new SlideClip(this.mAnimManager, this.mAnimConfig));
        this.mAODOffset = new SettingsDataObserver(context);
        // Outside preview the starting center comes from the live AOD offset settings, not from
        // the design offsets.
        if(!this.mWallpaperState.isPreview) {
            this.updateCenter(false, false);
            this.mStartY = this.mCenterY;
        }

        // If the keyguard is already unlocked at create, the renderer starts as screen-on and
        // unlocked with the lock frame hidden, so the first still is the end frame; otherwise the
        // first screen-on or unlock takes the boot-start path.
        if(!this.mWallpaperState.isPreview) {
            if(!WallpaperUtils.isKeyguardLocked()) {
                this.mIsLockFrameVisible = false;
                this.mScreenOnOff = true;
                this.mUnLock = true;
            }
            else {
                this.mBootUpStart = true;
            }
        }

        this.mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);

        // Keyguard lock callbacks run on a dedicated single-thread executor, not the main looper.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.mLockListener = new KeyguardStateListener(this, 2);
        this.mKeyguardManager.addKeyguardLockedStateListener(executor, this.mLockListener);
        ActivityObserverManager.getInstance().addListener(this.mInteractionListener);
    }

    @Override
    public final void destroy() {
        super.destroy();
        this.releaseVideoPlayer("destroy");
        this.mVideoPlayer.reset();
        this.mVideoPlayer.release();
        this.mDisplayManager = null;
        this.mHandler.removeCallbacksAndMessages(null);
        this.mDelayHandler.removeCallbacksAndMessages(null);
        this.mKeyguardManager.removeKeyguardLockedStateListener(this.mLockListener);
        ActivityObserverManager.getInstance().removeListener(this.mInteractionListener);
        this.mKeyguardManager = null;
        this.mLockListener = null;
    }

    /**
     * Drops the player's first-frame callback and every queued delayed-handler task, so cleanup or
     * still-frame tasks from an earlier state cannot run after the next resume.
     */
    public final void clearPendingDraws() {
        this.mVideoPlayer.firstFrameListener = null;
        this.mDelayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Queues a RenderCleanupTask carrying the tag to run 1 s later on the delayed handler;
     * clearPendingDraws cancels it.
     */
    public final void postFrameDraw(String tag) {
        this.mDelayHandler.postDelayed(new RenderCleanupTask(this, tag, 1), 1000L);
    }

    /**
     * Chooses the end frame when unlocked with the lock frame hidden, the first frame when e_2.isOneShotEnabledForProvider
     * holds and no boot-up, show-lock or full AOD is active, and otherwise the lock frame.
     */
    public void drawFirstFrame() {
        // The end frame exists only after glSurfaceCreate has loaded it, so before that the
        // end-frame branch is skipped.
        if(!this.mIsLockFrameVisible && this.mEndFrame != null) {
            e_2.logDebug("OneShotKFrameRender", "mIsNeedDrawFoldEndFrame2");
            this.mFoldCardSetEndFrame = true;
            if(this.mIsFoldDevice) {
                this.mWallpaperScale = this.mFoldCardWallpaperScale;
                this.mAodOffsetScale = this.mFoldCardAodOffsetScale;
                MatrixStack matrix = this.mMatrixManager;
                float aodOffsetScale = this.mAodOffsetScale;
                float resCenterOffsetY = this.mAnimConfig.videoData.resCenterOffsetY;
                // The Y shift is resCenterOffsetY * wallpaperScale minus resCenterOffsetY *
                // aodOffsetScale; when both fold-card scales are equal, as the constructor sets
                // them, it is 0, e.g. 100 * 1.11 - 100 * 1.11.
                matrix.translate(0f, resCenterOffsetY * this.mWallpaperScale - (resCenterOffsetY - 0f) * aodOffsetScale, 0f);
                // Applies the full horizontal fold offset, the same as the final video frame.
                this.applyFoldOffset(1f);
            }

            this.mEndFrame.drawFrame(this.mMatrixManager, this.mIsFoldDevice, this.mWallpaperScale);
            e_2.logDebug("OneShotKFrameRender", "[drawFirstFrameImg] draw end frame");
            // Queued at once, not delayed, so cleanup follows the end-frame draw.
            this.mDelayHandler.post(new RenderCleanupTask(this, "EndFrameDraw", 0));
            return;
        }

        if((e_2.isOneShotEnabledForProvider(this.mEnv)) && !this.mBootUpStart && !this.mPlayingShowLock && !this.mFullAod) {
            // Restores the scales from glSurfaceChange, because video draws may have blended the
            // current ones toward the fold-card values.
            this.mWallpaperScale = this.mPendingWallpaperScale;
            this.mAodOffsetScale = this.mPendingAodOffsetScale;

            // Design offsets are used only when the screen is off and no unlock or finger resume
            // is in progress; otherwise the live AOD offset is used.
            this.updateCenter((this.mScreenOnOff || this.mUnLock || this.mFingerUnlockStart) ? false : true, false);
            float centerY = this.mCenterY;
            this.mStartY = centerY;
            // Shifts by (centerY - resCenterOffsetY) * aodOffsetScale, e.g. center 300, offset 100
            // and scale 0.5 give 100.
            this.mMatrixManager.translate(0f, (centerY - this.mAnimConfig.videoData.resCenterOffsetY) * this.mAodOffsetScale, 0f);
            this.mFirstFrame.drawFrame(this.mMatrixManager, this.mIsFoldDevice, this.mWallpaperScale);
            e_2.logDebug("OneShotKFrameRender", "[drawFirstFrameImg] draw first frame");
            // A first frame drawn while the screen is off is followed by cleanup; on a screen-on
            // path the video continues instead.
            if(!this.mScreenOnOff && !this.mUnLock && !this.mFingerUnlockStart) {
                this.mDelayHandler.post(new RenderCleanupTask(this, "ScreenOff_FirstFrameDraw", 0));
            }
        }
        else {
            if(this.mIsFoldDevice) {
                this.mWallpaperScale = this.mFoldCardWallpaperScale;
                this.mAodOffsetScale = this.mFoldCardAodOffsetScale;
                e_2.logDebug("OneShotKFrameRender", "mIsFoldDevice mWallpaperScale: " + this.mWallpaperScale + ", mAodOffsetScale: " + this.mAodOffsetScale + ", mSmallScreenOffset: 0.0, resCenterOffsetY: " + this.mAnimConfig.videoData.resCenterOffsetY);
                MatrixStack matrix = this.mMatrixManager;
                float aodOffsetScale = this.mAodOffsetScale;
                float resCenterOffsetY = this.mAnimConfig.videoData.resCenterOffsetY;
                matrix.translate(0f, resCenterOffsetY * this.mWallpaperScale - (resCenterOffsetY - 0f) * aodOffsetScale, 0f);
            }

            this.mLockFrame.drawFrame(this.mMatrixManager, this.mIsFoldDevice, this.mWallpaperScale);
            e_2.logDebug("OneShotKFrameRender", "[drawFirstFrameImg] draw lock frame " + this.mIsFoldDevice);
            // After a lock frame drawn with the screen off, locked and not at boot, a cleanup task
            // is queued.
            if(!this.mScreenOnOff && !this.mUnLock && !this.mBootUpStart) {
                this.mDelayHandler.post(new RenderCleanupTask(this, "ScreenOff_LockFrameDraw", 0));
            }
        }
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        e_2.logDebug("OneShotKFrameRender", "glSurfaceChange");
        super.glSurfaceChange(width, height);
        if(this.mIsFoldDevice) {
            e_2.logDebug("OneShotKFrameRender", "getCurScreenSize mIsSmallScreen: " + this.mIsFoldOpen);
            // Display sizes are looked up again if create could not fill them.
            if(this.mSmallScreenSize == null || this.mMainScreenSize == null) {
                this.initFoldableScreenSize();
            }

            // mIsFoldOpen selects mSmallScreenSize; if that entry is still null, the default
            // display's real size is used, ordered short side first.
            int[] screenSize = this.mIsFoldOpen ? this.mSmallScreenSize : this.mMainScreenSize;
            if(screenSize == null) {
                e_2.logDebug("OneShotKFrameRender", "updateWallpaperAndAodOffsetScale size == null");
                Configuration configuration = new Configuration();
                Display display = ((DisplayManager) this.mEnv.context.createConfigurationContext(configuration)
                        .getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
                Point point = new Point();
                display.getRealSize(point);
                screenSize = new int[]{Math.min(point.x, point.y), Math.max(point.x, point.y)};
            }

            e_2.logDebug("OneShotKFrameRender", "updateWallpaperAndAodOffsetScale width=" + screenSize[0] + ", height=" + screenSize[1]);
            float screenWidth = (float)screenSize[0];
            e_2.logDebug("OneShotKFrameRender", "updateWallpaperAndAodOffsetScale productModel:" + DeviceUtils.getProductModel());
            // When FtBuild reports a different OS name, the dpi scale is a fixed constant;
            // otherwise it is the default display density divided by 3.
            if(!TextUtils.equals(FtBuild.getOsName(), "Funtouch")) {
                this.mDpiScale = 1.0833334f;
            }
            else {
                this.mDpiScale = WallpaperUtils.getDefaultDisplayDensity() / 3f;
            }

            // Canvas scale is width / reference outside preview and reference / width in preview,
            // with reference 1080 when mIsFoldOpen is true and 1916 (or 2160 in preview)
            // otherwise.
            if(this.mIsFoldOpen) {
                if(!this.mWallpaperState.isPreview) {
                    this.mCanvasScale = screenWidth / 1080;
                }
                else {
                    this.mCanvasScale = 1080f / screenWidth;
                }
            }
            else if(!this.mWallpaperState.isPreview) {
                this.mCanvasScale = screenWidth / 1916;
            }
            else {
                this.mCanvasScale = 2160f / screenWidth;
            }

            // Example: a closed device 1916 wide outside preview has canvas scale 1; with dpi
            // scale 1.0833334 the wallpaper scale is 1.0833334 * 1.01 ≈ 1.094 and the AOD offset
            // scale is 1 / 1.0833334 ≈ 0.923.
            float dpiScale = this.mDpiScale;
            if(dpiScale != 1f) {
                this.mWallpaperScale = dpiScale / this.mCanvasScale * 1.01f;
            }
            else {
                this.mWallpaperScale = dpiScale / this.mCanvasScale;
            }

            this.mAodOffsetScale = 1f / (this.mCanvasScale * dpiScale);
            // Pending copies let drawFirstFrame undo the blending glSurfaceDraw applies.
            this.mPendingWallpaperScale = this.mWallpaperScale;
            this.mPendingAodOffsetScale = this.mAodOffsetScale;
            e_2.logDebug("OneShotKFrameRender", "[updateWallpaperScale] mIsSmallScreen: " + this.mIsFoldOpen + " mDpiScale: " + this.mDpiScale + " mCanvasScale: " + this.mCanvasScale + " width: " + screenWidth + " mSmallScreenOffset: 0.0");
        }
    }

    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        e_2.logDebug("OneShotKFrameRender", "glSurfaceCreate");
        // A screenOff since the last surface forces the next draw to start with a still.
        if(this.mIsFirstFramePending) {
            this.mIsFirstFramePending = false;
            e_2.logDebug("OneShotKFrameRender", "mIsFirstFrameDrawx 2");
            this.mIsFirstFrameDraw = false;
        }

        Size screenSize = this.mEnv.getScreenSize();
        if(this.mIsFoldDevice) {
            // Fold devices use a 2160-wide video holder at the lock resource height; other devices
            // scale screen height to a width of 1080, e.g. 1440x3200 gives 3200 / (1440 / 1080) =
            // 2400.
            this.mVideoRender = new PreviewAnimHolder(this.mVideoPlayer, this, 2160, this.mAnimConfig.videoData.lockResourceHeight, this.mAnimConfig);
        }
        else {
            this.mVideoRender = new PreviewAnimHolder(this.mVideoPlayer, this, 1080, ((int)(screenSize.getHeight() / (screenSize.getWidth() / 1080f))), this.mAnimConfig);
        }

        int wallpaperMode = ((WallpaperDataManager)this.mDataManager).getWallpaperMode();
        String basePath = (String) this.mWallpaperFile.data;
        if(this.mIsFoldDevice) {
            // In preview with wallpaper mode 4 the first frame comes from the AOD variant of the
            // image.
            if(this.mWallpaperState.isPreview && wallpaperMode == 4) {
                this.mFirstFrame = new ImageRenderObject(this, this.mWallpaperFile.code, basePath + "content/first_frame_aod.astc", 2160, this.mAnimConfig.videoData.lockResourceHeight, this.mAnimConfig);
            }
            else {
                this.mFirstFrame = new ImageRenderObject(this, this.mWallpaperFile.code, basePath + "content/first_frame.astc", 2160, this.mAnimConfig.videoData.lockResourceHeight, this.mAnimConfig);
            }

            // Lock and end frames use the screen-on resource height, while the first frame uses
            // the lock resource height.
            this.mLockFrame = new ImageRenderObject(this, this.mWallpaperFile.code, basePath + "content/lock_frame.astc", 2160, this.mAnimConfig.videoData.screenOnResourceHeight, this.mAnimConfig);
            this.mEndFrame = new ImageRenderObject(this, this.mWallpaperFile.code, basePath + "content/end_frame.astc", 2160, this.mAnimConfig.videoData.screenOnResourceHeight, this.mAnimConfig);
        }
        else {
            if(this.mWallpaperState.isPreview && wallpaperMode == 4) {
                this.mFirstFrame = new ImageRenderObject(this, this.mWallpaperFile.code, basePath + "content/first_frame_aod.astc", 1080, this.mAnimConfig.videoData.lockResourceHeight, this.mAnimConfig);
            }
            else {
                this.mFirstFrame = new ImageRenderObject(this, this.mWallpaperFile.code, basePath + "content/first_frame.astc", 1080, this.mAnimConfig.videoData.lockResourceHeight, this.mAnimConfig);
            }

            this.mLockFrame = new ImageRenderObject(this, this.mWallpaperFile.code, basePath + "content/lock_frame.astc", 1080, this.mAnimConfig.videoData.screenOnResourceHeight, this.mAnimConfig);
            this.mEndFrame = new ImageRenderObject(this, this.mWallpaperFile.code, basePath + "content/end_frame.astc", 1080, this.mAnimConfig.videoData.screenOnResourceHeight, this.mAnimConfig);
        }

        // Sent after all still images exist; MessageDispatcher handles it on the main looper.
        this.mHandler.sendEmptyMessage(101);
        // Reapplies the high priority on the GL thread that runs this callback.
        Process.setThreadPriority(Process.myTid(), -19);
    }

    @Override
    public final void glSurfaceDraw() {
        this.mVideoPlayer.lastFrameRendered = false;
        long drawTime = SystemClock.elapsedRealtime();
        e_2.logDebug("OneShotKFrameRender", "[glSurfaceDraw] start videoFrameIndex: " + this.mVideoPlayer.lastRenderedIndex + " renderTime: " + (drawTime - this.mDrawStartTime));
        this.mDrawStartTime = drawTime;
        super.glSurfaceDraw();
        // Fold devices push on the matrix stack directly; others use the renderer's push; both are
        // popped at the end.
        if(this.mIsFoldDevice) {
            this.mMatrixManager.pushMatrix();
        }
        else {
            this.push();
        }

        int updatedIndex = this.mVideoPlayer.updateFrame();
        // When isValidIndex accepts lastRenderedIndex, that index wins over the one updateFrame
        // just returned, so indices forced by showFirstFrame, showLockFrame or showEndFrame are
        // drawn.
        int frameIndex = this.mVideoPlayer.isValidIndex(this.mVideoPlayer.lastRenderedIndex) ? this.mVideoPlayer.lastRenderedIndex : updatedIndex;

        e_2.logDebug("OneShotKFrameRender", "glSurfaceDraw frameIndex: " + frameIndex + ", mIsFirstFrameDraw: " + this.mIsFirstFrameDraw);
        // Video frames are drawn only after a still, and in preview frame 0 is left to the still
        // path.
        if((this.mIsFirstFrameDraw) && frameIndex >= 0 && (!this.mWallpaperState.isPreview || frameIndex != 0)) {
            if(frameIndex >= 0) {
                this.mPlayingShowLock = false;
                VideoDataBean video = this.mAnimConfig.videoData;
                int aod2lockEndFrameIndex = video.aod2lockEndFrameIndex;
                if(frameIndex <= aod2lockEndFrameIndex) {
                    if(this.mIsFoldDevice) {
                        // Fold scales move toward the fold-card values by frameIndex /
                        // aod2lockEndFrameIndex, e.g. frame 15 of 30 sets the scale halfway
                        // between its current value and the target.
                        float fraction = ((float)frameIndex) / aod2lockEndFrameIndex;
                        this.mWallpaperScale = fraction * this.mFoldCardWallpaperScale + (1f - fraction) * this.mWallpaperScale;
                        this.mAodOffsetScale = fraction * this.mFoldCardAodOffsetScale + (1f - fraction) * this.mAodOffsetScale;
                    }

                    float interpolation = this.mOffsetInterpolator.getInterpolation(((float)frameIndex) / aod2lockEndFrameIndex);
                    float startY = this.mStartY;
                    // The Y offset is startY * (1 - eased progress) minus resCenterOffsetY, times
                    // aodOffsetScale; e.g. startY 200 at progress 0.5 with offset 40 gives 60 *
                    // scale.
                    this.mMatrixManager.translate(0f, (startY + (0f - startY + 0f) * interpolation - this.mAnimConfig.videoData.resCenterOffsetY) * this.mAodOffsetScale, 0f);
                }
                else {
                    if(this.mIsFoldDevice) {
                        this.mWallpaperScale = this.mFoldCardWallpaperScale;
                        this.mAodOffsetScale = this.mFoldCardAodOffsetScale;
                        MatrixStack matrix = this.mMatrixManager;
                        float aodOffsetScale = this.mAodOffsetScale;
                        float resCenterOffsetY = video.resCenterOffsetY;
                        matrix.translate(0f, resCenterOffsetY * this.mWallpaperScale - (resCenterOffsetY - 0f) * aodOffsetScale, 0f);
                    }

                    int endIndex = this.mAnimConfig.videoData.aod2lockEndFrameIndex;
                    // Fold offset progress runs from 0 at frame end + 1 to 1 at frame frameCount -
                    // 1, e.g. end 30 with 92 frames: (91 - 31) / 60 = 1.
                    this.applyFoldOffset((frameIndex - endIndex - 1f) / (this.mVideoPlayer.frameCount - endIndex - 2f));
                }

                AnimationController controller = this.mAnimManager;
                ((Handler) controller.timeline).post(new FrameUpdateTask(frameIndex, 0, controller));
                // When isValidIndex rejects the index, the decoded video texture is drawn; when it
                // accepts it, a sequence image is drawn.
                if(!this.mVideoPlayer.isValidIndex(frameIndex)) {
                    MatrixStack matrix = this.mMatrixManager;
                    PreviewAnimHolder render = this.mVideoRender;
                    int resourceWidth = render.animator.width;
                    AnimConfigBean renderConfig = render.animConfig;
                    // Scale the video texture to the resource height of the current stage
                    if(this.mIsFoldDevice) {
                        float scale = this.mWallpaperScale;
                        VideoPlayer player = render.owner;
                        if(frameIndex >= 0) {
                            long now = SystemClock.elapsedRealtime();
                            WallpaperUtils.logInfo("VideoRenderObj", "videoFrameIndex: " + frameIndex + ", time: " + (now - render.startTime));
                            render.startTime = now;
                            VideoDataBean renderVideo = renderConfig.videoData;
                            if(frameIndex <= renderVideo.aod2lockEndFrameIndex) {
                                // The Y scale maps the resource height to the texture width, e.g.
                                // 4800 * 1.11 / 2160 ≈ 2.47; indices past frameCount - 1 get no
                                // extra scale.
                                matrix.scale(scale, renderVideo.screenOnResourceHeight * scale / resourceWidth);
                            }
                            else if(frameIndex >= renderVideo.aod2lockEndFrameIndex + 1 && frameIndex <= player.frameCount - 1) {
                                matrix.scale(scale, renderVideo.lockResourceHeight * scale / resourceWidth);
                            }
                            render.lockModel.draw(render.animator, player.transformMatrix);
                        }
                    }
                    else if(frameIndex >= 0) {
                        long now = SystemClock.elapsedRealtime();
                        WallpaperUtils.logInfo("VideoRenderObj", "videoFrameIndex: " + frameIndex + ", time: " + (now - render.startTime));
                        render.startTime = now;
                        VideoDataBean renderVideo = renderConfig.videoData;
                        if(frameIndex <= renderVideo.aod2lockEndFrameIndex) {
                            matrix.scale(1f, renderVideo.screenOnResourceHeight * 1f / resourceWidth);
                        }
                        else if(frameIndex >= renderVideo.aod2lockEndFrameIndex + 1) {
                            matrix.scale(1f, renderVideo.lockResourceHeight * 1f / resourceWidth);
                        }
                        render.lockModel.draw(render.animator, render.owner.transformMatrix);
                    }
                }
                else {
                    ImageRenderObject frameImage = null;
                    // Looks in the sequence cache first and loads image_%03d.astc on a miss, e.g.
                    // frame 7 loads image_007.astc at 540x1260.
                    if(this.mScreenOnFrames != null) {
                        frameImage = this.mScreenOnFrames[frameIndex];
                    }

                    if(frameImage == null) {
                        String path = String.format(Locale.ENGLISH, (String) this.mWallpaperFile.data + "content/screen_on_frames/image_%03d.astc", frameIndex);
                        frameImage = new ImageRenderObject(this, this.mWallpaperFile.code, path, 540, 1260, this.mAnimConfig);
                        this.mScreenOnFrames[frameIndex] = frameImage;
                    }

                    frameImage.drawFrame(this.mMatrixManager, false, this.mWallpaperScale);
                }

                // Reaching the last frame lets onFoldEndFrame switch to the end frame later.
                if(frameIndex == this.mVideoPlayer.frameCount - 1) {
                    e_2.logDebug("OneShotKFrameRender", "mIsNeedDrawFoldEndFrame1");
                    this.mFoldCardSetEndFrame = true;
                }
            }
        }
        else {
            // Marks the still as drawn so the next draw uses video frames.
            this.mIsFirstFrameDraw = true;
            this.drawFirstFrame();
        }

        this.mVideoPlayer.lastFrameRendered = true;
        this.pop();
        e_2.logDebug("OneShotKFrameRender", "[glSurfaceDraw] end renderFrameIndex: " + frameIndex);
    }

    /**
     * Removes a queued delayed release (message 104, queued by releaseVideoPlayer and
     * refreshOneFrame) before calling reportVBoost(true).
     */
    public final void cancelDelayedRelease() {
        Handler handler = this.mHandler;
        if(handler.hasMessages(104)) {
            handler.removeMessages(104);
        }

        com.torviria.core.utils.f_2.reportVBoost(true);
    }

    /**
     * Fold devices only: enumerates all displays, including disabled ones, reads each display's
     * type through reflection and, for type 1, stores its real size as main or small by aspect
     * ratio. Any exception is logged and leaves the arrays unchanged.
     */
    public final void initFoldableScreenSize() {
        if(!this.mIsFoldDevice) {
            return;
        }

        try {
            for(Display display : this.mDisplayManager.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED")) {
                int type = (Integer) WallpaperDisplayHelper.invokeMethod(display, "getType");
                e_2.logDebug("OneShotKFrameRender","getFoldableScreenSize success. type=" + type);

                if(type == 1) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getRealMetrics(metrics);

                    int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
                    int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);

                    // A short/long ratio below 0.6 marks the small screen, e.g. 1080x2520 gives
                    // 0.43; 1916x2160 gives 0.89 and goes to main.
                    if(shortSide * 1f / longSide < 0.6f) {
                        this.mSmallScreenSize = new int[]{shortSide, longSide};
                    }
                    else {
                        this.mMainScreenSize = new int[]{shortSide, longSide};
                    }
                }
            }
            e_2.logDebug("OneShotKFrameRender","getFoldableScreenSize success. mainScreen width=" + this.mMainScreenSize[0] + ",height=" + this.mMainScreenSize[1] + ", smallScreen width==" + this.mSmallScreenSize[0] + ",height=" + this.mSmallScreenSize[1]);
        }
        catch(Exception e) {
            e_2.logError("OneShotKFrameRender", "getFoldableScreenSize getType return error.");
        }
    }

    /**
     * Reads the keyguard again: still locked starts the SLIDE clip with no callback, unlocked
     * starts LOCK_HOME with stage action 7; id is only logged.
     */
    public final void lockToHome(int id) {
        this.mUnLock = !WallpaperUtils.isKeyguardLocked();
        e_2.logDebug("OneShotKFrameRender", "lockToHome mIsUnlock:" + this.mUnLock + " id:" + id);
        if(!this.mUnLock) {
            this.mAnimManager.switchTo(AnimationType.SLIDE, null);
        }
        else {
            this.mAnimManager.switchTo(AnimationType.LOCK_HOME, new StageAction(this, 7));
        }
    }

    /**
     * Resumes at most once until onSurfaceDestroy clears mResumed, dropping pending draws first.
     */
    public void onStartFirstAnim() {
        if(!this.mResumed) {
            this.mResumed = true;
            e_2.logDebug("OneShotKFrameRender", "onHandleStartFirstAnim resume");
            this.clearPendingDraws();
            this.resume();
        }
    }

    /**
     * Returns the renderer to the screen-off, locked state and shows the first frame or the lock
     * frame; it does nothing when the screen is already marked off and locked. The display
     * argument is not used.
     */
    public final void screenOff(int arg8) {
        e_2.logDebug("OneShotKFrameRender","screenOff mIsScreenOn:" + this.mScreenOnOff + " mIsUnlock:" + this.mUnLock);
        if(!this.mScreenOnOff) {
            if(!this.mUnLock) {
                return;
            }
        }

        // Cancels the pending lock task and clears every unlock, finger and show-lock flag, so the
        // next screen-on starts clean.
        WallpaperTaskManager.getInstance().cancel(this.mLockDelayRunnable);
        this.mAuthenticated = false;
        this.mScreenOnOff = false;
        this.mUnLock = false;
        this.mIsLockFrameVisible = true;
        // The next glSurfaceCreate will clear mIsFirstFrameDraw.
        this.mIsFirstFramePending = true;
        this.mFoldCardSetEndFrame = false;
        this.mFingerUnlockStart = false;
        this.mPlayingShowLock = false;
        this.mAnimManager.resetClip();
        if(e_2.isOneShotEnabledForProvider(this.mEnv)) {
            this.showFirstFrame();
        }
        else {
            this.showLockFrame();
        }
    }

    /**
     * Runs only when the screen is marked off or a sleep is pending. Unlocked non-fold devices
     * just update flags; otherwise full AOD goes to screenOnToDesk, and the rest resume and pick
     * the AOD_LOCK clip, a boot-start seek or a lock frame, or lockToHome.
     */
    public final void handleScreenOn(int displayId) {
        e_2.logDebug("OneShotKFrameRender","ScreenOn mIsScreenOn:" + this.mScreenOnOff + " mIsUnlock:" + this.mUnLock + " mIsBootUpStart:" + this.mBootUpStart + " mIsGotoSleep:" + this.mGotoSleep);
        if(!this.mScreenOnOff || this.mGotoSleep) {
            this.mScreenOnOff = true;
            this.mFingerUnlockStart = false;
            if(!this.mWallpaperState.isPreview) {
                this.cancelDelayedRelease();
            }

            if(!this.mUnLock || this.mIsFoldDevice) {
                if(this.mFullAod) {
                    this.screenOnToDesk(displayId);
                    return;
                }

                this.setRefreshRate(displayId);
                this.clearPendingDraws();
                this.resume();
                boolean oneShotEnabled = e_2.isOneShotEnabledForProvider(this.mEnv);
                e_2.logDebug("OneShotKFrameRender", "screenOnHIT mAODOffsetY: " + this.mAODOffset.mAODOffsetY + ", startY=" + this.mStartY + ", mStopY=0.0, oneShotEnable=" + oneShotEnabled);
                // Without one-shot the lock task is rescheduled 2 s out; cancelling first keeps a
                // single pending copy.
                if(!oneShotEnabled) {
                    WallpaperTaskManager.getInstance().cancel(this.mLockDelayRunnable);
                    WallpaperTaskManager.getInstance();
                    WallpaperTaskManager.handler.postDelayed(this.mLockDelayRunnable, 2000L);
                }

                // The AOD-to-lock clip runs only after boot start has been consumed;
                // mAodTransition blocks the keyguard-AOD replay meanwhile.
                if((oneShotEnabled) && !this.mBootUpStart) {
                    this.mAodTransition = true;
                    this.mAnimManager.switchTo(AnimationType.AOD_LOCK, new StageAction(this, 4));
                    return;
                }

                // On the first screen-on after a locked start, no codec means the lock frame still
                // is shown; otherwise the animation seeks to its end.
                if(this.mBootUpStart) {
                    this.mBootUpStart = false;
                    if(this.mVideoPlayer.mediaCodec == null) {
                        this.showLockFrame();
                        return;
                    }

                    this.mAnimManager.seekToEnd(new StageAction(this, 5));
                    return;
                }

                this.lockToHome(3);
            }
        }
    }

    /**
     * Waits for the reverse animation by re-posting itself every 17 ms while revertStartIndex
     * exceeds aod2lockEndFrameIndex + 10 and less than 800 ms have passed (about 47 polls), then
     * resets the timer, resumes and seeks to the end with stage action 0.
     */
    public final void screenOnToDesk(int displayId) {
        int revertStartIndex = this.mVideoPlayer.revertStartIndex;
        int aod2lockEndFrameIndex = this.mAnimConfig.videoData.aod2lockEndFrameIndex;
        e_2.logDebug("OneShotKFrameRender","screenOnToDeskAnimation revertStartIndex: " + revertStartIndex + ", aod2lockEndFrameIndex: " + aod2lockEndFrameIndex);
        if(revertStartIndex > aod2lockEndFrameIndex + 10 && this.mElapsed < 800) {
            // The first poll only records the start time; later polls update mElapsed.
            if(this.mStartTime == 0L) {
                this.mStartTime = System.currentTimeMillis();
            }
            else {
                this.mElapsed = (int)(System.currentTimeMillis() - this.mStartTime);
            }

            this.mDelayHandler.postDelayed(new RevertAnimRunnable(displayId, 1, this), 17L);
        }
        else {
            this.mElapsed = 0;
            this.mStartTime = 0L;
            this.setRefreshRate(displayId);
            this.clearPendingDraws();
            this.resume();
            this.mAnimManager.seekToEnd(new StageAction(this, 0));
        }
    }

    /**
     * Shifts X by offsetInFold times the fraction clamped to [0, 1], only on open fold devices
     * with a non-zero offset, e.g. offset 120 and fraction 0.25 give 30, and -0.2 gives 0.
     */
    public final void applyFoldOffset(float fraction) {
        if((this.mIsFoldDevice) && (this.mIsFoldOpen) && (this.mAnimConfig.videoData.offsetInFold != 0)) {
            float progress = Math.min(Math.max(fraction, 0f), 1f);
            this.mMatrixManager.translate(progress * this.mAnimConfig.videoData.offsetInFold, 0f, 0f);
        }
    }

    @Override
    public final void onFoldStatusChanged(int state) {
        e_2.logDebug("OneShotKFrameRender","onFoldStatusChanged state: " + state);
        // Only state 0 counts as open; then an end-frame redraw is attempted.
        this.mIsFoldOpen = state == 0;
        this.onFoldEndFrame();
    }

    @Override
    public void onHandleInteractionEvent(int event, Bundle bundle, Object payload, int... args) {
        e_2.logDebug("OneShotKFrameRender","[onHandleInteractionEvent] event ->" + event);
        super.onHandleInteractionEvent(event, bundle, payload, args);
        Handler handler = this.mHandler;
        switch(event) {
            case 1024: {
                // The bundle state defaults to 1, which onFoldStatusChanged treats as closed.
                this.onFoldStatusChanged(bundle.getInt("state", 1));
                return;
            }
            case 1025: {
                e_2.logDebug("OneShotKFrameRender", "[onHandleInteractionEvent] MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>" + args[0] + ",mIsFullAod:" + this.mFullAod);
                // In full AOD, states 3 (only while unlocked) and 6 start HOME_LOCK with the lock
                // frame hidden, 1 shows the lock frame and turns the screen off, 2 and 7 turn the
                // screen on if it is off, and 4 and 5 change nothing.
                int state = args[0];
                this.mLastAodFullState = state;
                if(this.mFullAod) {
                    e_2.logDebug("OneShotKFrameRender", "keyguardToAodForFullAod:" + state + ",mIsUnlock:" + this.mUnLock);
                    if(state == 3) {
                        if(this.mUnLock) {
                            this.mUnLock = false;
                            this.clearPendingDraws();
                            this.resume();
                            this.mIsLockFrameVisible = false;
                            this.mAnimManager.switchTo(AnimationType.HOME_LOCK, new EffectCallback(4, this, "HOME_LOCK3"));
                        }

                        this.mUnLock = false;
                    }
                    else if(state == 6) {
                        this.mScreenOnOff = false;
                        this.mUnLock = false;
                        this.clearPendingDraws();
                        this.resume();
                        this.mIsLockFrameVisible = false;
                        this.mAnimManager.switchTo(AnimationType.HOME_LOCK, new EffectCallback(4, this, "HOME_LOCK6"));
                    }
                    else if(state == 1) {
                        e_2.logDebug("OneShotKFrameRender", "keyguardToAodForFullAod: AOD_STATE_AOD mIsUnlock:" + this.mUnLock + " mIsScreenOn:" + this.mScreenOnOff);
                        this.mIsLockFrameVisible = true;
                        int lastState = this.mLastAodState;
                        // Coming from state 6 or 3, the screen-off work runs 1 s later through a
                        // DelayedTask; otherwise it runs at once.
                        if(lastState == 6 || lastState == 3) {
                            this.mDelayHandler.postDelayed(new DelayedTask(this, 0), 1000L);
                        }
                        else {
                            this.screenOff(0);
                        }
                    }
                    else if(state != 4) {
                        if(state == 2) {
                            this.mUnLock = false;
                            if(!this.mScreenOnOff) {
                                this.handleScreenOn(0);
                            }
                        }
                        else if(state != 5 && state == 7 && !this.mScreenOnOff) {
                            this.handleScreenOn(0);
                        }
                    }

                    this.mLastAodState = state;
                    return;
                }

                // Without full AOD, the keyguard-AOD replay restarts from mResumeFrameIndex with
                // the lock frame, once per transition and only if the keyguard was locked at
                // create.
                if(this.mIsKeyguardAod && (state == 6 || state == 7 || state == 4 || state == 1) && this.mLockedAtCreate && !this.mAodTransition) {
                    e_2.logDebug("OneShotKFrameRender", "keyguardToAod:" + state);
                    this.mAodTransition = true;
                    this.mUnLock = false;
                    this.mPlayingShowLock = true;
                    this.mVideoPlayer.lastRenderedIndex = this.mResumeFrameIndex;
                    this.mIsFirstFrameDraw = false;
                    this.mIsLockFrameVisible = true;
                    this.resume();
                    this.requestRending();
                }

                return;
            }
            case 1027: {
                e_2.logDebug("OneShotKFrameRender", "[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>" + args[0]);
                int aodType = args[0];
                // Type 3 means full AOD and type 2 keyguard AOD; both clip flags are updated to
                // match full AOD.
                boolean fullAod = aodType == 3;
                this.mFullAod = fullAod;
                this.mIsKeyguardAod = aodType == 2;
                LockToHomeClip lockToHome = this.mLockToHomeAni;
                if(lockToHome != null) {
                    lockToHome.fastScroll = fullAod;
                }

                SlideAnimationClip homeToLock = this.mHomeToLockAni;
                if(homeToLock != null) {
                    homeToLock.fromStart = fullAod;
                }

                e_2.logDebug("OneShotKFrameRender", "[onHandleInteractionEvent] mIsFullAod:" + this.mFullAod + ", mLastAodFullState:" + this.mLastAodFullState);
                // Switching into full AOD while the last status was 1 redraws the still for the
                // screen-off state.
                if(this.mFullAod && this.mLastAodFullState == 1) {
                    if(e_2.isOneShotEnabledForProvider(this.mEnv)) {
                        this.showFirstFrame();
                        return;
                    }

                    this.showLockFrame();
                }

                return;
            }
            case 10000: {
                return;
            }
            case 1001: {
                // On fold devices a pending deferred screen-off (message 103) cancels against this
                // screen-on: all handler messages are dropped and the screen-on is skipped.
                if(this.mIsFoldDevice) {
                    int displayId = args[0];
                    this.mIsActionScreenOff = false;
                    if(handler.hasMessages(103)) {
                        handler.removeCallbacksAndMessages(null);
                        return;
                    }

                    this.handleScreenOn(displayId);
                    return;
                }

                this.handleScreenOn(args[0]);
                return;
            }
            case 1002: {
                // Full AOD ignores plain screen-off events; the AOD status event handles that
                // case.
                if(this.mFullAod) {
                    e_2.logDebug("OneShotKFrameRender","[onHandleInteractionEvent] isFullAod MSG_INTERACTION_SCREEN_OFF");
                    return;
                }

                e_2.logDebug("OneShotKFrameRender","[onHandleInteractionEvent] MSG_INTERACTION_SCREEN_OFF");
                if(this.mIsFoldDevice) {
                    int displayId = args[0];
                    e_2.logDebug("OneShotKFrameRender","doScreenOffEvent mActionScreenOffDone:" + this.mIsActionScreenOff);
                    // Fold screen-off runs at once if the sleep event already arrived, and
                    // otherwise is deferred 400 ms as message 103 carrying the display id.
                    if(this.mIsActionScreenOff) {
                        this.screenOff(displayId);
                    }
                    else {
                        handler.sendMessageDelayed(handler.obtainMessage(103, displayId, 0), 400L);
                    }

                    this.mIsActionScreenOff = false;
                    return;
                }

                this.screenOff(args[0]);

                if(this.mIsFoldDevice) {
                    return;
                }

                if(this.mWallpaperState.isPreview) {
                    return;
                }

                if(this.mPunchHoleLeft) {
                    return;
                }

                // Lower the surface resolution once on the listed models
                try {
                    // Set before the model check, so the fixed-size step runs at most once,
                    // whether or not a model matches.
                    this.mPunchHoleLeft = true;
                    String model = DeviceUtils.getOemModel();
                    SurfaceHolder holder = this.getHolder();

                    if(TextUtils.isEmpty(((CharSequence)model))) {
                        return;
                    }

                    // Checks the single listed model; on a match with an engine and a holder,
                    // fixed sizing is allowed on the engine and the surface is set to 540x1260.
                    for(int i = 0; i < 1; ++i) {
                        if(OneShotKFrameRender.specialKernelModels[i].equals(model)) {
                            WallpaperEngineBase engine = this.mWallpaperState.engine;
                            if(engine != null && holder != null) {
                                com.bumptech.glide.d_2.setFixedSizeAllowed(engine);
                                holder.setFixedSize(540, 1260);
                                e_2.logDebug("OneShotKFrameRender","[onSurfaceCreate] model: " + model + " use 540x1260 resolution");
                                return;
                            }
                        }
                    }
                }
                catch(Exception e) {
                    e_2.logErrorWithThrowable("OneShotKFrameRender", "error:", e);
                }

                return;
            }
            case 1003: {
                this.onVisibilityChanged(true);
                return;
            }
            case 1004: {
                this.onVisibilityChanged(false);
                return;
            }
            // Finger resume runs only while the screen is off and locked: it resumes the player
            // and queues a cleanup draw 1 s later.
            case 1005: {
                if(this.mScreenOnOff) {
                    return;
                }

                if(this.mUnLock) {
                    return;
                }

                e_2.logDebug("OneShotKFrameRender", "fingerResumeWallpaper");
                if(!this.mWallpaperState.isPreview) {
                    this.cancelDelayedRelease();
                }

                this.mFingerUnlockStart = true;
                this.clearPendingDraws();
                this.resume();
                this.mVideoPlayer.checkVideoPlayer();
                this.postFrameDraw("fingerResumeWallpaper");
                return;
            }
            case 1006: {
                e_2.logDebug("OneShotKFrameRender", "fingerprint success");
                // A pending deferred fold screen-off is run now, so handleScreenOn sees the screen
                // as off and proceeds.
                if(this.mIsFoldDevice && handler.hasMessages(103)) {
                    handler.removeCallbacksAndMessages(null);
                    this.screenOff(0);
                }

                this.handleScreenOn(0);
                return;
            }
            case 1008: {
                // Missing touch values default to -1; authentication stays true once any slide
                // event reports it.
                int actionMasked = bundle.getInt("actionMasked", -1);
                float rawX = bundle.getFloat("rawX", -1f);
                float rawY = bundle.getFloat("rawY", -1f);
                float velocity = bundle.getFloat("velocity", -1f);
                if(!this.mAuthenticated) {
                    this.mAuthenticated = bundle.getBoolean("onAuthentication");
                }

                this.mAnimManager.onKeyguardSlide(actionMasked, rawX, rawY, velocity, this.mAuthenticated);
                return;
            }
            case 1012: {
                // Status 1 acts as screen-on; status 2 resets the player, takes startY from the
                // live AOD offset on fold devices or the design Y otherwise, and plays LOCK_AOD
                // with stage action 6 on the player's first frame.
                int status = args[0];
                e_2.logDebug("OneShotKFrameRender", "screenStatusWallpaper status:" + status);
                if(status == 1) {
                    this.handleScreenOn(status);
                    return;
                }
                if(status == 2) {
                    this.mScreenOnOff = false;
                    this.mUnLock = false;
                    this.clearPendingDraws();
                    this.mVideoPlayer.reset();
                    if(this.mIsFoldDevice) {
                        this.mStartY = this.mAODOffset.mAODOffsetY;
                    }
                    else {
                        this.mStartY = this.mDesignSize.y;
                    }

                    e_2.logDebug("OneShotKFrameRender", "screenStatusWallpaper off mAODOffsetY: " + this.mAODOffset.mAODOffsetY + ", startY=" + this.mStartY + ", mStopY=0.0");
                    this.mAnimManager.switchTo(AnimationType.LOCK_AOD, null);
                    this.mVideoPlayer.firstFrameListener = new StageAction(this, 6);
                }
                return;
            }
            case 1013: {
                this.onSurfaceCreate(((SurfaceHolder)payload));
                return;
            }
            case 1014: {
                this.onSurfaceChanged(((SurfaceHolder)payload), bundle.getInt("format", 0), bundle.getInt("width", 0), bundle.getInt("height", 0));
                return;
            }
            case 1018: {
                e_2.logDebug("OneShotKFrameRender", "configurationChanged orientation: " + bundle.getInt("orientation", 1) + " isSmallScreen: " + FoldWallpaperUtils.isSecondaryDisplayActive(this.mEnv.context));
                // An orientation or screen change resets every registered clip.
                this.mAnimManager.resetClips();
                return;
            }
            case 1019: {
                // Wake clears a pending sleep; on fold devices a pending deferred screen-off
                // cancels this screen-on.
                this.mGotoSleep = false;
                this.mIsActionScreenOff = false;
                if(this.mIsFoldDevice) {
                    this.mIsActionScreenOff = false;
                    if(handler.hasMessages(103)) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    else {
                        this.handleScreenOn(0);
                    }
                }
                else {
                    this.handleScreenOn(0);
                }

                this.mGotoSleep = false;
                return;
            }
            case 1020: {
                e_2.logDebug("OneShotKFrameRender", "MSG_INTERACTION_WALLPAPER_SLEEP mIsScreenOn: " + this.mScreenOnOff + " mIsUnlock: " + this.mUnLock + " mIsFingerUnlockStart: " + this.mFingerUnlockStart + " mIsFoldDevice: " + this.mIsFoldDevice);
                // Sleep records that the screen-off action happened, so a later fold screen-off
                // runs at once, and clears mAodTransition so the replay can fire again.
                this.cancelDelayedRelease();
                this.mIsActionScreenOff = true;
                this.mAodTransition = false;
                if(!this.mIsFoldDevice && this.mScreenOnOff) {
                    // The fade style setting defaults to 4000 when missing; only -1 without full
                    // AOD turns the screen off immediately, and otherwise mGotoSleep defers it to
                    // the next visibility loss.
                    int fadeStyle = Settings.System.getInt(this.mEnv.context.getContentResolver(), "global_animation_color_fade_style", 4000);
                    e_2.logDebug("OneShotKFrameRender", "MSG_INTERACTION_WALLPAPER_SLEEP fadeStyle: " + fadeStyle + " mIsFullAod: " + this.mFullAod);
                    if(fadeStyle == -1 && !this.mFullAod) {
                        this.screenOff(3);
                    }

                    this.mGotoSleep = true;
                }

                return;
            }
            case 1007:
            case 1021: {
                e_2.logDebug("OneShotKFrameRender", "screenUnlock mIsScreenOn:" + this.mScreenOnOff + ",mIsUnlock:" + this.mUnLock + ",mIsBootUpStart:" + this.mBootUpStart);
                // Unlock runs once until the next screen-off: boot start seeks to the end with
                // stage action 3, otherwise LOCK_HOME plays with stage action 2.
                if(!this.mUnLock) {
                    if(!this.mWallpaperState.isPreview) {
                        this.cancelDelayedRelease();
                    }

                    e_2.logDebug("OneShotKFrameRender", "screenUnlock");
                    this.mUnLock = true;
                    this.mAuthenticated = false;
                    this.mFingerUnlockStart = false;
                    this.clearPendingDraws();
                    this.resume();
                    if(!this.mBootUpStart) {
                        if(this.mFullAod) {
                            this.clearPendingDraws();
                        }

                        this.mAnimManager.switchTo(AnimationType.LOCK_HOME, new StageAction(this, 2));
                        return;
                    }

                    this.mBootUpStart = false;
                    this.mAnimManager.seekToEnd(new StageAction(this, 3));
                }

                return;
            }
            default: {
                e_2.logWarn("OneShotKFrameRender", "[onHandleInteractionEvent] event ->" + event);
                return;
            }
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        e_2.logDebug("OneShotKFrameRender","onSurfaceChanged, width = " + width + ", height = " + height);
        if(this.mIsFoldDevice) {
            if(this.mScreenOnOff && !this.mUnLock) {
                this.clearPendingDraws();
                this.resume();
            }
            else if(this.mUnLock) {
                this.onFoldEndFrame();
            }
        }
    }

    @Override
    public final void onSurfaceCreate(SurfaceHolder holder) {
        super.onSurfaceCreate(holder);
        e_2.logDebug("OneShotKFrameRender", "onSurfaceCreate");
        if (this.mIsFoldDevice && this.mWallpaperState.isPreview) {
            return;
        }
        try {
            holder.getSurface().setFrameRate(60.0f, 1);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("OneShotKFrameRender", "error:", e);
        }
    }

    @Override
    public final void onSurfaceDestroy(SurfaceHolder holder) {
        // Lets onStartFirstAnim resume again once a new surface exists.
        this.mResumed = false;
        super.onSurfaceDestroy(holder);
    }

    /**
     * Sets mCenterY from design, preview or live AOD offsets divided by the width ratio to the
     * design width (1 on fold devices), clamped to the configured up and down limits. Only the Y
     * value is kept; X is computed but not stored.
     */
    public final void updateCenter(boolean defaultAodDesignOffset, boolean usePreviewOffset) {
        long startTime = SystemClock.elapsedRealtime();
        Size screenSize = this.mEnv.getScreenSize();
        Size screen = this.mEnv.getScreenSize();
        float scale;
        if(!this.mIsFoldDevice) {
            // Non-fold scale is screen width over design width, e.g. 1440 / 1080 ≈ 1.33, so a
            // design Y of 400 becomes 300.
            scale = ((float)screen.getWidth()) / this.mDesignSize.x;
        }
        else {
            scale = 1f;
        }

        AodConfigureBean aodConfig;
        float offsetX;
        float offsetY;
        String aodSync;
        // The design or preview offsets are used only when requested and mAodConfig exists;
        // otherwise the live settings offsets are used.
        if((defaultAodDesignOffset) && (aodConfig = this.mAodConfig) != null) {
            aodSync = "none";
            int designY;
            if(usePreviewOffset) {
                offsetX = aodConfig.previewOffsetX / scale;
                designY = aodConfig.previewOffsetY;
            }
            else {
                offsetX = aodConfig.designOffsetX / scale;
                designY = aodConfig.designOffsetY;
            }
            offsetY = designY / scale;
        }
        else {
            aodSync = this.mAODOffset.getOffset();
            SettingsDataObserver aodOffset = this.mAODOffset;
            offsetX = aodOffset.mAODOffsetX / scale;
            offsetY = aodOffset.mAODOffsetY / scale;
        }

        PointF center = new PointF(offsetX, offsetY);
        VideoDataBean videoData = this.mAnimConfig.videoData;
        // Clamps to [-wallpaperDownOffsetY, wallpaperUpOffsetY], e.g. an up limit of 300 and a Y
        // of 450 give 300.
        if(center.y > videoData.wallpaperUpOffsetY) {
            e_2.logError("OneShotKFrameRender", "center.y > wallpaperUpOffsetY");
            this.mCenterY = this.mAnimConfig.videoData.wallpaperUpOffsetY;
        }
        else if(center.y < -videoData.wallpaperDownOffsetY) {
            e_2.logError("OneShotKFrameRender", "center.y < -wallpaperDownOffsetY");
            this.mCenterY = -this.mAnimConfig.videoData.wallpaperDownOffsetY;
        }
        else {
            this.mCenterY = center.y;
        }

        e_2.logDebug("OneShotKFrameRender", String.format(Locale.ENGLISH, "[updateCenterInNightPearl] mCenterYInNightPearl: %f defaultAODDesignOffset: %b aodOffsetY: %f srcY: %d scale: %f aodSync: %s dur: %d", this.mCenterY, defaultAodDesignOffset, offsetY, screenSize.getHeight(), scale, aodSync, SystemClock.elapsedRealtime() - startTime));
    }

    @Override
    public final void pause() {
        super.pause();
        if((this.mVideoPlayer.seqFrameMode) && (this.mScreenOnFrames != null)) {
            for(int i = 0; i < this.mScreenOnFrames.length; ++i) {
                this.mScreenOnFrames[i] = null;
            }
        }
    }

    /**
     * Skipped in preview and for an unknown display id; with the adjuster enabled, a RenderTask
     * runs 300 ms later, otherwise the video frame rate is set to the display's current refresh
     * rate truncated, e.g. 120.0 gives 120.
     */
    public final void setRefreshRate(int displayId) {
        if(this.mWallpaperState.isPreview) {
            return;
        }

        Display display = this.mDisplayManager.getDisplay(displayId);
        if(display == null) {
            return;
        }

        if(RefreshRateHelper.adjusterEnabled) {
            this.mHandler.postDelayed(new RenderTask(this, 0), 300L);
        }
        else {
            this.mVideoPlayer.setVideoFrameRate((int) display.getMode().getRefreshRate());
        }
    }

    /**
     * Forces the last frame index and a redraw, with the lock frame hidden; if that index is
     * already current, only the flags change.
     */
    public final void showEndFrame() {
        this.mIsFirstFrameDraw = false;
        this.mIsLockFrameVisible = false;
        if(this.mVideoPlayer.lastRenderedIndex != this.mVideoPlayer.frameCount - 1) {
            this.cancelDelayedRelease();
            this.mVideoPlayer.lastRenderedIndex = this.mVideoPlayer.frameCount - 1;
            this.releaseVideoPlayer("videoPlayerEndFrame");
            // In full AOD, revertStartIndex becomes frameCount, which screenOnToDesk compares
            // against aod2lockEndFrameIndex + 10.
            if(this.mFullAod) {
                this.mVideoPlayer.revertStartIndex = this.mVideoPlayer.frameCount;
            }

            e_2.logDebug("OneShotKFrameRender", "mIsFirstFrameDrawx 5");
            this.resume();
            this.requestRending();
        }
    }

    @Override
    public final void refreshOneFrame(int width, int height) {
        e_2.logDebug("OneShotKFrameRender","refreshOneFrame  width=" + width + ", height =" + height);
        if(this.mIsFoldDevice && !this.mWallpaperState.isPreview) {
            this.mHandler.removeMessages(104);
            com.torviria.core.utils.f_2.reportVBoost(true);
            this.clearPendingDraws();
            this.resume();
            this.requestRending();
            if(!WallpaperUtils.isKeyguardLocked() || !this.mScreenOnOff) {
                this.postFrameDraw("refreshOneFrame");
                this.mHandler.sendEmptyMessageDelayed(104, 1000L);
            }
        }
    }

    /**
     * Redraws the end or lock still on fold changes, only when the end was reached or full AOD is
     * on, the player is released and not in preview. In full AOD the lock frame is hidden only if
     * unlocked.
     */
    public final void onFoldEndFrame() {
        e_2.logDebug("OneShotKFrameRender","videoPlayerEndFrameFold mVideoPlayer.isRelease():" + this.mVideoPlayer.released + ",mWallpaperState.isPreview:" + this.mWallpaperState.isPreview + ",mIsNeedDrawFoldEndFrame:" + this.mFoldCardSetEndFrame);
        if(!this.mFoldCardSetEndFrame && !this.mFullAod) {
            return;
        }

        if(!this.mVideoPlayer.released) {
            return;
        }

        if(this.mWallpaperState.isPreview) {
            return;
        }

        this.cancelDelayedRelease();
        e_2.logDebug("OneShotKFrameRender", "mIsFirstFrameDrawx 6" + this.mUnLock);
        if(this.mFullAod) {
            boolean locked = WallpaperUtils.isKeyguardLocked();
            this.mUnLock = !locked;
            if(!locked) {
                this.mIsLockFrameVisible = false;
            }
        }
        else {
            this.mIsLockFrameVisible = false;
        }

        this.mIsFirstFrameDraw = false;
        this.clearPendingDraws();
        this.resume();
    }

    /**
     * Forces frame 0 and a redraw; if 0 is already current, it only queues a cleanup draw 1 s
     * later.
     */
    public final void showFirstFrame() {
        this.mIsFirstFrameDraw = false;
        if(this.mVideoPlayer.lastRenderedIndex != 0) {
            this.cancelDelayedRelease();
            this.mVideoPlayer.lastRenderedIndex = 0;
            this.releaseVideoPlayer("videoPlayerFirstFrame");
            e_2.logDebug("OneShotKFrameRender", "mIsFirstFrameDrawx 3");
            this.resume();
            this.requestRending();
        }
        else {
            this.postFrameDraw("videoPlayerFirstFrame1");
        }
    }

    @Override
    public final void touchEvent(MotionEvent event) {}

    /**
     * Forces frame aod2lockEndFrameIndex + 1, the first frame after the AOD-to-lock frames (e.g.
     * 31 for 30), and marks show-lock so drawFirstFrame draws the lock frame.
     */
    public final void showLockFrame() {
        this.mIsFirstFrameDraw = false;
        this.mPlayingShowLock = true;
        this.mIsLockFrameVisible = true;
        if(this.mVideoPlayer.lastRenderedIndex != this.mAnimConfig.videoData.aod2lockEndFrameIndex + 1) {
            this.cancelDelayedRelease();
            this.mVideoPlayer.lastRenderedIndex = this.mAnimConfig.videoData.aod2lockEndFrameIndex + 1;
            this.releaseVideoPlayer("videoPlayerLockFrame");
            e_2.logDebug("OneShotKFrameRender", "mIsFirstFrameDrawx 4");
            this.resume();
            this.requestRending();
        }
        else {
            this.postFrameDraw("videoPlayerLockFrame1");
        }
    }

    /**
     * Releases the player and, outside preview, queues message 104 after 100 ms, which
     * cancelDelayedRelease can remove.
     */
    public final void releaseVideoPlayer(String from) {
        e_2.logDebug("OneShotKFrameRender","[videoPlayerRelease] from: ".concat(from));
        this.mVideoPlayer.release();
        if(this.mWallpaperState.isPreview) {
            return;
        }

        this.mHandler.sendEmptyMessageDelayed(104, 100L);
    }

    /**
     * Losing visibility with a pending sleep turns the screen off, except in full AOD; losing it
     * while unlocked with a live player in plain mode shows the end frame when the one-shot check
     * is true.
     */
    public final void onVisibilityChanged(boolean visible) {
        e_2.logDebug("OneShotKFrameRender", "visibilityChanged: " + visible + " mIsGotoSleep: " + this.mGotoSleep + " mIsScreenOn: " + this.mScreenOnOff + " mIsUnlock: " + this.mUnLock);
        if(this.mGotoSleep && !visible) {
            this.mGotoSleep = false;
            if(this.mFullAod) {
                return;
            }

            this.screenOff(0);
            return;
        }

        if((this.mUnLock) && !visible && !this.mVideoPlayer.released && !this.mFullAod && !this.mIsKeyguardAod) {
            if(!e_2.isOneShotEnabledForProvider(this.mEnv)) {
                return;
            }

            this.showEndFrame();
        }
    }
}
