/*
 * Steps a sheet's settle animation once per frame and applies targetState when settling ends. The
 * behavior may change targetState while this is queued, and it reads posted to avoid queueing a
 * second copy.
 */
package settle;

import android.view.View;

import com.torviria.widget.sheet.VBottomSheetBehavior;

/**
 * Runs a sheet's settle animation one frame at a time: while the drag helper keeps settling it
 * posts itself for the next frame, and at the end the sheet takes targetState. posted tells the
 * behavior it is already queued, so a new target only redirects it.
 */
public final class SettleRunnable implements Runnable {
    public final VBottomSheetBehavior behavior;
    public final View view;
    public int targetState;
    public final int kind;
    public boolean posted;

    public SettleRunnable(VBottomSheetBehavior behavior, View view, int targetState, int kind) {
        this.behavior = behavior;
        this.view = view;
        this.targetState = targetState;
        this.kind = kind;
    }

    @Override
    public void run() {
        // While continueSettling reports more motion, this reposts itself for the next animation
        // frame and leaves posted set.
        if (behavior.dragHelper != null && behavior.dragHelper.continueSettling(true)) {
            view.postOnAnimation(this);
            return;
        }
        // The target state is only applied while the behavior's state is still 2, so a state set
        // elsewhere during the animation is not overwritten.
        if (behavior.state == 2) {
            behavior.setStateInternal(targetState);
        }
        // Cleared last, so the behavior can post this runnable again for the next settle.
        posted = false;
    }
}
