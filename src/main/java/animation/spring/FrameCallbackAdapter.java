/*
 * Bridges Choreographer to the per-thread FrameTask. A kind 0 adapter passes the frame time in
 * nanoseconds straight to FrameTask.getInstance(), which resolves to the loop of whichever thread
 * Choreographer calls it on.
 */
package animation.spring;

import android.view.Choreographer;

/**
 * A Choreographer frame callback that forwards frames; kind says where to. Kind 0 belongs to a
 * frame-callback holder (owner) and hands each frame to the spring animation loop of the thread.
 */
public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final int kind;
    public final Object owner;

    public FrameCallbackAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Any other kind ignores the frame.
        if (this.kind == 0) {
            FrameTask.getInstance().doFrame(frameTimeNanos);
        }
    }
}
