/*
 * Decides grid mode from the configuration's width in dp alone.
 */
package grid;

import android.content.Context;

/**
 * Whether layouts follow the responsive grid: the window is wider than the small grid (524dp), so
 * content is placed on 8 or 12 columns rather than filling the width.
 */
public final class GridUtils {
    private GridUtils() {
    }

    public static boolean isGridMode(Context context) {
        // A null context gives false, and the width must exceed 524, so exactly 524dp is not grid
        // mode.
        return context != null && context.getResources().getConfiguration().screenWidthDp > 524;
    }
}
