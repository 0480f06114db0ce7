/*
 * Drives a fold-angle live wallpaper by mapping a spring-animated value onto frames of a video
 * decoded by VideoKFramePlayer. onCreate loads animation parameters from animation_data.json, or
 * uses defaults, and derives frameTimeStep from the 15–170 span. It also builds the player, a
 * main-looper Handler with its MessageDispatcher, the AOD listeners and the spring, and stores the
 * engine in the service's primary or secondary slot according to applyStatus. Display, visibility
 * and surface callbacks mostly post numbered messages to that handler. doScreenOn,
 * onSecondaryScreenVisible and postFrame set targetFrameIndex/targetFrameTime and schedule
 * frameRunnable or player seeks, sharing outFrameTime, targetFrameTime and the handler and spring
 * that onCreate creates.
 */
package app.galmelix;

import android.app.WallpaperColors;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.devicestate.DeviceStateManager;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.wallpaper.FoldAngle;
import com.vivo.livewallpaper.box.wallpaper.foldangle.bean.AnimConfigBean;

import java.lang.reflect.Method;

import pelviMex.WallpaperHolder;
import app.evtato.BoxResourceManager;
import app.config2.SourceConfig;
import app.config2.ThemeDataManager;
import app.handler.MessageDispatcher;
import app.reflect.FoldWallpaperUtils;
import app.video.MediaCodecController;
import app.video.VideoKFramePlayer;
import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperTaskManager;
import com.google.gson.Gson;
import log.LogFormatter;
import sensor.compat.KeyguardAodNode;
import app.accessibility.CallbackAdapter;

public final class FoldAngleEngine extends WallpaperService.Engine implements DisplayManager.DisplayListener
{
    /**
     * Owning service; its create/destroy counters and its primaryEngine/secondaryEngine slots are
     * updated by this engine's lifecycle.
     */
    public final FoldAngle service;
    public SpringAnimation springAnimation;
    /**
     * Set when a configuration change arrives while the engine is hidden; the next
     * onVisibilityChanged clears it and ignores that call if it reports hidden.
     */
    public boolean isUpdateSurfaceVisible;
    public WallpaperHolder sensorListener;
    public SensorListener sensorCallback;
    public String logTag = "ForFoldEngine";
    public final VideoKFramePlayer videoPlayer;
    public String videoPath;
    public int videoFrameCount;
    public boolean isPreview = false;
    public boolean isSurfacePrepared;
    /**
     * Stays -2 for previews; desktop engines take it from compareUserWallpaperState. A value of 1
     * makes the engine the service's secondaryEngine and limits shouldRespond to secondary-display
     * events.
     */
    public int applyStatus = -2;
    public boolean isSecondaryScreen;
    public boolean isScreenOn = true;
    /**
     * While true, doScreenOn proceeds even under full AOD; doScreenOn resets it to false once it
     * proceeds.
     */
    public boolean screenOnExchangeFirst;
    public boolean isFullAod;
    public boolean isPlaybackActive = false;
    /**
     * Spring value last derived from an output frame: frame index times frameTimeStep.
     */
    public float animationValue = 0.0F;
    public boolean isLandscape;
    public boolean frameReady;
    /**
     * Final position the spring animates toward; onCreate sets it to 155 (170 minus 15) for a
     * desktop engine on the main screen.
     */
    public float currentSensorAngle;
    public float startAngle;
    /**
     * Fixed at 15 and 170 by the constructor; their 155-unit span divided by videoFrameCount gives
     * frameTimeStep.
     */
    public final float minAngle;
    public final float maxAngle;
    /**
     * Spring units per video frame; replaced in onCreate once videoFrameCount is known.
     */
    public float frameTimeStep = 0.01F;
    public Handler handler;
    public SourceIdBean sourceIdBean;
    public int screenRange;
    public KeyguardAodNode primaryWorker;
    public KeyguardAodNode secondaryWorker;
    public Bitmap coverBitmap;
    public long startTime = 0L;
    public DisplayManager displayManager;
    public DeviceStateManager deviceStateManager;
    /**
     * -1 means no frame has been output yet; doScreenOn resets it to -1 before restarting
     * playback.
     */
    public long outFrameTime = -1;
    /**
     * -1 means no target is set; isSeekNeeded treats that the same as having reached the target.
     */
    public long targetFrameTime = -1;
    public int targetFrameIndex;
    /**
     * Delay handed over by postFrame, 150 or 50 from onSecondaryScreenVisible and
     * onSurfaceRedrawNeeded, before frameRunnable is posted.
     */
    public int postDelayMs = 50;
    /**
     * Last display state seen by onDisplayChanged, only ever Display.STATE_OFF or STATE_ON; starts
     * at 2, which is Display.STATE_ON.
     */
    public int screenMode = 2;
    public float screenOnStiffness;
    public float screenOnDampingRatio;
    public float foldStiffness;
    public float foldDampingRatio;
    public boolean isFingerprintUnlock = false;
    /**
     * Copied into the player's seekDelayMs by doScreenOn, so the spring seek starts 11 ms after
     * posting.
     */
    public final int releaseDelayMs = 11;
    // Folding state callback
    public final FoldStateCallback deviceStateCallback = new FoldStateCallback (this);

