package com.torviria.widget.vgearseekbar;

import animation.spring.Animation2;
import animation.spring.AnimationEndListener;

/**
 * Clearing both flags makes StretchUpdateListener drop any later progress frames, since it returns
 * unless both are true.
 */
public final class StretchEndCallback implements AnimationEndListener {

    public final AbstractVSeekbar seekbar;

    public StretchEndCallback(AbstractVSeekbar seekbar) {
        this.seekbar = seekbar;
    }

    @Override
    public final void onAnimationEnd(Animation2 animator, boolean spring,
                                   float velocity, float position) {
        seekbar.isRunningReboundAnim = false;
        seekbar.isAtStretching = false;
    }
}
