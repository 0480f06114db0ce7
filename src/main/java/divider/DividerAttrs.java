/*
 * Holds the styleable attribute array that DividerView reads, where its order sets the TypedArray
 * indices.
 */
package divider;

import com.vivo.livewallpaper.box.R;

public abstract class DividerAttrs {
    // orientation, divider color, divider height
    public static final int[] dividerAttrs = {16842948, R.attr.divider_default_divider_color, R.attr.divider_default_divider_height};

}