    public final CallbackAdapter frameCallback = new CallbackAdapter(21, this);

    public final FrameSeekTask frameRunnable = new FrameSeekTask(this, 0);

    /**
     * True only once a frame has been output and the target is either unset or equal to that
     * output time. Example: out=5000, target=5000 gives true; out=-1 gives false whatever the
     * target. onSecondaryScreenVisible returns early when this is true.
     */
    public final boolean isSeekNeeded()
    {
        com.bumptech.glide.e_2.logDebug(logTag, "calculateIfNeedSeek mTargetFrameTime:" + targetFrameTime + ",mOutFrameTime:" + outFrameTime);
        return (outFrameTime != -1) && ((targetFrameTime == outFrameTime) || (targetFrameTime == -1));
    }

    /**
     * Converts a spring value to a frame index as floor(value / frameTimeStep + 0.001), capped at
     * videoFrameCount; negative values give 0. The 0.001 keeps exact multiples from rounding down
     * through float error. Example with 238 frames (step about 0.6513): value 155 gives 238.001,
     * so index 238; value 200 is capped at 238.
     */
    public final int getFrameIndex(float value)
    {
        int mi = 0;
        int index;
        if (value < 0.0f)
        {
            index = 0;
        }
        else
        {
            double position = value / frameTimeStep + 0.001f;
            index = Math.min((int) Math.floor(position), videoFrameCount);
            mi = index;
            LogFormatter.logIndex(mi, "getIndex index = ", logTag);
        }
        return mi;
    }


    /**
     * Player state code 1003 is the only one counted as playing; a null player reads as not
     * playing.
     */
    public final boolean isPlayerPlaying()
    {
        boolean playing = false;
        if ((videoPlayer != null) && (videoPlayer.getState() == 1003))
        {
            playing = true;
        }
        return playing;
    }

    /**
     * Before any checks, switches the spring to the screen-on damping and stiffness and resets
     * startAngle, even when the call then returns without acting.
     */
    public final void doScreenOn()
    {
        startAngle = 0;
        springAnimation.getSpring().setDampingRatio(screenOnDampingRatio);
        springAnimation.getSpring().setStiffness(screenOnStiffness);
        boolean isSecondary = FoldWallpaperUtils.isSecondaryDisplayActive(service.currentService);
        com.bumptech.glide.e_2.logDebug(logTag, "doScreenOn, isPreview():" + isPreview() + ",mIsSecondaryScreen:" + isSecondaryScreen + ",mIsFullAod:" + isFullAod +
                ",mIsScreenOn:" + isScreenOn + ",mIsScreenOnExchangeFirst:" + screenOnExchangeFirst + ",isSecondary:" + isSecondary);
        if (!shouldRespond(isSecondary))
        {
            return;
        }
        isSecondaryScreen = isSecondary;
        // Proceeds when full AOD is off, when the exchange flag is set, or on the secondary
        // display for any applyStatus other than 0.
        if ((!isFullAod || screenOnExchangeFirst) || (applyStatus != 0 && isSecondary))
        {
            screenOnExchangeFirst = false;
            boolean isPlay;
            VideoKFramePlayer player;
            LogFormatter.logStatus(new StringBuilder().append("doScreenOn").append(" mIsSecondaryScreen:").append(isSecondaryScreen).append(",mApplyStatus:"),
                    applyStatus, logTag);
            // Main-screen path: restart from frame 0, then seek toward the last frame. Anything
            // else goes to the secondary-screen path in the else branch.
            if (!isSecondaryScreen && applyStatus != 1)
            {
                isPlaybackActive = true;
                player = videoPlayer;
                // Clearing outFrameTime and targeting frame 0 makes the spring start from index 0
                // once the seek task runs.
                player.stopRequested = true;
                outFrameTime = -1;
                com.bumptech.glide.e_2.logDebug(logTag, "mainScreenVisible mTargetFrameIndex:" + targetFrameIndex + ",mTargetFrameTime:" + targetFrameTime);
                targetFrameIndex = 0;
                targetFrameTime = (player.indexToTimeUs(0));
                isPlay = isPlayerPlaying();
                // The seek task is posted only if the player is already playing or prepares
                // successfully.
                if (isPlay || prepareAndPlay())
                {
                    player.getSeekHandler().post(new EngineTask(this, 1));
                }
                frameReady = (true);
                if ((springAnimation != null))
                {
                    // Zero start velocity so the screen-on motion starts from rest at the value of
                    // the current output frame.
                    springAnimation.setStartVelocity(0);
                    int index = player.timeUsToIndex(outFrameTime);
                    animationValue = (float) index * frameTimeStep;
                    springAnimation.setStartValue(animationValue);
                    com.bumptech.glide.e_2.logInfo(this.logTag, "doScreenOn : mCurrentSensorAngle = " + currentSensorAngle+
                            "mCurrentAnimationValue = " + animationValue + "out frame index = " + index +
                            "mOutFrameTime = " + outFrameTime);
                    // Targets the last frame and sets up the player for one non-looping pass over
                    // frames 0 to videoFrameCount, driven by its spring seek after releaseDelayMs.
                    if (isPlaybackActive)
                    {
                        handler.removeCallbacks(frameRunnable);
                        targetFrameTime = (player.indexToTimeUs(videoFrameCount));
                        targetFrameIndex = videoFrameCount;
                        player.mStartIndex = 0;
                        player.frameCount = videoFrameCount;
                        player.mAutoLoop = false;
                        player.seekDelayMs = releaseDelayMs;
                        player.getSeekHandler().postDelayed(player.seekSpringAnimation, player.seekDelayMs);
                    }
                    else
                    {
                        handler.removeCallbacks(frameRunnable);
                        springAnimation.animateToFinalPosition(currentSensorAngle);
                    }
                }
                if (sensorListener != null && !isSecondaryScreen)
                {
                    com.bumptech.glide.e_2.logInfo(logTag, "registerListener");
                    // Unregistering first keeps the sensor from being registered twice when the
                    // screen turns on repeatedly; sensorCallback becomes the active listener.
                    sensorListener.unregisterSensor();
                    sensorListener.listener = sensorCallback;
                    sensorListener.registerSensor();
                }

            }
            else
            {
                // Secondary path: playback is marked inactive and the stop request is cleared
                // before the secondary-screen frame target is set.
                isPlaybackActive = false;
                player = videoPlayer;
                player.stopRequested = false;
                onSecondaryScreenVisible();
            }
        }
    }

