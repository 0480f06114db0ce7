/*
 * Plays the lock-to-home frames of the video and reports when the last frame is shown. start
 * either plays a list handed in earlier through onFrameList, once, or builds one itself. onFrame
 * fires the start callback when the player reaches frameCount - 1 and then drops it, so it fires
 * at most once per start.
 */
package app.slide;

import oneshot.render.VideoPlayer;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.VideoDataBean;

import java.util.ArrayList;

public final class LockToHomeClip extends AnimationClip {
    public ArrayList pendingFrames;
    public boolean fastScroll;
    public ClipCallback callback;

    public LockToHomeClip(AnimationController controller, AnimConfigBean config) {
        super(controller, config);
    }

    @Override
    public final void onFrameList(ArrayList frames) {
        pendingFrames = frames;
    }

    @Override
    public final void onFrame(final int index) {
        ClipCallback callback1 = callback;
        if (callback1 == null) return;

        if (index != ((VideoPlayer) controller.player).frameCount - 1) {
            return;
        }
        callback1.onFinished();
        this.callback = null;
    }

    @Override
    public final void start(ClipCallback callback) {
        this.callback = callback;
        VideoPlayer player = (VideoPlayer) controller.player;
        player.checkVideoPlayer();
        if (pendingFrames == null) {
            final ArrayList playList = new ArrayList(200);
            final VideoDataBean videoData = config.videoData;
            // The built list holds the frames after the last one shown, up to
            // aod2lockEndFrameIndex. It continues from the next frame in steps of
            // unlockFrameInterval (20 when fastScroll) while below frameCount, then ends with
            // frameCount - 1. With end index 59, last shown 57, step 20 and 100 frames, it is 58,
            // 59, 60, 80, 99.
            for (int i = player.getLastFrameIndex() + 1; i <= videoData.aod2lockEndFrameIndex; i++) {
                playList.add(i);
            }

            int loopFrame = videoData.unlockFrameInterval;
            int mInSpeedIndex = videoData.aod2lockEndFrameIndex + 1;
            ArrayList mInFrameList = new ArrayList(1000);
            int viewCount = player.frameCount;
            if (fastScroll) {
                loopFrame = 20;
            }
            int frame = mInSpeedIndex;
            while (frame < viewCount) {
                mInFrameList.add(frame);
                frame += loopFrame;
            }
            mInFrameList.add(viewCount - 1);
            playList.addAll(mInFrameList);
            player.loadFrames("Lock2Home", playList);
        } else {
            player.playFrames("Lock2Home_FromSLIDE", pendingFrames);
            // Cleared so the handed-in list plays only once; the next start builds its own.
            pendingFrames = null;
        }
    }

    @Override
    public final void onExit(AnimationClip palyerTag) {
        ((VideoPlayer) controller.player).reset();
    }
}
