/*
 * Starts or stops a CallbackHolder's per-frame callback on the current thread's Choreographer.
 * Kind 0 removes the callback and clears running; any other kind posts it and sets running.
 */
package app.animation2;

import android.view.Choreographer;

import app.frame.CallbackHolder;

public final class AnimatorToggleTask implements Runnable {
    public final int kind;
    public final CallbackHolder holder;

    public AnimatorToggleTask(CallbackHolder callbackHolder, int kindId) {
        this.kind = kindId;
        this.holder = callbackHolder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CallbackHolder callbackHolder = this.holder;
                // The running check turns a repeated stop or start into a no-op, so this task does
                // not post the callback twice or remove one that was not posted.
                if (callbackHolder.running) {
                    callbackHolder.running = false;
                    // frameCallback must be a ChoreographerFrameTask or the cast throws, and
                    // Choreographer.getInstance needs a thread that has a Looper.
                    Choreographer.getInstance().removeFrameCallback((ChoreographerFrameTask) callbackHolder.frameCallback);
                    com.bumptech.glide.e_2.logDebug("AsyncAnimator", "stop postFrameCallback: " + callbackHolder.running + " hashCode: " + callbackHolder.hashCode());
                    break;
                }
                break;
            default:
                CallbackHolder callbackHolder2 = this.holder;
                if (!callbackHolder2.running) {
                    callbackHolder2.running = true;
                    Choreographer.getInstance().postFrameCallback((ChoreographerFrameTask) callbackHolder2.frameCallback);
                    com.bumptech.glide.e_2.logDebug("AsyncAnimator", "start postFrameCallback: " + callbackHolder2.running + " hashCode: " + callbackHolder2.hashCode());
                    break;
                }
                break;
        }
    }
}
