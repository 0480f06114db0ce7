/*
 * Holds two int arrays of attribute resource ids. attrsSet is a literal id followed by six
 * coordinator layout attributes, and attrsPair holds two app attributes; each id's position in its
 * array is its index.
 */
package app.ui.attrs;

import com.vivo.livewallpaper.box.R;

/**
 * Styleable attribute resource ids.
 */
public abstract class StyleableIds {
    public static final int[] attrsSet = {
            16842931,
            R.attr.coordinator_layout_anchor,
            R.attr.coordinator_layout_inset_edge,
            R.attr.coordinator_layout_behavior,
            R.attr.coordinator_layout_dodge_inset_edges,
            R.attr.coordinator_layout_keyline,
            R.attr.coordinator_layout_anchor_edge,
    };

    public static final int[] attrsPair = {
            R.attr.ui_attrs_pair_0,
            R.attr.ui_attrs_pair_1,
    };
}
