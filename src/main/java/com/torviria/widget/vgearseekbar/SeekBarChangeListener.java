/*
 * Receives progress changes and touch-tracking start and stop, each given the TickLevelProvider as
 * source.
 */
package com.torviria.widget.vgearseekbar;

public interface SeekBarChangeListener {

    void onProgressChanged(final TickLevelProvider seekBar, final int progress, final boolean fromUser);

    void onStartTrackingTouch(final TickLevelProvider seekBar);

    void onStopTrackingTouch(final TickLevelProvider seekBar);
}
