/*
 * A ViewPager subclass that adds three public calls: refresh goes through the adapter, while
 * setScrollState and clearScroll reach methods ViewPager does not expose publicly, by reflection.
 */
package ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Method;

/**
 * The page container of the personalization panels: the library ViewPager, with the refresh and
 * end-of-scroll calls that its adapter observer and its scroll-end task make on it.
 */
public class DataRefresher extends ViewPager {

    public DataRefresher(Context context) {
        super(context);
    }

    public DataRefresher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Re-reads the pages after the adapter's data changed; without an adapter nothing happens.
     */
    public void refresh() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the pager's scroll state (0 idle, 1 dragging, 2 settling) and tells its page-change
     * listeners.
     */
    public void setScrollState(int state) {
        invokePager("setScrollState", new Class<?>[]{int.class}, state);
    }

    /**
     * Lays the pages out again around the current item once a scroll has ended.
     */
    public void clearScroll() {
        invokePager("populate", new Class<?>[0]);
    }

    private void invokePager(String name, Class<?>[] types, Object... args) {
        try {
            // The method is looked up anew on every call, and on ViewPager itself rather than on
            // the subclass, since getDeclaredMethod sees only a class's own declarations.
            Method method = ViewPager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(this, args);
        } catch (ReflectiveOperationException e) {
            // An exception thrown inside the called method arrives wrapped in
            // InvocationTargetException, which is a ReflectiveOperationException, so it too
            // becomes this IllegalStateException, with the original as its cause.
            throw new IllegalStateException("ViewPager." + name + " is not available", e);
        }
    }
}
