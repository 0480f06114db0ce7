/*
 * Reads animator.state only when run executes, not when the task is posted, so if the current
 * animation changes in between, the new animation receives the index.
 */
package task;

import animation.AnimationTask;
import pelviMex.WallpaperHolder;

/**
 * Posted to the animator's handler after each decoded video frame, so the animation that is
 * playing hears the new frame index on the main thread. kind tells which renderer posted it.
 */
public final class FrameIndexTask implements Runnable {
    public final int frameIndex;
    public final int kind;
    public final WallpaperHolder animator;

    public FrameIndexTask(int frameIndex, int kind, WallpaperHolder animator) {
        this.frameIndex = frameIndex;
        this.kind = kind;
        this.animator = animator;
    }

    @Override
    public final void run() {
        // state holds the animation switchAnimation or seekToEnd made current, or null.
        AnimationTask current = (AnimationTask) animator.state;
        // A frame that arrives while no animation is current is simply dropped.
        if (current != null) {
            current.onFrameChanged(frameIndex);
        }
    }
}
