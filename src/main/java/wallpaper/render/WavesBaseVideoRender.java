/*
 * Renders a video live wallpaper: a MediaProcess plays video into a SurfaceTexture on an external
 * OES texture, and a LockscreenTextureLoader with its LockscreenAnim draws that texture and
 * preloaded ASTC frames with OpenGL ES. create builds these objects and registers the display
 * listener and screen receiver; glSurfaceCreate builds textures, shader programs and framebuffers;
 * glSurfaceChange sizes the quad; glSurfaceDraw draws each frame. Screen, unlock, fold, visibility
 * and sleep events arrive through onHandleInteractionEvent, update shared flags such as
 * screenState, isUnlock and enterFullAod, and post numbered messages to a main-looper handler.
 * pause and resume reach the base class only when resumeState changes, and destroy undoes create
 * under stateLock.
 */
package wallpaper.render;

import app.handler.TaskRunnable;

import app.drawable.DispatchCallback;

import app.debug.MessageDispatchHandler;

import app.media.chunk.ResourcePath;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES31Ext;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.animation.PathInterpolator;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import app.quabetro.DefaultQuabeTro;

import app.wallpaper.WallpaperTaskManager;
import app.wallpaper.DeviceUtils;
import app.wallpaper.AodUtils;

import app.galmelix.WallpaperDataManager;
import app.galmelix.CardViewHelper;

import app.evtato.BoxResourceManager;

import app.lockscreen.LockscreenTextureLoader;
import lockscreen.LockscreenAnim;

import app.keyguard.ScreenSizeProvider;

import app.reflect.FoldWallpaperUtils;

import app.delegate.TypedDelegate;

import app.player.VideoPlayer;

import media.player.BaseMediaPlayer;


import log.LogFormatter;

import app.accessibility.CallbackAdapter;

import app.render.RenderConfig;
import wallpaper.media.MediaProcess;
import wallpaper.media.PlaybackTiming;
import wallpaper.media.PlayerCallback;
import app.state.WallpaperState;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Implementing DisplayManager.DisplayListener lets create register this object with the
 * DisplayManager and destroy unregister it; the three listener callbacks further down are empty,
 * so display events change nothing here.
 */
public final class WavesBaseVideoRender extends VideoRenderBase implements DisplayManager.DisplayListener {
    static final String TAG = "WavesBaseVideoRender";
    public static final int DEFAULT_VALUE = 0;
    /**
     * Built in create as ScreenStateReceiver kind 0 when isOsFunTouch is set (that filter also
     * takes USER_PRESENT) and kind 1 otherwise; destroy unregisters it only while
     * receiverRegistered is true.
     */
    public BroadcastReceiver screenReceiver;
    /**
     * Taken from the source-id bean in create, or -1 when the bean is null; it is passed to
     * BoxResourceManager both to resolve paths and to decide whether startVideoAnim opens the
     * video from assets.
     */
    public int resId;
    /**
     * Time of the last requestRending issued by throttleRender; renders closer than 16 ms to it
     * are deferred through message 10011.
     */
    public long lastRequestTime;
    /**
     * Set in create from AodUtils.isFullAod and by event 1027, which sets it only when the
     * reported type is 3; while true, a screen-off event leaves the video choice alone instead of
     * calling setVideoIndex.
     */
    public boolean isFoldDevice;
    public KeyguardManager keyguardManager;
    /**
     * Copied from WallpaperState.isPreview in create, which also seeds paused and the loader's
     * ready flag from it; while true, onVisibilityChanged returns after logging.
     */
    public boolean isPreview;
    /**
     * Debounce stamps for wake-up (1019) and sleep (1020) events; each is updated even when its
     * event is dropped.
     */
    public long lastWakeupTime = 0L;
    public long lastSleepTime = 0L;
    public DisplayManager displayManager = null;
    /**
     * When set, the next startVideoAnim call clears it and returns after updating the preview
     * flags, without starting playback; events 1005 and 1020 clear it.
     */
    public boolean skipNextPlay = false;
    /**
     * True until the first onSurfaceTextureReady, which then sends 10001 rather than 10002;
     * destroy sets it back to true so a recreated surface takes the first-start path again.
     */
    public boolean isFirstStart = true;
    /**
     * Set to true by updateSmallScreen and by every onSurfaceTextureReady after the first.
     */
    public boolean needRestart = false;
    /** Set by a fingerprint unlock (message 10000), cleared at screen off. */
    public boolean fingerprintUnlock = false;
    /** Animation step, restarted at 0 by a fingerprint unlock. */
    public int animStep = 0;
    /** Allows one resume per screen cycle (10005, 10006); screen off clears it. */
    public boolean restartResume = false;
    /** Set when the screen-off animation (10008) has started. */
    public boolean screenOffPending = false;
    /**
     * Set by the screen-off fingerprint event 1005 and cleared by 1006.
     */
    public boolean isPrintBegin = false;
    public PowerManager powerManager = null;
    /**
     * While true, onScreenOn records the screen-on state but returns before sending 10006; events
     * 1005 and 1020 clear it.
     */
    public boolean isFaceUnlock = false;
    /**
     * Set by visible-and-unlocked visibility changes, updateSmallScreen and wake-up event 1019; a
     * hidden visibility change sets it to whether the PowerManager reports the device as
     * interactive.
     */
    public boolean isVisible = false;
    /**
     * Starts true; create sets it to the inverse of the keyguard lock state, unlock events (1006,
     * 1007, 1028) set it, and screen-off fingerprint (1005) and sleep (1020) events clear it.
     */
    public boolean isUnlock = true;
    /**
     * Value of the global setting "isFirstBootFromTheme", -1 when unset or unread; only the value
     * 1 makes resetFirstBoot act and makes hidden visibility changes count down visibilityCounter.
     */
    public int firstBootFromTheme = -1;
    /**
     * Counted down by hidden visibility changes while firstBootFromTheme is 1; because the test is
     * on the value before the decrement, starting at 3 the checks see 3, 2, 1, 0, so
     * resetFirstBoot runs on the fourth such change.
     */
    public int visibilityCounter = 3;
    /**
     * Keeps create from registering the screen receiver twice and destroy from unregistering it
     * when it was never registered.
     */
    public boolean receiverRegistered = false;
    public boolean isDestroyed = false;
    /**
     * Position in the float table read by setVideoIndex; onScreenOn advances it once per off-to-on
     * transition and wraps 255 to 0, so it stays within 0..255.
     */
    public int randomIndex = 0;
    public final CallbackAdapter table = new CallbackAdapter(5, false);
    /**
     * Set at each on and off transition; setVideoIndex treats an off minus on difference under
     * 300000 ms (five minutes) as a short screen-on period.
     */
    public long screenOnTime = 0L;
    public long screenOffTime = 0L;
    /**
     * Video choice made by setVideoIndex: 0 and 1 after a short screen-on period, 2 after a long
     * one; create starts it at 2.
     */
    public int videoState = 2;
    public boolean fullAodActive = false;
    /**
     * Incremented by touch event 1008 but never past 2, and reset to 0 by sleep event 1020.
     */
    public int touchCount = 0;
    /**
     * Set to true with fullAodActive when updateSmallScreen finds the keyguard unlocked, and
     * cleared when it finds it locked or on sleep event 1020.
     */
    public boolean keyguardAnimating = false;
    /**
     * While true, onSurfaceTextureReady does not send 10002, redraw event 1015 is ignored, and
     * glSurfaceChange does not send its fold messages; wake-up event 1019 clears it.
     */
    public boolean enterFullAod = false;
    /**
     * Lets glSurfaceDraw make its one-time f_2.reportVBoost(false) call on the first frame only.
     */
    public boolean firstFrameDrawn = false;
    /**
     * 1 while the screen is on, 0 while it is off; it starts at 1, so an onScreenOn before any
     * screen-off only cancels messages and returns.
     */
    public int screenState = 1;
    /**
     * Tracks whether the base class was last resumed (true) or paused (false); pause and resume
     * check it so repeated calls in the same direction do not reach the base class.
     */
    public boolean resumeState = true;
    /**
     * Held for the whole teardown in destroy after super.destroy returns.
     */
    public final Object stateLock;
    /**
     * Set in create when FtBuild.getOsName() is not "Funtouch"; it picks receiver kind 0 with
     * USER_PRESENT and skips reading the first-boot setting.
     */
    public boolean isOsFunTouch = false;
    /**
     * Set by sleep event 1020 when sleepAllowed; a hidden visibility change while the screen is
     * off consumes it and sends message 1, and events 1018 and 1019 clear it.
     */
    public boolean isGotoSleep = false;
    public boolean sleepAllowed = true;
    /**
     * Set by fold event 1024; the next screen-off event then skips setVideoIndex once and clears
     * it.
     */
    public boolean foldStateChanged = false;
    /**
     * On fold devices, whether FoldWallpaperUtils reports the secondary display active;
     * updateSmallScreen acts only when the new value differs from this one.
     */
    public boolean isSmallScreen = true;
    /**
     * Volatile so a write from another thread is seen by glSurfaceDraw, which clears it once the
     * draw status reaches 2.
     */
    public volatile boolean firstFramePending = false;
    /**
     * Set by updateSmallScreen together with posting foldRunnable 400 ms later; glSurfaceChange
     * and destroy clear it and remove that runnable, so whichever of them runs first ends the
     * pending fold change.
     */
    public volatile boolean skipPauseOnFold = false;
    /**
     * Runnable of kind 5 bound to this render, posted by updateSmallScreen after 400 ms and
     * removed by glSurfaceChange and destroy.
     */
    public final TaskRunnable foldRunnable;
    /**
     * Runnable of kind 6 bound to this render; create also stores it in renderConfig.
     */
    public final DispatchCallback wakeRunnable;
    /**
     * Built on the main looper, so every message posted here is handled on the main thread
     * whichever thread posted it.
     */
    public final MessageDispatchHandler handler;
    /**
     * Attached to the media player as its listener at the end of startVideoAnim.
     */
    public final RenderHolder surfaceCallback2;
    public final ScreenSizeProvider appContext;
    /**
     * Resource root for this wallpaper; create copies it into videoPath for texture loading, and
     * getResPath and the applied-wallpaper checks use it.
     */
    public final String resPath;

