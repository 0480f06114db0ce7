/*
 * Drives a live wallpaper scene from screen, keyguard, always-on-display (AOD) and fold events by
 * turning each event into a transition message. onHandleInteractionEvent receives the host events
 * and routes them to screenOn, screenOff, screenUnlock or handleKeyguardAodState. All of these end
 * in handleRenderMsg, which records the message and queues a StageActionTask or RenderTask for the
 * renderer. resumeNow and resumeDelayed then decide how long rendering keeps running. The shared
 * flags isScreenOff, isUnlock, isLockToAod, isKeyguardLocked and the keyguardToAod fields carry
 * the state between these calls. create must run before the first glSurfaceDraw, which loads the
 * scene; until then handleRenderMsg ignores every message.
 */
package app.handler;

import animation.AnimationCallback;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.SurfaceHolder;

import androidx.exifinterface.media.a_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.data.bean.ReverseSupportBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.wallpaper.nortevio.bean.WallpaperBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.config2.SourceConfig;
import app.quabetro.DefaultQuabeTro;
import app.galmelix.WallpaperDataManager;
import app.keyguard.ScreenSizeProvider;
import app.log.SettingsDataObserver;
import app.log.WallpaperUtils;
import app.media.CodecInfoHolder;
import app.mesh.AlgoServiceController;
import app.reflect.FoldWallpaperUtils;
import app.task.DispatchRunnable;
import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;
import app.render.RenderConfig;
import log.LogFormatter;
import render.node2.ScreenState;
import render.node2.SceneNode;
import render.node2.TransitionScene;
import sensor.compat.KeyguardAodNode;
import app.image.ImageSource;
import app.state.WallpaperState;
import timing.AnimatorTime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The fields are public and the queued tasks receive this renderer, so the tasks can read and
 * change the state below. The handler runs its messages on the main looper.
 */
public class NorteVioRender extends GLImageRenderer {

    private static final String TAG = "NorteVioRender";

    /**
     * Set by screenOff and cleared by screenOn and screenUnlock. While it is true,
     * handleKeyguardAodState ignores every state, and notifyKeyguardShowDeep refuses to show.
     */
    public boolean isScreenOff;
    /**
     * True once the device is on the home screen. screenOff clears it before it picks the AOD
     * transition, so the value before the clear decides between the home and lock paths.
     */
    public boolean isUnlock;
    /**
     * Set when a lock or home to AOD transition starts. screenUnlock reads it to choose AOD to
     * home instead of lock to home.
     */
    public boolean isLockToAod;
    /**
     * Elapsed realtime of the previous draw, kept only so each draw can log the gap since the last
     * one.
     */
    public long lastDrawTime;
    /**
     * Updated only on foldable devices whose AOD type is supported. It lets a 1004 that arrives
     * directly after a 1002 be dropped even after renderMsg has moved on.
     */
    public int lastMsg;
    /**
     * Null until loadScene runs on the first draw. Most callers check it, and handleRenderMsg
     * drops every message while it is null.
     */
    public TransitionScene scene;
    /**
     * Read in handleKeyguardAodState: when it is AOD_HOME or LOCK_HOME, a lock state seeks to the
     * lock screen instead of playing the AOD to lock transition.
     */
    public app.animation2.ScreenState homeState;
    /**
     * Set by event 1026, either from the bundle's notify_time or from the current elapsed
     * realtime.
     */
    public long startTime;
    /**
     * 250 when event 1026 carries a notify_time, otherwise 220, the same value the constructor
     * sets.
     */
    public int maskAnimTime;
    /**
     * The last message that handleRenderMsg accepted, including codes it has no task for. A 1004
     * is ignored while this is 1002.
     */
    public int renderMsg;
    /**
     * Gear level for live mode. It starts at 3 and is replaced by the value from events 1022 or
     * 1023.
     */
    public int gearValue;
    /**
     * Used only in preview, where the first draw fills it from the current time level.
     */
    public int alarmTimeValue;
    /**
     * Makes the scene load and the first-draw setup in glSurfaceDraw run once.
     */
    public boolean initialized;
    /**
     * Set in create from the foldable-device check. It turns on the design size, offset and
     * refresh paths for foldables.
     */
    public boolean supportsDeep;
    /**
     * Built in create only when wallpaper parameters load. When it stays null, loadScene returns
     * without a scene and the blur and gear steps are skipped.
     */
    public NorteVioRenderCtrl renderCtrl;
    /**
     * Set by event 1020 and cleared by events 1001, 1002 and 1019. On foldables it decides whether
     * a later 1002 turns the screen off at once or after 500 ms.
     */
    public boolean actionScreenOffDone;
    /**
     * Main-looper handler. Messages 102, 104 and 105 are sent here, and destroy sets it to null.
     */
    public Handler handler;
    /**
     * Per-resource parameters: reverse support, delay, gear type, blur layering and design size.
     * It is null when loading fails.
     */
    public WallpaperBean wallpaperBean;
    /**
     * Either "windSpeed" or "alarmTime" in the checks below. It decides which of events 1022 and
     * 1023 takes effect.
     */
    public String gearType;
    public int resId;
    /**
     * Built only outside preview when parameters load, so in preview it stays null and
     * handleKeyguardAodState always returns early.
     */
    public ReverseSupportBean reverseBean;
    public SourceIdBean sourceIdBean;
    /**
     * code holds the file type and data holds the path string. Both are passed to the ImageSource
     * of the controller.
     */
    public CodecInfoHolder fileInfo;
    /**
     * The last value that event 1025 delivered. Events 1003, 1022, 1023 and 1027 read it; 1 is the
     * value they check for before re-seeking to AOD.
     */
    public int keyguardToAodState;
    public boolean isKeyguardLocked;
    public KeyguardManager keyguardManager;
    public KeyguardStateListener keyguardListener;
    /**
     * Starts at 1 and is read from the system outside preview. Event 1027 replaces it, and the
     * AodUtils checks on it choose between the supported and full AOD paths.
     */
    public int keyguardToAodType;
    /**
     * Written by loadScene with the type the scene was built for.
     */
    public int lastKeyguardType;
    /**
     * Compared with the current display state on events 1018 and 1024, so a page refresh runs only
     * when the fold state really changes.
     */
    public boolean isSmallScreen;
    /**
     * Starts true, is set true by event 1003 and false by event 1004. In keyguard state 5 it
     * decides whether message 105 waits 250 ms or is sent at once.
     */
    public boolean delayUnlock;
    /**
     * Holds the delayed pause task and a bound flag. resumeNow and resumeDelayed share it to
     * cancel or post that task.
     */
    public final AlgoServiceController delayHelper;
    public final ScreenSizeProvider renderContext;
    public final String pageName;

