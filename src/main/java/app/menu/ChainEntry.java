/*
 * Immutable record of one open level of a cascading popup menu, built once and then read by
 * whoever walks the chain.
 */
package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * One menu of a cascading popup that is on screen: the window it is shown in, the menu itself and
 * the side the next level opens on.
 */
public final class ChainEntry {
    public final ListPopupWindow popup;
    public final MenuBuilder node;
    /**
     * Stored exactly as given; no value is checked here.
     */
    public final int position;

    public ChainEntry(ListPopupWindow popup, MenuBuilder node, int position) {
        this.popup = popup;
        this.node = node;
        this.position = position;
    }
}
