/*
 * Renders a video wallpaper whose playback follows the keyguard, AOD and screen on/off states,
 * drawing either decoded video frames or one of three still images on a GL surface. create loads
 * the resource root, the animation, style and AOD JSON configs, builds the VideoPlayer and an
 * AnimationController with three clips, and registers a keyguard listener, so it must run before
 * any event or draw. Host events arrive in onHandleInteractionEvent, which flips the shared
 * screenOn/unlocked flags and calls screenOn, screenOff or the unlock block; these resume
 * rendering and switch clips. glSurfaceCreate builds the render object and still images, then
 * glSurfaceDraw draws a decoded frame or, after a reset, a still image chosen by the flags
 * frameStarted, lockFrameReady, bootUpStart and firstFrameSkip.
 */
package app.wallpaper.preview2;

import app.animation.TransitionAnimationClip;
import app.render.RenderConfig;
import app.galmelix.WallpaperDataManager;
import app.galmelix.WallpaperEngineBase;
import log.LogFormatter;
import app.glrender.ImgRenderObj;
import app.glrender.TextureDrawer;
import app.handler.KeyguardStateListener;
import app.handler.MessageDispatcher;
import app.host.KFramePlayer;
import app.image.ImageSource;
import com.google.gson.Gson;
import app.keyguard.ScreenSizeProvider;
import app.log.Offset;
import app.log.RefreshRateHelper;
import app.log.SettingsDataObserver;
import app.log.WallpaperUtils;
import app.math.MatrixStack;
import app.media.CodecInfoHolder;
import app.quabetro.DefaultQuabeTro;
import app.slide.AnimationController;
import app.slide.AnimationType;
import app.slide.Lock2AodAnimationClip;
import app.slide.SlideAnimationClip;
import app.slide.SwitchTask;
import app.state.WallpaperState;
import util.PathUtils;
import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.preview.TaskDispatcher;
import oneshot.render.VideoPlayer;
import mediaplayer.GLImage;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.animation.PathInterpolator;

import com.vivo.livewallpaper.box.protocol.bean.AodConfigureBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.VideoDataBean;
import com.vivo.livewallpaper.box.wallpaper.style.bean.StyleBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Renderer state is shared between the host's event calls, the GL draw callbacks and tasks posted
 * to mainHandler and delayHandler, so most fields are public flags that those tasks read and
 * write.
 */
public class StyleRender extends GLImageRenderer {
    /**
     * Source of the Context and the current screen size, both read on create, surface creation and
     * offset computation.
     */
    public final ScreenSizeProvider renderHost;
    public WallpaperState state;
    public final String styleId;
    /**
     * Set when event 1005 resumes playback while the screen is off and locked; screenOn,
     * screenOff, unlock and pauseRender clear it, and while set drawFirstFrame skips its
     * screen-off task.
     */
    public boolean fingerprintResumed = false;
    public boolean screenOn = false;
    public boolean unlocked = false;
    /**
     * Set by event 1020 when the screen is on and wakeFlag is set; a later
     * onVisibilityChanged(false) consumes it and calls screenOff(7), and event 1019 drops it.
     */
    public boolean updatePending = false;
    /**
     * Set to true by screenOff and read by event 1020 to decide whether a screen-off is deferred
     * through updatePending.
     */
    public boolean wakeFlag = false;
    /**
     * Guards onFirstAnimStart so it resumes only once per surface; onSurfaceDestroy clears it.
     */
    public boolean firstAnimStarted = false;
    /**
     * Read from AodUtils in create outside preview, then recomputed by event 1027 as
     * keyguardAodType == 3.
     */
    public boolean fullAod;
    public int keyguardAodType;
    /**
     * Last extras[0] received with event 1025; event 1027 shows the first frame when this is 1 and
     * the mode became full AOD.
     */
    public int lastAodStatus;
    public DisplayManager displayManager;
    public VideoPlayer videoPlayer;
    /**
     * Messages sent here, such as 101 from glSurfaceCreate, go to a MessageDispatcher built with
     * this renderer; timed tasks like the 300 ms frame-rate task also run here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper(), new MessageDispatcher(16, this));
    /**
     * Holds the delayed resume and PlayStageTask posts; clearPendingCallbacks empties it before
     * each resume.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Timestamp of the previous draw for the elapsed-time log; -1 until the first glSurfaceDraw.
     */
    public long lastRenderTime = -1L;
    public KeyguardManager keyguardManager;
    /**
     * When true, drawFirstFrame draws the lock frame; each decoded frame, screenOff and
     * showFirstFrame clear it.
     */
    public boolean firstFrameSkip = false;
    /**
     * True when create ran as a boot-up start; drawFirstFrame then draws the lock frame, and the
     * unlock block seeks the clip to its end instead of playing LOCK_HOME.
     */
    public boolean bootUpStart = false;
    /**
     * When false, drawFirstFrame draws the end frame; create clears it outside boot-up,
     * showEndFrame clears it, and screenOff sets it back.
     */
    public boolean lockFrameReady = true;
    /**
     * False means the next glSurfaceDraw draws a still image and sets it true; later draws then
     * show decoded frames.
     */
    public boolean frameStarted = false;
    /**
     * Set by screenOff so the next glSurfaceCreate clears frameStarted and starts again with a
     * still image.
     */
    public boolean resetPending = false;
    /**
     * OEM models that event 1002 switches to a 540x1260 fixed surface size.
     */
    public static final String[] MODEL_WHITELIST = {"PD2285"};
    /**
     * Set on the first non-preview event 1002; later 1002 events skip the model check.
     */
    public boolean updatingResource = false;
    /**
     * Multiplier applied to every vertical translation; at 1.0 offsets are used as computed.
     */
    public final float scale = 1.0f;
    public AnimConfigBean animConfig;
    public CodecInfoHolder paperInfo;
    /**
     * Wake reason passed to getRootPath; the default 11 selects the plain "content" folder, and
     * event 1019 replaces it.
     */
    public int wakeReason = 11;
    public AodConfigureBean aodConfig;
    /**
     * Vertical position at frame 0 of the slide, copied from centerY in create and drawFirstFrame.
     */
    public float startY = 0.0F;
    /**
     * Design width and offset Y from the AOD config; its x is the design width that
     * updateCenterInNightPearl divides the screen width by.
     */
    public Offset aodLayout;
    public ImgRenderObj firstFrameImage;
    public ImgRenderObj lockFrameImage;
    public ImgRenderObj endFrameImage;
    /**
     * Clamped vertical centre written by updateCenterInNightPearl.
     */
    public float centerY = 0.0F;
    public StyleBean styleBean;
    /**
     * Ease curve for the slide from startY to 0 over the early video frames.
     */
    public final PathInterpolator interpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
    /**
     * Live AOD offsets read when design offsets are not used.
     */
    public SettingsDataObserver aodOffset;
    public AnimationController animController;
    /**
     * Render object built in glSurfaceCreate and read by every glSurfaceDraw; null before the
     * first surface creation.
     */
    public PreviewState renderObj;
    public KeyguardStateListener keyguardListener;
    public int lastAodType;

