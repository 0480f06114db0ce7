/*
 * Callback for a tapped item, given its position and data.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

public interface SelectTypeOnClickListener {
    void onItemClick(int position, Object data);
}
