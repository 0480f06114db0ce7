/*
 * Deferred sender of an accessibility event, where the action code decides both the event type and
 * how the stored target is cast.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public final class PanelDispatchRunnable implements Runnable {

    public final int action;

    public final Object target;

    public PanelDispatchRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Action 0 needs a ColorViewHolder target; any other code casts the target to View and
        // requests accessibility focus, so a mismatched target throws ClassCastException.
        switch (this.action) {
            case 0:
                // The selected color item announces itself.
                ((StickerBackgroundPanel.PanelColorAdapter.ColorViewHolder) this.target).itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                return;
            default:
                ((View) this.target).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                return;
        }
    }
}
