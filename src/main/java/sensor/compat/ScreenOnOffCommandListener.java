/*
 * Forwards screen on/off commands to a handler as messages while the node is listening. init
 * stores the handler and, for most modes, the context. onCommand, reached directly or through
 * handleScreenEvent, logs the wake reason from the Bundle and posts a message whose data is that
 * same Bundle. Command 1 is posted as message 1020 and command 2 as 1019; any other command posts
 * nothing.
 */
package sensor.compat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.channel.EventChannel;
import app.log.WallpaperUtils;

public final class ScreenOnOffCommandListener extends EventChannel {

    /**
     * Only decides which fields init stores; onCommand ignores it.
     */
    public final int mode;

    public ScreenOnOffCommandListener(Context context,
                                      Handler handler,
                                      int slot,
                                      int mode) {

        super(slot, context, handler);

        this.mode = mode;
    }

    @Override
    public final void init(int slot, Context context, Handler handler) {
        // Modes 6, 9, 10, 11 and 12 store only the handler and leave the context field untouched;
        // every other mode stores both.
        switch (mode) {
            case 0:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
                return;
            case 1:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
                return;

            case 2:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
                return;

            case 3:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
                return;

            case 4:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
                return;

            case 5:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
                return;

            case 6:
                if (!initialized) {
                    this.handler = handler;
                }
                return;

            case 7:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
                return;

            case 8:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
                return;

            case 9:
                if (!initialized) {
                    this.handler = handler;
                }
                return;

            case 10:
                if (!initialized) {
                    this.handler = handler;
                }
                return;
            case 11:

                if (!initialized) {
                    this.handler = handler;
                }
                return;
            case 12:
                // Mode 12 alone assigns the handler even when already initialized, so a later init
                // replaces it.
                this.handler = handler;
                return;

            case 13:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
                return;

            case 14:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
                return;

            default:
                if (!initialized) {
                    this.context = context;
                    this.handler = handler;
                }
        }
    }

    public void handleScreenEvent(int x, Bundle bundle) {
        onCommand(x, bundle);
    }

    /**
     * bundle must be non-null, because it is read for logging before any other check; pmWakeReason
     * logs as -33 when it is absent.
     */
    public void onCommand(int x, Bundle bundle) {
        WallpaperUtils.logLvSdkInfo("ITOnCommandScreenOnOff",
                                    "onCommand x=" + x + " pmWakeReason="
                                            + bundle.getInt("pmWakeReason", -33));
        // Commands that arrive while the node is not listening are logged and then dropped.
        if (!listening) {
            return;
        }

        Message msg = null;

        if (x == 1) {
            // Needs a non-null handler once listening; init is where this node receives it.
            msg = handler.obtainMessage(1020);
        } else if (x == 2) {
            msg = handler.obtainMessage(1019);
        }

        // Example: x = 1 with a bundle holding pmWakeReason 4 posts message 1020 carrying that
        // bundle; x = 3 posts nothing.
        if (msg != null) {
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

}
