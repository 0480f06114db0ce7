/*
 * Callbacks a VGearSeekbarCompat sends for progress changes and for the start and end of touch
 * tracking.
 */
package com.torviria.widget.vgearseekbar;

public interface VGearSeekbarListener {

    void onProgressChanged(VGearSeekbarCompat vGearSeekbar, int progress, boolean fromUser);

    void onStartTrackingTouch(VGearSeekbarCompat vGearSeekbar);

    void onStopTrackingTouch(VGearSeekbarCompat vGearSeekbar);
}
