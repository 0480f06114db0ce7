/*
 * Plays the lock-to-AOD transition by running the controller's video frames backwards to frame 0.
 * start picks a start frame and builds a list of frame indices, either from the configured curve
 * or from every second frame. It then hands that list to playFrames. onFrame fires the callback
 * stored by start once it sees an index below 1, then clears it. onExit resets the player when the
 * next clip takes over.
 */
package wallpaper.animation.lock2aod;

import app.slide.AnimationClip;
import app.slide.AnimationController;
import app.slide.ClipCallback;

import oneshot.render.VideoPlayer;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.DynamicEffectCurve;

import app.wallpaper.WallpaperDisplayHelper;

import app.host.KFramePlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 锁屏到息屏（AOD）的倒放动画。
 */
public final class Lock2AodAnimationClip extends AnimationClip {
    public ClipCallback callback;


    public Lock2AodAnimationClip(AnimationController controller, AnimConfigBean config) {
        super(controller, config);
    }

    @Override
    public void onExit(AnimationClip next) {
        //退出当前动画时，重置video player的状态。
        ((VideoPlayer) controller.player).reset();
    }

    @Override
    public void onFrame(final int frameIndex) {
        // Frame 0 ends the reverse run, and start appends it to every list that has a start frame.
        // Clearing the callback means a repeated frame 0 reports completion only once.
        if (callback != null && frameIndex < 1) {
            callback.onFinished();
            callback = null;
        }
    }

    @Override
    public void start(ClipCallback callback) {
        ((VideoPlayer) controller.player).checkVideoPlayer();
        this.callback = callback;

        ArrayList<Integer> indicesLock2Aod = new ArrayList<>(1000);

        KFramePlayer kFramePlayer = (VideoPlayer) controller.player;
        int lastRenderedIndex = kFramePlayer.lastRenderedIndex;
        int aod2lockEndFrameIndex = config.videoData.aod2lockEndFrameIndex;
        int startIndex;
        // Resumes from the frame last drawn when the player is not ready but has drawn a frame;
        // for example, a transition interrupted at frame 40 reverses from 40. Otherwise the whole
        // video reverses from its last frame.
        if (!kFramePlayer.ready && lastRenderedIndex >= 0) {
            // 从上次渲染的帧继续倒放
            startIndex = lastRenderedIndex;
        } else {
            // 从最后一帧开始倒放
            kFramePlayer.ready = false;
            // With frameCount 0 this is -1: the loop adds nothing and 0 is not appended, so an
            // empty list is played.
            startIndex = kFramePlayer.frameCount - 1;
        }
        final DynamicEffectCurve curve = config.curve;
        if (curve.lock2aodCurve != null) {
            int takeCount = curve.lock2aodFrame;
            float[] controls = curve.lock2aodCurve;
            e_2.logDebug("Lock2AodAnimationClip",
                    "takeCount=" + takeCount + ",end="
                            + aod2lockEndFrameIndex + ",control=" + Arrays.toString(controls));
            if (indicesLock2Aod.isEmpty() || indicesLock2Aod.size() < takeCount) {
                WallpaperDisplayHelper.fillPathInterpolatorPositions(startIndex,
                        0, takeCount,
                        indicesLock2Aod, -1, controls);
            }
        } else {
            // 填充倒放动画索引
            for (int i = startIndex; i >= 0; i -= 2) {
                indicesLock2Aod.add(i);
            }
        }
        // Neither list need end on frame 0 (an odd start index steps down to 1, a curve's last
        // step stops short of its end), so 0 is appended for onFrame to report completion.
        if (startIndex >= 0 && (indicesLock2Aod.isEmpty()
                || indicesLock2Aod.get(indicesLock2Aod.size() - 1) != 0)) {
            indicesLock2Aod.add(0);
        }

        e_2.logDebug("Lock2AodAnimationClip",
                "startIndex=" + lastRenderedIndex
                        + ",aod2lockEndFrameIndex=" + aod2lockEndFrameIndex
                        + ",size=" + indicesLock2Aod.size());

        kFramePlayer.playFrames("Lock2Aod", indicesLock2Aod);
    }

}
