/*
 * Switches a shared CallbackHolder's Choreographer frame callback on or off. The holder's running
 * flag is the only state, and both directions read and write it, so any number of these runnables
 * can be posted.
 */
package app.animation2;

import android.view.Choreographer;

import app.frame.CallbackHolder;

/**
 * Posted to the main handler so the holder's frame callback is started (any mode but 0) or
 * stopped (mode 0) on the main thread's Choreographer. The running flag makes both idempotent.
 */
public final class AsyncFrameRunnable implements Runnable {
    public final CallbackHolder holder;
    public final int mode;

    public AsyncFrameRunnable(CallbackHolder holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void run() {
        CallbackHolder holder = this.holder;
        if (this.mode == 0) {
            if (holder.running) {
                holder.running = false;
                // Choreographer.getInstance returns the instance bound to the calling thread's
                // looper, so removal must run on the same thread that posted the callback; routing
                // both paths through this runnable keeps them there.
                Choreographer.getInstance().removeFrameCallback((Choreographer.FrameCallback) holder.frameCallback);
            }
            return;
        }
        if (!holder.running) {
            holder.running = true;
            Choreographer.getInstance().postFrameCallback((Choreographer.FrameCallback) holder.frameCallback);
        }
    }
}