    public final String describeState()
    {

        // Debug string of the service's engine counters; erc is always written as 0.
        return new StringBuilder().append(" >>> KLC_KS").append(", this=").append(String.valueOf(this))
                .append(", tc=").append(service.createCount).append(", tl=").append(service.liveCount)
                .append(", pc=").append(service.previewCreateCount).append(", pd=").append(service.previewDestroyCount)
                .append(", dc=").append(service.desktopCreateCount).append(", dd=").append(service.desktopDestroyCount)
                .append(", erc=0")
                .toString();
    }

    /**
     * An engine with applyStatus 1 reacts only while the secondary display is active; every other
     * engine always reacts. Example: applyStatus 1 with the main display active gives false.
     */
    public final boolean shouldRespond(boolean isSecondaryScreen)
    {
        LogFormatter.logStatus(LogFormatter.startWithFlag("isResponse isSecondaryScreen:", ",mApplyStatus:", isSecondaryScreen), applyStatus, logTag);
        return isSecondaryScreen || (applyStatus != 1);
    }

    public final void handleConfigurationChange(Configuration configuration)
    {
        boolean isSecondaryScreen = FoldWallpaperUtils.isSecondaryDisplayActive(service.currentService);
        if (!shouldRespond(isSecondaryScreen))
        {
            return;
        }
        com.bumptech.glide.e_2.logInfo(logTag, "onConfigurationChanged orientation = " + configuration.orientation + ",isVisible = " + isVisible() +
                ",isSecondaryScreen = " + isSecondaryScreen + ",mIsSecondaryScreen = " + this.isSecondaryScreen + ",mIsScreenOn = " + isScreenOn);
        // The surface is resized on every responding change, before the secondary state is
        // compared.
        updateSurfaceSize(isSecondaryScreen);
        if (!isVisible())
        {
            isUpdateSurfaceVisible = true;
        }
        // Only a switch between main and secondary display is acted on; moving to secondary starts
        // the secondary frame target, while moving back to main only records the state.
        if (isSecondaryScreen != this.isSecondaryScreen)
        {
            this.isSecondaryScreen = isSecondaryScreen;
            if (isSecondaryScreen)
            {
                onSecondaryScreenVisible();
            }
        }
        boolean boolOrient = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        boolean needUpdate = boolOrient != isLandscape;
        // Landscape is never tracked on the secondary display; on the main display it follows the
        // configuration.
        if (isSecondaryScreen)
        {
            isLandscape = false;
        }
        else if (needUpdate)
        {
            isLandscape = boolOrient;
        }
    }

    public final void releaseMediaCodecDelayed()
    {
        if ((videoPlayer == null) || (springAnimation == null))
        {
            com.bumptech.glide.e_2.logDebug(logTag, "[releaseMediaCodecDelay] mPlayer == null || mSpringAnimation == null");
            return;
        }
        com.bumptech.glide.e_2.logDebug(logTag, "[releaseMediaCodecDelay], isVisible:" + isVisible() + ", mTargetFrameIndex:" + targetFrameIndex + ", SpringAnimationStatus:" + springAnimation.isRunning());
        // Does nothing while the spring is still running, so a codec in use by an animation is not
        // stopped; otherwise it stops seeking, drops pending frameRunnable posts and stops the
        // codec if one exists.
        if (!springAnimation.isRunning())
        {
            videoPlayer.stopSeekAndRender();
            handler.removeCallbacks(frameRunnable);
            if ((videoPlayer.hasCodec()))
            {
                videoPlayer.stop();
            }
        }
    }

