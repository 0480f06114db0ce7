/*
 * Static helper that computes a tab's indicator rectangle in the tab's parent coordinates; the
 * private constructor prevents instances, and tabLayout is not read.
 */
package tabinterpolator;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where a tab layout's selection indicator goes for a tab: across the tab's bounds, widened
 * around its centre to minWidth when it is narrower (a negative minWidth keeps the tab's width).
 */
public final class TabIndicatorInterpolator {
    private TabIndicatorInterpolator() {
    }

    public static RectF calculateIndicatorRect(ViewGroup tabLayout, View tab, float minWidth) {
        if (tab == null) {
            return new RectF();
        }
        RectF rect = new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
        // Example: a 40px tab centred at 100 with minWidth 60 becomes 70 to 130; a tab that is
        // already 60 or wider keeps its own bounds.
        if (minWidth > 0 && rect.width() < minWidth) {
            float centerX = rect.centerX();
            rect.left = centerX - minWidth / 2.0f;
            rect.right = centerX + minWidth / 2.0f;
        }
        return rect;
    }
}
