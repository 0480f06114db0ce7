/*
 * Runs a live wallpaper engine that maps an angle onto frames of a video. onCreate picks the video
 * and frame count for its display, builds a VideoKFramePlayer and a SpringAnimation whose value is
 * an angle offset in the 0..155 range above minAngle, and starts a main-looper Handler.
 * Display-state changes, visibility changes, surface callbacks and onCommand actions mostly remove
 * and send numbered Handler messages, which the MessageDispatcher given to that handler processes
 * on the main thread. Seeks go through postSeek, and restartMediaCodec releases and rebuilds the
 * decoder under the GalmeLix class lock before seeking to the last frame. Counters and the
 * currentEngine field on the shared GalmeLix object track created, live and destroyed engines.
 */
package app.galmelix;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.exifinterface.media.a_2;

import app.anim2.BackgroundTask;
import app.delegate.TaggedDelegate;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.wallpaper.GalmeLix;
import com.vivo.livewallpaper.box.wallpaper.galmelix.bean.AnimConfigBean;

import app.handler.MessageDispatcher;
import app.handler.TaskRunnable;
import com.google.gson.Gson;
import pelviMex.WallpaperHolder;
import app.evtato.BoxResourceManager;
import app.task.DispatchRunnable;
import app.config2.SourceConfig;
import app.config2.ThemeDataManager;
import log.LogFormatter;
import app.video.VideoKFramePlayer;
import app.wallpaper.WallpaperTaskManager;

import java.lang.reflect.Method;
import java.util.ArrayDeque;

/**
 * Also listens to DisplayManager for state changes of its own display; the listener is registered
 * in onCreate and removed in onDestroy.
 */
public final class FlipEngine extends WallpaperService.Engine implements DisplayManager.DisplayListener {

    public WallpaperHolder flipRenderer;

    public SensorListener updateTask;

    public DisplayManager displayManager;

    public float previousAngle;

    public long lastUpdateTime;

    public String logTag = "ForFlipEngine";

    public VideoKFramePlayer player;
    // 当前是否是副屏 mCurrentScreenSecondary
    public boolean secondaryScreen;

    public SourceIdBean sourceIdBean;
    public String videoPath;

    /**
     * Number of video frames spread over the angle range; onCreate sets it from anim_config.json
     * or from a per-display default.
     */
    public int frameCount;

    /**
     * Angle measured from minAngle, so 0 maps to minAngle and 155 (maxAngle - minAngle) maps to
     * maxAngle; the spring's value uses this same range.
     */
    public float curAngleSensorValue;

    /**
     * Degrees of angle per video frame; onCreate recomputes it as 155 / frameCount.
     */
    public float angleStep = 0.01f;

    public SpringAnimation springAnimation;

    public final float dampingRatio = 1.0f;

    public final float springStiffness = 300;

    /**
     * Frame the animation is heading for; frameCount + 1 means one past the last frame.
     */
    public int targetFrameIndex;

    public boolean initialized;

    /**
     * clampAngle keeps angles within minAngle and maxAngle, and the frames divide their 155-degree
     * span.
     */
    public final float minAngle = 15;

    public final float maxAngle = 170;

    public float lastAngle = 0f;

    public boolean mIsFingerPress = false;

    public boolean mOrieLandscape = false;

    public float startVelocity = (float) 0;

    /**
     * Multiplies the per-frame angle step and the frame rate to give the spring's start velocity;
     * anim_config.json can override it.
     */
    public float startVecMul = 2.4f;

    public final ArrayDeque<Object> messageQueue = new ArrayDeque<>();

    public Handler handler;

    public long startTime = 0;
    public boolean screenOn = true;

    public boolean ready = true;
    public boolean prepared = false;

    /**
     * Passed to every setDataSource call, so the same listener is kept across a codec restart.
     */
    public final TaggedDelegate frameListener = new TaggedDelegate(25, this);

    /**
     * Stays -1 until a frame has been output; needSeek compares it with targetFrameTime.
     */
    public long outFrameTime = -1;

    public boolean playingAnim;

    /**
     * Last delay handed to postSeek.
     */
    public int seekDelay = 50;

