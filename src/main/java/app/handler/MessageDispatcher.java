/*
 * Routes Android Handler messages to one of many wallpaper renderers and engines, chosen by the
 * integer type fixed at construction, with the target cast to the class that type expects whenever
 * a branch uses it. Most branches switch on msg.what, pass arg1 on as a parameter, and log any
 * unknown what through e_2.logError. The two largest branches drive a VideoKFramePlayer: the
 * fold-angle engine (type 12) and the flip engine (type 11). In both, screen-off rewinds to frame
 * 0, visibility changes seek to the first or last frame, and seeks or frames are posted with short
 * delays. Several branches queue follow-up messages back onto the target's own handler, so the
 * order of messages on that handler matters. The return value follows Handler.Callback: true ends
 * dispatch, and false lets the Handler's own handleMessage run too.
 */
package app.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.exifinterface.media.a_2;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.wallpaper.GalmeLix;
import com.vivo.livewallpaper.box.wallpaper.FoldAngle;
import com.vivo.livewallpaper.box.wallpaper.galmelix.bean.LoadCompletedBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;

import java.util.ArrayDeque;

import pelviMex.WallpaperHolder;
import app.anim.TorlaVikRender;
import app.aod.preview.VideoFullAodRender;
import app.bottomsheet.SyncLockHolder;
import app.evtato.BoxResourceManager;
import app.quabetro.BaseQuabeTro;
import app.galmelix.FlipEngine;
import app.galmelix.FoldAngleEngine;
import com.google.gson.Gson;
import app.log.WallpaperUtils;
import androidx.exifinterface.media.LogHelper;
import app.render4.DeskRender;
import app.render4.PririTraRender;
import app.scene.runtime.FlashCardImageRender;
import app.screenon.ScreenOnKFrameRender;
import app.sticker.StickerRender;
import app.slide.SlideClip;
import app.slide.SwitchTask;
import app.task.DispatchRunnable;
import app.threedimensional.render.ThreeDimensionalRender;
import app.video.MediaCodecController;
import app.video.VideoKFramePlayer;
import app.viewengine.ViewEngine;
import app.viewengine.ViewEvent;
import app.wallpaper.preview.CustomOneshotRender;
import app.wallpaper.preview2.StyleRender;
import asyncmanager.BaseManager;
import lightshadow3.LightShadowRender;
import oneshot.render.OneShotKFrameRender;
import raster2.RasterImageRender;
import sensor.compat.WallpaperInteraction;

/**
 * One instance serves one target. The type and target pair is fixed at construction, and each
 * handleMessage call picks its branch from type alone. A mismatched pair raises ClassCastException
 * on the first message whose branch casts target.
 */
public final class MessageDispatcher implements Handler.Callback
{
    /**
     * Selects the switch branch in handleMessage. Values 0 to 20 each have a dedicated case. Any
     * other value, negative ones included, falls into the default branch, which treats target as a
     * LightShadowRender.
     */
    public final int type;

    /**
     * Receiver of the dispatched work. It is held as Object and cast inside each branch, so its
     * runtime class must match the class that the type value expects.
     */
    public final Object target;

