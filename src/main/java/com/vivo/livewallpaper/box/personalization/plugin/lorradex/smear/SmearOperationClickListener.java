/*
 * Forwards a dialog button click to one of two static handlers on SmearOperationPanelView, chosen
 * by the action fixed at construction. Action 0 goes to confirmClear and any other value to
 * dismissClearDialog; each receives the panel view, the dialog and the clicked button.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex.smear;

import android.content.DialogInterface;

/**
 * Generic click listener for dialog buttons. Switch on [action] to choose behaviour.
 */
public final class SmearOperationClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SmearOperationPanelView panelView;

    public SmearOperationClickListener(SmearOperationPanelView panelView, int action) {
        this.action = action;
        this.panelView = panelView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: SmearOperationPanelView.confirmClear(panelView, dialog, which); return;
            default: SmearOperationPanelView.dismissClearDialog(panelView, dialog, which); return;
        }
    }
}
