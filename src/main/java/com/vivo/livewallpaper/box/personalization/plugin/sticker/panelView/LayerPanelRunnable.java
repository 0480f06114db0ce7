/*
 * Deferred trigger that, when run, shows a StickerLayerPanel in one of two ways, chosen by the
 * action code fixed at construction.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView;

public final class LayerPanelRunnable implements Runnable {

    public final int action;

    public final StickerLayerPanel panel;

    public LayerPanelRunnable(StickerLayerPanel stickerLayerPanel, int action) {
        this.action = action;
        this.panel = stickerLayerPanel;
    }

    @Override
    public final void run() {
        // Only 0 calls show(true); every other code goes to showForReshow().
        switch (this.action) {
            case 0:
                this.panel.show(true);
                return;
            default:
                this.panel.showForReshow();
                return;
        }
    }
}
