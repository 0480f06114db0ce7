/*
 * Routes Android messages for several unrelated owners through one Handler subclass, picking the
 * behaviour from the integer kind fixed at construction and casting target to the owner type that
 * kind expects. handleMessage switches on kind first and then on msg.what, so each owner's message
 * codes only mean something inside its own kind branch. Most branches read and write the owner's
 * fields directly, so the owner and this handler share that state, and the handler changes it on
 * its looper's thread. sendMessageAtTime is overridden only for kind 5, where a preview engine on
 * the main thread has its message handled at once instead of being queued. Kinds without a branch
 * fall back to the base Handler behaviour.
 */
package app.debug;

import amr.AmrExtractor;
import app.animation3.RasterAnimationHost;
import app.drawable.DispatchCallback;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.render3d.player.SpatialPhotoPlayer;
import app.galmelix.WallpaperDataManager;
import app.flashcard.effect.FlashCardEffectController;
import flv.FlvExtractor;
import app.reflect.FoldWallpaperUtils;
import log.LogFormatter;
import app.handler.MessageDispatcher;
import app.image.ImageSource;
import sensor.compat.WallpaperInteraction;
import app.host.DecoderTask;
import app.host.KFramePlayer;
import app.host.SourceInfo;
import app.log.WallpaperUtils;
import media.ExtractorPeriod;
import mediaplayer.CompletionListener;
import mediaplayer.ErrorListener;
import mediaplayer.FileMediaDataSource;
import mediaplayer.GLMediaPlayer;
import mediaplayer.PreparedListener;
import mkv.MkvExtractor;
import mp3.Mp3Extractor;
import mp4.FragmentedMp4Extractor;
import mp4.Mp4Extractor;
import ogg.OggExtractor;
import engine.PlaybackError;
import engine.PlaybackRequest;
import engine.PlayerEventListener;
import engine.PlaybackParams;
import engine.PlayerCore;
import engine.SourceListener;
import app.player.VideoPlayer;
import wallpaper.render.VideoRenderBase;
import wallpaper.render.WavesBaseVideoRender;
import app.screenon.ScreenOnRender;
import app.statebutton.VButtonStateHelper;
import app.signal.CallbackHolder;
import ts.Ac3Extractor;
import ts.AdtsExtractor;
import app.ipc.PsExtractor;
import app.ipc.ResourceHolder;
import ts.TsExtractor;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.WallpaperTaskManager;
import wav.WavExtractor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Surface;
import android.view.accessibility.AccessibilityEvent;
import com.vivo.livewallpaper.box.R;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One Handler type whose behaviour is chosen by kind; target must be an instance of the type that
 * kind's branch casts to, or a ClassCastException is thrown when that branch first casts it.
 */
public final class MessageDispatchHandler extends Handler {

    /**
     * Owner object whose fields the kind's branch reads and mutates; it is final, so a handler
     * stays bound to one owner for its whole life.
     */
    public final Object target;
    /**
     * Selects the branch in both overrides: 0 debug IPC client, 1 extractor period, 2 waves video
     * render, 3 button state helper, 4 raster animation host, 5 wallpaper interaction, 6 screen-on
     * render, 7 key-frame player, 8 player core, 9 flash card controller, 10 spatial photo player;
     * any other value uses base Handler behaviour.
     */
    public final int kind;

