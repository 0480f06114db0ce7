/*
 * Mutable state shared by a menu presenter; both fields are null until assigned.
 */
package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * A menu presenter's state: the menu it presents and the callback told when menus close or a
 * sub menu opens.
 */
public final class MenuHolder {
    public MenuBuilder current;
    public MenuPresenter.Callback listener;
}
