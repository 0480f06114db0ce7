/*
 * Drives a GL wallpaper renderer that plays a keyframe video and static ASTC frames through
 * screen-on, screen-off, AOD and unlock transitions. create loads the animation config and builds
 * the video player plus an AnimationController holding AOD_LOCK and LOCK_AOD clips.
 * glSurfaceCreate builds the GL image, texture drawer and three static frame holders.
 * glSurfaceDraw then either draws the decoded video frame or falls back to drawFrame for a static
 * frame. Events arriving through onHandleInteractionEvent flip shared boolean flags that decide
 * which branch later draws take. create must run before the surface and event callbacks, since
 * they read the objects it builds.
 */
package app.screenon;

import app.handler.KeyguardStateListener;

import app.handler.MessageDispatcher;

import app.galmelix.WallpaperDataManager;

import oneshot.render.VideoPlayer;

import app.state.WallpaperState;

import app.keyguard.ScreenSizeProvider;

import app.host.KFramePlayer;

import app.effects.DynamicHolder;

import app.ipc.ResourceHolder;

import app.glrender.TextureDrawer;

import mediaplayer.GLImage;

import app.media.CodecInfoHolder;

import app.log.WallpaperUtils;

import app.log.RefreshRateHelper;

import app.reflect.FoldWallpaperUtils;

import app.wallpaper.AodUtils;

import app.slide.AnimationController;

import app.slide.AnimationType;

import app.slide.SlideAnimationClip;

import app.slide.SwitchTask;

import app.quabetro.DefaultQuabeTro;

import wallpaper.animation.lock2aod.Lock2AodAnimationClip;

import com.bumptech.glide.e_2;

import com.torviria.core.utils.f_2;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.render.RenderConfig;

