/*
 * Defers one of two calls to whatever thread the task is posted on, with target, arg and value
 * fixed at construction. The first constructor always sets kind 0 and stores a release token and a
 * caller label. The second takes its kind from the caller and stores a sheet view and a target
 * state. run switches on kind, and every kind other than 0 takes the settle branch.
 */
package androidx.recyclerview.widget;

import android.view.View;

import app.threedimensional.render.ThreeDimensionalRender;
import com.torviria.widget.sheet.VBottomSheetBehavior;

/**
 * A posted task whose kind picks the target: 0 is a ThreeDimensionalRender's delayed release on
 * the GL thread, 3 settles a VBottomSheetBehavior's sheet view to a state after the pending
 * layout.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;
    public final int value;

    /**
     * Kind 0 form: token is compared with render.releaseToken when the task runs, and from only
     * labels the log line and the frame-cache load.
     */
    public PostedTask(ThreeDimensionalRender render, int token, String from) {
        this.kind = 0;
        this.target = render;
        this.value = token;
        this.arg = from;
    }

    /**
     * kind is stored as given; run treats any value but 0 as a settle, so 3 and any other non-zero
     * kind behave the same.
     */
    public PostedTask(VBottomSheetBehavior behavior, View view, int state, int kind) {
        this.kind = kind;
        this.target = behavior;
        this.arg = view;
        this.value = state;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The token was read when the release was scheduled. A cancelRelease since then
                // has moved releaseToken on, and the stale release is dropped.
                ThreeDimensionalRender render = (ThreeDimensionalRender) target;
                String from = (String) arg;
                if (value != render.releaseToken) {
                    com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "delayRelease from:" + from + " skip, token changed.");
                    return;
                }
                // The cached frame is loaded before the player goes, so the next draws have a
                // frame to show in its place.
                render.loadFrameCache(from);
                return;
            }
            // The state and the view are the ones captured when the task was built, not read again
            // at run time.
            default:
                ((VBottomSheetBehavior) target).settleToState(value, (View) arg);
                return;
        }
    }
}
