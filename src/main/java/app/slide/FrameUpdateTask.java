/*
 * Captures a frame index and the controller when posted; run reads the controller's current clip
 * at that moment and passes it the index.
 */
package app.slide;

/**
 * Posted to the animation controller's handler after each decoded video frame, so the clip that is
 * playing hears the new frame index on the main thread. kind tells which renderer posted it.
 */
public final class FrameUpdateTask implements Runnable {
    public final int frameIndex;
    public final int kind;
    public final AnimationController controller;

    public FrameUpdateTask(int frameIndex, int kind, AnimationController controller) {
        this.frameIndex = frameIndex;
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        AnimationClip clip = (AnimationClip) controller.currentClip;
        // If the clip changed after posting, the new clip gets the index; with no clip, the frame
        // is dropped.
        if (clip != null) {
            clip.onFrame(frameIndex);
        }
    }
}