    public final void onSecondaryScreenVisible()
    {
        com.bumptech.glide.e_2.logDebug(logTag, "secondaryScreenVisible mTargetFrameIndex:" + targetFrameIndex + ",mTargetFrameTime:" + targetFrameTime);
        VideoKFramePlayer player = this.videoPlayer;
        // Targets one past the last frame. Example: with 238 frames, targetFrameIndex becomes 239
        // and targetFrameTime is its time from the player.
        targetFrameIndex = (videoFrameCount + 1);
        targetFrameTime = (player.indexToTimeUs(targetFrameIndex));
        if (isSeekNeeded())
        {
            return;
        }
        boolean flag = isPlayerPlaying();
        if (flag || this.prepareAndPlay())
        {
            // Waits 150 ms when no frame has been output yet, otherwise 50 ms.
            if (outFrameTime == -1)
            {
                postFrame(150);
            }
            else
            {
                postFrame(50);
            }
        }
    }

    public final void postFrame(int para)
    {
        com.bumptech.glide.e_2.logDebug(logTag, "post frame");
        // The delay is stored in postDelayMs rather than passed to post; removing first keeps at
        // most one frameRunnable queued. Nothing is posted while the handler is still null.
        postDelayMs = para;
        if (this.handler != null)
        {
            this.handler.removeCallbacks(frameRunnable);
            this.handler.post(frameRunnable);
        }
    }

    public final boolean prepareAndPlay()
    {
        // Cancels queued frame work and stops the player's spring seek before preparing. The
        // boolean array is an out-parameter filled by the player. Callers use the returned result
        // to decide whether to schedule further frames.
        this.handler.removeCallbacks(frameRunnable);
        boolean[] stopped = new boolean[]{false};
        videoPlayer.stopSeekSpringAnimation(stopped);
        videoPlayer.setRotation(1);
        return videoPlayer.prepare(isPlaybackActive);
    }

    public final void updateSurfaceSize(boolean isSecondaryScreen)
    {
        // Failure of the reflective call is only logged; the fixed size below is still applied.
        try
        {
            com.bumptech.glide.e_2.logInfo(logTag, "setFixedSizeAllowed start");
            // Hidden engine API, reached by reflection so a fixed surface size can be set
            Class[] parameterTypes = {Boolean.TYPE};
            Method setFixedSizeAllowed = WallpaperService.Engine.class.getDeclaredMethod("setFixedSizeAllowed", parameterTypes);
            Object[] methodObjs = {Boolean.valueOf(true)};
            setFixedSizeAllowed.invoke(this, methodObjs);
            com.bumptech.glide.e_2.logInfo(logTag, "setFixedSizeAllowed end");
        }
        catch (Exception e)
        {
            com.bumptech.glide.e_2.logErrorWithThrowable(logTag, "setFixedSizeAllowed exception",e);
        }
        SurfaceHolder surfaceHolder = getSurfaceHolder();

        int width = surfaceHolder.getSurfaceFrame().width();
        int height = surfaceHolder.getSurfaceFrame().height();
        com.bumptech.glide.e_2.logDebug(logTag, androidx.exifinterface.media.a_2.buildWithIntPair(width, height, "updataSurface : width = ", "height = ",
                "isSecondaryScreen = ").append(isSecondaryScreen).toString());
        String model = DeviceUtils.getProductModel();
        if (isSecondaryScreen)
        {
            // Secondary display: width is fixed at 1080 and height keeps the real aspect ratio,
            // falling back to 2520 when the size is missing or not positive. Example: real size
            // 1200x2640 gives 1080*2640/1200 = 2376.
            int[] ints = FoldWallpaperUtils.getCurScreenSize(service.currentService,true);
            int targetHeight = 2520;
            if ((ints != null) && (ints.length == 2))
            {
                float realScreenWidth = ints[0];
                float realScreenHeight = ints[1];
                if ((realScreenHeight > 0) && (realScreenWidth > 0))
                {
                    targetHeight = (int) (1080 * realScreenHeight / realScreenWidth);
                }

                LogFormatter.logStatus(LogFormatter.startWithFloats("realScreenHeight = ", realScreenHeight, " realScreenWidth = ",
                        realScreenWidth, " targetHeight = "), targetHeight, logTag);
            }
            // Models whose name contains the checked string use the real screen size as it stands
            // whenever it is available.
            if (model.contains("PD2545") && (ints != null) &&
                    (ints.length == 2))
            {
                surfaceHolder.setFixedSize(ints[0], ints[1]);
            }
            else
            {
                surfaceHolder.setFixedSize(1080, targetHeight);
            }
        }
        else
        {
            int[] ints = FoldWallpaperUtils.getCurScreenSize(service.currentService,false);
            if (model.contains("PD2545") && (ints != null)
                    && (ints.length == 2))
            {
                surfaceHolder.setFixedSize(ints[0], ints[1]);
            }
            else
            {
                // Main display falls back to a fixed 1916x2160 surface.
                surfaceHolder.setFixedSize(1916, 2160);
            }
        }
    }

