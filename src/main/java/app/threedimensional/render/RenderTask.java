/*
 * A Runnable that acts on a ThreeDimensionalRender reached through the holder's onActivityResumed
 * field, with kind choosing one of two screen-state actions; the cast throws ClassCastException if
 * that field holds another type.
 */
package app.threedimensional.render;

import oneshot.render.ActivityObserverListener;

public final class RenderTask implements Runnable {
    public final int kind;
    public final ActivityObserverListener holder;

    public RenderTask(ActivityObserverListener holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Kind 0 sends message 103 only while the screen is on. Every other kind calls
        // screenUnlock only when the screen is on and the keyguard is not locked.
        switch (this.kind) {
            case 0: {
                ThreeDimensionalRender owner = (ThreeDimensionalRender) this.holder.onActivityResumed;
                if (!owner.screenOff) {
                    owner.animHandler.sendEmptyMessageDelayed(103, 0L);
                    owner.unlocked = false;
                }
                return;
            }
            default: {
                ThreeDimensionalRender owner = (ThreeDimensionalRender) this.holder.onActivityResumed;
                if (owner.screenOff || owner.keyguardLocked) {
                    return;
                } else {
                    owner.screenUnlock();
                    return;
                }
            }
        }
    }
}