import com.google.gson.Gson;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.animation.PathInterpolator;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScreenOnKFrameRender extends GLImageRenderer {
    private static final String TAG = "ScreenOnKFrameRender";

    public final ScreenSizeProvider sdkContext;
    public final String wallpaperDir;
    public DisplayManager displayManager;
    public KeyguardManager keyguardManager;
    public KeyguardStateListener keyguardListener;
    /**
     * Set by event 1005 while the screen is off and locked. drawFrame reads it to skip the
     * screen-off first-frame helper, and onScreenOn, onScreenOff and releaseAndPause clear it.
     */
    public boolean isFingerResumed = false;
    public boolean isScreenOn = false;
    public boolean isUnlocked = false;
    /**
     * Set by event 1020 while isOffPending is set. The next onVisibilityChanged(false) consumes
     * it, and event 1019 clears it.
     */
    public boolean isPendingResume = false;
    /**
     * Set by onScreenOff and read by event 1020 to decide whether to arm isPendingResume.
     */
    public boolean isOffPending = false;
    public VideoPlayer videoPlayer;
    /**
     * Guards startFirstAnim so it resumes once per surface; onSurfaceDestroy clears it.
     */
    public boolean isFirstAnimStarted = false;
    public DynamicHolder firstFrame;
    public DynamicHolder lockFrame;
    public DynamicHolder endFrame;
    public CodecInfoHolder resourceInfo;
    public AnimationController animManager;
    public AnimConfigBean animConfig;
    /**
     * Holds -1 until the first glSurfaceDraw, so the first logged render time is the
     * elapsed-realtime value plus one rather than a real gap between frames.
     */
    public long lastFrameTime = -1;
    /**
     * True when create finds the keyguard locked outside preview. drawFrame then picks the lock
     * frame, and the first onScreenOn takes its boot branch, which clears this flag.
     */
    public boolean isBootUpStart = false;
    /**
     * Stays 0 until event 1020 reads the system setting. onScreenOn delays its AOD_LOCK switch
     * unless this is -1 or the unlock came from a fingerprint.
     */
    public int fadeStyle;
    /**
     * When false, drawFrame draws the end frame if endFrame exists. onScreenOff and event 1027 set
     * it true, while seekToEndFrame sets it false.
     */
    public boolean isShowingFirstFrame = true;
    /**
     * When false, the next glSurfaceDraw draws a static frame through drawFrame instead of the
     * video frame, then sets this true. Seek paths clear it to force that static draw.
     */
    public boolean isFirstDrawDone = false;
    /**
     * AOD type 3 sets isFullAod and type 2 sets isAodLock; any other value clears both. create and
     * event 1027 keep the two flags in step.
     */
    public boolean isFullAod;
    public boolean isAodLock;
    /**
     * Set by onScreenOff and consumed by the next glSurfaceCreate.
     */
    public boolean needsReset = false;
    public boolean isLockFrameActive = false;
    /**
     * Both record the latest event 1025 state. lastAodFullState also decides isShowingFirstFrame
     * when event 1027 switches to full AOD.
     */
    public int lastKeyguardState;
    public int lastAodFullState;
    /**
     * Zero means no surface size has been seen yet, so the first onSurfaceChanged only records the
     * width.
     */
    public int lastSurfaceWidth = 0;

    /**
     * Built in glSurfaceCreate with first as the video GLImage, second as the TextureDrawer and
     * third as the video player. glSurfaceDraw reads all three slots by cast.
     */
    public ResourceHolder maskRenderer;
    public WallpaperState renderConfig;

    /**
     * Messages sent here go to the MessageDispatcher callback. updateRefreshRate also posts here,
     * and resetPendingAnim leaves this queue alone.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper(),
            new MessageDispatcher(10, this));
    /**
     * Holds the delayed screen-on, kick and 1500 ms helper tasks. resetPendingAnim and destroy
     * clear this queue wholesale, so a later screen-on cancels anything still waiting.
     */
    public final Handler postHandler = new Handler(Looper.getMainLooper());

    public ScreenOnKFrameRender(ScreenSizeProvider context, String dataDir) {
        super(createRenderParams(), context);
        this.sdkContext = context;
        this.wallpaperDir = dataDir;

        // Raises the constructing thread to THREAD_PRIORITY_URGENT_AUDIO; glSurfaceCreate repeats
        // this for the thread it runs on.
        int currentThreadId = Process.myTid();
        Process.setThreadPriority(currentThreadId, Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    private static DefaultQuabeTro createRenderParams() {
        DefaultQuabeTro params = new DefaultQuabeTro(0);
        params.portraitMode = 0;
        return params;
    }

    // Pauses rendering only while the video player still holds its render context.
    public static void releaseRenderContext(ScreenOnKFrameRender render, String from) {
        if (render.videoPlayer.isLoaded()) {
            e_2.logDebug(TAG, "[releaseRenderContext] from: ".concat(from));
            render.superPause();
            f_2.reportVBoost(false);
        }
    }

    /**
     * Unlike releaseRenderContext, this releases and pauses unconditionally. With full AOD and
     * from "screenOn", seekToEndFrame then resumes and requests a render, so the pause is followed
     * by a draw taking drawFrame's end-frame branch.
     */
    public static void releaseAndPause(ScreenOnKFrameRender render, String from) {
        render.isFingerResumed = false;
        render.releaseVideoPlayer(from);
        render.superPause();
        if (render.isFullAod && "screenOn".equals(from)) {
            render.seekToEndFrame();
        }
    }

    @Override
    public void create(SurfaceHolder holder, RenderConfig config, WallpaperState state) {
        super.create(holder, config, state);

        ScreenSizeProvider sdkContext = this.sdkContext;
        Context context = sdkContext.context;

        Context context2 = sdkContext.context;

        int aodType = AodUtils.getAodType(context);
        isFullAod = aodType == 3;
        isAodLock = aodType == 2;
        renderConfig = state;
        displayManager = (DisplayManager) context2.getSystemService("display");
        // resourceInfo.data is concatenated directly with names such as "content/video.mp4" here
        // and in glSurfaceCreate to form file paths.
        this.resourceInfo = ((WallpaperDataManager) config).getWallpaperResourcePath("");
        e_2.logDebug(TAG,
                "create: , fileType = " + this.resourceInfo.code + ", filePath = "
                        + ((String) this.resourceInfo.data));
        if (!renderConfig.isPreview) {
            f_2.registerVBoost();
        }

        // A missing or malformed JSON lands in the catch, and a null parse result is replaced
        // below, so animConfig is non-null for every later read.
        try {
            String resStr = ((WallpaperDataManager) this.mDataManager).getWallpaperJson(
                    "animation/local_aod_config.json");
            e_2.logDebug(TAG, "getAnimConfigBean resStr： " + resStr);
            this.animConfig = new Gson().fromJson(resStr, AnimConfigBean.class);
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG,
                    "getAnimConfigBean: fail to get resource item configure.json", e);
            this.animConfig = null;
        }
        if (this.animConfig == null) {
            this.animConfig = new AnimConfigBean();
            e_2.logError(TAG, "getAnimConfigBean is null");
        }
        e_2.logDebug(TAG,
                "slideStiffness: " + this.animConfig.springAnim.slideStiffness + " offset: "
                        + this.animConfig.videoData.offsetInFold
                        + " unlockFrameInterval: " + this.animConfig.videoData.unlockFrameInterval);
        e_2.logDebug(TAG,
                "mAnimConfigBean fileName: " + "animation/local_aod_config.json" + ", "
                        + this.animConfig.springAnim.toString() + ", "
                        + this.animConfig.videoData.toString());
        // frameCount comes from the config and bounds seekToEndFrame; for example, 120 frames give
        // an end index of 119.
        VideoPlayer videoPlayer = new VideoPlayer(
                ((WallpaperDataManager) config).getContext(), this,
                this.resourceInfo.code,
                ((String) this.resourceInfo.data) + "content/video.mp4",
                this.wallpaperDir);
        this.videoPlayer = videoPlayer;
        videoPlayer.endRunnable = new ScreenOnRenderTask(this, 2);
        videoPlayer.frameCount = this.animConfig.videoData.totalFrameCount;
        AnimationController animationController = new AnimationController(context2, videoPlayer);
        this.animManager = animationController;
        // onScreenOn and the kick paths switch to this AOD_LOCK slide clip. The LOCK_AOD clip
        // below is played by event 1025 when full AOD leaves the screen-on state.
        SlideAnimationClip slideAnimationClip = new SlideAnimationClip(animationController,
                this.animConfig, 2);
        slideAnimationClip.fromStart = false;
        new PathInterpolator(0.17f, 0.17f, 1.0f, 0.47f);
        animationController.registerClip(AnimationType.AOD_LOCK, slideAnimationClip);
        AnimationController animationController2 = this.animManager;
        Lock2AodAnimationClip lock2AodAnimationClip = new Lock2AodAnimationClip(
                animationController2, this.animConfig);
        animationController2.registerClip(AnimationType.LOCK_AOD, lock2AodAnimationClip);
        // Preview skips this block. An unlocked keyguard starts the renderer screen-on and
        // unlocked with isShowingFirstFrame false, so drawFrame shows the end frame. A locked
        // keyguard sets isBootUpStart, so drawFrame shows the lock frame.
        if (!this.renderConfig.isPreview) {
            if (!WallpaperUtils.isKeyguardLocked()) {
                this.isShowingFirstFrame = false;
                this.isScreenOn = true;
                this.isUnlocked = true;
            } else {
                this.isBootUpStart = true;
            }
        }
        this.keyguardManager = (KeyguardManager) context2.getSystemService("keyguard");
        // The keyguard listener runs on its own single-thread executor rather than the main
        // looper, and destroy removes it.
        ExecutorService service = Executors.newSingleThreadExecutor();
        this.keyguardListener = new KeyguardStateListener(this, 3);
        this.keyguardManager.addKeyguardLockedStateListener(service,
                this.keyguardListener);
    }

    @Override
    public final void destroy() {
        super.destroy();
        releaseVideoPlayer("destroy");
        VideoPlayer videoPlayer = this.videoPlayer;
        videoPlayer.releaseExtractor();
        videoPlayer.releaseHandler();
        this.displayManager = null;
        // Emptying both queues drops delayed tasks that hold this renderer after its player has
        // been released.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.postHandler.removeCallbacksAndMessages(null);
        if (!this.renderConfig.isPreview) {
            f_2.unregisterVBoost();
        }
        this.keyguardManager.removeKeyguardLockedStateListener(this.keyguardListener);
        this.keyguardManager = null;
        this.keyguardListener = null;
    }

    /**
     * Clears the player's first-frame listener and every postHandler task. That cancels the 230 ms
     * screen-on task, the 1500 ms helpers and the kick tasks, but not mainHandler work such as the
     * refresh-rate task.
     */
    public final void resetPendingAnim() {
        this.videoPlayer.firstFrameListener = null;
        this.postHandler.removeCallbacksAndMessages(null);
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

        // needsReset comes from onScreenOff. Clearing isFirstDrawDone makes the first draw on the
        // new surface a static frame instead of a video frame.
        if (this.needsReset) {
            this.needsReset = false;
            this.isFirstDrawDone = false;
        }
        VideoPlayer videoPlayer = this.videoPlayer;
        int lockHeight = this.animConfig.videoData.lockResourceHeight;
        ResourceHolder resourceHolder = new ResourceHolder('\0', 23);
        resourceHolder.third = videoPlayer;
        // The video image is fixed at 1080 wide by lockResourceHeight tall. Assigning it to
        // videoImage is what onScreenOn's boot branch checks for null.
        GLImage gLImage = new GLImage(this, 1080, lockHeight);
        resourceHolder.first = gLImage;
        gLImage.setup();
        resourceHolder.second = new TextureDrawer(this, 2);
        videoPlayer.videoImage = gLImage;
        this.maskRenderer = resourceHolder;

        // Fresh holders are built on every surface creation. firstFrame uses lockResourceHeight,
        // while lockFrame and endFrame use screenOnResourceHeight.
        this.firstFrame = new DynamicHolder(this, this.resourceInfo.code,
                ((String) this.resourceInfo.data) + "content/first_frame.astc",
                this.animConfig.videoData.lockResourceHeight);
        this.lockFrame = new DynamicHolder(this, this.resourceInfo.code,
                ((String) this.resourceInfo.data) + "content/lock_frame.astc",
                this.animConfig.videoData.screenOnResourceHeight);
        this.endFrame = new DynamicHolder(this, this.resourceInfo.code,
                ((String) this.resourceInfo.data) + "content/end_frame.astc",
                this.animConfig.videoData.screenOnResourceHeight);

        // Sent only after the image, drawer and holders above exist.
        this.mainHandler.sendEmptyMessage(101);
        int currentThreadId = Process.myTid();
        // Raises the thread running this callback to the same urgent-audio priority as the
        // constructor.
        Process.setThreadPriority(currentThreadId, Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    @Override
    public final void glSurfaceDraw() {
        int updateFrame;
        VideoPlayer videoPlayer = this.videoPlayer;
        // Stays false for the whole draw and is set true only after pop.
        videoPlayer.lastFrameRendered = false;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        StringBuilder sb = new StringBuilder(
                "[glSurfaceDraw] start videoFrameIndex: " + videoPlayer.lastRenderedIndex
                        + " renderTime: ");
        sb.append(elapsedRealtime - this.lastFrameTime);
        e_2.logDebug(TAG, sb.toString());
        this.lastFrameTime = elapsedRealtime;
        super.glSurfaceDraw();
        // push and pop bracket the whole frame, including the drawFrame fallback.
        push();
        updateFrame = videoPlayer.updateFrame();
        int switchKind = 0;
        // For example, outside preview with isFirstDrawDone true and updateFrame 5, the video
        // frame is drawn and SwitchTask(5, 0) is posted. In preview an updateFrame of 0 falls to
        // drawFrame instead, as does any negative result or the first draw after isFirstDrawDone
        // was cleared.
        if (this.isFirstDrawDone && updateFrame >= 0 && (!this.renderConfig.isPreview
                || updateFrame != 0)) {
            this.isLockFrameActive = false;
            AnimationController animationController = this.animManager;
            ((Handler) animationController.timeline).post(new SwitchTask(updateFrame, switchKind,
                    animationController));
                ResourceHolder resourceHolder = this.maskRenderer;
                if (updateFrame >= 0) {
                    ((TextureDrawer) resourceHolder.second).draw(
                            (GLImage) resourceHolder.first,
                            ((VideoPlayer) resourceHolder.third).transformMatrix2);
                }
        } else {
            // The static frame is drawn once; the following draw returns to the video path if
            // updateFrame allows.
            this.isFirstDrawDone = true;
            drawFrame();
        }
        videoPlayer.lastFrameRendered = true;
        pop();
        e_2.logDebug(TAG, "[glSurfaceDraw] end renderFrameIndex: " + updateFrame);
    }

    /**
     * Gives the static helpers access to the superclass pause.
     */
    private void superPause() {
        super.pause();
    }

    /**
     * Posts an ActivityHelper in mode 1 carrying the caller's tag after 1500 ms. resetPendingAnim
     * or destroy removes it if either runs first.
     */
    public final void scheduleDelayedRelease(String from) {
        ActivityHelper helper = new ActivityHelper(this, from, 1);
        this.postHandler.postDelayed(helper, 1500L);
    }

    /**
     * Picks one static frame and calls releaseImage on its holder. The end frame is used when
     * isShowingFirstFrame is false and endFrame exists, and that branch always posts EndFrameDraw.
     * Otherwise the lock frame is used when isBootUpStart or isLockFrameActive is set, else the
     * first frame. The screen-off helpers post only while the screen is off and locked.
     */
    public void drawFrame() {
        boolean showingFirstFrame = this.isShowingFirstFrame;
        Handler handler = this.postHandler;
        if (!showingFirstFrame) {
            DynamicHolder dynamicHolder = this.endFrame;
            if (dynamicHolder != null) {
                dynamicHolder.releaseImage();
                e_2.logDebug(TAG, "[drawFirstFrameImg] draw end frame");
                handler.post(new ActivityHelper(this, "EndFrameDraw", 0));
                return;
            }
        }
        if (!this.isBootUpStart && !this.isLockFrameActive) {
            this.firstFrame.releaseImage();
            e_2.logDebug(TAG, "[drawFirstFrameImg] draw first frame");

            if (!this.isScreenOn && !this.isUnlocked && !this.isFingerResumed) {
                handler.post(new ActivityHelper(this, "ScreenOff_FirstFrameDraw", 0));
                return;
            }
        } else {
            this.lockFrame.releaseImage();
            e_2.logDebug(TAG, "[drawFirstFrameImg] draw lock frame");

            if (!this.isScreenOn && !this.isUnlocked && !this.isBootUpStart) {
                handler.post(new ActivityHelper(this, "ScreenOff_LockFrameDraw", 0));
            }
        }
    }

    /**
     * One-shot per surface: the flag blocks repeat calls until onSurfaceDestroy clears it.
     */
    public void startFirstAnim() {
        if (!this.isFirstAnimStarted) {
            this.isFirstAnimStarted = true;
            e_2.logDebug(TAG, "onHandleStartFirstAnim resume");

            resetPendingAnim();
            resume();
        }
    }

    public final void onScreenOff(int from) {
        StringBuilder sb = new StringBuilder("screenOff mIsScreenOn:");
        sb.append(this.isScreenOn);
        sb.append(" mIsUnlock:");
        sb.append(this.isUnlocked);
        e_2.logDebug(TAG, sb.toString());
        // Returns early once both isScreenOn and isUnlocked are false, so repeated screen-off
        // events are no-ops.
        if (!this.isScreenOn && !this.isUnlocked) {
            return;
        }
        this.isScreenOn = false;
        this.isUnlocked = false;
        this.isShowingFirstFrame = true;
        this.needsReset = true;
        this.isOffPending = true;
        this.isFingerResumed = false;
        this.isLockFrameActive = false;

        this.animManager.resetClip();

        KFramePlayer videoPlayer = this.videoPlayer;

        int currentIndex = videoPlayer.lastRenderedIndex;
        // The target is four frames before aod2lockFirstFrameIndex; for example, 40 gives 36. If
        // the player already sits there, only the 1500 ms helper is scheduled. Otherwise the index
        // moves and the player is released. isFirstDrawDone is cleared so the forced render draws
        // a static frame through drawFrame.
        int targetIndex = this.animConfig.videoData.aod2lockFirstFrameIndex - 4;

        if (currentIndex == targetIndex) {
            scheduleDelayedRelease("videoPlayerFirstFrame1");
            return;
        }
        videoPlayer.lastRenderedIndex = targetIndex;
        releaseVideoPlayer("videoPlayerFirstFrame");

        this.isFirstDrawDone = false;
        resume();
        requestRending();
    }

    /**
     * from is 0 for events 1001 and 1019, 1 for event 1006 and 3 for a full-AOD state change in
     * event 1025.
     */
    public final void onScreenOn(int displayId, int from) {
        StringBuilder sb = new StringBuilder("ScreenOn mIsScreenOn:");
        sb.append(this.isScreenOn);
        sb.append(" mIsUnlock:");
        sb.append(this.isUnlocked);
        sb.append(", mIsBootUpStart: ");
        sb.append(this.isBootUpStart);
        sb.append(", from: ");
        sb.append(from);
        sb.append(", mFadeStyle: ");
        sb.append(this.fadeStyle);
        e_2.logDebug(TAG, sb.toString());
        // isScreenOn makes this idempotent. resetPendingAnim below cancels delayed screen-off
        // helpers before rendering resumes.
        if (this.isScreenOn) {
            return;
        }
        this.isScreenOn = true;
        this.isFingerResumed = false;
        if (!this.renderConfig.isPreview) {
            f_2.reportVBoost(true);
        }
        updateRefreshRate(displayId);
        resetPendingAnim();
        resume();
        // Full AOD switches straight to the AOD_LOCK clip with callback mode 2, skipping the boot
        // and fade handling.
        if (this.isFullAod) {
            this.animManager.switchTo(AnimationType.AOD_LOCK,
                    new ScreenOnRenderCallback(this, 2));
            return;
        }
        if (!this.isBootUpStart) {
            // A fingerprint unlock (from 1) or a fade style of -1 switches at once with callback
            // mode 3. Any other case waits 230 ms for ScreenOnRenderTask mode 1, which
            // resetPendingAnim can still cancel.
            if (from != 1 && this.fadeStyle != -1) {
                ScreenOnRenderTask frameListener = new ScreenOnRenderTask(this, 1);
                this.postHandler.postDelayed(frameListener, 230L);
                return;
            }
            this.animManager.switchTo(AnimationType.AOD_LOCK,
                    new ScreenOnRenderCallback(this, 3));
            return;
        }
        this.isBootUpStart = false;
        VideoPlayer videoPlayer = this.videoPlayer;

        // videoImage stays null until glSurfaceCreate runs, so the player is positioned by index
        // instead of by the clip. For example, aod2lockEndFrameIndex 60 gives target 61. Once the
        // surface exists, the controller seeks to the clip end with callback mode 4 instead.
        if (videoPlayer.videoImage == null) {
            int currentIndex = videoPlayer.lastRenderedIndex;
            int targetIndex = this.animConfig.videoData.aod2lockEndFrameIndex + 1;

            if (currentIndex == targetIndex) {
                scheduleDelayedRelease("videoPlayerLockFrame1");
                return;
            }
            videoPlayer.lastRenderedIndex = targetIndex;
            releaseVideoPlayer("videoPlayerLockFrame");

            this.isFirstDrawDone = false;
            resume();
            requestRending();
            return;
        }
        this.animManager.seekToEnd(new ScreenOnRenderCallback(this, 4));
    }

    /**
     * Skipped in preview and when the display id is unknown. With the adjuster enabled,
     * ScreenOnRenderTask mode 3 runs after 300 ms on mainHandler. Otherwise the display mode's
     * rate is truncated to int, so 90.0 Hz gives 90.
     */
    public final void updateRefreshRate(int displayId) {
        if (!this.renderConfig.isPreview) {
            Display display = this.displayManager.getDisplay(displayId);
            if (display != null) {
                if (RefreshRateHelper.adjusterEnabled) {
                    ScreenOnRenderTask frameListener = new ScreenOnRenderTask(this, 3);
                    this.mainHandler.postDelayed(frameListener, 300L);
                } else {
                    this.videoPlayer.setVideoFrameRate((int) display.getMode().getRefreshRate());
                }
            }
        }
    }

    public final void seekToEndFrame() {
        KFramePlayer videoPlayer = this.videoPlayer;
        int lastIndex = videoPlayer.lastRenderedIndex;
        int endIndex = videoPlayer.frameCount - 1;
        // Returns when the player already sits on the last frame; for example, 120 frames give
        // index 119.
        if (lastIndex == endIndex) {
            return;
        }
        videoPlayer.lastRenderedIndex = endIndex;
        releaseVideoPlayer("videoPlayerEndFrame");

        if (this.isFullAod) {
            this.videoPlayer.ready = true;
        }
        // Clearing both flags makes the forced render go through drawFrame's end-frame branch once
        // glSurfaceCreate has built endFrame.
        this.isFirstDrawDone = false;
        this.isShowingFirstFrame = false;
        resume();
        requestRending();
    }

    /**
     * Every release disables with f_2.reportVBoost(false) when renderConfig.enabled is false. The screen-on
     * and finger-resume paths enable with f_2.reportVBoost(true).
     */
    public final void releaseVideoPlayer(String string) {
        e_2.logDebug(TAG, "[videoPlayerRelease] from: ".concat(string));
        this.videoPlayer.release();
        if (!this.renderConfig.isPreview) {
            f_2.reportVBoost(false);
        }
    }

    @Override
    public void onHandleInteractionEvent(int event, Bundle data, Object obj,
                                         int... msg) {
        StringBuilder sb = new StringBuilder("[onHandleInteractionEvent] event ->");
        sb.append(event);
        e_2.logDebug(TAG, sb.toString());
        // Calls super first, then dispatches. 1013 and 1014 forward surface creation and change,
        // using obj as the SurfaceHolder and reading format, width and height from the bundle with
        // 0 defaults. 1007 and 1021 fall through with no action, and unlisted events are logged as
        // warnings.
        super.onHandleInteractionEvent(event, data, obj, msg);
        if (event != 1013) {
            if (event != 1014) {
                switch (event) {

                    case 1001:
                        onScreenOn(msg[0], 0);
                        return;
                    case 1002:
                        // Under full AOD this screen-off event is ignored; full AOD leaves the
                        // screen-on state through event 1025 instead.
                        if (this.isFullAod) {
                            e_2.logDebug(TAG,
                                    "[onHandleInteractionEvent] isFullAod MSG_INTERACTION_SCREEN_OFF");
                            return;
                        }
                        onScreenOff(0);
                        return;
                    case 1003:
                        onVisibilityChanged(true);
                        return;
                    case 1004:
                        onVisibilityChanged(false);
                        return;
                    case 1005:
                        // Acts only while off and locked. It marks a finger resume, resumes
                        // rendering, checks the player and schedules the 1500 ms helper, which a
                        // following onScreenOn cancels.
                        if (!this.isScreenOn && !this.isUnlocked) {
                            e_2.logDebug(TAG, "fingerResumeWallpaper");

                            if (!this.renderConfig.isPreview) {
                                f_2.reportVBoost(true);
                            }
                            this.isFingerResumed = true;
                            resetPendingAnim();
                            resume();
                            this.videoPlayer.checkVideoPlayer();
                            scheduleDelayedRelease("fingerResumeWallpaper");
                            return;
                        }
                        return;
                    case 1006:
                        e_2.logDebug(TAG, "fingerprint success");
                        onScreenOn(0, 1);
                        return;
                    case 1007:
                        break;
                    default:
                        ScreenSizeProvider sdkContext = this.sdkContext;
                        int orientation = 1;
                        switch (event) {
                            case 1018:
                                // Orientation defaults to 1 and is only logged along with the
                                // secondary-display state; the effect is resetting every clip.
                                int orientation2 = data.getInt("orientation",
                                        orientation);
                                boolean isSecondaryDisplayActive = FoldWallpaperUtils.isSecondaryDisplayActive(
                                        sdkContext.context);
                                StringBuilder sb2 = new StringBuilder(
                                        "configurationChanged orientation: ");
                                sb2.append(orientation2);
                                sb2.append(" isSmallScreen: ");
                                sb2.append(isSecondaryDisplayActive);
                                e_2.logDebug(TAG, sb2.toString());
                                this.animManager.resetClips();
                                return;
                            case 1019:
                                this.isPendingResume = false;
                                onScreenOn(0, 0);
                                return;
                            case 1020:
                                // Acts only while the screen is on. It rereads the fade style with
                                // a default of 4000. A value of -1 runs onScreenOff unless in full
                                // AOD; otherwise isOffPending arms isPendingResume for
                                // onVisibilityChanged.
                                if (this.isScreenOn) {
                                    this.fadeStyle = Settings.System.getInt(
                                            sdkContext.context.getContentResolver(),
                                            "global_animation_color_fade_style", 4000);
                                    if (this.fadeStyle == -1) {
                                        if (!this.isFullAod) {
                                            onScreenOff(0);
                                            return;
                                        }
                                        return;
                                    }
                                    if (this.isOffPending) {
                                        this.isPendingResume = true;
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case 1021:
                                break;
                            default:
                                Handler handler = this.postHandler;
                                switch (event) {
                                    case 1025:
                                        StringBuilder sb3 = new StringBuilder(
                                                "[onHandleInteractionEvent] MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>");
                                        sb3.append(msg[0]);
                                        sb3.append(",mIsFullAod:");
                                        sb3.append(this.isFullAod);
                                        e_2.logDebug(TAG, sb3.toString());
                                        int lastState = msg[0];
                                        // Saved for event 1027, which reads it when the AOD type
                                        // changes to full.
                                        this.lastAodFullState = lastState;
                                        if (this.isFullAod) {
                                            StringBuilder sb4 = new StringBuilder(
                                                    "keyguardToAodForFullAod:");
                                            sb4.append(lastState);
                                            sb4.append(",mIsUnlock:");
                                            sb4.append(this.isUnlocked);
                                            sb4.append(",mIsScreenOn:");
                                            sb4.append(this.isScreenOn);
                                            sb4.append("lastState=");
                                            sb4.append(this.lastKeyguardState);
                                            e_2.logDebug(TAG, sb4.toString());

                                            // While the screen is on, states 3, 6, 1 and 5 mark it
                                            // off yet resume rendering to play the LOCK_AOD clip
                                            // with callback mode 0. States 4, 2 and 7 call
                                            // onScreenOn with from 3, which returns early if the
                                            // screen is already on.
                                            if (lastState == 3 || lastState == 6 || lastState == 1 || lastState == 5) {
                                                if (this.isScreenOn) {
                                                    this.isScreenOn = false;
                                                    if (!this.renderConfig.isPreview) {
                                                        f_2.reportVBoost(true);
                                                    }
                                                    updateRefreshRate(0);
                                                    resetPendingAnim();
                                                    resume();

                                                    AnimationController animationController = this.animManager;
                                                    ScreenOnRenderCallback screenOnRenderCallback = new ScreenOnRenderCallback(
                                                            this, 0);

                                                    animationController.switchTo(AnimationType.LOCK_AOD, screenOnRenderCallback);
                                                }
                                            } else if (lastState == 4 || lastState == 2 || lastState == 7) {
                                                onScreenOn(0, 3);
                                            }

                                            this.lastKeyguardState = lastState;
                                            return;
                                        }
                                        // Outside both AOD modes the break leads to a plain
                                        // return.
                                        if (!this.isAodLock) {
                                            break;
                                        }
                                        StringBuilder sb5 = new StringBuilder(
                                                "keyguardToAodLockTogether:");
                                        sb5.append(lastState);
                                        sb5.append(",mIsUnlock:");
                                        sb5.append(this.isUnlocked);
                                        sb5.append(",mIsScreenOn:");
                                        sb5.append(this.isScreenOn);
                                        sb5.append("lastState=");
                                        sb5.append(this.lastKeyguardState);
                                        e_2.logDebug(TAG, sb5.toString());

                                        // In AOD-lock mode, state 3 posts ScreenOnKickTask mode 0
                                        // after 250 ms and state 1 runs onScreenOff. Other states
                                        // only record the new state.
                                        if (lastState == 3) {
                                            handler.postDelayed(new ScreenOnKickTask(this, 0),
                                                    250L);
                                        } else if (lastState == 1) {
                                            onScreenOff(0);
                                        }
                                        this.lastKeyguardState = lastState;
                                        return;
                                    case 1026:
                                        StringBuilder sb6 = new StringBuilder(
                                                "MSG_INTERACTION_KEYGUARD_MASK_ANIM_START ");
                                        sb6.append("mIsAodLock:");
                                        sb6.append(this.isAodLock);
                                        e_2.logDebug(TAG, sb6.toString());
                                        // Only AOD-lock mode posts the 220 ms kick task, and
                                        // resetPendingAnim can still cancel it.
                                        if (this.isAodLock) {
                                            handler.postDelayed(new ScreenOnKickTask(this, 1),
                                                    220L);
                                            return;
                                        }
                                        return;
                                    case 1027:
                                        StringBuilder sbType = new StringBuilder(
                                                "[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>");
                                        sbType.append(msg[0]);
                                        e_2.logDebug(TAG, sbType.toString());
                                        int aodType = msg[0];
                                        this.isFullAod = aodType == 3;
                                        boolean equals = aodType == 2;
                                        this.isAodLock = equals;
                                        StringBuilder sb7 = new StringBuilder(
                                                "[onHandleInteractionEvent] mIsFullAod:");
                                        sb7.append(this.isFullAod);
                                        sb7.append(", mLastAodFullState:");
                                        sb7.append(this.lastAodFullState);
                                        e_2.logDebug(TAG, sb7.toString());
                                        // In full AOD a saved state of 1 selects the first frame.
                                        // Any other state cancels all postHandler tasks and
                                        // selects the end frame. Only the flag changes here;
                                        // nothing forces a redraw.
                                        if (this.isFullAod) {
                                            if (this.lastAodFullState == 1) {
                                                this.isShowingFirstFrame = true;
                                                return;
                                            } else {
                                                handler.removeCallbacksAndMessages(null);
                                                this.isShowingFirstFrame = false;
                                                return;
                                            }
                                        }
                                        return;
                                    default:
                                        StringBuilder sb8 = new StringBuilder(
                                                "[onHandleInteractionEvent] event ->");
                                        sb8.append(event);
                                        e_2.logWarn(TAG, sb8.toString());
                                        return;
                                }
                        }
                        break;
                }
                return;
            }
            onSurfaceChanged((SurfaceHolder) obj, data.getInt("format", 0),
                    data.getInt("width", 0), data.getInt("height", 0));
            return;
        }
        onSurfaceCreate((SurfaceHolder) obj);
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        StringBuilder builder = new StringBuilder("onSurfaceChanged_w=").append(width).append(", h=").append(height)
                .append(", lastWidth=");
        builder.append(this.lastSurfaceWidth);
        e_2.logDebug(TAG, builder.toString());
        int lastWidth = this.lastSurfaceWidth;
        // Resumes and forces a render only when the width changes from a previously seen nonzero
        // width, for example 1080 to 2160. The first call from 0 just records the width.
        if (lastWidth != width && lastWidth != 0) {
            resume();
            requestRending();
        }
        this.lastSurfaceWidth = width;
    }

    @Override
    public final void onSurfaceCreate(SurfaceHolder holder) {
        super.onSurfaceCreate(holder);
        e_2.logDebug(TAG, "onSurfaceCreate");

        if (!this.renderConfig.isPreview) {
            try {
                // Requests 60 fps with compatibility value 1,
                // Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE. Preview surfaces skip the call,
                // and any exception is logged rather than thrown.
                holder.getSurface().setFrameRate(60.0f, 1);
            } catch (Exception e2) {
                e_2.logErrorWithThrowable(TAG, "error:", e2);
            }
        }
    }

    @Override
    public final void onSurfaceDestroy(SurfaceHolder holder) {
        // Clearing the flag lets startFirstAnim resume again after the next surface is created.
        this.isFirstAnimStarted = false;
        super.onSurfaceDestroy(holder);
    }

    public final void onVisibilityChanged(boolean visible) {
        StringBuilder sb = new StringBuilder("visibilityChanged: ");
        sb.append(visible);
        e_2.logDebug(TAG, sb.toString());
        // A hide that follows a pending resume from event 1020 consumes it and runs onScreenOff
        // unless in full AOD. Otherwise a hide while unlocked, with the player not loaded and not
        // in full AOD, jumps to the end frame.
        if (this.isPendingResume && !visible) {
            this.isPendingResume = false;
            if (!this.isFullAod) {
                onScreenOff(0);
                return;
            }
            return;
        }
        if (this.isUnlocked && !visible && !this.videoPlayer.isLoaded() && !this.isFullAod) {
            seekToEndFrame();
        }
    }
}
