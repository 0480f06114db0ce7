/*
 * Routes the theme color callbacks to one seekbar: the dynamic-color and default-color callbacks
 * go to static helpers on AbstractVSeekbar that take the seekbar, while the system-color callbacks
 * go to the seekbar's own methods with their arguments unchanged.
 */
package com.torviria.widget.vgearseekbar;

import com.torviria.core.utils.VThemeIconUtils;

public final class SeekbarColorCallback implements VThemeIconUtils.ISystemColorRom14 {

    public final AbstractVSeekbar seekbar;

    public SeekbarColorCallback(AbstractVSeekbar seekbar) {
        this.seekbar = seekbar;
    }

    @Override
    public final void setMyDynamicColor() {
        AbstractVSeekbar.setDynamicColor(seekbar);
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        AbstractVSeekbar.setDynamicColorNightMode(seekbar);
    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] systemColors) {
        // The system color array is handed on as received, without changes by this callback.
        seekbar.setSeekbarSystemColorByDayModeRom14(systemColors);
    }

    @Override
    public final void setSystemColorNightModeRom14(int[] systemColors) {
        seekbar.setSeekbarSystemColorNightModeRom14(systemColors);
    }

    @Override
    public final void setSystemColorRom13AndLess(float systemMainColor) {
        seekbar.setSeekbarSystemColorRom13AndLess(systemMainColor);
    }

    @Override
    public final void setViewDefaultColor() {
        AbstractVSeekbar.setSeekbarViewDefaultColor(seekbar);
    }
}
