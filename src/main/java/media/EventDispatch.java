/*
 * Immutable pair binding a listener to its handler; the constructor checks neither for null.
 */
package media;

import android.os.Handler;

/**
 * One listener of a media source with the handler its events are posted to.
 */
public final class EventDispatch {
    public final Handler handler;
    public final Object listener;

    public EventDispatch(Handler handler, Object listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
