/*
 * Callback a panel uses to report the newly chosen color position.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview;

public interface IGraphicsPanelClickListener {
    void onColorChange(int colorIndex);
}
