/*
 * Applies each frame of the stretch rebound spring to a seekbar, shrinking the stretch width and
 * easing track and thumb heights toward their minimums; which side stretches depends on whether
 * the stretch began at the start edge and on layout direction.
 */
package com.torviria.widget.vgearseekbar;

import animation.spring.AnimationUpdateListener;

public final class StretchUpdateListener implements AnimationUpdateListener {

    public final AbstractVSeekbar seekbar;
    public final int maxStretch;
    public final int startBgHeight;

    public StretchUpdateListener(AbstractVSeekbar seekbar, int maxStretch, int startBgHeight) {
        this.seekbar = seekbar;
        this.maxStretch = maxStretch;
        this.startBgHeight = startBgHeight;
    }

    @Override
    public final void onAnimationUpdate(float progress) {
        // Frames after either flag is cleared are dropped.
        if (!seekbar.isAtStretching || !seekbar.isRunningReboundAnim) {
            return;
        }
        // The stretch shrinks linearly with progress, e.g. maxStretch 30 at progress 0.4 gives 18.
        int stretchDelta = (int) (maxStretch * (1.0f - progress));
        if (seekbar.isAtStretchingStart) {
            AbstractVSeekbar.updateStretchHeight(seekbar, progress, seekbar.animationEndTrackHeight, seekbar.DEFAULT_MIN,
                    seekbar.animationEndThumbHeight, seekbar.MIN_THUMB_HEIGHT);
            // Moves from startBgHeight toward DEFAULT_MIN, e.g. 20 and 10 at progress 0.4 give 16.
            seekbar.currentProgressBgHeight = (int)
                    (startBgHeight + progress * (seekbar.DEFAULT_MIN - startBgHeight));
            seekbar.changeProgressBgHeight(seekbar.currentProgressBgHeight);
            // Left-to-right puts the stretch in the first argument, right-to-left in the second.
            seekbar.setStartEndStretchWidth(seekbar.isLayoutRtl() ? 0 : stretchDelta,
                    seekbar.isLayoutRtl() ? stretchDelta : 0);
        } else {
            AbstractVSeekbar.updateStretchHeight(seekbar, progress, seekbar.animationEndTrackHeight, seekbar.DEFAULT_MIN,
                    seekbar.animationEndThumbHeight, seekbar.MIN_THUMB_HEIGHT);
            seekbar.setStartEndStretchWidth(seekbar.isLayoutRtl() ? stretchDelta : 0,
                    seekbar.isLayoutRtl() ? 0 : stretchDelta);
        }
    }
}
