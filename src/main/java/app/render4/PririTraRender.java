/*
 * Renders a wallpaper scene that moves between always-on-display (AOD), lock and home states, and
 * turns system interaction events into scene transitions. Events enter through
 * onHandleInteractionEvent. Screen, unlock and keyguard-AOD handlers map them to a render message
 * code, and handleRenderMsg queues the matching scene action onto the GL thread and resumes
 * rendering; postRenderDelayed and postDelayedRefresh schedule follow-up work on a main-looper
 * handler. The first glSurfaceDraw loads the scene lazily, and updatePririTraScene lays nodes out
 * for the current fold screen. Shared flags such as mIsScreenOff, mIsUnlock, mIsLockToAod and
 * mKeyguardToAodType drive every decision. create must run before any event, because it builds
 * mRenderStateHelper, which every event reads, and destroy undoes its registrations.
 */
package app.render4;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import app.animation2.AnimationSet;
import app.animation2.AnimationSpec;

import sensor.compat.ApplyInfoChangeManager;

import app.accessibility.CallbackAdapter;

import animation4.PririTraAnimationCallback;

import com.vivo.livewallpaper.box.data.bean.ReverseSupportBean;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.wallpaper.priritra.bean.PririTraConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

import app.quabetro.DefaultQuabeTro;

import app.base.DispatchRunnable;

import app.reflect.FoldWallpaperUtils;


import app.galmelix.WallpaperDataManager;

import priritra.render.PririTraMessageHandler;
import priritra.render.PririTraRenderHelper;

import app.keyguard.ScreenSizeProvider;

import app.handler.KeyguardStateListener;
import app.handler.KeyguardStateTask;
import app.handler.MessageDispatcher;

import oneshot.render.ActivityObserverListener;

import app.image.ImageSource;

import render.node2.ImageNode;
import render.node2.NodeProperties;
import render.node2.NodeTransform;
import render.node2.TransitionScene;
import render.node2.SceneNode;
import render.node2.ScreenState;

import app.state.WallpaperState;

import app.callback.CallbackHolder;

import app.wallpaper.preview.TaskDispatcher;

import texture.AstcTexture;


import app.wallpaper.ActivityObserverHolder;
import app.log.WallpaperUtils;
import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.DeskImageRenderer;
import app.wallpaper.WallpaperTaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GL image renderer for the wallpaper; most fields are public and are read and written by the
 * handler, listener and runnable objects that this class passes itself to.
 */
public class PririTraRender extends GLImageRenderer {
    public static final int DEFAULT_MODE = 0;
    /**
     * Render message codes passed to handleRenderMsg; within this class they are only compared
     * against one another and turned into text by msgName.
     */
    private static final int MSG_SEEK_TO_AOD = 1001;
    private static final int MSG_SEEK_TO_LOCK = 1002;
    private static final int MSG_SEEK_TO_HOME = 1003;
    private static final int MSG_PLAY_AOD_TO_LOCK = 1004;
    private static final int MSG_PLAY_LOCK_TO_HOME = 1005;
    private static final int MSG_PLAY_AOD_TO_HOME = 1006;
    private static final int MSG_PLAY_HOME_TO_AOD = 1008;
    private static final int MSG_PLAY_LOCK_TO_AOD = 1009;
    private static final int MSG_PLAY_HOME_TO_AOD_UNLOCKED = 1010;
    private static final int MSG_PLAY_HOME_TO_AOD_LOCKED = 1011;
    private static final int MSG_PLAY_TEXT_STEP_ASIDE = 1012;
    private static final int MSG_PLAY_TEXT_STEP_SHOW = 1013;
    private static final int MSG_SWITCH_SCENE = 1014;
    private static final int MSG_HOME_AOD_STATE_READY = 1015;
    private static final int MSG_SEEK_TO_AOD_REVERSE_RESET = 10010;
    /**
     * Codes for messages on the main-looper handler; MSG_REFRESH_BLUR is posted by
     * postDelayedRefresh and MSG_SCREEN_OFF_DELAY by a deferred screen-off on fold devices, while
     * the raw code 105 is posted and removed in syncKeyguardAodState.
     */
    private static final int MSG_KEYGUARD_GO_AWAY = 101;
    private static final int MSG_SCREEN_OFF_DELAY = 102;
    private static final int MSG_KEYGUARD_PRESENT = 103;
    private static final int MSG_REFRESH_BLUR = 104;
    /**
     * Passed as the source argument of syncKeyguardAodState, where it only appears in the log
     * line.
     */
    private static final String EXTRA_KEYGUARD_AOD_STATE = "vivo_keyguard_aod_state";
    private static final String EXTRA_KEYGUARD_MASK_ANIM_START = "vivo_keyguard_mask_anim_start";

    public final String TAG = "PririTraRender";
    /**
     * screenOff sets this flag together with mIsScreenOff, and screenOn and screenUnlock clear
     * both; either flag being true lets screenOn and screenUnlock take their screen-off paths.
     */
    public boolean mIsLockToAod = false;
    public boolean mIsScreenOff = false;
    /**
     * True while the keyguard is not locked; it chooses home-side rather than lock-side
     * transitions and is cleared on every real screen-off.
     */
    public boolean mIsUnlock = false;
    /**
     * Set by events 1003 and 1004; in syncKeyguardAodState state 5 it decides whether message 105
     * waits 250 ms or is sent at once.
     */
    public boolean mIsVisible = false;
    /**
     * Set by event 1020 and cleared by screen-on, wakeup and screen-off events; on fold devices it
     * decides whether a screen-off event runs screenOff at once or waits 500 ms.
     */
    public boolean mActionScreenOffDone = false;

    public PririTraConfigure mPririTraConfigure;
    /**
     * Elapsed-realtime stamp of the previous draw, kept only to log the interval between frames.
     */
    public long lastFrameTime;
    /**
     * Read by syncKeyguardAodState to tell whether the last animation ended on the home side
     * (AOD_HOME or LOCK_HOME).
     */
    public app.animation2.ScreenState lastAnimationType;
    /**
     * postDelayedRefresh clears this flag and resetState sets it again, so it is false only while
     * a MSG_REFRESH_BLUR is pending.
     */
    public boolean mCanRender;
    public Handler handler;
    /**
     * Updated only while mKeyguardToAodType is 2, where it lets handleRenderMsg drop a PLAY
     * message that follows the SEEK to the same state.
     */
    public int mLastRenderMsg;
    /**
     * Set by event 1026: the notified time with a 250 ms duration when a notify_time is supplied,
     * otherwise the current elapsed time with 220 ms.
     */
    public long mStartTime;
    public int mAnimationDuration;
    public KeyguardStateListener mKeyguardStateListener;
    /**
     * Starts at -1 so the first top-height event always counts; an event carrying the same height
     * as the stored one is ignored.
     */
    public long topHeight;
    public PririTraRenderHelper mRenderThreadHelper;
    public KeyguardManager mKeyguardManager;
    public DeskImageRenderer mDeskRenderCtrl;
    public ApplyInfoChangeManager mRenderStateHelper;
    public PririTraRenderController pririTraRenderCtrl;
    public TransitionScene mSceneGraph;
    public final TaskDispatcher screenOffTask;
    public final CallbackHolder mDelayedRenderLock;
    /**
     * Simulated fold position used only by debug codes 3001 to 3005, where 1, 2 and 3 are the AOD,
     * lock and home positions those codes move between.
     */
    public int mFoldState = 3;
    public boolean mHasLoadedScene;
    public boolean mNeedResetState;
    /**
     * Last keyguard AOD state received; isNeedDoTextAnimation reads it under type 2, and event
     * 1027 checks it for the value 1.
     */
    public int mKeyguardToAodState = 0;
    public boolean mIsKeyguardLocked = false;
    /**
     * Selects the transition style (1, 2 or 3 in the shown branches); create reads it from
     * AodUtils, and event 1027 or debug codes 4001 to 4003 replace it.
     */
    public int mKeyguardToAodType = 1;
    /**
     * AOD type the current scene was loaded with; the initial -1 makes the first loadScene call
     * always load.
     */
    public int mLastLoadSceneAodType = -1;
    public boolean mIsFoldDevice;
    public boolean mIsSmallScreen;
    public String mSceneTag = "";
    /**
     * Last message code accepted by handleRenderMsg, kept for logging.
     */
    public int mCurLockState;
    /**
     * Last full-AOD keyguard state from event 1025, kept for logging.
     */
    public int mLastKeyguardState;
    public final ActivityObserverListener mActivityObserverListener;
    /**
     * Passed on as the background helper's mode in create.
     */
    public final int sceneType;

