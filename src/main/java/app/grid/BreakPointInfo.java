/*
 * Plain holder of a window's breakpoint data in public fields. Change the width through
 * setWindowWidth so that the grid rule is rebuilt for the new width.
 */
package app.grid;

import android.content.Context;

/**
 * The window's size class as WallpaperDisplayHelper works it out: its size, its window state
 * (1 full screen, 16 full screen on a flip's cover; 2, 4, 8, 32, 64, 128, 256 split or freeform
 * shares), the device type code (1 phone, 2 tablet, 4 unfolded, 8 folded, 16 flip) and the grid
 * rule for that width.
 */
public class BreakPointInfo {
    public int windowWidth;
    public int windowHeight;
    public int responsiveState;
    public int deviceTypeCode;
    public GridRuleState gridRule;

    public boolean hasFlag(int deviceType) {
        // True if the code shares any bit with deviceType, so passing 8|16 asks whether the device
        // is folded or a flip.
        return (this.deviceTypeCode & deviceType) != 0;
    }

    /** Sets the width and the grid rule that goes with it. */
    public void setWindowWidth(Context context, int width) {
        this.windowWidth = width;
        this.gridRule = new GridRuleState(context, width);
    }
}
