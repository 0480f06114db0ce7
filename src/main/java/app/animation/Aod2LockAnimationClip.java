/*
 * Plays the AOD-to-lock stage along a configured curve and reports completion once the configured
 * end frame is rendered. start turns a cached curve list and the player's current frame into an
 * index list that always ends on the end frame, then hands it to the frame player. onFrame fires
 * the stored callback when that frame arrives. reset makes the next start play from the beginning,
 * and seekToEnd jumps straight to the end frame.
 */
package app.animation;

import app.slide.AnimationClip;
import app.slide.AnimationController;
import app.slide.ClipCallback;

import oneshot.render.VideoPlayer;

import android.content.Context;

import app.wallpaper.AodUtils;
import app.wallpaper.WallpaperDisplayHelper;

import app.host.KFramePlayer;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.DynamicEffectCurve;

import com.bumptech.glide.e_2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * AOD->LOCK阶段
 */
public final class Aod2LockAnimationClip extends AnimationClip {

    /**
     * Completion callback from the latest start or seekToEnd; it is cleared after firing, so each
     * one runs at most once.
     */
    public ClipCallback callback;

    /**
     * Set by reset, then cleared by the next start, which ignores the last rendered frame and
     * plays the curve from index 0.
     */
    public boolean restarted;

    /**
     * Curve positions from 0 up to the end frame. It must be non-null before start, which fills it
     * when it holds fewer than the configured count.
     */
    public ArrayList frameList;

    public Aod2LockAnimationClip(AnimationController controller, AnimConfigBean config) {
        super(controller, config);
    }

    @Override
    public final void onExit(AnimationClip next) {
        ((VideoPlayer) controller.player).reset();
    }

    @Override
    public final void onFrame(int lastIndex) {
        // Only the end frame completes the clip, whether the player reached it through start or
        // through seekToEnd.
        if (callback != null && lastIndex == config.videoData.aod2lockEndFrameIndex) {
            callback.onFinished();
            callback = null;
        }
    }


    @Override
    public final void reset() {
        restarted = true;
    }

    // 填充一个上划结束的帧
    @Override
    public final void seekToEnd(ClipCallback callback) {
        this.callback = callback;
        VideoPlayer player = (VideoPlayer) controller.player;
        // A failed check resets the player before the seek; the stored callback then fires from
        // onFrame once the end frame is rendered.
        if (!player.checkVideoPlayer()) {
            player.reset();
        }
        // 跳到上划结束帧
        player.seekTo(config.videoData.aod2lockEndFrameIndex);
    }

    @Override
    public final void start(ClipCallback callback) {
        ArrayList frameList = this.frameList;
        this.callback = callback;
        VideoPlayer player = (VideoPlayer) controller.player;
        KFramePlayer framePlayer = (VideoPlayer) controller.player;
        player.checkVideoPlayer();
        final int lastIndex;
        // After a reset the whole curve plays; otherwise playback resumes from the frame currently
        // on screen.
        if (restarted) {
            restarted = false;
            lastIndex = 0;
        } else {
            lastIndex = framePlayer.lastRenderedIndex;
        }

        final DynamicEffectCurve curveData = config.curve;
        final int takeCount = curveData.aod2lockFrame;
        final int end = config.videoData.aod2lockEndFrameIndex;
        final float[] mControl = curveData.aod2lockCurve;
        e_2.logDebug("Aod2LockAnimationClip", "takeCount=" + takeCount + ",end=" + end + ",control=" + Arrays.toString(mControl));
        if (frameList.isEmpty() || frameList.size() < takeCount) {
            WallpaperDisplayHelper.fillPathInterpolatorPositions(
                    0, end, takeCount, frameList, 0, mControl
            );
        }
        e_2.logDebug("Aod2LockAnimationClip", "startIndex=" + lastIndex + "Aod2LockAnimationClip frameList:" + frameList.toString());
        ArrayList indexList1 = new ArrayList(200);
        if (AodUtils.isFullAod((Context) controller.frames)) {
            final boolean isCustomized = curveData != null && curveData.customized == 1;
            final int aod2lockEndFrameIndex = config.videoData.aod2lockEndFrameIndex;
            // Find the curve segment that holds the current frame: with list [0,10,20,30] and
            // lastIndex 15, the match is j=1, so 10, 20 and 30 are queued. If no segment matches,
            // the whole list plays.
            if (lastIndex < aod2lockEndFrameIndex) { //从曲线中寻找起始index并执行
                int i = 0;
                for (int j = 0; j < frameList.size() - 1; j++) {
                    if (lastIndex > (Integer) frameList.get(j) && lastIndex <= (Integer) frameList.get(j + 1)) {
                        i = j;
                        break;
                    }
                }
                for (; i < frameList.size(); i++) {
                    indexList1.add((int) frameList.get(i));
                }
            } else if (isCustomized && lastIndex == aod2lockEndFrameIndex) { // 自定义曲线且首帧就是结束帧
                for (int i = 0; i < frameList.size(); i++) {
                    indexList1.add((int) frameList.get(i));
                }
            }
        } else { // 普通播放分支，只需要播放
            for (int i = 0; i < frameList.size(); i++) {
                indexList1.add((int) frameList.get(i));
            }
        }
        // The end frame is appended in every branch, so the sequence always lands on the frame
        // onFrame waits for.
        indexList1.add(config.videoData.aod2lockEndFrameIndex);
        e_2.logDebug("Aod2LockAnimationClip", "Aod2LockAnimationClip indexList:" + indexList1.toString());
        framePlayer.playFrames("Aod2Lock", indexList1);
    }
}