    public MessageDispatcher(int type, Object target)
    {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 12 handler for a FoldAngleEngine. what 1025 and 1027 track full-AOD state, 2 is screen
     * off, 4 screen on, 5 surface created, 6 visible, 7 invisible, and 8 is the
     * main-screen-invisible step that 7 queues. Every path returns true, so the Handler's own
     * handleMessage never runs for this type.
     */
    private boolean handleScreenStateMessage(Message msg)
    {
        // The engine's service, VideoKFramePlayer and log tag are read once before branching.
        // factory is that player, and the screen-off, surface and invisible paths seek, release
        // buffers and change stop requests through it.
        FoldAngleEngine player = (FoldAngleEngine) this.target;
        FoldAngle foldAngle = player.service;
        VideoKFramePlayer factory = player.videoPlayer;
        String logTag = player.logTag;
        // Every message is logged before branching, including values no branch handles. Those
        // values, such as 1 or 3, reach a return true with no other effect.
        LogHelper.appendIntAndLog(new StringBuilder("handleMessage : message.what = "), msg.what, logTag);
        int what = msg.what;
        // 1025 only logs. In full AOD it logs arg1 a second time and returns early; otherwise it
        // falls through to the final return. No state changes on either path.
        if (what == 1025) {
            LogHelper.appendBoolAndWarn(new StringBuilder("[onHandleInteractionEvent] MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>")
                    .append(msg.arg1).append(" ,mIsFullAod:"), player.isFullAod, foldAngle.logTag);
            if (player.isFullAod) {
                LogHelper.logIntWithPrefix(msg.arg1, "keyguardToAodForFullAod:", foldAngle.logTag);
                return true;
            }
        } else if (what == 1027) {
            LogHelper.appendIntAndLog(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>"),
                    msg.arg1, foldAngle.logTag);
            // An arg1 of 3 turns full AOD on, and any other value turns it off. The flag later
            // stops screen-off (what 2) from rewinding the video to frame 0.
            player.isFullAod = msg.arg1 == 3;
        } else if (what != 2) {
            // Screen on. A pending fingerprint-unlock flag is consumed instead of calling
            // doScreenOn, so exactly one screen-on following a fingerprint unlock is skipped and
            // the next one runs normally.
            if (what == 4) {
                if (player.isFingerprintUnlock) {
                    player.isFingerprintUnlock = false;
                    return true;
                }
                player.doScreenOn();
                return true;
            } else if (what == 5) {
                LogHelper.appendBoolAndWarn(new StringBuilder("onSurfaceCreated mIsSurfacePrepared:"), player.isSurfacePrepared, player.logTag);
                // Surface creation prepares playback at most once. It is skipped when the surface
                // is already marked prepared, or when outFrameTime is no longer the -1 value that
                // screen-off writes.
                if (player.isSurfacePrepared) {
                    e_2.logDebug(player.logTag, "onSurfaceCreated: already prepared in onSurfaceRedrawNeeded, skip");
                    return true;
                } else if (player.outFrameTime != -1) {
                    return true;
                } else {
                    // The flag is set before prepareAndPlay, so a second surface-created message
                    // returns at the first check even if preparation takes time or fails.
                    player.isSurfacePrepared = true;
                    player.prepareAndPlay();
                    if (factory.hasCodec()) {
                        MediaCodecController mediaCodecController = factory.mediaCodecWrapper;
                        // A missing codec wrapper counts as -1 attempts, which is below 150, so
                        // postFrame(150) runs whenever hasCodec is true and no wrapper exists.
                        // With 150 or more input attempts nothing is posted, and control reaches
                        // the final return.
                        if ((mediaCodecController != null ? mediaCodecController.inputAttempts : -1) < 150) {
                            player.postFrame(150);
                            return true;
                        }
                    }
                }
            } else if (what == 6) {
                // In preview, visibility becomes a screen-on by queuing what 4 on the engine's
                // handler rather than calling doScreenOn directly. That way it passes through the
                // fingerprint-unlock check like any other screen-on.
                if (player.isPreview()) {
                    e_2.logInfo(player.logTag, "doVisibleEvent isPreview doScreenOn");
                    player.handler.sendEmptyMessage(4);
                    return true;
                } else if (player.sensorListener != null && !player.isSecondaryScreen) {
                    e_2.logInfo(player.logTag, "doVisibleEvent registerListener");
                    player.sensorListener.unregisterSensor();
                    WallpaperHolder wallpaperHolder = player.sensorListener;
                    wallpaperHolder.listener = player.sensorCallback;
                    wallpaperHolder.registerSensor();
                    return true;
                }
            } else if (what != 7) {
                // Main-screen-invisible step, queued by what 7. It stops playback outside preview,
                // cancels any spring animation and its seek, and releases output buffers. Then,
                // while the screen is on, it seeks to frame 0 in preview or to videoFrameCount
                // otherwise.
                if (what == 8) {
                    e_2.logDebug(player.logTag, "mainScreenUnVisible");
                    if (!player.isPreview()) {
                        player.isPlaybackActive = false;
                        factory.stopRequested = false;
                    }
                    DynamicAnimation dynamicAnimation = player.springAnimation;
                    if (dynamicAnimation != null) {
                        dynamicAnimation.cancel();
                        if (factory != null) {
                            factory.cancelSeek();
                        }
                    }
                    factory.releaseAllOutputBuffers();
                    if (player.isScreenOn) {
                        try {
                            if (player.isPreview()) {
                                // Index and time are both written so that later comparisons
                                // against targetFrameTime and targetFrameIndex agree. In preview
                                // the target is index 0 and its time from indexToTimeUs.
                                player.targetFrameIndex = 0;
                                player.targetFrameTime = factory.indexToTimeUs(0);
                            } else {
                                player.targetFrameTime = factory.indexToTimeUs(player.videoFrameCount);
                                player.targetFrameIndex = player.videoFrameCount;
                            }
                            e_2.logDebug(player.logTag, "seekToTargetFrame mOutFrameTime:" + player.outFrameTime + ",mTargetFrameTime:" + player.targetFrameTime);
                            // A frame is posted only when the output time differs from the target
                            // and the player is already playing or prepareAndPlay succeeds; the
                            // short-circuit skips preparation for a playing player. Example: an
                            // outFrameTime of 33000 gives postFrame(50), while -1 gives
                            // postFrame(150).
                            if (player.outFrameTime != player.targetFrameTime && (player.isPlayerPlaying() || player.prepareAndPlay())) {
                                player.postFrame(player.outFrameTime != -1 ? 50 : 150);
                            }
                        } catch (Exception exception) {
                            e_2.logErrorWithThrowable(player.logTag, "mainScreenVisible exception", exception);
                        }
                    }
                }
                return true;
            } else {
                // Invisible. A queued screen-on (4), such as one posted by a preview visible
                // event, is removed first, so it cannot run after the wallpaper has been hidden.
                player.handler.removeMessages(4);
                if (player.sensorListener != null) {
                    e_2.logInfo(player.logTag, "doUnVisibleEvent unregisterListener");
                    player.sensorListener.unregisterSensor();
                }
                LogHelper.appendBoolAndLog(new StringBuilder("doUnVisibleEvent:mIsSecondaryScreen:").append(player.isSecondaryScreen)
                        .append(",mIsScreenOn:"), player.isScreenOn, player.logTag);
                // On the main screen with the screen on, any pending 8 is replaced by a fresh one.
                // It runs at once in preview or when the keyguard is unlocked, and otherwise after
                // 100 ms. In every other case the message ends at the final return.
                if (!player.isSecondaryScreen && player.isScreenOn) {
                    player.handler.removeMessages(8);
                    if (player.isPreview() || !WallpaperUtils.isKeyguardLocked()) {
                        player.handler.sendEmptyMessage(8);
                    } else {
                        player.handler.sendEmptyMessageDelayed(8, 100);
                    }
                    return true;
                }
            }
        } else {
            // Screen off stops playback, drops the sensor, cancels the spring and its seek, and
            // releases buffers. cancelSeek runs only when a spring animation exists.
            LogHelper.appendBoolAndLog(new StringBuilder("doScreenOff mIsSecondaryScreen :"), player.isSecondaryScreen, player.logTag);
            player.isPlaybackActive = false;
            factory.stopRequested = false;
            if (player.sensorListener != null) {
                e_2.logInfo(player.logTag, "doScreenOff unregisterListener");
                player.sensorListener.unregisterSensor();
            }
            DynamicAnimation dynamicAnimation = player.springAnimation;
            if (dynamicAnimation != null) {
                dynamicAnimation.cancel();
                factory.cancelSeek();
            }
            factory.releaseAllOutputBuffers();
            // The rewind runs only on the main screen outside full AOD. outFrameTime is reset to
            // -1 so the surface-created check and the 50-or-150 delay choice treat no frame as
            // output yet. postFrame(150) matches that reset value.
            if (!player.isSecondaryScreen && !player.isFullAod) {
                try {
                    e_2.logDebug(player.logTag, "mainScreenOff mOutFrameTime:" + player.outFrameTime);
                    if (player.isPlayerPlaying() || player.prepareAndPlay()) {
                        player.targetFrameTime = factory.indexToTimeUs(0);
                        player.outFrameTime = -1;
                        player.targetFrameIndex = 0;
                        player.postFrame(150);
                    }
                } catch (Exception ex) {
                    e_2.logErrorWithThrowable(player.logTag, "mainScreenOff exception", ex);
                }
            }
        }
        return true;
    }

    /**
     * Type 20 handler. 101 turns the screen on, 102 turns it off, 103 refreshes the lock frame,
     * 104 makes the f_2.frameBoost call, and anything else is logged.
     */
    private boolean handleThreeDimensionalMessage(Message msg)
    {
        ThreeDimensionalRender wallpaperRender = (ThreeDimensionalRender) this.target;
        int what = msg.what;
        if (what != 101) {
            if (what != 102) {
                if (what != 103) {
                    if (what != 104) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("handleMessage error what=");
                        stringBuilder.append(msg.what);
                        e_2.logError("ThreeDimensionalRender", stringBuilder.toString());
                    }
                    else {
                        // The call is skipped once the renderer has resumed again.
                        if (!wallpaperRender.resumed) {
                            f_2.frameBoost(false, wallpaperRender.mWallpaperState.isPreview);
                        }
                    }
                }
                else {
                    // updateLockState runs before the flags are logged and tested, so the test
                    // below sees whatever it changed.
                    wallpaperRender.updateLockState();
                    LogHelper.appendValueAndLog(new StringBuilder("msg.what=103mIsKeyguardLocked=").append(wallpaperRender.keyguardLocked)
                            .append(",mIsScreenOff=").append(wallpaperRender.screenOff).append(",mActionScreenOffDone=")
                            .append(wallpaperRender.screenOffDone).append(",mIsUnlock=").append(wallpaperRender.unlocked)
                            .append("mKeyguardToAodState="), wallpaperRender.aodType, "ThreeDimensionalRender");
                    // Only a locked keyguard with the screen on gets render message 1008 and loses
                    // its unlocked flag. postRefresh(500L) runs on every 103, whether or not the
                    // refresh was sent.
                    if (wallpaperRender.keyguardLocked && !wallpaperRender.screenOff) {
                        wallpaperRender.handleRenderMessage(1008, "MSG_REFRESH_LOCK_FRAME");
                        wallpaperRender.unlocked = false;
                    }
                    wallpaperRender.postRefresh(500L);
                }
            }
            else {
                // Screen off here ignores msg.arg1 and always passes 1, unlike the renderers that
                // forward arg1.
                wallpaperRender.screenOff(1);
            }
        }
        else {
            wallpaperRender.screenOn();
        }
        return true;
    }

