/*
 * Runnable that restarts the media codec of the FlipEngine held in a TaggedDelegate. Both switch
 * branches make the same call, so the kind value does not change the outcome.
 */
package app.galmelix;

import app.delegate.TaggedDelegate;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final TaggedDelegate holder;

    public DelayedTask(TaggedDelegate taggedDelegate, int kindId) {
        this.kind = kindId;
        this.holder = taggedDelegate;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The delegate's target must be a FlipEngine, or this cast throws
                // ClassCastException before the restart is attempted.
                FlipEngine.restartMediaCodec((FlipEngine) this.holder.target);
                return;
            default:
                FlipEngine.restartMediaCodec((FlipEngine) this.holder.target);
                return;
        }
    }
}
