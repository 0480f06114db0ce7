/*
 * Hover action of a cascading menu, posted to run later: it closes the deeper menu that was open
 * and opens the hovered item's sub menu if the item allows it.
 */
package app.menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Runs a moment after the pointer rests on an item of a cascading menu: the menu that was open
 * after the hovered one closes, and an enabled item with a sub menu opens it.
 */
public final class DelayedTask implements Runnable {
    public final Object owner;
    public final ChainEntry next;
    public final MenuItem item;
    public final MenuBuilder menu;

    public DelayedTask(Object owner, ChainEntry next, MenuItem item, MenuBuilder menu) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        // null means no deeper level was open, so there is nothing to close.
        if (this.next != null) {
            // false closes only that menu rather than the whole chain, so the menu being hovered
            // stays on screen.
            this.next.node.close(false);
        }
        if (this.item.isEnabled() && this.item.hasSubMenu()) {
            // The flag keeps the current menu open while its sub menu opens on top of it.
            this.menu.performItemAction(this.item, MenuBuilder.FLAG_KEEP_OPEN_ON_SUBMENU_OPENED);
        }
    }
}
