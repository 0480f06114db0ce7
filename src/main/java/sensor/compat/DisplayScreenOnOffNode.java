/*
 * Watches the owner display's on/off state and turns changes into handler messages. init stores
 * the context, slot and handler, creates a type 1 DisplayStateListener and records the current
 * display state. startListener then registers that listener with the DisplayManager. The listener
 * compares each new state with lastScreenState and sends the messages.
 */
package sensor.compat;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;

import java.lang.reflect.Method;

import app.channel.EventChannel;
import app.debug.MessageDispatchHandler;
import app.log.WallpaperUtils;

public final class DisplayScreenOnOffNode extends EventChannel {

    public DisplayManager displayManager;
    public DisplayStateListener displayListener;

    /**
     * Starts at 2, Display.STATE_ON, until init reads the real state.
     */
    public int lastScreenState = 2;

    public DisplayScreenOnOffNode(Context context, MessageDispatchHandler interactionHandler) {
        super(0, context, interactionHandler);
    }

    @Override
    public final void init(int slot, Context context, Handler handler) {
        WallpaperUtils.logVLogDebug("ITDisplayScreenOnOff", "[init]: " + initialized);
        if (!initialized) {
            this.context = context;
            this.slot = slot;
            this.handler = handler;

            displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            displayListener = new DisplayStateListener(this, 1);

            lastScreenState = displayManager.getDisplay(this.slot).getState();

        }
    }

    /**
     * Returns true in every case; a listener is registered only when initialized is true and
     * listening is false.
     */
    public final boolean startListener() {
        if (!initialized) {
            return true;
        }
        if (listening) {
            return true;
        }

        WallpaperUtils.logVLogDebug("ITDisplayScreenOnOff", "[startListener]");

        try {
            Class[] argsClass = {DisplayManager.DisplayListener.class, Handler.class, long.class};
            // Tries registerDisplayListener(listener, handler, long) through reflection with an
            // event mask of 4. If that throws, it falls back to the two-argument form, where a
            // null handler delivers callbacks on the calling thread's looper.
            long eventFlag = 1L << 2;
            final Method method = DisplayManager.class.getMethod(
                    "registerDisplayListener", argsClass);

            method.invoke(displayManager, displayListener, null, eventFlag);

        } catch (Exception e) {
            WallpaperUtils.logVLogError("ITDisplayScreenOnOff", "[onCreate] registerDisplayListener reflection failed："
                    + e);
            displayManager.registerDisplayListener(displayListener, null);
        }

        listening = true;

        return true;
    }
}
