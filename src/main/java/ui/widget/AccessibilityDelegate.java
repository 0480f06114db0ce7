/*
 * Supplies accessibility behaviour for several host widgets from one delegate; each override
 * switches on type and casts host to the matching widget class. Most branches call the superclass
 * first and then adjust the event or node. The pager gets scroll state and page actions, the
 * progress bar gets rate-limited events and state text, and the bottom sheet gets a dismiss action
 * tied to its cancelable flag. Toggle-group buttons get their position among visible siblings.
 * performAccessibilityAction and onInitializeAccessibilityNodeInfo agree on the pager and dismiss
 * actions, so changing one needs the matching change in the other.
 */
package ui.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.accessibility.CallbackAdapter;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import app.bottomsheet.VBottomSheetDialog;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.livewallpaper.box.R;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * type fixes the host's class: 0 ViewPager, 1 VProgressBar, 2 VBottomSheetDialog, 3
 * MaterialButtonToggleGroup, 4 CheckableImageButton. Other values mean NavigationMenuItemView in
 * node info. A mismatched host throws ClassCastException.
 */
public final class AccessibilityDelegate extends AccessibilityDelegateCompat {
    public final int type;
    /**
     * Cast afresh on each call to the class that type selects; no host state is cached here.
     */
    public final KeyEvent.Callback host;

    public AccessibilityDelegate(KeyEvent.Callback callback, int type) {
        super();
        this.type = type;
        this.host = callback;
    }