    /**
     * Switches on type rather than on msg.what, so one Handler carries the messages of a single
     * target. Most branches break to the final return of handled, which stays true except in the
     * type 8 branch. Types 12 and 20 delegate to the helpers above, and type 19 returns false for
     * any what other than 0.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        // Defaults to true, so branches that ignore a message still consume it and the Handler
        // skips its own handleMessage.
        boolean handled = true;
        switch (type) {
        case 0: {
            NorteVioRender norteVioRender = (NorteVioRender) target;
            // NorteVioRender: 101 screen on with arg1, 102 screen off, 104 a gated frameBoost, 105
            // a black-frame refresh, and anything else is logged as an error. 103 has no case here
            // and is logged too.
            int what = msg.what;
            if (what != 101) {
                if (what != 102) {
                    if (what != 104) {
                        if (what != 105) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("handleMessage error what=");
                            stringBuilder.append(msg.what);
                            e_2.logError("NorteVioRender", stringBuilder.toString());
                        }
                        else {
                            // The start time is reset to elapsedRealtime and maskAnimTime set to
                            // 16 before render message 100 is requested, so the render step sees
                            // the new values.
                            norteVioRender.startTime = SystemClock.elapsedRealtime();
                            norteVioRender.maskAnimTime = 16;
                            e_2.logDebug("NorteVioRender", "[MSG_REFRESH_BLACK_FRAME]  mStartTime=" + norteVioRender.startTime);
                            norteVioRender.handleRenderMsg(100, "MSG_REFRESH_BLACK_FRAME");
                        }
                    }
                    else {
                        // When f_2.frameBoosting is true and another 104 is already queued, this one is
                        // skipped and the queued one makes the call.
                        if (!f_2.frameBoosting || !norteVioRender.handler.hasMessages(104)) {
                            f_2.frameBoost(false, norteVioRender.mWallpaperState.isPreview);
                        }
                    }
                }
                else {
                    // The screen-off deferred by 500 ms when its action was not yet done.
                    norteVioRender.screenOff();
                }
            }
            else {
                // arg1 carries the screen state passed to screenOn.
                int animationDuration = msg.arg1;
                norteVioRender.screenOn(animationDuration);
            }
            break;
        }
        case 1: {
            VideoFullAodRender videoFullAodRender = (VideoFullAodRender) target;
            // VideoFullAodRender: 101 starts the first animation, 102 turns the screen on with
            // arg1, and 103 turns it off with arg1. In full AOD a 103 is consumed with no effect.
            int what = msg.what;
            if (what != 101) {
                if (what != 102) {
                    if (what != 103) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("handleMessage error what=");
                        stringBuilder.append(msg.what);
                        e_2.logError("VideoFullAodRender", stringBuilder.toString());
                    }
                    else {
                        if (!videoFullAodRender.isFullAod) {
                            videoFullAodRender.screenOff(msg.arg1);
                        }
                    }
                }
                else {
                    videoFullAodRender.screenOn(msg.arg1);
                }
            }
            else {
                videoFullAodRender.startFirstAnim();
            }
            break;
        }
        case 2: {
            TorlaVikRender torlaVikRender = (TorlaVikRender) target;
            // TorlaVikRender handles only 103 and 104. Any other value is consumed silently,
            // without the error log the other renderers write.
            int what = msg.what;
            if (what != 103) {
                if (what == 104) {
                    torlaVikRender.onScreenUnlock();
                }
            }
            else {
                LogHelper.appendBoolAndLog(new StringBuilder("MSG_REFRESH_LOCK_FRAME mIsScreenOff=").append(torlaVikRender.isScreenOff)
                        .append(", mIsUnlock="), torlaVikRender.isUnlock, "TorlaVikRender");
                // The lock-frame refresh runs only while the screen is on. It clears isUnlock
                // before starting animation 6, so the unlock flag is already false when the
                // animation begins.
                if (!torlaVikRender.isScreenOff) {
                    torlaVikRender.isUnlock = false;
                    torlaVikRender.startAnimation(6);
                }
            }
            break;
        }
        case 3: {
            SlideClip slideClip = (SlideClip) target;
            AnimConfigBean animConfigBean = slideClip.config;
            // The what checks are separate ifs, but each compares a single value, so at most one
            // block runs per message. Each block checks the spring for null before using it. The
            // config is read first for the stiffness and damping values.
            if (msg.what == 1000) {
                DynamicAnimation dynamicAnimation = slideClip.spring;
                // 1000 cancels the spring only while it is running, so cancelling an idle spring
                // is avoided.
                if (dynamicAnimation != null && dynamicAnimation.isRunning()) {
                    e_2.logInfo("SlideAnimationClip", "SpringAnimation.cancel()");
                    slideClip.spring.cancel();
                }
            }
            if (msg.what == 1004) {
                DynamicAnimation dynamicAnimation = slideClip.spring;
                if (dynamicAnimation != null) {
                    // 1004 resets the spring to start value 0 with zero velocity and loads the
                    // slide damping ratio and stiffness. It does not start any movement.
                    dynamicAnimation.setStartValue(0.0f);
                    slideClip.spring.getSpring().setDampingRatio(animConfigBean.springAnim.slideDampingRatio);
                    slideClip.spring.getSpring().setStiffness(animConfigBean.springAnim.slideStiffness);
                    slideClip.spring.setStartVelocity(0.0f);
                }
            }
            if (msg.what == 1001) {
                SpringAnimation springAnimation = slideClip.spring;
                if (springAnimation != null) {
                    // 1001 springs back to 0 with reverseStiffness and leaves the current damping
                    // ratio unchanged.
                    springAnimation.getSpring().setStiffness(animConfigBean.springAnim.reverseStiffness);
                    slideClip.spring.animateToFinalPosition(0.0f);
                }
            }
            if (msg.what == 1002) {
                SpringAnimation springAnimation = slideClip.spring;
                if (springAnimation != null) {
                    // 1002 springs forward to finalPosition using slideStiffness.
                    springAnimation.getSpring().setStiffness(animConfigBean.springAnim.slideStiffness);
                    slideClip.spring.animateToFinalPosition(slideClip.finalPosition);
                }
            }
            if (msg.what == 1003) {
                SpringAnimation springAnimation = slideClip.spring;
                if (springAnimation != null) {
                    // 1003 only retunes damping and stiffness to the unlock values. It starts no
                    // movement, so the new spring settings apply to the running animation or to
                    // the next one.
                    springAnimation.getSpring().setDampingRatio(animConfigBean.springAnim.unlockDampingRatio);
                    slideClip.spring.getSpring().setStiffness(animConfigBean.springAnim.unlockStiffness);
                }
            }
            break;
        }
        case 4: {
            OneShotKFrameRender oneShotKFrameRender = (OneShotKFrameRender) target;
            // OneShotKFrameRender: 101 first animation, 102 handleScreenOn with arg1, and 103
            // screen off with arg1 unless mFullAod. 104 calls frameBoost without any gate, unlike
            // types 0, 9, 17, 18 and 20, which each check a flag first.
            int what = msg.what;
            if (what != 101) {
                if (what != 102) {
                    if (what != 103) {
                        if (what != 104) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("handleMessage error what=");
                            stringBuilder.append(msg.what);
                            e_2.logError("OneShotKFrameRender", stringBuilder.toString());
                        }
                        else {
                            f_2.frameBoost(false, oneShotKFrameRender.mWallpaperState.isPreview);
                        }
                    }
                    else {
                        if (!oneShotKFrameRender.mFullAod) {
                            oneShotKFrameRender.screenOff(msg.arg1);
                        }
                    }
                }
                else {
                    int screenArg = msg.arg1;
                    oneShotKFrameRender.handleScreenOn(screenArg);
                }
            }
            else {
                oneShotKFrameRender.onStartFirstAnim();
            }
            break;
        }
        case 5: {
            BaseManager baseManager = (BaseManager) target;
            // Every message starts the manager, whatever its what or arguments.
            baseManager.onStart();
            break;
        }
        case 6: {
            RasterImageRender rasterImageRender = (RasterImageRender) target;
            // RasterImageRender: 101 screen on, 102 screen off, 103 lock-frame refresh, 104
            // unlock, and anything else is logged as an error.
            int what = msg.what;
            if (what != 101) {
                if (what != 102) {
                    if (what != 103) {
                        if (what != 104) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("handleMessage error what=");
                            stringBuilder.append(msg.what);
                            e_2.logError("RasterImageRender", stringBuilder.toString());
                        }
                        else {
                            rasterImageRender.handleScreenUnlock();
                        }
                    }
                    else {
                        LogHelper.appendValueAndLog(new StringBuilder("msg.what=103mIsKeyguardLocked=").append(rasterImageRender.mIsKeyguardLocked)
                                .append(",mIsScreenOff=").append(rasterImageRender.mIsScreenOff).append(",mActionScreenOffDone=")
                                .append(rasterImageRender.screenOffDone).append(",mIsUnlock=").append(rasterImageRender.mIsUnlock)
                                .append("mKeyguardToAodState="), rasterImageRender.aodStatus, "RasterImageRender");
                        // On a locked keyguard with the screen on, 103 starts effect animation 6
                        // with true and then clears mIsUnlock. The log line is written whether or
                        // not this runs.
                        if (rasterImageRender.mIsKeyguardLocked && !rasterImageRender.mIsScreenOff) {
                            rasterImageRender.effectCtrl.startAnimation(6, true);
                            rasterImageRender.mIsUnlock = false;
                        }
                    }
                }
                else {
                    rasterImageRender.handleScreenOff();
                }
            }
            else {
                rasterImageRender.handleScreenOn();
            }
            break;
        }
        case 7: {
            WallpaperInteraction wallpaperInteraction = (WallpaperInteraction) target;
            // The whole message is forwarded, so WallpaperInteraction decodes what and the
            // arguments itself. The result here stays true.
            wallpaperInteraction.handleInteractionMessage(msg);
            break;
        }
        case 8: {
            ViewEngine engine = (ViewEngine) target;
            int what = msg.what;
            // 1 runs the event through the engine. 2 hands it straight to the delegate and then
            // returns false, as does any other what, so the Handler's own handleMessage also sees
            // those messages. For both 1 and 2, obj must hold a ViewEvent.
            if (what == 1) {
                engine.handleEvent((ViewEvent) msg.obj);
            }
            else {
                if (what == 2) {
                    ViewEvent event = (ViewEvent) msg.obj;
                    engine.delegate.onEvent(event);
                }
                handled = false;
            }
            break;
        }
        case 9:
            // BaseQuabeTro: only what 1000 counts, and frameBoost(false, isPreview) runs only
            // while the target is not active. Every message is consumed.
            if (msg.what == 1000 && !((BaseQuabeTro) target).active) {
                f_2.frameBoost(false, ((BaseQuabeTro) target).mWallpaperState.isPreview);
            }
            break;
        case 10: {
            ScreenOnKFrameRender screenOnKFrameRender = (ScreenOnKFrameRender) target;
            int what = msg.what;
            // ScreenOnKFrameRender: 101 first animation, 102 screen on with arg1 and a fixed
            // second argument of 0, 103 screen off with arg1 unless in full AOD, and anything else
            // is logged.
            if (what != 101) {
                if (what != 102) {
                    if (what != 103) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("handleMessage error what=");
                        stringBuilder.append(msg.what);
                        e_2.logError("ScreenOnKFrameRender", stringBuilder.toString());
                    }
                    else {
                        if (!screenOnKFrameRender.isFullAod) {
                            screenOnKFrameRender.onScreenOff(msg.arg1);
                        }
                    }
                }
                else {
                    screenOnKFrameRender.onScreenOn(msg.arg1, 0);
                }
            }
            else {
                screenOnKFrameRender.startFirstAnim();
            }
            break;
        }
        case 11: {
            FlipEngine flipEngine = (FlipEngine) target;
            // The angle bounds, galmeLix and log tag are read once per message. The full angle
            // range used below is maxAngle - minAngle.
            float minAngle = flipEngine.minAngle;
            float maxAngle = flipEngine.maxAngle;
            GalmeLix galmeLix = flipEngine.galmeLix;
            String logTag = flipEngine.logTag;
            LogHelper.appendIntAndLog(new StringBuilder("handleMessage : message.what = "), msg.what, logTag);
            int what = msg.what;
            // 1 only marks the engine ready. 3 is consumed with just the log line. The remaining
            // values follow the type 12 pattern (2 off, 4 on, 5 surface, 6 visible, 7 invisible),
            // plus 8 to 11.
            if (what == 1) {
                flipEngine.ready = true;
            }
            else if (what == 2) {
                e_2.logDebug(flipEngine.logTag, "doScreenOff");
                // Screen off clears prepared, the player's stop request and firstFrameDrawn before
                // any cleanup.
                flipEngine.prepared = false;
                flipEngine.player.stopRequested = false;
                flipEngine.firstFrameDrawn = false;
                if (flipEngine.flipRenderer != null && flipEngine.canUseSensor()) {
                    e_2.logInfo(flipEngine.logTag, "doScreenOff unregisterListener");
                    flipEngine.flipRenderer.unregisterSensor();
                }
                DynamicAnimation dynamicAnimation = flipEngine.springAnimation;
                if (dynamicAnimation != null) {
                    dynamicAnimation.cancel();
                    // Cancelling the spring also removes queued 11 ticks, so the self-reposting
                    // frame loop stops with it.
                    flipEngine.handler.removeMessages(11);
                    VideoKFramePlayer videoPlayer = flipEngine.player;
                    if (videoPlayer != null) {
                        videoPlayer.cancelSeek();
                    }
                }
                VideoKFramePlayer videoPlayer = flipEngine.player;
                if (videoPlayer != null) {
                    videoPlayer.releaseAllOutputBuffers();
                }
                // The rewind to frame 0 runs only while playingAnim is set. A player in state 1003
                // skips prepareMedia; otherwise prepareMedia must return true. On success
                // outFrameTime is reset to -1 and a seek is posted after 100 ms.
                if (flipEngine.playingAnim) {
                    e_2.logDebug(flipEngine.logTag, "mainScreenOff");
                    try {
                        e_2.logDebug(flipEngine.logTag, "mainScreenOff:  mOutFrameTime = " + flipEngine.outFrameTime);
                        VideoKFramePlayer statePlayer = flipEngine.player;
                        if ((statePlayer != null && statePlayer.getState() == 1003) || flipEngine.prepareMedia()) {
                            flipEngine.targetFrameTime = flipEngine.player.indexToTimeUs(0);
                            flipEngine.outFrameTime = -1;
                            flipEngine.targetFrameIndex = 0;
                            flipEngine.postSeek(100);
                        }
                    } catch (Exception ex) {
                        e_2.logErrorWithThrowable(flipEngine.logTag, "mainScreenOff exception", ex);
                    }
                }
            }
            else if (what != 3) {
                if (what == 4) {
                    DispatchRunnable dispatchRunnable = flipEngine.seekRunnable;
                    e_2.logDebug(flipEngine.logTag, "doScreenOn, isPreview():" + flipEngine.isPreview() + ", engine=" + flipEngine);
                    // Screen on resets previousAngle, marks prepared, requests playback, and loads
                    // the screen-on damping and stiffness into the spring before choosing between
                    // the not-playing and playing paths.
                    flipEngine.previousAngle = 0.0f;
                    flipEngine.prepared = true;
                    flipEngine.player.stopRequested = true;
                    flipEngine.springAnimation.getSpring().setDampingRatio(flipEngine.screenOnDamping);
                    flipEngine.springAnimation.getSpring().setStiffness(flipEngine.screenOnStiffness);
                    LogHelper.appendBoolAndLog(new StringBuilder("doScreenOn mCurrentSensorAngle=").append(flipEngine.curAngleSensorValue)
                            .append(", mIsPlayAnim="), flipEngine.playingAnim, flipEngine.logTag);
                    if (!flipEngine.playingAnim) {
                        e_2.logDebug(flipEngine.logTag, "secondaryScreenVisible");
                        // When playingAnim is false, the seek runs only if needSeek() is false. A
                        // successful doScreenOn targets index frameCount + 1. Example: with
                        // frameCount 60 the target is index 61, and the delay is 50 once a frame
                        // is out or 100 while outFrameTime is -1.
                        if (!flipEngine.needSeek()) {
                            try {
                                boolean isSuccess = flipEngine.doScreenOn();
                                if (isSuccess) {
                                    flipEngine.targetFrameTime = flipEngine.player.indexToTimeUs(flipEngine.frameCount + 1);
                                    e_2.logDebug(galmeLix.TAG, "SecondaryScreenVisible: mTargetFrameTime = " + flipEngine.targetFrameTime);
                                    flipEngine.postSeek((flipEngine.outFrameTime != -1) ? 50 : 100);
                                }
                            } catch (Exception ex) {
                                e_2.logErrorWithThrowable(flipEngine.logTag, "SecondaryScreenVisible exception", ex);
                            }
                        }
                    }
                    else {
                        // outFrameTime is reset to -1 first. Unless the prepare call writes it,
                        // the 50-or-100 choice below gives 100, and the start angle is computed
                        // from timeUsToIndex(-1).
                        flipEngine.outFrameTime = -1;
                        try {
                            // The secondary screen always calls prepareMedia. The main screen
                            // skips preparation when the player is in state 1003 and otherwise
                            // calls doScreenOn. Both paths target frame 0.
                            if (flipEngine.secondaryScreen) {
                                boolean isSuccess = flipEngine.prepareMedia();
                                if (isSuccess) {
                                    flipEngine.targetFrameTime = flipEngine.player.indexToTimeUs(0);
                                    flipEngine.targetFrameIndex = 0;
                                    flipEngine.postSeek((flipEngine.outFrameTime != -1) ? 50 : 100);
                                }
                            }
                            else {
                                VideoKFramePlayer statePlayer = flipEngine.player;
                                if ((statePlayer != null && statePlayer.getState() == 1003) || flipEngine.doScreenOn()) {
                                    flipEngine.targetFrameTime = flipEngine.player.indexToTimeUs(0);
                                    flipEngine.targetFrameIndex = 0;
                                    flipEngine.postSeek((flipEngine.outFrameTime != -1) ? 50 : 100);
                                }
                            }
                        } catch (Exception ex) {
                            e_2.logErrorWithThrowable(flipEngine.logTag, "[mainScreenVisible] error->", ex);
                        }
                        // ready is set even when preparation threw, because the exception is
                        // caught inside the try above.
                        flipEngine.ready = true;
                        DynamicAnimation dynamicAnimation = flipEngine.springAnimation;
                        if (dynamicAnimation != null) {
                            dynamicAnimation.setStartVelocity(flipEngine.startVelocity);
                            // The spring starts from the angle of the last output frame, computed
                            // as index times angleStep. Example: index 10 with an angleStep of 1.5
                            // gives a start value of 15.0, which is also stored in lastAngle.
                            int outFrameIndex = flipEngine.player.timeUsToIndex(flipEngine.outFrameTime);
                            float angle = outFrameIndex * flipEngine.angleStep;
                            flipEngine.lastAngle = angle;
                            flipEngine.springAnimation.setStartValue(angle);
                            LogHelper.appendBoolAndWarn(new StringBuilder("doScreenOn : mCurAngleSensorValue = ").append(flipEngine.curAngleSensorValue)
                                    .append("mCurSpringValue = ").append(flipEngine.lastAngle).append("out frame index = ")
                                    .append(outFrameIndex).append("mOutFrameTime = ").append(flipEngine.outFrameTime)
                                    .append(" mIsFirstAnim="), flipEngine.prepared, flipEngine.logTag);
                            // prepared was set true at the start of this branch, so this test is
                            // false only if a call made in between cleared it. Either way, a
                            // queued seekRunnable is removed before the new animation starts.
                            if (flipEngine.prepared) {
                                flipEngine.handler.removeCallbacks(dispatchRunnable);
                                flipEngine.targetFrameTime = flipEngine.player.indexToTimeUs(flipEngine.frameCount);
                                // If isPrepared(), the player's own seek spring plays frames 0 to
                                // frameCount without looping, stepping every 8 ms, or 16 ms on the
                                // secondary screen. Otherwise the engine spring runs to the full
                                // range maxAngle - minAngle.
                                if (flipEngine.isPrepared()) {
                                    VideoKFramePlayer seekPlayer = flipEngine.player;
                                    int endIndex = flipEngine.frameCount;
                                    int seekDelay = 8;
                                    if (flipEngine.secondaryScreen) {
                                        seekDelay = 16;
                                    }
                                    seekPlayer.mStartIndex = 0;
                                    seekPlayer.endIndex = endIndex;
                                    seekPlayer.mAutoLoop = false;
                                    seekPlayer.seekDelayMs = seekDelay;
                                    seekPlayer.getSeekHandler().postDelayed(seekPlayer.seekSpringAnimation, seekPlayer.seekDelayMs);
                                }
                                else {
                                    flipEngine.springAnimation.animateToFinalPosition(maxAngle - minAngle);
                                }
                            }
                            else {
                                flipEngine.handler.removeCallbacks(dispatchRunnable);
                                // When not prepared, the spring follows the current sensor angle
                                // instead of the full range.
                                flipEngine.springAnimation.animateToFinalPosition(flipEngine.curAngleSensorValue);
                            }
                        }
                    }
                    // Sensor re-registration happens on both paths, after the spring is set up.
                    // The sensor is unregistered first, so the listener swap to updateTask happens
                    // while it is off.
                    if (flipEngine.flipRenderer != null && flipEngine.canUseSensor()) {
                        e_2.logInfo(flipEngine.logTag, "doScreenOn registerListener");
                        flipEngine.flipRenderer.unregisterSensor();
                        WallpaperHolder wallpaperHolder = flipEngine.flipRenderer;
                        wallpaperHolder.listener = flipEngine.updateTask;
                        wallpaperHolder.registerSensor();
                    }
                }
                else if (what == 5) {
                    e_2.logInfo(flipEngine.logTag, "onSurfaceCreated");
                    // In preview, a pending screen-on is replaced by a fresh 4, so only one runs.
                    // Outside preview, media is prepared only while outFrameTime is still -1.
                    if (flipEngine.isPreview()) {
                        e_2.logInfo(flipEngine.logTag, "onSurfaceCreated isPreview doScreenOn");
                        flipEngine.handler.removeMessages(4);
                        flipEngine.handler.sendEmptyMessage(4);
                    }
                    else if (flipEngine.outFrameTime == -1) {
                        try {
                            flipEngine.prepareMedia();
                            if (flipEngine.player.hasCodec()) {
                                MediaCodecController mediaCodecController = flipEngine.player.mediaCodecWrapper;
                                // A null codec wrapper counts as -1 attempts. Below 100 attempts,
                                // a seek is posted after 100 ms. Exceptions from preparation are
                                // logged and swallowed.
                                if ((mediaCodecController == null ? -1 : mediaCodecController.inputAttempts) < 100) {
                                    e_2.logDebug(galmeLix.TAG, "onSurfaceCreated:mediaCodecWrapper != null && mediaCodecWrapper.getSampleDataTimes() < 200");
                                    flipEngine.postSeek(100);
                                }
                            }
                        } catch (Exception ex) {
                            e_2.logErrorWithThrowable(flipEngine.logTag, "onSurfaceCreated exception", ex);
                        }
                    }
                }
                else if (what == 6) {
                    e_2.logInfo(flipEngine.logTag, "doVisibleEvent");
                    // In preview, visibility only logs. Outside preview, the sensor is
                    // re-registered with updateTask when flipRenderer exists and canUseSensor
                    // allows it.
                    if (flipEngine.isPreview()) {
                        e_2.logInfo(flipEngine.logTag, "doVisibleEvent isPreview");
                    }
                    else if (flipEngine.flipRenderer != null && flipEngine.canUseSensor()) {
                        e_2.logInfo(flipEngine.logTag, "doVisibleEvent registerListener");
                        flipEngine.flipRenderer.unregisterSensor();
                        WallpaperHolder wallpaperHolder = flipEngine.flipRenderer;
                        wallpaperHolder.listener = flipEngine.updateTask;
                        wallpaperHolder.registerSensor();
                    }
                }
                else if (what == 7) {
                    a_2.appendFloatAndLogDebug(new StringBuilder("doUnVisibleEvent, mCurAngleSensorValue="), flipEngine.curAngleSensorValue, flipEngine.logTag);
                    // Invisible cancels the spring and any seek. While playing, it also drops
                    // queued screen-on (4) and frame ticks (11), clears prepared and the stop
                    // request, and releases output buffers.
                    DynamicAnimation dynamicAnimation = flipEngine.springAnimation;
                    if (dynamicAnimation != null) {
                        dynamicAnimation.cancel();
                        VideoKFramePlayer videoPlayer = flipEngine.player;
                        if (videoPlayer != null) {
                            videoPlayer.cancelSeek();
                        }
                    }
                    if (flipEngine.playingAnim) {
                        flipEngine.handler.removeMessages(4);
                        flipEngine.handler.removeMessages(11);
                        flipEngine.prepared = false;
                        VideoKFramePlayer videoPlayer = flipEngine.player;
                        videoPlayer.stopRequested = false;
                        videoPlayer.releaseAllOutputBuffers();
                        // The follow-up 10 is scheduled only when the sensor angle equals the full
                        // range maxAngle - minAngle exactly, or when initialized is set. Any older
                        // pending 10 is removed first. It is delayed 100 ms only on a locked
                        // keyguard outside preview when invisibleWithFirstFrame is false.
                        if (flipEngine.curAngleSensorValue == maxAngle - minAngle || flipEngine.initialized) {
                            flipEngine.handler.removeMessages(10);
                            if (!flipEngine.isPreview() && !flipEngine.invisibleWithFirstFrame && WallpaperUtils.isKeyguardLocked()) {
                                flipEngine.handler.sendEmptyMessageDelayed(10, 100);
                            }
                            else {
                                flipEngine.handler.sendEmptyMessage(10);
                            }
                        }
                    }
                    if (flipEngine.flipRenderer != null && flipEngine.canUseSensor()) {
                        e_2.logInfo(flipEngine.logTag, "doUnVisibleEvent unregisterListener");
                        flipEngine.flipRenderer.unregisterSensor();
                        // The listener is set to null after unregistering, while the re-register
                        // paths set it to updateTask.
                        flipEngine.flipRenderer.listener = null;
                    }
                }
                else if (what == 8) {
                    flipEngine.releaseMediaCodec();
                }
                else if (what == 9) {
                    // Broadcasts load completion with a screen extra of 1 and an info extra
                    // holding the Gson JSON of a LoadCompletedBean. The bean carries the resource
                    // id and whether BoxResourceManager counts it as a system resource. A failing
                    // sendBroadcast is logged and swallowed.
                    Intent intent = new Intent("com.vivo.action.livewallpaper.load.completed");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("screen", 1);
                    LoadCompletedBean loadCompletedBean = new LoadCompletedBean();
                    loadCompletedBean.setId(flipEngine.sourceIdBean.resId);
                    BoxResourceManager boxResourceManager = BoxResourceManager.getInstance();
                    long resId = flipEngine.sourceIdBean.resId;
                    boolean isInnerRes = boxResourceManager.isSystemResourceId(resId);
                    loadCompletedBean.setInnerRes(isInnerRes);
                    String jsonString = new Gson().toJson(loadCompletedBean);
                    intent.putExtra("info", jsonString);
                    try {
                        galmeLix.context.sendBroadcast(intent);
                        e_2.logInfo(flipEngine.logTag, "[notifyKeyguardStartReady] sendBroadcast success -> resId=" + flipEngine.sourceIdBean.resId);
                    } catch (Exception ex) {
                        e_2.logErrorWithThrowable(flipEngine.logTag, "[notifyKeyguardStartReady] ->", ex);
                    }
                }
                else if (what == 10) {
                    LogHelper.appendBoolAndLog(new StringBuilder("mainScreenUnVisible:"), flipEngine.screenOn, flipEngine.logTag);
                    // Main-screen-invisible step, queued by 7. While the screen is on, it targets
                    // frameCount outside preview unless invisibleWithFirstFrame is set. Otherwise
                    // it targets frame 0, clears invisibleWithFirstFrame and marks
                    // firstFrameDrawn.
                    if (flipEngine.screenOn) {
                        try {
                            e_2.logDebug(flipEngine.logTag, "mainScreenUnVisible: mInvisibleWithFistFrame=" + flipEngine.invisibleWithFirstFrame + ", mOutFrameTime = " + flipEngine.outFrameTime + ", mTargetFrameIndex=" + flipEngine.targetFrameIndex);
                            int previousIndex = flipEngine.targetFrameIndex;
                            if (!flipEngine.isPreview() && !flipEngine.invisibleWithFirstFrame) {
                                flipEngine.targetFrameTime = flipEngine.player.indexToTimeUs(flipEngine.frameCount);
                                flipEngine.targetFrameIndex = flipEngine.frameCount;
                            }
                            else {
                                flipEngine.targetFrameTime = flipEngine.player.indexToTimeUs(0);
                                flipEngine.targetFrameIndex = 0;
                                flipEngine.invisibleWithFirstFrame = false;
                                flipEngine.firstFrameDrawn = true;
                            }
                            // The seek is skipped when the old and new target indices are near
                            // each other per VideoKFramePlayer.isNear, unless initialized forces
                            // it. initialized is cleared once this block runs, whether or not a
                            // seek was posted.
                            if (!VideoKFramePlayer.isNear(previousIndex, flipEngine.targetFrameIndex) || flipEngine.initialized) {
                                VideoKFramePlayer statePlayer = flipEngine.player;
                                if ((statePlayer != null && statePlayer.getState() == 1003) || flipEngine.prepareMedia()) {
                                    flipEngine.postSeek(10);
                                }
                                flipEngine.initialized = false;
                            }
                        } catch (Exception ex) {
                            e_2.logErrorWithThrowable(flipEngine.logTag, "mainScreenUnVisible exception", ex);
                        }
                    }
                }
                else if (what == 11) {
                    // Frame-tick loop. It records the time since the previous tick and pops one
                    // queued frame index from messageQueue. The index stays -1 when the queue is
                    // empty or the pop fails.
                    long elapsedRealtime = SystemClock.elapsedRealtime() - flipEngine.mLastEventTime;
                    int currentFrame = -1;
                    flipEngine.mLastEventTime = SystemClock.elapsedRealtime();
                    ArrayDeque<Object> arrayDeque = flipEngine.messageQueue;
                    if (arrayDeque.size() > 0) {
                        try {
                            currentFrame = ((Integer) arrayDeque.pop()).intValue();
                        } catch (Exception ex) {
                            e_2.logErrorWithThrowable(galmeLix.TAG, "[calculateCurrentFrame] error: ", ex);
                        }
                    }
                    e_2.logDebug(flipEngine.logTag, a_2.buildWithInt(currentFrame, "doScreenAnimSmooth : currentFrame = ", ",mIsPlayAnim:")
                            .append(flipEngine.playingAnim).append(", time=").append(elapsedRealtime).toString());
                    // An index outside 0 to frameCount ends the loop without reposting. Example:
                    // with frameCount 60, values 0 to 60 pass, and -1 from an empty queue stops
                    // ticking until another 11 is sent.
                    if (currentFrame < 0 || currentFrame > flipEngine.frameCount) {
                        return true;
                    }
                    // A SwitchTask for the frame is posted to the player's seek handler only while
                    // playing and when the frame differs from targetFrameIndex.
                    if (flipEngine.playingAnim && flipEngine.targetFrameIndex != currentFrame) {
                        VideoKFramePlayer videoPlayer = flipEngine.player;
                        if (videoPlayer != null) {
                            videoPlayer.getSeekHandler().post(new SwitchTask(currentFrame, 2, flipEngine));
                        }
                    }
                    Message message = flipEngine.handler.obtainMessage(11);
                    message.setAsynchronous(true);
                    // The next tick is scheduled on the uptime clock, 16 ms ahead on the secondary
                    // screen and 8 ms on the main screen. These match the player step delays
                    // chosen in what 4.
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (flipEngine.secondaryScreen) {
                        flipEngine.handler.sendEmptyMessageAtTime(11, 16 + uptimeMillis);
                    }
                    else {
                        flipEngine.handler.sendEmptyMessageAtTime(11, uptimeMillis + 8);
                    }
                }
            }
            break;
        }
        case 12:
            return handleScreenStateMessage(msg);
        case 13: {
            CustomOneshotRender customOneshotRender = (CustomOneshotRender) target;
            // CustomOneshotRender uses 101 for screen on and 102 for screen off, both with arg1,
            // and 103 for an ungated frameBoost. Here 101 does not start a first animation as it
            // does for types 1, 4, 10 and 16.
            int what = msg.what;
            if (what != 101) {
                if (what != 102) {
                    if (what != 103) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("handleMessage error what=");
                        stringBuilder.append(msg.what);
                        e_2.logError("CustomOneshotRender", stringBuilder.toString());
                    }
                    else {
                        f_2.frameBoost(false, customOneshotRender.mWallpaperState.isPreview);
                    }
                }
                else {
                    int screenArg = msg.arg1;
                    customOneshotRender.screenOff(screenArg);
                }
            }
            else {
                int screenArg = msg.arg1;
                customOneshotRender.screenOn(screenArg);
            }
            break;
        }
        case 14: {
            StickerRender stickerRender = (StickerRender) target;
            int what = msg.what;
            // Same handling as the TorlaVikRender branch: 103 refreshes the lock frame only with
            // the screen on, 104 unlocks, and any other value is ignored without logging.
            if (what != 103) {
                if (what == 104) {
                    stickerRender.screenUnlock();
                }
            }
            else {
                LogHelper.appendBoolAndLog(new StringBuilder("MSG_REFRESH_LOCK_FRAME mIsScreenOff=").append(stickerRender.screenOff)
                        .append(", mIsUnlock="), stickerRender.isUnlock, "StickerRender");
                if (!stickerRender.screenOff) {
                    stickerRender.isUnlock = false;
                    stickerRender.startAnimation(6);
                }
            }
            break;
        }
        case 15: {
            FlashCardImageRender flashCardImageRender = (FlashCardImageRender) target;
            int what = msg.what;
            if (what != 101) {
                if (what != 102) {
                    if (what != 103) {
                        if (what != 104) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("handleMessage error what=");
                            stringBuilder.append(msg.what);
                            e_2.logError("FlashCardImageRender", stringBuilder.toString());
                        }
                        else {
                            flashCardImageRender.handleScreenUnlock();
                        }
                    }
                    else {
                        LogHelper.appendValueAndLog(new StringBuilder("msg.what=103mIsKeyguardLocked=").append(flashCardImageRender.mIsKeyguardLocked)
                                .append(",mIsScreenOff=").append(flashCardImageRender.mIsScreenOff).append(",mActionScreenOffDone=")
                                .append(flashCardImageRender.mActionScreenOffDone).append(",mIsUnlock=").append(flashCardImageRender.mIsUnlock)
                                .append("mKeyguardToAodState="), flashCardImageRender.aodStatus, "FlashCardImageRender");
                        // Same gate as the RasterImageRender branch. A locked keyguard with the
                        // screen on starts effect animation 6 with true and clears mIsUnlock.
                        if (flashCardImageRender.mIsKeyguardLocked && !flashCardImageRender.mIsScreenOff) {
                            flashCardImageRender.mEffectCtrl.startAnimation(6, true);
                            flashCardImageRender.mIsUnlock = false;
                        }
                    }
                }
                else {
                    flashCardImageRender.handleScreenOff();
                }
            }
            else {
                flashCardImageRender.handleScreenOn();
            }
            break;
        }
        case 16: {
            StyleRender styleRender = (StyleRender) target;
            // StyleRender: 101 starts the first animation, 102 turns the screen on with arg1, 103
            // turns it off with a fixed 0 that ignores arg1, and anything else is logged.
            int what = msg.what;
            if (what != 101) {
                if (what != 102) {
                    if (what != 103) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("handleMessage error what=");
                        stringBuilder.append(msg.what);
                        e_2.logError("StyleRender", stringBuilder.toString());
                    }
                    else {
                        styleRender.screenOff(0);
                    }
                }
                else {
                    int screenArg = msg.arg1;
                    styleRender.screenOn(screenArg);
                }
            }
            else {
                styleRender.onFirstAnimStart();
            }
            break;
        }
        case 17:
            // DeskRender reacts only to 101, and calls frameBoost(false, isPreview) only while
            // oneFrameReady is false.
            if (msg.what == 101 && !((DeskRender) target).oneFrameReady) {
                f_2.frameBoost(false, ((DeskRender) target).mWallpaperState.isPreview);
            }
            break;
        case 18: {
            PririTraRender pririTraRender = (PririTraRender) target;
            // Every log line uses the renderer's own TAG. The numbering follows type 0, with an
            // added lock-frame refresh at 103 and screen off taking arg1.
            String logTag = pririTraRender.TAG;
            int what = msg.what;
            if (what != 101) {
                if (what != 102) {
                    if (what != 103) {
                        if (what != 104) {
                            if (what != 105) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("handleMessage error what=");
                                stringBuilder.append(msg.what);
                                e_2.logError(logTag, stringBuilder.toString());
                            }
                            else {
                                // 105 resets mStartTime and sets mAnimationDuration to 16 before
                                // render message 100 with false, the same black-frame sequence as
                                // type 0.
                                pririTraRender.mStartTime = SystemClock.elapsedRealtime();
                                pririTraRender.mAnimationDuration = 16;
                                e_2.logDebug(logTag, "[MSG_REFRESH_BLACK_FRAME]  mStartTime=" + pririTraRender.mStartTime);
                                pririTraRender.handleRenderMsg(100, "MSG_REFRESH_BLACK_FRAME", false);
                            }
                        }
                        else {
                            if (!pririTraRender.mCanRender) {
                                f_2.frameBoost(false, pririTraRender.mWallpaperState.isPreview);
                            }
                        }
                    }
                    else {
                        LogHelper.appendValueAndLog(new StringBuilder("msg.what=103mIsKeyguardLocked=").append(pririTraRender.mIsKeyguardLocked)
                                .append(",mIsScreenOff=").append(pririTraRender.mIsScreenOff).append(",mActionScreenOffDone=")
                                .append(pririTraRender.mActionScreenOffDone).append(",mIsUnlock=").append(pririTraRender.mIsUnlock)
                                .append("mKeyguardToAodState="), pririTraRender.mKeyguardToAodState, logTag);
                        // The lock frame is requested through sendRenderMsg(1002) instead of a
                        // direct animation call, and only on a locked keyguard with the screen on.
                        if (pririTraRender.mIsKeyguardLocked && !pririTraRender.mIsScreenOff) {
                            pririTraRender.sendRenderMsg(1002);
                            pririTraRender.mIsUnlock = false;
                        }
                    }
                }
                else {
                    int screenArg = msg.arg1;
                    pririTraRender.screenOff(screenArg);
                }
            }
            else {
                // Screen on takes a label string; arg1 is not read.
                pririTraRender.screenOn("MSG_SCREEN_ON_EVENT");
            }
            break;
        }
        case 19: {
            // Any what other than 0 returns false, which hands the message to the Handler's own
            // handleMessage.
            if (msg.what != 0) {
                return false;
            }
            SyncLockHolder lockHolder = (SyncLockHolder) this.target;
            // Always fails: a non-null payload is rejected and the locked path throws.
            if (msg.obj != null) {
                throw new ClassCastException();
            }
            synchronized (lockHolder.lock) {
                throw null;
            }
        }
        case 20:
            return handleThreeDimensionalMessage(msg);
        default:
            // Nonzero what values are logged under LightShadowRender.TAG and consumed without
            // touching target. Only what 0 casts target and runs the screen-off.
            if (msg.what != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("handleMessage error what=");
                stringBuilder.append(msg.what);
                e_2.logError(LightShadowRender.TAG, stringBuilder.toString());
                break;
            }
            LightShadowRender lightShadowRender = (LightShadowRender) this.target;
            // The deferred screen-off is dropped in full AOD.
            if (!lightShadowRender.isFullAod) {
                lightShadowRender.onScreenOff();
            }
        }
        return handled;
    }
}