    public WavesBaseVideoRender(ScreenSizeProvider context, String resourcePath) {
        // The depth renderer from createQuabeTro goes to the base constructor before any field
        // here is set.
        super(createQuabeTro(), context);
        this.logTag = "BaseWavesBaseRender";
        // -1 marks that no media texture exists yet; glSurfaceCreate replaces it with the id from
        // the loader.
        this.textureId = -1;
        // The loader and media controller stay null until create builds them, so startVideoAnim
        // and the GL callbacks need create to have run first.
        this.surfaceCallback = null;
        this.mediaController = null;
        // Pre-generated random values used to pick the video shown after a short screen-on period
        this.table.target = new float[]{0.824237F, 0.285839F, 0.388078F, 0.170458F, 0.511499F, 0.110624F, 0.515033F, 0.79835F,
                0.790791F, 0.108626F, 0.467477F, 0.08886F, 0.267268F, 0.573414F, 0.734628F, 0.895495F, 0.704215F,
                0.141189F, 0.441785F, 0.832103F, 0.418586F, 0.377468F, 0.409389F, 0.843648F, 0.388916F, 0.478626F,
                0.113496F, 0.402357F, 0.972714F, 0.289482F, 0.1923F, 0.719286F, 0.099064F, 0.463278F, 0.917897F,
                0.396933F, 0.619581F, 0.051492F, 0.321586F, 0.95154F, 0.459574F, 0.332646F, 0.182719F, 0.359127F,
                0.012845F, 0.819697F, 0.901744F, 0.601655F, 0.582737F, 0.802491F, 0.628174F, 0.641817F, 0.018048F,
                0.64411F, 0.565826F, 0.229154F, 0.148944F, 0.615704F, 0.847471F, 0.507244F, 0.873323F, 0.025308F,
                0.53214F, 0.804337F, 0.909397F, 0.419167F, 0.9825F, 0.805259F, 0.659222F, 0.045512F, 0.919772F,
                0.664728F, 0.903044F, 0.917114F, 0.003957F, 0.6498F, 0.733568F, 0.900762F, 0.193634F, 0.613249F,
                0.021352F, 0.625174F, 0.145616F, 0.015768F, 0.535756F, 0.901424F, 0.038028F, 0.516356F, 0.308943F,
                0.898798F, 0.202033F, 0.773401F, 0.719277F, 0.532924F, 0.256123F, 0.471076F, 0.283378F, 0.956097F,
                0.037939F, 0.496894F, 0.398052F, 0.968581F, 0.133475F, 0.853787F, 0.993772F, 0.271814F, 0.606041F,
                0.985564F, 0.973128F, 0.530624F, 0.722002F, 0.653324F, 0.508669F, 0.390468F, 0.987022F, 0.656183F,
                0.62421F, 0.855049F, 0.320232F, 0.65818F, 0.128827F, 0.247474F, 0.378086F, 0.013503F, 0.291777F,
                0.576792F, 0.302621F, 0.919417F, 0.22015F, 0.876755F, 0.82382F, 0.784461F, 0.753694F, 0.789341F,
                0.453898F, 0.430567F, 0.857922F, 0.832845F, 0.89882F, 0.771376F, 0.338405F, 0.582274F, 0.221496F,
                0.593887F, 0.42009F, 0.648448F, 0.879327F, 0.963043F, 0.589653F, 0.956917F, 0.136388F, 0.247508F,
                0.112324F, 0.30905F, 0.514861F, 0.622528F, 0.466699F, 0.558019F, 0.764586F, 0.87348F, 0.87274F,
                0.764361F, 0.273052F, 0.068244F, 0.298207F, 0.276092F, 0.024402F, 0.581625F, 0.766419F, 0.940291F,
                0.731985F, 0.089743F, 0.24609F, 0.699891F, 0.305274F, 0.215808F, 0.806566F, 0.649468F, 0.379587F,
                0.177804F, 0.321546F, 0.068256F, 0.587145F, 0.039849F, 0.19403F, 0.0669F, 0.565138F, 0.190056F,
                0.381008F, 0.478728F, 0.433964F, 0.759279F, 0.988379F, 0.156658F, 0.335917F, 0.530195F, 0.086873F,
                0.278906F, 0.445468F, 0.775487F, 0.72525F, 0.927501F, 0.005324F, 0.567334F, 0.867758F, 0.100012F,
                0.979746F, 0.26196F, 0.625636F, 0.614797F, 0.623858F, 0.552347F, 0.539739F, 0.335304F, 0.213744F,
                0.540023F, 0.271229F, 0.703162F, 0.67679F, 0.565336F, 0.920669F, 0.462921F, 0.541473F, 0.548325F,
                0.058925F, 0.975996F, 0.520088F, 0.780514F, 0.24885F, 0.843142F, 0.85202F, 0.973598F, 0.235281F,
                0.709936F, 0.521751F, 0.410062F, 0.290994F, 0.694211F, 0.312281F, 0.12237F, 0.747489F, 0.870624F,
                0.170665F, 0.391856F, 0.662685F, 0.457908F, 0.734521F, 0.574912F, 0.124585F, 0.547161F, 0.601852F,
                0.446131F, 0.252318F, 0.89045F, 0.164253F, 0.799463F};
        // Created before any method can lock on it, so destroy always has a monitor to hold.
        this.stateLock = new Object();
        this.foldRunnable = new TaskRunnable(5, this);
        this.wakeRunnable = new DispatchCallback(6, this);
        this.handler = new MessageDispatchHandler(this, Looper.getMainLooper(), 2);
        this.surfaceCallback2 = new RenderHolder(this);
        this.appContext = context;
        this.resPath = resourcePath;
        // Raises the priority of the thread running the constructor, not of the render thread; in
        // Android a lower nice value such as -19 means higher priority.
        android.os.Process.setThreadPriority(android.os.Process.myTid(), -19);
    }

    // Depth renderer handed to the base class
    private static com.vivo.livewallpaper.sdk.r2d.render.RenderConfig createQuabeTro() {
        com.vivo.livewallpaper.sdk.r2d.render.RenderConfig render = new DefaultQuabeTro(0);
        // portraitMode 0 is set before the renderer is returned to the base constructor.
        render.portraitMode = 0;
        return render;
    }

    /**
     * Static helper that takes the render explicitly and resolves name str against resPath and
     * resId through BoxResourceManager, returning the resolved path field cast to String.
     */
    public static String getResPath(WavesBaseVideoRender wavesBaseVideoRender, String str) {
        BoxResourceManager instance = BoxResourceManager.getInstance();
        String str2 = wavesBaseVideoRender.resPath;
        int i = wavesBaseVideoRender.resId;
        // Calling getClass on the instance throws if getInstance returned null, before any lookup
        // runs.
        instance.getClass();
        ResourcePath resourcePath = BoxResourceManager.getResourcePath(i, str2, str);
        a_2.appendStringAndLogDebug(new StringBuilder("resPath.mPath: "), (String) resourcePath.path, "WavesBaseVideoRender");
        return (String) resourcePath.path;
    }

