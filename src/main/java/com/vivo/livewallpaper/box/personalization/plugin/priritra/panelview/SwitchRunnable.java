/*
 * Runs a deferred action on a target chosen by kind: 0 sends a selected accessibility event from a
 * color item, 1 calls a font holder's sendAccessibilityEvent, and any other value selects all text
 * through a PanelTextFocusListener. The target must match its kind, or the cast fails when the
 * runnable runs.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview;

import android.view.accessibility.AccessibilityEvent;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchRunnable(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((PanelColorView.PanelColorAdapter.PanelColorViewHolder) obj).itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                return;
            case 1:
                ((PanelFontView.PanelFontAdapter.PanelFontViewHolder) obj).sendAccessibilityEvent();
                return;
            default:
                // PanelTextFocusListener posts this runnable with kind 2, which reaches this
                // branch.
                PanelTextFocusListener.runSelectAllText((PanelTextFocusListener) obj);
                return;
        }
    }
}