    /**
     * The super constructor gets render options from a static helper, because no instance fields
     * exist yet at that point. The handler is created here, so it is ready before create or any
     * event.
     */
    public NorteVioRender(ScreenSizeProvider context, String pageName) {
        super(createRenderOptions(), context);
        this.isScreenOff = false;
        this.isUnlock = false;
        this.isLockToAod = false;
        this.lastMsg = 0;
        this.scene = null;
        this.startTime = 0L;
        this.maskAnimTime = 220;
        this.gearValue = 3;
        this.alarmTimeValue = 1;
        this.initialized = false;
        this.supportsDeep = false;
        this.actionScreenOffDone = false;
        this.handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(0, this));
        this.gearType = "windSpeed";
        this.resId = 1;
        this.keyguardToAodState = 0;
        this.isKeyguardLocked = false;
        this.keyguardToAodType = 1;
        this.lastKeyguardType = -1;
        this.isSmallScreen = false;
        this.delayUnlock = true;
        this.delayHelper = new AlgoServiceController(this);
        this.renderContext = context;
        this.pageName = pageName;
    }

    // Render options in portrait mode 0, built before the super constructor runs.
    private static com.vivo.livewallpaper.sdk.r2d.render.RenderConfig createRenderOptions() {
        com.vivo.livewallpaper.sdk.r2d.render.RenderConfig options = new DefaultQuabeTro(0);
        options.portraitMode = 0;
        return options;
    }

    /**
     * 10010 is checked before the switch. The nested switch covers 1008 to 1011, so 1007 and any
     * other value fall to "UNKNOWN"; for example, msgName(1007) returns "UNKNOWN".
     */
    public static String msgName(int msg) {
        if (msg == 10010) {
            return "SEEK_TO_AOD_REVERSE_RESET";
        }

        switch (msg) {
            case 1001:
                return "SEEK_TO_AOD";
            case 1002:
                return "SEEK_TO_LOCK";
            case 1003:
                return "SEEK_TO_HOME";
            case 1004:
                return "PLAY_AOD_TO_LOCK";
            case 1005:
                return "PLAY_LOCK_TO_HOME";
            case 1006:
                return "PLAY_AOD_TO_HOME";
            default:
                switch (msg) {
                    case 1008:
                        return "PLAY_HOME_TO_AOD";
                    case 1009:
                        return "PLAY_LOCK_TO_AOD";
                    case 1010:
                        return "PLAY_HOME_TO_AOD_UNLOCKED";
                    case 1011:
                        return "PLAY_HOME_TO_AOD_LOCKED";
                    default:
                        return "UNKNOWN";
                }
        }
    }

    /**
     * Accepts a transition message when a scene exists and maps it to a queued task. SEEK
     * messages, and 1001 and 10010 through RenderTask, resume now and schedule a pause after 500
     * ms. PLAY messages first call clearRefreshState and then resume, with no pause scheduled
     * here.
     */
    public final void handleRenderMsg(int msg, String from) {
        if (scene != null) {
            e_2.logDebug(TAG, "[handleRenderMsg] msg: " + msgName(msg) + " from: " + from);
            // A PLAY_AOD_TO_LOCK that arrives while SEEK_TO_LOCK is current is ignored, so the
            // lock seek is not replaced by an animation from AOD.
            if (renderMsg != 1002 || msg != 1004) {
                if (supportsDeep && AodUtils.isAodTypeSupported(keyguardToAodType)) {
                    // On foldables with a supported AOD type, the same 1002-then-1004 pair is also
                    // checked against lastMsg, and the rejection is logged.
                    if (lastMsg != 1002 || msg != 1004) {
                        lastMsg = msg;
                    } else {
                        e_2.logDebug(TAG, "[handleRenderMsg] invalidMsg curMsg: " + msgName(msg) + " mLastRenderMsg: " + msgName(lastMsg));
                        return;
                    }
                }
                // Every accepted message resets the animator and scene frame pacing before its
                // task is queued.
                AnimatorTime.setFrameInterval(16.67f);
                scene.setRenderInterval(16.0f);
                // renderMsg is updated even for codes with no branch below. For example, 1007 is
                // stored but queues nothing.
                renderMsg = msg;
                // 1001 and 10010 go to RenderTask with the message and its source. The others map
                // to StageActionTask codes: 1003→0, 1004→1, 1009→2, 1005→3, 1006→4, 1008→5,
                // 1010→6, 1011→7, 1002→13.
                if (msg != 1001 && msg != 10010) {
                    if (msg == 1002) {
                        queueEvent(new StageActionTask(this, 13));
                        resumeNow();
                        resumeDelayed(500L);
                    } else if (msg == 1003) {
                        queueEvent(new StageActionTask(this, 0));
                        resumeNow();
                        resumeDelayed(500L);
                        // The home seek also sets message 104 to fire 1000 ms later, replacing any
                        // pending 104.
                        scheduleRefresh(1000L);
                    } else if (msg == 1004) {
                        // The play transitions cancel a pending 104 before they start.
                        clearRefreshState();
                        queueEvent(new StageActionTask(this, 1));
                        resumeNow();
                    } else if (msg == 1009) {
                        clearRefreshState();
                        queueEvent(new StageActionTask(this, 2));
                        resumeNow();
                    } else if (msg == 1005) {
                        clearRefreshState();
                        queueEvent(new StageActionTask(this, 3));
                        resumeNow();
                    } else if (msg == 1006) {
                        clearRefreshState();
                        queueEvent(new StageActionTask(this, 4));
                        resumeNow();
                    } else if (msg == 1008) {
                        clearRefreshState();
                        queueEvent(new StageActionTask(this, 5));
                        resumeNow();
                    } else if (msg == 1010) {
                        clearRefreshState();
                        queueEvent(new StageActionTask(this, 6));
                        resumeNow();
                    } else if (msg == 1011) {
                        clearRefreshState();
                        queueEvent(new StageActionTask(this, 7));
                        resumeNow();
                    }
                } else {
                    queueEvent(new RenderTask(this, msg, from, 0));
                    resumeNow();
                    resumeDelayed(500L);
                }
            }
        }
    }


    /**
     * On a secondary display the node is shifted by the given offset and posX records it.
     * Otherwise both are reset to 0, so going back to the main display undoes the shift. A null
     * node is logged and ignored.
     */
    public static void applySecondaryOffset(SceneNode sceneNode, boolean isSecondary, float secOffsetX) {
        e_2.logDebug(TAG, "doOffsetXEvent secOffsetX:" + secOffsetX + ", isSecondary:" + isSecondary);
        if (sceneNode == null) {
            e_2.logError(TAG, "sceneNode is null!");
            return;
        }
        if (isSecondary) {
            sceneNode.shiftPosition(secOffsetX);
            sceneNode.posX = secOffsetX;
        } else {
            sceneNode.shiftPosition(0.0f);
            sceneNode.posX = 0.0f;
        }
    }

    /**
     * Removing before sending keeps at most one message 104 pending and restarts its delay. For
     * example, calls at 0 ms and 400 ms with 1000 fire once, at 1400 ms.
     */
    public final void scheduleRefresh(long delay) {
        handler.removeMessages(104);
        handler.sendEmptyMessageDelayed(104, delay);
    }

    /**
     * Drops any pending message 104 and then calls f_2.frameBoost with true and the preview flag.
     */
    public final void clearRefreshState() {
        handler.removeMessages(104);
        f_2.frameBoost(true, mWallpaperState.isPreview);
    }

    // Lets the pause task run after the given delay.
    public final void resumeDelayed(long delay) {
        // bound is set under the controller lock before the pause task is posted. resumeNow sets
        // it back and removes the posted task, so the most recent call decides whether the pause
        // still runs.
        AlgoServiceController controller = delayHelper;
        synchronized (controller) {
            controller.bound = false;
        }
        ((NorteVioRender) controller.delegate).handler.postDelayed((DispatchRunnable) controller.holder, delay);
    }

    // Cancels a pending pause and resumes rendering.
    public final void resumeNow() {
        AlgoServiceController controller = delayHelper;
        synchronized (controller) {
            controller.bound = true;
        }
        ((NorteVioRender) controller.delegate).handler.removeCallbacks((DispatchRunnable) controller.holder);
        // resume() is called only after the pending pause is removed, so a pause posted earlier
        // cannot stop the frames this call starts.
        resume();
    }

    @Override
    public final void initDeviceScreenSize(int width, int height) {
        int[] curScreenSize = null;
        if (!mWallpaperState.isPreview && supportsDeep) {
            curScreenSize = FoldWallpaperUtils.getCurScreenSize(renderContext.context, (width == 1916 && height == 2160) ? false : true);
        }
        if (curScreenSize != null) {
            setDeviceScreenWidth(curScreenSize[0]);
            setDeviceScreenHeight(curScreenSize[1]);
        } else {
            super.initDeviceScreenSize(width, height);
        }
    }

    @Override
    public void create(SurfaceHolder surfaceHolder, RenderConfig renderConfig, WallpaperState wallpaperState) {
        // The base renderer is created first, so mWallpaperState is available to the preview
        // checks below.
        super.create(surfaceHolder, renderConfig, wallpaperState);
        Context context = renderContext.context;
        Context appContext = renderContext.context;
        new SettingsDataObserver(context);
        supportsDeep = DeviceUtils.isFoldDevice();
        // Foldables pick the design size from the active display: 1080×2520 on the secondary
        // display, 1916×2160 otherwise. glSurfaceChange repeats this choice later.
        if (supportsDeep) {
            isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(appContext);
            FoldWallpaperUtils.initFoldableScreenSize(appContext);
            if (isSmallScreen) {
                setDesignSize(1080, 2520);
            } else {
                setDesignSize(1916, 2160);
            }
        }
        DisplayManager displayManager = (DisplayManager) appContext.getSystemService("display");
        if (!mWallpaperState.isPreview) {
            // Preview keeps the default AOD type 1 instead of reading the system value.
            this.keyguardToAodType = KeyguardAodNode.readAodType(appContext);
            LogFormatter.logInt(new StringBuilder("mKeyguardToAodType:"), this.keyguardToAodType, TAG);
        }
        AnimatorTime.setFrameInterval(16.67f);
        WallpaperUtils.debugLogEnabled = false;
        // The render config must be a WallpaperDataManager, and it must return a source id bean,
        // because resId is read from that bean at once.
        WallpaperDataManager wallpaperDataManager = (WallpaperDataManager) renderConfig;
        this.fileInfo = wallpaperDataManager.getWallpaperResourcePath("");
        this.sourceIdBean = wallpaperDataManager.getSourceIdBean();
        this.resId = this.sourceIdBean.resId;
        LogFormatter.logInt(new StringBuilder("create:  fileType = ").append(this.fileInfo.code).append(", filePath = ")
                .append((String) this.fileInfo.data).append(", mResId: "), this.resId, TAG);
        this.wallpaperBean = NorteVioRenderCtrl.loadWallpaperParam(this.resId, this.pageName);
        // When the parameters fail to load, nothing below except the keyguard listener is set up,
        // so renderCtrl stays null.
        if (this.wallpaperBean != null) {
            // The reverse-support record is written to the system only for the live wallpaper; it
            // copies the ids, the reverse flag and the delay.
            if (!mWallpaperState.isPreview) {
                ReverseSupportBean reverseSupportBean = new ReverseSupportBean();
                this.reverseBean = reverseSupportBean;
                reverseSupportBean.wallpaperService = "com.vivo.livewallpaper.box.wallpaper.NorteVio";
                ReverseSupportBean bean = this.reverseBean;
                bean.innerId = this.sourceIdBean.innerId;
                bean.resId = this.sourceIdBean.resId;
                bean.reverseSupport = this.wallpaperBean.reverseSupport;
                bean.delayTime = this.wallpaperBean.delayTime;
                WallpaperUtils.writeReverseSupport(appContext, bean);
            }
            this.gearType = this.wallpaperBean.gearType;
            e_2.logDebug(TAG, "[setGearType] type: " + this.gearType);
            this.renderCtrl = NorteVioRenderCtrl.create(new ImageSource(this.fileInfo.code, (String) this.fileInfo.data), this.gearType, this.wallpaperBean.gearChangeNum, mWallpaperState.deviceType, this.wallpaperBean.deepDesignWidth, this.wallpaperBean.deepDesignHeight);
        }
        this.keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        // Keyguard lock callbacks are delivered on their own single-thread executor, not on the
        // main looper. destroy unregisters the listener.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        this.keyguardListener = new KeyguardStateListener(this, 0);
        this.keyguardManager.addKeyguardLockedStateListener(newSingleThreadExecutor, this.keyguardListener);
    }

    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        e_2.logDebug(TAG, "[glSurfaceCreate]");
        // On the first surface the scene is still null because it loads on the first draw. This
        // init only applies to a scene that is already loaded when the surface is recreated.
        if (scene != null) {
            scene.init();
        }
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        super.glSurfaceChange(width, height);
        a_2.logIntPairDebug(width, height, "[glSurfaceChange] width:", ",height:", TAG);
        // On foldables, each size change picks the display again: live mode judges it from the new
        // width and height, preview asks which display is active. The design size, node offset,
        // lock Y offset and fake AOD position follow from that choice.
        if (supportsDeep && scene != null) {
            SceneNode sceneNode = scene.findByPath("NorteVio");
            float offsetX = scene.loader.rotation; // the scene file's FoldOffset secOffsetX
            boolean isSecondaryDisplayActive = !mWallpaperState.isPreview ? FoldWallpaperUtils.isFoldScreen(getContext(), width, height) : FoldWallpaperUtils.isSecondaryDisplayActive(getContext());
            if (isSecondaryDisplayActive) {
                setDesignSize(1080, 2520);
            } else {
                setDesignSize(1916, 2160);
            }
            applySecondaryOffset(sceneNode, isSecondaryDisplayActive, offsetX);
            if (renderCtrl != null) {
                // The lock offset also depends on whether the AOD type is the full type.
                renderCtrl.setLockPositionYOffset(scene, renderContext.context, isSecondaryDisplayActive, AodUtils.isFullAodType(keyguardToAodType));
                Context context = renderContext.context;
                SceneNode fakeAodNode = scene.findByPath("reverse_fake_aod");
                if (fakeAodNode != null) {
                    // The fake AOD node is placed against the scene's horizontal translation, so
                    // it stays fixed on screen when designOffsetX changes.
                    fakeAodNode.setPosition(-scene.designOffsetX - renderCtrl.getFoldFakeAodPosXOffset(context), renderCtrl.getFoldFakeAodPosYOffset(context));
                }
            }
        }
    }

    @Override
    public final void glSurfaceDraw() {
        // The first draw loads the scene, applies the starting gear, sets up blur and the initial
        // lock or home state, and sets message 104 for 30 ms later.
        if (!initialized) {
            initialized = true;
            loadScene();
            // The gear is applied only after loadScene, because onBehaviorChange needs the scene.
            // Preview uses the time level for "alarmTime" and a fixed 3 for "windSpeed"; live mode
            // uses gearValue.
            if (renderCtrl != null) {
                if (mWallpaperState.isPreview) {
                    alarmTimeValue = FoldWallpaperUtils.getCurrentTimeLevel();
                    e_2.logDebug(TAG, "[onPreviewDraw] mGearType:" + gearType + ", mAlarmTimeValue:" + alarmTimeValue + ", mWindSpeedValue:3");
                    if ("alarmTime".equals(gearType)) {
                        renderCtrl.onBehaviorChange(gearType, alarmTimeValue, scene, "init");
                    }
                    if ("windSpeed".equals(gearType)) {
                        renderCtrl.onBehaviorChange(gearType, 3, scene, "init");
                    }
                } else {
                    renderCtrl.onBehaviorChange(gearType, gearValue, scene, "init");
                }
            }
            if (mWallpaperState.isPreview) {
                onPreviewFirstDraw();
            } else {
                SourceConfig sourceConfig = ((WallpaperDataManager) mDataManager).wallpaperInfo;
                // A density of 0 in the wallpaper info counts as blur open; missing info counts as
                // closed.
                boolean isBlurOpen = sourceConfig != null && sourceConfig.density == 0;
                LogFormatter.logFlag("[showHomeBlur] isBlurOpen=", TAG, isBlurOpen);
                if (renderCtrl != null && scene != null && sourceConfig != null && wallpaperBean != null) {
                    LogFormatter.logBoolean(new StringBuilder("[showHomeBlur] isSingleBlurLayer="), wallpaperBean.isSingleBlurLayer, TAG);
                    // With a single blur layer the two switches are opposite: blur open turns home
                    // blur on and single blur off, and blur closed turns them the other way.
                    if (wallpaperBean.isSingleBlurLayer) {
                        if (isBlurOpen) {
                            renderCtrl.enableHomeBlur(scene, true);
                            renderCtrl.setSingleBlurEnabled(scene, false);
                        } else {
                            renderCtrl.enableHomeBlur(scene, false);
                            renderCtrl.setSingleBlurEnabled(scene, true);
                        }
                    } else {
                        renderCtrl.enableHomeBlur(scene, isBlurOpen);
                    }
                } else {
                    e_2.logWarn(TAG, "[showHomeBlur] mNorteVioRenderCtrl=" + renderCtrl + ", mScene=" + scene + ", info=" + sourceConfig + ", mWallpaperBean=" + wallpaperBean);
                }
                // The starting screen state follows the keyguard. A locked start also posts
                // StageActionTask 8 to the main handler instead of queueing it, while an unlocked
                // start marks isUnlock.
                if (WallpaperUtils.isKeyguardLocked()) {
                    isKeyguardLocked = true;
                    if (scene != null) {
                        scene.setScreenState(ScreenState.LOCK);
                    }
                    handler.post(new StageActionTask(this, 8));
                } else {
                    isUnlock = true;
                    if (scene != null) {
                        scene.setScreenState(ScreenState.HOME);
                    }
                }
                // In live mode, rendering pauses 500 ms after the first draw unless another call
                // resumes it.
                resumeDelayed(500L);
            }
            handler.sendEmptyMessageDelayed(104, 30L);
        }
        super.glSurfaceDraw();
        long time = SystemClock.elapsedRealtime();
        LogFormatter.logBoolean(new StringBuilder("[glSurfaceDraw] interval: ").append(time - lastDrawTime).append(" mIsScreenOff: ").append(isScreenOff).append(" mIsUnlock: "), isUnlock, TAG);
        lastDrawTime = time;
        // push and pop enclose the 1.06 scale for deviceType 2 so it does not carry into the next
        // frame. For example, a 1000 px span is drawn as 1060 px.
        push();
        if (scene != null) {
            if (mWallpaperState.deviceType == 2) {
                mMatrixManager.scale(1.06f, 1.06f);
            }
            scene.draw(mMatrixManager);
        }
        pop();
    }

    @Override
    public final void destroy() {
        // Keyguard deep display is turned off first, then the scene is stopped. In this class
        // scene is only set after loadScene checks renderCtrl, so renderCtrl is non-null whenever
        // scene is.
        super.destroy();
        e_2.notifyKeyguardShowDeep(getContext(), false);
        if (scene != null) {
            scene.stop();
            renderCtrl.sceneCache.clear();
            renderCtrl = null;
            scene = null;
        }
        keyguardManager.removeKeyguardLockedStateListener(keyguardListener);
        keyguardManager = null;
        keyguardListener = null;
        // f_2.frameBoost(false, ...) is called only while message 104 is still pending, and this
        // check must come before the handler queue is cleared below.
        if (handler.hasMessages(104)) {
            f_2.frameBoost(false, mWallpaperState.isPreview);
        }
        handler.removeCallbacksAndMessages(null);
        // Every handler-based method must not run after destroy, because the handler is null from
        // here on.
        handler = null;
    }

    @Override
    public final void refreshOneFrame(int width, int height) {
        a_2.logIntPairDebug(width, height, "refreshOneFrame  width=", ", height =", TAG);
        // Only live mode on foldables does anything. It cancels 104, resumes and requests one
        // render. A pause and a new 104 after 1000 ms are set only when the device is unlocked or
        // the screen is off, so a lit lock screen keeps rendering.
        if (supportsDeep && !mWallpaperState.isPreview) {
            handler.removeMessages(104);
            f_2.reportVBoost(true);
            resumeNow();
            requestRending();
            if (!WallpaperUtils.isKeyguardLocked() || isScreenOff) {
                resumeDelayed(1000L);
                handler.sendEmptyMessageDelayed(104, 1000L);
            }
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        a_2.logIntPairDebug(width, height, "onSurfaceChanged width: ", ",height:", TAG);
        // Outside preview, a foldable surface size change triggers a page refresh.
        if (supportsDeep && !mWallpaperState.isPreview) {
            refreshPage("onSurfaceChanged");
        }
    }

    @Override
    public final void onSurfaceCreate(SurfaceHolder holder) {
        super.onSurfaceCreate(holder);
        e_2.logDebug(TAG, "onSurfaceCreate");
        // Live mode requests 60 fps with compatibility 1, the platform's fixed-source value. A
        // failure is only logged.
        if (!mWallpaperState.isPreview) {
            try {
                holder.getSurface().setFrameRate(60.0f, 1);
            } catch (Exception e) {
                e_2.logErrorWithThrowable(TAG, "error:", e);
            }
        }
    }


    @Override
    public void onHandleInteractionEvent(int msg, Bundle bundle, Object obj, int... arr) {
        LogFormatter.logInt(a_2.buildWithInt(msg, "[onHandleInteractionEvent] event ->", ",mKeyguardToAodType="), keyguardToAodType, TAG);
        super.onHandleInteractionEvent(msg, bundle, obj, arr);
        // A launcher slide plays home to AOD for direction 1 and AOD to home for direction 0. Any
        // other direction is ignored.
        if (msg == 1010) {
            int direction = bundle.getInt("rotate_direction");
            e_2.logError(TAG, "MSG_INTERACTION_LAUNCHER_SLIDE: " + direction);
            if (direction == 1) {
                handleRenderMsg(1008, null);
                return;
            }
            if (direction == 0) {
                handleRenderMsg(1006, null);
            }
            return;
        }
        // On a foldable with a delayed screen-off (message 102) still pending, all handler
        // messages and tasks are cleared and screenOff runs at once. screenUnlock then sees
        // isScreenOff and plays AOD to home.
        if (msg == 1032 || msg == 1006) {
            e_2.logDebug(TAG, "fingerprint success");
            if (supportsDeep && handler.hasMessages(102)) {
                handler.removeCallbacksAndMessages(null);
                screenOff();
            }
            screenUnlock();
            return;
        }
        switch (msg) {
            case 1001:
                // The screen on, screen off and AOD-state paths ignore the host's screen events
                // for the full AOD type and take those changes from event 1025 instead.
                if (AodUtils.isFullAodType(keyguardToAodType)) {
                    return;
                }
                if (supportsDeep) {
                    int state = arr[0];
                    actionScreenOffDone = false;
                    // A screen-on that arrives while a delayed screen-off is pending cancels it.
                    // The screen never went off, so no screenOn is needed.
                    if (handler.hasMessages(102)) {
                        handler.removeCallbacksAndMessages(null);
                        return;
                    } else {
                        screenOn(state);
                        return;
                    }
                }
                screenOn(arr[0]);
                return;
            case 1002:
                if (AodUtils.isFullAodType(keyguardToAodType)) {
                    return;
                }
                if (supportsDeep) {
                    int state = arr[0];
                    LogFormatter.logBoolean(new StringBuilder("doScreenOffEvent mActionScreenOffDone:"), actionScreenOffDone, TAG);
                    // Without a prior 1020, the foldable screen-off waits 500 ms in message 102
                    // with the state as arg1, so a quick screen-on can cancel it.
                    if (actionScreenOffDone) {
                        screenOff();
                    } else {
                        Message message = handler.obtainMessage(102, state, 0);
                        handler.sendMessageDelayed(message, 500L);
                    }
                    actionScreenOffDone = false;
                    return;
                }
                int state = arr[0];
                screenOff();
                return;
            case 1003:
                delayUnlock = true;
                ReverseSupportBean reverseSupportBean = reverseBean;
                boolean isReverse = reverseSupportBean != null && reverseSupportBean.reverseSupport == 1;
                LogFormatter.logInt(LogFormatter.formatFlag("onHandleInteractionEvent isReverse=", ",mKeyguardToAodType=", isReverse), keyguardToAodType, TAG);
                // This continues only for the full AOD type, or for a supported AOD type on a
                // wallpaper with reverse support 1.
                if ((!AodUtils.isAodTypeSupported(keyguardToAodType) || !isReverse) && !AodUtils.isFullAodType(keyguardToAodType)) {
                    return;
                } else {
                    if (scene == null || scene.isAnimating()) {
                        e_2.logDebug(TAG, "[doVisibleEvent] mScene == null || mScene.animationIsRunning()");
                        return;
                    }
                    // keyguardToAodState 0 or 2 counts as a lock state. A locked keyguard then
                    // seeks to the lock screen and shows the deep keyguard.
                    boolean isLockState = keyguardToAodState == 0 || keyguardToAodState == 2;
                    LogFormatter.logBoolean(new StringBuilder("[doVisibleEvent] mKeyguardToAodState=").append(keyguardToAodState).append(", mIsKeyguardLocked="), isKeyguardLocked, TAG);
                    if (isKeyguardLocked && isLockState) {
                        isUnlock = false;
                        handleRenderMsg(1002, "visibleChangeVisible");
                        notifyKeyguardShowDeep("doVisibleEvent", true);
                        return;
                    }
                    return;
                }
            case 1004:
                // With delayUnlock false, keyguard state 5 sends message 105 at once instead of
                // after 250 ms.
                delayUnlock = false;
                return;
            case 1005:
                // A finger event resumes the wallpaper only while the screen is off and not
                // unlocked, and not for the full AOD type. It queues task 10 and pauses again
                // after 1000 ms.
                if (AodUtils.isFullAodType(keyguardToAodType) || !isScreenOff || isUnlock) {
                    return;
                } else {
                    e_2.logDebug(TAG, "[fingerResumeWallpaper]");
                    queueEvent(new StageActionTask(this, 10));
                    resumeNow();
                    resumeDelayed(1000L);
                    return;
                }
            case 1007:
                screenUnlock();
                return;
            case 1013:
                onSurfaceCreate((SurfaceHolder) obj);
                return;
            case 1014:
                onSurfaceChanged((SurfaceHolder) obj, bundle.getInt("format", 0), bundle.getInt("width", 0), bundle.getInt("height", 0));
                return;
            case 1018:
                int orientation = bundle.getInt("orientation", 1);
                boolean isSecondaryDisplayActive = FoldWallpaperUtils.isSecondaryDisplayActive(renderContext.context);
                LogFormatter.logBoolean(new StringBuilder("configurationChanged orientation: ").append(orientation).append("isSmallScreen:").append(isSecondaryDisplayActive).append(",mIsSmallScreen:").append(isSmallScreen).append(",mIsScreenOff："), isScreenOff, TAG);
                // The page is refreshed only in live mode on foldables when the active display
                // differs from the stored one. The stored value is then updated in every case.
                if (supportsDeep && !mWallpaperState.isPreview && isSmallScreen != isSecondaryDisplayActive) {
                    refreshPage("configurationChanged");
                }
                isSmallScreen = isSecondaryDisplayActive;
                return;
            case 1019:
                actionScreenOffDone = false;
                screenOn(0);
                return;
            case 1020:
                // Marks that screen-off has happened, so the next 1002 acts at once. The full AOD
                // type turns the screen off here.
                actionScreenOffDone = true;
                if (AodUtils.isFullAodType(keyguardToAodType)) {
                    screenOff();
                    return;
                }
                return;
            case 1021:
                screenUnlock();
                return;
            case 1022:
                // Applies only when the gear type matches and the controller exists. The new level
                // replaces gearValue, and the full AOD type in state 1 re-seeks to AOD.
                if (bundle == null || !"windSpeed".equals(gearType) || renderCtrl == null) {
                    return;
                }
                int windSpeed = bundle.getInt("windSpeed", 3);
                gearValue = windSpeed;
                renderCtrl.onBehaviorChange(gearType, windSpeed, scene, "event");
                LogFormatter.logInt(new StringBuilder("MSG_INTERACTION_WIND_SPEED_BEHAVIOR_CHANGE:mKeyguardToAodType=").append(keyguardToAodType).append(",mKeyguardToAodState="), keyguardToAodState, TAG);
                if (AodUtils.isFullAodType(keyguardToAodType) && keyguardToAodState == 1) {
                    handleRenderMsg(1001, null);
                    return;
                }
                return;
            case 1023:
                if (bundle == null || !"alarmTime".equals(gearType) || renderCtrl == null) {
                    return;
                }
                int alarmTime = bundle.getInt("alarmTime", 1);
                gearValue = alarmTime;
                renderCtrl.onBehaviorChange(gearType, alarmTime, scene, "event");
                LogFormatter.logInt(new StringBuilder("MSG_INTERACTION_ALARM_TIME_BEHAVIOR_CHANGE:mKeyguardToAodType=").append(keyguardToAodType).append(",mKeyguardToAodState="), keyguardToAodState, TAG);
                if (AodUtils.isFullAodType(keyguardToAodType) && keyguardToAodState == 1) {
                    handleRenderMsg(1001, null);
                    return;
                }
                return;
            case 1024:
                int foldState = bundle.getInt("state", 0);
                LogFormatter.logValue(foldState, "onFoldStateChanged folderState", TAG);
                // Fold state 0 means the small screen. Only a real change in live mode on a
                // foldable refreshes the page, after f_2.frameBoost(true, ...) and a 104 set for
                // 300 ms.
                boolean smallScreen = foldState == 0;
                if (supportsDeep && !mWallpaperState.isPreview && isSmallScreen != smallScreen) {
                    f_2.frameBoost(true, mWallpaperState.isPreview);
                    if (handler.hasMessages(104)) {
                        handler.removeMessages(104);
                        handler.sendEmptyMessageDelayed(104, 300L);
                    } else {
                        handler.sendEmptyMessageDelayed(104, 300L);
                    }
                    refreshPage("onFoldStateChanged");
                }
                isSmallScreen = smallScreen;
                return;
            case 1025:
                LogFormatter.logIntDetail(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>>>>>").append(arr[0]).append(",mKeyguardToAodType"), keyguardToAodType, TAG);
                keyguardToAodState = arr[0];
                // A supported AOD type passes the state to handleKeyguardAodState. The full AOD
                // type maps states 1, 3, 5 and 6 to screenOff and states 2, 4 and 7 to
                // screenOn(0), and ignores the rest.
                if (AodUtils.isAodTypeSupported(keyguardToAodType)) {
                    handleKeyguardAodState(arr[0], "vivo_keyguard_aod_state");
                    return;
                }
                if (AodUtils.isFullAodType(keyguardToAodType)) {
                    int aodState = arr[0];
                    LogFormatter.logValue(aodState, "keyguardToAodForFullAod:", TAG);
                    if (aodState == 3 || aodState == 6 || aodState == 1 || aodState == 5) {
                        screenOff();
                        return;
                    } else if (aodState == 4 || aodState == 2 || aodState == 7) {
                        screenOn(0);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1026:
                if (AodUtils.isKeyguardAodSupported(getContext())) {
                    long notifyTime = 0;
                    if (bundle != null) {
                        notifyTime = bundle.getLong("notify_time", 0L);
                    }
                    // A positive notify_time uses the host's start time and a 250 ms mask;
                    // otherwise the start is now and the mask is 220 ms. Both continue as keyguard
                    // state 100.
                    if (notifyTime > 0) {
                        startTime = notifyTime;
                        maskAnimTime = 250;
                    } else {
                        startTime = SystemClock.elapsedRealtime();
                        maskAnimTime = 220;
                    }
                    e_2.logDebug(TAG, "[handleKeyguardMaskAnimStart] notifyTime =" + notifyTime + ", mStartTime=" + startTime);
                    handleKeyguardAodState(100, "vivo_keyguard_mask_anim_start");
                    return;
                }
                return;
            case 1027:
                LogFormatter.logIntDetail(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>"), arr[0], TAG);
                keyguardToAodType = arr[0];
                // Switching to the full AOD type while in state 1 re-seeks to AOD.
                if (AodUtils.isFullAodType(keyguardToAodType) && keyguardToAodState == 1) {
                    handleRenderMsg(1001, null);
                    return;
                }
                return;
            case 1038:
                isKeyguardLocked = true;
                return;
            case 10000:
                // Sub-codes 2000 to 2005 map in order to messages 1001 to 1006. The remaining
                // sub-codes resume rendering before they queue work. 2200 refreshes the scene
                // directly and needs it loaded, 2401 and 2402 need renderCtrl, and unmatched
                // sub-codes only reach the warning below.
                if (arr[0] == 2000) {
                    handleRenderMsg(1001, null);
                } else if (arr[0] == 2001) {
                    handleRenderMsg(1002, null);
                } else if (arr[0] == 2002) {
                    handleRenderMsg(1003, null);
                } else if (arr[0] == 2003) {
                    handleRenderMsg(1004, null);
                } else if (arr[0] == 2004) {
                    handleRenderMsg(1005, null);
                } else if (arr[0] == 2005) {
                    handleRenderMsg(1006, null);
                } else if (arr[0] == 2008) {
                    resumeNow();
                    queueEvent(new StageActionTask(this, 9));
                } else if (arr[0] == 2009) {
                    resumeNow();
                    queueEvent(new StageActionTask(this, 11));
                } else if (arr[0] == 2010) {
                    resumeNow();
                    queueEvent(new BundleTask(this, bundle, 0));
                } else if (arr[0] == 2100) {
                    resumeNow();
                    queueEvent(new BundleTask(this, bundle, 1));
                } else if (arr[0] == 2200) {
                    resumeNow();
                    scene.refresh();
                } else if (arr[0] == 2300) {
                    resumeNow();
                    queueEvent(new TaskRunnable(0, bundle));
                } else if (arr[0] == 2400) {
                    resumeNow();
                    queueEvent(new BundleTask(this, bundle, 2));
                } else if (arr[0] == 2401) {
                    renderCtrl.setSingleBlurEnabled(scene, true);
                    handleRenderMsg(1003, null);
                } else if (arr[0] == 2402) {
                    renderCtrl.setSingleBlurEnabled(scene, false);
                    handleRenderMsg(1003, null);
                } else if (arr[0] == 2403) {
                    resumeNow();
                    queueEvent(new BundleTask(this, bundle, 3));
                }
                break;
            default:
                break;
        }
        // Reached only by event 10000 and by events no case handles.
        e_2.logWarn(TAG, "[onHandleInteractionEvent] event ->" + msg);
    }

    public final void handleKeyguardAodState(int state, String from) {
        e_2.logDebug(TAG, "[BoxKeyguardToAod] curState=" + state + ", from=" + from + ", mIsLockToAod=" + isLockToAod + ", mIsScreenOff=" + isScreenOff + ", mReverseBean=" + reverseBean);
        ReverseSupportBean reverseSupportBean = reverseBean;
        // Does nothing without reverse support, and does nothing while the screen is off.
        if (reverseSupportBean == null || reverseSupportBean.reverseSupport == 0 || isScreenOff) {
            return;
        }
        int launcherAod = 0;
        // Most states first remove a pending message 105 so that an earlier state 5 cannot act
        // after a newer state.
        switch (state) {
            case 1:
                handler.removeMessages(105);
                // On overseas builds, state 1 goes on only when a secure setting is non-zero. A
                // read failure is logged and leaves the value at 0, which returns.
                if (FtBuild.isOverSeas()) {
                    Context context = renderContext.context;
                    try {
                        launcherAod = Settings.Secure.getInt(context.getContentResolver(), "vivo_support_launcher_aod", 0);
                    } catch (Exception e) {
                        WallpaperUtils.logError("NorteVioRenderCtrl", "[syncState]:  " + e.getMessage());
                    }
                    if (launcherAod == 0) {
                        return;
                    }
                }
                handleRenderMsg(10010, "KEYGUARD_AOD_STATE_AOD");
                return;
            case 2:
                isLockToAod = false;
                handler.removeMessages(105);
                // While locked or not unlocked, the lock state plays AOD to lock unless homeState
                // is AOD_HOME or LOCK_HOME, in which case it seeks to lock. When unlocked, it
                // plays AOD to home.
                if (isKeyguardLocked || !isUnlock) {
                    if (homeState != app.animation2.ScreenState.AOD_HOME && homeState != app.animation2.ScreenState.LOCK_HOME) {
                        handleRenderMsg(1004, "KEYGUARD_AOD_STATE_LOCK");
                        return;
                    }
                    handleRenderMsg(1002, "KEYGUARD_AOD_STATE_LOCK");
                    return;
                }
                handleRenderMsg(1006, "KEYGUARD_AOD_STATE_LOCK");
                return;
            case 3:
                isLockToAod = true;
                handler.removeMessages(105);
                notifyKeyguardShowDeep("keyguardToAod_LOCK_TO_AOD", false);
                handleRenderMsg(1009, "KEYGUARD_AOD_STATE_LOCK_GO_AOD");
                return;
            case 4:
                isLockToAod = false;
                handler.removeMessages(105);
                handleRenderMsg(1004, "KEYGUARD_AOD_STATE_GO_LOCK");
                return;
            case 5:
                // State 5 calls f_2.frameBoost(true, ...), resumes, and sends message 105 after
                // 250 ms or at once, depending on delayUnlock.
                f_2.frameBoost(true, mWallpaperState.isPreview);
                resumeNow();
                if (delayUnlock) {
                    handler.sendEmptyMessageDelayed(105, 250L);
                    return;
                } else {
                    handler.sendEmptyMessage(105);
                    return;
                }
            case 6:
                isLockToAod = true;
                handler.removeMessages(105);
                notifyKeyguardShowDeep("keyguardToAod_HOME_TO_AOD", false);
                handleRenderMsg(1011, "KEYGUARD_AOD_STATE_HOME_LOCK_AOD");
                return;
            case 7:
                handler.removeMessages(105);
                isLockToAod = false;
                handleRenderMsg(1004, "KEYGUARD_AOD_STATE_HOME_LOCK_AOD_BACK");
                return;
            // State 100 comes only from event 1026. It starts the unlocked home to AOD transition
            // and hides the deep keyguard.
            case 100:
                handler.removeMessages(105);
                isLockToAod = true;
                notifyKeyguardShowDeep("keyguardToAod_HOME_TO_AOD", false);
                handleRenderMsg(1010, "KEYGUARD_AOD_STATE_MASK_ANIM_START");
                return;
            default:
                return;
        }
    }

    public final void loadScene() {
        LogFormatter.logInt(new StringBuilder("loadScene:mKeyguardToAodType"), keyguardToAodType, TAG);
        // The AOD type used for the scene is recorded in lastKeyguardType.
        boolean isFullAodType = AodUtils.isFullAodType(keyguardToAodType);
        lastKeyguardType = keyguardToAodType;
        // The old scene is stopped and released before the controller check, so a null controller
        // leaves the old scene released but still assigned.
        if (scene != null) {
            scene.stop();
            scene.release();
            renderCtrl.sceneCache.clear();
        }
        if (renderCtrl == null) {
            e_2.logWarn(TAG, "[loadScene] mNorteVioRenderCtrl is null");
            return;
        }
        NorteVioRenderCtrl norteVioRenderCtrl = renderCtrl;
        ScreenSizeProvider renderContext = this.renderContext;
        // Foldables load with the active-display flag and a final argument true; other devices
        // pass true and false.
        if (supportsDeep) {
            scene = norteVioRenderCtrl.loadScene(renderContext.context, this, "wallpaper.xml", FoldWallpaperUtils.isSecondaryDisplayActive(getContext()), isFullAodType, sourceIdBean.innerId, true);
        } else {
            scene = norteVioRenderCtrl.loadScene(renderContext.context, this, "wallpaper.xml", true, isFullAodType, sourceIdBean.innerId, false);
        }
        NorteVioRenderCtrl ctrl = renderCtrl;
        // The controller's stored home-blur choice is applied again to the new scene.
        ctrl.enableHomeBlur(scene, ctrl.homeBlurEnabled);
        if (supportsDeep && scene != null) {
            SceneNode sceneNode = scene.findByPath("NorteVio");
            float offsetX = scene.loader.rotation; // the scene file's FoldOffset secOffsetX
            applySecondaryOffset(sceneNode, FoldWallpaperUtils.isSecondaryDisplayActive(getContext()), offsetX);
        }
        TransitionScene scene = this.scene;
        NorteVioAnimationCallback callback = new NorteVioAnimationCallback(this, 7);
        scene.animator.listener = callback;
        // The step listener with code 8 is attached only when the type is not full AOD, animation
        // 3 exists and the wallpaper has reverse support 1.
        if (!isFullAodType && renderCtrl.hasAnimation(3) && wallpaperBean != null && wallpaperBean.reverseSupport == 1) {
            TransitionScene currentScene = this.scene;
            NorteVioAnimationCallback reverseCallback = new NorteVioAnimationCallback(this, 8);
            currentScene.animator.onStepListener = reverseCallback;
        }
    }

    public final void screenOff() {
        LogFormatter.logBoolean(new StringBuilder("[screenOff] mIsScreenOff: ").append(isScreenOff).append(",mIsUnlock"), isUnlock, TAG);
        // Guarded by isScreenOff, so repeated screen-off events start only one transition.
        if (!isScreenOff) {
            isScreenOff = true;
            isLockToAod = true;
            boolean wasUnlock = isUnlock;
            NorteVioRenderCtrl norteVioRenderCtrl = renderCtrl;
            if (norteVioRenderCtrl != null) {
                norteVioRenderCtrl.animFinished = true;
            }
            isUnlock = false;
            // The full AOD type plays from where the user was: home to AOD if unlocked, otherwise
            // lock to AOD. Other types seek straight to AOD. For example, an unlocked full-AOD
            // device gets 1008.
            if (AodUtils.isFullAodType(keyguardToAodType)) {
                if (wasUnlock) {
                    handleRenderMsg(1008, "screenOff");
                } else {
                    handleRenderMsg(1009, "screenOff");
                }
            } else {
                handleRenderMsg(1001, "screenOff");
            }
            notifyKeyguardShowDeep("screenOff", false);
        }
    }

    public final void screenOn(int state) {
        LogFormatter.logBoolean(new StringBuilder("[screenOn] mIsScreenOff: "), isScreenOff, TAG);
        // Acts only when the screen was off. A locked keyguard then plays AOD to lock, and an
        // unlocked one sets isUnlock and plays AOD to home.
        if (isScreenOff) {
            isScreenOff = false;
            isLockToAod = false;
            NorteVioRenderCtrl norteVioRenderCtrl = renderCtrl;
            if (norteVioRenderCtrl != null) {
                norteVioRenderCtrl.animFinished = false;
            }
            if (WallpaperUtils.isKeyguardLocked()) {
                handleRenderMsg(1004, "screenOn");
            } else {
                isUnlock = true;
                handleRenderMsg(1006, "screenOn");
            }
        }
    }

    public final void screenUnlock() {
        LogFormatter.logBoolean(new StringBuilder("[screenUnlock] mIsUnlock: "), isUnlock, TAG);
        // An unlock is skipped only when the device is already unlocked and the keyguard is not
        // locked. A pending lock flag lets a repeated unlock through.
        if (isUnlock && !isKeyguardLocked) {
            return;
        }
        isKeyguardLocked = false;
        isUnlock = true;
        SourceConfig sourceConfig = ((WallpaperDataManager) mDataManager).wallpaperInfo;
        // A density of 0 means blur open, and in that case the deep keyguard is hidden on unlock.
        if (sourceConfig != null && sourceConfig.density == 0) {
            notifyKeyguardShowDeep("screenUnlock", false);
        }
        // From a lit lock screen the transition is lock to home. After screen-off or lock to AOD,
        // the off flags are cleared first and the transition is AOD to home.
        if (!isScreenOff && !isLockToAod) {
            handleRenderMsg(1005, "screenUnlock");
        } else {
            isScreenOff = false;
            isLockToAod = false;
            NorteVioRenderCtrl norteVioRenderCtrl = renderCtrl;
            if (norteVioRenderCtrl != null) {
                norteVioRenderCtrl.animFinished = false;
            }
            handleRenderMsg(1006, "screenUnlock");
        }
    }

    public final void notifyKeyguardShowDeep(String from, boolean isShow) {
        SourceConfig sourceConfig = ((WallpaperDataManager) mDataManager).wallpaperInfo;
        // Preview never notifies. Showing is refused while the screen is off. Otherwise the notice
        // goes out when quality is 0 or the device is a foldable.
        boolean isDeepOpen = sourceConfig != null && sourceConfig.quality == 0;
        if (mWallpaperState.isPreview) {
            return;
        }
        LogFormatter.logBoolean(new StringBuilder("[notifyKeyguardShowDeep] from= ").append(from).append(", isShow=").append(isShow).append(", isDeepOpen=").append(isDeepOpen).append(", mIsScreenOff="), isScreenOff, TAG);
        if (isShow && isScreenOff) {
            e_2.logWarn(TAG, "[notifyKeyguardShowDeep] screen off do not show!");
        } else if (isDeepOpen || supportsDeep) {
            e_2.notifyKeyguardShowDeep(getContext(), isShow);
        }
    }


    /**
     * Called only on the first preview draw. It is public and not final, so a subclass can add its
     * own preview setup.
     */
    public void onPreviewFirstDraw() {
        e_2.logDebug(TAG, "[onPreviewFirstDraw] ");
    }

    /**
     * Cancels a pending 104 and then queues StateCheckTask with the caller's name.
     */
    public final void refreshPage(String from) {
        e_2.logDebug(TAG, "refreshPage page: mIsScreenOff=" + isScreenOff);
        clearRefreshState();
        queueEvent(new StateCheckTask(this, from, 0));
    }

    public final void updateCenterInNightPearl() {
        LogFormatter.logBoolean(new StringBuilder("[updateCenterInNightPearl] isPreview:"), mWallpaperState.isPreview, TAG);
        // Only live mode with a type other than full AOD moves the AOD position, and renderCtrl
        // must not be null here.
        if (!mWallpaperState.isPreview && !AodUtils.isFullAodType(keyguardToAodType)) {
            NorteVioRenderCtrl norteVioRenderCtrl = renderCtrl;
            TransitionScene currentScene = scene;
            Context context = renderContext.context;
            boolean isPreview = mWallpaperState.isPreview;
            norteVioRenderCtrl.setAodPosOffset(currentScene, context);
        }
    }
}
