/*
 * Window insets listener whose behavior is chosen by kind. Kind 0 refreshes a dialog's scroll
 * state when the measured height of the controller's rounded layout differs from the height last
 * recorded by LayoutChangeListener, and returns the insets unchanged. The default kind copies
 * cutout, status-bar and navigation-bar insets into GridDelegate rects and tracks whether a
 * horizontal cutout exists. When the cutout changes, it re-indents and rebinds grid rules, then
 * logs and hands the insets to the view's own handler.
 */
package app.dialog;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.torviria.core.utils.k_2;

import app.grid.BreakPointInfo;
import app.grid.GridDelegate;
import app.grid2.GridRule;
import app.wallpaper.WallpaperDisplayHelper;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public WindowInsetsListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        switch (kind) {
            case 0: {
                DialogController controller = (DialogController) target;
                int height = controller.cachedButtonHeight;
                // -1 means no height has been recorded yet, and the update is skipped in that
                // case.
                if (height != -1 && height != controller.roundRectLayout.getMeasuredHeight()) {
                    DialogController.updateScrollViewState(controller);
                }
                return insets;
            }
            default: {
                GridDelegate delegate = (GridDelegate) target;
                Rect statusBarInsetRect = delegate.statusBarInsetRect;
                Rect navigationBarInsetRect = delegate.navigationBarInsetRect;
                Rect cutoutInsetRect = delegate.cutoutInsetRect;
                // view.hashCode() is called whatever the null check before it gives, so this kind
                // requires a non-null view.
                StringBuffer buffer = new StringBuffer()
                        .append(new StringBuilder("view = ")
                        .append(view == null ? null : view.getClass().getSimpleName()).append("-")
                        .append(WallpaperDisplayHelper.getIdName(view)).append("@").append(view.hashCode()).append(";").toString());
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout == null) {
                    // With no cutout the rect is emptied, so left and right read 0 and
                    // isDisplayCutout becomes false below.
                    cutoutInsetRect.setEmpty();
                } else {
                    cutoutInsetRect.set(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                }
                StringBuffer buffer1 = buffer.append("cutoutInsetRect  = " + cutoutInsetRect + ";");
                // WindowInsets.getInsets with WindowInsets.Type requires API level 30.
                Insets statusBars = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarInsetRect.set(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
                StringBuffer buffer2 = buffer1.append("statusBarInsetRect  = " + statusBarInsetRect + ";");
                Insets navigationBars = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarInsetRect.set(navigationBars.left, navigationBars.top, navigationBars.right, navigationBars.bottom);
                StringBuffer buffer3 = buffer2.append("navigationBarInsetRect  = " + navigationBarInsetRect + ";");
                boolean hadCutout = delegate.isDisplayCutout;
                int left = cutoutInsetRect.left;
                // Only horizontal cutout insets count here: a top-only notch (left 0, right 0, top
                // 120) sets isDisplayCutout to false.
                if (left == 0 && cutoutInsetRect.right == 0) {
                    delegate.isDisplayCutout = false;
                } else {
                    delegate.isDisplayCutout = true;
                    // navigationBarRight is updated only when a cutout is present; otherwise it
                    // keeps its previous value.
                    delegate.navigationBarRight = navigationBarInsetRect.right;
                }
                int right;
                // Re-layout when a cutout is present or its horizontal insets changed.
                if (left != 0 || (right = cutoutInsetRect.right) != 0 || delegate.cutoutLeft != left || delegate.cutoutRight != right) {
                    delegate.refreshViewIndent();
                    GridRule gridRule = delegate.defaultGridRule;
                    // Grid rules are rebound only when cutout presence flipped, not when only its
                    // size changed.
                    if (gridRule != null && hadCutout != delegate.isDisplayCutout) {
                        delegate.bindGridRule(gridRule);
                        if (GridDelegate.isWindowGridRule(delegate.defaultGridRule)) {
                            delegate.view.getResources().getConfiguration();
                            BreakPointInfo breakPointInfo = delegate.responsiveState;
                            // The breakpoint is reapplied with the current responsiveState, and
                            // only for window grid rules.
                            delegate.gridRuleHolder.applyBreakPoint(new int[]{-1, -1}, breakPointInfo, true);
                        }
                    }
                }
                // Stored after the comparison so that the next call compares against these values.
                delegate.cutoutLeft = cutoutInsetRect.left;
                delegate.cutoutRight = cutoutInsetRect.right;
                k_2.b("responsive_6.1.0.3_VGridDelegate",
                        " onApplyWindowInsets: sb = " + buffer3);
                // Returns the result of the view's default inset handling rather than the raw
                // insets.
                return view.onApplyWindowInsets(insets);
            }
        }
    }
}
