/*
 * Callbacks for progress changes and for the start and end of touch tracking on a
 * VigourSeekBarImpl.
 */
package com.torviria.widget.vgearseekbar;

public interface OnGearSeekBarChangeListener {
    void onProgressChanged(VigourSeekBarImpl seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(VigourSeekBarImpl seekBar);

    void onStopTrackingTouch(VigourSeekBarImpl seekBar);
}
