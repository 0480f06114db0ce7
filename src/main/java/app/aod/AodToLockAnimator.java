/*
 * Drives the video frames of the AOD-to-lock transition and reports completion. buildFrameSequence
 * stores the callback, eases frame indices from the current position toward aod2lockEndFrameIndex
 * and hands them to the player. onFrameChanged fires the callback when frame aod2lockEndFrameIndex
 * + 1 is reported. onPrepare jumps straight to that frame, onResume makes the next build start
 * from frame 0, and release drops the callback.
 */
package app.aod;

import pelviMex.WallpaperHolder;

import animation.AnimationTask;
import app.slide.ClipCallback;

import oneshot.render.VideoPlayer;

import android.view.animation.PathInterpolator;

import com.vivo.livewallpaper.sdk.videoAnim.bean.AnimConfigBean;

import java.util.ArrayList;

public final class AodToLockAnimator extends AnimationTask {

    /**
     * Must be set before buildFrameSequence, which dereferences it without a check.
     */
    public PathInterpolator interpolator;
    public ClipCallback callback;
    /**
     * Set by onResume and consumed by the next buildFrameSequence call.
     */
    public boolean pendingStart;

    public AodToLockAnimator(WallpaperHolder holder, AnimConfigBean bean) {
       super(holder, bean);
    }

    @Override
    public final void onResume() {
        pendingStart = true;
    }

    @Override
    public final void onFrameChanged(int currentIndex) {

        // Animation end condition
        if (callback != null) {

            if (currentIndex == bean.videoData.aod2lockEndFrameIndex + 1) {
                callback.onFinished();
                // Cleared so the callback fires only once, even if this frame is reported again.
                callback = null;
            }

        }

    }

    @Override
    public final void onPrepare(ClipCallback callback) {

        // Store callback for completion handling
        this.callback = callback;

        VideoPlayer videoPlayer = (VideoPlayer) holder.owner;

        // Ensure player is ready
        if (!videoPlayer.isLoaded())
            videoPlayer.load();

        // Jump to the first frame after the Aod2Lock range
        final int targetIndex = bean.videoData.aod2lockEndFrameIndex + 1;
        videoPlayer.play(targetIndex, 10);

    }

    @Override
    public final void buildFrameSequence(ClipCallback callback) {

        //  Get interpolator (Easing curve)
        PathInterpolator animInterpolator = interpolator;

        // Store completion callback
        this.callback = callback;

        VideoPlayer videoPlayer = (VideoPlayer) holder.owner;

        videoPlayer.isLoaded();

        final ArrayList<Integer> frames = new ArrayList<>(200);

        int startFrame = pendingStart ? 0 : videoPlayer.lastRenderedIndex;

        if (pendingStart) {
            pendingStart = false;
        }

        // Example: aodEndFrameIndex 30 and aod2lockEndFrameIndex 60 after a resume give startFrame
        // 0 and playStart 30. The loop samples i = 30, 32, ... 60 and adds 30 plus the eased
        // fraction times 30.
        final int playStart = Math.max(startFrame, bean.videoData.aodEndFrameIndex);

        // Ensure end frame reaches Lock frame
        if (playStart <= bean.videoData.aod2lockEndFrameIndex) {
            // Apply easing
            for (int i = playStart; i <= bean.videoData.aod2lockEndFrameIndex; i += 2) {
                frames.add(playStart + (int) (animInterpolator.getInterpolation((float) (i - playStart) / (bean.videoData.aod2lockEndFrameIndex - playStart)) * (bean.videoData.aod2lockEndFrameIndex - playStart)));
            }
        } else {
            // Going backward from a later frame toward the lock end, stepping by two. The end
            // index itself is excluded.
            for (int i = playStart; i > bean.videoData.aod2lockEndFrameIndex; i -= 2) {
                frames.add(playStart - (int) (animInterpolator.getInterpolation((playStart - i) / (float) (playStart - bean.videoData.aod2lockEndFrameIndex)) * (playStart - bean.videoData.aod2lockEndFrameIndex)));
            }
        }

        // Appending the frame after the range ensures onFrameChanged sees its trigger index.
        frames.add(bean.videoData.aod2lockEndFrameIndex + 1);

        videoPlayer.playFrames("Aod2Lock", frames);
    }


    @Override
    public final void release() {
        callback = null;
    }

}
