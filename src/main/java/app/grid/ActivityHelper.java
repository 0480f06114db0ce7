/*
 * Static helpers only, behind a private constructor. The measures come from the context's
 * resources, the display's stable density and the breakpoint WallpaperDisplayHelper returns for a
 * context.
 */
package app.grid;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import app.wallpaper.WallpaperDisplayHelper;

/**
 * Window and display measures for the grid: dp conversion, the display's default density, whether
 * the window is wide, and the system indent, margin and gutter of the window's grid.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static int dpToPxValue(Context context, int dp) {
        // Rounds to the nearest pixel: 16dp at density 2.75 gives 44, and 1dp at 1.5 gives 2.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The display's density before any display-size zoom. */
    public static int getDefaultDensityDpi(Context context) {
        // Both density methods ignore context and return the same constant; getDisplayDpi only
        // widens it to double.
        return DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    public static double getDisplayDpi(Context context) {
        return DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    /** A window at least 600dp wide on its shortest side (a tablet or an unfolded screen). */
    public static boolean isWideLayout(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The system indents, in dp, for the window's grid: index 0 for plain layouts (the grid margin)
     * and index 1 for card layouts, which keep 4dp of the margin inside the card.
     */
    public static int[] getIndentDpValues(BreakPointInfo state, Context context, int changeType) {
        BreakPointInfo info = state != null ? state : WallpaperDisplayHelper.getResponsiveState(context);
        // Without a known grid the margin falls back to 24dp, giving {24, 20}. A margin under 4,
        // such as 2, gives {2, 0} because of the floor at 0.
        int margin = info != null && info.gridRule != null ? info.gridRule.margin : 24;
        return new int[]{margin, Math.max(0, margin - 4)};
    }

    /**
     * Margin and gutter, in dp, of the grid the view's window has; null when the window's grid is
     * not known.
     */
    public static int[] getSpacingValues(View view, Context context, int type) {
        // When a view is given, its own context is used instead of the context passed in.
        BreakPointInfo info = WallpaperDisplayHelper.getResponsiveState(view != null ? view.getContext() : context);
        if (info == null || info.gridRule == null) {
            return null;
        }
        return new int[]{info.gridRule.margin, info.gridRule.gutterDp};
    }
}