    /**
     * Set in onCreate for a non-default display that starts hidden; the first screen-on clears it
     * and sets firstFrameDrawn.
     */
    public boolean invisibleWithFirstFrame = false;
    public boolean firstFrameDrawn = false;

    public final DispatchRunnable seekRunnable = new DispatchRunnable(26, this);
    public long targetFrameTime = -1;

    public float screenOnStiffness = 2.0f;

    public float screenOnDamping = 1.0f;
    /**
     * Last Display state seen, or -1 when unknown, in which case the next STATE_ON or STATE_OFF
     * counts as a change.
     */
    public int mCurrentDisplayStatus = -1;
    public long mLastEventTime = 0;
    public final int sceneType;
    public final boolean keepAlive;
    public final GalmeLix galmeLix;

    /**
     * Must be built as an inner engine of the given GalmeLix service. Each construction raises its
     * total and live engine counts; onDestroy lowers only the live count.
     */
    public FlipEngine(GalmeLix galmeLix, int sceneType, boolean keepAlive) {
        galmeLix.super();
        this.galmeLix = galmeLix;
        new ArrayDeque<>();
        e_2.logDebug(logTag, "FlipEngine:" + describeState());
        galmeLix.totalCreateCount++;
        galmeLix.liveEngineCount++;
        // Disable the system's default wallpaper animation through the hidden engine method
        e_2.logDebug("WallpaperReflectUtils", "setDefaultAnimationEnable enable=false");
        // The method lookup and the call can each fail; either failure is only logged, and
        // construction continues.
        try {
            Method method = WallpaperService.Engine.class.getDeclaredMethod("setDefaultAnimationUnEnable", boolean.class);
            try {
                method.setAccessible(true);
                method.invoke(this, Boolean.FALSE);
            } catch (Exception e) {
                e_2.logErrorWithThrowable("ReflectUtils", "invokeMethod: e=", e);
            }
        } catch (Exception e) {
            e_2.logErrorWithThrowable("WallpaperReflectUtils", "setDefaultAnimationEnable -> ", e);
        }
        this.sceneType = sceneType;
        this.keepAlive = keepAlive;
    }

    /**
     * Rebuilds the decoder and jumps to the last frame. All pending handler callbacks and messages
     * are dropped first, so no queued seek touches a codec that is being released.
     */
    public static void restartMediaCodec(FlipEngine engine) {
        e_2.logDebug(engine.galmeLix.tag, "doRestartMediaCodec");
        e_2.logDebug(engine.logTag, "onCancelAnimation");
        if (engine.handler != null) {
            engine.handler.removeCallbacksAndMessages(null);
        }
        // Spring cancel and codec release share the GalmeLix class lock.
        synchronized (GalmeLix.class) {
            if (engine.springAnimation != null) {
                engine.springAnimation.cancel();
                if (engine.player != null) {
                    engine.player.stopSeekSpringAnimation();
                }
            }
            if (engine.player != null) {
                engine.player.stopSeekAndRender();
                engine.player.releaseCodec();
            }
        }
        if (engine.player != null) {
            engine.player.setDataSource("GalmeLix", engine.sourceIdBean, engine.videoPath, engine.frameListener);
            // The start velocity is recomputed from the frameRate reported by the new data source.
            engine.startVelocity = engine.angleStep * engine.player.frameRate * engine.startVecMul;
        }
        // The target moves to frameCount only after a successful prepare; the delay of 10 is
        // stored as seekDelay before seekRunnable is queued.
        if (engine.prepareMedia()) {
            engine.targetFrameTime = engine.player.indexToTimeUs(engine.frameCount);
            engine.targetFrameIndex = engine.frameCount;
            engine.postSeek(10);
        }
    }

