/*
 * Defers a media-codec restart for a KeyguardSlideEngine. The engine is read from the
 * DispatchHolder's payload only when run executes, so whatever payload is set at that moment is
 * used.
 */
package app.galmelix;

import app.delegate.DispatchHolder;

/**
 * Both branches call doRestartMediaCodec on the payload, which must be a KeyguardSlideEngine.
 */
public final class CallbackRunnable implements Runnable {

    /**
     * Selector read by run; any value other than 0 falls to the default case.
     */
    public final int branch;
    public final DispatchHolder target;

    public CallbackRunnable(DispatchHolder target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final void run() {
        int branch = this.branch;
        DispatchHolder holder = this.target;
        switch (branch) {
            case 0:
                KeyguardSlideEngine.doRestartMediaCodec((KeyguardSlideEngine) holder.payload);
                return;
            default:
                KeyguardSlideEngine.doRestartMediaCodec((KeyguardSlideEngine) holder.payload);
                return;
        }
    }
}
