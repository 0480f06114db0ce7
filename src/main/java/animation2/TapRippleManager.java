/*
 * Holds a fixed ring of five RippleState slots, each created once and reused, together with the
 * draw config and an owner callback. requestRedraw is called by the ripple listeners on every
 * spring update. It restarts the owner's frame loop with argument 200 and does nothing when the
 * owner or its loop is null.
 */
package animation2;

import app.drawable.DispatchCallback;
import app.lifecycle.WaterEffectStrategy;
import effects.water.WaterDrawConfig;

public final class TapRippleManager {
    /** Ring slot the next tap reuses, 0..4. */
    public int nextIndex = 0;
    public final WaterDrawConfig config;
    public final RippleState[] ripples;
    public DispatchCallback owner;

    public TapRippleManager(WaterDrawConfig config) {
        this.ripples = new RippleState[5];
        this.config = config;
        for (int i = 0; i < 5; i++) {
            this.ripples[i] = new RippleState();
        }
    }

    public final void requestRedraw() {
        DispatchCallback dispatchCallback = this.owner;
        if (dispatchCallback != null) {
            FrameAnimationLoop loop = (FrameAnimationLoop) ((WaterEffectStrategy) dispatchCallback.target).mFrameLoop;
            if (loop != null) {
                loop.startLoop(200, false);
            }
        }
    }
}