    /**
     * Lowers stiffness the further the target lags behind the last frame, using integer division.
     * With frameCount 501 and targetFrameIndex 451, step is 10 - 50/10 = 5, giving stiffness 25
     * (15 when resId is 3). A lag of 100 frames or more gives a step of 0 or less, and Math.max
     * keeps the applied stiffness at least 1.
     */
    public static void updateStiffness(FlipEngine engine) {
        int step = 10 - (engine.frameCount - engine.targetFrameIndex) / 10;
        int stiffness;
        if (engine.sourceIdBean != null && engine.sourceIdBean.resId == 3) {
            stiffness = step * 3;
        } else {
            stiffness = step * 5;
        }
        LogFormatter.logIntValue(stiffness, "updateStiffness setStiffness : ", engine.logTag);
        try {
            DynamicAnimation dynamicAnimation = engine.springAnimation;
            // Only a running spring is changed, and only when the stiffness differs; re-animating
            // to 155 keeps the same end point with the new stiffness.
            if (dynamicAnimation != null && dynamicAnimation.isRunning() && engine.springAnimation.getSpring().getStiffness() != stiffness) {
                engine.springAnimation.getSpring().setStiffness(Math.max(stiffness, 1));
                engine.springAnimation.animateToFinalPosition(engine.maxAngle - engine.minAngle);
            }
        } catch (Exception e) {
            e_2.logErrorWithThrowable(engine.logTag, "updateStiffness error -> ", e);
        }
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        int displayIdFromContext = getDisplayId();
        if (isPreview()) {
            this.logTag = "GalmeLixEngine_Pre";
            galmeLix.previewCreateCount++;
        } else {
            // Desktop engines register the boost that onDestroy unregisters; preview engines do
            // neither.
            this.logTag = LogFormatter.buildPrefixedName(displayIdFromContext, "GalmeLixEngine_Dsk_");
            galmeLix.desktopCreateCount++;
            f_2.registerVBoost();
        }
        e_2.logInfo(this.logTag, "onCreate isPreview : " + isPreview());
        // A true result takes the background-task path below instead of writing blur and
        // lock-screen bitmaps.
        boolean isUseFirstFrame = ThemeDataManager.getInstance().checkApplySettings("GalmeLix", isPreview(), displayIdFromContext, -1, this.sceneType, this.keepAlive);
        SourceConfig themeData = ThemeDataManager.getInstance().getCurrentWallpaperInfo2("GalmeLix", isPreview(), displayIdFromContext, -1, this.sceneType, this.keepAlive);
        if (themeData != null) {
            this.sourceIdBean = themeData.sourceId;
            e_2.logInfo(this.logTag, "onCreate applyScene : " + themeData.state + ", mIsScreenOn=" + this.screenOn);
            // Only a non-preview engine on a non-default display that is in state 1 or not yet
            // visible starts with the default resource and the invisibleWithFirstFrame flag.
            if (!isPreview() && (displayIdFromContext != Display.DEFAULT_DISPLAY && (themeData.state == 1 || !isVisible()))) {
                this.invisibleWithFirstFrame = true;
                ThemeDataManager.getInstance().applyDefaultResource("GalmeLix", isPreview(), displayIdFromContext, this.sourceIdBean);
            }
        }
        e_2.logDebug(this.logTag, "[onCreate] mSourceIdBean->" + this.sourceIdBean + ", applySettingsHasValue =" + isUseFirstFrame);
        // playingAnim stays false without a surface frame, which later sets targetFrameIndex past
        // the last frame.
        if (surfaceHolder != null && surfaceHolder.getSurfaceFrame() != null) {
            this.secondaryScreen = !isMainDisplay();
            this.playingAnim = true;
            LogFormatter.appendBooleanValue(new StringBuilder("onCreate: mCurrentScreenSecondary = ").append(this.secondaryScreen).append(", mIsPlayAnim = "), this.playingAnim, this.logTag);
        }
        if (!isPreview()) {
            if (!isUseFirstFrame) {
                if (!this.secondaryScreen) {
                    WallpaperTaskManager.getInstance().submitBlurTask(this.sourceIdBean, "GalmeLix", "icon.jpg");
                    WallpaperTaskManager.getInstance().writeLockScreenBitmap("GalmeLix", this.sourceIdBean, true, "icon.jpg");
                } else {
                    WallpaperTaskManager.getInstance().writeFlipAuxiliaryBlurBitmap(this.sourceIdBean, "GalmeLix");
                }
            } else {
                WallpaperTaskManager taskManager = WallpaperTaskManager.getInstance();
                BackgroundTask task = new BackgroundTask(1);
                taskManager.cancel(task);
                taskManager.post(task);
            }
        }
        updateTask = new SensorListener(this, 0);
        flipRenderer = new WallpaperHolder(galmeLix.context);
        if (!isPreview()) {
            // Only desktop engines claim currentEngine and read the starting display state;
            // preview engines keep mCurrentDisplayStatus at -1.
            galmeLix.currentEngine = this;
            Display dynamicThemeVideoDisplay = getDisplayContext().getDisplay();
            if (dynamicThemeVideoDisplay != null) {
                mCurrentDisplayStatus = dynamicThemeVideoDisplay.getState();
            } else {
                mCurrentDisplayStatus = -1;
            }
        }
        displayManager = (DisplayManager) galmeLix.getSystemService("display");
        AnimConfigBean configBean = null;
        if (displayManager != null) {
            // With a null Handler, DisplayManager delivers callbacks on the looper of the calling
            // thread.
            displayManager.registerDisplayListener(this, null);
        }
        try {
            if (sourceIdBean != null) {
                String text = BoxResourceManager.getInstance().readText(sourceIdBean.resId, "GalmeLix", "anim_config.json");
                // A missing file or bad JSON leaves configBean null, which selects the defaults
                // below; Gson also returns null for null text.
                configBean = new Gson().fromJson(text, AnimConfigBean.class);
            }
        } catch (Exception e) {
            e_2.logErrorWithThrowable(this.logTag, "[initResourceParam] error->", e);
        }
        e_2.logDebug(this.logTag, "[initResourceParam] configBean->" + configBean);
        // By default the main display plays video.mp4 with 501 frames, and any other display plays
        // video_flip.mp4 with 258 frames.
        if (isMainDisplay()) {
            videoPath = "content/video.mp4";
            if (configBean != null) {
                frameCount = configBean.videoFrameCount;
            } else {
                frameCount = 501;
            }
        } else {
            videoPath = "content/video_flip.mp4";
            if (configBean != null) {
                frameCount = configBean.videoFrameCountFlip;
            } else {
                frameCount = 258;
            }
        }
        if (configBean != null) {
            screenOnStiffness = configBean.screenOnStiffness;
            screenOnDamping = configBean.screenOnDamping;
            startVecMul = configBean.startVecMul;
        }
        // For 501 frames this gives 155 / 501, about 0.309 degrees per frame; for 258 frames it
        // gives about 0.601. A configured frame count of 0 gives an infinite step.
        angleStep = (maxAngle - minAngle) / (float) frameCount;
        this.player = new VideoKFramePlayer(galmeLix.context, true);
        this.player.setDataSource("GalmeLix", this.sourceIdBean, videoPath, frameListener);
        if (!isPreview()) {
            player.useTorviRia = true;
        }
        // prepareMedia later reads mOrieLandscape to choose the rotation.
        if (galmeLix.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            e_2.logDebug(this.logTag, "onCreate orientation == ORIENTATION_LANDSCAPE");
            mOrieLandscape = true;
        }
        // Example: a step of 0.309, a frameRate of 30 and a multiplier of 2.4 give about 22.3.
        startVelocity = angleStep * player.frameRate * startVecMul;
        // All numbered messages sent by the callbacks below are handled on the main thread by this
        // dispatcher.
        handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(11, this));
        // A preview starts at frame 0 and angle 0; a desktop engine starts at the last frame and
        // the top of the range, 155.
        if (!playingAnim) {
            targetFrameIndex = frameCount + 1;
        } else {
            if (isPreview()) {
                targetFrameIndex = 0;
                curAngleSensorValue = 0.f;
            } else {
                targetFrameIndex = frameCount;
                curAngleSensorValue = maxAngle - minAngle;
            }
            a_2.appendFloatAndLogInfo(new StringBuilder("onCreate mCurAngleSensorValue = "), this.curAngleSensorValue, this.logTag);
        }
        springAnimation = new SpringAnimation(new FloatValueHolder());

