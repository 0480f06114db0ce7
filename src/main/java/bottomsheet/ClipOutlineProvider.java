/*
 * Computes the outline on every request from the view's current top and the behavior's current
 * radius, so the clip follows changes to either.
 */
package bottomsheet;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.widget.sheet.VBottomSheetBehavior;

/**
 * Outline of a sheet laid out at the bottom: from clipTop down, with the behavior's corner radius
 * on the top corners only (the rect runs a radius past the bottom edge).
 */
public final class ClipOutlineProvider extends ViewOutlineProvider {
    public final VBottomSheetBehavior behavior;
    public final int clipTop;
    public final View view;

    public ClipOutlineProvider(VBottomSheetBehavior behavior, int clipTop, View view) {
        this.behavior = behavior;
        this.clipTop = clipTop;
        this.view = view;
    }

    @Override
    public void getOutline(View target, Outline outline) {
        int radius = behavior.cornerRadius;
        // clipTop is converted to target's own coordinates and clamped at 0: clipTop 300 with a
        // top of 100 gives 200, and a top of 400 gives 0.
        int top = Math.max(0, clipTop - target.getTop());
        // radius is read from behavior each time rather than stored.
        outline.setRoundRect(0, top, target.getWidth(), target.getHeight() + radius, radius);
    }
}