    /**
     * The constructing thread's priority is raised to -19, near the top of the Linux niceness
     * range.
     */
    public StyleRender(ScreenSizeProvider renderHost, String style) {
        super(StyleRender.createRenderConfig(), renderHost);
        this.renderHost = renderHost;
        styleId = style;
        Process.setThreadPriority(Process.myTid(), -19);
    }

    /**
     * Supplies the base renderer config with portraitMode set to 0.
     */
    private static com.vivo.livewallpaper.sdk.r2d.render.RenderConfig createRenderConfig() {
        com.vivo.livewallpaper.sdk.r2d.render.RenderConfig options = new DefaultQuabeTro(0);
        options.portraitMode = 0;
        return options;
    }

    @Override
    public void create(SurfaceHolder holder, RenderConfig config, WallpaperState state) {
        super.create(holder, config, state);
        this.state = state;
        Context context = renderHost.context;
        Context context2 = renderHost.context;
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        loadPaperInfo();
        androidx.exifinterface.media.a_2.appendStringAndLogDebug(new StringBuilder("create: , fileType = ").append(paperInfo.code)
                .append(", filePath = "), (String) paperInfo.data, "StyleRender");
        if (!state.isPreview) {
            com.torviria.core.utils.f_2.registerVBoost();
            fullAod = AodUtils.isFullAod(context2);
            keyguardAodType = AodUtils.getKeyguardToAodType(context2);
            LogFormatter.logBoolean(new StringBuilder("keyguardToAodType:").append(keyguardAodType).append(", mIsFullAod:"), fullAod, "StyleRender");
        }
        // loadAnimConfig never returns null and always fills videoData, so the frameCount read
        // below cannot hit a null config.
        animConfig = loadAnimConfig();
        videoPlayer = new VideoPlayer(((WallpaperDataManager) config).getContext(), this, paperInfo.code,
                androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), (String) paperInfo.data, "content/video.mp4"), styleId);
        (videoPlayer).endRunnable = new StyleRenderTask(this, 2);
        (videoPlayer).frameCount = animConfig.videoData.totalFrameCount;
        // A null styleBean is only logged; getRootPath and updateDateResource then use the single
        // "content" folder.
        styleBean = ((WallpaperDataManager) mDataManager).getWallpaperParam("configure/wallpaper.json", StyleBean.class);
        if (styleBean == null) {
            com.bumptech.glide.e_2.logError("StyleRender", "getStyleBean error, wallpaperParam is null");
        }
        AodConfigureBean aodConfigureBean = null;
        // Any read or parse failure leaves aodConfig null, which gives a zero Offset and makes
        // updateCenterInNightPearl use live offsets.
        try {
            String stringBuilder = ((WallpaperDataManager) mDataManager).getWallpaperJson("aod/aod_configure.json");
            com.bumptech.glide.e_2.logDebug("StyleRender", "getAnimConfigBean resStr： " + stringBuilder);
            aodConfigureBean = new Gson().fromJson(stringBuilder, AodConfigureBean.class);
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("StyleRender", "getAodConfigInfo: fail to get aod config json.", e);
        }
        aodConfig = aodConfigureBean;
        aodLayout = aodConfig != null ? new Offset(aodConfig.designWidth, aodConfig.designOffsetY) : new Offset(0, 0);
        int width = aodConfig != null ? aodConfig.imageInfo.width : 0;
        animController = new AnimationController(context2, videoPlayer);
        // Three clips are keyed by type: screenOn plays AOD_LOCK, the unlock block plays
        // LOCK_HOME, and debug command 5 plays HOME_AOD.
        SlideAnimationClip slideClip = new SlideAnimationClip(animController, animConfig, 3);
        slideClip.fromStart = false;
        new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
        animController.registerClip(AnimationType.AOD_LOCK, slideClip);
        TransitionAnimationClip transitionClip = new TransitionAnimationClip(animController, animConfig, 3);
        animController.registerClip(AnimationType.LOCK_HOME, transitionClip);
        Lock2AodAnimationClip lock2AodClip = new Lock2AodAnimationClip(animController, animConfig, 0);
        animController.registerClip(AnimationType.HOME_AOD, lock2AodClip);
        aodOffset = new SettingsDataObserver(context2);
        // Outside preview the starting centre uses live offsets (useDesignOffset false) and
        // becomes startY for the first slide.
        if (!state.isPreview) {
            updateCenterInNightPearl(false, false);
            startY = centerY;
        }
        if (!state.isPreview) {
            // A normal start treats the device as on and unlocked with lockFrameReady false, so
            // the first still drawn is the end frame; a boot-up start keeps the locked flags and
            // draws the lock frame.
            if (!WallpaperUtils.isBootUpStart()) {
                lockFrameReady = false;
                screenOn = true;
                unlocked = true;
            } else {
                bootUpStart = true;
            }
        }
        keyguardManager = (KeyguardManager) context2.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardListener = new KeyguardStateListener(this, 5);
        // The listener is called on its own single-thread executor and is removed in destroy.
        keyguardManager.addKeyguardLockedStateListener(Executors.newSingleThreadExecutor(), keyguardListener);
    }

    @Override
    public void onHandleInteractionEvent(int event, Bundle bundle, Object message, int... extras) {
        LogFormatter.logPrefixedInt(event, "[onHandleInteractionEvent] event ->", "StyleRender");
        super.onHandleInteractionEvent(event, bundle, message, extras);
        if (event == 1035) {
            if (fullAod) {
                screenOff(4);
            }
            return;
        }
        if (event == 10000) {
            // Debug commands: 2 shows the first frame, 1 restarts playback at frame 0 with a
            // first-frame listener, 3 resets the player, 4 releases it, and 5 plays the HOME_AOD
            // clip.
            int command = extras[0];
            if (command == 2) {
                showFirstFrame();
            } else if (command == 1) {
                clearPendingCallbacks();
                resume();
                videoPlayer.reset();
                videoPlayer.checkVideoPlayer();
                videoPlayer.seekTo(0);
                (videoPlayer).firstFrameListener = new PreviewTask(this, 6);
            } else if (command == 3) {
                videoPlayer.reset();
            } else if (command == 4) {
                releaseVideoPlayer("debug");
            } else if (command == 5) {
                clearPendingCallbacks();
                resume();
                animController.switchTo(AnimationType.HOME_AOD, new PreviewTask(this, 3));
            }
            return;
        }
        switch (event) {
            case 1001:
                screenOn(extras[0]);
                return;
            case 1002:
                com.bumptech.glide.e_2.logDebug("StyleRender", "onHandleInteractionEvent1002");
                // The screen-off runs on every 1002 event, while the model check below runs only
                // once and only outside preview.
                screenOff(1);
                if (state.isPreview || updatingResource) {
                    return;
                }
                try {
                    updatingResource = true;
                    String oemModel = DeviceUtils.getOemModel();
                    SurfaceHolder holder = getHolder();
                    if (!TextUtils.isEmpty(oemModel)) {
                        // Listed models render at a reduced surface resolution
                        for (String model : MODEL_WHITELIST) {
                            if (model.equals(oemModel)) {
                                WallpaperEngineBase engine = state.engine;
                                if (engine != null && holder != null) {
                                    com.bumptech.glide.d_2.setFixedSizeAllowed(engine);
                                    // The fixed size is set only when the engine and holder exist;
                                    // the first matching model returns from the method.
                                    holder.setFixedSize(540, 1260);
                                    com.bumptech.glide.e_2.logDebug("StyleRender", "[onSurfaceCreate] model: " + oemModel + " use 540x1260 resolution");
                                    return;
                                }
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    com.bumptech.glide.e_2.logErrorWithThrowable("StyleRender", "error:", e);
                    return;
                }
            case 1003:
                onVisibilityChanged(true);
                return;
            case 1004:
                onVisibilityChanged(false);
                return;
            case 1005:
                com.bumptech.glide.e_2.logDebug("StyleRender", "fingerprint start");
                // Reason -1 is not 11, 14 or 15, so with three styles getRootPath picks "content3"
                // and otherwise "content".
                updateDateResource(-1);
                // Only while the screen is off and locked does a fingerprint start resume playback
                // and queue a delayed resume one second later.
                if (!screenOn && !unlocked) {
                    com.bumptech.glide.e_2.logDebug("StyleRender", "fingerResumeWallpaper");
                    if (!state.isPreview) {
                        com.torviria.core.utils.f_2.reportVBoost(true);
                    }
                    fingerprintResumed = true;
                    clearPendingCallbacks();
                    resume();
                    videoPlayer.checkVideoPlayer();
                    scheduleDelayedResume("fingerResumeWallpaper");
                    return;
                }
                return;
            case 1006:
                com.bumptech.glide.e_2.logDebug("StyleRender", "fingerprint success");
                screenOn(0);
                return;
            case 1007:
                break;
            case 1012:
                return;
            case 1013:
                onSurfaceCreate((SurfaceHolder) message);
                return;
            case 1014:
                // Surface format, width and height come from the bundle, each defaulting to 0 when
                // missing.
                super.onSurfaceChanged((SurfaceHolder) message, bundle.getInt("format", 0), bundle.getInt("width", 0), bundle.getInt("height", 0));
                return;
            case 1018:
                LogFormatter.logPrefixedInt(bundle.getInt("orientation", 1), "configurationChanged orientation: ", "StyleRender");
                animController.resetClips();
                return;
            case 1019:
                updatePending = false;
                long currentTimeMillis = System.currentTimeMillis();
                // A missing pmWakeReason gives -1; the reason selects the resource folder before
                // screenOn(0) runs.
                wakeReason = bundle.getInt("pmWakeReason", -1);
                LogFormatter.logInt(new StringBuilder("updateDateResource pmWakeReason: "), wakeReason, "StyleRender");
                updateDateResource(wakeReason);
                com.bumptech.glide.e_2.logDebug("StyleRender", "updateDateResource time: " + (System.currentTimeMillis() - currentTimeMillis));
                screenOn(0);
                return;
            case 1020:
                if (screenOn) {
                    // When the global setting reads -1 (4000 is used if it is absent) the screen
                    // goes off at once; otherwise, if wakeFlag is set, the screen-off waits for
                    // visibility to be lost.
                    if (Settings.System.getInt((renderHost).context.getContentResolver(), "global_animation_color_fade_style", 4000) == -1) {
                        screenOff(2);
                        return;
                    } else if (wakeFlag) {
                        updatePending = true;
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1021:
                break;
            case 1025:
                LogFormatter.warnBoolean(new StringBuilder("[onHandleInteractionEvent] MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>")
                        .append(extras[0]).append(",mIsFullAod:"), fullAod, "StyleRender");
                // In full AOD, status 6 posts a task after 100 ms, 3 or 1 turns the screen off, 4,
                // 2 or 7 turns it on, and any other value is only recorded.
                int aodType = extras[0];
                lastAodStatus = aodType;
                if (fullAod) {
                    LogFormatter.logInt(androidx.exifinterface.media.a_2.buildWithInt(aodType, "keyguardToAodForFullAod:", ",mIsUnlock:")
                            .append(unlocked).append(",mIsScreenOn:").append(screenOn).append("lastState="), lastAodType, "StyleRender");

                    if (aodType == 6) {
                        StyleRenderTask wallpaperTask = new StyleRenderTask(this, 1);
                        mainHandler.postDelayed(wallpaperTask, 100L);
                    } else if (aodType == 3 || aodType == 1) {
                        screenOff(6);
                    } else if (aodType == 4 || aodType == 2 || aodType == 7) {
                        screenOn(0);
                    }

                    lastAodType = aodType;
                    return;
                }

                // Outside full AOD the support check runs and its result is discarded, so nothing
                // changes.
                AodUtils.isAodTypeSupported(keyguardAodType);
                return;
            case 1026:
                LogFormatter.logInt(new StringBuilder("MSG_INTERACTION_KEYGUARD_MASK_ANIM_START mKeyguardToAodType:"), keyguardAodType, "StyleRender");
                // Only keyguard-to-AOD type 2 posts the TaskDispatcher, and it goes on
                // delayHandler, so a clearPendingCallbacks within 200 ms cancels it.
                if (keyguardAodType == 2) {
                    TaskDispatcher taskDispatcher = new TaskDispatcher(10, this);
                    delayHandler.postDelayed(taskDispatcher, 200L);
                    return;
                }
                return;
            case 1027:
                LogFormatter.warnInt(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>"), extras[0], "StyleRender");
                keyguardAodType = extras[0];
                fullAod = keyguardAodType == 3;
                LogFormatter.logInt(new StringBuilder("[onHandleInteractionEvent] mIsFullAod:").append(fullAod)
                        .append(", mLastAodFullState:"), lastAodStatus, "StyleRender");
                // A switch into full AOD while the last status was 1 shows the first frame again.
                if (fullAod && lastAodStatus == 1) {
                    showFirstFrame();
                }
                return;
            default:
                com.bumptech.glide.e_2.logWarn("StyleRender", "[onHandleInteractionEvent] event ->" + event);
                return;
        }
        // Reached only from events 1007 and 1021; it acts once per lock, since it sets unlocked
        // and does nothing while already unlocked.
        LogFormatter.logBoolean(new StringBuilder("screenUnlock mIsScreenOn:").append(screenOn).append(",mIsUnlock:"), unlocked, "StyleRender");
        if (!unlocked) {
            if (!state.isPreview) {
                com.torviria.core.utils.f_2.reportVBoost(true);
            }
            com.bumptech.glide.e_2.logDebug("StyleRender", "screenUnlock");
            unlocked = true;
            fingerprintResumed = false;
            clearPendingCallbacks();
            resume();
            if (!bootUpStart) {
                animController.switchTo(AnimationType.LOCK_HOME, new PreviewTask(this, 4));
            } else {
                bootUpStart = false;
                animController.seekToEnd(new PreviewTask(this, 5));
            }
        }
    }

    /**
     * Drops the first-frame listener and every pending delayHandler task, so resumes, stage tasks
     * or the 200 ms dispatcher queued for an earlier state cannot run after a new resume;
     * mainHandler tasks are left alone.
     */
    public final void clearPendingCallbacks() {
        videoPlayer.firstFrameListener = null;
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        com.bumptech.glide.e_2.logDebug("StyleRender", "glSurfaceChange");
        super.glSurfaceChange(width, height);
    }

    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        com.bumptech.glide.e_2.logDebug("StyleRender", "glSurfaceCreate");
        // After a screenOff, clearing frameStarted makes the first draw on the new surface a still
        // image.
        if (resetPending) {
            resetPending = false;
            frameStarted = false;
        }
        Size screenSize = renderHost.getScreenSize();
        VideoPlayer player = videoPlayer;
        // Scales the screen height to a 1080-wide surface, for example a 1440x3200 screen gives
        // 3200 / (1440 / 1080) = 2400.
        int height = (int) ((float) screenSize.getHeight() / (((float) screenSize.getWidth()) / 1080.0f));
        // The render object's frameIndex field holds that surface height, and its GLImage is
        // shared with the player as videoImage so decoded frames land in it.
        PreviewState videoRendererObj = new PreviewState();
        (videoRendererObj).startTime = 0;
        (videoRendererObj).animConfig = animConfig;
        (videoRendererObj).listener = player;
        (videoRendererObj).renderer = this;
        (videoRendererObj).frameIndex = height;
        (videoRendererObj).surface = new GLImage(this, 1080, height);
        (videoRendererObj).surface.setup();
        (videoRendererObj).frameSource = new TextureDrawer(this, 2);
        (player).videoImage = (videoRendererObj).surface;
        renderObj = videoRendererObj;
        String rootPath = getRootPath(wakeReason);
        int wallpaperMode = ((WallpaperDataManager) mDataManager).getWallpaperMode();
        androidx.exifinterface.media.a_2.appendStringAndLogDebug(new StringBuilder("glSurfaceCreate: , fileType = ").append(paperInfo.code)
                .append(", filePath = ").append((String) paperInfo.data).append(", previewType = ").append(wallpaperMode)
                .append(", rootPath = "), rootPath, "StyleRender");
        VideoDataBean videoDataBean;
        // create already loads animConfig, so this reload only matters if the field was cleared in
        // between.
        if (animConfig == null) {
            animConfig = loadAnimConfig();
            com.bumptech.glide.e_2.logDebug("StyleRender", "glSurfaceCreate: mAnimConfigBean==null||mAnimConfigBean.videoData==null");
        }
        videoDataBean = animConfig.videoData;
        int screenOnHeight = videoDataBean.screenOnResourceHeight;
        int lockHeight = videoDataBean.lockResourceHeight;
        // Preview in wallpaper mode 4 uses the AOD variant of the first frame; other cases use the
        // normal one.
        if (state.isPreview && wallpaperMode == 4) {
            firstFrameImage = new ImgRenderObj(this, paperInfo.code, PathUtils.concat(rootPath, "/first_frame_aod.astc"), lockHeight, screenOnHeight);
        } else {
            firstFrameImage = new ImgRenderObj(this, paperInfo.code, PathUtils.concat(rootPath, "/first_frame.astc"), lockHeight, screenOnHeight);
        }
        lockFrameImage = new ImgRenderObj(this, paperInfo.code, PathUtils.concat(rootPath, "/lock_frame.astc"), lockHeight, screenOnHeight);
        endFrameImage = new ImgRenderObj(this, paperInfo.code, PathUtils.concat(rootPath, "/end_frame.astc"), lockHeight, screenOnHeight);
        mainHandler.sendEmptyMessage(101);
        // Applies the same -19 priority to the thread that runs glSurfaceCreate.
        Process.setThreadPriority(Process.myTid(), -19);
    }

    @Override
    public final void glSurfaceDraw() {
        (videoPlayer).lastFrameRendered = false;
        long currentTimeMillis = SystemClock.elapsedRealtime();
        StringBuilder builder = new StringBuilder("[glSurfaceDraw] start videoFrameIndex: ").append((videoPlayer).lastRenderedIndex)
                .append(" renderTime: ");
        com.bumptech.glide.e_2.logDebug("StyleRender", LogFormatter.appendElapsed(currentTimeMillis, lastRenderTime, builder));
        lastRenderTime = currentTimeMillis;
        super.glSurfaceDraw();
        push();
        // A negative index means no decoded frame is available for this draw.
        int frameIndex = (videoPlayer).updateFrame();
        // A decoded frame is drawn only after the first still image and only for a non-negative
        // index, and in preview frame 0 is skipped; every other case, including a negative index,
        // draws a still image.
        if (frameStarted && frameIndex >= 0 && (!(state).isPreview || frameIndex != 0)) {

            if (frameIndex >= 0) {
                firstFrameSkip = false;
                LogFormatter.logPrefixedInt(frameIndex, "draw: frameIndex = ", "StyleRender");
                VideoDataBean videoData = (animConfig).videoData;
                int lockEndFrame = (videoData).aod2lockEndFrameIndex;
                float f = scale;
                if (frameIndex <= lockEndFrame) {
                    // For frames 0 to aod2lockEndFrameIndex, the image slides from startY toward 0
                    // along the ease curve, and resCenterOffsetY is always subtracted. Frame 0
                    // sits at startY - offset, and the end frame sits at -offset. For example,
                    // with lockEndFrame = 30, frame 15 feeds 0.5 into the interpolator.
                    mMatrixManager.translate(0.0F, (startY + ((0.0F - startY) + 0.0F) * (interpolator).getInterpolation(((float) (frameIndex)) / ((float) lockEndFrame)) - (animConfig).videoData.resCenterOffsetY) * f, 0.0F);
                } else {
                    mMatrixManager.translate(0.0F, (0.0F - (videoData).resCenterOffsetY) * f, 0.0F);
                }
                ((Handler) (animController).timeline).post(new SwitchTask(frameIndex, 0, (animController)));
                MatrixStack matrixManager = mMatrixManager;
                PreviewState videoRendererObj = renderObj;
                // f is reused as the surface height stored in the render object.
                f = (float) (videoRendererObj).frameIndex;
                if (frameIndex >= 0) {
                    long currentTimeMillis2 = SystemClock.elapsedRealtime();
                    StringBuilder stringBuilder = androidx.exifinterface.media.a_2.buildWithInt(frameIndex, "videoFrameIndex: ", ", time: ");
                    WallpaperUtils.log("VideoRenderObj", LogFormatter.appendElapsed(currentTimeMillis2, (videoRendererObj).startTime, stringBuilder));
                    (videoRendererObj).startTime = currentTimeMillis2;
                    if (frameIndex >= 0) {
                        // Stretches the surface vertically by screenOnResourceHeight / surface
                        // height, for example 2640 / 2400 = 1.1, or 1.0 when both are 2400.
                        matrixManager.scale(1.0F, ((1.0F * (float) (videoRendererObj).animConfig.videoData.screenOnResourceHeight) / f));
                    }
                    // The surface is rebuilt at 1080 by the stored height if it was dropped.
                    if ((videoRendererObj).surface == null) {
                        (videoRendererObj).surface = new GLImage((videoRendererObj).renderer, 1080, (int) f);
                        (videoRendererObj).surface.setup();
                    }
                    (videoRendererObj).frameSource.draw((videoRendererObj).surface, (videoRendererObj).listener.transformMatrix);
                }
            }
        } else {
            // First pass after a reset: frameStarted is set so the next draw with a frame index
            // shows video.
            frameStarted = true;
            drawFirstFrame();
        }
        (videoPlayer).lastFrameRendered = true;
        pop();
        com.bumptech.glide.e_2.logDebug("StyleRender", "[glSurfaceDraw] end renderFrameIndex: " + frameIndex);
    }

    /**
     * The resume task runs one second later on delayHandler unless clearPendingCallbacks cancels
     * it first.
     */
    public final void scheduleDelayedResume(String str) {
        PlayStageTask stageTask = new PlayStageTask(this, str, 1);
        delayHandler.postDelayed(stageTask, 1000L);
    }

    /**
     * Picks one still image in priority order: the end frame when lockFrameReady is false, the
     * lock frame on boot-up or firstFrameSkip, and otherwise the first frame placed at a freshly
     * computed centre.
     */
    public void drawFirstFrame() {
        if (!lockFrameReady && endFrameImage != null) {
            mMatrixManager.translate(0.0F, (0.0F - (animConfig).videoData.resCenterOffsetY) * scale, 0.0F);
            (endFrameImage).draw(mMatrixManager);
            com.bumptech.glide.e_2.logDebug("StyleRender", "[drawFirstFrameImg] draw end frame");
            delayHandler.post(new PlayStageTask(this, "EndFrameDraw", 0));
        } else if (bootUpStart || firstFrameSkip) {
            mMatrixManager.translate(0.0F, (0.0F - (animConfig).videoData.resCenterOffsetY) * scale, 0.0F);
            (lockFrameImage).draw(mMatrixManager);
            com.bumptech.glide.e_2.logDebug("StyleRender", "[drawFirstFrameImg] draw lock frame");
            // The lock-frame stage task is posted only when the device is off, locked and not in
            // boot-up.
            if (!screenOn && !unlocked && !bootUpStart) {
                delayHandler.post(new PlayStageTask(this, "ScreenOff_LockFrameDraw", 0));
            }
        } else {
            // Design offsets are used only when not in full AOD and the device is off, locked and
            // not fingerprint-resumed; otherwise live offsets give the centre.
            updateCenterInNightPearl(!fullAod && !screenOn && !unlocked && !fingerprintResumed, false);
            startY = centerY;
            mMatrixManager.translate(0.0F, (startY - (animConfig).videoData.resCenterOffsetY) * scale, 0.0F);
            (firstFrameImage).draw(mMatrixManager);
            com.bumptech.glide.e_2.logDebug("StyleRender", "[drawFirstFrameImg] draw first frame");
            // The first-frame stage task is posted only while off, locked and not
            // fingerprint-resumed.
            if (!screenOn && !unlocked && !fingerprintResumed) {
                delayHandler.post(new PlayStageTask(this, "ScreenOff_FirstFrameDraw", 0));
            }
        }
    }

    /**
     * Never returns null and always leaves videoData set; a failed read or parse gives an empty
     * default bean, so callers can read videoData fields directly.
     */
    public final AnimConfigBean loadAnimConfig() {
        AnimConfigBean animConfigBean = null;
        try {
            String stringBuilder = ((WallpaperDataManager) mDataManager).getWallpaperJson("animation/local_aod_config.json");
            com.bumptech.glide.e_2.logDebug("StyleRender", "getAnimConfigBean resStr： " + stringBuilder);
            animConfigBean = new Gson().fromJson(stringBuilder, AnimConfigBean.class);
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("StyleRender", "getAnimConfigBean: fail to get resource item configure.json", e);
        }
        AnimConfigBean instance;
        if (animConfigBean == null) {
            instance = new AnimConfigBean();
            instance.videoData = new VideoDataBean();
            com.bumptech.glide.e_2.logError("StyleRender", "getAnimConfigBean is null");
            return instance;
        } else if (animConfigBean.videoData == null) {
            animConfigBean.videoData = new VideoDataBean();
            com.bumptech.glide.e_2.logError("StyleRender", "bean.videoData is null");
            return animConfigBean;
        } else {
            LogFormatter.logInt(new StringBuilder(" offset: ").append(animConfigBean.videoData.offsetInFold)
                    .append(" unlockFrameInterval: "), animConfigBean.videoData.unlockFrameInterval, "StyleRender");
            return animConfigBean;
        }
    }

    /**
     * On failure paperInfo is replaced with a fallback holder, so it is never left null for later
     * path building.
     */
    public final void loadPaperInfo() {
        try {
            paperInfo = ((WallpaperDataManager) mDataManager).getWallpaperResourcePath("");
        } catch (Exception e) {
            StringBuilder sb;
            sb = new StringBuilder();
            sb.append("getPaperRootPath error: ");
            sb.append(e.getMessage());
            com.bumptech.glide.e_2.logError("StyleRender", sb.toString());
            this.paperInfo = new CodecInfoHolder(2, "", 5);
        }
    }

    /**
     * The folder name is appended to paperInfo.data with no separator; with two or more styles,
     * reasons 11 and 14 give "content", 15 gives "content2", and any other reason gives "content3"
     * only when there are exactly three styles, else "content". For example, three styles and
     * reason -1 give "content3".
     */
    public String getRootPath(int reason) {
        String suffix;
        StringBuilder sb;
        // Reloads the resource info if its path is missing.
        if ((String) paperInfo.data == null) {
            loadPaperInfo();
        }
        if (this.styleBean == null) {
            com.bumptech.glide.e_2.logDebug("StyleRender", "getRootPath styleBean = null");
            return androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), (String) this.paperInfo.data, "content");
        }
        int multiStyleCount = styleBean.multiStyleCount;
        if (multiStyleCount <= 1) {
            com.bumptech.glide.e_2.logDebug("StyleRender", "getRootPath styleBean.isSupportMultiStyle = " + styleBean.multiStyleCount);
            return androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), (String) this.paperInfo.data, "content");
        }
        if (reason != 11 && reason != 14) {
            if (reason == 15) {
                suffix = "2";
            } else if (multiStyleCount == 3) {
                suffix = "3";
            } else {
                suffix = "";
            }
        } else {
            suffix = "";
        }
        sb = new StringBuilder();
        sb.append((String) this.paperInfo.data);
        sb.append("content");
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Resumes only on the first call after each surface creation.
     */
    public void onFirstAnimStart() {
        if (!firstAnimStarted) {
            firstAnimStarted = true;
            com.bumptech.glide.e_2.logDebug("StyleRender", "onHandleStartFirstAnim resume");
            clearPendingCallbacks();
            resume();
        }
    }

    /**
     * Points the player at the video in the folder for this reason and, for multi-style
     * wallpapers, swaps the three still images to the same folder; the video path is set even
     * without multi-style support.
     */
    public final void updateDateResource(int reason) {
        String stringBuilder = getRootPath(reason) +
                "/video.mp4";
        String tag = "StyleRender";
        com.bumptech.glide.e_2.logDebug(tag,
                androidx.exifinterface.media.a_2.buildWithString("updateDateResource path: ", stringBuilder, " mVideoPlayer: ")
                        .append(videoPlayer)
                        .toString());
        if (videoPlayer == null || TextUtils.isEmpty(stringBuilder)) {
            com.bumptech.glide.e_2.logDebug(tag, "ScreenOn mVideoPlayer is null");
            return;
        }
        if (styleBean != null && styleBean.multiStyleCount > 1) {
            int wallpaperMode = ((WallpaperDataManager) mDataManager).getWallpaperMode();
            String rootPath = getRootPath(reason);
            if (animConfig != null) {
                VideoDataBean videoDataBean = animConfig.videoData;
                if (videoDataBean != null) {
                    int screenOnHeight = videoDataBean.screenOnResourceHeight;
                    int lockHeight = videoDataBean.lockResourceHeight;
                    if (state.isPreview && wallpaperMode == 4) {
                        updateFrameImage(firstFrameImage, paperInfo.code, PathUtils.concat(rootPath, "/first_frame_aod.astc"), lockHeight, screenOnHeight);
                    } else {
                        updateFrameImage(firstFrameImage, paperInfo.code, PathUtils.concat(rootPath, "/first_frame.astc"), lockHeight, screenOnHeight);
                    }
                    updateFrameImage(lockFrameImage, paperInfo.code, PathUtils.concat(rootPath, "/lock_frame.astc"), lockHeight, screenOnHeight);
                    updateFrameImage(endFrameImage, paperInfo.code, PathUtils.concat(rootPath, "/end_frame.astc"), lockHeight, screenOnHeight);
                } else {
                    com.bumptech.glide.e_2.logError(tag, "mAnimConfigBean is null");
                }
            } else {
                com.bumptech.glide.e_2.logError(tag, "mAnimConfigBean is null");
            }
        } else {
            com.bumptech.glide.e_2.logDebug(tag, "not support multi");
        }
        videoPlayer.videoPath = stringBuilder;
    }

    /**
     * Null images, as before the first glSurfaceCreate, are skipped; otherwise the heights are set
     * and the image source is replaced in place without rebuilding the object.
     */
    public static void updateFrameImage(ImgRenderObj imgRenderObj, int type, String path, int height, int screenOnHeight) {
        if (imgRenderObj != null) {
            (imgRenderObj).screenOnResourceHeight = screenOnHeight;
            (imgRenderObj).height = height;
            ((com.vivo.livewallpaper.sdk.r2d.image.GLImage) (imgRenderObj).image).updateGLImageResId(new ImageSource(type, path));
        }
    }

    @Override
    public final void onSurfaceCreate(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreate(surfaceHolder);
        com.bumptech.glide.e_2.logDebug("StyleRender", "onSurfaceCreate");
        try {
            // Requests 60 fps with compatibility 1, Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE;
            // an exception is only logged.
            surfaceHolder.getSurface().setFrameRate(60.0f, 1);
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("StyleRender", "error:", e);
        }
    }

    @Override
    public final void onSurfaceDestroy(SurfaceHolder surfaceHolder) {
        // Cleared so onFirstAnimStart can resume again on the next surface.
        firstAnimStarted = false;
        super.onSurfaceDestroy(surfaceHolder);
    }

    /**
     * displayId is only logged here; callers pass their own tags 1, 2, 4, 6 or 7.
     */
    public final void screenOff(int displayId) {
        com.bumptech.glide.e_2.logDebug("StyleRender", "screenOff_mIsScreenOn:" + screenOn + " mIsUnlock:" + unlocked + " displayId:" + displayId);
        // Acts only if the screen is on or unlocked, resetting the flags so the next surface and
        // draw start with the first-frame still image.
        if (screenOn || unlocked) {
            screenOn = false;
            unlocked = false;
            lockFrameReady = true;
            resetPending = true;
            wakeFlag = true;
            fingerprintResumed = false;
            firstFrameSkip = false;
            animController.resetClip();
            showFirstFrame();
        }
    }

    /**
     * displayId selects the display whose refresh rate drives the video; most callers pass 0,
     * Display.DEFAULT_DISPLAY, and event 1001 passes extras[0].
     */
    public final void screenOn(int displayId) {
        LogFormatter.logBoolean(new StringBuilder("ScreenOn mIsScreenOn:").append(screenOn).append(" mIsUnlock:"), unlocked, "StyleRender");
        if (!screenOn) {
            screenOn = true;
            fingerprintResumed = false;
            if (!(state).isPreview) {
                com.torviria.core.utils.f_2.reportVBoost(true);
            }
            if (!(state).isPreview) {
                Display display = (displayManager).getDisplay(displayId);
                if (display != null) {
                    // With the rate adjuster enabled the frame-rate task runs 300 ms later on
                    // mainHandler; otherwise the display's current refresh rate is applied at
                    // once.
                    if (RefreshRateHelper.adjusterEnabled) {
                        mainHandler.postDelayed(new StyleRenderTask(this, 0), 300L);
                    } else {
                        videoPlayer.setVideoFrameRate((int) display.getMode().getRefreshRate());
                    }
                }
            }
            // Only a locked device plays the AOD_LOCK slide, with no completion callback.
            if (!unlocked) {
                clearPendingCallbacks();
                resume();
                LogFormatter.logBoolean(new StringBuilder("screenOnHIT mAODOffsetY: ").append(aodOffset.mAODOffsetY)
                        .append(", startY=").append(startY)
                        .append(", mStopY=0.0, mIsBootUpStart="), bootUpStart, "StyleRender");
                animController.switchTo(AnimationType.AOD_LOCK, null);
                if (bootUpStart) {
                    bootUpStart = false;
                }
            }
        }
    }

    /**
     * Converts the AOD offset from screen pixels to design units and clamps it into the allowed
     * range, storing the result in centerY.
     */
    public final void updateCenterInNightPearl(boolean useDesignOffset, boolean preview) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Size screenSize = renderHost.getScreenSize();
        aodLayout.getClass();
        // Ratio of screen width to design width, for example 1440 / 1080 = 1.333.
        float width = ((float) renderHost.getScreenSize().getWidth()) / (aodLayout).x;
        float offsetX;
        float offsetY;
        String none;
        // Uses the fixed design offsets (or preview offsets when preview is set) from
        // aod_configure.json. Otherwise it falls back to the live position read through aodOffset.
        if (useDesignOffset && aodConfig != null) {
            none = "none";
            if (preview) {
                // The preview flag picks the preview offsets instead of the design offsets.
                offsetX = aodConfig.previewOffsetX / width;
                offsetY = ((float) aodConfig.previewOffsetY) / width;
            } else {
                offsetX = aodConfig.designOffsetX / width;
                offsetY = ((float) aodConfig.designOffsetY) / width;
            }
        } else {
            none = aodOffset.getOffset();
            offsetX = aodOffset.mAODOffsetX / width;
            // Live pixel offsets are divided by the same ratio, for example 400 px / 1.333 = 300.
            offsetY = aodOffset.mAODOffsetY / width;
        }
        aodLayout.getClass();
        float centerOffsetX = offsetX - 0.0F;
        float centerOffsetY = offsetY - 0.0F;
        PointF pointF = new PointF(centerOffsetX, centerOffsetY);
        float clampedY;
        // Clamps to [-wallpaperDownOffsetY, wallpaperUpOffsetY], for example 300 with an up limit
        // of 200 becomes 200.
        if (pointF.y > animConfig.videoData.wallpaperUpOffsetY) {
            com.bumptech.glide.e_2.logError("StyleRender", "center.y > wallpaperUpOffsetY");
            clampedY = animConfig.videoData.wallpaperUpOffsetY;
        } else if (pointF.y < -animConfig.videoData.wallpaperDownOffsetY) {
            com.bumptech.glide.e_2.logError("StyleRender", "center.y < -wallpaperDownOffsetY");
            clampedY = -animConfig.videoData.wallpaperDownOffsetY;
        } else {
            clampedY = centerOffsetY;
        }
        this.centerY = clampedY;
        com.bumptech.glide.e_2.logDebug("StyleRender",
                String.format(Locale.ENGLISH, "[updateCenterInNightPearl] mCenterYInNightPearl: %f defaultAODDesignOffset: %b aodOffsetY: %f srcY: %d scale: %f aodSync: %s dur: %d", new Object[]{Float.valueOf(this.centerY), Boolean.valueOf(useDesignOffset), Float.valueOf(offsetY), Integer.valueOf(screenSize.getHeight()), Float.valueOf(width), none, Long.valueOf(SystemClock.elapsedRealtime() - elapsedRealtime)}));
    }

    /**
     * Does nothing when the player is already at its last frame; otherwise marks the last index,
     * releases the player and clears frameStarted and lockFrameReady so the next draw shows the
     * end-frame still.
     */
    public final void showEndFrame() {
        KFramePlayer player = videoPlayer;
        if ((player).lastRenderedIndex != (player).frameCount - 1) {
            (player).lastRenderedIndex = (player).frameCount - 1;
            releaseVideoPlayer("videoPlayerEndFrame");
            frameStarted = false;
            lockFrameReady = false;
            resume();
            requestRending();
        }
    }

    /**
     * If the player is already at frame 0 it only schedules a delayed resume; otherwise it marks
     * index 0, releases the player and clears frameStarted and firstFrameSkip so the next draw
     * shows a still image.
     */
    public final void showFirstFrame() {
        KFramePlayer player = videoPlayer;
        if ((player).lastRenderedIndex != 0) {
            (player).lastRenderedIndex = 0;
            releaseVideoPlayer("videoPlayerFirstFrame");
            frameStarted = false;
            firstFrameSkip = false;
            resume();
            requestRending();
            return;
        }
        scheduleDelayedResume("videoPlayerFirstFrame1");
    }

    @Override
    public final void destroy() {
        // The player is released, then its extractor and decode thread. Both handlers are then
        // cleared so no posted task runs after destroy.
        super.destroy();
        releaseVideoPlayer("destroy");
        videoPlayer.releaseExtractor();
        videoPlayer.releaseHandler();
        displayManager = null;
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        if (!(state).isPreview) {
            com.torviria.core.utils.f_2.unregisterVBoost();
        }
        // The listener registered in create is removed before both references are dropped.
        keyguardManager.removeKeyguardLockedStateListener(keyguardListener);
        keyguardListener = null;
        keyguardManager = null;
    }

    /**
     * Callers pass their own name only for the log.
     */
    public final void releaseVideoPlayer(String caller) {
        com.bumptech.glide.e_2.logDebug("StyleRender", "[videoPlayerRelease] from: ".concat(caller));
        videoPlayer.release();
        if (!(state).isPreview) {
            com.torviria.core.utils.f_2.reportVBoost(false);
        }
    }

    public final void onVisibilityChanged(boolean visible) {
        LogFormatter.logPrefixedBoolean("StyleVisibilityChanged: ", "StyleRender", visible);
        // A screen-off deferred by event 1020 is carried out once the wallpaper stops being
        // visible.
        if (updatePending && !visible) {
            updatePending = false;
            screenOff(7);
            return;
        }
        // Jumps straight to the end frame when the wallpaper is hidden after unlock while a frame
        // is still being drawn.
        if (unlocked && !visible && !(videoPlayer).lastFrameRendered) {
            showEndFrame();
        }
    }

    /**
     * Static helper that releases the player and then pauses the renderer, also clearing
     * fingerprintResumed.
     */
    public static void pauseRender(StyleRender render, String caller) {
        render.fingerprintResumed = false;
        render.releaseVideoPlayer(caller);
        render.pause();
    }

    public static void releaseRenderContext(StyleRender render, String caller) {
        // Pauses only once the last frame has been drawn; otherwise it does nothing.
        if (render.videoPlayer.lastFrameRendered) {
            com.bumptech.glide.e_2.logDebug("StyleRender", "[releaseRenderContext] from: ".concat(caller));
            render.pause();
            com.torviria.core.utils.f_2.reportVBoost(false);
        }
    }

}
