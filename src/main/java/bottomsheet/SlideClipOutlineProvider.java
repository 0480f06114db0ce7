/*
 * Clips the outline to begin at a fixed top given at construction, measured in the same
 * coordinates as the view's own top.
 */
package bottomsheet;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.widget.sheet.VBottomSheetBehavior;

/**
 * Outline of a sliding sheet: from the slide top down, all corners rounded by the behavior's corner
 * radius.
 */
public final class SlideClipOutlineProvider extends ViewOutlineProvider {
    public final VBottomSheetBehavior behavior;
    public final int top;

    public SlideClipOutlineProvider(VBottomSheetBehavior behavior, int top) {
        this.behavior = behavior;
        this.top = top;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // clip converts that top into the view's own coordinates; e.g. top 300 with the view at
        // 100 clips the first 200 px, and a view already below top clips nothing.
        int clip = Math.max(0, top - view.getTop());
        outline.setRoundRect(0, clip, view.getWidth(), view.getHeight(), behavior.cornerRadius);
    }
}
