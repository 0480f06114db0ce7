/*
 * Like the bottom outline, but it uses its own fixed radius instead of the behavior's.
 */
package bottomsheet;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.widget.sheet.VBottomSheetBehavior;

/**
 * Outline of a sheet in side layout: from clipTop down, all four corners rounded by radius.
 */
public final class RoundClipOutlineProvider extends ViewOutlineProvider {
    public final VBottomSheetBehavior behavior;
    public final int clipTop;
    public final int radius;

    public RoundClipOutlineProvider(VBottomSheetBehavior behavior, int clipTop, int radius) {
        this.behavior = behavior;
        this.clipTop = clipTop;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Converted to local coordinates and clamped at 0: clipTop 50 with a top of 80 gives 0.
        int top = Math.max(0, clipTop - view.getTop());
        // The rect ends at the view's height, so the bottom corners stay rounded too.
        outline.setRoundRect(0, top, view.getWidth(), view.getHeight(), radius);
    }
}
