/*
 * Control hooks for a seek bar; all but enableVibrator default to doing nothing, and
 * setProgressInternalThroughMode by default reports true without setting anything.
 */
package com.torviria.widget.vgearseekbar;

public interface SeekBarController {

    default void changeTickMarkColor(final int negativeTextColor, final int positiveTextColor) {
    }

    default void enableToast(final boolean enable) {}

    void enableVibrator(final boolean enable);

    default void dismissToast() {}

    default boolean setProgressInternalThroughMode(final int progress, final boolean animate, final boolean fromUser, final boolean mode) {
        return true;
    }
}
