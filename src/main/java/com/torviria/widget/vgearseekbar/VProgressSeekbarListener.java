/*
 * Same three callbacks as VGearSeekbarListener, but with a VProgressSeekbarCompat as the source.
 */
package com.torviria.widget.vgearseekbar;

public interface VProgressSeekbarListener {

    void onProgressChanged(VProgressSeekbarCompat vProgressBar, int progress, boolean fromUser);

    void onStartTrackingTouch(VProgressSeekbarCompat vProgressBar);

    void onStopTrackingTouch(VProgressSeekbarCompat vProgressBar);
}
