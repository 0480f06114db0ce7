/*
 * Runnable that stops the player stored in the dispatcher's target if that player still has a
 * codec. Both action values currently do the same thing.
 */
package app.video;

import app.wallpaper.preview.TaskDispatcher;

public final class DecoderCheckTask implements Runnable {
    public final int action;
    public final TaskDispatcher holder;

    public DecoderCheckTask(TaskDispatcher holder, int i) {
        action = i;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // The target is cast without a check, so a target that is not a VideoKFramePlayer
                // throws ClassCastException.
                VideoKFramePlayer player = (VideoKFramePlayer) holder.target;
                if (player.hasCodec()) {
                    player.stop();
                }
                return;
            default:
                VideoKFramePlayer player2 = (VideoKFramePlayer) holder.target;
                if (player2.hasCodec()) {
                    player2.stop();
                }
                return;
        }
    }
}