    /**
     * Both constructors set up the same fields in the same way, so a change to one must be copied
     * into the other; this one uses the default render config.
     */
    public PririTraRender(ScreenSizeProvider context, int type) {
        super(createDefaultRenderConfig(), context);
        mIsFoldDevice = false;
        mIsSmallScreen = false;
        mStartTime = 0;
        mAnimationDuration = 220;
        mHasLoadedScene = false;
        mNeedResetState = false;
        mSceneGraph = null;
        mCanRender = true;
        // Task that isOneShotEnable schedules 2000 ms later whenever one-shot is off.
        screenOffTask = new TaskDispatcher(15, this);
        new Handler(Looper.getMainLooper());
        // Every handler message is handed to a MessageDispatcher bound to this renderer, so all of
        // the MSG_ handler codes above end up there.
        handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(18, this));
        mLastRenderMsg = 0;
        topHeight = -1;
        mSceneTag = "";
        mActivityObserverListener = new ActivityObserverListener(4, this);
        // The holder's task wraps the holder itself, so it can only be attached after the holder
        // has been built; postRenderDelayed posts that task and resumeRendering cancels it.
        mDelayedRenderLock = new CallbackHolder(this, null);
        mDelayedRenderLock.task = new TaskDispatcher(16, mDelayedRenderLock);
        mLastKeyguardState = -1;
        sceneType = type;
    }

    public PririTraRender(DefaultQuabeTro renderConfig, ScreenSizeProvider context, int type) {
        super(renderConfig, context);
        mIsFoldDevice = false;
        mIsSmallScreen = false;
        mStartTime = 0;
        mAnimationDuration = 220;
        mHasLoadedScene = false;
        mNeedResetState = false;
        mSceneGraph = null;
        mCanRender = true;
        screenOffTask = new TaskDispatcher(15, this);
        new Handler(Looper.getMainLooper());
        handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(18, this));
        mLastRenderMsg = 0;
        topHeight = -1;
        mSceneTag = "";
        mActivityObserverListener = new ActivityObserverListener(4, this);
        mDelayedRenderLock = new CallbackHolder(this, null);
        mDelayedRenderLock.task = new TaskDispatcher(16, mDelayedRenderLock);
        mLastKeyguardState = -1;
        sceneType = type;
    }

    /**
     * Default configuration used by the first constructor, with portraitMode set to 0.
     */
    private static RenderConfig createDefaultRenderConfig() {
        RenderConfig renderConfig = new DefaultQuabeTro(0);
        renderConfig.portraitMode = 0;
        return renderConfig;
    }

    /**
     * This accessor and the two after it all return the same mContext.
     */
    public static ScreenSizeProvider hostContextOf(PririTraRender render) {
        return render.mContext;
    }

    public static ScreenSizeProvider displayContextOf(PririTraRender render) {
        return render.mContext;
    }

    public static ScreenSizeProvider wallpaperContextOf(PririTraRender render) {
        return render.mContext;
    }


    /**
     * Calls super first, then reads device and keyguard state, starts the render-state listener,
     * sets the fold design size, starts the background helper thread, and registers the keyguard
     * and activity listeners that destroy later removes.
     */
    @Override
    public void create(SurfaceHolder surfaceHolder, app.render.RenderConfig engineConfig, WallpaperState wallpaperState) {
        super.create(surfaceHolder, engineConfig, wallpaperState);
        com.bumptech.glide.e_2.logInfo(TAG, "create start:" + this);
        mKeyguardToAodType = AodUtils.getKeyguardToAodType(mContext.context);
        mIsFoldDevice = DeviceUtils.isFoldDevice();
        mIsUnlock = !WallpaperUtils.isKeyguardLocked();
        mDeskRenderCtrl = new DeskImageRenderer(engineConfig, wallpaperState, this);
        mRenderStateHelper = new ApplyInfoChangeManager(engineConfig, wallpaperState, mContext.context);
        mRenderStateHelper.startListener();
        if (mIsFoldDevice) {
            mIsSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(mContext.context);
            if (mIsSmallScreen) {
                // Small (secondary) fold screens use a 1080x2520 design size and the large inner
                // screen uses 1916x2160; onSurfaceChanged and glSurfaceChange apply the same two
                // sizes.
                setDesignSize(1080, 2520);
            } else {
                setDesignSize(1916, 2160);
            }
        }
        PririTraRenderHelper renderThreadHelper = new PririTraRenderHelper();
        HandlerThread backgroundThread = new HandlerThread("BackgroundHandlerThread");
        renderThreadHelper.renderThread = backgroundThread;
        renderThreadHelper.foldScreen = false;
        // The engine config is cast to WallpaperDataManager, so create expects that concrete type
        // and would throw ClassCastException otherwise.
        renderThreadHelper.resource = (WallpaperDataManager) engineConfig;
        renderThreadHelper.serviceConfig = wallpaperState;
        renderThreadHelper.mode = sceneType;
        renderThreadHelper.contexts = mContext;
        renderThreadHelper.foldScreen = DeviceUtils.isFoldDevice();
        mRenderThreadHelper = renderThreadHelper;
        renderThreadHelper.renderer = new CallbackAdapter(27, this);
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        backgroundThread.start();
        // Two handlers share the helper: one on the background looper (mode 0) and one on the main
        // looper (mode 1); message 1 is sent to the background one to start its work.
        renderThreadHelper.initHandler = new PririTraMessageHandler(renderThreadHelper, backgroundThread.getLooper(), 0);
        renderThreadHelper.renderHandler = new PririTraMessageHandler(renderThreadHelper, Looper.getMainLooper(), 1);
        Message startMessage = renderThreadHelper.initHandler.obtainMessage(1);
        renderThreadHelper.initHandler.sendMessage(startMessage);

        //解锁事件
        mKeyguardManager = (KeyguardManager) mContext.context.getSystemService(Context.KEYGUARD_SERVICE);
        // Keyguard locked-state callbacks run on this single-thread executor, off the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        mKeyguardStateListener = new KeyguardStateListener(this, 6);
        mKeyguardManager.addKeyguardLockedStateListener(executor, mKeyguardStateListener);
        //解锁事件
        ActivityObserverHolder.instance.registerObserver(mActivityObserverListener);
    }


    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        com.bumptech.glide.e_2.logDebug(TAG, "onSurfaceChanged width: " + width + " height: " + height + this);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (mIsFoldDevice) {
            if (!mWallpaperState.isPreview) {
                mIsSmallScreen = FoldWallpaperUtils.isFoldScreen(getContext(), width, height);
            } else {
                mIsSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(getContext());
            }
            if (mIsSmallScreen) {
                setDesignSize(1080, 2520);
            } else {
                setDesignSize(1916, 2160);
            }
            if (mPririTraConfigure != null) {
                mPririTraConfigure.setIsSecondScreen(mIsSmallScreen);
            }
            queueEvent(new SceneActionRunnable(this, 11));
        }
        refreshPage("onSurfaceChanged");
        com.bumptech.glide.e_2.logInfo(TAG, "mIsFoldDevice:" + mIsFoldDevice + ", isPreview:" + mWallpaperState.isPreview);
    }


    /**
     * Collects non-empty image paths that must not be recycled: the two lock paths on any device,
     * plus the text and deep-layer paths (first and second screen) only on fold devices. For
     * example, a non-fold device with both lock paths set passes two entries. mPririTraConfigure
     * must be non-null.
     */
    public void addBitmapsNoRecycle() {
        ArrayList<String> paths = new ArrayList<>();
        if (mPririTraConfigure.userLockPath != null && !TextUtils.isEmpty(mPririTraConfigure.userLockPath.path)) {
            paths.add(mPririTraConfigure.userLockPath.path);
        }
        if (mPririTraConfigure.userSecondLockPath != null && !TextUtils.isEmpty(mPririTraConfigure.userSecondLockPath.path)) {
            paths.add(mPririTraConfigure.userSecondLockPath.path);
        }
        if (mIsFoldDevice) {
            if (mPririTraConfigure.userTextPath != null && !TextUtils.isEmpty(mPririTraConfigure.userTextPath.path)) {
                paths.add(mPririTraConfigure.userTextPath.path);
            }
            if (mPririTraConfigure.userTextSecondPath != null && !TextUtils.isEmpty(mPririTraConfigure.userTextSecondPath.path)) {
                paths.add(mPririTraConfigure.userTextSecondPath.path);
            }
            if (mPririTraConfigure.layerDeepPath != null && !TextUtils.isEmpty(mPririTraConfigure.layerDeepPath.path)) {
                paths.add(mPririTraConfigure.layerDeepPath.path);
            }
            if (mPririTraConfigure.layerDeepSecondPath != null && !TextUtils.isEmpty(mPririTraConfigure.layerDeepSecondPath.path)) {
                paths.add(mPririTraConfigure.layerDeepSecondPath.path);
            }
        }

        // Nothing is passed when no path qualifies.
        if (!paths.isEmpty()) {
            String[] filePaths = paths.toArray(new String[0]);
            com.bumptech.glide.e_2.logInfo("PririTraRender", "addBitmapNoRecycle array:" + filePaths);
            addBitmapNoRecyclePath(filePaths);
        }
    }

    /**
     * Chooses paths for the local cache: all six lock, text and deep paths on fold devices, but
     * only the first-screen text and deep paths otherwise; the array is handed to a
     * DispatchRunnable on a new thread, so this call does not block.
     */
    public void addBitmapsToLocalCache() {
        ArrayList<String> paths = new ArrayList<>();
        if (mIsFoldDevice) {
            if (mPririTraConfigure.userLockPath != null && !TextUtils.isEmpty(mPririTraConfigure.userLockPath.path)) {
                paths.add(mPririTraConfigure.userLockPath.path);
            }
            if (mPririTraConfigure.userSecondLockPath != null && !TextUtils.isEmpty(mPririTraConfigure.userSecondLockPath.path)) {
                paths.add(mPririTraConfigure.userSecondLockPath.path);
            }
            if (mPririTraConfigure.userTextPath != null && !TextUtils.isEmpty(mPririTraConfigure.userTextPath.path)) {
                paths.add(mPririTraConfigure.userTextPath.path);
            }
            if (mPririTraConfigure.userTextSecondPath != null && !TextUtils.isEmpty(mPririTraConfigure.userTextSecondPath.path)) {
                paths.add(mPririTraConfigure.userTextSecondPath.path);
            }
            if (mPririTraConfigure.layerDeepPath != null && !TextUtils.isEmpty(mPririTraConfigure.layerDeepPath.path)) {
                paths.add(mPririTraConfigure.layerDeepPath.path);
            }
            if (mPririTraConfigure.layerDeepSecondPath != null && !TextUtils.isEmpty(mPririTraConfigure.layerDeepSecondPath.path)) {
                paths.add(mPririTraConfigure.layerDeepSecondPath.path);
            }
        } else {
            if (mPririTraConfigure.userTextPath != null && !TextUtils.isEmpty(mPririTraConfigure.userTextPath.path)) {
                paths.add(mPririTraConfigure.userTextPath.path);
            }
            if (mPririTraConfigure.layerDeepPath != null && !TextUtils.isEmpty(mPririTraConfigure.layerDeepPath.path)) {
                paths.add(mPririTraConfigure.layerDeepPath.path);
            }
        }
        if (!paths.isEmpty()) {
            String[] filePaths = paths.toArray(new String[0]);
            com.bumptech.glide.e_2.logInfo("PririTraRender", "addToLocalCache array:" + filePaths);
            new Thread(new DispatchRunnable(9, this, filePaths)).start();
        }
    }

    /**
     * Returns whether the lock-screen wallpaper is applied for the screen in use: on a fold
     * device's small screen it is the secondary flag, and in every other case lockEnabled; for
     * example, fold small screen with lockSecondaryEnabled false gives false even if lockEnabled
     * is true.
     */
    public final boolean checkApplyInCurLock() {
        ApplyInfoChangeManager renderStateHelper = mRenderStateHelper;
        if (renderStateHelper.isFoldDevice) {
            if (mIsSmallScreen) {
                return renderStateHelper.lockSecondaryEnabled;
            }
            return renderStateHelper.lockEnabled;
        }
        return renderStateHelper.lockEnabled;
    }

    /**
     * Removing first keeps at most one pending refresh; calling with 1000 at t=0 and again at
     * t=300 makes it fire at t=1300.
     */
    public final void postDelayedRefresh(long delayMillis) {
        mCanRender = false;
        handler.removeMessages(MSG_REFRESH_BLUR);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_BLUR, delayMillis);
    }

    public final void doCustomTextImageFoldEvent() {
        if (mPririTraConfigure == null) {
            com.bumptech.glide.e_2.logWarn(TAG, "doCustomTextImageFoldEvent mPririTraConfigure is null");
            return;
        }
        com.bumptech.glide.e_2.logInfo(TAG, "doCustomTextImageFoldEvent pririTraType is " + mPririTraConfigure.pririTraType);
        // Only pririTraType 5 is handled here; other types are laid out in updatePririTraScene.
        if (mPririTraConfigure.pririTraType != 5) {
            com.bumptech.glide.e_2.logWarn(TAG, "doCustomTextImageFoldEvent pririTraType is not customText");
            return;
        }
        // Preview rendering, a missing controller or a missing scene make this a no-op.
        if (mWallpaperState.isPreview || pririTraRenderCtrl == null || mSceneGraph == null) {
            return;
        }

        float designWidth = getDesignWidth();
        // Same aspect-preserving height as in updatePririTraScene: design width 1080 on a
        // 1080x2400 surface stays 2400.
        float designHeight = mSurfaceHeight * 1.0F * getDesignWidth() / mSurfaceWidth;
        com.bumptech.glide.e_2.logDebug(TAG, "doCustomTextImageFoldEvent width: " + designWidth + " height: " + designHeight
                + "mSurfaceHeight = " + mSurfaceHeight + "mSurfaceWidth = " + mSurfaceWidth + "getDesignWidth = " + getDesignWidth());
        // The background texture returned here is handed to the text node so the text layer can
        // use it.
        AstcTexture blurTextureHandler = pririTraRenderCtrl.updateBgNode(mSceneGraph, designWidth, designHeight, mIsSmallScreen);
        pririTraRenderCtrl.updateTextNode(mSceneGraph, designWidth, designHeight, mIsSmallScreen, blurTextureHandler, mKeyguardToAodType);
    }

    /**
     * Any code outside the listed render messages, such as the handler codes 101 to 104, maps to
     * UNKNOWN.
     */
    public static String msgName(final int msg) {
        switch (msg) {
            case MSG_SEEK_TO_AOD: {
                return "SEEK_TO_AOD";
            }
            case MSG_SEEK_TO_LOCK: {
                return "SEEK_TO_LOCK";
            }
            case MSG_SEEK_TO_HOME: {
                return "SEEK_TO_HOME";
            }
            case MSG_PLAY_AOD_TO_LOCK: {
                return "PLAY_AOD_TO_LOCK";
            }
            case MSG_PLAY_LOCK_TO_HOME: {
                return "PLAY_LOCK_TO_HOME";
            }
            case MSG_PLAY_AOD_TO_HOME: {
                return "PLAY_AOD_TO_HOME";
            }
            case MSG_PLAY_HOME_TO_AOD: {
                return "PLAY_HOME_TO_AOD";
            }
            case MSG_PLAY_LOCK_TO_AOD: {
                return "PLAY_LOCK_TO_AOD";
            }
            case MSG_PLAY_HOME_TO_AOD_UNLOCKED: {
                return "PLAY_HOME_TO_AOD_UNLOCKED";
            }
            case MSG_PLAY_HOME_TO_AOD_LOCKED: {
                return "PLAY_HOME_TO_AOD_LOCKED";
            }
            case MSG_PLAY_TEXT_STEP_ASIDE: {
                return "PLAY_TEXT_STEP_ASIDE";
            }
            case MSG_PLAY_TEXT_STEP_SHOW: {
                return "PLAY_TEXT_STEP_SHOW";
            }
            case MSG_SWITCH_SCENE: {
                return "SWITCH_SCENE";
            }
            case MSG_HOME_AOD_STATE_READY: {
                return "HOME_AOD_STATE_READY";
            }
            case MSG_SEEK_TO_AOD_REVERSE_RESET:
                return "SEEK_TO_AOD_REVERSE_RESET";
        }
        return "UNKNOWN";
    }

    /**
     * Shortcut with an empty source label and no delayed render.
     */
    public final void sendRenderMsg(int what) {
        handleRenderMsg(what, "", false);
    }

    /**
     * Ignores every message until both the scene and its controller exist. Each branch resets
     * state, queues one scene action for the GL thread and resumes rendering, and some branches
     * also schedule a delayed render post. A code with no branch below only updates mCurLockState
     * (and mLastRenderMsg under type 2).
     */
    public final void handleRenderMsg(int what, String logMsg, boolean needDelay) {
        if (mSceneGraph == null || pririTraRenderCtrl == null) {
            return;
        }
        com.bumptech.glide.e_2.logInfo(TAG, "[handleRenderMsg] KEY_PFM_M msg: " + msgName(what) + " from: " + logMsg + ", lastState=" + mCurLockState);
        // Under type 2, a PLAY into lock or home right after a SEEK into the same state is
        // dropped; for example, SEEK_TO_LOCK followed by PLAY_AOD_TO_LOCK returns here, and
        // because mLastRenderMsg keeps its value, repeats are dropped too.
        if (mKeyguardToAodType == 2) {
            if (((mLastRenderMsg == MSG_SEEK_TO_LOCK && what == MSG_PLAY_AOD_TO_LOCK) || (mLastRenderMsg == MSG_SEEK_TO_HOME && what == MSG_PLAY_AOD_TO_HOME))) {
                com.bumptech.glide.e_2.logDebug(TAG, "[handleRenderMsg] invalidMsg curMsg: " + msgName(what) + " mLastRenderMsg: " + msgName(mLastRenderMsg));
                return;
            }
            mLastRenderMsg = what;
        }
        mCurLockState = what;
        // needDelay picks action 12 over 16 and adds a 500 ms delayed render post. resumeRendering
        // must come before postRenderDelayed, because resumeRendering cancels the pending task and
        // would undo a post made earlier.
        if (what == MSG_SEEK_TO_AOD || what == MSG_SEEK_TO_AOD_REVERSE_RESET) {
            resetState();
            if (needDelay) {
                queueEvent(new SceneActionRunnable(this, 12));
                resumeRendering();
                postRenderDelayed(500);
            } else {
                queueEvent(new SceneActionRunnable(this, 16));
                resumeRendering();
            }
        } else if (what == MSG_SEEK_TO_LOCK) {
            resetState();
            if (needDelay) {
                queueEvent(new SceneActionRunnable(this, 1));
                resumeRendering();
                postRenderDelayed(500);
            } else {
                queueEvent(new SceneActionRunnable(this, 2));
                resumeRendering();
            }
        } else if (what == MSG_SEEK_TO_HOME) {
            resetState();
            queueEvent(new SceneActionRunnable(this, 3));
            resumeRendering();
            postRenderDelayed(500);
            postDelayedRefresh(1000);
        } else if (what == MSG_PLAY_AOD_TO_LOCK) {
            resetState();
            queueEvent(new SceneActionRunnable(this, 4));
            resumeRendering();
        } else if (what == MSG_PLAY_LOCK_TO_AOD) {
            resetState();
            queueEvent(new SceneActionRunnable(this, 5));
            resumeRendering();
        } else if (what == MSG_PLAY_LOCK_TO_HOME) {
            resetState();
            queueEvent(new SceneActionRunnable(this, 6));
            resumeRendering();
        } else if (what == MSG_PLAY_AOD_TO_HOME) {
            resetState();
            queueEvent(new SceneActionRunnable(this, 7));
            resumeRendering();
        } else if (what == MSG_PLAY_HOME_TO_AOD) {
            resetState();
            queueEvent(new SceneActionRunnable(this, 8));
            resumeRendering();
        } else if (what == MSG_PLAY_HOME_TO_AOD_UNLOCKED) {
            resetState();
            queueEvent(new SceneActionRunnable(this, 13));
            resumeRendering();
        } else if (what == MSG_PLAY_HOME_TO_AOD_LOCKED) {
            resetState();
            queueEvent(new SceneActionRunnable(this, 14));
            resumeRendering();
        } else if (what == MSG_SWITCH_SCENE) {
            // The scene switch runs as a KeyguardStateTask that receives needDelay itself.
            resetState();
            queueEvent(new KeyguardStateTask(this, needDelay, 8));
            resumeRendering();
            postRenderDelayed(500);
        } else if (what == MSG_HOME_AOD_STATE_READY) {
            resetState();
            queueEvent(new SceneActionRunnable(this, 15));
            resumeRendering();
        }
    }


    /**
     * Clears enabled under the holder's lock and posts the holder's runnable to the main-looper
     * handler. Only the flag is guarded by the lock; the post happens outside it.
     */
    public final void postRenderDelayed(long delayMills) {
        CallbackHolder delayedRenderLock = mDelayedRenderLock;
        synchronized (delayedRenderLock) {
            delayedRenderLock.enabled = false;
        }
        ((PririTraRender) delayedRenderLock.owner).handler.postDelayed((TaskDispatcher) delayedRenderLock.task, delayMills);
    }

    /**
     * Counterpart of postRenderDelayed: sets enabled back to true under the lock, cancels any
     * pending delayed task, and then resumes the renderer.
     */
    public final void resumeRendering() {
        CallbackHolder delayedRenderLock = mDelayedRenderLock;
        synchronized (delayedRenderLock) {
            delayedRenderLock.enabled = true;
        }
        ((PririTraRender) delayedRenderLock.owner).handler.removeCallbacks((TaskDispatcher) delayedRenderLock.task);
        resume();
    }

    /**
     * Undoes postDelayedRefresh by setting mCanRender back to true and dropping any pending
     * refresh; every handleRenderMsg branch calls it before queueing its action.
     */
    public final void resetState() {
        mCanRender = true;
        handler.removeMessages(MSG_REFRESH_BLUR);
        com.torviria.core.utils.f_2.frameBoost(true, mWallpaperState.isPreview);
    }


    /**
     * Tears down in this order: base renderer, background thread, scene and controller caches,
     * keyguard listener, activity observer, handler, render-state listener. handler is null
     * afterwards, so methods that post to it must not run after destroy.
     */
    @Override
    public final void destroy() {
        super.destroy();
        com.bumptech.glide.e_2.logInfo(TAG, "destroy" + this);
        PririTraRenderHelper renderThreadHelper = mRenderThreadHelper;
        if (renderThreadHelper != null) {
            HandlerThread backgroundThread = renderThreadHelper.renderThread;
            if (backgroundThread != null) {
                // quitSafely lets messages already due be handled before the looper stops.
                backgroundThread.quitSafely();
            }
        }
        if (mSceneGraph != null) {
            mSceneGraph.stop();
            if (pririTraRenderCtrl != null) {
                pririTraRenderCtrl.context.clearCaches();
                pririTraRenderCtrl = null;
            }
            mSceneGraph = null;
        }
        if (mKeyguardManager != null) {
            mKeyguardManager.removeKeyguardLockedStateListener(mKeyguardStateListener);
            mKeyguardManager = null;
        }
        ActivityObserverHolder.instance.unregisterObserver();
        mKeyguardStateListener = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;

        if (mRenderStateHelper != null) {
            mRenderStateHelper.stopListener();
        }
    }

    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        com.bumptech.glide.e_2.logDebug(TAG, "glSurfaceCreate: KEY_PFM_R");
        if (mSceneGraph != null) {
            mSceneGraph.init();
        }
        if (mRenderStateHelper.isApplyInfoLocked()) {
            mDeskRenderCtrl.onSurfaceCreated();
        }
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        super.glSurfaceChange(width, height);
        com.bumptech.glide.e_2.logDebug(TAG, "glSurfaceChange" + " : KEY_PFM_R: width: " + width + " height: " + height);
        if (mRenderStateHelper.isApplyInfoLocked()) {
            mDeskRenderCtrl.onSurfaceChanged(width, height);
            return;
        }
        if (mIsFoldDevice) {
            boolean isSmallScreen;
            if (!mWallpaperState.isPreview) {
                isSmallScreen = FoldWallpaperUtils.isFoldScreen(getContext(), width, height);
            } else {
                isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(getContext());
            }
            if (isSmallScreen) {
                setDesignSize(1080, 2520);
            } else {
                setDesignSize(1916, 2160);
            }
            updatePririTraScene(isSmallScreen);
        }
    }

    @Override
    public final void glSurfaceDraw() {
        if (mRenderStateHelper.isApplyInfoLocked()) {
            mDeskRenderCtrl.onDraw();
            return;
        }
        if (pririTraRenderCtrl == null) {
            com.bumptech.glide.e_2.logError(TAG, "glSurfaceDraw pririTraRenderCtrl is null");
            return;
        }
        if (!mHasLoadedScene) {
            mHasLoadedScene = true;
            loadScene(true, mIsSmallScreen);
            if (!mWallpaperState.isPreview) {
                if (WallpaperUtils.isKeyguardLocked()) {
                    // Locked start: marks the keyguard as locked and refreshes the text layout for
                    // the current top height before showing LOCK.
                    mIsKeyguardLocked = true;
                    pririTraRenderCtrl.refreshTextState(mSceneGraph, topHeight, mKeyguardToAodType, mIsSmallScreen);
                    mSceneGraph.setScreenState(ScreenState.LOCK);
                } else {
                    mIsUnlock = true;
                    mSceneGraph.setScreenState(ScreenState.HOME);
                    // Unlocked start: shows HOME and asks the draw below to schedule a 1000 ms
                    // refresh once this frame is done.
                    mNeedResetState = true;
                }
            }
            //启动页面之后延迟500毫秒开始渲染
            postRenderDelayed(500);
        }
        super.glSurfaceDraw();
        long now = SystemClock.elapsedRealtime();
        com.bumptech.glide.e_2.logInfo(TAG, "[glSurfaceDraw] KEY_PFM_R" + " interval: " + (now - lastFrameTime) + " mIsScreenOff: " + this.mIsScreenOff + " mIsUnlock: " + this.mIsUnlock);
        lastFrameTime = now;

        // The scene draws between push and pop so that its matrix changes do not leak into later
        // drawing.
        push();
        mSceneGraph.draw(mMatrixManager);
        pop();
        if (mNeedResetState) {
            mNeedResetState = false;
            //延迟1000重新刷新
            postDelayedRefresh(1000);
        }
        long gapTime = SystemClock.elapsedRealtime() - now;
        // A frame that takes more than 16 ms (longer than one 60 Hz frame of about 16.7 ms, to the
        // millisecond) is logged as a warning.
        if (gapTime > 16) {
            com.bumptech.glide.e_2.logWarn(TAG, "[glSurfaceDraw] END," + " KEY_PFM_R" + " WWWWW" + "  du =" + gapTime);
        }
    }

    @Override
    public final void onSurfaceCreate(SurfaceHolder holder) {
        super.onSurfaceCreate(holder);
        com.bumptech.glide.e_2.logInfo(TAG, "onSurfaceCreate" + "--" + this);
    }

    @Override
    public final void refreshOneFrame(int width, int height) {
        super.refreshOneFrame(width, height);
        com.bumptech.glide.e_2.logInfo(TAG, "refreshOneFrame:width=" + width + ",height=" + height + ",mIsUnlock=" + mIsUnlock + ",mIsScreenOff=" + mIsScreenOff);
        resetState();
        resumeRendering();
        requestRending();
        queueEvent(new SceneActionRunnable(this, 0));
    }

    /**
     * screen on的时候直接显示界面，
     * 显示时直接调用handleRenderMsg
     */
    public final void screenOn(String from) {
        com.bumptech.glide.e_2.logDebug(TAG, "screenOn mIsScreenOff: " + mIsScreenOff + "mIsLockToAod:" + mIsLockToAod + ",from:" + from);
        // Repeated screen-on calls do nothing unless a screen-off or lock-to-AOD happened first.
        // If the lock wallpaper is not applied, it seeks home; with one-shot on or type 3 it plays
        // out of AOD; otherwise it seeks. For example, locked with type 1 and one-shot off gives
        // SEEK_TO_LOCK.
        if (!mIsScreenOff && !mIsLockToAod) {
            return;
        }
        handler.removeMessages(MSG_KEYGUARD_PRESENT);
        mIsScreenOff = false;
        mIsLockToAod = false;
        boolean isLocked = WallpaperUtils.isKeyguardLocked();
        mIsUnlock = !isLocked;
        if (!checkApplyInCurLock()) {
            handleRenderMsg(MSG_SEEK_TO_HOME, "screenOn", false);
            return;
        }
        if (isOneShotEnable()) {
            if (isLocked) {
                handleRenderMsg(MSG_PLAY_AOD_TO_LOCK, "screenOn", false);
            } else {
                handleRenderMsg(MSG_PLAY_AOD_TO_HOME, "screenOn", false);
            }
        } else {
            if (mKeyguardToAodType == 3) {
                if (isLocked) {
                    handleRenderMsg(MSG_PLAY_AOD_TO_LOCK, "screenOn", false);
                } else {
                    handleRenderMsg(MSG_PLAY_AOD_TO_HOME, "screenOn", false);
                }
            } else {
                if (isLocked) {
                    handleRenderMsg(MSG_SEEK_TO_LOCK, "screenOn", false);
                } else {
                    handleRenderMsg(MSG_SEEK_TO_HOME, "screenOn", false);
                }
            }
        }
    }

    /**
     * Runs once per screen-off, guarded by mIsScreenOff. Full-AOD types play from home or lock
     * depending on whether the device was unlocked; other types seek with needDelay set, which
     * adds the 500 ms render post.
     */
    public final void screenOff(int from) {
        com.bumptech.glide.e_2.logInfo(TAG, "screenOff " + mIsScreenOff);
        if (!mIsScreenOff) {
            handler.removeMessages(MSG_KEYGUARD_PRESENT);
            handler.removeMessages(MSG_KEYGUARD_GO_AWAY);
            mIsScreenOff = true;
            mIsLockToAod = true;
            boolean wasUnlock = mIsUnlock;
            mIsUnlock = false;
            if (AodUtils.isFullAodType(mKeyguardToAodType)) {
                if (wasUnlock) {
                    sendRenderMsg(MSG_PLAY_HOME_TO_AOD);
                } else {
                    sendRenderMsg(MSG_PLAY_LOCK_TO_AOD);
                }
                return;
            }

            // One-shot is only checked when the lock wallpaper is applied (on fold devices, on
            // both screens). Because of the && short-circuit, isOneShotEnable and its
            // screenOffTask scheduling are skipped otherwise.
            boolean isNeedCheckOneShot = false;
            if (!mRenderStateHelper.isFoldDevice) {
                isNeedCheckOneShot = mRenderStateHelper.lockEnabled;
            } else if (mRenderStateHelper.lockEnabled && mRenderStateHelper.lockSecondaryEnabled) {
                isNeedCheckOneShot = true;
            }
            if (isNeedCheckOneShot && isOneShotEnable()) {
                handleRenderMsg(MSG_SEEK_TO_AOD, "screenOff", true);
            } else {
                handleRenderMsg(MSG_SEEK_TO_LOCK, "screenOff", true);
            }
        }
    }

    @Override
    public final void onHandleInteractionEvent(int event, Bundle bundle, Object object, int... x) {
        super.onHandleInteractionEvent(event, bundle, object, x);
        com.bumptech.glide.e_2.logInfo(TAG, "[onHandleInteractionEvent] event ->" + event);

        if (mRenderStateHelper.isApplyInfoLocked()) {
            return;
        }
        switch (event) {
            // surface changed
            case 1014: {
                onSurfaceChanged((SurfaceHolder) object, bundle.getInt("format", 0), bundle.getInt("width", 0), bundle.getInt("height", 0));
                return;
            }
            // fingerprint unlock
            case 1006:
            case 1032: {
                handler.removeMessages(MSG_KEYGUARD_PRESENT);
                com.bumptech.glide.e_2.logDebug(TAG, "fingerprint success");
                // On a fold device with a deferred screen-off still pending, every pending handler
                // message and callback is cleared and screenOff runs now, so the unlock below sees
                // the screen as off.
                if (mIsFoldDevice && handler.hasMessages(MSG_SCREEN_OFF_DELAY)) {
                    handler.removeCallbacksAndMessages(null);
                    screenOff(0);
                }
                screenUnlock();
                return;
            }
            // MSG_DEBUG
            case 10000: {
                com.bumptech.glide.e_2.logInfo(TAG, "[onHandleInteractionEvent] event=MSG_DEBUG, x[0]=" + x[0] + ", this=");
                // Codes 4001 to 4003 set the AOD type directly; codes 3001 to 3005 simulate fold
                // transitions using mFoldState; code 5001 sends the text-step-aside message.
                int debugCode = x[0];
                if (debugCode == 4001) {
                    mKeyguardToAodType = 1;
                    return;
                } else if (debugCode == 4002) {
                    mKeyguardToAodType = 2;
                    return;
                } else if (debugCode == 4003) {
                    mKeyguardToAodType = 3;
                    return;
                }
                // For example, with mFoldState 2 and type 3, code 3001 sends PLAY_LOCK_TO_AOD and
                // then sets mFoldState to 1; with type 1 it sends SEEK_TO_AOD instead.
                if (debugCode == 3001) {
                    int foldState = mFoldState;
                    if (foldState == 2) {
                        if (mKeyguardToAodType == 3) {
                            sendRenderMsg(MSG_PLAY_LOCK_TO_AOD);
                        } else {
                            sendRenderMsg(MSG_SEEK_TO_AOD);
                        }
                    } else if (foldState == 3) {
                        if (mKeyguardToAodType == 3) {
                            sendRenderMsg(MSG_PLAY_HOME_TO_AOD);
                        } else {
                            sendRenderMsg(MSG_SEEK_TO_AOD);
                        }
                    }
                    mFoldState = 1;
                } else if (debugCode == 3002) {
                    int foldState = mFoldState;
                    if (foldState == 1) {
                        sendRenderMsg(MSG_PLAY_AOD_TO_LOCK);
                    } else if (foldState == 3) {
                        sendRenderMsg(MSG_SEEK_TO_LOCK);
                    }
                    mFoldState = 2;
                } else if (debugCode == 3003) {
                    int foldState = mFoldState;
                    if (foldState == 1) {
                        sendRenderMsg(MSG_PLAY_AOD_TO_HOME);
                    } else if (foldState == 2) {
                        sendRenderMsg(MSG_PLAY_LOCK_TO_HOME);
                    }
                    mFoldState = 3;
                } else if (debugCode == 3004) {
                    if (mKeyguardToAodType == 2) {
                        sendRenderMsg(MSG_PLAY_HOME_TO_AOD_UNLOCKED);
                    }
                    mFoldState = 1;
                } else if (debugCode == 3005) {
                    if (mKeyguardToAodType == 2) {
                        sendRenderMsg(MSG_PLAY_HOME_TO_AOD_LOCKED);
                    }
                    mFoldState = 1;
                } else if (debugCode == 5001) {
                    sendRenderMsg(MSG_PLAY_TEXT_STEP_ASIDE);
                }
                return;
            }
            // screen on
            case 1001: {
                // Full-AOD types ignore plain screen-on, because keyguard state event 1025 drives
                // them. On fold devices, a pending deferred screen-off is cancelled instead, so
                // the screen was never treated as off and screenOn is skipped.
                handler.removeMessages(MSG_KEYGUARD_PRESENT);
                if (AodUtils.isFullAodType(mKeyguardToAodType)) {
                    return;
                }
                if (mIsFoldDevice) {
                    int screenOnFrom = x[0];
                    mActionScreenOffDone = false;
                    if (handler.hasMessages(MSG_SCREEN_OFF_DELAY)) {
                        handler.removeCallbacksAndMessages(null);
                        return;
                    }
                    screenOn("MSG_INTERACTION_SCREEN_ON");
                    return;
                }
                int screenOnFrom = x[0];
                screenOn("MSG_INTERACTION_SCREEN_ON");
                return;
            }
            // screen off
            case 1002: {
                if (AodUtils.isFullAodType(mKeyguardToAodType)) {
                    return;
                }
                // On fold devices the screen-off runs at once only if event 1020 came first;
                // otherwise it is deferred 500 ms as MSG_SCREEN_OFF_DELAY with the source in arg1,
                // and the flag is reset either way.
                if (mIsFoldDevice) {
                    int screenOffFrom = x[0];
                    com.bumptech.glide.e_2.logInfo(TAG, "doScreenOffEvent mActionScreenOffDone:" + mActionScreenOffDone);
                    if (mActionScreenOffDone) {
                        screenOff(screenOffFrom);
                    } else {
                        Message msg = handler.obtainMessage(MSG_SCREEN_OFF_DELAY, screenOffFrom, 0);
                        handler.sendMessageDelayed(msg, 500L);
                    }
                    mActionScreenOffDone = false;
                    return;
                }
                screenOff(x[0]);
                return;
            }
            case 1003: {
                mIsVisible = true;
                return;
            }
            case 1004: {
                mIsVisible = false;
                return;
            }
            // finger resume wallpaper
            case 1005: {
                // Only acts while the screen is off, the device is locked and the AOD type is not
                // full; it queues action 9 and keeps rendering for 1000 ms.
                if (AodUtils.isFullAodType(mKeyguardToAodType) || !mIsScreenOff || mIsUnlock) {
                    return;
                }
                com.bumptech.glide.e_2.logDebug(TAG, "fingerResumeWallpaper");
                resetState();
                queueEvent(new SceneActionRunnable(this, 9));
                resumeRendering();
                //延迟1000重新刷新
                postRenderDelayed(1000);
                return;
            }
            case 1007:
            case 1021: {
                handler.removeMessages(MSG_KEYGUARD_PRESENT);
                screenUnlock();
                return;
            }
            // configuration changed
            case 1018: {
                // Only live rendering on a fold device reacts, and only when the active display no
                // longer matches mIsSmallScreen; then action 11 is queued and the page is
                // refreshed.
                int orientation = bundle.getInt("orientation", 1);
                boolean isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(mContext.context);
                com.bumptech.glide.e_2.logInfo(TAG, "configurationChanged orientation: " + orientation + "isSmallScreen:" + isSmallScreen + ",mIsSmallScreen:" + mIsSmallScreen);
                if (mIsFoldDevice && !mWallpaperState.isPreview && mIsSmallScreen != isSmallScreen) {
                    mIsSmallScreen = isSmallScreen;
                    queueEvent(new SceneActionRunnable(this, 11));
                    refreshPage("onSurfaceChanged");
                }
                return;
            }
            // wallpaper wakeup
            case 1019: {
                mActionScreenOffDone = false;
                screenOn("MSG_INTERACTION_WALLPAPER_WAKEUP");
                return;
            }
            case 1020: {
                mActionScreenOffDone = true;
                if (AodUtils.isFullAodType(mKeyguardToAodType)) {
                    screenOff(0);
                }
                return;
            }
            // fold state changed
            case 1024: {
                // A fold state of 0 is treated as the small screen, and the page refreshes only
                // when that differs from mIsSmallScreen.
                int folderState = bundle.getInt("state", 0);
                com.bumptech.glide.e_2.logInfo(TAG, "onFoldStateChanged" + " folderState" + folderState);
                boolean isSmallScreen = folderState == 0;
                if (mIsFoldDevice && !mWallpaperState.isPreview && mIsSmallScreen != isSmallScreen) {
                    mIsSmallScreen = isSmallScreen;
                    refreshPage("onFoldStateChanged");
                }
                return;
            }
            // keyguard aod status changed
            case 1025: {
                // The state is always recorded. Under full AOD, 5 marks lock-to-AOD and either
                // reports readiness (visible and unlocked) or turns the screen off (not visible);
                // 1, 3 and 6 turn it off; 2, 4 and 7 turn it on; any other value is only stored.
                // Under type 2 the state goes to syncKeyguardAodState.
                mKeyguardToAodState = x[0];
                com.bumptech.glide.e_2.logInfo(TAG, "[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>>>>>" + x[0] + ",mKeyguardToAodType" + this.mKeyguardToAodType);
                if (AodUtils.isFullAodType(mKeyguardToAodType)) {//全息锁屏
                    int keyguardToAodForFullAod = x[0];
                    com.bumptech.glide.e_2.logInfo(TAG, "keyguardToAodForFullAod:" + keyguardToAodForFullAod + "lastState=" + mLastKeyguardState);
                    if (keyguardToAodForFullAod == 5) {
                        mIsLockToAod = true;
                        if (!mIsScreenOff) {
                            if (this.mIsVisible) {
                                if (this.mIsUnlock) {
                                    sendRenderMsg(MSG_HOME_AOD_STATE_READY);
                                }
                            } else {
                                screenOff(0);
                            }
                        }
                    } else if (keyguardToAodForFullAod != 3 && keyguardToAodForFullAod != 6 && keyguardToAodForFullAod != 1) {
                        if (keyguardToAodForFullAod == 4 || keyguardToAodForFullAod == 2 || keyguardToAodForFullAod == 7) {
                            screenOn("keyguardToAodForFullAod");
                        }
                    } else {
                        mIsLockToAod = true;
                        screenOff(0);
                    }

                    mLastKeyguardState = keyguardToAodForFullAod;
                    return;
                }
                if (mKeyguardToAodType == 2) {
                    syncKeyguardAodState(x[0], EXTRA_KEYGUARD_AOD_STATE);
                }
                return;
            }
            // keyguard mask animation start
            case 1026: {
                // A positive notify_time is used as the start with a 250 ms duration, otherwise
                // the current time with 220 ms; the mask start then reaches syncKeyguardAodState
                // as state 100.
                if (AodUtils.isKeyguardAodSupported(getContext())) {
                    long notifyTime = bundle != null ? bundle.getLong("notify_time", 0L) : 0L;
                    if (notifyTime > 0) {
                        mStartTime = notifyTime;
                        mAnimationDuration = 250;
                    } else {
                        mStartTime = SystemClock.elapsedRealtime();
                        mAnimationDuration = 220;
                    }
                    com.bumptech.glide.e_2.logDebug(TAG, "[handleKeyguardMaskAnimStart] notifyTime =" + notifyTime + ", mStartTime=" + mStartTime);
                    syncKeyguardAodState(100, EXTRA_KEYGUARD_MASK_ANIM_START);
                }
                return;
            }
            // keyguard aod type changed
            case 1027: {
                com.bumptech.glide.e_2.logInfo(TAG, "[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>" + x[0] + "mKeyguardToAodState=" + mKeyguardToAodState);
                // Switching to a full-AOD type while the recorded keyguard state is 1 seeks
                // straight to AOD.
                mKeyguardToAodType = x[0];
                if (AodUtils.isFullAodType(mKeyguardToAodType) && mKeyguardToAodState == 1) {
                    sendRenderMsg(MSG_SEEK_TO_AOD);
                }
                return;
            }
            // keyguard top height update
            case 1036: {
                if (bundle == null) {
                    return;
                }
                try {
                    // The height arrives as an int and is widened; for example, the first event
                    // with 300 replaces the initial -1 and continues, while a second event with
                    // 300 returns early. The text then animates aside when refreshTextState
                    // reports sliding, and back into view otherwise.
                    long startTime = bundle.getLong("start_time", 0L);
                    long topHeight = bundle.getInt("top_height");
                    com.bumptech.glide.e_2.logInfo(TAG, "handleKeyguardTopHeightUpdate startTime:" + startTime + ",topHeight:" + topHeight);
                    if (this.topHeight == topHeight) {
                        return;
                    }
                    this.topHeight = topHeight;
                    boolean needDoTextAnimation = isNeedDoTextAnimation();
                    com.bumptech.glide.e_2.logInfo(TAG, "handleKeyguardTopHeightUpdate needDoTextAnimation:" + needDoTextAnimation);
                    if (needDoTextAnimation && pririTraRenderCtrl != null) {
                        boolean isSliding = pririTraRenderCtrl.refreshTextState(mSceneGraph, topHeight, mKeyguardToAodType, mIsSmallScreen);
                        if (isSliding) {
                            startAnimation(app.animation2.ScreenState.TEXT_ASIDE);
                        } else {
                            startAnimation(app.animation2.ScreenState.TEXT_SHOW);
                        }
                    }
                } catch (Exception e) {
                    com.bumptech.glide.e_2.logErrorWithThrowable(TAG, "handleKeyguardTopHeightUpdate exception", e);
                }
                return;
            }
            // lock wallpaper changed
            case 1037: {
                if (bundle != null) {
                    // isHost selects the first-screen desk path (false passed on) or the
                    // second-screen one (true passed on); the configure object refreshes its
                    // current wallpaper info before the helper switches images.
                    boolean isHost = bundle.getBoolean("isHost", true);
                    com.bumptech.glide.e_2.logInfo(TAG, "handleLockWallpaperChanged");
                    if (mPririTraConfigure == null || mRenderThreadHelper == null) {
                        com.bumptech.glide.e_2.logWarn(TAG, "mPririTraConfigure == null || mPririTraRenderHelper == null");
                    } else {
                        if (isHost && mPririTraConfigure.userDeskPath != null) {
                            String switchPath = mPririTraConfigure.userDeskPath.path;
                            mPririTraConfigure.getCurWallpaperInfo();
                            mRenderThreadHelper.setDeskStaticWallpaper(switchPath, false);
                            return;
                        }
                        if (!isHost && mPririTraConfigure.userDeskSecondPath != null) {
                            String switchPath = mPririTraConfigure.userDeskSecondPath.path;
                            mPririTraConfigure.getCurWallpaperInfo();
                            mRenderThreadHelper.setDeskStaticWallpaper(switchPath, true);
                            return;
                        }
                    }
                }
                return;
            }
            // keyguard locked
            case 1038:
                // Makes the next screenUnlock proceed even if mIsUnlock is already true.
                this.mIsKeyguardLocked = true;
                return;
            default:
                return;
        }
    }

    /**
     * Returns early when already unlocked and the keyguard was not re-locked. Coming from
     * screen-off or AOD, it plays from AOD to home (one-shot or type 3) or seeks home; from a
     * visible lock screen it plays lock to home, or seeks home when the lock wallpaper is not
     * applied.
     */
    public final void screenUnlock() {
        com.bumptech.glide.e_2.logInfo(TAG, "[screenUnlock] mIsUnlock: " + this.mIsUnlock);
        if (this.mIsUnlock && !mIsKeyguardLocked) {
            return;
        }
        mIsKeyguardLocked = false;
        mIsUnlock = true;
        if ((mIsScreenOff || mIsLockToAod)) {
            mIsScreenOff = false;
            mIsLockToAod = false;

            if (isOneShotEnable()) {
                handleRenderMsg(MSG_PLAY_AOD_TO_HOME, "screenUnlock", false);
            } else {
                if (mKeyguardToAodType == 3) {
                    handleRenderMsg(MSG_PLAY_AOD_TO_HOME, "screenUnlock", false);
                } else {
                    handleRenderMsg(MSG_SEEK_TO_HOME, "screenUnlock", false);
                }
            }
        } else {
            if (!checkApplyInCurLock()) {
                handleRenderMsg(MSG_SEEK_TO_HOME, "screenOn", false);
                return;
            }
            sendRenderMsg(MSG_PLAY_LOCK_TO_HOME);
        }
    }

    /**
     * When one-shot is off, screenOffTask is cancelled and posted again 2000 ms later on the task
     * manager's handler, so every call pushes it back; calls at t=0 and t=1500 make it run at
     * t=3500.
     */
    public final boolean isOneShotEnable() {
        boolean enable = com.bumptech.glide.e_2.isOneShotEnabledForProvider(mContext);
        com.bumptech.glide.e_2.logInfo(TAG, "isOneShotEnable: " + enable);
        if (!enable) {
            WallpaperTaskManager.getInstance();
            WallpaperTaskManager.cancel(screenOffTask);
            WallpaperTaskManager.getInstance();
            WallpaperTaskManager.sHandler.postDelayed(screenOffTask, 2000L);
        }
        return enable;
    }

    /**
     * Does nothing without a controller and configuration. The state is stored before the
     * reverse-support and screen-off checks, so isNeedDoTextAnimation sees it even when no
     * transition follows. Most branches cancel pending message 105 from state 5 and any
     * keyguard-present message.
     */
    public final void syncKeyguardAodState(int aodState, String code) {
        if (pririTraRenderCtrl == null || mPririTraConfigure == null) {
            return;
        }
        String log = "[BoxKeyguardToAod] KEY_PFM_M curState=" + aodState + ",mIsVisible=" + mIsVisible + ",mIsKeyguardLocked="
                + mIsKeyguardLocked + "mLastAnimationType=" + lastAnimationType + ", from=" + code + ", mIsLockToAod=" + mIsLockToAod + ", mIsScreenOff="
                + mIsScreenOff + ", mReverseBean=" + mPririTraConfigure.reverseBean;
        com.bumptech.glide.e_2.logDebug(TAG, log);
        mKeyguardToAodState = aodState;
        ReverseSupportBean reverseBean = mPririTraConfigure.reverseBean;
        if (reverseBean == null || reverseBean.reverseSupport == 0 || mIsScreenOff) {
            return;
        }
        // mask animation start
        if (aodState == 100) {
            handler.removeMessages(105);
            handler.removeMessages(MSG_KEYGUARD_PRESENT);
            if (!mIsLockToAod) {
                mIsLockToAod = true;
                handleRenderMsg(MSG_PLAY_HOME_TO_AOD_UNLOCKED, "KEYGUARD_AOD_STATE_MASK_ANIM_START", false);
            }
            return;
        }
        app.animation2.ScreenState lockHome = app.animation2.ScreenState.LOCK_HOME;
        switch (aodState) {
            case 1:
                mIsLockToAod = true;
                // When FtBuild.isOverSeas() is true, the AOD reset runs only if a Settings.Secure
                // integer is non-zero; a read failure counts as 0, and mIsLockToAod stays true
                // either way.
                if (FtBuild.isOverSeas()) {
                    Context context = mContext.context;
                    int launcherAodState;
                    try {
                        launcherAodState = Settings.Secure.getInt(context.getContentResolver(), "vivo_support_launcher_aod", 0);
                    } catch (Exception e) {
                        WallpaperUtils.logLvSdkInfo("PririTraRenderCtrl", "[syncState]:  " + e.getMessage());
                        launcherAodState = 0;
                    }
                    if (launcherAodState == 0) {
                        break;
                    }
                }
                handler.removeMessages(MSG_KEYGUARD_PRESENT);
                handler.removeMessages(105);
                handleRenderMsg(MSG_SEEK_TO_AOD_REVERSE_RESET, "KEYGUARD_AOD_STATE_AOD", false);
                return;
            case 2:
                handler.removeMessages(MSG_KEYGUARD_PRESENT);
                handler.removeMessages(105);
                mIsLockToAod = false;
                // Returning from AOD while unlocked goes home. Otherwise, after a home-side
                // animation (AOD_HOME or LOCK_HOME) it seeks to lock instead of playing from AOD.
                if (!mIsKeyguardLocked && mIsUnlock) {
                    handleRenderMsg(MSG_PLAY_AOD_TO_HOME, "KEYGUARD_AOD_STATE_LOCK", false);
                    return;
                }
                mIsUnlock = false;
                if (lastAnimationType != app.animation2.ScreenState.AOD_HOME && lastAnimationType != lockHome) {
                    handleRenderMsg(MSG_PLAY_AOD_TO_LOCK, "KEYGUARD_AOD_STATE_LOCK", false);
                    return;
                }
                handleRenderMsg(MSG_SEEK_TO_LOCK, "KEYGUARD_AOD_STATE_LOCK", false);
                return;
            case 3:
                handler.removeMessages(MSG_KEYGUARD_PRESENT);
                handler.removeMessages(105);
                // Goes from home to AOD only if the device was not already heading to AOD and the
                // last animation was LOCK_HOME; otherwise it goes from lock to AOD.
                if (!mIsLockToAod && lastAnimationType == lockHome) {
                    handleRenderMsg(MSG_PLAY_HOME_TO_AOD, "KEYGUARD_AOD_STATE_LOCK_GO_AOD", false);
                } else {
                    handleRenderMsg(MSG_PLAY_LOCK_TO_AOD, "KEYGUARD_AOD_STATE_LOCK_GO_AOD", false);
                }
                mIsLockToAod = true;
                return;
            case 4:
                handler.removeMessages(MSG_KEYGUARD_PRESENT);
                handler.removeMessages(105);
                // States 4 and 7 leave AOD only if lock-to-AOD or screen-off was in effect, and
                // then go to lock or home according to the current keyguard lock.
                if (!mIsLockToAod && !mIsScreenOff) {
                    break;
                }
                mIsLockToAod = false;
                if (WallpaperUtils.isKeyguardLocked()) {
                    mIsUnlock = false;
                    handleRenderMsg(MSG_PLAY_AOD_TO_LOCK, "KEYGUARD_AOD_STATE_LOCK", false);
                    return;
                }
                handleRenderMsg(MSG_PLAY_AOD_TO_HOME, "KEYGUARD_AOD_STATE_LOCK", false);
                return;
            case 5:
                handler.removeMessages(MSG_KEYGUARD_PRESENT);
                resetState();
                resumeRendering();
                // Rendering is resumed first; message 105 then follows after 250 ms while visible,
                // or immediately otherwise.
                if (this.mIsVisible) {
                    handler.sendEmptyMessageDelayed(105, 250L);
                    return;
                }
                handler.sendEmptyMessage(105);
                return;
            case 6:
                handler.removeMessages(105);
                handler.removeMessages(MSG_KEYGUARD_PRESENT);
                mIsLockToAod = true;
                handleRenderMsg(MSG_PLAY_HOME_TO_AOD_LOCKED, "KEYGUARD_AOD_STATE_HOME_LOCK_AOD", false);
                return;
            case 7:
                handler.removeMessages(105);
                handler.removeMessages(MSG_KEYGUARD_PRESENT);
                if (!mIsLockToAod && !mIsScreenOff) {
                    break;
                }
                mIsLockToAod = false;
                if (WallpaperUtils.isKeyguardLocked()) {
                    mIsUnlock = false;
                    handleRenderMsg(MSG_PLAY_AOD_TO_LOCK, "KEYGUARD_AOD_STATE_HOME_LOCK_AOD_BACK", false);
                    return;
                }
                handleRenderMsg(MSG_PLAY_AOD_TO_HOME, "KEYGUARD_AOD_STATE_HOME_LOCK_AOD_BACK", false);
                return;
            default:
                break;
        }
    }

    /**
     * The animation set is started before its track is added, and a null spring spec returns after
     * logging, leaving nothing queued. Callers must make sure pririTraRenderCtrl is non-null.
     */
    public final void startAnimation(app.animation2.ScreenState state) {
        AnimationSet animationSet = new AnimationSet();
        animationSet.counter = 0;
        animationSet.state = state;
        animationSet.start();
        AnimationSpec spec = pririTraRenderCtrl.createAsideSpring(mSceneGraph);
        if (spec == null) {
            com.bumptech.glide.e_2.logError(TAG, "animationInterpolator is null");
            return;
        }
        animationSet.addTrack(spec);
        queueEvent(new DispatchRunnable(10, this, animationSet));
        resumeRendering();
    }

    /**
     * Text animates only while locked with the lock wallpaper applied: type 1 needs the screen on,
     * type 2 needs keyguard state 0, 1, 2, 4 or 7, and type 3 always qualifies. For example, type
     * 2 with state 3 gives false, and any unlocked case gives false.
     */
    public final boolean isNeedDoTextAnimation() {
        com.bumptech.glide.e_2.logInfo(TAG, "isNeedDoTextAnimation  mIsUnlock" + mIsUnlock + "mIsScreenOff=" + mIsScreenOff + ",mKeyguardToAodState=" + mKeyguardToAodState);
        if (mSceneGraph == null) {
            return false;
        }
        if (!mIsUnlock) {
            if (!checkApplyInCurLock()) {
                com.bumptech.glide.e_2.logInfo(TAG, "isNeedDoTextAnimation checkApplyInCurLock false");
                return false;
            }
            if (mKeyguardToAodType == 1) {
                return !mIsScreenOff;
            } else if (mKeyguardToAodType == 2) {
                return mKeyguardToAodState == 1 || mKeyguardToAodState == 2
                        || mKeyguardToAodState == 4 || mKeyguardToAodState == 0 || mKeyguardToAodState == 7;
            } else if (mKeyguardToAodType == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * On fold devices, nodes are repositioned per pririTraType: type 3 moves every decoration
     * child, other types except 5 move and scale the single decoration node, and the secondary
     * screen restores the nodes' initial values. The background, foreground and text nodes are
     * then sized for the current design width on every device.
     */
    public final void updatePririTraScene(boolean isSecondary) {
        if (mSceneGraph == null) {
            return;
        }
        if (mIsFoldDevice) {
            int pririTraType = mPririTraConfigure.pririTraType;
            if (pririTraType == 3) {
                SceneNode blurNode = mSceneGraph.findByPath("pririTraBlur/decoration");
                ArrayList<SceneNode> sceneNodes = blurNode.children;
                NodeTransform textProperties = mSceneGraph.loader;
                float[] posX = textProperties.matrix;
                float[] posY = textProperties.tint;
                com.bumptech.glide.e_2.logDebug(TAG, "doMultiTextImageFoldEvent" + " sceneNodes:" + sceneNodes.size() + " posX:" + Arrays.toString(posX) + ", posY:" + Arrays.toString(posY) + ", isSecondary:" + isSecondary);
                if (sceneNodes.isEmpty()) {
                    com.bumptech.glide.e_2.logError(TAG, "sceneNode is null!");
                } else {
                    if (!isSecondary) {
                        int index = 0;
                        // Node k reads entries 3k, 3k+1 and 3k+2 as its AOD, lock and home values,
                        // so two nodes use six entries of each array.
                        for (SceneNode node : sceneNodes) {
                            if (index >= posX.length || index >= posY.length) {
                                com.bumptech.glide.e_2.logError(TAG, "posX or posY array is not enough for all scene nodes!");
                                break;
                            }

                            node.stateAod.posX = posX[index];
                            node.stateLock.posX = posX[index + 1];
                            node.stateHome.posX = posX[index + 2];

                            node.stateAod.posY = posY[index];
                            node.stateLock.posY = posY[index + 1];
                            node.stateHome.posY = posY[index + 2];

                            index += 3;
                        }
                    } else {
                        // On the secondary screen every child gets back its initial AOD, lock and
                        // home positions.
                        for (SceneNode node : sceneNodes) {
                            node.stateAod.posX = node.initialPosX;
                            node.stateLock.posX = node.initialLockX;
                            node.stateHome.posX = node.initialHomeX;

                            node.stateAod.posY = node.initialPosY;
                            node.stateLock.posY = node.initialLockY;
                            node.stateHome.posY = node.initialHomeY;
                        }
                    }
                }
            } else if (pririTraType != 5) {
                SceneNode sceneNode = mSceneGraph.findByPath("pririTraBlur/decoration");
                NodeTransform textProperties = mSceneGraph.loader;
                float[] scaleX = textProperties.translation;
                float[] scaleY = textProperties.scale;
                float[] posX = textProperties.matrix;
                float[] posY = textProperties.tint;
                com.bumptech.glide.e_2.logInfo(TAG, "doTextImageFoldEvent" + " scaleX:" + Arrays.toString(scaleX) + ", scaleY:" + Arrays.toString(scaleY)
                        + ", posX:" + Arrays.toString(posX) + ", posY:" + Arrays.toString(posY) + ", isSecondary:" + isSecondary);
                if (sceneNode == null) {
                    com.bumptech.glide.e_2.logError(TAG, "sceneNode is null!");
                } else {
                    NodeProperties mHomeState = sceneNode.stateHome;
                    NodeProperties mLockState = sceneNode.stateLock;
                    NodeProperties sceneState = sceneNode.stateAod;
                    // Each array holds the AOD, lock and home values at indices 0, 1 and 2.
                    if (!isSecondary) {
                        sceneState.scaleX = scaleX[0];
                        mLockState.scaleX = scaleX[1];
                        mHomeState.scaleX = scaleX[2];

                        sceneState.scaleY = scaleY[0];
                        mLockState.scaleY = scaleY[1];
                        mHomeState.scaleY = scaleY[2];

                        sceneState.posX = posX[0];
                        mLockState.posX = posX[1];
                        mHomeState.posX = posX[2];

                        sceneState.posY = posY[0];
                        mLockState.posY = posY[1];
                        mHomeState.posY = posY[2];
                    } else {
                        sceneState.scaleX = sceneNode.initialScaleX;
                        mLockState.scaleX = sceneNode.initialLockScaleX;
                        mHomeState.scaleX = sceneNode.initialHomeScaleX;

                        sceneState.scaleY = sceneNode.initialScaleY;
                        mLockState.scaleY = sceneNode.initialLockScaleY;
                        mHomeState.scaleY = sceneNode.initialHomeScaleY;

                        sceneState.posX = sceneNode.initialPosX;
                        mLockState.posX = sceneNode.initialLockX;
                        mHomeState.posX = sceneNode.initialHomeX;

                        sceneState.posY = sceneNode.initialPosY;
                        mLockState.posY = sceneNode.initialLockY;
                        mHomeState.posY = sceneNode.initialHomeY;
                    }
                }
            }
        }

        float width = getDesignWidth();
        // Scales the surface height to the design width to keep the aspect ratio; for example, a
        // 1080x2400 surface with design width 1916 gives 2400*1916/1080, about 4257.8.
        float height = mSurfaceHeight * 1.0F * getDesignWidth() / mSurfaceWidth;
        com.bumptech.glide.e_2.logInfo(TAG, "width:" + width + " height:" + height + ",mSurfaceWidth=" + mSurfaceWidth +
                ",mSurfaceHeight=" + mSurfaceHeight + ",isSecondary=" + isSecondary);

        PririTraRenderController renderCtrl = pririTraRenderCtrl;
        TransitionScene sceneGraph = mSceneGraph;
        int keyguardToAodType = mKeyguardToAodType;
        PririTraConfigure configure = renderCtrl.config;
        com.bumptech.glide.e_2.logInfo("initRenderState", "initRenderState gradientColor=" + configure.gradientColor);
        // The background node is updated first because the texture it returns is needed for the
        // text node at the end.
        PririTraRenderController.setHomeBlurEnabled(sceneGraph, configure.isEnableHomeBlur);
        AstcTexture texture = renderCtrl.updateBgNode(sceneGraph, width, height, isSecondary);

        com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl", "updateFgNode isDeepOpened= " + configure.isDeepOpened);
        SceneNode fgNode = sceneGraph.findByPath("pririTraBlur/fg");
        if (fgNode != null) {
            NodeProperties lockState = fgNode.stateLock;
            // The foreground shows only when the deep layer is open; its AOD state is touched only
            // under type 3, while lock and home always follow the flag.
            if (keyguardToAodType == 3) {
                NodeProperties aodState = fgNode.stateAod;
                aodState.alpha = (aodState.isVisible = configure.isDeepOpened) ? 1.0F : 0.0F;
            }
            boolean isDeepOpened = configure.isDeepOpened;
            lockState.isVisible = isDeepOpened;
            NodeProperties homeState = fgNode.stateHome;
            homeState.isVisible = isDeepOpened;
            lockState.alpha = isDeepOpened ? 1.0F : 0.0F;
            homeState.alpha = isDeepOpened ? 1.0F : 0.0F;
            com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl", "updateFgNode mLockState.mIsVisible= " + lockState.isVisible
                    + ",fgNode.mLockState.mAlpha=" + lockState.alpha);
        }
        DumpImgsBean.DumpItem dumpItem = null;
        ImageSource layerPath;
        // The deep layer image and its dump entry are picked for the first or second screen.
        if (isSecondary) {
            layerPath = configure.layerDeepSecondPath;
            DumpImgsBean dumpImgsSecondBean = configure.dumpImgsSecondBean;
            if (dumpImgsSecondBean != null) {
                dumpItem = dumpImgsSecondBean.getDump("layer_deep_lock_second.png");
            }
        } else {
            layerPath = configure.layerDeepPath;
            DumpImgsBean dumpImgsBean = configure.dumpImgsBean;
            if (dumpImgsBean != null) {
                dumpItem = dumpImgsBean.getDump("layer_deep_lock.png");
            }
        }
        com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl", "updateFgNode:layerDeepPath= " + configure.layerDeepPath + ",fgNode=" + fgNode);
        // The foreground is rebuilt only when it is an ImageNode and a layer path exists; its old
        // resources are released before the new texture is attached.
        if (layerPath != null && fgNode != null && fgNode instanceof ImageNode) {
            com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl", "updateFgNode: " + layerPath.path + "width=" + width + ",height" + height);
            fgNode.release();
            AstcTexture fgTexture = new AstcTexture(renderCtrl, renderCtrl.renderer, layerPath);
            ImageNode imageNode = (ImageNode) fgNode;
            imageNode.texture = fgTexture;
            if (dumpItem != null) {
                DumpImgsBean.Coord coord = dumpItem.coord;
                if (coord != null) {
                    // The coord values scale with the design size. For example, width 1080, height
                    // 2400 and coord w=0.5, h=0.25, x=0.1, y=0.2 give a 540x600 image, posX =
                    // 270+108-540 = -162 and posY = 1200-(300+480) = 420.
                    int fgWidth = (int) (coord.w * width);
                    int fgHeight = (int) (coord.h * height);
                    // convert the normalized top-left coordinate into a center-based position
                    int fgPosX = (int) (fgWidth / 2.0F + coord.x * width - width / 2.0F);
                    int fgPosY = (int) (height / 2.0F - (fgHeight / 2.0F + coord.y * height));
                    float posX = fgPosX;
                    // The node and all three of its states get the same position, so the
                    // foreground does not move between AOD, lock and home.
                    fgNode.posX = posX;
                    NodeProperties aodState = fgNode.stateAod;
                    aodState.posX = posX;
                    NodeProperties lockState = fgNode.stateLock;
                    lockState.posX = posX;
                    NodeProperties homeState = fgNode.stateHome;
                    homeState.posX = posX;
                    float posY = fgPosY;
                    fgNode.posY = posY;
                    aodState.posY = posY;
                    lockState.posY = posY;
                    homeState.posY = posY;
                    com.bumptech.glide.e_2.logInfo("PririTraRenderCtrl", "updateBgNode:fgWidth " + fgWidth + "fgHeight=" + fgHeight
                            + ",fgPosX" + fgPosX + ",fgPosY" + fgPosY);
                    imageNode.width = fgWidth;
                    imageNode.height = fgHeight;
                    AstcTexture imageTexture = imageNode.texture;
                    if (imageTexture != null) {
                        imageTexture.setSize(fgWidth, fgHeight);
                    }
                }
            }
        }
        renderCtrl.updateTextNode(sceneGraph, width, height, isSecondary, texture, keyguardToAodType);
    }

    /**
     * When unlocked it seeks home through the message path; when locked it queues a
     * LockStateRunnable that carries the source label.
     */
    public final void refreshPage(final String from) {
        com.bumptech.glide.e_2.logDebug(TAG, "refreshPage");
        if (!WallpaperUtils.isKeyguardLocked()) {
            sendRenderMsg(MSG_SEEK_TO_HOME);
            return;
        }
        queueEvent(new LockStateRunnable(this, from, 0));
    }

    /**
     * Reloads when forced, on the first call, or when AodUtils reports that the AOD type has
     * changed since the last load. The old scene is stopped, released and its caches cleared
     * before the controller builds the new one, which is then laid out for the given screen.
     */
    public void loadScene(boolean force, boolean isSmallScreen) {
        com.bumptech.glide.e_2.logInfo(TAG, "loadScene" + " mKeyguardToAodType" + mKeyguardToAodType + ",mLastLoadSceneAodType=" + mLastLoadSceneAodType);
        if (pririTraRenderCtrl == null) {
            return;
        }
        if (force || (mLastLoadSceneAodType == -1) || AodUtils.isAodStateChanged(mLastLoadSceneAodType, mKeyguardToAodType)) {
            boolean isFullAod = AodUtils.isFullAodType(mKeyguardToAodType);
            mLastLoadSceneAodType = mKeyguardToAodType;
            if (mSceneGraph != null) {
                mSceneGraph.stop();
                mSceneGraph.release();
                pririTraRenderCtrl.context.clearCaches();
            }

            mSceneGraph = pririTraRenderCtrl.loadScene(isFullAod);
            updatePririTraScene(isSmallScreen);
            // Each load creates a new scene object, so the animation callback has to be attached
            // again every time.
            mSceneGraph.animator.listener = new PririTraAnimationCallback(this);
        }
    }

}
