/*
 * Callback for a style change, given the chosen item's position.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster.panelview;

public interface RasterPanelClickListener {

    void onStyleChange(int pos);

}
