/*
 * A one-shot Runnable that carries the player, the frame index and the backlog choice.
 */
package app.video;

/**
 * Runs on the seek thread: queues one frame index for decoding and starts pairing the queued
 * frames with free decoder input buffers. With checkBacklog a frame already waiting is not queued
 * twice.
 */
public final class SeekFrameTask implements Runnable {
    public final VideoKFramePlayer player;
    public final boolean checkBacklog;
    public final int index;

    public SeekFrameTask(VideoKFramePlayer player, boolean checkBacklog, int index) {
        this.player = player;
        this.checkBacklog = checkBacklog;
        this.index = index;
    }

    @Override
    public void run() {
        // With checkBacklog false the index is added even if it is already waiting; either way
        // seekFrames runs, so frames queued earlier are still paired.
        if (!checkBacklog || !player.mWaitToSeekFrames.contains(index)) {
            player.mWaitToSeekFrames.add(index);
        }
        player.seekFrames();
    }
}
