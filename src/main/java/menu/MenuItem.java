package menu;

/**
 * An item of a popup menu, as its presenter sees it.
 */
public interface MenuItem {
}
