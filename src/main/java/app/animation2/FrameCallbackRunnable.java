/*
 * Starts or stops the Choreographer frame callback held by an AlgoServiceController, using its
 * bound flag so the callback is not posted while marked bound, nor removed unless bound. Mode 0
 * stops it and any other mode starts it. AnimationController posts mode 1 through its main-looper
 * handler, and Choreographer.getInstance() returns the instance for whichever thread runs this.
 */
package app.animation2;

import android.view.Choreographer;

import app.mesh.AlgoServiceController;

public final class FrameCallbackRunnable implements Runnable {
    public final int mode;
    public final AlgoServiceController owner;

    public FrameCallbackRunnable(AlgoServiceController algoServiceController, int mode) {
        this.mode = mode;
        this.owner = algoServiceController;
    }


    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                AlgoServiceController algoServiceController = this.owner;
                if (algoServiceController.bound) {
                    // Clearing bound first lets a later start request post the callback again.
                    algoServiceController.bound = false;
                    Choreographer.getInstance().removeFrameCallback((ChoreographerFrameTask) algoServiceController.holder);
                    com.bumptech.glide.e_2.logDebug("TextAnimatorAsync", "stop postFrameCallback: " + algoServiceController.bound + " hashCode: " + algoServiceController.hashCode());
                }
                return;
            }
            default: {
                AlgoServiceController algoServiceController = this.owner;
                // Already bound: do nothing, so repeated start requests do not post duplicate
                // frame callbacks.
                if (!algoServiceController.bound) {
                    algoServiceController.bound = true;
                    Choreographer.getInstance().postFrameCallback((ChoreographerFrameTask) algoServiceController.holder);
                    com.bumptech.glide.e_2.logDebug("TextAnimatorAsync", "KEY_PFM_R: start postFrameCallback: " + algoServiceController.bound + " hashCode: " + algoServiceController.hashCode());
                }
                return;
            }
        }
    }
}
