/*
 * Resets the wallpaper engine on a fold-status change: it drops the secondary-screen flag, cancels
 * the spring, stops and clears the player, drops two pending handler messages and schedules a seek
 * back to frame 0.
 */
package app.galmelix;

import android.hardware.devicestate.DeviceState;
import android.hardware.devicestate.DeviceStateManager;

import log.LogFormatter;
import app.video.VideoKFramePlayer;

/**
 * 折叠状态变为非 0 且与当前屏幕状态不同时，停止动画与播放并 seek 回首帧。
 * onStateChanged / onDeviceStateChanged 为空操作。
 */
public final class FoldStateCallback implements DeviceStateManager.DeviceStateCallback {

    public final FoldAngleEngine target;

    public FoldStateCallback(FoldAngleEngine target) {
        this.target = target;
    }

    // The maker's DeviceStateCallback extension; Android's own interface has no such method.
    public final void onFoldStatusChanged(int state) {
        final FoldAngleEngine engine = target;
        VideoKFramePlayer videoKFramePlayer = engine.videoPlayer;
        // Set on every call, even when the reset below is skipped.
        engine.screenOnExchangeFirst = true;

        LogFormatter.appendBooleanAndLogInfo(androidx.exifinterface.media.a_2.buildWithInt(state, "doScreenChangeEvent state:", ",mIsSecondaryScreen:"), engine.isSecondaryScreen, engine.logTag);

        boolean stateToPrimary = (state == 0);
        // stateToPrimary is false for any non-zero state, so this only passes when
        // isSecondaryScreen is currently true; for example state 1 with the flag true enters and
        // sets the flag false, and a second state 1 then skips, while state 0 never enters.
        if (!stateToPrimary && stateToPrimary != engine.isSecondaryScreen) {
            engine.isSecondaryScreen = stateToPrimary;
            if (engine.springAnimation != null) {
                engine.springAnimation.cancel();
            }
            // Player fields are only reset when a player exists.
            if (videoKFramePlayer != null) {
                engine.isPlaybackActive = false;
                videoKFramePlayer.stopRequested = false;
                videoKFramePlayer.stopSeekSpringAnimation();
                videoKFramePlayer.releaseAllOutputBuffers();
            }
            engine.isScreenOn = false;
            // Messages 7 and 2 are removed so work queued before the fold change does not run
            // after the reset.
            engine.handler.removeMessages(7);
            engine.handler.removeMessages(2);
            try {
                com.bumptech.glide.e_2.logDebug(engine.logTag, "seekToFirstFrame mOutFrameTime:" + engine.outFrameTime);
                // The seek to frame 0 is scheduled only when the player is already playing or
                // prepareAndPlay reports success; exceptions are logged and swallowed so the
                // callback always returns normally.
                if (engine.isPlayerPlaying() || engine.prepareAndPlay()) {
                    engine.targetFrameTime = videoKFramePlayer.indexToTimeUs(0);
                    engine.targetFrameIndex = 0;
                    engine.postFrame(150);
                }
            } catch (Exception e) {
                com.bumptech.glide.e_2.logErrorWithThrowable(engine.logTag, "seekToFirstFrame exception", e);
            }
        }
    }

    public final void onStateChanged(int state) {
    }

    @Override
    public final void onDeviceStateChanged(DeviceState deviceState) {
    }
}
