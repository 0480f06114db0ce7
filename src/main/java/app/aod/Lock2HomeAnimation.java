/*
 * Plays from the current frame to the video's last frame and fires the stored callback once
 * frameCount - 1 is reported. The sequence first finishes the aod2lock range frame by frame, then
 * samples the rest at unlockFrameInterval. release reloads the player.
 */
package app.aod;

import pelviMex.WallpaperHolder;

import animation.AnimationTask;
import app.slide.ClipCallback;

import oneshot.render.VideoPlayer;

import com.vivo.livewallpaper.sdk.videoAnim.bean.AnimConfigBean;

import java.util.ArrayList;

public final class Lock2HomeAnimation extends AnimationTask {

    public ClipCallback callback;

    public Lock2HomeAnimation(WallpaperHolder holder, AnimConfigBean bean) {
        super(holder, bean);
    }

    @Override
    public final void onFrameChanged(int currentIndex) {

        if (callback != null) {

            VideoPlayer videoPlayer = (VideoPlayer) holder.owner;

            // Complete once the last frame is reached
            if (currentIndex == videoPlayer.frameCount - 1) {
                callback.onFinished();
                callback = null;
            }
        }

    }

    @Override
    public final void release() {
        VideoPlayer videoPlayer = (VideoPlayer) holder.owner;
        videoPlayer.load();
    }

    @Override
    public final void buildFrameSequence(ClipCallback callback) {

        // Store completion callback
        this.callback = callback;

        VideoPlayer videoPlayer = (VideoPlayer) holder.owner;

        videoPlayer.isLoaded();

        final ArrayList<Integer> frames = new ArrayList<>(200);

        int startFrame = videoPlayer.getLastFrameIndex();

        // A negative last index skips the catch-up. Otherwise consecutive frames run up to
        // aod2lockEndFrameIndex, and there are none if playback is already past it.
        if (startFrame >= 0) {

            startFrame += 1;

            while (startFrame <= bean.videoData.aod2lockEndFrameIndex) {
                frames.add(startFrame);
                startFrame += 1;
            }

        }

        final int start = (bean.videoData.aod2lockEndFrameIndex + 1);
        final int end = videoPlayer.frameCount;
        final int interval = bean.videoData.unlockFrameInterval;

        final ArrayList<Integer> middle = new ArrayList<>(1000);

        // Example: start 61, frameCount 100 and interval 4 give 61, 65, ... 97. The interval must
        // be positive or the loop never ends.
        for (int i = start; i < end; i += interval) {
            middle.add(i);
        }

        // Guarantees the completion frame is in the list, duplicated if the step already landed on
        // it.
        middle.add(end - 1);

        // Combine lists
        frames.addAll(middle);

        videoPlayer.loadFrames("Lock2Home", frames);
    }

}
