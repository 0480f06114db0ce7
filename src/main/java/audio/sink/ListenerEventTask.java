/*
 * Runnable that delivers a decoder lifecycle event to the dispatcher's listener: type 0 reports
 * the decoder as enabled, and any other type reports it as disabled, passing the same stats
 * object.
 */
package audio.sink;

import decoder.DecoderStats;
import events.EventDispatcher;

public final class ListenerEventTask implements Runnable {
    public final int type;
    public final EventDispatcher owner;
    public final DecoderStats payload;

    public ListenerEventTask(EventDispatcher owner, DecoderStats payload, int t) {
        this.type = t;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                this.owner.listener.onDecoderEnabled(this.payload);
                return;
            default:
                // Empty block acts as a memory barrier for the payload.
                synchronized (this.payload) {
                }
                this.owner.listener.onDecoderDisabled(this.payload);
        }

    }
}
