/*
 * Holds two fixed lists of theme attribute resource ids, 16 for the tab layout and 28 for a tab
 * item, as static arrays on an abstract class that is not instantiated directly.
 */
package tabindicator;

import com.vivo.livewallpaper.box.R;

public abstract class TabAttrs {
    /**
     * If passed to Context.obtainStyledAttributes, TypedArray index i matches entry i, so
     * inserting or reordering entries shifts every index that readers use.
     */
    public static final int[] tabLayoutAttrs = {
            R.attr.tabs_tab_layout_attrs_0,
            R.attr.tabs_tab_layout_attrs_1,
            R.attr.tabs_tab_layout_attrs_2,
            R.attr.tabs_tab_layout_attrs_3,
            R.attr.tabs_tab_layout_attrs_4,
            R.attr.tabs_tab_layout_attrs_5,
            R.attr.tabs_tab_layout_attrs_6,
            R.attr.tabs_tab_layout_attrs_7,
            R.attr.tabs_tab_layout_attrs_8,
            R.attr.tabs_tab_layout_attrs_9,
            R.attr.tabs_tab_layout_attrs_10,
            R.attr.tabs_tab_layout_attrs_11,
            R.attr.tabs_tab_layout_attrs_12,
            R.attr.tabs_tab_layout_attrs_13,
            R.attr.tabs_tab_layout_attrs_14,
            R.attr.tabs_tab_layout_attrs_15
    };

    /**
     * Entries 0 to 27 for a tab item follow the same position rule as tabLayoutAttrs, so appending
     * keeps the existing indexes valid.
     */
    public static final int[] tabItemAttrs = {
            R.attr.tabs_tab_item_attrs_0,
            R.attr.tabs_tab_item_attrs_1,
            R.attr.tabs_tab_item_attrs_2,
            R.attr.tabs_tab_item_attrs_3,
            R.attr.tabs_tab_item_attrs_4,
            R.attr.tabs_tab_item_attrs_5,
            R.attr.tabs_tab_item_attrs_6,
            R.attr.tabs_tab_item_attrs_7,
            R.attr.tabs_tab_item_attrs_8,
            R.attr.tabs_tab_item_attrs_9,
            R.attr.tabs_tab_item_attrs_10,
            R.attr.tabs_tab_item_attrs_11,
            R.attr.tabs_tab_item_attrs_12,
            R.attr.tabs_tab_item_attrs_13,
            R.attr.tabs_tab_item_attrs_14,
            R.attr.tabs_tab_item_attrs_15,
            R.attr.tabs_tab_item_attrs_16,
            R.attr.tabs_tab_item_attrs_17,
            R.attr.tabs_tab_item_attrs_18,
            R.attr.tabs_tab_item_attrs_19,
            R.attr.tabs_tab_item_attrs_20,
            R.attr.tabs_tab_item_attrs_21,
            R.attr.tabs_tab_item_attrs_22,
            R.attr.tabs_tab_item_attrs_23,
            R.attr.tabs_tab_item_attrs_24,
            R.attr.tabs_tab_item_attrs_25,
            R.attr.tabs_tab_item_attrs_26,
            R.attr.tabs_tab_item_attrs_27
    };
}
