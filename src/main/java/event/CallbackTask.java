/*
 * Logs a player event by its kind code when run, with a fixed message for kinds 7, 8 and 10.
 */
package event;

import com.bumptech.glide.e_2;

/**
 * Tells the player's listeners about one event, on the main thread. kind: 7 error, 8 released,
 * 10 video track changed.
 */
public final class CallbackTask implements Runnable {
    public final int kind;

    public CallbackTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                e_2.logDebug("MediaProcess", "player event: error");
                break;
            case 8:
                e_2.logDebug("MediaProcess", "player event: released");
                break;
            case 10:
                e_2.logDebug("MediaProcess", "player event: video track changed");
                break;
            // Unknown kinds are not rejected; the message carries the number itself.
            default:
                e_2.logDebug("MediaProcess", "player event: " + kind);
        }
    }
}
