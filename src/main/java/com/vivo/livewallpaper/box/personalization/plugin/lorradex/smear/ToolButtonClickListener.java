/*
 * Sends a click on one of the panel's tool buttons to SmearOperationPanelView through its static
 * bridge methods. Each instance holds one fixed id and panel: 0 selects the brush, 1 selects the
 * eraser, and any other id opens the clear confirmation.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex.smear;

import android.view.View;

public final class ToolButtonClickListener implements View.OnClickListener {
    public final int buttonId;
    public final SmearOperationPanelView panel;

    public ToolButtonClickListener(SmearOperationPanelView panelView, int id) {
        this.buttonId = id;
        this.panel = panelView;
    }

    @Override
    public final void onClick(View view) {
        int id = this.buttonId;
        SmearOperationPanelView panelView = this.panel;
        switch (id) {
            case 0:
                SmearOperationPanelView.selectBrushTool(panelView, view);
                return;
            case 1:
                SmearOperationPanelView.selectEraserTool(panelView, view);
                return;
            // setupButtons gives the clear button id 2, which lands here.
            default:
                SmearOperationPanelView.showClearConfirmDialog(panelView, view);
                return;
        }
    }
}
