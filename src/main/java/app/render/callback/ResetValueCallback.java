/*
 * On animation start, zeroes the first slot of a shared float array. Both switch branches do the
 * same, so mode does not change the behaviour.
 */
package app.render.callback;

import app.anim.listener.StartListener;

public final class ResetValueCallback implements StartListener {
    public final int mode;
    public final float[] values;

    public ResetValueCallback(float[] values, int type) {
        this.mode = type;
        this.values = values;
    }

    @Override
    public void onStart() {
        switch (mode) {
            case 0:
                // values needs at least one element, or this throws
                // ArrayIndexOutOfBoundsException.
                values[0] = 0.0f;
                return;
            default:
                values[0] = 0.0f;
                return;
        }
    }
}
