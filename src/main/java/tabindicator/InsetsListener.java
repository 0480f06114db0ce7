/*
 * Copies cutout, status bar and navigation bar insets into reusable rects each time window insets
 * arrive, then sets the tab layout's cutout flag and margin value and calls updateMargins when
 * needed. The left and right cutout insets are stored on the tab layout in pendingFlag and
 * trackingState, so the next call can tell whether they changed. A description of the view and all
 * three rects is logged, and the insets are then handed to the view's own handling.
 */
package tabindicator;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.torviria.core.utils.k_2;

import app.wallpaper.WallpaperDisplayHelper;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    /**
     * Reused across calls; each rect holds four inset widths in left, top, right, bottom order,
     * not screen coordinates.
     */
    public final Rect cutoutRect;
    public final Rect statusBarRect;
    public final Rect navigationBarRect;
    public final TabLayoutView tabLayout;

    public InsetsListener(final TabLayoutView tabLayout) {
        this.tabLayout = tabLayout;
        this.cutoutRect = new Rect();
        this.statusBarRect = new Rect();
        this.navigationBarRect = new Rect();
    }

    @Override
    public final WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets) {
        final TabLayoutView tabLayoutView = this.tabLayout;
        final String tag = "vtablayout_7.0.0.10";
        final String prefix = " onApplyWindowInsets: sb = ";
        // The log text starts with the view's class name, resource name and hash code.
        final StringBuilder stringBuilder = (new StringBuilder("view = "))
                .append(view == null ? null : view.getClass().getSimpleName())
                .append('-')
                .append(WallpaperDisplayHelper.getViewResourceName(view))
                .append('@')
                .append(view.hashCode())
                .append(';');
        final StringBuffer stringBuffer = new StringBuffer().append(stringBuilder.toString());
        final DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        final Rect cutoutRect = this.cutoutRect;
        // With no cutout the rect is emptied, so the side checks below read 0.
        if (displayCutout == null) {
            cutoutRect.setEmpty();
        } else {
            final int safeInsetLeft = displayCutout.getSafeInsetLeft();
            final int safeInsetTop = displayCutout.getSafeInsetTop();
            final int safeInsetRight = displayCutout.getSafeInsetRight();
            final int safeInsetBottom = displayCutout.getSafeInsetBottom();
            cutoutRect.set(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom);
        }
        StringBuffer append;
        append = stringBuffer.append("cutoutInsetRect  = " + cutoutRect + ';');
        final Insets statusBarInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
        final Rect statusBarRect = this.statusBarRect;
        final int left = statusBarInsets.left;
        final int top = statusBarInsets.top;
        final int right = statusBarInsets.right;
        final int bottom = statusBarInsets.bottom;
        statusBarRect.set(left, top, right, bottom);
        append = append.append("statusBarInsetRect  = " + statusBarRect + ';');
        final Insets navigationBarInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
        final Rect navigationBarRect = this.navigationBarRect;
        final int left2 = navigationBarInsets.left;
        final int top2 = navigationBarInsets.top;
        final int right2 = navigationBarInsets.right;
        final int bottom2 = navigationBarInsets.bottom;
        navigationBarRect.set(left2, top2, right2, bottom2);
        append = append.append("navigationBarInsetRect  = " + navigationBarRect + ';');
        // Only side cutouts count; a cutout that insets only the top leaves hasStatusBarInset
        // false.
        if (cutoutRect.left == 0 && cutoutRect.right == 0) {
            tabLayoutView.hasStatusBarInset = false;
        } else {
            tabLayoutView.hasStatusBarInset = true;
            // With a side cutout, the margin value takes the navigation bar's right inset.
            tabLayoutView.minStatusMargin = navigationBarRect.right;
        }
        // Margins update whenever a side cutout exists or a side inset differs from the last call;
        // for example, a last left inset of 80 followed by no cutout compares 0 against 80 and
        // updates once, and a second call with 0 and 0 skips.
        if (cutoutRect.left != 0 || cutoutRect.right != 0 || tabLayoutView.pendingFlag != cutoutRect.left || tabLayoutView.trackingState != cutoutRect.right) {
            tabLayoutView.updateMargins();
        }
        // Saved after the check, so the next call compares against this one.
        tabLayoutView.pendingFlag = cutoutRect.left;
        tabLayoutView.trackingState = cutoutRect.right;
        k_2.b(tag, prefix + append);
        // Passing the insets to the view's own onApplyWindowInsets keeps its normal inset handling
        // and returns its result.
        return view.onApplyWindowInsets(windowInsets);
    }
}