    /**
     * Starts playback of the video at str. The preview flag is copied to the media controller and
     * loader first, so even a skipped call updates them; a pending 10012 is removed and the render
     * resumed; then, past three guards, a VideoPlayer is created, fed its data source, prepared,
     * set to half speed and started on a Surface over surfaceTexture. The RenderHolder listener is
     * attached at the end whenever a player exists, including one left from an earlier start.
     */
    public static void startVideoAnim(WavesBaseVideoRender wavesBaseVideoRender, String str, boolean z) {
        LogFormatter.logBooleanWithPrefix("playVedio isPreview: ", "WavesBaseVideoRender", z);
        MediaProcess mediaProcess = wavesBaseVideoRender.mediaController;
        if (mediaProcess != null) {
            mediaProcess.isPreview = z;
        }
        LockscreenTextureLoader lockscreenTextureLoader = wavesBaseVideoRender.surfaceCallback;
        if (lockscreenTextureLoader != null) {
            lockscreenTextureLoader.ready = z;
        }
        // A one-shot skip: the flag is consumed so only the next call is suppressed.
        if (wavesBaseVideoRender.skipNextPlay) {
            wavesBaseVideoRender.skipNextPlay = false;
            return;
        }
        wavesBaseVideoRender.handler.removeMessages(10012);
        wavesBaseVideoRender.resume();
        int i = wavesBaseVideoRender.resId;
        e_2.logDebug(wavesBaseVideoRender.logTag, "startAnim");
        MediaProcess mediaProcess2 = wavesBaseVideoRender.mediaController;
        SurfaceTexture surfaceTexture = wavesBaseVideoRender.surfaceTexture;
        e_2.logDebug("MediaProcess", "MediaProcess startAnim() startIndex:0, stopIndex: 7000");
        // Without a SurfaceTexture there is nothing to render into, so no player is created.
        if (surfaceTexture == null) {
            e_2.logError("MediaProcess", "MediaProcess.startAnim():surfaceTexture is null");
        } else if (mediaProcess2.playState == 2) {
            e_2.logError("MediaProcess", "MediaProcess.startAnim():state is STATE_RUNNING");
        } else if (!mediaProcess2.isPreview && mediaProcess2.lockscreenAnim.mDrawStatus != 2) {
            e_2.logDebug("MediaProcess", "DrawStatus is not DRAW_FSTBITMAP_TO_SCREEN");
        } else {
            // Marking the state running before building the player makes a repeated call hit the
            // guard above.
            mediaProcess2.playState = 2;
            PlaybackTiming playbackTiming = mediaProcess2.playbackTiming;
            e_2.logDebug("MediaProcess", "VideoRender createMediaPlayer() HIT");
            long currentTimeMillis = System.currentTimeMillis();
            Context context = mediaProcess2.context;
            TypedDelegate typedDelegate = new TypedDelegate(24, false);
            player.PlayerCallback.getInstance().cardViewHelper.getClass();
            BaseMediaPlayer baseMediaPlayer = new VideoPlayer(context);
            typedDelegate.delegate = baseMediaPlayer;
            mediaProcess2.player = typedDelegate;
            PlayerCallback playerCallback = new PlayerCallback();
            baseMediaPlayer.callbackRef = new WeakReference<>(playerCallback);
            try {
                BoxResourceManager.getInstance().getClass();
                // An asset is stored inside the package file, so its descriptor is passed with its
                // start offset and length to select that region; other resources go to
                // setDataSource as a path.
                if (BoxResourceManager.isAssetResource(i)) {
                    Context assetContext = BoxResourceManager.getInstance().getContext();
                    AssetFileDescriptor descriptor = assetContext.getAssets().openFd(str);
                    e_2.logInfo("MediaProcess",
                            "mMediaPlayer path:" + str + "_______fileDescriptorPath\uff1a"
                            + assetContext.getPackageResourcePath());
                    mediaProcess2.player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                            descriptor.getLength());
                } else {
                    mediaProcess2.player.setDataSource(str);
                }
            } catch (Exception e) {
                // A data-source failure is logged and the sequence continues to prepare.
                e_2.logError("MediaProcess", "createMediaPlayer setDataSource error: " + e + "____resPath\uff1a" + str);
            }
            // The playback timing gets stop index 7000 and the start time taken just before the
            // player was built.
            playbackTiming.stopIndex = 7000;
            playbackTiming.startTime = currentTimeMillis;
            mediaProcess2.player.prepare();
            // The player runs at speed 0.5, matching the "mCurrSpeed: 0.5" logged below.
            mediaProcess2.player.setSpeed(0.5F);
            BaseMediaPlayer currentPlayer = (BaseMediaPlayer) mediaProcess2.player.delegate;
            currentPlayer.timingListenerRef = new WeakReference<>(playbackTiming);
            // The Surface wraps the SurfaceTexture made in glSurfaceCreate, so decoded frames land
            // on the media texture and trigger the frame-available listener set there.
            Surface surface = mediaProcess2.surface = new Surface(surfaceTexture);
            mediaProcess2.player.setSurface(surface);
            mediaProcess2.player.start();
            // Raises minFactor from the 0.73 set in create to 0.8333333 once playback has started.
            mediaProcess2.minFactor = 0.8333333F;
            e_2.logInfo("MediaProcess", "mMinF: " + mediaProcess2.minFactor + ", mCurrSpeed: 0.5");
        }
        // Reads mediaController.player without a null check on mediaController, so create must
        // have run before this line.
        RenderHolder renderHolder = wavesBaseVideoRender.surfaceCallback2;
        TypedDelegate typedDelegate = wavesBaseVideoRender.mediaController.player;
        if (typedDelegate != null) {
            BaseMediaPlayer baseMediaPlayer = (BaseMediaPlayer) typedDelegate.delegate;
            baseMediaPlayer.listenerRef = new WeakReference<>(renderHolder);
        }
    }

    /**
     * Runs the base create, then reads device, OS and preview state, builds the lockscreen loader,
     * animation and MediaProcess, registers the display listener and screen receiver, and picks
     * the initial layer level. Order matters: keyguardManager is fetched before isKeyguardLocked
     * is used, and the loader exists before its ready flag is copied.
     */
    @Override
    public final void create(SurfaceHolder holder, RenderConfig config, WallpaperState depthState) {
        super.create(holder, config, depthState);
        this.mWallpaperState = depthState;
        // On fold devices the screen size state starts from whether the secondary display is
        // active; other devices keep the default true.
        if (DeviceUtils.isFoldDevice()) {
            this.isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(this.appContext.context);
        }

        try {
            // Any exception while reading the OS name or the setting is only logged, leaving
            // isOsFunTouch and firstBootFromTheme as they were.
            if (!"Funtouch".equals(FtBuild.getOsName())) {
                this.isOsFunTouch = true;
            }
            if (!this.isOsFunTouch) {
                this.firstBootFromTheme = Settings.Global.getInt(this.appContext.context.getContentResolver(), "isFirstBootFromTheme", -1);
            }
        } catch (Exception e) {
            e_2.logWarn(TAG, "Can not get OS name");
        }

        Context context = this.appContext.context;
        // isFoldDevice takes the full-AOD check result, not a fold check.
        this.isFoldDevice = AodUtils.isFullAod(context);

        WallpaperDataManager manager = (WallpaperDataManager) config;
        e_2.logDebug(TAG, "[getResId]  = " + this.mWallpaperState.toString());
        int sourceResId;
        // A null source-id bean gives resId -1, which is then passed to every resource lookup.
        if (manager.getSourceIdBean() != null) {
            sourceResId = manager.getSourceIdBean().resId;
        } else {
            sourceResId = -1;
        }

        LogFormatter.logIntWithPrefix(sourceResId, "getResId is ", TAG);
        this.resId = sourceResId;
        this.isPreview = depthState.isPreview;
        e_2.logDebug(TAG, "BehaviorEngine.onCreate():" + this + ", isPreview=" + this.isPreview + ", mResId = " + this.resId + ", deviceType = " + this.mWallpaperState.deviceType);
        this.keyguardManager = context.getSystemService(KeyguardManager.class);
        this.displayManager = (DisplayManager) context.getSystemService("display");
        this.powerManager = (PowerManager) context.getSystemService("power");
        DisplayManager displayManager = this.displayManager;
        if (displayManager != null) {
            // A null Handler argument delivers display callbacks on the calling thread's looper.
            displayManager.registerDisplayListener(this, null);
        }

        boolean preview = this.isPreview;
        int currentResId = this.resId;
        this.context = context;
        Point point = new Point();
        ((DisplayManager) context.getSystemService("display")).getDisplay(Display.DEFAULT_DISPLAY).getRealSize(point);
        // The preview flag decides paused, which selects the shorter branch of glSurfaceCreate
        // that loads no lockscreen frame textures.
        this.paused = preview;
        int width = point.x;
        int height = point.y;
        Context renderContext = this.context;
        LockscreenTextureLoader loader = new LockscreenTextureLoader();
        loader.config = null;
        loader.frameIndex = -1;
        loader.ready = preview;
        // The same LockscreenAnim instance is kept by the loader and, below, by the MediaProcess,
        // so draw status changes made by one are seen by the other.
        LockscreenAnim lockscreenAnim = loader.config = new LockscreenAnim(renderContext, width, height);
        this.surfaceCallback = loader;
        Context processContext = this.context;
        MediaProcess mediaProcess = new MediaProcess();
        mediaProcess.context = null;
        // playState 1 is the not-running state; startVideoAnim sets 2 when it starts a player.
        mediaProcess.playState = 1;
        mediaProcess.elapsedMs = 0L;
        mediaProcess.frameIntervalUs = 1000000;
        mediaProcess.loopCount = 0;
        mediaProcess.isReleased = false;
        mediaProcess.isLooping = false;
        mediaProcess.minFactor = 0.73F;
        new PathInterpolator(0.2F, 0.0F, 0.8F, 1.0F);
        mediaProcess.isPreview = false;
        mediaProcess.pendingStop = false;
        // PlaybackTiming receives the MediaProcess itself, and startVideoAnim later registers it
        // as the player's timing listener.
        mediaProcess.playbackTiming = new PlaybackTiming(mediaProcess);
        mediaProcess.context = processContext;
        mediaProcess.lockscreenAnim = lockscreenAnim;
        this.mediaController = mediaProcess;
        mediaProcess.owner = this;
        // videoPath and orientation take the resource path and resource id; glSurfaceCreate passes
        // them to the texture reader.
        this.videoPath = this.resPath;
        this.orientation = currentResId;
        boolean previewNow = this.isPreview;
        LockscreenTextureLoader callback = this.surfaceCallback;
        if (callback != null) {
            callback.ready = previewNow;
        }

        // Reading the lock state here needs keyguardManager, fetched earlier in this method.
        this.isUnlock = !this.isKeyguardLocked();
        this.renderConfig = this.wakeRunnable;
        // The guard stops a second create from registering another receiver while the first one is
        // still held.
        if (!this.receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            if (this.isOsFunTouch) {
                this.screenReceiver = new ScreenStateReceiver(this, 0);
                filter.addAction("android.intent.action.USER_PRESENT");
            } else {
                this.screenReceiver = new ScreenStateReceiver(this, 1);
            }

            filter.addAction("android.intent.action.SCREEN_ON");
            // SYSTEM_HIGH_PRIORITY orders this receiver ahead of lower-priority receivers for
            // ordered broadcasts.
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            FoldWallpaperUtils.registerReceiverCompat(context, this.screenReceiver, filter);
            this.receiverRegistered = true;
        }

        if (!this.isOsFunTouch) {
            this.firstBootFromTheme = Settings.Global.getInt(context.getContentResolver(), "isFirstBootFromTheme", -1);
        }

        // Fold devices start at layer level 1 and others at 2, the same levels setVideoIndex uses
        // for a long screen-on period, matching videoState 2 below.
        if (DeviceUtils.isFoldDevice()) {
            this.setLayerLevel(1);
        } else {
            this.setLayerLevel(2);
        }

        this.videoState = 2;
    }

    /**
     * Tears down what create and glSurfaceCreate set up: the fold runnable, media player,
     * SurfaceTexture, display listener, first-boot setting, resume state and screen receiver. All
     * steps after super.destroy run under stateLock, and isFirstStart is set back so the next
     * surface goes through the first-start path.
     */
    @Override
    public final void destroy() {
        this.isDestroyed = false;
        super.destroy();
        synchronized (this.stateLock) {
            e_2.logDebug(TAG, "BehaviorEngine.onDestroy():" + this);
            this.skipPauseOnFold = false;
            // Removing the fold runnable here keeps it from running after teardown.
            this.handler.removeCallbacks(this.foldRunnable);
            MediaProcess mediaProcess = this.mediaController;
            if (mediaProcess != null) {
                mediaProcess.release();
            }

            this.releaseSurfaceTexture();
            DisplayManager displayManager = this.displayManager;
            if (displayManager != null) {
                displayManager.unregisterDisplayListener(this);
            }

            this.resetFirstBoot();
            // pause reaches the base class only if the render is currently resumed.
            this.pause();
            Context context = this.appContext.context;
            if (this.receiverRegistered) {
                BroadcastReceiver receiver = this.screenReceiver;
                if (context != null && receiver != null) {
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (IllegalArgumentException e) {
                        e_2.logErrorWithThrowable("unRegisterReceiverCompat", "Receiver is not registered", e);
                    }
                }

                this.receiverRegistered = false;
            }

            this.isFirstStart = true;
        }
    }

    /**
     * Stores the new surface size in LockscreenAnim and rebuilds its quad, then, if a fold change
     * is pending, ends it early.
     */
    @Override
    public final void glSurfaceChange(int width, int height) {
        super.glSurfaceChange(width, height);
        a_2.logIntPairDebug(width, height, "[onSurfaceChanged] HIT: width = ", ", height=", "WavesBaseVideoRender");
        LockscreenTextureLoader loader = this.surfaceCallback;
        e_2.logInfo("RenderManager", "RenderManager surfaceChanged width\uff1a " + width + ",  height: " + height);
        LockscreenAnim lockscreenAnim = loader.config;
        lockscreenAnim.mScreenWidth = width;
        lockscreenAnim.mScreenHeight = height;
        // The quad is centred on the origin in pixel units, four x,y pairs in the order top-left,
        // top-right, bottom-left, bottom-right; for 1080x2400 the corners are (-540, 1200), (540,
        // 1200), (-540, -1200), (540, -1200).
        float halfWidth = width / 2.0F;
        float halfHeight = height / 2.0F;
        float[] vertexCoords = lockscreenAnim.mVertexCoords;
        float left = vertexCoords[0] = -halfWidth;
        vertexCoords[1] = halfHeight;
        vertexCoords[2] = halfWidth;
        vertexCoords[3] = halfHeight;
        vertexCoords[4] = left;
        float bottom = vertexCoords[5] = -halfHeight;
        vertexCoords[6] = halfWidth;
        vertexCoords[7] = bottom;
        // A surface change arriving within the 400 ms of updateSmallScreen ends the fold handling:
        // the runnable is cancelled, and while locked and outside full AOD messages 10006 and
        // 10002 are sent in that order.
        if (this.skipPauseOnFold) {
            this.skipPauseOnFold = false;
            this.handler.removeCallbacks(this.foldRunnable);
            if (!this.enterFullAod && !this.isUnlock) {
                this.handler.sendEmptyMessage(10006);
                this.handler.sendEmptyMessage(10002);
            }

            f_2.reportVBoost(false);
            e_2.logInfo(TAG, "[fold] clear mSkipPauseOnFold by glSurfaceChange");
        }
    }

    /**
     * Creates the media texture and its SurfaceTexture on the GL thread and links them to the
     * media controller and loader. The paused branch then builds only the media shader program;
     * the other branch also uploads both ASTC frame groups, builds a second program for those
     * frames and creates two offscreen framebuffers. Both branches end with prepareSurface, and
     * message 10016 follows either way.
     */
    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        String logTag = this.logTag;
        e_2.logInfo(logTag, "VideoRender onSurfaceCreated start");
        if (this.paused) {
            this.surfaceCallback.createTextures();
            this.textureId = this.surfaceCallback.config.mMediaTexId;
            // The SurfaceTexture wraps the external OES texture made by createTextures, and each
            // new video frame calls back into mediaController.
            SurfaceTexture texture = this.surfaceTexture = new SurfaceTexture(this.textureId);
            texture.setOnFrameAvailableListener(this.mediaController);
            this.surfaceCallback.setSurfaceTexture(this.surfaceTexture);
            // onSurfaceTextureReady only queues handler messages, so the shader and texture setup
            // below still finishes in this call.
            this.onSurfaceTextureReady();
            LockscreenAnim lockscreenAnim = this.surfaceCallback.config;
            lockscreenAnim.initMatrix();
            lockscreenAnim.initVertexBuffers();
            Context context = lockscreenAnim.mContext;
            // The media program is built from raw resources _3 and _2, the same pair used in the
            // other branch; its attribute and uniform locations are stored on LockscreenAnim for
            // drawing.
            lockscreenAnim.mMediaPosAttr = GLES20.glGetAttribLocation(lockscreenAnim.mMediaProgram = FoldWallpaperUtils.createShaderProgram(
                    FoldWallpaperUtils.readRawResourceText(context, R.raw.waves_base_video_render_gl_surface_create_3),
                    FoldWallpaperUtils.readRawResourceText(context, R.raw.waves_base_video_render_gl_surface_create_2)), "av_Position");
            lockscreenAnim.mMediaCoordAttr = GLES20.glGetAttribLocation(lockscreenAnim.mMediaProgram, "af_Position");
            lockscreenAnim.mMediaSamplerUniform = GLES20.glGetUniformLocation(lockscreenAnim.mMediaProgram, "sTexture");
            lockscreenAnim.mMediaMatrixUniform = GLES20.glGetUniformLocation(lockscreenAnim.mMediaProgram, "mMVPMatrix");
            // SurfaceTexture content is sampled through the external OES target, so
            // filtering and wrapping are set on that target.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, lockscreenAnim.mMediaTexId);
            // Linear filtering with repeat wrapping on the OES target; the frame textures below
            // use nearest filtering and clamp instead.
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            LogFormatter.logAppendInt(new StringBuilder("mMediaTextureId: "), lockscreenAnim.mMediaTexId, "LockscreenAnim");
            this.mediaController.prepareSurface();
        } else {
            this.surfaceCallback.createTextures();
            this.textureId = this.surfaceCallback.config.mMediaTexId;
            SurfaceTexture texture = this.surfaceTexture = new SurfaceTexture(this.textureId);
            texture.setOnFrameAvailableListener(this.mediaController);
            this.surfaceCallback.setSurfaceTexture(this.surfaceTexture);
            this.onSurfaceTextureReady();
            LockscreenTextureLoader loader = this.surfaceCallback;
            String videoPath = this.videoPath;
            int orientation = this.orientation;
            e_2.logInfo("RenderManager", "RenderManager initRenderParams");
            e_2.logDebug("RenderManager", "loadTexture 2 begin");
            LockscreenAnim lockscreenAnim = loader.config;
            lockscreenAnim.getClass();

            // Each texture group has its own try, so a failure in the first set still lets the
            // second set load.
            try {
                // Fold devices load firstPaths into firstTextures, others contentPaths into
                // contentTextures; each path index matches a texture index.
                String[] paths;
                if (DeviceUtils.isFoldDevice()) {
                    paths = lockscreenAnim.firstPaths;
                } else {
                    paths = lockscreenAnim.contentPaths;
                }
                int[] textures = DeviceUtils.isFoldDevice() ? lockscreenAnim.firstTextures : lockscreenAnim.contentTextures;
                for (int index = 0; index < paths.length; index++) {
                    ByteBuffer buffer = c_2.readResourceBuffer(orientation, videoPath, paths[index]);
                    int[] header = c_2.parseAstcHeader(buffer);
                    // A missing buffer is logged and its texture slot left without data; the loop
                    // goes on to the next path.
                    if (buffer == null) {
                        e_2.logError("LockscreenAnim", "LockscreenAnim loadTexture bitmap error");
                    }
                    if (buffer != null) {
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                        // Uploads the buffer as ASTC 8x8 compressed data, passing header[1] as
                        // width, header[2] as height and header[0] as the image size in bytes.
                        GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES31Ext.GL_COMPRESSED_RGBA_ASTC_8x8_KHR, header[1], header[2], 0, header[0], buffer);
                    }
                    e_2.logDebug("LockscreenAnim", "all frame texture id  [" + index + "]  " + textures[index]);
                }
            } catch (Exception e) {
                e_2.logInfo("LockscreenAnim", "LockscreenAnim BitmapFactory.decodeStream error: " + e);
            }

            // Second group: fold devices load foldLastPaths into foldLastTextures, others
            // lastPaths into lastTextures.
            try {
                String[] paths;
                if (DeviceUtils.isFoldDevice()) {
                    paths = lockscreenAnim.foldLastPaths;
                } else {
                    paths = lockscreenAnim.lastPaths;
                }
                int[] textures;
                if (DeviceUtils.isFoldDevice()) {
                    textures = lockscreenAnim.foldLastTextures;
                } else {
                    textures = lockscreenAnim.lastTextures;
                }
                for (int index = 0; index < paths.length; index++) {
                    ByteBuffer buffer = c_2.readResourceBuffer(orientation, videoPath, paths[index]);
                    int[] header = c_2.parseAstcHeader(buffer);
                    if (buffer == null) {
                        e_2.logError("LockscreenAnim", "LockscreenAnim loadTexture bitmap error");
                    }
                    if (buffer != null) {
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                        GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES31Ext.GL_COMPRESSED_RGBA_ASTC_8x8_KHR, header[1], header[2], 0, header[0], buffer);
                    }
                    e_2.logDebug("LockscreenAnim", "all frame texture id  [" + index + "]  " + textures[index]);
                }
            } catch (Exception e) {
                e_2.logInfo("LockscreenAnim", "LockscreenAnim BitmapFactory.decodeStream error: " + e);
            }

            lockscreenAnim.initMatrix();
            lockscreenAnim.initVertexBuffers();
            Context context = lockscreenAnim.mContext;
            // The vertex shader text is read once and shared by the media program and the frame
            // program below.
            String vertexShader = FoldWallpaperUtils.readRawResourceText(context, R.raw.waves_base_video_render_gl_surface_create_3);
            lockscreenAnim.mMediaPosAttr = GLES20.glGetAttribLocation(lockscreenAnim.mMediaProgram = FoldWallpaperUtils.createShaderProgram(
                    vertexShader, FoldWallpaperUtils.readRawResourceText(context, R.raw.waves_base_video_render_gl_surface_create_2)), "av_Position");
            lockscreenAnim.mMediaCoordAttr = GLES20.glGetAttribLocation(lockscreenAnim.mMediaProgram, "af_Position");
            lockscreenAnim.mMediaSamplerUniform = GLES20.glGetUniformLocation(lockscreenAnim.mMediaProgram, "sTexture");
            lockscreenAnim.mMediaMatrixUniform = GLES20.glGetUniformLocation(lockscreenAnim.mMediaProgram, "mMVPMatrix");
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, lockscreenAnim.mMediaTexId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // The frame program pairs the shared vertex shader with a third fragment shader
            // resource and adds an alpha uniform, with its sampler named sTexture_b.
            lockscreenAnim.texPosAttr = GLES20.glGetAttribLocation(lockscreenAnim.texProgram = FoldWallpaperUtils.createShaderProgram(
                    vertexShader, FoldWallpaperUtils.readRawResourceText(context, R.raw.waves_base_video_render_gl_surface_create)), "av_Position");
            lockscreenAnim.texCoordAttr = GLES20.glGetAttribLocation(lockscreenAnim.texProgram, "af_Position");
            lockscreenAnim.texSamplerUniform = GLES20.glGetUniformLocation(lockscreenAnim.texProgram, "sTexture_b");
            lockscreenAnim.texMatrixUniform = GLES20.glGetUniformLocation(lockscreenAnim.texProgram, "mMVPMatrix");
            lockscreenAnim.texAlphaUniform = GLES20.glGetUniformLocation(lockscreenAnim.texProgram, "alpha");

            // Two offscreen framebuffers, each backed by a screen-sized texture
            for (int index = 0; index < 2; index++) {
                // Each framebuffer texture uses the screen size stored in LockscreenAnim at this
                // point.
                int screenWidth = lockscreenAnim.mScreenWidth;
                int screenHeight = lockscreenAnim.mScreenHeight;
                int[] textureIds = lockscreenAnim.spareTextureIds;
                int[] bufferIds = lockscreenAnim.spareBufferIds;
                // An id of 0 marks an empty slot; a non-zero id left from an earlier surface is
                // deleted before new objects are generated, so repeated surface creation replaces
                // rather than accumulates them.
                if (bufferIds[index] > 0) {
                    GLES20.glDeleteFramebuffers(1, bufferIds, index);
                    bufferIds[index] = 0;
                }
                if (textureIds[index] > 0) {
                    GLES20.glDeleteTextures(1, textureIds, index);
                    textureIds[index] = 0;
                }
                GLES20.glGenFramebuffers(1, bufferIds, index);
                GLES20.glGenTextures(1, textureIds, index);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferIds[index]);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[index]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);
                // Allocates empty RGBA storage, since null data only reserves the texture memory.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, screenWidth, screenHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[index], 0);
                // Only a complete framebuffer goes on to unbind the texture and framebuffer and
                // log their ids.
                if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                    e_2.logInfo("LockscreenAnim", "createFbo createFbo failed");
                } else {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    LogFormatter.logAppendInt(new StringBuilder("createFbo mFboTextureIDs: ").append(textureIds[0]).append(", mFboIDs: "),
                            bufferIds[0], "LockscreenAnim");
                }
            }

            e_2.logInfo("LockscreenAnim",
                    "mFirstFrameProgram: " + lockscreenAnim.texProgram + ",  mFirstFrameAVPosition: " + lockscreenAnim.texPosAttr
                    + ",  mFirstFrameAFPosition: " + lockscreenAnim.texCoordAttr + ",  mFirstFrameSampler: "
                    + lockscreenAnim.texSamplerUniform + ",  mFirstMVPMatrixPosition: " + lockscreenAnim.texMatrixUniform
                    + ", mMediaTextureId: " + lockscreenAnim.mMediaTexId);
            e_2.logDebug("RenderManager", "loadTexture 2 end");
            // prepareSurface runs after all GL objects of this branch exist.
            this.mediaController.prepareSurface();
        }

        e_2.logError(logTag, new StringBuilder("SurfaceTexture is null :").append(this.surfaceTexture == null)
                .append("   mMediaTextureId : ").append(this.textureId).toString());
        LogFormatter.logAppendInt(new StringBuilder("VideoRender onSurfaceCreated end   mMediaTextureId : "), this.textureId, logTag);
        // 10016 is sent on both branches, after the texture and programs are in place.
        this.handler.sendEmptyMessage(10016);
    }

    /**
     * The first drawn frame calls f_2.reportVBoost(false) once per instance. The draw status is copied to the
     * loader each frame before drawing.
     */
    @Override
    public final void glSurfaceDraw() {
        // Base drawing runs before the lockscreen animation draws over it.
        super.glSurfaceDraw();
        e_2.logDebug(TAG, "[glSurfaceDraw]");
        if (!this.firstFrameDrawn) {
            this.firstFrameDrawn = true;
            f_2.reportVBoost(false);
        }

        LockscreenTextureLoader loader = this.surfaceCallback;
        LockscreenAnim lockscreenAnim = loader.config;
        if (lockscreenAnim != null) {
            // frameIndex receives the animation's draw status each frame, and that value drives
            // the clear test and the draw call below.
            loader.frameIndex = lockscreenAnim.mDrawStatus;
            LogFormatter.logAppendBoolean(new StringBuilder("RenderManager draw mLockDrawStatus: ").append(loader.frameIndex)
                    .append(",  mIsPreview: "), loader.ready, "RenderManager");
            // The clear is skipped only for draw status 1 with no media surface texture, which leaves the
            // previous contents in place.
            if (loader.frameIndex != 1 || lockscreenAnim.mSurfaceTexture != null) {
                // glClearColor is set after glClear, so the black colour applies to the following
                // clears.
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            }
            int drawStatus = loader.frameIndex;
            if (drawStatus == 3 && !loader.ready) {
                lockscreenAnim.drawAnim(drawStatus);
            } else {
                lockscreenAnim.drawAnim(drawStatus);
            }
        }

        // When the first frame at draw status 2 appears while 10012 is pending, that message is
        // removed; it is sent again only if the screen is off (screenState 0), and dropped
        // otherwise.
        if (this.firstFramePending && this.surfaceCallback.config.mDrawStatus == 2) {
            this.firstFramePending = false;
            Handler handler = this.handler;
            if (handler.hasMessages(10012)) {
                handler.removeMessages(10012);
                e_2.logInfo(TAG, "[glSurfaceDraw] first frame done");
                if (this.screenState == 0) {
                    handler.sendEmptyMessage(10012);
                    e_2.logInfo(TAG, "trigger MSG_ONLY_PAUSE_ANIM");
                }
            }
        }
    }

    /**
     * Acts only when firstBootFromTheme is 1: the field is set to -1 before the global setting is
     * written back, so even a failed write stops further resets in this instance.
     */
    public final void resetFirstBoot() {
        if (this.firstBootFromTheme == 1) {
            this.firstBootFromTheme = -1;
            try {
                Settings.Global.putInt(this.appContext.context.getContentResolver(), "isFirstBootFromTheme", -1);
            } catch (Exception e) {
                e_2.logError(TAG, "isFirstBootFromTheme putInt error");
            }

            e_2.logDebug(TAG, "doResetFirstBoot end");
        }
    }

    /**
     * Fetches KeyguardManager again if create did not set it, so the method works whenever
     * appContext has a context.
     */
    public final boolean isKeyguardLocked() {
        if (this.keyguardManager == null) {
            this.keyguardManager = this.appContext.context.getSystemService(KeyguardManager.class);
        }

        boolean keyguardLocked = this.keyguardManager.isKeyguardLocked();
        LogFormatter.printBooleanWithPrefix("isKeyguardLocked:", TAG, keyguardLocked);
        return keyguardLocked;
    }

    /**
     * Handles a change between small and large screen on fold devices; an unchanged value returns
     * at once. It posts foldRunnable after 400 ms and marks the fold pending, then sets the unlock
     * state from the keyguard: locked marks the screen off and applies state 2 only in full AOD,
     * while unlocked applies state 3. It always ends by resuming.
     */
    public final void updateSmallScreen(boolean isSmall) {
        if (this.isSmallScreen == isSmall) {
            return;
        }
        this.isSmallScreen = isSmall;
        f_2.reportVBoost(true);
        this.skipPauseOnFold = true;
        // Removing any earlier post first means rapid changes leave one runnable due 400 ms after
        // the last change.
        this.handler.removeCallbacks(this.foldRunnable);
        this.handler.postDelayed(this.foldRunnable, 400L);
        e_2.logInfo(TAG, "[fold] set mSkipPauseOnFold=true");
        this.needRestart = true;
        this.isVisible = true;
        boolean locked = this.isKeyguardLocked();
        this.isUnlock = !locked;
        if (locked) {
            this.keyguardAnimating = false;
            this.screenState = 0;
            this.fullAodActive = false;
            if (this.enterFullAod) {
                e_2.logInfo(TAG, "mEnterFullAod = " + this.enterFullAod);
                this.applyState(2);
            }
        } else {
            this.fullAodActive = true;
            this.keyguardAnimating = true;
            this.applyState(3);
        }

        this.resume();
    }

    /**
     * Pending messages are removed on every call, including when the screen is already on; only an
     * off-to-on transition records the time, advances randomIndex and sends 10006.
     */
    public final void onScreenOn() {
        LogFormatter.printAppendInt(new StringBuilder("onScreenOn  mCurrentScreenState="), this.screenState, TAG);
        Handler handler = this.handler;
        handler.removeMessages(10003);
        handler.removeMessages(10007);
        handler.removeMessages(10008);
        handler.removeMessages(10012);
        handler.removeMessages(1020);
        if (this.screenState == 1) {
            return;
        }
        this.screenState = 1;
        this.screenOnTime = System.currentTimeMillis();
        // Wraps at 256 so randomIndex stays a valid table position: 255 becomes 256 and is reset
        // to 0.
        if (++this.randomIndex >= 256) {
            this.randomIndex = 0;
        }

        // During face unlock the state is recorded but 10006 is not sent.
        if (this.isFaceUnlock) {
            LogFormatter.logAppendBoolean(new StringBuilder("mFaceUnlock: ").append(this.isFaceUnlock).append(",mIsUnlock: "),
                    this.isUnlock, TAG);
            return;
        }

        e_2.logInfo(TAG, "MSG_RESTART_RESUME_ANIM " + handler.hasMessages(10006));
        // Removing a queued 10006 before sending one keeps at most one in the queue.
        if (handler.hasMessages(10006)) {
            handler.removeMessages(10006);
        }

        handler.sendEmptyMessage(10006);
    }

    /**
     * The first ready SurfaceTexture sends 10001 and clears isFirstStart; each later one removes
     * 10003 and 10012, sets needRestart and sends 10002 unless full AOD is active.
     */
    public final void onSurfaceTextureReady() {
        boolean firstStart = this.isFirstStart;
        Handler handler = this.handler;
        if (firstStart) {
            e_2.logInfo(TAG, "mRender onSurfaceTextureCreate MSG_FIRST_START_ANIM");
            this.isFirstStart = false;
            handler.removeMessages(10003);
            handler.sendEmptyMessage(10001);
            return;
        }

        e_2.logInfo(TAG, "mRender onSurfaceTextureCreate MSG_SCREEN_ON_ANIM");
        handler.removeMessages(10003);
        handler.removeMessages(10012);
        this.needRestart = true;
        if (!this.enterFullAod) {
            handler.sendEmptyMessage(10002);
        }
    }

    /**
     * Limits requestRending to one per 16 ms unless flush is set. For example, with the last
     * request at 100 ms and now at 110 ms, elapsed is 10, so 10011 is posted with a 6 ms delay; at
     * 120 ms any pending 10011 is removed and the render is requested at once.
     */
    public final void throttleRender(boolean flush) {
        Handler handler = this.handler;
        if (flush) {
            handler.removeMessages(10011);
            requestRending();
            this.lastRequestTime = System.currentTimeMillis();
            return;
        }

        long elapsed = System.currentTimeMillis() - this.lastRequestTime;
        if (elapsed < 16L) {
            handler.sendEmptyMessageDelayed(10011, 16L - elapsed);
            return;
        }

        handler.removeMessages(10011);
        requestRending();
        this.lastRequestTime = System.currentTimeMillis();
    }

    /**
     * The three display callbacks are empty, so the registration made in create has no effect on
     * rendering.
     */
    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayChanged(int displayId) {
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }

    /**
     * Each case updates the shared flags and cancels or posts handler messages; only the event
     * number selects the case, and unknown events do nothing beyond the base handling.
     */
    @Override
    public final void onHandleInteractionEvent(int event, Bundle params, Object data, int... extra) {
        LogFormatter.logIntWithPrefix(event, "[onHandleInteractionEvent] event ->", TAG);
        super.onHandleInteractionEvent(event, params, data, extra);
        Handler handler = this.handler;
        ScreenSizeProvider appContext = this.appContext;
        switch (event) {
            case 1001:
                this.onScreenOn();
                break;
            case 1002:
                LogFormatter.printAppendBoolean(new StringBuilder("onScreenOff  mCurrentScreenState=").append(this.screenState)
                        .append(",mIsUnlock="), this.isUnlock, TAG);
                // Screen-off is handled once per transition: the time is recorded and pending
                // on-side messages are removed before 10008 is sent.
                if (this.screenState != 0) {
                    this.screenState = 0;
                    this.screenOffTime = System.currentTimeMillis();
                    handler.removeMessages(10008);
                    handler.removeMessages(10002);
                    handler.removeMessages(10009);
                    handler.removeMessages(10005);
                    handler.removeMessages(10006);
                    // A fold change or the isFoldDevice flag keeps the previous video choice;
                    // otherwise setVideoIndex picks one from this screen-on period's length.
                    if (!this.foldStateChanged && !this.isFoldDevice) {
                        this.setVideoIndex();
                    }

                    this.foldStateChanged = false;
                    handler.sendEmptyMessage(10008);
                }
                break;
            case 1003:
                this.onVisibilityChanged(true);
                break;
            case 1004:
                this.onVisibilityChanged(false);
                break;
            case 1005:
                e_2.logDebug(TAG, "begin SCREEN_OFF_FINGER_UNLOCK，" + this.isGotoSleep);
                handler.removeMessages(10003);
                handler.removeMessages(10012);
                handler.removeMessages(10007);
                handler.removeMessages(10008);
                handler.removeMessages(10017);
                this.isPrintBegin = true;
                this.isUnlock = false;
                this.isFaceUnlock = false;
                this.skipNextPlay = false;
                // 10015 is posted at once and 10007 after 2000 ms; events 1006, 1007, 1019 and
                // 1028 remove a pending 10007.
                handler.sendEmptyMessageDelayed(10015, 0L);
                handler.sendEmptyMessageDelayed(10007, 2000L);
                break;
            case 1006:
                e_2.logDebug(TAG, "do SCREEN_OFF_FINGER_UNLOCK");
                this.isUnlock = true;
                this.isPrintBegin = false;
                handler.removeMessages(10003);
                handler.removeMessages(10007);
                handler.removeMessages(10008);
                break;
            case 1007:
                LogFormatter.logAppendBoolean(new StringBuilder("mFaceUnlock: ").append(this.isFaceUnlock).append(",mIsUnlock: "),
                        this.isUnlock, TAG);
                this.isUnlock = true;
                handler.removeMessages(10003);
                handler.removeMessages(10007);
                handler.removeMessages(10008);
                SourceIdBean bean = ((WallpaperDataManager) this.mDataManager).getSourceIdBean();
                String applyKey = DeviceUtils.isFoldDevice() && FoldWallpaperUtils.isSecondaryDisplayActive(appContext.context)
                        ? "wallpaper_apply_info_secondary_lock"
                        : "wallpaper_apply_info_lock";
                // Applies state 3 and renders only if this wallpaper is not already recorded as
                // applied under the lock key, or under the secondary-lock key when a fold device
                // shows its secondary display.
                if (!WallpaperTaskManager.isWallpaperApplied(bean, this.resPath, applyKey)) {
                    this.applyState(3);
                    this.throttleRender(false);
                }
                break;
            case 1008:
                int count = this.touchCount;
                // The cap keeps touchCount at 0, 1 or 2.
                if (count < 2) {
                    this.touchCount = count + 1;
                }

                LogFormatter.logAppendInt(new StringBuilder("mTouchCount = "), this.touchCount, TAG);
                break;
            case 1014:
                // The width is only logged; 10015 is sent whatever size is reported, and a missing
                // width reads as 0.
                e_2.logDebug(TAG, "MSG_SURFACE_CHANGE-> " + params.getInt("width", 0) + ",mEnterFullAod = " + this.enterFullAod);
                handler.sendEmptyMessage(10015);
                break;
            case 1015:
                LogFormatter.printAppendBoolean(new StringBuilder("MSG_INTERACTION_SURFACE_REDRAW mEnterFullAod = "), this.enterFullAod, TAG);
                // Redraws are skipped in full AOD and while the screen is off; unlocked uses the
                // throttled path, locked resumes first and then requests a render directly.
                if (!this.enterFullAod && this.screenState != 0) {
                    e_2.logDebug(TAG, "onSurfaceRedrawNeeded");
                    if (this.isUnlock) {
                        this.throttleRender(false);
                    } else {
                        this.resume();
                        this.requestRending();
                    }
                }
                break;
            case 1018:
                LogFormatter.logAppendBoolean(new StringBuilder("MSG_INTERACTION_CONFIGURATION_CHANGE mIsGotoSleep=")
                        .append(this.isGotoSleep).append(",mIsUnlock="), this.isUnlock, TAG);
                this.isGotoSleep = false;
                handler.removeMessages(10012);
                if (DeviceUtils.isFoldDevice()) {
                    boolean smallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(appContext.context);
                    e_2.logInfo(TAG, "MSG_INTERACTION_CONFIGURATION_CHANGE mIsSmallScreen=" + this.isSmallScreen
                            + ",isSmallScreen=" + smallScreen + ",mIsVisible = " + this.isVisible);
                    this.updateSmallScreen(smallScreen);
                }
                break;
            case 1019:
                long wakeupTime = System.currentTimeMillis();
                // Events less than 50 ms apart are dropped, and the stamp moves even when dropped:
                // with events at 0, 30 and 60 ms, both 30 and 60 are dropped since each is 30 ms
                // after the one before.
                if (wakeupTime - this.lastWakeupTime < 50L) {
                    this.lastWakeupTime = wakeupTime;
                    return;
                }

                this.lastWakeupTime = wakeupTime;
                e_2.logInfo(TAG, "MSG_INTERACTION_WALLPAPER_WAKEUP ");
                this.isVisible = true;
                this.enterFullAod = false;
                handler.removeMessages(10012);
                handler.removeMessages(10017);
                handler.removeMessages(10003);
                handler.removeMessages(10007);
                handler.removeMessages(10008);
                LogFormatter.logAppendBoolean(new StringBuilder("mIsUnlock: ").append(this.isUnlock).append(",mIsGotoSleep: "),
                        this.isGotoSleep, TAG);
                // 10006 is sent only when not going to sleep, the screen is on and none is already
                // queued.
                if (!this.isGotoSleep && this.screenState == 1 && !handler.hasMessages(10006)) {
                    handler.sendEmptyMessageDelayed(10006, 0L);
                }

                this.isGotoSleep = false;
                break;
            case 1020:
                // Sleep events while the screen is off do nothing, and events less than 50 ms
                // apart are dropped the same way as wake-ups.
                if (this.screenState != 0) {
                    long sleepTime = System.currentTimeMillis();
                    if (sleepTime - this.lastSleepTime < 50L) {
                        this.lastSleepTime = sleepTime;
                        return;
                    }

                    this.lastSleepTime = sleepTime;
                    LogFormatter.logAppendBoolean(new StringBuilder("MSG_INTERACTION_WALLPAPER_SLEEP :"), this.sleepAllowed, TAG);
                    if (this.sleepAllowed) {
                        this.isGotoSleep = true;
                    }

                    this.isUnlock = false;
                    this.keyguardAnimating = false;
                    this.isFaceUnlock = false;
                    this.skipNextPlay = false;
                    this.touchCount = 0;
                    handler.removeMessages(10017);
                    handler.removeMessages(10006);
                    handler.removeMessages(10008);
                    handler.sendEmptyMessage(10013);
                }
                break;
            case 1024:
                this.foldStateChanged = true;
                e_2.logInfo(TAG, "MSG_INTERACTION_FOLD_STATUS_CHANGED mIsFoldStateChange=" + this.foldStateChanged);
                if (DeviceUtils.isFoldDevice()) {
                    // A missing or zero "state" value means the small screen.
                    boolean smallScreen = params.getInt("state", 0) == 0;
                    e_2.logInfo(TAG, "MSG_INTERACTION_FOLD_STATUS_CHANGED mIsSmallScreen=" + this.isSmallScreen
                            + ",isSmallScreen=" + smallScreen + ",mIsVisible = " + this.isVisible);
                    this.updateSmallScreen(smallScreen);
                }
                break;
            case 1027:
                LogFormatter.logAppendInt(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>"),
                        extra[0], TAG);
                // extra must hold at least one value here, otherwise reading extra[0] throws.
                this.isFoldDevice = extra[0] == 3;
                break;
            case 1028:
                e_2.logDebug(TAG, "begin SCREEN_ON_FINGER_UNLOCK,isPrintBegin = " + this.isPrintBegin
                        + ",isDeviceFold = " + DeviceUtils.isFoldDevice());
                this.isUnlock = true;
                handler.removeMessages(10003);
                handler.removeMessages(10007);
                handler.removeMessages(10008);
                handler.removeMessages(10006);
                break;
            case 1029:
                this.resetFirstBoot();
                e_2.logDebug(TAG, "ACTION_GALAXY_AFTER_BOOT end");
                break;
            default:
                break;
        }
    }

    /**
     * Chooses videoState and layer level at screen-off from how long the screen was on and the
     * table value at randomIndex. Under 300000 ms, a value of at least 0.5 on a non-fold device
     * gives layer 1 and state 1, and anything else gives layer 0 and state 0; for example 0.3
     * gives state 0. For 300000 ms or more the state is 2, with layer 1 on fold devices and 2
     * otherwise.
     */
    public final void setVideoIndex() {
        int randomIdx = this.randomIndex;
        CallbackAdapter randomTable = this.table;
        float randomValue;
        // An index outside 0..255 reads as 0.0, which on a short screen-on period selects state 0.
        if (randomIdx >= 0 && randomIdx < 256) {
            randomValue = ((float[]) randomTable.target)[randomIdx];
        } else {
            randomValue = 0.0F;
        }

        e_2.logInfo(TAG, "setVideoIndex mScreenOnTime:" + screenOnTime + ",mScreenOffTime" + screenOffTime
                + ",time:" + (screenOffTime - screenOnTime) + ",random:" + randomValue);

        // screenOnTime stays 0 until the first onScreenOn, so a screen-off before that gives a
        // large difference and takes the long branch.
        if (screenOffTime - screenOnTime < 300000) {
            if (!(randomValue < 0.5F) && !DeviceUtils.isFoldDevice()) {
                setLayerLevel(1);
                videoState = 1;
            } else {
                setLayerLevel(0);
                videoState = 0;
            }
        } else {
            if (DeviceUtils.isFoldDevice()) {
                setLayerLevel(1);
            } else {
                setLayerLevel(2);
            }

            videoState = 2;
        }

        LogFormatter.printAppendInt(new StringBuilder("setVideoIndex mVideoState:"), videoState, TAG);
    }

    /**
     * The resumeState check makes repeated pauses reach the base class once.
     */
    @Override
    public final void pause() {
        LogFormatter.logAppendBoolean(new StringBuilder("GLSurfaceView onPause mIsResumeState: "), this.resumeState, TAG);
        if (this.resumeState) {
            super.pause();
            this.resumeState = false;
        }
    }

    /**
     * Ignored in preview. Visible and unlocked: a resumed render applies state 3 unless this
     * wallpaper is already applied, then marks unlocked, while a paused and still-locked one
     * resumes; visible and locked does nothing more. Hidden sets isVisible from the interactive
     * state; with first boot not 1, a pending sleep while the screen is off sends message 1, and
     * otherwise it returns after logging.
     */
    public final void onVisibilityChanged(boolean visible) {
        LogFormatter.printAppendInt(new StringBuilder("BehaviorEngine.onVisibilityChanged():").append(this).append(", visible=")
                .append(visible).append(",mIsPreview:").append(this.isPreview).append(",mCurrentScreenState:"), this.screenState, TAG);
        if (!this.isPreview) {
            PowerManager powerManager = this.powerManager;
            boolean interactive;
            if (powerManager != null) {
                interactive = powerManager.isInteractive();
            } else {
                // A null PowerManager counts as not interactive.
                interactive = false;
            }

            int drawStatus = this.surfaceCallback.config.mDrawStatus;
            boolean locked = this.isKeyguardLocked();
            LogFormatter.printAppendBoolean(new StringBuilder("BehaviorEngine.onVisibilityChanged():").append(this).append("status:")
                    .append(drawStatus).append(",isScreenOn:").append(interactive).append(",mOceanGLSurfaceView.mIsResumeState:"),
                    this.resumeState, TAG);
            Handler handler = this.handler;
            if (visible) {
                if (!locked) {
                    handler.removeMessages(10003);
                    handler.removeMessages(10007);
                    this.isVisible = true;
                    // A render that is already resumed skips resume and only updates the applied
                    // state and unlock flag.
                    if (this.resumeState) {
                        SourceIdBean bean = ((WallpaperDataManager) this.mDataManager).getSourceIdBean();
                        String applyKey = DeviceUtils.isFoldDevice() && FoldWallpaperUtils.isSecondaryDisplayActive(this.appContext.context)
                                ? "wallpaper_apply_info_secondary_lock"
                                : "wallpaper_apply_info_lock";
                        if (!WallpaperTaskManager.isWallpaperApplied(bean, this.resPath, applyKey)) {
                            this.applyState(3);
                            this.throttleRender(false);
                        }

                        this.isUnlock = true;
                        return;
                    }

                    if (!this.isUnlock) {
                        this.resume();
                        return;
                    }
                }
            } else {
                LogFormatter.printAppendInt(new StringBuilder("BehaviorEngine.onVisibilityChanged visibility mFirstEnterFromTheme is = "),
                        this.firstBootFromTheme, TAG);
                this.isVisible = interactive;
                if (this.firstBootFromTheme != 1) {
                    // isGotoSleep is cleared here so message 1 is sent once per sleep.
                    if (this.screenState == 0 && this.isGotoSleep) {
                        this.isGotoSleep = false;
                        handler.sendEmptyMessage(1);
                        return;
                    }

                    if (!this.isFirstStart && !locked) {
                        e_2.logDebug(TAG, "BehaviorEngine.onVisibilityChanged do visibility pause");
                        return;
                    }
                } else if (this.visibilityCounter-- <= 0) {
                    this.resetFirstBoot();
                }
            }
        }
    }

    /**
     * Calls the base resume only when the render is paused, then records the resumed state.
     */
    @Override
    public final void resume() {
        LogFormatter.logAppendBoolean(new StringBuilder("GLSurfaceView onResume mIsResumeState: "), this.resumeState, TAG);
        if (!this.resumeState) {
            super.resume();
            this.resumeState = true;
        }
    }
}
