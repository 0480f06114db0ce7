/*
 * A Handler.Callback that drives the keyguard slide wallpaper through two message sets. Type 0
 * covers screen on and off, surface creation, unlock, drag-driven spring targets, media release, a
 * one-frame seek loop and AOD status and type events. Other types cover the spring messages 1006
 * to 1009 sent to the engine's animHandler. Both share one KeyguardSlideEngine, whose flags
 * (screenOn, unlockRequested, mediaReleased, fullAod) and two handlers they change. Many branches
 * clear mainHandler and animHandler before queueing new work, so stale delayed messages cannot run
 * after a state change. Every branch returns true, so the Handler's own handleMessage is never
 * reached.
 */
package app.galmelix;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.evtato.BoxResourceManager;
import app.log.WallpaperUtils;
import log.LogFormatter;
import app.media.chunk.ResourcePath;
import app.task.DispatchRunnable;
import app.video.VideoKFramePlayer;
import app.video.WallpaperMediaDataSource;
import app.wallpaper.AodUtils;
import mediaplayer.PreparedListener;
import vivo.util.VLog;

public final class SlideMessageHandler
        implements Handler.Callback
{
    /**
     * 0 selects the main messages below; any other value selects the spring messages 1006 to 1009.
     */
    public final int type;
    public final KeyguardSlideEngine slide;

    public SlideMessageHandler(KeyguardSlideEngine slide, int type)
    {
        this.type = type;
        this.slide = slide;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // The what checks are separate ifs, but a message has one what value, so at most one
        // branch runs.
        if (this.type != 0)
        {
            // Spring animation messages
            KeyguardSlideEngine ks = this.slide;
            // 1006 stops the spring only if it is running. Callers queue 1007 right after it, so
            // the spring is stopped before it is reset.
            if (message.what == 1006)
            {
                DynamicAnimation animation = ks.springAnimation;
                if (animation != null && animation.isRunning())
                {
                    com.bumptech.glide.e_2.logInfo(ks.tag, "SpringAnimation.cancel()");
                    ks.springAnimation.cancel();
                }
            }
            // 1007 returns the spring to its resting setup: start value and velocity 0, with the
            // normal slide damping and stiffness.
            if (message.what == 1007)
            {
                com.bumptech.glide.e_2.logDebug(ks.tag, "mSpringAnimation 1 :" + ks.springAnimation);
                DynamicAnimation animation = ks.springAnimation;
                if (animation != null)
                {
                    animation.setStartValue(0.0f);
                    ks.springAnimation.getSpring().setDampingRatio(ks.slideDamping);
                    ks.springAnimation.getSpring().setStiffness(ks.slideStiffness);
                    ks.springAnimation.setStartVelocity(0.0f);
                }
            }
            if (message.what == 1008)
            {
                SpringAnimation animation = ks.springAnimation;
                if (animation != null)
                {
                    // 1008 drives the spring back to 0 using backSlideStiffness.
                    animation.getSpring().setStiffness(ks.backSlideStiffness);
                    ks.springAnimation.animateToFinalPosition(0.0f);
                }
            }
            // 1009 is queued by the 1004 unlock message after both queues are cleared. Unlock
            // damping and stiffness are set before the target, so the unlock motion uses them.
            if (message.what == 1009)
            {
                com.bumptech.glide.e_2.logDebug(ks.tag, "mSpringAnimation-- 2 mSpringAnimation :" + ks.springAnimation);
                SpringAnimation animation = ks.springAnimation;
                if (animation != null)
                {
                    animation.getSpring().setDampingRatio(ks.unlockDamping);
                    ks.springAnimation.getSpring().setStiffness(ks.unlockStiffness);
                    // With unlockType 1 the spring continues from the last animated value and
                    // velocity toward slideDistance. In any other mode it springs from where it is
                    // to twice slideDistance.
                    if (ks.unlockType == 1)
                    {
                        ks.springAnimation.setStartVelocity(ks.slideOffset);
                        androidx.exifinterface.media.a_2.appendFloatAndLogInfo(new StringBuilder("mSpringAnimation 2 :"), ks.initialSlide, ks.tag);
                        ks.springAnimation.setStartValue(ks.initialSlide);
                        ks.springAnimation.getSpring().setFinalPosition(ks.slideDistance);
                        KeyguardSlideEngine.doUnlockAnim(ks, ks.slideDistance);
                    }
                    else
                    {
                        // For example, slideDistance 300 gives a final position of 600, and the
                        // same value goes to doUnlockAnim.
                        ks.springAnimation.getSpring().setFinalPosition(ks.slideDistance * 2.0f);
                        KeyguardSlideEngine.doUnlockAnim(ks, ks.slideDistance * 2.0f);
                    }
                }
            }
            return true;
        }

        KeyguardSlideEngine engine = this.slide;
        LogFormatter.logWithInt(new StringBuilder("[handleMessage] message.what = "), message.what, engine.tag);

        int what = message.what;
        // 1002 and 1003 are ignored in full AOD. There, the 1025 branch at the end calls
        // doScreenOn and posts DelayedSlideRunnable itself.
        if (what == 1002)
        {
            if (!engine.fullAod)
            {
                engine.doScreenOn();
            }
            return true;
        }

        if (what == 1003)
        {
            if (!engine.fullAod)
            {
                engine.doScreenOff(1);
            }
            return true;
        }

        if (what == 1099)
        {
            engine = this.slide;
            Handler handler = engine.mainHandler;
            // The queue is cleared so that 1003 (doScreenOff(1)) is the next frame message. A
            // screen-off while already off only logs.
            if (engine.screenOn)
            {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(1003);
            }
            else
            {
                com.bumptech.glide.e_2.logInfo(engine.tag, "[screenOff] repeat screen off return");
            }
            return true;
        }

        // 1001 runs once the surface exists. A preview plays the video asset through a plain
        // MediaPlayer on the surface; otherwise the frame player is prepared and seeded with its
        // first frame.
        if (what == 1001)
        {
            engine = this.slide;
            com.bumptech.glide.e_2.logInfo(engine.tag, "[doSurfaceCreatedEvent]:" + engine.isPreview());

            if (engine.isPreview())
            {
                KeyguardSlideEngine ks = this.slide;
                com.bumptech.glide.e_2.logDebug("KeyguardSlide", "initMediaPlayerPre");
                long currentTime = SystemClock.elapsedRealtime();

                ks.mediaPlayer = new MediaPlayer();
                ks.mediaPlayer.setLooping(false);

                MediaPlayer mediaPlayer = ks.mediaPlayer;
                if (mediaPlayer != null)
                {
                    mediaPlayer.setOnErrorListener(new MediaErrorListener(ks));
                    ks.mediaPlayer.setSurface(ks.surfaceHolder.getSurface());
                }

                long resId = ks.sourceId.resId;
                boolean isSystemResource = BoxResourceManager.isSystemResourceId(resId);
                String resourcePath = "preview/video.mp4";
                // A fold device that is not in the small screen uses the unfolded video asset.
                if (ks.keyguardSlide.isFoldDevice && !ks.isSmallScreen())
                {
                    resourcePath = "preview/video_unfold.mp4";
                }

                // System resources are opened as an asset file descriptor through the resource
                // manager's context. Other resources are read through a WallpaperMediaDataSource
                // keyed by name, id and asset path.
                if (isSystemResource)
                {
                    try
                    {
                        int resourceId = ks.sourceId.resId;

                        ResourcePath resourcePathObj = BoxResourceManager.getResourcePath(resourceId, "KeyguardSlide", resourcePath);
                        AssetFileDescriptor assetFileDescriptor = BoxResourceManager.getInstance().getBoxContext().getAssets().openFd((String) resourcePathObj.path);
                        ks.mediaPlayer.setDataSource(assetFileDescriptor);
                    }
                    catch (IOException e)
                    {
                        WallpaperUtils.reportExpose(1, 1, 1, "com.vivo.livewallpaper.box.wallpaper.KeyguardSlide");
                        com.bumptech.glide.e_2.logErrorWithThrowable(ks.tag, "[setDataSource] isSystem: true, error", e);
                    }
                }
                else
                {
                    try
                    {
                        MediaPlayer mp = ks.mediaPlayer;
                        int resId2 = ks.sourceId.resId;
                        WallpaperMediaDataSource dataSource = new WallpaperMediaDataSource();
                        dataSource.resName = "KeyguardSlide";
                        dataSource.resId = resId2;
                        dataSource.resSuffix = resourcePath;
                        mp.setDataSource(dataSource);
                    }
                    catch (Exception e)
                    {
                        WallpaperUtils.reportExpose(1, 1, 1, "com.vivo.livewallpaper.box.wallpaper.KeyguardSlide");
                        com.bumptech.glide.e_2.logErrorWithThrowable(ks.tag, "[setDataSource] isSystem: false, error", e);
                    }
                }

                try
                {
                    ks.mediaPlayer.prepareAsync();
                    // PreparedListener receives the time taken before setup began.
                    ks.mediaPlayer.setOnPreparedListener(new PreparedListener(ks, currentTime, 1));
                }
                catch (Exception e2)
                {
                    VLog.d("LV_BOX_70101_" + ks.tag, "[setDataSource] prepare or start error", e2);
                }
            }
            else
            {
                KeyguardSlideEngine ks = this.slide;
                // Acts only when outFrameTime holds the -1 marker, which the fold reset also sets;
                // otherwise surface creation leaves the player as it is.
                if (ks.outFrameTime == -1L)
                {
                    try
                    {
                        ks.tryPrepareMedia();
                        // With a codec ready, it seeks the first frame for the current screen
                        // size, stores that frame's time in wantFrameTime and starts the 1011
                        // one-frame loop. Without a codec, nothing is queued.
                        if (ks.videoPlayer.hasCodec())
                        {
                            ks.seekToFirstFrame(ks.isSmallScreen());
                            ks.wantFrameTime = ks.videoPlayer.indexToTimeUs(ks.seekOffset);
                            ks.mainHandler.sendEmptyMessage(1011);
                            return true;
                        }
                    }
                    catch (Exception e)
                    {
                        com.bumptech.glide.e_2.logErrorWithThrowable(ks.tag, "onSurfaceCreated exception", e);
                        return true;
                    }


                }
            }

            return true;
        }

        // 1004 begins the unlock. The flags are set first, and media is prepared again if it was
        // released or never output a frame. Both queues are then cleared, so no pending screen or
        // drag message overrides the unlock, and 1009 starts the unlock spring.
        if (what == 1004)
        {
            KeyguardSlideEngine ks = this.slide;
            Handler handler = ks.animHandler;
            com.bumptech.glide.e_2.logInfo(ks.tag, "[doUnlock] mIsRelease :" + ks.mediaReleased + " mOutFrameTime:" + ks.outFrameTime);

            // unlockRequested stops animation updates from seeking while the unlock spring runs.
            ks.unlockRequested = true;
            ks.screenOn = true;

            if (ks.mediaReleased || ks.outFrameTime == -1L)
            {
                // mediaReleased is cleared before tryPrepareMedia, so a later 1010 can release
                // again.
                ks.mediaReleased = false;
                ks.tryPrepareMedia();
            }

            ks.mainHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(1009);
            return true;
        }

        // 1005 seeds the spring once after the first frame is rendered, then, outside preview,
        // makes the spring follow the drag.
        if (what == 1005)
        {
            KeyguardSlideEngine ks = this.slide;
            // One-shot start value: (inFrameCount - firstFrameOffset) * slideFrameIncrement. For
            // example, frame 40, offset 10 and 0.5 per frame give 15.
            if (ks.firstFrameRendered)
            {
                ks.firstFrameRendered = false;
                DynamicAnimation animation = ks.springAnimation;
                if (animation != null)
                {
                    String tag = ks.tag;
                    int inFrame = ks.inFrameCount;
                    int firstFrame = ks.firstFrameOffset;
                    float degree = ks.slideFrameIncrement;
                    androidx.exifinterface.media.a_2.appendFloatAndLogInfo(new StringBuilder("mSpringAnimation3 mInFrameCount ").append(inFrame)
                            .append(" mFirstFrameOffset ").append(firstFrame).append(" mDegreeSpanPerFrame "), degree, tag);
                    float startValue = (ks.inFrameCount - ks.firstFrameOffset) * ks.slideFrameIncrement;
                    ks.springAnimation.setStartValue(startValue);
                }
            }

            if (ks.isPreview())
            {
                return true;
            }

            // Acts only on a drag above 0.001 with travel above 0.01 that differs from the last
            // handled value in renderAdvance. For example, two 1005 messages with the same
            // absDeltaY of 40 move the spring once.
            float dragOffset = ks.absDeltaY;
            if (dragOffset > 0.001f && ks.absTravelY > 0.01f && dragOffset != ks.renderAdvance)
            {
                // With a negative direction, the spring is retargeted to the drag offset when it
                // is more than 0.1 from the current value and not past slideDistance. Otherwise it
                // springs back to 0.
                if (ks.deltaY < 0.0f)
                {
                    DynamicAnimation animation = ks.springAnimation;
                    if (animation != null)
                    {
                        float currentAnim = ks.initialSlide;
                        float off = ks.absDeltaY;
                        if (Math.abs(off - currentAnim) > 0.1)
                        {
                            off = ks.absDeltaY;
                            if (off <= ks.slideDistance)
                            {
                                ks.springAnimation.animateToFinalPosition(ks.absDeltaY);
                            }
                        }
                    }
                }
                else
                {
                    if (ks.initialSlide == 0.0f)
                    {
                        // The spring is already at rest, so this return also leaves renderAdvance
                        // unchanged.
                        return true;
                    }
                    SpringAnimation animation = ks.springAnimation;
                    if (animation != null)
                    {
                        animation.animateToFinalPosition(0.0f);
                    }
                }

                ks.renderAdvance = ks.absDeltaY;
            }

            return true;
        }

        // 1010 stops the frame player. The codec is checked again under VideoKFramePlayer.LOCK,
        // and mediaReleased turns a second release into a log line only.
        if (what == 1010)
        {
            KeyguardSlideEngine ks = this.slide;
            if (ks.videoPlayer == null)
            {
                com.bumptech.glide.e_2.logError(ks.tag, "[releaseMediaPlayer] mPlayer = null");
                return true;
            }

            if (ks.videoPlayer.hasCodec())
            {
                Object lock = VideoKFramePlayer.LOCK;
                synchronized (lock)
                {
                    if (ks.videoPlayer != null)
                    {
                        if (ks.videoPlayer.hasCodec() && !ks.mediaReleased)
                        {
                            ks.mediaReleased = true;
                            // Seeking and rendering stop before the player does, and
                            // playerPrepared is cleared so the player counts as unprepared.
                            ks.videoPlayer.stopSeekAndRender();
                            ks.videoPlayer.stop();
                            ks.playerPrepared = false;
                            com.bumptech.glide.e_2.logDebug(ks.tag, "[releaseMediaPlayer]");
                        }
                        else
                        {
                            com.bumptech.glide.e_2.logDebug(ks.tag, "[repeat releaseMediaPlayer] return");
                        }
                    }
                }
                return true;
            }

            // Preview plays through MediaPlayer and has no codec here, so the error is logged only
            // outside preview.
            if (!ks.isPreview())
            {
                com.bumptech.glide.e_2.logError(ks.tag, "[releaseMediaPlayer] mMediaPlayerImpl = null");
            }

            return true;
        }

        // 1011 feeds one frame at a time. While seeks remain, isSeekNeeded is false and media is
        // live, it requests seekOffset and re-posts itself 25 ms later. For example, 150 remaining
        // seeks take at least 3.75 s.
        if (what == 1011)
        {
            KeyguardSlideEngine ks = this.slide;
            StringBuilder sb = new StringBuilder();
            sb.append("MSG_SEND_ONE_FRAME ,mTargetFrameCount:");
            sb.append(ks.seekOffset);
            sb.append(",mSeekNum:");
            sb.append(ks.seekFrameCount);
            sb.append(" ,mIsRelease:");
            sb.append(ks.mediaReleased);
            sb.append(" ,calculateIfNeedSeek:");
            LogFormatter.logWithBoolean(sb, !ks.isSeekNeeded(), ks.tag);

            if (ks.seekFrameCount > 0 && !ks.isSeekNeeded() && !ks.mediaReleased)
            {
                ks.seekFrameCount--;
                ks.videoPlayer.requestFrame(ks.seekOffset, false, ks.fullAod);
                this.slide.mainHandler.sendEmptyMessageDelayed(1011, 25L);
                return true;
            }

            // Reaching here with isSeekNeeded false on a live player while the screen is on counts
            // as a decoding failure. It is reported at most once per calendar day. Today's date
            // string is compared with the one stored in the dateMsg_decode preferences, and an
            // empty or different stored value triggers the report and storeDate.
            if (!ks.isSeekNeeded() && !ks.mediaReleased && ks.screenOn)
            {
                DateFormat format = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
                long timestamp = System.currentTimeMillis();
                String dataCurrent = format.format(new Date(timestamp));
                try
                {
                    SharedPreferences preferences = this.slide.keyguardSlide.currentService.getSharedPreferences(
                            "dateMsg_decode", 0);
                    String ffpmDate = preferences.getString("ffpmDate_decode", "");
                    com.bumptech.glide.e_2.logDebug("KeyguardSlide", "dataCurrent = " + dataCurrent + " ffpmDate = " + ffpmDate);
                    if (ffpmDate.equals("") || !dataCurrent.equals(ffpmDate))
                    {
                        WallpaperUtils.reportExpose(1, 1, 2, "com.vivo.livewallpaper.box.wallpaper.KeyguardSlide");
                        this.slide.storeDate("dateMsg_decode");
                        com.bumptech.glide.e_2.logDebug("KeyguardSlide", "multimedia decoding exception reporting ffpm");
                    }
                    else
                    {
                        com.bumptech.glide.e_2.logDebug("KeyguardSlide", "multimedia decoding exception reporting at non-specified time");
                    }
                }
                catch (Exception e3)
                {
                    com.bumptech.glide.e_2.logErrorWithThrowable("KeyguardSlide", "multimedia decoding exception reporting error", e3);
                }

                com.bumptech.glide.e_2.logDebug("KeyguardSlide", "multimedia decoding exception");
            }

            // pendingFrameIndex is cleared once the loop ends. If unlockDone is set, the remaining
            // main messages are dropped and 1010 releases media 25 ms later. Clearing unlockDone
            // keeps that release to one per unlock.
            ks.pendingFrameIndex = 0;
            if (!ks.unlockDone)
            {
                return true;
            }

            ks.mainHandler.removeCallbacksAndMessages(null);
            this.slide.mainHandler.sendEmptyMessageDelayed(1010, 25L);
            this.slide.unlockDone = false;
            return true;
        }

        // 1027 sets the AOD type and 1025 handles AOD status; any other what is consumed with no
        // effect.
        if (what != 1025)
        {
            if (what != 1027)
            {
                return true;
            }

            LogFormatter.logWithInt(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>"), message.arg1, "KeyguardSlide");

            KeyguardSlideEngine ks = this.slide;
            // Type 3 means full AOD; any other type turns full AOD off.
            ks.fullAod = message.arg1 == 3;
            return true;
        }

        int arg1 = message.arg1;
        int aodType = AodUtils.getAodType(this.slide.keyguardSlide.currentService);
        com.bumptech.glide.e_2.logInfo("KeyguardSlide", "[onHandleInteractionEvent]MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>"
                + message.arg1 + " ,mIsFullAod:" + this.slide.fullAod
                + " ,keyguardStatus:" + aodType + " ,mIsFullAod:" + this.slide.fullAod + " , this->" + this);

        KeyguardSlideEngine ks = this.slide;
        // Outside full AOD, only AOD type 2 from AodUtils is acted on. Statuses 2, 4 and 7 stop
        // and reset the spring and turn the screen on if it is off. Statuses 3, 5 and 6 mark the
        // screen off, reset the spring and post DispatchRunnable 27 one second later.
        if (!ks.fullAod)
        {
            if (aodType != 2)
            {
                return true;
            }

            if (arg1 == 2 || arg1 == 4 || arg1 == 7)
            {
                if (!ks.screenOn)
                {
                    ks.mainHandler.removeCallbacksAndMessages(null);
                    this.slide.animHandler.removeCallbacksAndMessages(null);
                    this.slide.animHandler.sendEmptyMessage(1006);
                    this.slide.animHandler.sendEmptyMessage(1007);
                    this.slide.doScreenOn();
                }
                return true;
            }

            if (arg1 != 5 && arg1 != 6 && arg1 != 3)
            {
                return true;
            }

            ks.unlockRequested = false;
            ks.screenOn = false;
            ks.mainHandler.removeCallbacksAndMessages(null);
            this.slide.animHandler.removeCallbacksAndMessages(null);
            this.slide.animHandler.sendEmptyMessage(1006);
            this.slide.animHandler.sendEmptyMessage(1007);
            this.slide.mainHandler.postDelayed(new DispatchRunnable(27, this), 1000L);
            return true;
        }

        // The names are swapped here: frameHandler is the engine's animHandler and animHandler is
        // its mainHandler.
        Handler frameHandler = ks.animHandler;
        Handler animHandler = this.slide.mainHandler;
        LogFormatter.logPrefixedInt(arg1, "keyguardToAodForFullAod:", "KeyguardSlide");

        if (arg1 == 3)
        {
            ks.unlockRequested = false;
            ks.screenOn = false;
            // After 1 s, DelayedSlideRunnable index 0 calls doScreenOff(3).
            animHandler.postDelayed(new DelayedSlideRunnable(ks, 0), 1000L);
            return true;
        }

        // Status 1 only clears unlockRequested, which lets animation updates seek frames again.
        if (arg1 == 1)
        {
            ks.unlockRequested = false;
            return true;
        }

        if (arg1 == 6)
        {
            ks.unlockRequested = false;
            ks.screenOn = false;
            animHandler.removeCallbacksAndMessages(null);
            frameHandler.removeCallbacksAndMessages(null);
            // Applies the same rest reset as 1007 directly, then doScreenOff(4) runs after 1 s.
            ks.springAnimation.setStartValue(0.0f);
            ks.springAnimation.getSpring().setDampingRatio(ks.slideDamping);
            ks.springAnimation.getSpring().setStiffness(ks.slideStiffness);
            ks.springAnimation.setStartVelocity(0.0f);
            animHandler.postDelayed(new DelayedSlideRunnable(ks, 1), 1000L);
            return true;
        }

        // Status 4 turns the screen on without touching the spring; status 2 first stops and
        // resets the spring through 1006 and 1007.
        if (arg1 == 4)
        {
            if (!ks.screenOn)
            {
                ks.doScreenOn();
            }
            return true;
        }

        if (arg1 == 2)
        {
            animHandler.removeCallbacksAndMessages(null);
            frameHandler.removeCallbacksAndMessages(null);
            frameHandler.sendEmptyMessage(1006);
            frameHandler.sendEmptyMessage(1007);
            if (!ks.screenOn)
            {
                ks.doScreenOn();
            }
            return true;
        }

        // Status 5 is consumed with no effect in full AOD.
        if (arg1 == 5)
        {
            return true;
        }

        if (arg1 != 7)
        {
            return true;
        }

        // Status 7 resets only the spring's start value, not its velocity or damping, before
        // turning the screen on.
        ks.springAnimation.setStartValue(0.0f);
        if (!ks.screenOn)
        {
            ks.doScreenOn();
        }
        return true;
    }
}
