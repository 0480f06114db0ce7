/*
 * Runnable that moves a batch of frame indices into one of two player lists. Mode 0 appends to the
 * seek list and runs seekFrames, and any other mode appends to the render list. In that case the
 * main-loop pass starts only if the player is not already rendering.
 */
package app.video;

import java.util.ArrayDeque;

import com.bumptech.glide.e_2;

public final class RenderFramesTask implements Runnable {
    public final VideoKFramePlayer player;
    public final ArrayDeque frames;
    public final int mode;

    public RenderFramesTask(VideoKFramePlayer player, ArrayDeque deque, int i) {
        mode = i;
        this.player = player;
        frames = deque;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ArrayDeque frames = this.frames;
                player.mWaitToSeekFrames.addAll(frames);
                player.seekFrames();
                return;
            }
            default: {
                VideoKFramePlayer player = this.player;
                ArrayDeque waitToRenderFrames = player.mWaitToRenderFrames;
                ArrayDeque frames = this.frames;
                waitToRenderFrames.addAll(frames);
                e_2.logDebug("VideoKFramePlayer", "[renderFrames] mIsRendering： " + player.isRendering + ", deque size: " + frames.size());
                // isRendering is set before the pass starts, so a task that arrives while
                // rendering only adds its frames for the running pass to pick up.
                if (!player.isRendering) {
                    player.isRendering = true;
                    player.runFrontInMainLoopByMainHandler();
                }
                return;
            }
        }
    }
}
