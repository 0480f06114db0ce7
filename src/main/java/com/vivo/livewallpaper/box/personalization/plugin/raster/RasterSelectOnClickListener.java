package com.vivo.livewallpaper.box.personalization.plugin.raster;

/**
 * Callback with one hook to add an item and one for item clicks.
 */
public interface RasterSelectOnClickListener {
    void addItem();

    void onItemClick(int tag, int success, Object object);
}
