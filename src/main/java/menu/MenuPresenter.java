/*
 * A popup menu consults its presenter for each item, both on updates and for visibility.
 */
package menu;

/**
 * Shows a popup menu's items: told when an item changes, and asked whether an item is shown.
 */
public interface MenuPresenter {
    void onItemChanged(MenuItem menuItem, boolean changed);

    boolean isItemVisible(MenuItem menuItem);
}
