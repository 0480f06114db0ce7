// Stand-in for the maker's UI kit class com.torviria.core.utils.VThemeIconUtils: here only its callback
// for the ROM's system colours, which KitSupport.dispatchSystemColor drives.
package com.torviria.core.utils;

public final class VThemeIconUtils {
    private VThemeIconUtils() {
    }

    /** Receives the ROM's theme colours, or the call to use the view's own defaults. */
    public interface ISystemColorRom14 {
        void setMyDynamicColor();

        void setMyDynamicColorNightMode();

        /** The system colour forms; a view that keeps only its own dynamic colours ignores them. */
        default void setSystemColorByDayModeRom14(int[] systemColors) {
        }

        default void setSystemColorNightModeRom14(int[] systemColors) {
        }

        default void setSystemColorRom13AndLess(float romVersion) {
        }

        void setViewDefaultColor();
    }
}
