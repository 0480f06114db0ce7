/*
 * Clears the stretching and rebound flags when the spring animation ends, which makes
 * StretchUpdateListener ignore any later frames.
 */
package com.torviria.widget.vgearseekbar;

import animation.spring.FloatAnimation;
import animation.spring.AnimationEndListener;

public final class StretchEndCallback implements AnimationEndListener {

    public final AbstractVSeekbar seekbar;

    public StretchEndCallback(AbstractVSeekbar seekbar) {
        this.seekbar = seekbar;
    }

    @Override
    public final void onAnimationEnd(FloatAnimation animator, boolean spring,
                                   float velocity, float position) {
        // Both flags are cleared regardless of the end velocity or position.
        seekbar.isRunningReboundAnim = false;
        seekbar.isAtStretching = false;
    }
}
