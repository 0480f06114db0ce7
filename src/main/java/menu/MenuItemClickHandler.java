/*
 * Menu click listener that forwards each click by reflection to a stored method on a stored target
 * object, passing the clicked MenuItem. The method's return type decides what is reported back to
 * the menu.
 */
package menu;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    /**
     * Parameter types matching the single MenuItem argument that onMenuItemClick passes.
     */
    public static final Class<?>[] PARAM_TYPES = {MenuItem.class};
    public Object target;
    public Method method;

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Object obj = this.target;
        Method method = this.method;
        try {
            // A boolean-returning method decides whether the click counts as handled. Any other
            // return type is ignored and the click counts as handled.
            if (method.getReturnType() == Boolean.TYPE) {
                return ((Boolean) method.invoke(obj, menuItem)).booleanValue();
            }
            method.invoke(obj, menuItem);
            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
