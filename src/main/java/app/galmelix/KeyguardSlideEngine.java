/*
 * Plays a lock-screen video wallpaper frame by frame as the user swipes, then plays an unlock or
 * return animation. Touch data arrives in onCommand bundles and goes to dealKeyguardEvent, which
 * tracks the gesture and posts numbered messages to mainHandler or animHandler; both run on the
 * main looper through SlideMessageHandler. doUnlockAnim builds queues of frame indices from a
 * hand-stepped spring or a Bézier curve, and VideoKFramePlayer seeks them on its own thread and
 * renders them on the main thread. Screen changes come from the display listener, onCommand and a
 * broadcast receiver, and doScreenOn and doScreenOff reset gesture state and seek back to the
 * first frame.
 */
package app.galmelix;

import android.app.WallpaperColors;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.devicestate.DeviceStateManager;
import android.hardware.display.DisplayManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.evtato.BoxResourceManager;
import app.config2.SourceConfig;
import app.config2.ThemeDataManager;
import app.delegate.DispatchHolder;
import app.delegate.TypedDelegate;
import app.log.WallpaperUtils;
import app.receiver.MultiActionReceiver;
import app.reflect.FoldWallpaperUtils;
import app.video.RenderFramesTask;
import app.video.VideoKFramePlayer;
import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.WallpaperTaskManager;
import app.wallpaper.WideColorGamutUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.wallpaper.KeyguardSlide;
import com.vivo.livewallpaper.box.wallpaper.keyguardslide.bean.AnimationCurveBean;
import com.vivo.livewallpaper.box.wallpaper.keyguardslide.bean.AnimationParameterBean;

import com.google.gson.Gson;
import log.LogFormatter;
import sensor.compat.KeyguardAodNode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Iterator;

/**
 * 锁屏滑动视频壁纸 Engine。
 * 管理壁纸的生命周期、屏幕状态、触摸滑动、弹簧动画及视频帧同步播放。
 */
