/*
 * Watches fold status. When the device leaves the small screen, it resets the
 * KeyguardSlideEngine's slide, unlock and frame-seek state and drops pending handler work and the
 * spring animation. It then flushes the video player and rebuilds the surface. onStateChanged and
 * onDeviceStateChanged have empty bodies.
 */
package app.galmelix;

import android.hardware.devicestate.DeviceState;
import android.hardware.devicestate.DeviceStateManager;

import androidx.dynamicanimation.animation.DynamicAnimation;

import log.LogFormatter;
import app.video.VideoKFramePlayer;

public final class FoldStateListener implements DeviceStateManager.DeviceStateCallback
{
    public final KeyguardSlideEngine slide;

    public FoldStateListener(KeyguardSlideEngine slide)
    {
        this.slide = slide;
    }

    public void onStateChanged(int state)
    {
    }

    // The maker's DeviceStateCallback extension; Android's own interface has no such method.
    public void onFoldStatusChanged(int state)
    {
        KeyguardSlideEngine target = this.slide;
        LogFormatter.logBoolBuilder(androidx.exifinterface.media.a_2.buildWithInt(state, "doScreenChangeEvent state:",
                ",mLastIsSmallScreen:"), target.smallScreen, target.tag);
        // State 0 is taken as the small screen. changed is true only when this differs from the
        // last recorded value, so a repeated status is ignored.
        boolean isSmall = state == 0;
        boolean changed = isSmall != target.smallScreen;
        // Only a change away from the small screen is handled
        if (isSmall || !changed)
        {
            return;
        }
        target.smallScreen = isSmall;
        target.slideCount = 0f;
        target.screenOn = false;
        target.errorCount = 0;
        // Both queues are cleared and the spring is cancelled, so delayed screen or animation work
        // posted before the fold change cannot run against the reset state.
        target.mainHandler.removeCallbacksAndMessages(null);
        target.animHandler.removeCallbacksAndMessages(null);
        DynamicAnimation animation = target.springAnimation;
        if (animation != null)
        {
            animation.cancel();
        }
        target.authenticated = false;
        target.SlideActive = false;
        target.absDeltaY = 0f;
        target.absTravelY = 0f;
        target.needSecureCheck = true;
        target.hasLockPassword = false;
        target.needResetFrames = false;
        target.renderAdvance = 0.1f;
        target.initialSlide = 0f;
        target.unlockRequested = false;
        // 0x96 is 150 one-frame seeks. The 1011 loop in SlideMessageHandler uses one every 25 ms,
        // so 150 take at least 3.75 s.
        target.seekFrameCount = 0x96;
        // -1 marks that no frame has been output yet. Surface creation and unlock then prepare
        // media again.
        target.outFrameTime = -1L;
        target.slideOffset = 0f;
        VideoKFramePlayer player = target.videoPlayer;
        if (player == null)
        {
            com.bumptech.glide.e_2.logDebug(target.tag, "doScreenChangeEvent mPlayer == null");
        }
        else
        {
            // The player's current index is recorded before the flush.
            target.inFrameCount = player.currentIndex;
            player.removeAndFlush("doScreenChangeEvent mInFrameCount: " + target.inFrameCount);
            // isSmall is always false here, because changes to the small screen returned early.
            target.updateSurface(isSmall);
        }
    }

    @Override
    public void onDeviceStateChanged(DeviceState deviceState)
    {

    }
}
