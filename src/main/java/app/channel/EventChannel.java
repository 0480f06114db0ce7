/*
 * Base class for event channels: the constructor records slot, passes all three arguments to the
 * subclass's init and then sets initialized.
 */
package app.channel;

import android.content.Context;
import android.os.Handler;

/**
 * A source of interaction events for a wallpaper: it keeps the display slot, context and handler
 * its events go to. Construction runs init once and marks the channel initialized; listening says
 * whether events are passed on.
 */
public abstract class EventChannel {
    public int slot;
    public Context context;
    public Handler handler;
    public boolean initialized;
    public boolean listening;

    public EventChannel(int slot, Context context, Handler handler) {
        this.slot = slot;
        // init is called from this constructor, so the subclass's own field initializers and
        // constructor body have not run yet when it executes.
        init(slot, context, handler);
        this.initialized = true;
    }

    /** Stores what the channel needs; implementations do it only while not yet initialized. */
    public abstract void init(int slot, Context context, Handler handler);
}
