/*
 * Passes seek bar moves on to a CodecCallback: the float given is the bar's integer progress,
 * whatever index is. The start and stop touch methods do nothing, so only the value changes
 * matter.
 */
package debug;

import android.widget.SeekBar;

/**
 * Seek bar listener of the debug panel: each change by the user hands the bar's value to the
 * callback. index 1 marks bars whose values are whole counts (rMax, numLayer); both kinds pass the
 * progress as it is.
 */
public final class LoadFramesTask implements SeekBar.OnSeekBarChangeListener {
    public final CodecCallback callback;
    public final int index;

    public LoadFramesTask(CodecCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check keeps setProgress calls made by code from coming back to the callback
        // as if the user had moved the bar.
        if (fromUser) {
            callback.onValueChanged(index == 1 ? Math.round((float) progress) : (float) progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