    /**
     * General constructor; the caller must pass a kind that matches the target's type, because the
     * pair is not checked here and a mismatch only shows up as a cast failure when a message
     * arrives.
     */
    public MessageDispatchHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every outer case ends in a return, so no branch falls through into the next one.
        switch (kind) {
            case 0: {
                // Command sent by the hub
                if (msg.what == 2) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        String jsonStr = data.getString("json");
                        if (jsonStr != null && !jsonStr.isEmpty()) {
                            WallpaperUtils.logDebug("debugIpcClient", "received cmd from hub: " + jsonStr);
                            // Dispatch to the EffectDebugRouter, replying through the IPC callback
                            DebugIpcClient ipcClient = (DebugIpcClient) target;
                            // The router's second field is used as a map from command name to
                            // CommandHandler, so an unknown command gets an error reply instead of
                            // an exception.
                            ResourceHolder router = ipcClient.hubHelper;
                            // Every reply for this command, success or error, goes back through
                            // this callback's onTextChanged.
                            DispatchCallback callback = ipcClient.connectTask;
                            if (jsonStr.isEmpty()) {
                                callback.onTextChanged(com.bumptech.glide.d_2.errorJson("empty message"));
                            } else {
                                WallpaperUtils.logDebug("effectDebugRouter", "dispatch: " + jsonStr);
                                // Only the cmd field picks the handler; the full JSON string is
                                // still passed to that handler together with cmd and the router.
                                String cmd = com.bumptech.glide.d_2.readJsonValue(jsonStr, "cmd");
                                if (cmd != null && !cmd.isEmpty()) {
                                    CommandHandler commandHandler =
                                            (CommandHandler) ((ConcurrentHashMap) router.second).get(cmd);
                                    if (commandHandler == null) {
                                        callback.onTextChanged(com.bumptech.glide.d_2.errorJson("unknown cmd: " + cmd));
                                        WallpaperUtils.logWarn("effectDebugRouter", "no handler for cmd: " + cmd);
                                    } else {
                                        // Any Exception thrown by a handler is caught, logged and
                                        // sent back as an error reply carrying the exception
                                        // message, so it does not propagate out of handleMessage.
                                        try {
                                            commandHandler.handle(callback, cmd, jsonStr, router);
                                        } catch (Exception e) {
                                            WallpaperUtils.logError("effectDebugRouter", "handler error for cmd: " + cmd);
                                            callback.onTextChanged(com.bumptech.glide.d_2.errorJson("handler exception: " + e.getMessage()));
                                        }
                                    }
                                } else {
                                    callback.onTextChanged(com.bumptech.glide.d_2.errorJson("missing 'cmd' field"));
                                }
                            }
                        }
                    }
                } else if (msg.what == 4) {
                    // Hub broadcast: selected key changed
                    Bundle data = msg.getData();
                    // An absent or empty selectedKey sets registeredKey to null; the log then
                    // reports this process as active only when processKey equals the new key, so a
                    // null key never counts as active.
                    String newKey = data != null ? data.getString("selectedKey") : null;
                    ((DebugIpcClient) target).registeredKey = (newKey != null && !newKey.isEmpty()) ? newKey : null;
                    WallpaperUtils.logInfo("debugIpcClient", "selectedKey updated: " + ((DebugIpcClient) target).registeredKey + " (self=" + ((DebugIpcClient) target).processKey + ", active=" + ((DebugIpcClient) target).processKey.equals(((DebugIpcClient) target).registeredKey) + ")");
                }
                return;
            }
            case 1: {
                // what 0 carries the extractor instance in msg.obj; any other what, a null obj, or
                // an extractor of an unlisted class leaves the stream type untouched.
                if (msg.what == 0) {
                    // Map extractor class to stream type name
                    String streamType = null;
                    Object extractor = msg.obj;
                    if (extractor != null) {
                        // The first matching instanceof wins, so an object that passes several of
                        // these tests gets the earliest name in this chain.
                        if (extractor instanceof AmrExtractor) streamType = "amr";
                        else if (extractor instanceof FlvExtractor) streamType = "flv";
                        else if (extractor instanceof MkvExtractor) streamType = "mkv";
                        else if (extractor instanceof Mp3Extractor) streamType = "mp3";
                        else if (extractor instanceof FragmentedMp4Extractor) streamType = "fragmented-mp4";
                        else if (extractor instanceof Mp4Extractor) streamType = "mp4";
                        else if (extractor instanceof OggExtractor) streamType = "ogg";
                        else if (extractor instanceof Ac3Extractor) streamType = "ac3";
                        else if (extractor instanceof AdtsExtractor) streamType = "adts";
                        else if (extractor instanceof PsExtractor) streamType = "ps";
                        else if (extractor instanceof TsExtractor) streamType = "ts";
                        else if (extractor instanceof WavExtractor) streamType = "wav";
                    }
                    
                    if (streamType != null) {
                        // Update stream type in VideoPlayerManager
                        ExtractorPeriod ep = (ExtractorPeriod) target;
                        // Nothing is written while the holder has no listener; otherwise the name
                        // is stored on that listener's player.
                        SourceListener vpm = ep.holder.listener;
                        if (vpm != null) {
                            vpm.player.streamType = streamType;
                        }
                    }
                }
                return;
            }
            case 2: {
                super.handleMessage(msg);
                LogFormatter.logInt(new StringBuilder().append("[onHandleInteractionEvent]  event-> "), msg.what, "WavesBaseVideoRender");
                WavesBaseVideoRender waves = (WavesBaseVideoRender) target;
                // Codes 10000 to 10018 drive the renderer's animation states; 10010 has no case
                // here and is only removed from the queue elsewhere in this switch, and unknown
                // codes are ignored.
                switch (msg.what) {
                    // Fingerprint unlock marks the wallpaper unlocked, restarts animStep at 0,
                    // enters state 3 and resumes with rendering unthrottled.
                    case 10000:
                        waves.fingerprintUnlock = true;
                        waves.isUnlock = true;
                        waves.animStep = 0;
                        waves.applyState(3);
                        waves.resume();
                        waves.throttleRender(false);
                        break;

                    case 10001: {
                        // Unlock status is read from the keyguard at first start and does not
                        // carry over from earlier messages.
                        waves.isUnlock = !waves.isKeyguardLocked();
                        LogFormatter.logBoolean(new StringBuilder().append("MSG_FIRST_START_ANIM mIsUnlock:"), waves.isUnlock, "WavesBaseVideoRender");
                        // Small screens play the small ocean clip in state 1 with the second
                        // startVideoAnim argument true and leave videoState unchanged; larger
                        // screens use layer level 1, state 2 and the large clip with false, and
                        // set videoState to 2 so a later screen-on replays the large clip.
                        if (waves.isSmallScreen) {
                            waves.applyState(1);
                            String resPath = WavesBaseVideoRender.getResPath(waves, "content/ocean_video_small.mp4");
                            WavesBaseVideoRender.startVideoAnim(waves, resPath, true);
                            break;
                        }
                        waves.applyState(2);
                        VideoRenderBase base = waves;
                        base.setLayerLevel(1);
                        waves.videoState = 2;
                        String resPath2 = WavesBaseVideoRender.getResPath(waves, "content/ocean_video_large.mp4");
                        WavesBaseVideoRender.startVideoAnim(waves, resPath2, false);
                        break;
                    }

                    case 10002: {
                        Context context = waves.appContext.context;
                        // Children mode: only continue while the keyguard is locked
                        boolean isChildrenMode;
                        // A missing setting counts as off, and only the exact string true turns
                        // children mode on, so values such as 1 or TRUE also count as off.
                        if (Settings.System.getString(context.getContentResolver(), "vivo_children_mode_enable") == null) {
                            com.bumptech.glide.e_2.logInfo("WallpaperUtils", "ischildrenMode: null");
                            isChildrenMode = false;
                        } else {
                            isChildrenMode = Settings.System.getString(context.getContentResolver(), "vivo_children_mode_enable").equals("true");
                        }
                        if (isChildrenMode) {
                            boolean keyguardLocked = waves.isKeyguardLocked();
                            com.bumptech.glide.e_2.logInfo("WavesBaseVideoRender", "isChildrenMode:" + isChildrenMode + " isLocked:" + keyguardLocked);
                            if (!keyguardLocked) {
                                break;
                            }
                        }
                        boolean isSecondaryDisplayActive = FoldWallpaperUtils.isSecondaryDisplayActive(waves.appContext.context);
                        LogFormatter.logFlag(LogFormatter.formatState("folderState:", ",mIsVisible = ", isSecondaryDisplayActive), waves.isVisible, "WavesBaseVideoRender");
                        SourceIdBean sourceIdBean = ((WallpaperDataManager) waves.mDataManager).getSourceIdBean();
                        // On a fold device whose secondary display is active, the apply check uses
                        // the secondary lock key; in every other case the main lock key is used.
                        String openVideoKey = (!DeviceUtils.isFoldDevice() || !isSecondaryDisplayActive) ? "wallpaper_apply_info_lock" : "wallpaper_apply_info_secondary_lock";
                        boolean isWallpaperApplied = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, waves.resPath, openVideoKey);
                        LogFormatter.logBoolean(LogFormatter.formatState("[MSG_SCREEN_ON_ANIM] applyInLock = ", ", mResId = ", isWallpaperApplied).append(sourceIdBean.resId).append(", isFoldMain = "), DeviceUtils.isFoldDevice() && !isSecondaryDisplayActive, "WavesBaseVideoRender");
                        // The screen-on animation runs only when the current resource is recorded
                        // as applied under that key and no keyguard animation is in progress;
                        // otherwise the message ends with no state change.
                        if (!isWallpaperApplied || waves.keyguardAnimating) {
                            break;
                        }
                        PowerManager powerManager = waves.powerManager;
                        boolean isScreenOn = false;
                        // A null power manager counts as a screen that is not interactive.
                        if (powerManager != null) {
                            isScreenOn = powerManager.isInteractive();
                        }
                        LogFormatter.logFlag(LogFormatter.formatState("isScreenOn:", ",isPrintBegin = ", isScreenOn).append(waves.isPrintBegin).append(",isTextureReady = "), waves.needRestart, "WavesBaseVideoRender");
                        // needRestart forces the replay even when the screen is reported off; it
                        // is cleared first, so it triggers a single replay.
                        if (waves.needRestart || isScreenOn) {
                            waves.needRestart = false;
                            LogFormatter.logBoolean(new StringBuilder().append("MSG_SCREEN_ON_ANIM mIsUnlock:").append(waves.isUnlock).append(",isPrintBegin:"), waves.isPrintBegin, "WavesBaseVideoRender");
                            waves.applyState(2);
                            waves.throttleRender(false);
                            // If a print phase had begun, the flag is consumed and no clip starts;
                            // otherwise videoState picks the clip, 0 small, 1 small_rand and 2
                            // large, and any other value starts nothing.
                            if (waves.isPrintBegin) {
                                waves.isPrintBegin = false;
                            } else if (waves.videoState == 0) {
                                String resPath3 = WavesBaseVideoRender.getResPath(waves, "content/ocean_video_small.mp4");
                                WavesBaseVideoRender.startVideoAnim(waves, resPath3, false);
                            } else if (waves.videoState == 1) {
                                String resPath4 = WavesBaseVideoRender.getResPath(waves, "content/ocean_video_small_rand.mp4");
                                WavesBaseVideoRender.startVideoAnim(waves, resPath4, false);
                            } else if (waves.videoState == 2) {
                                String resPath5 = WavesBaseVideoRender.getResPath(waves, "content/ocean_video_large.mp4");
                                WavesBaseVideoRender.startVideoAnim(waves, resPath5, false);
                            }
                        }
                        break;
                    }

                    case 10003:
                        // The pause is skipped while the wallpaper is still locked and visible; it
                        // goes ahead once unlocked or once not visible.
                        if (!waves.isUnlock && waves.isVisible) {
                            break;
                        }
                        com.bumptech.glide.e_2.logDebug("WavesBaseVideoRender", "do MSG_PAUSE_ANIM");
                        if (waves.mediaController != null) {
                            // The media controller is released before the surface texture and the
                            // renderer pause, the same order the pause command and restart paths
                            // use.
                            waves.mediaController.release();
                        }
                        waves.releaseSurfaceTexture();
                        waves.pause();
                        break;

                    case 10004:
                        com.bumptech.glide.e_2.logDebug("WavesBaseVideoRender", "MSG_START_FACE_ANIM");
                        // Only records face unlock; that flag later makes 10006 skip its
                        // pause-and-resume cycle.
                        waves.isFaceUnlock = true;
                        break;

                    case 10005:
                        // restartResume makes this resume one-shot until 10008 or 10013 clears the
                        // flag; while enterFullAod is set the flag is never latched, so each 10005
                        // resumes again.
                        if (waves.restartResume) {
                            break;
                        }
                        if (!waves.enterFullAod) {
                            waves.restartResume = true;
                        }
                        waves.resume();
                        waves.throttleRender(false);
                        break;

                    case 10006:
                        if (!waves.restartResume) {
                            if (!waves.enterFullAod) {
                                waves.restartResume = true;
                            }
                            LogFormatter.logFlag(new StringBuilder().append("do MSG_RESTART_RESUME_ANIM, mFaceUnlock = ").append(waves.isFaceUnlock).append(", mFingerprintUnlock = "), waves.fingerprintUnlock, "WavesBaseVideoRender");
                            // Either unlock flag skips the whole cycle, resume included; otherwise
                            // a pause runs first only when resumeState is set and skipPauseOnFold
                            // is not, and the resume follows in both cases.
                            if (!waves.isFaceUnlock && !waves.fingerprintUnlock) {
                                if (!waves.resumeState || waves.skipPauseOnFold) {
                                    if (waves.skipPauseOnFold) {
                                        com.bumptech.glide.e_2.logInfo("WavesBaseVideoRender", "[fold] skip animPause+pause in MSG_RESTART_RESUME_ANIM");
                                    }
                                } else {
                                    if (waves.mediaController != null) {
                                        waves.mediaController.release();
                                    }
                                    waves.releaseSurfaceTexture();
                                    waves.pause();
                                }
                                waves.resume();
                                waves.throttleRender(false);
                            }
                        } else {
                            LogFormatter.logFlag(new StringBuilder().append("do MSG_RESTART_RESUME_ANIM, mIsRestartResume = "), waves.restartResume, "WavesBaseVideoRender");
                        }
                        break;

                    case 10007:
                        // Cleared before the visibility check, so the print flag resets even when
                        // the pause itself is skipped.
                        waves.isPrintBegin = false;
                        if (!waves.isUnlock && waves.isVisible) {
                            break;
                        }
                        com.bumptech.glide.e_2.logDebug("WavesBaseVideoRender", "do MSG_PAUSE_COMMAND");
                        if (waves.mediaController != null) {
                            waves.mediaController.release();
                        }
                        waves.releaseSurfaceTexture();
                        waves.pause();
                        break;

                    case 10008:
                        com.bumptech.glide.e_2.logDebug("WavesBaseVideoRender", "do MSG_SCREEN_OFF_ANIM");
                        // Screen off cancels any queued 10010, clears the unlock, visibility,
                        // print, restart and sleep flags, keeps rendering throttled in state 2,
                        // and queues 10012 to run 500 ms later, which pauses unless
                        // skipPauseOnFold is set.
                        waves.handler.removeMessages(10010);
                        waves.screenOffPending = true;
                        waves.fingerprintUnlock = false;
                        waves.keyguardAnimating = false;
                        waves.isUnlock = false;
                        LogFormatter.logFlag(new StringBuilder().append("mIsUnlock =  "), waves.isUnlock, "WavesBaseVideoRender");
                        waves.isVisible = false;
                        waves.isPrintBegin = false;
                        waves.needRestart = false;
                        waves.isFaceUnlock = false;
                        waves.isGotoSleep = false;
                        waves.restartResume = false;
                        if (waves.mediaController != null) {
                            waves.mediaController.release();
                        }
                        waves.applyState(2);
                        waves.firstFramePending = true;
                        waves.throttleRender(true);
                        com.bumptech.glide.e_2.logInfo("WavesBaseVideoRender", "mRender MSG_SCREEN_OFF_ANIM ");
                        waves.handler.sendEmptyMessageDelayed(10012, 500L);
                        break;

                    case 10009:
                        com.bumptech.glide.e_2.logDebug("WavesBaseVideoRender", "MSG_SCREEN_KEYGUARD");
                        // Keyguard shown: state 3 marks the wallpaper unlocked and unthrottles
                        // rendering, but does not resume it.
                        waves.applyState(3);
                        waves.isUnlock = true;
                        waves.throttleRender(false);
                        break;

                    case 10011:
                        waves.throttleRender(false);
                        break;

                    case 10012:
                        // With skipPauseOnFold set, the delayed pause queued by 10008 is dropped
                        // and the renderer keeps running.
                        if (waves.skipPauseOnFold) {
                            com.bumptech.glide.e_2.logInfo("WavesBaseVideoRender", "[fold] skip early MSG_ONLY_PAUSE_ANIM");
                        } else {
                            waves.releaseSurfaceTexture();
                            waves.pause();
                        }
                        break;

                    case 10013: {
                        LogFormatter.logFlag(new StringBuilder().append("MSG_SCREEN_OFF mIsFullAod = "), waves.isFoldDevice, "WavesBaseVideoRender");
                        SourceIdBean sourceIdBean2 = ((WallpaperDataManager) waves.mDataManager).getSourceIdBean();
                        // Same lock-key choice as 10002; the secondary display state is queried
                        // again for the log line below.
                        String applyInfoKey = (!DeviceUtils.isFoldDevice() || !FoldWallpaperUtils.isSecondaryDisplayActive(waves.appContext.context)) ? "wallpaper_apply_info_lock" : "wallpaper_apply_info_secondary_lock";
                        boolean isWallpaperApplied2 = WallpaperTaskManager.isWallpaperApplied(sourceIdBean2, waves.resPath, applyInfoKey);
                        LogFormatter.logBoolean(LogFormatter.formatState("[MSG_SCREEN_OFF] applyInLock = ", ", mResId = ", isWallpaperApplied2).append(sourceIdBean2.resId).append(", isFoldMain = "), DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(waves.appContext.context), "WavesBaseVideoRender");
                        // Only when the renderer's isFoldDevice field is set and the wallpaper is
                        // applied: flags reset as in 10008, enterFullAod is set so later 10005 and
                        // 10006 stop latching restartResume, and 10018 is queued to release the
                        // media controller.
                        if (waves.isFoldDevice && isWallpaperApplied2) {
                            waves.handler.removeMessages(10010);
                            waves.fingerprintUnlock = false;
                            waves.isGotoSleep = false;
                            waves.restartResume = false;
                            waves.isVisible = false;
                            waves.isPrintBegin = false;
                            waves.needRestart = false;
                            waves.isFaceUnlock = false;
                            waves.isUnlock = false;
                            waves.keyguardAnimating = false;
                            waves.enterFullAod = true;
                            waves.handler.sendEmptyMessage(10018);
                            waves.setVideoIndex();
                            waves.applyState(2);
                            waves.throttleRender(true);
                            com.bumptech.glide.e_2.logInfo("WavesBaseVideoRender", "mRender onScreenOff MSG_SCREEN_OFF");
                        }
                        break;
                    }

                    // 10014 requests a render, 10015 resumes without changing throttling, 10017
                    // only clears the print flag and 10018 only releases the media controller.
                    case 10014:
                        waves.requestRending();
                        break;

                    case 10015:
                        com.bumptech.glide.e_2.logDebug("WavesBaseVideoRender", "MSG_ONLY_RESUME_ANIM");
                        waves.resume();
                        break;

                    case 10016:
                        // isDestroyed makes this one-shot: the first 10016 clears every pending
                        // message and callback on the renderer's handler and resumes, and later
                        // ones do nothing.
                        if (!waves.isDestroyed) {
                            waves.isDestroyed = true;
                            com.bumptech.glide.e_2.logDebug("WavesBaseVideoRender", "onHandleStartFirstAnim resume");
                            waves.handler.removeCallbacksAndMessages(null);
                            waves.resume();
                        }
                        break;

                    case 10017:
                        waves.isPrintBegin = false;
                        break;

                    case 10018:
                        if (waves.mediaController != null) {
                            waves.mediaController.release();
                        }
                        break;

                    default:
                        break;
                }
                return;
            }
            case 3: {
                // VButtonStateHelper accessibility announcements
                VButtonStateHelper helper = (VButtonStateHelper) target;
                // Example with accessAnnInterval 1000: the first announcement comes 3000 ms after
                // what 1, then one every 2500 ms.
                Handler localHandler = helper.messageHandler;
                // These messages go to the helper's messageHandler. what 1 focuses the button and
                // schedules the first announcement. what 2 reschedules itself, so announcements
                // repeat every accessAnnInterval + 1500 ms until what 2 is removed from that handler.
                switch (msg.what) {
                    case 1:
                        helper.button.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                        localHandler.sendEmptyMessageDelayed(2, helper.accessAnnInterval + 2000L);
                        break;
                    case 2:
                        // A non-empty downloadAccessName is announced as it is; otherwise the
                        // progress fraction is announced as a percentage.
                        if (TextUtils.isEmpty(helper.downloadAccessName)) {
                            String resolvedText = null;
                            Context ctx = helper.contextBridge;
                            // progress is a fraction: 0.425 gives 42.5, which the int cast
                            // truncates to 42, and that number fills the string resource.
                            Object[] formatArgs = {(int)(helper.progress * 100.0f)};
                            // An invalid resource id or an exception during lookup leaves an empty
                            // text before the percent sign is appended.
                            if (ctx != null) {
                                resolvedText = "";
                                try {
                                    if (WallpaperDisplayHelper.isValidResId(R.string.progress_percent)) {
                                        resolvedText = ctx.getString(R.string.progress_percent, formatArgs);
                                    }
                                } catch (Exception e) {
                                    resolvedText = "";
                                }
                            }
                            helper.button.announceForAccessibility(resolvedText + "%");
                        } else {
                            helper.button.announceForAccessibility(helper.downloadAccessName);
                        }
                        localHandler.sendEmptyMessageDelayed(2, helper.accessAnnInterval + 1500L);
                }
                return;
            }
            case 4: {
                // RasterAnimationHost
                ((RasterAnimationHost) target).onHandleMessage(msg);
                return;
            }
            case 6: {
                // ScreenOnRender
                super.handleMessage(msg);
                ScreenOnRender renderer = (ScreenOnRender) target;
                switch (msg.what) {
                    case 2001: {
                        // frameState 1 and resume come first; playback is set up only when
                        // playState is not already 2 and a drawer exists to supply the texture id.
                        renderer.frameState = 1;
                        renderer.resume();
                        if (renderer.playState != 2 && renderer.drawer != null) {
                            renderer.playState = 2;
                            // The source keeps the resource type, which later decides how the data
                            // source is opened.
                            ImageSource source = new ImageSource(renderer.resourceInfo.type,
                                    androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), renderer.resourceInfo.path,
                                    "content/video.mp4"));
                            // The previous MediaPlayer is released before the fields are replaced;
                            // the new SurfaceTexture on the drawer's texture id reports frames to
                            // the player as its frame listener.
                            renderer.player.release();
                            GLMediaPlayer player = renderer.player;
                            Context context = renderer.context;
                            int textureId = renderer.drawer.textureId;
                            player.context = context;
                            player.source = source;
                            (player.surfaceTexture = new SurfaceTexture(textureId)).setOnFrameAvailableListener(player);
                            player.surface = new Surface(player.surfaceTexture);
                            // Status is reset to 0 and the new MediaPlayer is built and configured
                            // while holding the player's lock; startTime from elapsedRealtime is
                            // handed to the prepared listener.
                            synchronized (player.lock) {
                                player.status = 0;
                                long startTime = SystemClock.elapsedRealtime();
                                (player.mediaPlayer = new MediaPlayer()).setLooping(false);
                                player.mediaPlayer.setSurface(player.surface);
                                player.mediaPlayer.setOnPreparedListener(new PreparedListener(player, startTime, 0));
                                player.mediaPlayer.setOnErrorListener(new ErrorListener());
                                player.mediaPlayer.setOnCompletionListener(new CompletionListener(player));
                                try {
                                    WallpaperUtils.logMessage("GLMediaPlayer", "[prepare]: " + player.source.path + "filePath.mType:" + player.source.type);
                                    int type = player.source.type;
                                    // Type 1 opens the asset through the player's appContext, type
                                    // 2 through the renderer context just assigned, and any other
                                    // type reads the file through FileMediaDataSource.
                                    if (type == 1) {
                                        AssetFileDescriptor descriptor = player.appContext.getAssets().openFd(player.source.path);
                                        player.mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                                                descriptor.getStartOffset(), descriptor.getLength());
                                    } else if (type == 2) {
                                        AssetFileDescriptor descriptor = player.context.getAssets().openFd(player.source.path);
                                        player.mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                                                descriptor.getStartOffset(), descriptor.getLength());
                                    } else {
                                        player.mediaPlayer.setDataSource(new FileMediaDataSource(player.source));
                                    }
                                    // prepareAsync returns at once and the listeners carry
                                    // playback on; a failure while opening or preparing is only
                                    // logged, and the holder below is still attached.
                                    player.mediaPlayer.prepareAsync();
                                } catch (Exception e) {
                                    WallpaperUtils.logException(e, "GLMediaPlayer", "[prepare] fail");
                                }
                            }
                            renderer.player.holder = new DispatchCallback(19, renderer);
                            return;
                        }
                        // A repeated 2001 while playState is already 2 only logs an error and
                        // starts nothing.
                        com.bumptech.glide.e_2.logError("ScreenOnRender", "playVideo:state is STATE_RUNNING");
                        return;
                    }
                    case 2002:
                        // Stop releases the player; outside preview it also sets frameState 3,
                        // clears resumed and pauses, while a preview renderer keeps those.
                        renderer.releaseMediaPlayer();
                        if (!renderer.preview) {
                            renderer.frameState = 3;
                            renderer.resumed = false;
                            renderer.pause();
                            return;
                        }
                        return;
                    case 2003:
                        renderer.resumed = false;
                        renderer.pause();
                        return;
                    case 2004:
                        renderer.screenOff();
                        return;
                    default:
                        return;
                }
            }
            case 7: {
                // KFramePlayer
                KFramePlayer player = (KFramePlayer) target;
                switch (msg.what) {
                    // 10001 and 10003 both decode the DecoderTask in msg.obj, so obj must hold a
                    // DecoderTask for either code.
                    case 10003: {
                        DecoderTask task = (DecoderTask) msg.obj;
                        player.decodeFrame(task);
                        break;
                    }
                    case 10001: {
                        DecoderTask task = (DecoderTask) msg.obj;
                        player.decodeFrame(task);
                        break;
                    }
                    case 10002: {
                        // The token is read from loadToken when the message is handled, not when
                        // it was sent.
                        CallbackHolder token2 = player.loadToken;
                        if (token2 != null) {
                            // Skip if the load was cancelled
                            Object lock = token2.lock;
                            // decodeFrames runs while the token's lock is held, so no other holder
                            // of that lock can run between the cancelled check and the decode.
                            synchronized (lock) {
                                if (!token2.cancelled) {
                                    SourceInfo info = (SourceInfo) token2.info;
                                    // Both index branches call decodeFrames with the frames, the
                                    // name and the owner's current loadToken.
                                    switch (info.index) {
                                        case 0: {
                                            KFramePlayer owner = info.player;
                                            owner.decodeFrames(info.frames, info.name, owner.loadToken);
                                            break;
                                        }
                                        default: {
                                            KFramePlayer owner = info.player;
                                            owner.decodeFrames(info.frames, info.name, owner.loadToken);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            case 9: {
                // FlashCardEffectController
                FlashCardEffectController ctrl = (FlashCardEffectController) target;
                switch (msg.what) {
                    case 1:
                        // what 1 calls frameBoost with false and the preview flag, what 2 starts
                        // the animation, and other codes are ignored.
                        com.torviria.core.utils.f_2.frameBoost(false, ctrl.deviceConfig.isPreview());
                        return;
                    case 2:
                        ctrl.doStartAnimation();
                        return;
                }
                return;
            }
            case 8: {
                // ToastCallbackStub handleMessage
                PlayerCore stub = (PlayerCore) target;
                // Listeners are taken from the core once, before the switch on what.
                CopyOnWriteArraySet listeners = stub.listeners;
                switch (msg.what) {
                    case 2: {
                        PlaybackError eventInfo = (PlaybackError) msg.obj;
                        // Errors reach every registered listener; the copy-on-write set lets
                        // listeners be added or removed during the loop without a concurrent
                        // modification failure.
                        for (PlayerEventListener listener : (CopyOnWriteArraySet<PlayerEventListener>) listeners) {
                            listener.onPlayerError(eventInfo);
                        }
                        break;
                    }
                    case 1: {
                        PlaybackParams newState = (PlaybackParams) msg.obj;
                        // Listeners hear only real changes: equal parameters are ignored and
                        // nothing is stored.
                        if (!stub.playbackParameters.equals(newState)) {
                            stub.playbackParameters = newState;
                            for (PlayerEventListener listener : (CopyOnWriteArraySet<PlayerEventListener>) listeners) {
                                listener.onPlaybackParametersChanged();
                            }
                        }
                        break;
                    }
                    case 0: {
                        PlaybackRequest timelineInfo = (PlaybackRequest) msg.obj;
                        int arg1 = msg.arg1;
                        int arg2 = msg.arg2;
                        // arg2 is the index of a moved window, with -1 meaning none; arg1 is how
                        // many pending operations this update acknowledges.
                        boolean hasMovedWindow = arg2 != -1;
                        // Updates apply only when the pending count reaches zero: with 3 pending,
                        // a message with arg1 2 leaves 1 and is dropped, and a following message
                        // with arg1 1 brings it to 0 and applies.
                        stub.pendingOperationAcks -= arg1;
                        if (stub.pendingOperationAcks == 0) {
                            // This sentinel start position is replaced by 0 before the update is
                            // applied.
                            if (timelineInfo.startPositionUs == -9223372036854775807L) {
                                timelineInfo = timelineInfo.copyWithStartPosition(0L);
                            }
                            // Masking indices and position reset to 0 when the new timeline is
                            // empty while the old one was not or a prepare is still pending.
                            if ((!stub.playbackInfo.timeline.isEmpty() || stub.hasPendingPrepare) && timelineInfo.timeline.isEmpty()) {
                                stub.maskingWindowIndex = 0;
                                stub.maskingPeriodIndex = 0;
                                stub.maskingWindowPositionMs = 0L;
                            }
                            // The reason is 0 after a pending prepare and 2 otherwise; both
                            // pending flags are read before being cleared, so only this update
                            // reports them.
                            int discontinuityReason = stub.hasPendingPrepare ? 0 : 2;
                            boolean seekProcessed = stub.hasPendingSeek;
                            stub.hasPendingPrepare = false;
                            stub.hasPendingSeek = false;
                            stub.updatePlaybackInfo(timelineInfo, hasMovedWindow, arg2, discontinuityReason, seekProcessed, false);
                        }
                        break;
                    }
                    default:
                        // Unknown what values throw here, unlike most other branches, which ignore
                        // unknown codes.
                        throw new IllegalStateException();
                }
                return;
            }
            case 10: {
                // SpatialPhotoPlayer
                SpatialPhotoPlayer player2 = (SpatialPhotoPlayer) target;
                com.bumptech.glide.d_2.logSpatialInfo("SpatialPhotoPlayer", "handleMessage," + msg);
                // Codes 0 to 4 map to start, pause, resume, stop and release; other codes are
                // ignored.
                switch (msg.what) {
                    case 0:
                        player2.nativeStart();
                        break;
                    case 1:
                        player2.nativePause();
                        break;
                    case 2:
                        player2.nativeResume();
                        break;
                    case 4:
                        player2.nativeRelease();
                        // After release nativeContext is cleared; the other codes leave it
                        // unchanged.
                        if (player2.nativeContext != 0) {
                            player2.nativeContext = 0;
                        }
                        break;
                    case 3:
                        player2.nativeStop();
                        break;
                }
                return;
            }
            default: {
                super.handleMessage(msg);
                return;
            }
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        switch (kind) {
            case 5: {
                // Preview engines on the main thread handle the message right away
                WallpaperInteraction interaction = (WallpaperInteraction) target;
                boolean isPreview = interaction.isPreviewEngine();
                // The bypass runs the message synchronously and ignores uptimeMillis, so even a
                // delayed send from a preview engine on the main thread runs at once; the message
                // is recycled here because the queue never takes it, and true reports it as sent.
                if (isPreview && Looper.myLooper() == Looper.getMainLooper()) {
                    interaction.handleInteractionMessage(msg);
                    msg.recycle();
                    return true;
                }
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
            default: {
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        }
    }

    /**
     * Debug IPC constructor: bound to the main looper with kind 0, so hub commands and key
     * broadcasts are handled on the main thread.
     */
    public MessageDispatchHandler(DebugIpcClient developerHelper) {
        super(Looper.getMainLooper());
        this.kind = 0;
        this.target = developerHelper;
    }

    /**
     * The dispatcher becomes the Handler callback, which Handler's dispatch tries before
     * handleMessage; kind 5 has no handleMessage branch, so any message the dispatcher does not
     * consume reaches the default base call.
     */
    public MessageDispatchHandler(WallpaperInteraction interaction, Looper looper, MessageDispatcher dispatcher) {
        super(looper, dispatcher);
        this.kind = 5;
        this.target = interaction;
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's looper, so this must be
     * built on a thread that has one, or the constructor throws.
     */
    public MessageDispatchHandler(ExtractorPeriod period) {
        super();
        this.kind = 1;
        this.target = period;
    }
}
