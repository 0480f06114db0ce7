/*
 * Runnable that sets the player's rendering flag, appends one frame index to its seek list and
 * then calls seekFrames, so that seek pass already sees the new index.
 */
package app.video;

public final class FrameQueueTask implements Runnable {
    public final boolean rendering;
    public final VideoKFramePlayer player;
    public final int index;

    public FrameQueueTask(VideoKFramePlayer player, boolean rendering, int index) {
        this.player = player;
        this.rendering = rendering;
        this.index = index;
    }

    @Override
    public final void run() {
        VideoKFramePlayer player = this.player;
        player.isRendering = rendering;
        player.mWaitToSeekFrames.add(index);
        player.seekFrames();
    }
}
