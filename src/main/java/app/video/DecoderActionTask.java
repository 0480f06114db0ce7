package app.video;

/**
 * Runnable that lets one class be posted for either of two player calls: action 0 runs
 * runFrontInMainLoopByMainHandler, and any other value runs seekFrames.
 */
public final class DecoderActionTask implements Runnable {
    public final int action;
    public final VideoKFramePlayer player;

    public DecoderActionTask(VideoKFramePlayer player, int i) {
        action = i;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                player.runFrontInMainLoopByMainHandler();
                return;
            default:
                player.seekFrames();
                return;
        }
    }
}
