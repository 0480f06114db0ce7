/*
 * Accessibility delegate whose behaviour is chosen by mode. Mode 0 presents a NestedScrollView to
 * accessibility services as a ScrollView, reporting its scroll position and range, offering scroll
 * actions only where movement is possible and handling them by one page. Any other mode defers to
 * the base delegate, except that node info has its collection info cleared.
 */
package app.task;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import app.accessibility.AccessibilityActionCompat;
import app.accessibility.NodeInfoCompat;

import compat.AccessibilityDelegateBase;

public final class NestedScrollAccessibility extends AccessibilityDelegateBase {
    /**
     * 0 selects the NestedScrollView handling; every other value takes the default branches.
     */
    public final int mode;

    public NestedScrollAccessibility(int mode) {
        this.mode = mode;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (mode) {
            case 0: {
                super.onInitializeAccessibilityEvent(host, event);
                NestedScrollView nsv = (NestedScrollView) host;
                event.setClassName(ScrollView.class.getName());
                // Scrollable only when the content is taller than the viewport.
                event.setScrollable(nsv.getScrollRange() > 0);
                event.setScrollX(nsv.getScrollX());
                event.setScrollY(nsv.getScrollY());
                event.setMaxScrollX(nsv.getScrollX());
                event.setMaxScrollY(nsv.getScrollRange());
                return;
            }
            default: {
                super.onInitializeAccessibilityEvent(host, event);
                return;
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat infoCompat) {
        int scrollRange;
        switch (mode) {
            case 0: {
                super.onInitializeAccessibilityNodeInfo(host, infoCompat);
                NestedScrollView nsv = (NestedScrollView) host;
                infoCompat.setClassName(ScrollView.class.getName());
                // Scroll actions are offered only while enabled and scrollable: backward and up
                // unless at the top, forward and down unless at scrollRange.
                if (nsv.isEnabled() && (scrollRange = nsv.getScrollRange()) > 0) {
                    infoCompat.info.setScrollable(true);
                    if (nsv.getScrollY() > 0) {
                        infoCompat.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                        infoCompat.addAction(AccessibilityActionCompat.ACTION_SCROLL_UP);
                    }
                    if (nsv.getScrollY() < scrollRange) {
                        infoCompat.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                        infoCompat.addAction(AccessibilityActionCompat.ACTION_SCROLL_DOWN);
                    }
                }
                return;
            }
            default: {
                super.onInitializeAccessibilityNodeInfo(host, infoCompat);
                AccessibilityNodeInfo nodeInfo = infoCompat.info;
                // Other modes clear the node's collection info after the base delegate fills it
                // in.
                nodeInfo.setCollectionInfo(null);
                return;
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        switch (mode) {
            case 0: {
                boolean b = super.performAccessibilityAction(host, action, arguments);
                NestedScrollView nsv = (NestedScrollView) host;
                // The do/while(false) lets each break skip straight to returning the base result
                // b.
                do {
                    // An action the base delegate handled is not handled again.
                    if (b) {
                        break;
                    }
                    if (!nsv.isEnabled()) {
                        break;
                    }
                    if (action != android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_FORWARD &&
                            action != android.R.id.accessibilityActionScrollDown) {
                        if (action != android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD &&
                                action != android.R.id.accessibilityActionScrollUp) {
                            break;
                        }
                        // A page is the height minus vertical padding: height 1000 with padding 40
                        // and 60 gives 900, and from scrollY 500 the target is max(-400, 0) = 0.
                        int viewportHeight = nsv.getHeight() - nsv.getPaddingBottom() - nsv.getPaddingTop();
                        int targetScrollY = Math.max(nsv.getScrollY() - viewportHeight, 0);
                        // Already at the top, the action falls through and returns false.
                        if (targetScrollY != nsv.getScrollY()) {
                            nsv.s(0 - nsv.getScrollX(), targetScrollY - nsv.getScrollY(), true);
                            return true;
                        }
                        break;
                    }
                    int viewportHeight = nsv.getHeight() - nsv.getPaddingBottom() - nsv.getPaddingTop();
                    // Forward stops at scrollRange: from 500 with range 1200 and page 900 the
                    // target is 1200, a shift of 700.
                    int targetScrollY = Math.min(nsv.getScrollY() + viewportHeight, nsv.getScrollRange());
                    if (targetScrollY != nsv.getScrollY()) {
                        nsv.s(0 - nsv.getScrollX(), targetScrollY - nsv.getScrollY(), true);
                        return true;
                    }
                } while (false);
                return b;
            }
            default: {
                return super.performAccessibilityAction(host, action, arguments);
            }
        }
    }
}