    /**
     * Only the pager and the bottom sheet add action handling; every other type defers to the
     * superclass.
     */
    @Override
    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        switch (this.type) {
            case 0:
                ViewPager pager = (ViewPager) this.host;
                // The superclass gets the first chance at the action, and the pager's own paging
                // runs only when it returns false.
                boolean performAccessibilityAction = super.performAccessibilityAction(view, i, bundle);
                if (!performAccessibilityAction) {
                    // The scroll forward and backward actions move one
                    // page only if the pager can scroll that way; otherwise the result is false.
                    if (i != AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                        if (i != AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                            performAccessibilityAction = false;
                        } else if (pager.canScrollHorizontally(-1)) {
                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                            performAccessibilityAction = true;
                        }
                    } else if (pager.canScrollHorizontally(1)) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                        performAccessibilityAction = true;
                    }
                    return performAccessibilityAction;
                }
                return performAccessibilityAction;
            case 2:
                // The dismiss action is consumed only for a cancelable dialog;
                // otherwise super decides.
                if (i == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                    VBottomSheetDialog dialog = (VBottomSheetDialog) this.host;
                    if (dialog.cancelable) {
                        dialog.cancel();
                        return true;
                    }
                }
                return super.performAccessibilityAction(view, i, bundle);
            default:
                return super.performAccessibilityAction(view, i, bundle);
        }
    }

    /**
     * Only the progress bar branch differs. For a determinate bar, an event goes out only if more
     * than V milliseconds have passed since the time stored in W, and sending stores the new time
     * in W. Example: with V 500 and W 1000, an event at 1300 is dropped, while one at 1600 is sent
     * and sets W to 1600. Indeterminate bars send every event and leave W unchanged.
     */
    @Override
    public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.type) {
            case 1:
                VProgressBar vProgressBar = (VProgressBar) this.host;
                // Accessibility focus clears W so the next event goes out at once.
                if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    vProgressBar.W = 0L;
                }
                if (!vProgressBar.isIndeterminate()) {
                    if (System.currentTimeMillis() - vProgressBar.W > vProgressBar.V) {
                        vProgressBar.W = System.currentTimeMillis();
                    } else {
                        return;
                    }
                }
                super.sendAccessibilityEventUnchecked(view, accessibilityEvent);
                return;
            default:
                super.sendAccessibilityEventUnchecked(view, accessibilityEvent);
                return;
        }
    }

    /**
     * The pager event is scrollable only when the adapter has more than one page. A scroll event
     * gets an item count and indices only when an adapter is present.
     */
    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.type) {
            case 0:
                ViewPager pager = (ViewPager) this.host;
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setClassName(ViewPager.class.getName());
                PagerAdapter pagerAdapter = pager.getAdapter();
                accessibilityEvent.setScrollable(pagerAdapter != null && pagerAdapter.getCount() > 1);
                // Scroll events report the current page as both the from and the to index.
                if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                    PagerAdapter currentAdapter = pager.getAdapter();
                    if (currentAdapter != null) {
                        accessibilityEvent.setItemCount(currentAdapter.getCount());
                        accessibilityEvent.setFromIndex(pager.getCurrentItem());
                        accessibilityEvent.setToIndex(pager.getCurrentItem());
                        return;
                    }
                    return;
                }
                return;
            case 4:
                // The checkable button copies its checked state onto the event after the
                // superclass fills it.
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setChecked(((CheckableImageButton) this.host).isChecked());
                return;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
        }
    }

    /**
     * Node info follows the same per-type rules as the events and advertises the actions that
     * performAccessibilityAction handles.
     */
    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfoCompat) {
        switch (this.type) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                nodeInfoCompat.setClassName(ViewPager.class.getName());
                ViewPager pager = (ViewPager) this.host;
                PagerAdapter pagerAdapter = pager.getAdapter();
                nodeInfoCompat.unwrap().setScrollable(pagerAdapter != null && pagerAdapter.getCount() > 1);
                // Each direction's scroll action is offered only while the pager can still move
                // that way; for example, the first of several pages gets only the forward action.
                if (pager.canScrollHorizontally(1)) {
                    nodeInfoCompat.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
                }
                if (pager.canScrollHorizontally(-1)) {
                    nodeInfoCompat.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
                    return;
                }
                return;
            case 1:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                VProgressBar vProgressBar = (VProgressBar) this.host;
                // A disabled progress bar gets only the superclass info. Indeterminate bars get an
                // empty class name and take the first entry of U as content description, or the
                // progress_bar_description string when that entry is missing or blank.
                if (vProgressBar.isEnabled()) {
                    if (vProgressBar.isIndeterminate()) {
                        nodeInfoCompat.setClassName("");
                        String[] descriptions = vProgressBar.U;
                        if (descriptions != null && descriptions.length > 0 && !FoldWallpaperUtils.isBlankOrNull(descriptions[0])) {
                            nodeInfoCompat.setContentDescription(vProgressBar.U[0]);
                            return;
                        } else {
                            nodeInfoCompat.setContentDescription(WallpaperDisplayHelper.getStringSafe(vProgressBar.v, R.string.progress_bar_description));
                            return;
                        }
                    }
                    nodeInfoCompat.setClassName("android.widget.ProgressBar");
                    // Determinate bars below max take U[0] as state description, and bars at or
                    // above max take U[1]; for example, progress 100 of max 100 uses U[1]. A
                    // missing or blank entry sets nothing.
                    if (vProgressBar.getProgress() < vProgressBar.getMax()) {
                        String[] progressDescriptions = vProgressBar.U;
                        if (progressDescriptions != null && progressDescriptions.length > 0 && !FoldWallpaperUtils.isBlankOrNull(progressDescriptions[0])) {
                            nodeInfoCompat.setStateDescription(vProgressBar.U[0]);
                            return;
                        }
                        return;
                    }
                    String[] doneDescriptions = vProgressBar.U;
                    if (doneDescriptions != null && doneDescriptions.length > 1 && !FoldWallpaperUtils.isBlankOrNull(doneDescriptions[1])) {
                        nodeInfoCompat.setStateDescription(vProgressBar.U[1]);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Dismissable mirrors cancelable, and the dismiss action is added only for a
                // cancelable dialog, matching the check in performAccessibilityAction.
                AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.unwrap();
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                if (((VBottomSheetDialog) this.host).cancelable) {
                    nodeInfoCompat.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    accessibilityNodeInfo.setDismissable(true);
                    return;
                } else {
                    accessibilityNodeInfo.setDismissable(false);
                    return;
                }
            case 3:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.host;
                int position = -1;
                // position stays -1 unless the view is a MaterialButton found among the group's
                // children.
                if (view instanceof MaterialButton) {
                    // Index among the group's visible buttons
                    int visibleIndex = 0;
                    for (int child = 0; child < materialButtonToggleGroup.getChildCount(); child++) {
                        // The match is tested before counting, so the button's own visibility does
                        // not shift its index. Example: children A, B (GONE), a text view and C
                        // give C the index 1.
                        if (materialButtonToggleGroup.getChildAt(child) == view) {
                            position = visibleIndex;
                            break;
                        }
                        // Counts only the visible MaterialButton children.
                        if ((materialButtonToggleGroup.getChildAt(child) instanceof MaterialButton) && materialButtonToggleGroup.getChildAt(child).getVisibility() != View.GONE) {
                            visibleIndex++;
                        }
                    }
                }
                // The computed position and the button's current checked state go into the
                // collection item info.
                nodeInfoCompat.setCollectionItemInfo(CallbackAdapter.obtainCollectionItem(0, 1, position, 1, ((MaterialButton) view).isChecked()));
                return;
            case 4:
                // Checkable and checked are read from the button each time the node is built.
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.host;
                boolean checkable = checkableImageButton.isCheckable();
                AccessibilityNodeInfo buttonNodeInfo = nodeInfoCompat.unwrap();
                buttonNodeInfo.setCheckable(checkable);
                buttonNodeInfo.setChecked(checkableImageButton.isChecked());
                return;
            default:
                // Any other type marks the node checkable when the navigation menu item's data is
                // checkable.
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                nodeInfoCompat.unwrap().setCheckable(((NavigationMenuItemView) this.host).getItemData().isCheckable());
                return;
        }
    }
}