public final class KeyguardSlideEngine extends WallpaperService.Engine
        implements DisplayManager.DisplayListener {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Replaced in onCreate by a preview tag or by a desktop tag that carries serviceFlag and
     * applyStatus, so log lines from two live engines can be told apart.
     */
    public String tag = "KeyguardSlideEngine";
    /**
     * The owning service: its counters (create, live, preview, desktop, error) are shared by every
     * engine it creates, and onCreate publishes a non-preview engine into its engine field.
     */
    public final KeyguardSlide keyguardSlide;

    // --- 核心播放资源 ---
    public VideoKFramePlayer videoPlayer;
    /**
     * Built only for non-preview engines in onCreate and set to null in onDestroy; doUnlockAnim
     * steps it by reflection instead of letting it run on the frame clock.
     */
    public SpringAnimation springAnimation;
    public MediaPlayer mediaPlayer = null;
    /**
     * Copied from the player's frameCount after setDataSource in onCreate; resetAnimParams
     * restores frameTotal from it on non-fold devices.
     */
    public int frameCount;
    /**
     * Holds the player's currentIndex at screen off, or the first-frame offset after
     * resetAnimParams; doReverseAnim does nothing while it equals firstFrameOffset.
     */
    public int inFrameCount = 0;
    public final String videoPath = "content/video.mp4";

    // --- Surface 与显示 ---
    public SurfaceHolder surfaceHolder;
    /**
     * Filled by getRealSize in updateAnimParams; the smaller and larger sides are used, so the
     * result does not depend on orientation.
     */
    public Point screenSize;
    /**
     * Scales the ACTION_UP distance rule: with a density of 3.0 a swipe must travel more than 450
     * px unless it is fast enough.
     */
    public float density;
    public boolean smallScreen = false;

    /** 是否完全使用aod模式 */
    public boolean fullAod;
    /**
     * Stays -2 until onCreate; non-fold devices get 0, fold devices the result of comparing the
     * stored user wallpaper state, and the value is passed to ThemeDataManager and put into the
     * tag.
     */
    public int applyStatus = -2;
    public DisplayManager displayManager = null;
    /**
     * Last default-display state seen as STATE_ON or STATE_OFF, so onDisplayChanged reacts to
     * transitions and ignores repeats of the same state.
     */
    public int displayState = Display.STATE_ON;
    public DeviceStateManager deviceStateManager;
    public KeyguardAodNode aodNodeFirst;
    public KeyguardAodNode aodNodeSecond;
    public PowerManager powerManager;
    public int screenMode = 2;

    // --- 资源配置 ---
    public SourceConfig sourceConfig;
    /**
     * Taken from sourceConfig in onCreate and used for every resource read; it stays null if
     * ThemeDataManager returns no configuration.
     */
    public SourceIdBean sourceId;

    // --- 弹簧动画参数 ---
    public float slideDamping = 1.5f;
    /**
     * These defaults, and slideDamping above, are replaced in onCreate by any nonzero value from
     * animation_data.json; a missing or zero value keeps the default through valueOrDefault.
     */
    public float slideStiffness = 500.0f;
    public float slidePauseDamping = 2.0f;
    public float slidePauseStiffness = 100.0f;
    public float unlockDamping = 2.0f;
    public float unlockStiffness = 70.0f;
    /**
     * Scaled to the display in updateAnimParams as startSlidePauseValue × longSide / 2400; a 3200
     * px long side turns 1460 into about 1946.7.
     */
    public float startSlidePauseValue = 1460.0f;
    public float slidePauseValue;
    /**
     * updateAnimParams scales it the same way into slideYThreshold: 2.0 on a 2400 px long side,
     * about 2.67 on 3200 px.
     */
    public final float thresholdRatio = 2.0f;
    public float slideYThreshold = 2.0f;
    /**
     * Once slideCount goes past this value, each further move triggers doReverseAnim and no more
     * 1005 messages are posted.
     */
    public float slideCountThreshold = 110.0f;
    /**
     * With 1 the spring ends at slideDistance and frames stop at the last frame; any other value
     * targets twice slideDistance, and doUnlockAnim folds frames past frameTotal back toward the
     * start.
     */
    public int unlockType = 0;
    public int splitIndex = 0;
    /**
     * When set, frame spacing is computed against splitIndex rather than frameTotal, doUnlockAnim
     * keeps only changed frames and then adds the frames after splitIndex in order.
     */
    public boolean splitAnim = false;
    public float backSlideStiffness = 70.0f;
    public AnimationParameterBean mAnimaParamBean;

    // --- 动画曲线 ---
    public boolean supportCurve = false;
    public AnimationCurveBean faceCurveInfo;
    /**
     * Sample count and control points of the PathInterpolator that doUnlockAnim uses on its curve
     * branch; each one can be overridden from animation_curve.json by a nonzero value.
     */
    public float curveCount = 30.0f;
    public float curveX1 = 0.51f;
    public float curveY1 = 0.25f;
    public float curveX2 = 0.45f;
    public float curveY2 = 1.0f;

    // --- 滑动距离与帧换算 ---
    public float slideDistance;
    /**
     * Spring pixels per video frame. On a 2400 px long side slideDistance is 1600, and with
     * frameTotal 180 and no offset the step is 1600 / 180 ≈ 8.89 px; when positive it also becomes
     * the spring's minimum visible change.
     */
    public float slideFrameIncrement = 0.01f;
    public float initialSlide = 0.0f;
    public float slideOffset = 0.0f;
    /**
     * 180 on the small screen of a fold device, otherwise 0; it is added to every computed frame
     * index, so the small screen uses indices 180 to 359.
     */
    public int firstFrameOffset = 0;
    public int frameTotal = 180;
    /**
     * Frame index that seeks aim at; its time from indexToTimeUs becomes wantFrameTime before
     * message 1011 is posted.
     */
    public int seekOffset = 0;
    public int seekFrameCount = 150;

    // --- 触摸追踪 ---
    public int screenLength = 2400;
    public float initialRawX = 0.0f;
    public float initialRawY = 0.0f;
    public float slideStartY = 0.0f;
    public float currentY = 0.0f;
    /**
     * Becomes true only on the first move after a down that passes isValidSlide; a gesture whose
     * first move fails stays inactive until the next down.
     */
    public boolean SlideActive = false;
    public float absDeltaY = 0.0f;
    public float deltaY = 0.0f;
    public float absTravelY = 0.0f;
    /**
     * 0 means the finger moved down more than slideYThreshold, 1 covers every smaller change, and
     * 2 is left for a change exactly equal to it.
     */
    public int slideDirection = 2;
    public float slideCount = 0.0f;
    /**
     * Time of the last posted 1005 message; 0 means none yet, and the first qualifying move always
     * posts.
     */
    public long lastTouchTime = 0L;

    // --- 屏幕与解锁状态 ---
    public boolean screenOn = true;
    /**
     * Keeps a second keyguard-hidden command from posting 1004 again; a hidden engine with this
     * set and unlockType other than 1 posts 1099 after 200 ms.
     */
    public boolean unlockRequested = false;
    /**
     * Set in onDestroy before messages are cleared; doScreenOff then skips seeking back to the
     * first frame.
     */
    public boolean destroyed = false;
    public boolean unlockDone = false;
    public boolean startingUp = true;

    // --- 密码检测 ---
    public boolean needSecureCheck = true;
    /**
     * needSecureCheck makes the first move after screen off query the lock-screen setting once;
     * the result is kept here until the next doScreenOff, which sets it back to false.
     */
    public boolean hasLockPassword = true;

    // --- 滑动状态判定 ---
    public boolean isUnlockAction = true;
    /**
     * Latched from the touch bundle's onAuthentication flag and only set while false; doScreenOff
     * clears it. Together with hasLockPassword it decides whether ACTION_UP may finish an unlock.
     */
    public boolean authenticated = false;
    public boolean multiTouch = false;
    /** maybeSlide 为只拿到down但是没到move */
    public boolean maybeSlide = false;
    public boolean downReceived = false;
    /**
     * False between a down or move and the matching up or cancel; a negative action code that
     * arrives while it is false counts toward errorCount.
     */
    public boolean touchFinished = true;
    /**
     * Cleared by doScreenOff; from the tenth error on, each error checks the stored date, so the
     * report goes out at most once a calendar day.
     */
    public int errorCount = 0;
    // Codec restarts after decoder errors; restarts stop after ten.
    public int restartCount = 0;

    // --- 帧序列 ---
    public boolean needResetFrames = false;
    /**
     * Both queues receive the same frame sequence in doUnlockAnim; a clone of seekFrames goes to
     * the player's seek thread and renderFrames itself to its main-thread render task.
     */
    public final ArrayDeque seekFrames = new ArrayDeque<>();
    public final ArrayDeque renderFrames = new ArrayDeque<>();
    public int pendingFrameIndex = 0;
    /**
     * Last frame written by the spring branch of doUnlockAnim, used to drop repeated frames when
     * the split or full-AOD path asks for changed frames only.
     */
    public int lastRenderedIndex = 0;
    public float renderAdvance = 0.0f;
    public boolean firstFrameRendered = true;
    /**
     * Presentation times in microseconds, with -1 meaning unknown; doScreenOff clears
     * outFrameTime, and isSeekNeeded compares the two.
     */
    public long outFrameTime = -1L;
    public long wantFrameTime = -1L;
    public long lastTime = 0L;
    /**
     * Set in doScreenOn from the display refresh rate: 20 above 100 Hz, so 120 Hz gives 20 and 60
     * or 90 Hz give 16.
     */
    public float drawTime = 20.0f;
    /**
     * When true, doScreenOff posts no 1011 and seekToFirstFrame prepares the player again before
     * seeking; doScreenOn also re-seeks in full AOD mode.
     */
    public boolean mediaReleased = false;
    public boolean receiverRegistered = false;
    /**
     * Makes tryPrepareMedia a no-op after a successful prepare; codec release in onDestroy and
     * doRestartMediaCodec clears it.
     */
    public boolean playerPrepared = false;

    /**
     * Holds the decoded icon only during onComputeColors, which recycles it before returning.
     */
    public Bitmap coverBitmap = null;
    public CardViewHelper cardHelper = null;

    // --- Handlers & Receivers ---
    public final FoldStateListener foldStateListener = new FoldStateListener(this);
    /**
     * Both handlers deliver on the main looper through SlideMessageHandler, with mode 0 for
     * mainHandler and 1 for animHandler; callers usually clear a handler with
     * removeCallbacksAndMessages(null) before posting, so at most the latest message of a burst is
     * pending.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper(), new SlideMessageHandler(this, 0));
    public final Handler animHandler = new Handler(Looper.getMainLooper(), new SlideMessageHandler(this, 1));
    /**
     * Stays -9999 until the constructor stores the caller's index; it is passed to
     * ThemeDataManager to choose the wallpaper configuration.
     */
    public int engineIndex = -9999;
    /**
     * Registered in onCreate for SCREEN_ON, USER_PRESENT and SCREEN_OFF at system-high priority,
     * and unregistered in onDestroy only when receiverRegistered shows it was registered.
     */
    public final MultiActionReceiver screenReceiver = new MultiActionReceiver(5, this);
    public final DispatchHolder animCallback = new DispatchHolder(27, this);
    public final TypedDelegate progressCallback = new TypedDelegate(20, this);
    public final boolean faceEnable;

    /**
     * The engine is an inner class of the service, so the outer-instance super call binds it to
     * mPagerService; liveEngineCount rises here and falls in onDestroy, and onCreate warns when
     * more than two are alive.
     */
    public KeyguardSlideEngine(KeyguardSlide mPagerService, int index, boolean extraFlag) {
        mPagerService.super();
        keyguardSlide = mPagerService;
        videoPlayer = new VideoKFramePlayer(mPagerService.currentService, false);
        e_2.logInfo(tag, "[KeyguardSlideEngine]: " + getDebugState());
        mPagerService.totalCreateCount++;
        mPagerService.liveEngineCount++;
        engineIndex = index;
        faceEnable = extraFlag;
    }

    /**
     * startValue is the spring value, in pixels, at which the unlock animation starts; the frames
     * it leads to are queued for the player, and in full AOD mode the animation already running
     * may be kept instead.
     */
    public static void doUnlockAnim(KeyguardSlideEngine engine, float startValue) {
        ArrayDeque arrayDeque = engine.renderFrames;
        ArrayDeque arrayDeque2 = engine.seekFrames;
        e_2.logDebug(engine.tag, "[doUnlockAnim]");
        engine.unlockDone = true;
        engine.videoPlayer.renderSplit = true;
        // The spring branch runs when splitAnim is off, or when needResetFrames is set and either
        // no lock password exists or the user is authenticated; every other case, including a
        // split animation still awaiting authentication, takes the curve branch below.
        if ((engine.needResetFrames && (!engine.hasLockPassword || engine.authenticated)) || !engine.splitAnim) {
            engine.needResetFrames = false;
            String str = engine.tag;
            StringBuilder sb = new StringBuilder("[calculateFrames] start:");
            sb.append(startValue);
            e_2.logDebug(str, sb.toString());
            arrayDeque2.clear();
            arrayDeque.clear();
            // 反射获取弹簧内部字段，显式设置弹簧初始位置
            Class<?> cls = engine.springAnimation.getClass();
            try {
                // Writes startValue into the spring's private mPendingPosition field before the
                // stepping loop; a failure only prints a stack trace and the loop continues.
                Field declaredField = cls.getDeclaredField("mPendingPosition");
                declaredField.setAccessible(true);
                declaredField.setFloat(engine.springAnimation, startValue);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
            Method updateMethod = null;
            try {
                // updateValueAndVelocity(long) is the spring's non-public step method; each call
                // advances the simulation by the given milliseconds and its Boolean result, when
                // true, ends the loop below.
                Method declaredMethod = cls.getDeclaredMethod("updateValueAndVelocity", Long.TYPE);
                declaredMethod.setAccessible(true);
                updateMethod = declaredMethod;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // 通过反射获取父类 DynamicAnimation 的 mValue 字段，用于在仿真循环中实时读取弹簧当前值
            Field valueField = null;
            Class<?> sup = cls.getSuperclass();
            try {
                Field declaredField = sup.getDeclaredField("mValue");
                declaredField.setAccessible(true);
                valueField = declaredField;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            // 离线仿真：以 16ms 步长模拟弹簧运动，每步同步计算对应帧索引
            int stepCount = 500;
            for (int i = 0; i < stepCount; i++) {
                Object invoke = null;
                try {
                    invoke = updateMethod.invoke(engine.springAnimation, 16L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // 将弹簧当前值（像素偏移）转换为帧索引
                    Object value = valueField.get(engine.springAnimation);
                    // Trace: spring value 100 px with 8.89 px per frame gives floor(11.25) = 11,
                    // plus firstFrameOffset 0, frame 11.
                    int frame = engine.offsetToFrame((float) value) + engine.firstFrameOffset;
                    // Folds frames past the end back toward the start: with frameTotal 180, frame
                    // 200 becomes 160 and frame 360, the cap for this type, becomes 0.
                    if (engine.unlockType == 0 && frame > engine.frameTotal) {
                        frame = engine.frameTotal - (frame - engine.frameTotal);
                    }
                    // The split and full-AOD paths add a frame only when it differs from
                    // lastRenderedIndex; the last branch adds every step, so a settling spring
                    // repeats its final frame.
                    if (engine.splitAnim) {
                        // 分割动画：仅在帧变化时写入，跳过重复帧
                        if (engine.lastRenderedIndex != frame) {
                            engine.lastRenderedIndex = frame;
                            arrayDeque2.add(frame);
                            arrayDeque.add(frame);
                        }
                    } else if (engine.fullAod && engine.lastRenderedIndex != frame) {
                        // AOD 常亮模式：仅在帧变化时写入
                        engine.lastRenderedIndex = frame;
                        arrayDeque2.add(frame);
                        arrayDeque.add(frame);
                    } else {
                        arrayDeque2.add(frame);
                        arrayDeque.add(frame);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (invoke != null && ((Boolean) invoke).booleanValue()) {
                    break;
                }
            }
            // 分割动画：将 splitIndex 之后的帧追加到帧队列
            if (engine.splitAnim) {
                // Adds splitIndex + 1 up to frameTotal − 1: with splitIndex 90 and frameTotal 180
                // that is 89 frames, 91 to 179.
                for (int i = 0; i < (engine.frameTotal - engine.splitIndex) - 1; i++) {
                    arrayDeque2.add(engine.splitIndex + 1 + i);
                    arrayDeque.add(engine.splitIndex + 1 + i);
                }
            }
            StringBuilder sb2 = new StringBuilder("[calculateFrames] frames: ");
            Iterator it = arrayDeque2.iterator();
            while (it.hasNext()) {
                sb2.append("\t");
                sb2.append((Integer) it.next());
            }
            e_2.logDebug(engine.tag, sb2.toString());
            // The spring was advanced by hand, so it is cancelled here to end it without ever
            // running on the animation clock.
            engine.springAnimation.cancel();
            e_2.logDebug(engine.tag, "[calculateFrames] end:" + arrayDeque2.size());
        } else {
            // 贝塞尔曲线插值：将 splitIndex 以内的帧映射为非线性帧序列
            e_2.logDebug("KeyguardSlide", "[calculateFaceFrames] start");
            // With splitIndex 90 and curveCount 30, sample i = 15 reads the curve at 0.5 and
            // multiplies the result by 90; the following loop then adds 90 through 179, giving 120
            // frames in all.
            PathInterpolator face = new PathInterpolator(engine.curveX1, engine.curveY1, engine.curveX2, engine.curveY2);
            arrayDeque2.clear();
            arrayDeque.clear();
            for (int i = 0; i < engine.curveCount; i++) {
                // 均匀采样 curveCount 个点，曲线映射到帧索引
                int curIndex = (int) (engine.splitIndex * face.getInterpolation(i / engine.curveCount));
                arrayDeque2.add(curIndex);
                arrayDeque.add(curIndex);
            }
            // 非分割部分线性填充剩余帧
            for (int i = 0; i < engine.frameTotal - engine.splitIndex; i++) {
                arrayDeque2.add(engine.splitIndex + i);
                arrayDeque.add(engine.splitIndex + i);
            }
            StringBuilder sb3 = new StringBuilder("[calculateFaceFrames] frames: ");
            Iterator it2 = arrayDeque2.iterator();
            while (it2.hasNext()) {
                sb3.append("\t");
                sb3.append((Integer) it2.next());
            }
            e_2.logDebug(engine.tag, sb3.toString());
            e_2.logDebug("KeyguardSlide", "[calculateFaceFrames] end:" + arrayDeque2.size());
        }
        // count is -1 for a system resource and frameTotal otherwise; -1 lets the search below
        // match the last rendered frame even while the player is rendering.
        boolean systemRes = BoxResourceManager.getInstance().isSystemResourceId(engine.sourceConfig.sourceId.resId);
        VideoKFramePlayer player = engine.videoPlayer;
        ArrayDeque frames = arrayDeque2.clone();
        boolean aod = engine.fullAod;
        int count = systemRes ? -1 : engine.frameTotal;
        e_2.logDebug("VideoKFramePlayer", "asyncSeekTo: " + frames.size() + " mWaitToSeekFrames:"
                + player.mWaitToSeekFrames.size() + " mWaitToRenderFrames:" + player.mWaitToRenderFrames.size()
                + " mLastRenderIndex:" + player.mLastRenderIndex + " count:" + count);
        seek:
        {
            if (aod) {
                // 查找上次渲染帧在新帧序列中的位置，决定是否接续当前动画
                Iterator iterator = frames.iterator();
                int index = 0;
                // index counts visited elements from 1 and stops at the first match, or reaches
                // the queue size if none matches; nothing is searched when the player has rendered
                // no frame above 0.
                while (iterator.hasNext() && player.mLastRenderIndex > 0) {
                    index++;
                    Integer frame = (Integer) iterator.next();
                    if ((count == -1 || !player.isRendering) && player.mLastRenderIndex == frame.intValue()) {
                        break;
                    }
                }
                // A match in the first two thirds keeps the current animation: with 120 frames and
                // a match at position 30, 30 < 80, so continueAddAnim is set and no new seek task
                // is posted.
                if (player.mLastRenderIndex > 0 && index < frames.size() * 2 / 3) {
                    e_2.logDebug("VideoKFramePlayer", "mIsContinueAddAnimFlag = true");
                    player.continueAddAnim = true;
                    break seek;
                }
                player.continueAddAnim = false;
            }
            // The seek thread is started on first use; the null check makes the start run once per
            // player.
            if (player.seekHandler == null) {
                player.seekThread.start();
                player.seekHandler = new Handler(player.seekThread.getLooper());
            }
            // The seek task gets the cloned queue, so the seek thread never shares an ArrayDeque
            // with the render task that drains renderFrames on the main thread.
            player.seekHandler.post(new RenderFramesTask(player, frames, 0));
        }
        VideoKFramePlayer renderPlayer = engine.videoPlayer;
        // When full AOD mode chose to keep the current animation, the flag is consumed here
        // instead of posting a render task; every other case posts one.
        if (!renderPlayer.continueAddAnim || !engine.fullAod) {
            renderPlayer.mainHandler.post(new RenderFramesTask(renderPlayer, arrayDeque, 1));
        } else {
            renderPlayer.continueAddAnim = false;
        }
    }

    /**
     * 取消动画并重新初始化解码器。
     */
    public static void doRestartMediaCodec(KeyguardSlideEngine engine) {
        e_2.logDebug("KeyguardSlide", "doRestartMediaCodec");
        e_2.logDebug(engine.tag, "onCancelAnimation");
        Handler handler = engine.mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        DynamicAnimation animation = engine.springAnimation;
        if (animation != null) {
            animation.cancel();
        }
        // Pending messages and the spring are stopped before the codec is released, so no queued
        // step reaches a released decoder; playerPrepared is cleared so tryPrepareMedia prepares
        // again.
        if (engine.videoPlayer != null) {
            engine.videoPlayer.stopSeekSpringAnimation();
            engine.videoPlayer.releaseCodec();
            engine.playerPrepared = false;
        }
        if (engine.videoPlayer != null) {
            engine.videoPlayer.setDataSource("KeyguardSlide", engine.sourceId, engine.videoPath, engine.animCallback);
            // A seek back to seekOffset is queued only when prepare succeeds and a codec exists;
            // otherwise the engine stays without a decoder until another prepare.
            if (engine.tryPrepareMedia() && engine.videoPlayer.hasCodec()) {
                engine.resetAnimParams(engine.isSmallScreen());
                engine.wantFrameTime = engine.videoPlayer.indexToTimeUs(engine.seekOffset);
                handler.sendEmptyMessage(1011);
            }
        }
    }

    /**
     * Gson leaves a float at 0 when its key is missing, so zero falls back: valueOrDefault(1.5f,
     * 0f) is 1.5 and valueOrDefault(1.5f, 0.8f) is 0.8; a real configured 0 cannot override a
     * default.
     */
    public static float valueOrDefault(float fallback, float value) {
        return value != 0.0f ? value : fallback;
    }

    /**
     * 判断是否需要 seek 到目标帧位置。
     */
    public final boolean isSeekNeeded() {
        e_2.logInfo(this.tag, "[calculateIfNeedSeek] current out frame time = " + this.outFrameTime
                + ", want frame time = " + this.wantFrameTime);
        // Returns false while no output frame is known (-1), and true when no target is set or the
        // target equals the output time; output 33000 with target 66000 returns false.
        return this.outFrameTime != -1 && (this.wantFrameTime == -1 || this.wantFrameTime == this.outFrameTime);
    }

    /**
     * Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel and 5 in the low byte for a
     * second pointer; a negative code means the bundle lacked actionMasked.
     */
    public final void dealKeyguardEvent(float rawX, float rawY, float velocity, int actionMasked) {
        KeyguardSlide keyguardSlide = this.keyguardSlide;
        // A negative code does nothing while no touch is in progress; during a touch it counts an
        // error and returns without touching gesture state.
        if (actionMasked < 0) {
            StringBuilder append = new StringBuilder("actionMasked: ").append(actionMasked).append(", rawX: ").append(rawX).append(", rawY: ");
            LogFormatter.appendFloatPair(append, rawY, ", velocity: ", velocity, ", mIsUnlockOnKeyguard：");
            LogFormatter.logFlagValue(append, this.authenticated, this.tag);
            if (!this.touchFinished) {
                this.errorCount++;
                if (this.errorCount >= 10) {
                    String format = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
                    try {
                        SharedPreferences sh = keyguardSlide.currentService.getSharedPreferences("dateMsg_slide", Context.MODE_PRIVATE);
                        String ffpmDate = sh.getString("ffpmDate_slide", "");
                        e_2.logDebug("KeyguardSlide", "dataCurrent = " + format + " ffpmDate = " + ffpmDate);
                        // The stored string holds the last report day in the same format, so
                        // equality means a report was already sent today; storeDate records today
                        // after reporting.
                        if (ffpmDate.equals("") || !format.equals(ffpmDate)) {
                            // 每天上报一次
                            WallpaperUtils.reportExpose(0, 2, 2, "com.vivo.livewallpaper.box.wallpaper.KeyguardSlide");
                            storeDate("dateMsg_slide");
                            e_2.logDebug("KeyguardSlide", "锁屏滑动位置数据返回异常上报");
                        } else e_2.logDebug("KeyguardSlide", "非规定时间之内上报");
                    } catch (Exception e) {
                        androidx.exifinterface.media.a_2.logErrorWithException(e, "dealKeyguardEvent exception: ", "KeyguardSlide");
                    }
                }
                e_2.logDebug("KeyguardSlide", "锁屏滑动位置数据返回异常");
                return;
            }
        } else if (actionMasked == 0) {
            // A down resets the gesture and sets maybeSlide, so the next move decides once through
            // isValidSlide whether this gesture can drive the video.
            this.multiTouch = false;
            this.isUnlockAction = true;
            this.initialRawX = rawX;
            this.initialRawY = rawY;
            this.SlideActive = false;
            this.maybeSlide = true;
            this.downReceived = true;
            this.touchFinished = false;
            String str = this.tag;
            androidx.exifinterface.media.a_2.appendFloatAndLogInfo(new StringBuilder("From Keyguard ACTION_DOWN rawX: ").append(this.initialRawX)
                    .append(", rawY: "), this.initialRawY, str);
            return;
        } else if (actionMasked == 1) {
            // The up clears every pending main-handler message first, so no queued 1005 runs after
            // the finger is lifted.
            this.touchFinished = true;
            this.mainHandler.removeMessages(1005);
            this.mainHandler.removeCallbacksAndMessages(null);
            String str2 = this.tag;
            StringBuilder sb = new StringBuilder("From Keyguard ACTION_UP velocityY---: ").append(velocity)
                    .append(", isUnlockAction: ").append(this.isUnlockAction).append(", mIsUnlockOnKeyguard: ").append(this.authenticated)
                    .append(", startRawY: ").append(this.initialRawY).append(", deltaY: ");
            LogFormatter.logIntValue(sb, (int) (rawY - this.initialRawY), str2);
            this.SlideActive = false;
            this.maybeSlide = true;
            this.downReceived = false;
            // With a password set and no authentication the animation always reverses. Otherwise
            // an up succeeds only for a valid slide from the lower half that is fast (|velocity| ≥
            // 5000) or long (more than 150 × density px) with no second pointer; success returns
            // without reversing.
            if (!this.hasLockPassword || this.authenticated) {
                if (isValidSlide(this.initialRawX, this.initialRawY, rawX, rawY) && this.initialRawY > ((float) this.screenLength) / 2.0f) {
                    // 判断是否符合解锁动画执行条件
                    if (Math.abs(velocity) >= 5000.0f || Math.abs((int) (rawY - this.initialRawY)) > this.density * 150.0f) {
                        if (!this.multiTouch) {
                            e_2.logDebug(this.tag, "ACTION_UP success");
                            return;
                        }
                    }
                }
                doReverseAnim("ACTION_UP not have LockScreenPassword");
                return;
            }
            doReverseAnim("ACTION_UP have LockScreenPassword");
            return;
        } else if (actionMasked != 2) {
            if (actionMasked != 3) {
                // A second finger reverses the animation and sets multiTouch, so the following up
                // cannot count as a successful unlock.
                if ((actionMasked & 255) == 5) {
                    e_2.logInfo(this.tag, "From Keyguard ACTION MultiTouch");
                    doReverseAnim("From Keyguard ACTION MultiTouch");
                    this.multiTouch = true;
                    this.touchFinished = false;
                    return;
                }
                return;
            }
            this.touchFinished = true;
            String str3 = this.tag;
            androidx.exifinterface.media.a_2.appendStringAndLogDebug(new StringBuilder("osName "), keyguardSlide.osName, str3);
            // A cancel always ends the touch, but reverses the animation only for these two osName
            // values, the second only on non-fold devices.
            if (TextUtils.equals(keyguardSlide.osName, "vos") || (TextUtils.equals(keyguardSlide.osName, "Funtouch") && !keyguardSlide.isFoldDevice)) {
                e_2.logDebug(this.tag, "From Keyguard ACTION_CANCEL");
                doReverseAnim("From Keyguard ACTION_CANCEL");
                return;
            }
            return;
        } else {
            this.touchFinished = false;
            // Moves are ignored while the keyguard reports it is hidden or before a down arrived.
            if (!this.isUnlockAction || !this.downReceived) {
                return;
            }
            // Runs once per screen-off cycle: the user id and LockPatternUtils.isSecure are
            // reached by reflection, and a null result or any exception counts as no password, so
            // ACTION_UP will not force a reverse for that reason.
            if (this.needSecureCheck) {
                int currentUserId = 0;
                try {
                    Object userId = WallpaperDisplayHelper.invokeMethod(WallpaperApplication.appContext, "getUserId");
                    if (userId == null) {
                        e_2.logInfo(this.tag, "[getUserId] obj is null");
                        currentUserId = 0;
                    } else {
                        currentUserId = ((Integer) userId).intValue();
                        e_2.logInfo(this.tag, "[getUserId] currentUserId: " + currentUserId);
                    }
                } catch (Exception e) {
                    e_2.logErrorWithThrowable(this.tag, "[getUserId] error", e);
                }
                boolean secure;
                check:
                {
                    try {
                        Object invokeMethod = WallpaperDisplayHelper.invokeMethod(WallpaperDisplayHelper.newLockPatternUtils(new Object[]{keyguardSlide.currentService}, new Class[]{Context.class}), "isSecure", currentUserId);
                        if (invokeMethod == null) {
                            e_2.logInfo(this.tag, "[isSetLockScreenPassword] obj is null");
                            secure = false;
                            break check;
                        }
                        secure = ((Boolean) invokeMethod).booleanValue();
                    } catch (Exception e) {
                        e_2.logErrorWithThrowable(this.tag, "[isSetLockScreenPassword] error", e);
                        secure = false;
                    }
                    LogFormatter.logBoolValue("[isSetLockScreenPassword] result: ", this.tag, secure);
                }
                this.hasLockPassword = secure;
                this.needSecureCheck = false;
            }
            boolean checkSlide = false;
            if (this.maybeSlide) {
                this.maybeSlide = false;
                checkSlide = isValidSlide(this.initialRawX, this.initialRawY, rawX, rawY);
            }

            if (checkSlide) {
                this.slideStartY = this.initialRawY;
                this.SlideActive = true;
            }
            if (this.SlideActive) {
                this.currentY = rawY;
                // deltaY is measured from the down point while absTravelY is measured from the
                // previous move: down at 2000, previous move 1900, now 1880 gives deltaY −120 and
                // absTravelY 20.
                this.deltaY = rawY - this.initialRawY;
                this.absDeltaY = Math.abs(this.deltaY);
                this.absTravelY = Math.abs(this.currentY - this.slideStartY);
                if (this.currentY - this.slideStartY > this.slideYThreshold) {
                    this.slideDirection = 0;
                } else if (this.currentY - this.slideStartY < this.slideYThreshold) {
                    this.slideDirection = 1;
                } else {
                    this.slideDirection = 2;
                }
                this.slideStartY = rawY;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long lastTouch = this.lastTouchTime;
                // A message is posted only when this is the first one or more than 13 ms have
                // passed, and the slide count is within its threshold; moves at 100, 108 and 115
                // ms post at 100 and 115 only.
                if ((lastTouch == 0 || elapsedRealtime - lastTouch > 13.0f) && this.slideCount <= this.slideCountThreshold) {
                    // 节流：距上次投递超过 13ms 才再次投递 1005
                    this.mainHandler.removeCallbacksAndMessages(null);
                    this.mainHandler.sendEmptyMessage(1005);
                    this.lastTouchTime = elapsedRealtime;
                }
                if (this.slideCount > this.slideCountThreshold) {
                    doReverseAnim("slideCount out threshold");
                    e_2.logError(this.tag, "slide count out threshold");
                }
            }
        }
    }

    public final void doReverseAnim(String source) {
        LogFormatter.logIntDetail(androidx.exifinterface.media.a_2.buildWithString("[doReverseAnim] from: ", source, ", mInFrameCount: ")
                .append(inFrameCount).append(", mFirstFrameOffset: "), firstFrameOffset, tag);
        // When the recorded frame already equals the first-frame offset there is nothing to play
        // back, so no message is sent.
        if (inFrameCount == firstFrameOffset) {
            return;
        }
        mainHandler.removeMessages(1005);
        mainHandler.removeCallbacksAndMessages(null);
        animHandler.removeCallbacksAndMessages(null);
        // All pending work on both handlers is dropped before 1008 is posted, so no earlier step
        // can run after the reverse starts.
        animHandler.sendEmptyMessage(1008);
    }

    /**
     * Resets gesture, unlock and security state, then posts 1006 and 1007 to animHandler in that
     * order. If the player is not at the first frame and the engine is alive, it seeks back;
     * message 1010 is posted last with a 1 s delay so the clear before 1011 does not remove it.
     */
    public final void doScreenOff(int reason) {
        LogFormatter.logIntMessage(reason, "[doScreenOff]", tag);
        slideCount = 0.0f;
        screenOn = false;
        unlockRequested = false;
        errorCount = 0;
        unlockDone = false;
        mainHandler.removeCallbacksAndMessages(null);
        animHandler.removeCallbacksAndMessages(null);
        animHandler.sendEmptyMessage(1006);
        animHandler.sendEmptyMessage(1007);
        authenticated = false;
        SlideActive = false;
        absDeltaY = 0.0f;
        absTravelY = 0.0f;
        needSecureCheck = true;
        // hasLockPassword false with needSecureCheck true makes the first move after the next wake
        // query the lock setting again.
        hasLockPassword = false;
        needResetFrames = false;
        renderAdvance = 0.1f;
        initialSlide = 0.0f;
        seekFrameCount = 150;
        outFrameTime = -1L;
        slideOffset = 0.0f;

        inFrameCount = videoPlayer.currentIndex;
        videoPlayer.removeAndFlush("doScreenOff mInFrameCount: " + inFrameCount + " mIsDestroy:" + destroyed);
        if (inFrameCount != firstFrameOffset && !destroyed) {
            resetAnimParams(isSmallScreen());
            wantFrameTime = videoPlayer.indexToTimeUs(seekOffset);
            mainHandler.removeCallbacksAndMessages(null);
            if (!mediaReleased) {
                mainHandler.sendEmptyMessage(1011);
            }
        }
        mainHandler.sendEmptyMessageDelayed(1010, 1000L);
    }

    /**
     * The screen-off switch under the name the delayed dispatch task uses.
     */
    public final void setState(int reason) {
        doScreenOff(reason);
    }

    /**
     * Returns at once when the screen is already on. In full AOD mode with media still loaded the
     * player is not flushed, so the frame shown keeps its position; otherwise the player is
     * flushed and sent back to the first frame.
     */
    public final void doScreenOn() {
        e_2.logInfo(this.tag, "[doScreenOn]");
        if (this.screenOn) {
            e_2.logInfo(this.tag, "[doScreenOn] repeat screen on return");
            return;
        }
        this.screenOn = true;
        this.seekFrameCount = 150;
        if (!this.fullAod || this.mediaReleased) {
            this.videoPlayer.removeAndFlush("doScreenOn");
            seekToFirstFrame(isSmallScreen());
        }
        float refreshRate = this.keyguardSlide.currentService.getSystemService(WindowManager.class).getDefaultDisplay().getRefreshRate();
        if (refreshRate > 100.0f) {
            this.drawTime = 20.0f;
        } else {
            this.drawTime = 16.0f;
        }
        e_2.logInfo(this.tag, "[doScreenOn] mDrawTime: " + this.drawTime + " refreshRate: " + refreshRate);
    }

    public final String getDebugState() {
        String self = String.valueOf(this);
        KeyguardSlide slide = keyguardSlide;
        return " >>> KLC_KS, this=" + self + ", tc=" + slide.totalCreateCount + ", tl=" + slide.liveEngineCount
                + ", pc=" + slide.previewCreateCount + ", pd=" + slide.previewDestroyCount
                + ", dc=" + slide.desktopCreateCount + ", dd=" + slide.desktopDestroyCount + ", erc=" + slide.errorCount;
    }

    /**
     * Negative offsets give frame 0. Otherwise floor(fp / slideFrameIncrement + 0.001), capped at
     * the last frame times 2, or times 1 when unlockType is 1; the 0.001 lifts a quotient like
     * 44.9995 to 45. With 8.89 px per frame, 800 px gives 90 and 4000 px is capped at 360.
     */
    public final int offsetToFrame(float fp) {
        if (fp < 0) return 0;
        int total = frameTotal;
        LogFormatter.logIntValue(androidx.exifinterface.media.a_2.buildWithInt(total, "videoFrameCount:", " ,mSplitIndex:"), splitIndex, tag);
        int lastFrame = splitAnim ? splitIndex : total;
        int multiplier = unlockType != 1 ? 2 : 1;
        return Math.min((int) Math.floor(fp / this.slideFrameIncrement + 0.001f), lastFrame * multiplier);
    }

    /**
     * A down above the screen middle fails. An unchanged x always passes; an unchanged y with
     * moved x fails; otherwise vertical travel must exceed horizontal: down (500, 2000) and now
     * (520, 1900) gives 100 > 20, so it passes.
     */
    public final boolean isValidSlide(float initialRawX, float initialRawY, float currentRawX, float currentRawY) {
        if (initialRawY < this.screenLength / 2.0f) {
            e_2.logInfo(this.tag, "----down on the upper half of screen----");
            return false;
        } else if (currentRawX != initialRawX) {
            if (currentRawY != initialRawY) {
                return Math.abs(currentRawY - initialRawY) > Math.abs(currentRawX - initialRawX);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Queries the display state on each call, so results follow fold changes without any caching.
     */
    public final boolean isSmallScreen() {
        boolean secondaryDisplayActive = FoldWallpaperUtils.isSecondaryDisplayActive(this.keyguardSlide.currentService);
        LogFormatter.logBoolValue("[isSmallScreen] isSmallScreen: ", this.tag, secondaryDisplayActive);
        return secondaryDisplayActive;
    }

    /**
     * After resetAnimParams sets the offsets, a released player is prepared again; the seek to
     * seekOffset is queued only when a codec exists after that.
     */
    public final void seekToFirstFrame(boolean onSmallScreen) {
        resetAnimParams(onSmallScreen);
        String str = this.tag;
        StringBuilder sb = new StringBuilder("[seekToFirstFrame] mIsRelease: ");
        LogFormatter.logBoolBuilder(sb, mediaReleased, str);
        if (mediaReleased) {
            mediaReleased = false;
            tryPrepareMedia();
        }
        if (videoPlayer.hasCodec()) {
            wantFrameTime = videoPlayer.indexToTimeUs(seekOffset);
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.sendEmptyMessage(1011);
        }
    }

    /**
     * Only the two known preference names are written, each under its own key; any other name does
     * nothing. commit writes synchronously.
     */
    public final void storeDate(String prefsName) {
        String format = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        e_2.logDebug("KeyguardSlide", "store current date ffpm = " + format);
        if (prefsName.equals("dateMsg_decode")) {
            SharedPreferences.Editor edit = keyguardSlide.currentService.getSharedPreferences("dateMsg_decode", Context.MODE_PRIVATE).edit();
            edit.putString("ffpmDate_decode", format);
            edit.commit();
        } else if (prefsName.equals("dateMsg_slide")) {
            SharedPreferences.Editor edit2 = keyguardSlide.currentService.getSharedPreferences("dateMsg_slide", Context.MODE_PRIVATE).edit();
            edit2.putString("ffpmDate_slide", format);
            edit2.commit();
        }
    }

    /**
     * Synchronized on the engine so two callers cannot prepare the player at the same time; fold
     * devices set rotation 1 before the surface is attached and prepare runs.
     */
    public final synchronized boolean tryPrepareMedia() {
        e_2.logDebug(tag, "tryPrepareMedia mIsPlayerStatus: " + playerPrepared);
        if (playerPrepared) {
            return true;
        }
        if (keyguardSlide.isFoldDevice) {
            videoPlayer.setRotation(1);
        }
        videoPlayer.setSurface(surfaceHolder);
        playerPrepared = videoPlayer.prepare(true);
        return playerPrepared;
    }

    @Override
    public final Bundle onCommand(String action, int x, int y, int z, Bundle bundle, boolean resultRequested) {
        e_2.logDebug(tag, "[onCommand] action: " + action);
        // On non-fold devices waking posts 1002 unless the screen is already on; AOD type 2 skips
        // all further handling and goes straight to the superclass.
        if (!keyguardSlide.isFoldDevice && "android.wallpaper.wakingup".equals(action)) {
            if (AodUtils.getAodType(keyguardSlide.currentService) == 2) {
                return super.onCommand(action, x, y, z, bundle, resultRequested);
            }
            if (!screenOn) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.sendEmptyMessage(1002);
            } else {
                e_2.logInfo(tag, "[screenOn] repeat screen on return");
            }
        }
        if ("android.wallpaper.goingtosleep".equals(action)) {
            if (fullAod) {
                unlockRequested = false;
            }
            // The fade-style setting defaults to 4000 when absent, which selects the 330 ms branch
            // below.
            int integer = Settings.System.getInt(keyguardSlide.currentService.getContentResolver(), "global_animation_color_fade_style", 4000);
            int aodType = AodUtils.getAodType(keyguardSlide.currentService);
            String str2 = tag;
            LogFormatter.logBoolBuilder(androidx.exifinterface.media.a_2.buildWithInt(aodType, "[onCommand] keyguardStatus:", ",mIsFullAod:")
                    .append(fullAod).append(",mIsScreenOn:"), screenOn, str2);
            // Only AOD type 1 without full AOD, while the screen is on, is handled here: screen
            // state is dropped at once and the full doScreenOff runs after 480 ms, after 330 ms,
            // or immediately, depending on the fade style.
            if (aodType == 1 && !fullAod && screenOn) {
                screenOn = false;
                unlockRequested = false;
                mainHandler.removeCallbacksAndMessages(null);
                animHandler.removeCallbacksAndMessages(null);
                animHandler.sendEmptyMessage(1006);
                animHandler.sendEmptyMessage(1007);
                if (integer == 4001) {
                    mainHandler.postDelayed(new DelayedSlideRunnable(this, 2), 480L);
                } else if (integer == 4000 || integer == 4002) {
                    mainHandler.postDelayed(new DelayedSlideRunnable(this, 3), 330L);
                } else {
                    doScreenOff(8);
                }
            }
        }
        if ("offFingerprintUnlock".equals(action)) {
            LogFormatter.logIntMessage(x, "[wallpaperState finger unlock on screen off] situation x: ", tag);
        }
        if ("com.vivo.systemui.keyguard".equals(action) && bundle != null) {
            isUnlockAction = bundle.getBoolean("keyguard_showing");
            String str3 = tag;
            LogFormatter.logFlagValue(new StringBuilder("[ACTION_FROM_KEYGUARD] isUnlockAction: ").append(isUnlockAction)
                    .append(", mIsUnlock: "), unlockRequested, str3);
            // A hidden keyguard posts 1004 once per unlock; a showing keyguard on an engine that
            // is past start-up and not visible runs doScreenOff unless the screen is already off.
            if (!isUnlockAction) {
                if (!unlockRequested) {
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.sendEmptyMessage(1004);
                } else {
                    e_2.logInfo(tag, "[unlock] repeat unlock return");
                }
            } else {
                e_2.logInfo(tag, "[ACTION_FROM_KEYGUARD] isVisible(): " + isVisible());
                if (!startingUp && !isVisible()) {
                    if (screenOn) {
                        doScreenOff(9);
                    } else {
                        e_2.logInfo(tag, "[screenOff_KEYGUARD] repeat screen off return");
                    }
                }
            }
        }
        if ("com.vivo.systemui.keyguard.to.touchevent".equals(action) && bundle != null && !startingUp) {
            if (slideCount > slideCountThreshold) {
                doReverseAnim("KEYGUARD_TOUCH_EVENT");
                e_2.logError(tag, "[KEYGUARD_TOUCH_EVENT] slide count out threshold");
            } else {
                try {
                    // Missing keys read as -1, so a bundle without actionMasked reaches the
                    // negative-code error path in dealKeyguardEvent.
                    int actionMasked = bundle.getInt("actionMasked", -1);
                    float rawX = bundle.getFloat("rawX", -1.0f);
                    float rawY = bundle.getFloat("rawY", -1.0f);
                    float velocity = bundle.getFloat("velocity", -1.0f);
                    if (!authenticated) {
                        authenticated = bundle.getBoolean("onAuthentication");
                    }
                    dealKeyguardEvent(rawX, rawY, velocity, actionMasked);
                } catch (Exception e) {
                    e_2.logErrorWithThrowable(tag, "KEYGUARD_TOUCH_EVENT error", e);
                }
            }
        }
        return super.onCommand(action, x, y, z, bundle, resultRequested);
    }

    @Override
    public final WallpaperColors onComputeColors() {
        try {
            byte[] readResource = BoxResourceManager.getInstance().readResource(sourceId.resId, "KeyguardSlide", "icon.jpg");
            Bitmap bitmap = BitmapFactory.decodeByteArray(readResource, 0, readResource.length);
            this.coverBitmap = bitmap;
            WallpaperColors fromBitmap = WallpaperColors.fromBitmap(bitmap);
            this.coverBitmap.recycle();
            return fromBitmap;
        } catch (Exception e) {
            e_2.logDebug("KeyguardSlide", "colors is null");
            return null;
        }
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // Preview engines only count themselves and rename the tag; desktop engines also set up
        // the power manager, fold-state callback, AOD mode and the two AOD nodes on mainHandler.
        if (isPreview()) {
            tag = "KeyguardSlideEngine_Pre";
            keyguardSlide.previewCreateCount++;
        } else {
            if (DeviceUtils.isFoldDevice()) {
                applyStatus = FoldWallpaperUtils.compareUserWallpaperState(FoldWallpaperUtils.getUserWallpaperState(keyguardSlide.currentService, "KeyguardSlide", keyguardSlide.serviceFlag));
                LogFormatter.logIntValue(new StringBuilder("[onCreate] mApplyStatues = "), applyStatus, tag);
            } else {
                applyStatus = 0;
            }
            powerManager = (PowerManager) keyguardSlide.getSystemService("power");
            tag = "KeyguardSlideEngine_Dsk_" + keyguardSlide.serviceFlag + "_" + applyStatus;
            keyguardSlide.desktopCreateCount++;
            videoPlayer.useTorviRia = true;
            deviceStateManager = new DeviceStateManager();
            deviceStateManager.registerCallback(keyguardSlide.currentService.getMainExecutor(), foldStateListener);
            fullAod = AodUtils.isFullAod(keyguardSlide.currentService);
            Context context = keyguardSlide.currentService;
            Handler handler = mainHandler;
            aodNodeFirst = new KeyguardAodNode(context, handler, 0, 0);
            aodNodeFirst.startListener();
            aodNodeSecond = new KeyguardAodNode(keyguardSlide.currentService, handler, 0, 1);
            aodNodeSecond.startListener();
        }
        String str = tag;
        LogFormatter.logIntDetail(new StringBuilder("[onCreate]: ").append(getDebugState()).append(", isPreview : ").append(isPreview())
                .append("serviceFlag:").append(keyguardSlide.serviceFlag).append(", applyStatus:"), applyStatus, str);
        // Counts alive engines by kind from the shared counters; more than one preview, more than
        // one desktop or more than two in total raises the shared error count and logs a warning.
        int previewCount = keyguardSlide.previewCreateCount - keyguardSlide.previewDestroyCount;
        int desktopCount = keyguardSlide.desktopCreateCount - keyguardSlide.desktopDestroyCount;
        if (previewCount > 1 || desktopCount > 1 || keyguardSlide.liveEngineCount > 2) {
            keyguardSlide.errorCount++;
            e_2.logWarn(tag, " onCreate: >>> KLC_KS, create too many engine object, this=" + this
                    + ", pre=" + previewCount + ", dsk=" + desktopCount + ", tl=" + keyguardSlide.liveEngineCount + ", erc=" + keyguardSlide.errorCount);
        }
        boolean checkApplySettings = ThemeDataManager.getInstance().checkApplySettings("KeyguardSlide", isPreview(), applyStatus, keyguardSlide.serviceFlag, engineIndex, faceEnable);
        sourceConfig = ThemeDataManager.getInstance().getCurrentWallpaperInfo2("KeyguardSlide", isPreview(), applyStatus, keyguardSlide.serviceFlag, engineIndex, faceEnable);
        SourceConfig sourceConfig = this.sourceConfig;
        if (sourceConfig != null) {
            sourceId = sourceConfig.sourceId;
        }
        // A desktop engine whose settings are not yet applied queues a blur of the icon and writes
        // the lock-screen bitmap, using icon_fold.jpg on fold devices.
        if (!isPreview() && !checkApplySettings) {
            String iconName = DeviceUtils.isFoldDevice() ? "icon_fold.jpg" : "icon.jpg";
            WallpaperTaskManager.getInstance().submitBlurTask(sourceId, "KeyguardSlide", iconName);
            WallpaperTaskManager.getInstance().writeLockScreenBitmap("KeyguardSlide", sourceId, true, iconName);
        }
        this.surfaceHolder = surfaceHolder;
        screenSize = new Point();
        new Handler();
        this.cardHelper = new CardViewHelper(27);
        if (!isPreview()) {
            this.displayManager = (DisplayManager) keyguardSlide.getSystemService("display");
            DisplayManager displayManager2 = this.displayManager;
            if (displayManager2 != null) {
                try {
                    // Registers through reflection with an event mask of 4L; if that overload
                    // cannot be called, the plain two-argument registration is used instead.
                    DisplayManager.class.getMethod("registerDisplayListener",
                            DisplayManager.DisplayListener.class, Handler.class, Long.TYPE).invoke(displayManager2, this, null, 4L);
                } catch (Exception e) {
                    androidx.exifinterface.media.a_2.logErrorWithException(e, "[onCreate] registerDisplayListener reflection failed：", tag);
                    displayManager2.registerDisplayListener(this, null);
                }
            }
            Context context2 = keyguardSlide.currentService;
            LogFormatter.logBoolBuilder(new StringBuilder("[registerWallpaperReceiver] mHasRegister: "), receiverRegistered, tag);
            if (!receiverRegistered) {
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.intent.action.SCREEN_ON");
                    intentFilter.addAction("android.intent.action.USER_PRESENT");
                    intentFilter.addAction("android.intent.action.SCREEN_OFF");
                    intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
                    FoldWallpaperUtils.registerReceiverCompat(context2, screenReceiver, intentFilter);
                    receiverRegistered = true;
                } catch (Exception e2) {
                    e_2.logErrorWithThrowable(tag, "[registerWallpaperReceiver] error", e2);
                }
            }
        }
        // The data source must be set before frameCount is read, since frameTotal is copied from
        // it right after.
        if (videoPlayer != null) {
            videoPlayer.setDataSource("KeyguardSlide", sourceId, videoPath, animCallback);
            videoPlayer.animationHolder = progressCallback;
            frameCount = videoPlayer.frameCount;
        }
        frameTotal = frameCount;
        if (surfaceHolder != null && surfaceHolder.getSurfaceFrame() != null) {
            smallScreen = isSmallScreen();
        }
        initialSlide = slideDistance;
        // Preview engines skip the JSON parameters and the spring, so springAnimation stays null
        // for them.
        if (!isPreview()) {
            int resId = sourceId.resId;
            AnimationParameterBean animationParameterBean = null;
            try {
                animationParameterBean = new Gson().fromJson(BoxResourceManager.getInstance().readText(resId, "KeyguardSlide", "animation_data.json"), AnimationParameterBean.class);
            } catch (Exception e3) {
                e_2.logErrorWithThrowable("AnimationParameters", "getAnimationParam: fail to get resource item configure.json", e3);
            }
            mAnimaParamBean = animationParameterBean;
            if (mAnimaParamBean != null) {
                slideDamping = valueOrDefault(slideDamping, mAnimaParamBean.slideDampingRatio);
                slideStiffness = valueOrDefault(slideStiffness, mAnimaParamBean.slideStiffness);
                slidePauseDamping = valueOrDefault(slidePauseDamping, mAnimaParamBean.pauseDampingRatio);
                slidePauseStiffness = valueOrDefault(slidePauseStiffness, mAnimaParamBean.pauseStiffness);
                unlockDamping = valueOrDefault(unlockDamping, mAnimaParamBean.unlockDampingRatio);
                unlockStiffness = valueOrDefault(unlockStiffness, mAnimaParamBean.unlockStiffness);
                startSlidePauseValue = valueOrDefault(startSlidePauseValue, mAnimaParamBean.startPauseValue);
                slideCountThreshold = valueOrDefault(slideCountThreshold, mAnimaParamBean.slideCountThreshold);
                unlockType = (int) valueOrDefault((float) unlockType, mAnimaParamBean.unlockType);
                splitIndex = (int) valueOrDefault(splitIndex, mAnimaParamBean.splitIndex);
                splitAnim = mAnimaParamBean.isSplit;
                backSlideStiffness = valueOrDefault(backSlideStiffness, mAnimaParamBean.reverseStiffness);
                supportCurve = mAnimaParamBean.isSupportCurve;
                e_2.logInfo(tag, "mAnimaParamBean :" + mAnimaParamBean.toString());
            } else {
                e_2.logError(tag, "[initSpringAnimationParam] mAnimaParamBean is null");
            }
            // Uses whatever slideDistance holds at this point; updateAnimParams near the end of
            // onCreate recomputes the spacing from the real display size.
            if (splitAnim) {
                slideFrameIncrement = slideDistance / ((float) splitIndex - firstFrameOffset);
            } else {
                slideFrameIncrement = slideDistance / ((float) frameTotal - firstFrameOffset);
            }
            SpringForce springForce = new SpringForce();
            springAnimation = new SpringAnimation(new FloatValueHolder());
            springForce.setDampingRatio(slideDamping);
            springForce.setStiffness(slideStiffness);
            // Unlock type 1 stops the spring at one slide distance; other types run it to twice
            // that, which offsetToFrame and doUnlockAnim fold back into the frame range.
            if (unlockType == 1) {
                springForce.setFinalPosition(slideDistance);
            } else {
                springForce.setFinalPosition(slideDistance * 2.0f);
            }
            springAnimation.setSpring(springForce);
            springAnimation.setStartVelocity(0.0f);
            if (slideFrameIncrement > 0) {
                springAnimation.setMinimumVisibleChange(slideFrameIncrement);
            }
            springAnimation.addUpdateListener(new SlideAnimationUpdateListener(this));
            e_2.logDebug(tag, "mSpringAnimation 4");
            springAnimation.setStartValue(0.0f);
        }
        if (supportCurve) {
            int resId = sourceId.resId;
            AnimationCurveBean animationCurveBean = null;
            try {
                animationCurveBean = new Gson().fromJson(BoxResourceManager.getInstance().readText(resId, "KeyguardSlide", "animation_curve.json"), AnimationCurveBean.class);
            } catch (Exception e4) {
                e_2.logErrorWithThrowable("AnimationParameters", "getAnimationParam: fail to get resource item configure.json", e4);
            }
            // A missing or unreadable curve file falls back to a default AnimationCurveBean, whose
            // zero values keep the built-in curve through valueOrDefault.
            if (animationCurveBean == null) {
                animationCurveBean = new AnimationCurveBean();
                e_2.logError("AnimationParameters", "getAnimationCurveBean is null");
            }
            faceCurveInfo = animationCurveBean;
            curveCount = valueOrDefault(curveCount, faceCurveInfo.faceCurve.curveCount);
            curveX1 = valueOrDefault(curveX1, faceCurveInfo.faceCurve.v1);
            curveY1 = valueOrDefault(curveY1, faceCurveInfo.faceCurve.v2);
            curveX2 = valueOrDefault(curveX2, faceCurveInfo.faceCurve.v3);
            curveY2 = valueOrDefault(curveY2, faceCurveInfo.faceCurve.v4);
            e_2.logInfo(tag, "[initAnimationCurve]:" + faceCurveInfo.faceCurve.toString());
        }
        isSmallScreen();
        updateAnimParams();
        // Only a desktop engine is published to the service and sizes its surface; a preview
        // engine keeps startingUp true.
        if (!isPreview()) {
            keyguardSlide.engine = this;
            // Registered, its start-up ends: keyguard, touch and visibility events count from here.
            startingUp = false;
            updateSurface(isSmallScreen());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (isPreview()) {
            keyguardSlide.previewDestroyCount++;
        } else {
            keyguardSlide.desktopDestroyCount++;
            // Desktop-only listeners are released here; each is nulled after release so a second
            // teardown skips it.
            if (displayManager != null) {
                displayManager.unregisterDisplayListener(this);
            }
            Context context = keyguardSlide.currentService;
            StringBuilder sb = new StringBuilder("[unregisterWallpaperReceiver] mHasRegister: ");
            String str = tag;
            LogFormatter.logBoolBuilder(sb, receiverRegistered, str);
            if (receiverRegistered) {
                try {
                    context.unregisterReceiver(screenReceiver);
                    cardHelper = null;
                    receiverRegistered = false;
                } catch (Exception e) {
                    e_2.logErrorWithThrowable("KeyguardSlide", "[unregisterWallpaperReceiver] error", e);
                }
            }
            if (deviceStateManager != null) {
                deviceStateManager.unregisterCallback(foldStateListener);
                deviceStateManager = null;
            }
            if (aodNodeFirst != null) {
                aodNodeFirst.stopListener();
                aodNodeFirst = null;
            }
            if (aodNodeSecond != null) {
                aodNodeSecond.stopListener();
                aodNodeSecond = null;
            }
        }
        // The live count falls for both kinds, balancing the constructor's increment.
        keyguardSlide.liveEngineCount--;
        e_2.logDebug(tag, "[onDestroy] " + getDebugState());
        // destroyed is set before messages are cleared, so doScreenOff reached later skips the
        // first-frame seek.
        if (mainHandler != null) {
            destroyed = true;
            mainHandler.removeCallbacksAndMessages(null);
        }
        // The player is stopped, released and nulled, and playerPrepared cleared, so
        // tryPrepareMedia would prepare from scratch.
        if (videoPlayer != null) {
            videoPlayer.stopSeekSpringAnimation(true);
            videoPlayer.releaseCodec();
            videoPlayer = null;
            playerPrepared = false;
        }
        if (springAnimation != null) {
            springAnimation = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    /**
     * Only the default display in STATE_ON or STATE_OFF is handled, and only on a change from
     * displayState; on posts 1002 unless screenOn, off posts 1003 only while screenOn.
     */
    @Override
    public final void onDisplayChanged(int displayId) {
        LogFormatter.logIntChange(displayId, "[onDisplayChanged] displayIdChange:", tag);
        if (displayId == Display.DEFAULT_DISPLAY) {
            Display display = displayManager.getDisplay(displayId);
            if (display != null) {
                int state = display.getState();
                LogFormatter.logIntChange(state, "[onDisplayChanged] currentScreenState:", tag);
                if (state == Display.STATE_ON || state == Display.STATE_OFF) {
                    if (state != displayState) {
                        displayState = state;
                        if (state == Display.STATE_ON) {
                            if (!screenOn) {
                                mainHandler.removeCallbacksAndMessages(null);
                                mainHandler.sendEmptyMessage(1002);
                            } else {
                                e_2.logInfo(tag, "[screenOn] repeat screen on return");
                            }
                        } else if (screenOn) {
                            mainHandler.removeCallbacksAndMessages(null);
                            mainHandler.sendEmptyMessage(1003);
                        } else {
                            e_2.logInfo(tag, "[screenOff] repeat screen off return");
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
        e_2.logInfo(tag, "[onSurfaceChanged]");
        boolean isWideColorGamut = WideColorGamutUtils.isWideColorGamutSupported();
        e_2.logDebug("KeyguardSlide", "isWideColorGamutSupport = " + isWideColorGamut);
        String productModel = DeviceUtils.getProductModel();
        // Runs only for wide color gamut devices other than one product model; any reflection
        // failure is logged and the surface keeps its data space.
        if (isWideColorGamut && !"PD2366".equals(productModel)) {
            try {
                // Reads the superclass's private surface control and sets the given data space on
                // it in one applied transaction.
                Field declaredField = KeyguardSlideEngine.class.getSuperclass().getDeclaredField("mBbqSurfaceControl");
                declaredField.setAccessible(true);
                SurfaceControl surfaceControl = (SurfaceControl) declaredField.get(this);
                e_2.logError("KeyguardSlide", "isValid:" + surfaceControl.isValid());
                SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
                Method method = transaction.getClass().getMethod("setDataSpace", SurfaceControl.class, Integer.TYPE);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(transaction, surfaceControl, Integer.valueOf(143261696));
                }
                transaction.apply();
            } catch (Exception e) {
                e_2.logErrorWithThrowable("KeyguardSlide", "setDataSpace error:", e);
            }
        }
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
        e_2.logInfo(tag, "[onSurfaceCreated]");
        this.surfaceHolder = surfaceHolder;
        if (!isPreview()) {
            // Desktop engines start with screenOn matching the power manager's interactive state,
            // so later on and off events compare against the real state.
            screenOn = powerManager.isInteractive();
            LogFormatter.logBoolMessage("[onSurfaceCreated] interactive :", tag, screenOn);
        }
        if (mainHandler != null) {
            mainHandler.sendEmptyMessage(1001);
        }
    }

    @Override
    public final void onSurfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
        super.onSurfaceRedrawNeeded(surfaceHolder);
        this.surfaceHolder = surfaceHolder;
        e_2.logInfo(tag, "[onSurfaceRedrawNeeded]");
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (sourceId != null) {
            e_2.logInfo(this.tag, LogFormatter.buildBoolLog("[onVisibilityChanged] visible: ", ", resId: ", visible)
                    .append(sourceId.resId).append(", engine this: ").append(this).toString());
        }
        e_2.logInfo(tag, "[onVisibilityChanged] visible: " + visible + getDebugState());
        // After start-up, becoming visible cancels a pending 1099; becoming hidden while an unlock
        // is requested and unlockType is not 1 posts 1099 after 200 ms, so a hide shorter than
        // that is dropped.
        if (!this.startingUp) {
            if (visible) {
                this.mainHandler.removeMessages(1099);
            } else if (this.unlockRequested && this.unlockType != 1) {
                this.mainHandler.sendEmptyMessageDelayed(1099, 200L);
            }
        }
    }

    /**
     * Trace for 1080 × 2400: screenLength 2400, slideDistance 1600, slidePauseValue 1460,
     * slideYThreshold 2.0, and with frameTotal 180 and offset 0 a spacing of about 8.89 px per
     * frame.
     */
    public final void updateAnimParams() {
        keyguardSlide.currentService.getSystemService(WindowManager.class).getDefaultDisplay().getRealSize(this.screenSize);
        float min = Math.min(this.screenSize.x, this.screenSize.y);
        float max = Math.max(this.screenSize.x, this.screenSize.y);
        e_2.logInfo(this.tag, "[updateAnimParams] width: " + min + ", height: " + max);
        this.screenLength = (int) max;
        this.slideDistance = (max * 2.0f) / 3.0f;
        this.slidePauseValue = (this.startSlidePauseValue * max) / 2400.0f;
        this.slideYThreshold = (this.thresholdRatio * max) / 2400.0f;
        if (this.splitAnim) {
            this.slideFrameIncrement = this.slideDistance / ((float) this.splitIndex - this.firstFrameOffset);
        } else {
            this.slideFrameIncrement = this.slideDistance / ((float) this.frameTotal - this.firstFrameOffset);
        }
        this.density = WallpaperUtils.getDefaultDisplayDensity();
        this.initialSlide = this.slideDistance;
        String str = this.tag;
        androidx.exifinterface.media.a_2.appendFloatAndLogDebug(
                LogFormatter.buildFloatLog("[updateAnimParams] width: ", min, ", height: ", max, ", mSlowPauseValue: ")
                        .append(this.slidePauseValue).append(", mSlideYThreshold: ").append(this.slideYThreshold)
                        .append(", mDegreeSpanPerFrame: ").append(this.slideFrameIncrement).append(", mDensity: "),
                this.density, str);
    }

    public final void resetAnimParams(boolean onSmallScreen) {
        if (keyguardSlide.isFoldDevice) {
            // Fold devices use indices 180 to 359 on the small screen and 0 to 179 otherwise, then
            // recompute spacing and restart the spring from 0 toward twice slideDistance.
            int offset = onSmallScreen ? 180 : 0;
            firstFrameOffset = offset;
            inFrameCount = offset;
            seekOffset = offset;
            frameTotal = offset + 179;
            updateAnimParams();
            DynamicAnimation animation = springAnimation;
            if (animation != null) {
                animation.setStartValue(0.0f);
                springAnimation.setStartVelocity(0.0f);
                springAnimation.getSpring().setFinalPosition(slideDistance * 2.0f);
                float step = slideFrameIncrement;
                if (step > 0.0f) {
                    springAnimation.setMinimumVisibleChange(step);
                }
            }
            return;
        }
        // Non-fold devices restore the full frame count and seek to 0; firstFrameOffset and the
        // spring are left as they are.
        inFrameCount = 0;
        seekOffset = 0;
        frameTotal = frameCount;
    }

    public final void updateSurface(boolean onSmallScreen) {
        try {
            e_2.logInfo(tag, "[setFixedSizeAllowed] start");
            // setFixedSizeAllowed is reached by reflection so the setFixedSize calls below are
            // accepted; a failure is logged and sizing still goes ahead.
            WallpaperService.Engine.class.getDeclaredMethod("setFixedSizeAllowed", boolean.class).invoke(this, Boolean.TRUE);
            e_2.logInfo(tag, "[setFixedSizeAllowed] end");
        } catch (Exception e) {
            e_2.logErrorWithThrowable(tag, "[setFixedSizeAllowed] error", e);
        }
        SurfaceHolder holder = getSurfaceHolder();
        int width = holder.getSurfaceFrame().width();
        int height = holder.getSurfaceFrame().height();
        updateAnimParams();
        androidx.exifinterface.media.a_2.logIntPairDebug(width, height, "[updateSurface] width: ", ", height: ", tag);
        // Buffer size follows the device: 1080 × 2520 on a fold's small screen, 1916 × 2160 on its
        // large screen, 1080 × 2400 elsewhere; the frame width and height read above are only
        // logged.
        if (keyguardSlide.isFoldDevice) {
            if (onSmallScreen) {
                holder.setFixedSize(1080, 2520);
            } else {
                holder.setFixedSize(1916, 2160);
            }
        } else {
            holder.setFixedSize(1080, 2400);
        }
    }
}
