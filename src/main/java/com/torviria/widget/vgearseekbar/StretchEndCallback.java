package com.torviria.widget.vgearseekbar;

import rebound.ReboundAnimator;
import rebound.StretchEndListener;

/**
 * Clearing both flags makes StretchUpdateListener drop any later progress frames, since it returns
 * unless both are true.
 */
public final class StretchEndCallback implements StretchEndListener {

    public final AbstractVSeekbar seekbar;

    public StretchEndCallback(AbstractVSeekbar seekbar) {
        this.seekbar = seekbar;
    }

    @Override
    public final void onStretchEnd(ReboundAnimator animator, boolean spring,
                                   float velocity, float position) {
        seekbar.isRunningReboundAnim = false;
        seekbar.isAtStretching = false;
    }
}