    public FoldAngleEngine(FoldAngle foldAngle)
    {
        // Inner-class constructor call that binds this engine to the given FoldAngle service
        // instance.
        foldAngle.super();
        service = foldAngle;
        minAngle = 15.0F;
        maxAngle = 170.0F;
        isLandscape = false;
        frameReady = true;
        isSecondaryScreen = false;
        coverBitmap = null;
        videoPlayer = new VideoKFramePlayer(foldAngle.currentService, true);
        com.bumptech.glide.e_2.logDebug(logTag, "FoldEngine:" + describeState());
        // createCount counts every engine ever made; liveCount is reduced again in onDestroy.
        foldAngle.createCount++;
        foldAngle.liveCount++;
    }

    @Override
    public final void onCreate(SurfaceHolder holder)
    {
        super.onCreate(holder);
        // Caches the preview flag so onDestroy can use it.
        isPreview = isPreview();
        if (isPreview())
        {
            logTag = "FoldAngleEngine_Pre";
            service.previewCreateCount += 1;
        }
        else
        {
            // Desktop engines read the user's wallpaper state for this service flag; the result
            // picks the log tag, the blur bitmaps to write and the service slot to fill.
            applyStatus = FoldWallpaperUtils.compareUserWallpaperState(FoldWallpaperUtils.getUserWallpaperState(service.currentService, "FoldAngle", service.serviceFlag));
            com.bumptech.glide.e_2.logDebug(logTag,"[onCreate] mApplyStatues = " + applyStatus);
            logTag = ("FoldAngleEngine_Dsk" + "_" + service.serviceFlag + "_" + applyStatus);
            service.desktopCreateCount += 1;
            videoPlayer.useTorviRia = true;
            // Only desktop engines get fold-state callbacks, on the service's main executor;
            // onDestroy unregisters them.
            deviceStateManager = new DeviceStateManager();
            deviceStateManager.registerCallback(service.currentService.getMainExecutor(), deviceStateCallback);
        }

        com.bumptech.glide.e_2.logInfo(logTag, "onCreate isPreview : " + isPreview() +
                "serviceFlag:" + service.serviceFlag + ",applyStatus:" + applyStatus);
        boolean applySettings = ThemeDataManager.getInstance().checkApplySettings("FoldAngle", isPreview(), applyStatus, service.serviceFlag, -9999, false);
        SourceConfig config = ThemeDataManager.getInstance().getCurrentWallpaperInfo2("FoldAngle", isPreview(), applyStatus, service.serviceFlag, -9999, false);
        if (config != null)
        {
            sourceIdBean = config.sourceId;
            screenRange = config.count;
        }
        com.bumptech.glide.e_2.logDebug(logTag, "[onCreate] mSourceIdBean->" + sourceIdBean + ",mScreenRange->" + screenRange + ",applySettingsHasValue->" + applySettings);

        // When no apply settings are stored, writes blur bitmaps: status -1 writes both, 0 only
        // the main blur, 1 only the flip auxiliary one; other statuses write nothing.
        if (!isPreview() && !applySettings)
        {
            com.bumptech.glide.e_2.logDebug(logTag, "[onCreate] write background bitmap");
            String icon = DeviceUtils.isFoldDevice() ? "icon_fold.jpg" : "icon.jpg";
            switch (applyStatus)
            {
                case -1:
                    WallpaperTaskManager.getInstance().submitBlurTask(sourceIdBean, "FoldAngle", icon);
                    WallpaperTaskManager.getInstance().writeFlipAuxiliaryBlurBitmap(sourceIdBean, "FoldAngle");
                    break;
                case 0:
                    WallpaperTaskManager.getInstance().submitBlurTask(sourceIdBean, "FoldAngle", icon);
                    break;
                case 1:
                    WallpaperTaskManager.getInstance().writeFlipAuxiliaryBlurBitmap(sourceIdBean, "FoldAngle");
                    break;
            }
        }
        sensorCallback = new SensorListener(this, 1);
        sensorListener = new WallpaperHolder(service.currentService);
        if (!isPreview())
        {
            if (applyStatus == 1)
            {
                service.secondaryEngine = this;
            }
            else
            {
                service.primaryEngine = this;
            }
        }
        displayManager = ((DisplayManager) service.getSystemService("display"));
        if (displayManager != null)
        {
            displayManager.registerDisplayListener(this, null);
        }

        // A missing sourceIdBean or a read or parse error leaves configBean null, so the defaults
        // below are used.
        AnimConfigBean configBean = null;
        try
        {
            if (sourceIdBean != null)
            {
                String text = BoxResourceManager.getInstance().readText(sourceIdBean.resId, "FoldAngle", "animation_data.json");
                Gson parser = new Gson();
                configBean = parser.fromJson(text, AnimConfigBean.class);
            }
        }
        catch (Exception error)
        {
            com.bumptech.glide.e_2.logErrorWithThrowable(logTag, "[" + ("initResourceParam") + "] error->", error);
        }
        videoPath = "content/video.mp4";
        if (configBean != null)
        {
            videoFrameCount = configBean.videoFrameCount;
            screenOnDampingRatio = configBean.screenOnDampingRatio;
            screenOnStiffness = configBean.screenOnStiffness;
            foldDampingRatio = configBean.foldDampingRatio;
            foldStiffness = configBean.foldStiffness;
        }
        else
        {
            // Defaults: 238 frames, screen-on spring damping 1 and stiffness 2, fold spring
            // damping 1 and stiffness 50.
            videoFrameCount = 238;
            screenOnDampingRatio = 1.0F;
            screenOnStiffness = 2.0F;
            foldDampingRatio = 1.0F;
            foldStiffness = 50.0F;
        }
        com.bumptech.glide.e_2.logDebug(logTag, "[" + ("initResourceParam") + "] configBean videoFrameCount->" +
                videoFrameCount + ",screenOnDampingRatio->" + screenOnDampingRatio + ",screenOnStiffness->" + screenOnStiffness +
                ",foldDampingRatio->" + foldDampingRatio + ",foldStiffness->" + foldStiffness);
        // Example: with 238 frames, (170 - 15) / 238 gives about 0.6513 per frame.
        frameTimeStep = (maxAngle - minAngle) / videoFrameCount;
        videoPlayer.setDataSource("FoldAngle", sourceIdBean, videoPath, frameCallback);
        if (!isPreview() && videoPlayer.mediaCodecWrapper != null
                && videoPlayer.trackFormat != null)
        {
            try {
                // Creates the decoder early for desktop engines while the player is in state 1005;
                // failure is only logged.
                if (videoPlayer.getState() == 1005) {
                    videoPlayer.mediaCodecWrapper.createDecoder(videoPlayer.trackFormat);
                    com.bumptech.glide.e_2.logDebug("VideoKFramePlayer", "preCreateDecoder success");
                }
            } catch (Exception e) {
                com.bumptech.glide.e_2.logErrorWithThrowable("VideoKFramePlayer", "preCreateDecoder error: ", e);
            }
        }

        // The handler must exist before the AOD listeners below, which are given it, and before
        // any surface or visibility callback posts to it.
        this.handler = new Handler(Looper.getMainLooper(), new MessageDispatcher( 12, this));

        if (!isPreview())
        {
            isFullAod = AodUtils.isFullAod(service.currentService);
            primaryWorker = new KeyguardAodNode(service.currentService, handler, 0, 0);
            primaryWorker.startListener();
            secondaryWorker = new KeyguardAodNode(service.currentService, handler, 0, 1);
            secondaryWorker.startListener();
        }
        if ((holder != null) && (holder.getSurfaceFrame() != null))
        {
            // With applyStatus 1 the engine is treated as on the secondary display whatever
            // display is active.
            if (applyStatus == 1)
            {
                this.isSecondaryScreen = true;
            }
            else
            {
                this.isSecondaryScreen = FoldWallpaperUtils.isSecondaryDisplayActive(service.currentService);
            }
            LogFormatter.logFlag(new StringBuilder("on Create:mIsSecondaryScreen = "), isSecondaryScreen, logTag);
        }
        if ((!isSecondaryScreen) &&
                (service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))
        {
            com.bumptech.glide.e_2.logDebug(logTag, "onCreate orientation == ORIENTATION_LANDSCAPE");
            isLandscape = true;
        }

        // Main-screen engines start at a fixed frame: previews at frame 0 with playback active,
        // desktop engines at the last frame with the spring at 155. Secondary engines target one
        // past the last frame.
        if (!isSecondaryScreen && applyStatus != 1)
        {
            if (isPreview())
            {
                targetFrameIndex = (0);
                currentSensorAngle = 0;
                isPlaybackActive = true;
                videoPlayer.stopRequested = true;
            }
            else
            {
                targetFrameIndex = (videoFrameCount);
                currentSensorAngle = 170.0F - 15.0F;
                startAngle = 175.0F;
            }
            androidx.exifinterface.media.a_2.appendFloatAndLogInfo(new StringBuilder("onCreate mCurrentSensorAngle = "), currentSensorAngle, logTag);
        }
        else
        {
            targetFrameIndex = (videoFrameCount + 1);
        }
        // The spring is built with the fold parameters; doScreenOn later swaps in the screen-on
        // ones.
        SpringForce springForce = new SpringForce();
        springForce.setDampingRatio(foldDampingRatio);
        springForce.setStiffness(foldStiffness);
        springForce.setFinalPosition(currentSensorAngle);
        springAnimation = new SpringAnimation(new FloatValueHolder());
        springAnimation.setSpring(springForce);
        // DynamicAnimation rejects a non-positive minimum visible change, so the step is applied
        // only when positive; it makes updates come about once per frame step.
        if (frameTimeStep > 0)
        {
            springAnimation.setMinimumVisibleChange(frameTimeStep);
        }
        springAnimation.addUpdateListener(new AnimationUpdateHandler(this));
        springAnimation.addEndListener(new AnimationEndHandler(this));
        androidx.exifinterface.media.a_2.appendFloatAndLogDebug(new StringBuilder("initMyAnimationController : start angle = "), currentSensorAngle, logTag);
        springAnimation.setStartValue(currentSensorAngle);
        animationValue = currentSensorAngle;

        // Previews keep the surface size they are given.
        if (!isPreview())
        {
            updateSurfaceSize(isSecondaryScreen);
        }
    }


    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Uses the cached flag, the mirror of onCreate's counter updates.
        if (isPreview)
        {
            service.previewDestroyCount += 1;
        }
        else
        {
            service.desktopDestroyCount += 1;
            // Desktop engines undo what onCreate registered: the boost report, fold-state
            // callbacks and both AOD listeners, nulled so a second call skips them.
            com.torviria.core.utils.f_2.unregisterVBoost();
            if (deviceStateManager != null)
            {
                deviceStateManager.unregisterCallback(deviceStateCallback);
                deviceStateManager = null;
            }
            if (primaryWorker != null)
            {
                primaryWorker.stopListener();
                primaryWorker = null;
            }
            if (secondaryWorker != null)
            {
                secondaryWorker.stopListener();
                secondaryWorker = null;
            }
        }
        service.liveCount -= 1;
        com.bumptech.glide.e_2.logDebug(logTag, "onDestroy:" + describeState());
        if (displayManager != null)
        {
            displayManager.unregisterDisplayListener(this);
        }
        // Clears the same service slot onCreate filled; a failure is logged and teardown
        // continues.
        try
        {
            if (!isPreview)
            {
                if (applyStatus == 1)
                {
                    service.secondaryEngine = null;
                }
                else
                {
                    service.primaryEngine = null;
                }
            }
        }
        catch (Exception error)
        {
            com.bumptech.glide.e_2.logErrorWithThrowable(logTag,"onDestroy exception", error);
        }
        // Final cleanup runs as a handler task, after messages already queued.
        handler.post(new FrameSeekTask(this, 1));
    }

    @Override
    public final void onDisplayAdded(int displayId)
    {
    }

    @Override
    public final void onDisplayChanged(int displayId)
    {

        com.bumptech.glide.e_2.logDebug(logTag, "[onDisplayChanged] isPreview:" + isPreview() + ",engine:" + this);
        // Only display 0 is tracked. Display.STATE_OFF and STATE_ON are handled, and doze
        // and other states are ignored.
        if (displayId == Display.DEFAULT_DISPLAY)
        {
            Display display = displayManager.getDisplay(displayId);
            if (display != null)
            {
                int status = display.getState();
                LogFormatter.logMode(new StringBuilder("onDisplayChanged status: ").append(display.getState())
                        .append("mLastScreenMode = "), screenMode, logTag);
                // Repeated events in the same state are no-ops because of the isScreenOn check;
                // both states first drop a pending message 8.
                if (((status == Display.STATE_OFF) || (status == Display.STATE_ON)))
                {
                    screenMode = status;
                    if (!isPreview())
                    {
                        handler.removeMessages(8);
                        if (status == Display.STATE_ON)
                        {
                            LogFormatter.logFlag(new StringBuilder("onDisplayChanged: SCREEN_ON mIsScreenOn:"),(isScreenOn), logTag);
                            // Screen on cancels a pending message 7 before sending 4; screen off
                            // sends 2.
                            if (!isScreenOn)
                            {
                                isScreenOn = true;
                                handler.removeMessages(7);
                                handler.sendEmptyMessage(4);
                            }
                        }
                        else
                        {
                            LogFormatter.logFlag(new StringBuilder("onDisplayChanged: SCREEN_OFF mIsScreenOn:").append(isScreenOn)
                                    .append(",mIsSecondaryScreen:"), this.isSecondaryScreen, logTag);
                            if (isScreenOn)
                            {
                                isScreenOn = false;
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId)
    {
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        super.onSurfaceChanged(holder, format, width, height);
        androidx.exifinterface.media.a_2.appendFloatAndLogDebug(androidx.exifinterface.media.a_2.buildWithIntPair(width, height, "onSurfaceChanged : width =",
                "height = ", "mCurrentSensorAngle = "), currentSensorAngle, logTag);
    }


    @Override
    public final void onSurfaceCreated(SurfaceHolder holder)
    {
        super.onSurfaceCreated(holder);
        // The player is given the new surface before message 5 is sent.
        videoPlayer.setSurface(holder);
        if (handler != null)
        {
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder)
    {
        super.onSurfaceDestroyed(holder);
        com.bumptech.glide.e_2.logInfo(logTag, "onSurfaceDestroyed");
        // Cleared so the next redraw may prepare the media again.
        isSurfacePrepared = false;
    }

    @Override
    public final void onSurfaceRedrawNeeded(SurfaceHolder holder)
    {
        super.onSurfaceRedrawNeeded(holder);
        LogFormatter.logFlagState(new StringBuilder("onSurfaceRedrawNeeded mIsSurfacePrepared:"),isSurfacePrepared, logTag);
        VideoKFramePlayer player = videoPlayer;
        // The surface is handed to the player on every redraw, whether or not it is prepared.
        player.setSurface(holder);
        long l;
        if (!isSurfacePrepared)
        {
            l = outFrameTime;
            // Prepares early only on the first redraw of a desktop engine that has not yet output
            // a frame; isSurfacePrepared blocks repeats until the surface is destroyed.
            if ((l == -1) && (!isPreview()))
            {
                com.bumptech.glide.e_2.logInfo(logTag, "onSurfaceRedrawNeeded: advance prepare media");
                isSurfacePrepared = (true);
                prepareAndPlay();
                if ((player.hasCodec()))
                {
                    MediaCodecController codecWrapper = player.mediaCodecWrapper;
                    if (codecWrapper != null)
                    {
                        l = codecWrapper.inputAttempts;
                    }
                    else
                    {
                        l = -1;
                    }
                    // Schedules a frame with a 150 ms delay when the codec has made fewer than 150
                    // input attempts; a missing wrapper counts as -1, which also qualifies.
                    if (l < 150)
                    {
                        this.postFrame(150);
                    }
                }
            }
        }
    }


    @Override
    public final void onVisibilityChanged(boolean visible)
    {
        super.onVisibilityChanged(visible);
        LogFormatter.logFlagState(LogFormatter.startWithFlag("onVisibilityChanged : visible = ", ",mIsSecondaryScreen = ", visible)
                .append(isSecondaryScreen).append(",mOutFrameTime = ").append(outFrameTime)
                .append(",isupdataSurfaceVisible:"),isUpdateSurfaceVisible, logTag);
        // After a configuration change while hidden, one following hidden report is swallowed; a
        // visible one still proceeds.
        if (isUpdateSurfaceVisible)
        {
            isUpdateSurfaceVisible = false;
            if (!visible)
            {
                return;
            }
        }
        if (visible)
        {
            if (handler != null)
            {
                // Becoming visible cancels pending hide work (7, 8) and sends 6 at once.
                handler.removeMessages(7);
                handler.removeMessages(8);
                handler.sendEmptyMessage(6);
            }
        }
        else
        {
            if (handler != null)
            {
                handler.removeMessages(6);
                // Hiding is delayed 100 ms and cancels a pending 6, so a quick hide-and-show
                // sequence never runs message 7.
                handler.sendEmptyMessageDelayed(7, 100);
            }
        }
    }

    @Override
    public final Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested)
    {
        com.bumptech.glide.e_2.logDebug(logTag, "onCommand action: " + action);
        if ("offFingerprintUnlock".equals(action))
        {
            // Only x == 1 acts: it reports the boost, sets the fingerprint-unlock flag and posts
            // EngineTask 0; x == 2 only logs. Every command still goes to the superclass.
            if (x == 1)
            {
                com.torviria.core.utils.f_2.reportVBoost(true);
                isFingerprintUnlock = true;
                if (handler != null)
                {
                    handler.post(new EngineTask(this, 0));
                }
                LogFormatter.logFlag(new StringBuilder("isFUFirstOnVisible:"),isFingerprintUnlock, logTag);
            }
            else if (x == 2)
            {
                com.bumptech.glide.e_2.logDebug(logTag, "start fingerPress.");
            }
            LogFormatter.logSituation(x, "situation x: ", logTag);
        }
        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    @Override
    public final WallpaperColors onComputeColors() {
        WallpaperColors colors = null;
        try {
            // Any failure, including a null sourceIdBean or unreadable bytes, is caught and leaves
            // colors null; the decoded bitmap is recycled once the colors are computed.
            byte[] bytes = BoxResourceManager.getInstance().readResource(sourceIdBean.resId, "FoldAngle", "icon.jpg");
            coverBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            colors = WallpaperColors.fromBitmap(coverBitmap);
            coverBitmap.recycle();
        } catch (Exception e) {
            com.bumptech.glide.e_2.logDebug( service.logTag, "colors is null");
        }

        return colors;
    }
}