        SpringForce springForce = new SpringForce();
        // A damping ratio of 1 is critical damping, so the spring settles without overshoot.
        springForce.setDampingRatio(dampingRatio);
        springForce.setStiffness(springStiffness);
        // The final position equals the start value, so the spring is at rest until it is
        // retargeted.
        springForce.setFinalPosition(curAngleSensorValue);
        springAnimation.setSpring(springForce);
        if (angleStep > 0) {
            // The spring uses this threshold, one frame's worth of angle, to decide when it has
            // settled.
            springAnimation.setMinimumVisibleChange(angleStep);
        }
        springAnimation.addUpdateListener(new SpringUpdateListener(this));
        springAnimation.addEndListener(new SpringEndListener(this));

        a_2.appendFloatAndLogDebug(new StringBuilder("initSpringAnimation : start angle = "), curAngleSensorValue, this.logTag);
        // The start velocity and value are set here, but the spring is not started.
        springAnimation.setStartVelocity(startVelocity).setStartValue(curAngleSensorValue);

        lastAngle = curAngleSensorValue;
        initialized = true;
    }

    /**
     * Removing the callback before posting leaves at most one seekRunnable from this method
     * queued; with a null handler only the delay is recorded.
     */
    public final void postSeek(int delay) {
        e_2.logDebug(this.logTag, "[seekVideoToCurrent] post frame");
        seekDelay = delay;
        if (handler != null) {
            handler.removeCallbacks(seekRunnable);
            handler.post(seekRunnable);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (isPreview()) {
            galmeLix.previewDestroyCount++;
        } else {
            galmeLix.desktopDestroyCount++;
            f_2.unregisterVBoost();
        }
        // Only the live count falls; the create and destroy counters keep their totals for
        // describeState.
        galmeLix.liveEngineCount--;
        e_2.logDebug(this.logTag, "onDestroy:" + describeState());
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(this);
        }
        try {
            if (!isPreview()) {
                galmeLix.currentEngine = null;
            }
        } catch (Exception e) {
            e_2.logErrorWithThrowable(this.logTag, "[onDestroy] error->", e);
        }
        // Final cleanup runs later on the main looper, after this callback has returned.
        handler.post(new TaskRunnable(16, this));
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        int status;
        e_2.logDebug(this.logTag, "on display change");
        // Reacts only to its own display, only to STATE_ON and STATE_OFF, and only when the state
        // differs from the last one seen; other states such as doze are ignored.
        if (displayId == getDisplayId()) {
            Display display = displayManager.getDisplay(displayId);
            if (display != null) {
                status = display.getState();
                LogFormatter.appendIntegerValue(new StringBuilder("onDisplayChanged status: ").append(display.getState()).append("mLastScreenMode = "), mCurrentDisplayStatus, this.logTag);
                if (status == Display.STATE_ON || status == Display.STATE_OFF) {
                    if (status != mCurrentDisplayStatus) {
                        mCurrentDisplayStatus = status;
                        // Preview and secondary-screen engines are skipped here; the secondary
                        // screen follows the wakingup and goingtosleep commands in onCommand.
                        if (!isPreview() && !this.secondaryScreen) {
                            handler.removeMessages(7);
                            handler.removeMessages(10);
                            // Message 11 survives a screen-on only while a fingerprint press is
                            // active.
                            if (status == Display.STATE_OFF || !mIsFingerPress) {
                                handler.removeMessages(11);
                            }
                            if (status == Display.STATE_ON) {
                                StringBuilder sb = new StringBuilder("onDisplayChanged: SCREEN_ON, displayId=");
                                sb.append(displayId).append(", object=").append(this).append(", mCurrentScreenSecondary=").append(this.secondaryScreen).append(", mIsFingerPress=");
                                LogFormatter.appendBooleanValue(sb, mIsFingerPress, this.logTag);
                                this.screenOn = true;
                                handler.removeMessages(7);
                                LogFormatter.appendBooleanValue(new StringBuilder("onDisplayChanged: SCREEN_ON, mInvisibleWithFistFrame="), this.invisibleWithFirstFrame, this.logTag);
                                if (this.invisibleWithFirstFrame) {
                                    invisibleWithFirstFrame = false;
                                    firstFrameDrawn = true;
                                }
                                // A fingerprint press has already sent message 4 from onCommand,
                                // so it is not sent again.
                                if (mIsFingerPress) {
                                    return;
                                }
                                handler.removeMessages(2);
                                handler.sendEmptyMessage(4);
                            } else {
                                StringBuilder sb2 = new StringBuilder("onDisplayChanged: SCREEN_OFF, displayId=");
                                sb2.append(displayId).append(", object=").append(this).append(", mCurrentScreenSecondary=");
                                LogFormatter.appendBooleanValue(sb2, this.secondaryScreen, this.logTag);
                                this.screenOn = false;
                                // Messages 2 and 4 cancel each other out, so only the latest
                                // screen state is acted on.
                                handler.removeMessages(4);
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        a_2.appendFloatAndLogDebug(a_2.buildWithIntPair(width, height, "onSurfaceChanged : width =", "height = ", "mCurAngleSensorValue = "), curAngleSensorValue, this.logTag);
        if (player != null) {
            player.setSurface(surfaceHolder);
        }
        boolean isSecondaryScreen = !isMainDisplay();
        e_2.logDebug(this.logTag, "mCurrentScreenSecondary=" + this.secondaryScreen + ", isSecondaryScreen=" + isSecondaryScreen);
        // Message 3 is sent only when the main-or-secondary result changes.
        if (isSecondaryScreen != this.secondaryScreen) {
            this.secondaryScreen = isSecondaryScreen;
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
        if (player != null) {
            player.setSurface(surfaceHolder);
        }
        if (handler != null) {
            // Message 5 can be sent only once onCreate has created the handler.
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
        e_2.logInfo(this.logTag, "onSurfaceDestroyed");
    }

    @Override
    public final void onSurfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
        super.onSurfaceRedrawNeeded(surfaceHolder);
        e_2.logInfo(this.logTag, "onSurfaceRedrawNeeded");
        player.setSurface(surfaceHolder);
    }

    @Override
    public final void onVisibilityChanged(boolean isVisibility) {
        super.onVisibilityChanged(isVisibility);
        e_2.logInfo(this.logTag, "onVisibilityChanged : visible = " + isVisibility + ", this=" + this + "mCurrentScreenSecondary = " + this.secondaryScreen + "mTargetFrameTime = " + targetFrameTime + "mOutFrameTime = " + outFrameTime + "mInvisibleWithFistFrame:" + this.invisibleWithFirstFrame);
        SurfaceHolder surfaceHolder = getSurfaceHolder();
        if (surfaceHolder != null) {
            e_2.logInfo(this.logTag, "surface frame width = " + surfaceHolder.getSurfaceFrame().width() + "height = " + surfaceHolder.getSurfaceFrame().height());
        }
        // Preview engines and engines without a handler only log.
        if (!isPreview() && handler != null) {
            // The main screen, or an engine still waiting for its first frame, reacts at once.
            if (!this.secondaryScreen || this.invisibleWithFirstFrame) {
                if (isVisibility) {
                    handler.sendEmptyMessage(6);
                    return;
                } else {
                    handler.sendEmptyMessage(7);
                    return;
                }
            }
            // On the secondary screen a hide is delayed by 100 ms and cancelled if the engine
            // becomes visible again within that time, so a brief hide and show produces only
            // message 6.
            if (isVisibility) {
                handler.removeMessages(7);
                handler.sendEmptyMessage(6);
                return;
            }
            handler.removeMessages(6);
            handler.sendEmptyMessageDelayed(7, 100);
            return;
        }
        e_2.logDebug(this.logTag, "isPreview() || mHandler == null");
    }

    @Override
    public final Bundle onCommand(String action, int x, int y, int z, Bundle bundle, boolean resultRequested) {
        e_2.logDebug(this.logTag, "onCommand action: " + action);
        if ("offFingerprintUnlock".equals(action)) {
            // Case 1 acts only on the main screen while it is off and no press is active. It
            // clears pending screen-off and hide work and sends message 4 before the display
            // reports STATE_ON.
            if (x == 1) {
                LogFormatter.appendBooleanValue(new StringBuilder("fingerPress success, mIsScreenOn="), this.screenOn, this.logTag);
                if (!this.secondaryScreen && !this.screenOn && !mIsFingerPress) {
                    mIsFingerPress = true;
                    handler.removeMessages(11);
                    handler.removeMessages(2);
                    handler.removeMessages(7);
                    handler.removeMessages(10);
                    handler.sendEmptyMessage(4);
                }
            } else if (x == 2) {
                e_2.logDebug(this.logTag, "start fingerPress.");
            }
            LogFormatter.logSituation(x, "situation x: ", this.logTag);
        } else if ("KeyguardWallpaperAnimStart".equals(action)) {
            if (bundle != null) {
                int screen = bundle.getInt("screen", 0);
                int displayIdFromContext = getDisplayId();
                Display realDisplay = getDisplayContext().getDisplay();

                int screenState;
                if (realDisplay != null) {
                    screenState = realDisplay.getState();
                } else {
                    screenState = -1;
                }
                e_2.logDebug(this.logTag, "KeyguardWallpaperAnimStart -> screen=" + screen + ", displayId=" + displayIdFromContext + ", isVisible=" + isVisible() + ",curDisplayState=" + screenState);
                // State 2 is Display.STATE_ON. The bundle's screen value, which defaults to 0,
                // must match this engine's display id.
                if (screen == displayIdFromContext && screenState == 2) {
                    e_2.logDebug(this.logTag, "start Wallpaper anim.");
                    handler.sendEmptyMessage(4);
                }
            }
        } else if (("android.wallpaper.wakingup".equals(action) || "android.wallpaper.goingtosleep".equals(action)) && !isPreview() && this.secondaryScreen) {
            handler.removeMessages(7);
            handler.removeMessages(10);
            handler.removeMessages(11);
            if ("android.wallpaper.wakingup".equals(action)) {
                LogFormatter.appendBooleanValue(new StringBuilder("onCommand: SCREEN_ON "), this.screenOn, this.logTag);
                this.screenOn = true;
                handler.removeMessages(7);
                handler.removeMessages(2);
                LogFormatter.appendBooleanValue(new StringBuilder("onCommand: SCREEN_ON, mInvisibleWithFistFrame="), this.invisibleWithFirstFrame, this.logTag);
                if (this.invisibleWithFirstFrame) {
                    invisibleWithFirstFrame = false;
                    firstFrameDrawn = true;
                }
                handler.sendEmptyMessage(4);
            } else {
                LogFormatter.appendBooleanValue(new StringBuilder("onCommand: SCREEN_OFF "), this.screenOn, this.logTag);
                this.screenOn = false;
                // When the screen-off reminder setting is on for this display, delay the screen-off handling
                Context context = this.galmeLix.context;
                // This branch requires secondaryScreen, so the id is 1 and the prefixed key is
                // read; a missing setting counts as 0.
                int aodDisplayId = this.secondaryScreen ? 1 : 0;
                e_2.logDebug("AodUtils", "getNightPearlSwitch displayId = " + aodDisplayId);
                if (Settings.System.getInt(context.getContentResolver(),
                        aodDisplayId == 0 ? "screen_off_remind" : LogFormatter.buildPrefixedName(aodDisplayId, "screen_off_remind_"), 0) == 1) {
                    // A value of 1 delays message 2 by 400 ms; any other value sends it at once.
                    handler.sendEmptyMessageDelayed(2, 400);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }
        // Every command also goes to the base engine, and its result is returned.
        return super.onCommand(action, x, y, z, bundle, resultRequested);
    }

    /**
     * Builds a one-line snapshot of the shared counters for logs; erc is always 0.
     */
    public final String describeState() {
        String self = String.valueOf(this);
        GalmeLix drawer = this.galmeLix;
        int totalCreated = drawer.totalCreateCount;
        int live = drawer.liveEngineCount;
        int previewCreated = drawer.previewCreateCount;
        int previewDestroyed = drawer.previewDestroyCount;
        int desktopCreated = drawer.desktopCreateCount;
        int desktopDestroyed = drawer.desktopDestroyCount;
        return " >>> KLC_KS, this=" + self + ", tc=" + totalCreated + ", tl=" + live + ", pc=" + previewCreated + ", pd=" + previewDestroyed + ", dc=" + desktopCreated + ", dd=" + desktopDestroyed + ", erc=" + 0;
    }

    /**
     * Stops decoding only when the spring is idle, so an animation in progress keeps its codec;
     * with a null spring nothing happens.
     */
    public final void releaseMediaCodec() {
        if (springAnimation != null) {
            e_2.logDebug(this.logTag, "[doReleaseMediaCodec]isVisible()=" + isVisible() + ", mTargetFrameIndex=" + targetFrameIndex + ", mSpringAnimation.isRunning()=" + springAnimation.isRunning());
            if (!springAnimation.isRunning()) {
                if (player != null) {
                    player.stopSeekSpringAnimation();
                    handler.removeCallbacks(seekRunnable);
                    // player.stop is reached only when a codec exists.
                    if (player.hasCodec()) {
                        player.stop();
                    }
                }
            }
        }
    }

    public final boolean isMainDisplay() {
        return getDisplayId() == Display.DEFAULT_DISPLAY;
    }

    public final boolean isPrepared() {
        return prepared;
    }

    /**
     * A display context without a display reports 0, the default display, so isMainDisplay is then
     * true. Each call also logs the display's real size.
     */
    public final int getDisplayId() {
        Display display = getDisplayContext().getDisplay();
        if (display == null) {
            return 0;
        }
        int displayId = display.getDisplayId();
        Point point = new Point();
        display.getRealSize(point);
        LogFormatter.logBuilderInt(a_2.buildWithInt(displayId, "[getDisplayIdFromContext] displayId->", ", width->").append(point.x).append(", height->"), point.y, this.logTag);

        return displayId;
    }

    /**
     * Example: 10 becomes 15, 200 becomes 170, and 90 stays 90; NaN fails both tests and is
     * returned unchanged.
     */
    public final float clampAngle(float angle) {
        return angle < this.minAngle ? this.minAngle : angle > this.maxAngle ? this.maxAngle : angle;
    }

    /**
     * True only once a frame has been output (outFrameTime is not -1) and the target is either
     * unset (-1) or equal to that output time.
     */
    public final boolean needSeek() {
        e_2.logDebug(this.logTag, "calculateIfNeedSeek: current out frame time = " + outFrameTime + "want frame time = " + targetFrameTime);
        return outFrameTime != -1 && (targetFrameTime == outFrameTime || targetFrameTime == -1);
    }

    public final boolean isMediaReady() {
        // States 1001 and 1003 count as not ready, and no prepare is attempted.
        if (player == null || player.getState() == 1001 || player.getState() == 1003) {
            return false;
        }
        return prepareMedia();
    }

    /** The screen-on prepare: the same as isMediaReady. */
    public final boolean doScreenOn() {
        return isMediaReady();
    }

    /** True when the device has the hinge-angle sensor (type 66582) that flipRenderer registers. */
    public final boolean canUseSensor() {
        android.hardware.SensorManager sensorManager = (android.hardware.SensorManager) galmeLix.getSystemService("sensor");
        return sensorManager != null && sensorManager.getDefaultSensor(66582, false) != null;
    }

    /**
     * Stops the spring and any queued seek before preparing, then picks the rotation: 1 only in
     * landscape when playingAnim is false, otherwise 2. It returns the player's prepare result and
     * passes the prepared flag.
     */
    public final boolean prepareMedia() {
        String tag = this.galmeLix.tag;
        if (this.springAnimation != null) {
            this.springAnimation.cancel();
        }
        handler.removeCallbacks(this.seekRunnable);
        this.player.stopSeekSpringAnimation(false);

        StringBuilder sb = new StringBuilder("tryPrepareMedia state =").append(this.player.getState());
        sb.append("mCurrentScreenSecondary = ").append(this.secondaryScreen).append("mOrieLandscape = ");
        LogFormatter.logBooleanValue(sb, this.mOrieLandscape, tag);
        if (!this.mOrieLandscape || this.playingAnim) {
            e_2.logDebug(tag, "tryPrepareMedia setMediaFormatRotation SCREEN_PORTRAIT ");
            this.player.setRotation(2);
        } else {
            e_2.logDebug(tag, "tryPrepareMedia setMediaFormatRotation SCREEN_LANDSCAPE ");
            this.player.setRotation(1);
        }
        return this.player.prepare(this.prepared);
    }
}
