/*
 * Tracks a readiness flag shared by the style objects. setState records a requested state in
 * savedState and marks it pending, and clearPending resets pending. isReady needs pending to be
 * false and state to be anything other than -1.
 */
package edittext.style;

import android.content.Context;

import util.Assertions;

public class StateHolder {
    public boolean pending;
    public Object context;
    public int state;
    public int savedState;

    public StateHolder(Context context) {
        this.state = -1;
        this.savedState = -1;
        this.context = context;
    }

    public StateHolder() {
    }

    public static void clearPending(StateHolder... holders) {
        if (holders.length == 0) return;
        for (StateHolder holder : holders) {
            holder.pending = false;
        }
    }

    public void setState(int state) {
        // While pending with a saved state other than 4, a new call only passes state == 4 to
        // Assertions.checkState and records nothing.
        if (this.pending && savedState != 4) {
            Assertions.checkState(state == 4);
            return;
        }

        this.pending = true;
        savedState = state;
    }

    public boolean isReady() {
        return !pending && state != -1;
    }
}
