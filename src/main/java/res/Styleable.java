/*
 * Holds arrays of attribute ids for obtainStyledAttributes. A reader's index into the TypedArray
 * is the position in the array, so reordering an array shifts every index its reader uses.
 */
package res;

import com.vivo.livewallpaper.box.R;

/**
 * Attribute sets read by the project's own views, in the index order their readers use.
 * obtainStyledAttributes needs each set in ascending id order, which these names keep.
 */
public final class Styleable {
    /**
     * NestedScrollLayout: 0 disallows intercept, 1 enables nested child scrolling, 2 enables
     * touch.
     */
    public static final int[] spring_nested_scroll_layout_attrs = {
            R.attr.springDisallowIntercept, R.attr.springNestedChildEnable, R.attr.springTouchEnable};

    private Styleable() {
    }
}
