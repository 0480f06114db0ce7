/*
 * Abstract base for managers driven by an Android Handler: subclasses supply lifecycle hooks and a
 * message code, and startAsyncTask posts that code to whichever handler has been assigned. The
 * handler and its thread start null, and posting does nothing until one is set.
 */
package asyncmanager;

import app.handler.MessageDispatcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bumptech.glide.e_2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base class for managers that post their work to a handler.
 */
public abstract class BaseManager {
    public final HashMap cache = new HashMap();
    public final ArrayList tasks = new ArrayList();

    public Handler handler = null;
    public HandlerThread handlerThread = null;

    public Callback listener;
    /**
     * Built during field initialisation, so it receives this before any subclass constructor has
     * run.
     */
    public final MessageDispatcher taskQueue = new MessageDispatcher(5, this);

    public abstract void onStart();

    public abstract int getMessageWhat();

    public abstract void onStop();

    public abstract void onError();

    public abstract void onRelease();

    /**
     * Drops pending messages and posts a single message with {@link #getMessageWhat()}.
     */
    public final void startAsyncTask() {
        e_2.logDebug("BaseManager", "[startAsyncTask]");
        if (handler != null) {
            // Clearing with a null token drops every pending callback and message, so repeated
            // calls leave only one message waiting.
            handler.removeCallbacksAndMessages(null);
            int what = getMessageWhat();
            Message msg = Message.obtain();
            msg.what = what;
            handler.sendMessage(msg);
        }
    }
}
