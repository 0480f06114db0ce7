/*
 * Plays an eased 72-frame sequence from aod2lockEndFrameIndex down to aodEndFrameIndex. It fires
 * the stored callback once, when the last of those frames is reported. release reloads the player.
 */
package app.aod;

import pelviMex.WallpaperHolder;

import animation.AnimationTask;
import app.slide.ClipCallback;

import oneshot.render.VideoPlayer;

import android.view.animation.PathInterpolator;

import com.vivo.livewallpaper.sdk.videoAnim.bean.AnimConfigBean;

import java.util.ArrayList;

public final class Lock2AodAnimation extends AnimationTask {

    public PathInterpolator interpolator;
    public ClipCallback callback;

    public Lock2AodAnimation(WallpaperHolder holder, AnimConfigBean bean) {
        super(holder, bean);
    }

    @Override
    public final void onFrameChanged(int currentIndex) {
        if (callback != null) {
            // Completes when the AOD end frame, the last built frame, is reported.
            if (currentIndex == bean.videoData.aodEndFrameIndex) {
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

        //  Get interpolator (Easing curve)
        PathInterpolator animInterpolator = interpolator;

        // Store completion callback
        this.callback = callback;

        VideoPlayer videoPlayer = (VideoPlayer) holder.owner;

        videoPlayer.isLoaded();

        final ArrayList<Integer> frames = new ArrayList<>(1000);

        int startFrame = videoPlayer.lastRenderedIndex;


        // Both branches yield aod2lockEndFrameIndex, so the sequence starts there whatever frame
        // was last rendered.
        final int playStart = startFrame != bean.videoData.aod2lockEndFrameIndex ? bean.videoData.aod2lockEndFrameIndex : startFrame;
        final int playEnd = bean.videoData.aodEndFrameIndex;

        // Ensure end frame reaches AOD frame
        for (int i = 1; i <= 72; i++) {
            // PathInterpolator maps 1 to 1, so i = 72 yields exactly playEnd, the index
            // onFrameChanged waits for. Example: going from 60 down to 30, i = 36 gives 60 minus
            // the eased half of 30.
            frames.add(playStart - (int) (animInterpolator.getInterpolation((float) i / 72) * (playStart - playEnd)));
        }

        videoPlayer.playFrames("Lock2Aod", frames);
    }

}
